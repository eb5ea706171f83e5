/*
 * Extends the about screen with a button that downloads drug descriptions. A click on bDescr
 * checks the network and asks for confirmation; "yes" starts HttpWorkerExtracterProc with the
 * description update URL and a DescrUtil. The worker shows a progress dialog and fetches the
 * archive over HTTPS. On a 200 response it unpacks the bzip stream while reporting progress, then
 * passes the result to DescrUtil and swaps the progress dialog for a result message. onDestroy
 * cancels a worker that has not finished, and callback navigates to a given fragment at the second
 * level.
 */
package pl.draralia.drugbase.fragments;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weldanor.libadmob.NavigateActivity;
import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.Utils;
import com.weldanor.utils.db.UpdateUtils;
import com.weldanor.utils.db.embeded.UpdateService;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;
import com.draralia.libmedntseries.fragments.InfoFragment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import pl.draralia.drugbase.HttpFileProc;
import pl.draralia.drugbase.OnProgressListener;
import pl.draralia.drugbase.R;
import pl.draralia.drugbase.Util;
import pl.draralia.drugbase.utils.DescrUtil;

/**
 * Funkcjonalnosci aktywnosci o aplikacji
 */
public class InfoFragmentDraralia extends InfoFragment implements UpdateService.Callback<BaseFragment> {
	
	/**
	 * Tag under which the confirmation dialog is shown.
	 */
	static final String ASK_FOR_UPDATE_TAG = "ASK_FOR_UPDATE_TAG";
	/**
	 * Running or last download; it stays null until the user first answers yes, and onDestroy
	 * reads it to cancel.
	 */
	private HttpWorkerExtracterProc proc = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOnUnknownButtonListener(this);	
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Only the description button is handled here; every other click goes to the base about
		// screen.
		if (v.getId() == R.id.bDescr) {
			downloadDescrAction();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		NavigateActivity activity = (NavigateActivity) getActivity();
		if (activity != null) {
			activity.showNavigationAsArrow(false);
		}
	}

	@Override
	public void callback(BaseFragment fragment) {
		// Opens the fragment supplied through the update callback at the second navigation level.
		getActivityBase().navigate(fragment, NavigationLevel.SECOND);
	}
	
