/*
 * Downloads a compressed description archive over HTTPS on a worker thread and unpacks it with
 * Util.extractBZIPFile, showing a progress dialog fragment meanwhile. The extractor reports
 * percentages through setProgress, which routes them via publishProgress to onProgressUpdate on
 * the UI thread. When the work ends, the result goes to the HttpFileProc callback and the progress
 * fragment is replaced by a success or error dialog.
 */
package pl.draralia.drugbase.model;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;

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
import pl.draralia.drugbase.new_api.ShortcutUpdateDescrActivity;

public class GetDescrAsyncTask extends AsyncTask< String, Integer, Boolean> implements OnProgressListener<Integer> {
	private final String TAG          = GetDescrAsyncTask.class.getName();

	private final HttpFileProc proc;
	/**
	 * Held weakly so the running task does not keep the activity alive.
	 */
	private WeakReference<AppCompatActivity> weakActivity;
	private FragmentDialogUtil.ProgressDialogFragment progress = null;

	public GetDescrAsyncTask(HttpFileProc proc, AppCompatActivity act) {
		this.proc = proc;
		weakActivity = new WeakReference<>(act);
	}
	
    @Override
    protected void onPreExecute(){
	    progress = new FragmentDialogUtil.ProgressDialogFragment();
	    FragmentTransaction ft = weakActivity.get().getSupportFragmentManager().beginTransaction();
	    ft.add(progress, TAG);
	    // Allowing state loss lets the fragment be added even after the activity has saved its
	    // state, instead of throwing.
	    ft.commitAllowingStateLoss();
    }

	@Override
    protected Boolean doInBackground(String... url) {
		String urlAddr = url[0];
		HttpsURLConnection conn = null;
		try {
			// The address must use https, because the connection is cast to HttpsURLConnection.
			conn = (HttpsURLConnection) new URL(urlAddr).openConnection();
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			conn.setRequestProperty("Accept","application/json");
			conn.setRequestMethod("GET");
			conn.connect();

			// Any status other than 200 skips extraction and falls through to return false without
			// an error report.
			if( conn.getResponseCode() == HttpURLConnection.HTTP_OK ) {
				InputStream in = conn.getInputStream();
				// This task is passed as the progress listener, so extraction progress reaches the
				// dialog through setProgress.
				Util.extractBZIPFile(weakActivity.get(), in, GetDescrAsyncTask.this);
				in.close();
				return true;
			}
		} catch (IOException e) {
			Log.e("http", "IO InfoFragment error", e);
			HashMap<String, String> dodatkoweInfo = new HashMap<>();
			dodatkoweInfo.put("url", urlAddr);
			SentryUtils.logSentryHttpError(weakActivity.get(), e, "Pobieranie opisów", "Błąd pobierania opisów", dodatkoweInfo);
		}finally {
			if( conn != null )
				conn.disconnect();
		}
		
		return false;
    }

	@Override
	protected void onPostExecute(Boolean result) {
		proc.onResult(result);
		// Removing the progress fragment and adding the result dialog share one transaction, so
		// both changes are committed together.
		FragmentTransaction transaction = weakActivity.get().getSupportFragmentManager().beginTransaction();
		transaction.remove(progress);
		AlertDialog.Builder dialog = new AlertDialog.Builder(weakActivity.get());
		dialog.setMessage(Boolean.TRUE.equals(result) ? R.string.captionsActual : R.string.captionsDownloadError);
		dialog.setPositiveButton(R.string.ok, (dialog1, which) -> {
			dialog1.dismiss();
			// OK also closes the activity only when the task was started from
			// ShortcutUpdateDescrActivity.
			if(weakActivity.get() instanceof ShortcutUpdateDescrActivity)
				weakActivity.get().finish();
		});
		// TAG + 1 is string concatenation, which gives the result dialog a tag distinct from the
		// progress fragment's.
		transaction.add(FragmentDialogUtil.convertAlertDialog(dialog), TAG + 1);
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// AsyncTask calls onCancelled instead of onPostExecute, so a cancelled run shows no result
		// dialog and proc is never told the result.
		progress.dismiss();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		progress.setProgress(values[0]);
	}

	@Override
	public void setProgress(Integer percent) {
		publishProgress(percent);
	}
}
