/*
 * Starts a download of drug descriptions from an app shortcut: on creation it records a tracking
 * event and, with the network up, resets the test-database setting and runs a GetDescrAsyncTask on
 * the description update URL, handing it a DescrUtil bound to this activity; offline it only shows
 * a short toast. The two private helpers repeat that start after dismissing a dialog, differing
 * only in the test-database flag they set.
 */
package pl.draralia.drugbase.new_api;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.db.UpdateUtils;
import com.weldanor.utils.updateDbWithReminders.UpdateActivity;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.model.GetDescrAsyncTask;
import pl.draralia.drugbase.utils.DescrUtil;

public class ShortcutUpdateDescrActivity extends AppCompatActivity {

	/**
	 * Holds the most recently started task; each start replaces it.
	 */
	private GetDescrAsyncTask proc = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TrackingApplication.trackerEvent("App_Shortcuts", "Aktualizacja_Opisów");
		final boolean isNetConn = com.weldanor.utils.Utils.isNetworkAvailable(this);
		if (isNetConn) {
			UpdateActivity.setDbTestDb(this, false, "");
			proc = new GetDescrAsyncTask(new DescrUtil(this), this);
			proc.execute(UpdateUtils.Application.getUpdateDescrUrl(this));
		} else
			Toast.makeText(this, getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
	}

	private void updateWithoutTestDb(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		UpdateActivity.setDbTestDb(this, false, "");
		proc = new GetDescrAsyncTask(new DescrUtil(this), this);
		proc.execute(UpdateUtils.Application.getUpdateDescrUrl(this));
	}

	private void updateWithTestDb(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		UpdateActivity.setDbTestDb(this, true, "");
		proc = new GetDescrAsyncTask(new DescrUtil(this), this);
		proc.execute(UpdateUtils.Application.getUpdateDescrUrl(this));
	}

}