	private void downloadDescrAction() {

		if (Utils.isNetworkAvailable(getActivity())) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
					.setTitle(R.string.getDescriptionAlertTitle).setIcon(R.drawable.ic_launcher).setMessage(
							R.string.getDescriptionsAlertText).setPositiveButton(R.string.yes, (dialog, which) -> {
						dialog.dismiss();
						// The network is checked again on "yes", since the connection can drop
						// while the dialog is open.
						if (Utils.isNetworkAvailable(getActivity())) {
							String url = UpdateUtils.Application.getUpdateDescrUrl(getActivity());
							proc = new HttpWorkerExtracterProc(new DescrUtil(getActivity()), (NavigateActivity) getActivity());
							proc.execute(url);
						} else {
							Toast.makeText(getActivity(), getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
						}
						// Each answer is sent to tracking as an Alert event with the chosen
						// button's text.
						TrackingApplication.trackerEvent("Alert","Descr_update_question",getString(R.string.yes));
					}).setNegativeButton(R.string.no, (dialog, which) -> {
						TrackingApplication.trackerEvent("Alert","Descr_update_question",getString(R.string.no));
						dialog.dismiss();
					});
			// The alert is wrapped in a DialogFragment and shown only while the fragment has an
			// activity.
			DialogFragment fragment = FragmentDialogUtil.convertAlertDialog(alertDialogBuilder);
			if (getActivity() != null)
				fragment.show(getActivity().getSupportFragmentManager(), ASK_FOR_UPDATE_TAG);
		} else {
			Toast.makeText(getActivity(), getString(R.string.noInternetConnectionText), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels only a worker that exists and is not FINISHED; cancel(true) also interrupts the
		// background thread.
		if (isDownloadCaptions()) {
			proc.cancel(true);
		}
	}
	
	private boolean isDownloadCaptions(){
		return proc != null && proc.getStatus() != AsyncTask.Status.FINISHED;
	}
	
	/**
	 * Static task that reaches the activity only through a weak reference, so the running task
	 * does not keep the activity reachable.
	 */
	private static class HttpWorkerExtracterProc extends AsyncTask<String, Integer, Boolean> implements OnProgressListener<Integer>{
		
		private final HttpFileProc proc;
		private WeakReference<NavigateActivity> weakActivity;
		private final String TAG = HttpWorkerExtracterProc.class.getName();
		private FragmentDialogUtil.ProgressDialogFragment progress = null;

		private HttpWorkerExtracterProc(HttpFileProc httpFileProc, NavigateActivity act) {
			proc = httpFileProc;
			weakActivity = new WeakReference<>(act);
		}

		@Override
		protected void onPreExecute() {
			progress = new FragmentDialogUtil.ProgressDialogFragment();
			FragmentManager manager = weakActivity.get().getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			// Committed while allowing state loss, so the progress dialog can be added even after
			// the activity's state was saved.
			transaction.add(progress, TAG);
			transaction.commitAllowingStateLoss();
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			// Only the first URL passed to execute is used.
			String urlString = urls[0];
			HttpsURLConnection connection = null;
			try {
				URL url = new URL(urlString);
				connection = (HttpsURLConnection) url.openConnection();
				connection.setRequestProperty("Content-Type",
						"application/json;charset=UTF-8");
				connection.setRequestProperty("Accept", "application/json");
				connection.setRequestMethod("GET");
				connection.connect();
				int response = connection.getResponseCode();

				// Any status other than 200 falls through to return false, the same result as an
				// IOException.
				if (response == HttpURLConnection.HTTP_OK) {
					// download and unpack the archive
					InputStream is = connection.getInputStream();
					// The task passes itself as the progress listener, so the extractor's
					// setProgress calls reach onProgressUpdate on the UI thread.
					Util.extractBZIPFile(weakActivity.get(), is, this);
					is.close();
					return true;
				}

			} catch (IOException e) {
				Log.e("http", "IO InfoFragmentDraralia error", e);
				// The failing URL is attached to the report sent through SentryUtils.
				HashMap<String, String> errorMap = new HashMap<>();
				errorMap.put("url", urls[0]);
				SentryUtils.logSentryHttpError(weakActivity.get(), e, "Pobieranie opisów",
						"Błąd przy pobieraniu opisów", errorMap);
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// DescrUtil receives the result first. The message then shows captionsActual for true,
			// and captionsDownloadError for false or null.
			proc.onResult(result);
			AlertDialog.Builder builder = new AlertDialog.Builder(weakActivity.get());
			builder.setMessage(Boolean.TRUE.equals(result) ? R.string.captionsActual
					: R.string.captionsDownloadError);
			builder.setPositiveButton(R.string.ok, (dialog, which) -> {
				dialog.dismiss();
			});
			
			FragmentManager manager = weakActivity.get().getSupportFragmentManager();
			if ( manager != null ) {
				// A single transaction removes the progress dialog and adds the message dialog
				// under a tag ending in "1" (TAG + 1 concatenates), so the two never share a tag.
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.remove(progress);
				DialogFragment newFrag = FragmentDialogUtil.convertAlertDialog(builder);
				transaction.add(newFrag, TAG+1);
				transaction.commitAllowingStateLoss();
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// onPostExecute does not run after a cancel, so the progress dialog is dismissed here,
			// allowing state loss as it was added, since the activity may be stopped by now.
			progress.dismissAllowingStateLoss();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values){
			super.onProgressUpdate(values);
			// values[0] carries the number that the extractor gave to setProgress.
			progress.setProgress(values[0]);
		}

		@Override
		public void setProgress(Integer progress) {
			// Called from the background thread during extraction; publishProgress hands the value
			// to the UI thread.
			publishProgress(progress);
		}
		
	}
}
