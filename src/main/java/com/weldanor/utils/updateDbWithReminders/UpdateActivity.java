/*
 * Replaces the drug database from the server on a worker thread, behind a progress dialog that
 * cannot be cancelled. update() reads the newest version number and skips the download when the
 * installed DataBase is as new, unless the test-database preference is set. Otherwise it fetches
 * the bzip2-compressed file into the cache directory and hands it to DataBase.replace. done()
 * shows a toast and, after a real update, restarts the target activity in a fresh task; failures
 * go to showError().
 */
package com.weldanor.utils.updateDbWithReminders;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weldanor.utils.R;
import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.db.UpdateUtils;
import com.weldanor.utils.db.embeded.DB;
import com.weldanor.utils.db.embeded.DataBase;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.lang3.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Updates the drug database: asks the server for the newest database's version and, when it is
 * newer than the one in use, downloads it, puts it in place and starts the app's activity again.
 * Started by Utils.doUpdate; shows only a progress dialog, then a toast or an error dialog.
 */
@SuppressWarnings("deprecation")
public class UpdateActivity extends AppCompatActivity {
    /**
     * Extra: the activity class started after an update (the launcher activity when null).
     */
    public static final String ACTIVITY_TO_START = "ACTIVITY_TO_START";
    /**
     * Preference keys written by setDbTestDb and read by update(); the name is used only when the
     * test flag is on.
     */
    private static final String TEST_DB = "TEST_DB";
    private static final String TEST_DB_NAME = "TEST_DB_NAME";

    private ProgressDialog progressDialog;

    /**
     * Sets whether the next update takes the test database: it is then downloaded whatever its
     * version, under testDbName when that is not empty.
     */
    public static void setDbTestDb(Context context, boolean testDb, String testDbName) {
        SharedPreferencesUtils.setPreferencesBooleanValue(context, TEST_DB, testDb);
        SharedPreferencesUtils.setPreferencesStringValue(context, TEST_DB_NAME, testDbName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.update_message));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Android does not allow network access on the main thread, so update() runs on its own
        // thread and reaches views only through runOnUiThread.
        new Thread(this::update).start();
    }

    private void update() {
        String url = UpdateUtils.getDbVersionUrl(this);
        try {
            boolean testDb = SharedPreferencesUtils.getPreferencesBooleanValue(this, TEST_DB, false);
            // The server answers with a version number on its first line, e.g. "42\n" gives 42. An
            // empty body makes readLine return null and trim throw, which ends in showError, as a
            // non-number does.
            int newest = Integer.parseInt(readLine(url).trim());
            DataBase dataBase = DataBase.getInstance(this);
            // With version 42 installed and 42 on the server, 42 <= 42 stops here; the test flag
            // skips this check, so the test database is always downloaded.
            if (!testDb && dataBase != null && newest <= dataBase.getVersion(this)) {
                runOnUiThread(() -> done(R.string.dbIsUpToDate, false));
                return;
            }
            String name = SharedPreferencesUtils.getPreferencesStringValue(this, TEST_DB_NAME, "");
            // From here url holds the database address, so the error report names the version
            // address when the first request fails and the database address after that.
            url = UpdateUtils.getDbUrl(this, testDb && StringUtils.isNotEmpty(name) ? name : getString(R.string.db_name));
            File newDb = new File(getCacheDir(), "update.db");
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            // The download is decompressed as bzip2 while it is read; try-with-resources closes
            // the stream, and finally disconnects even when copying fails.
            try (InputStream in = new BZip2CompressorInputStream(new BufferedInputStream(connection.getInputStream()))) {
                DataBase.copy(in, newDb);
            } finally {
                connection.disconnect();
            }
            DataBase.replace(this, newDb);
            DB.reloadAdverts();
            runOnUiThread(() -> done(R.string.dbUpdated, true));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            Map<String, String> extras = new HashMap<>();
            extras.put("url", url);
            SentryUtils.logSentryHttpError(this, e, "Aktualizacja bazy", "Błąd aktualizacji bazy leków", extras);
            runOnUiThread(this::showError);
        }
    }

    private static String readLine(String url) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            return in.readLine();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Runs on the UI thread; updated is true only after a new database was put in place, the only
     * case that restarts an activity.
     */
    private void done(int message, boolean updated) {
        progressDialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        if (updated) {
            Class<?> activity = (Class<?>) getIntent().getSerializableExtra(ACTIVITY_TO_START);
            Intent intent = activity != null ? new Intent(this, activity)
                    : getPackageManager().getLaunchIntentForPackage(getPackageName());
            // the extras of the activity that asked for the update go back to it
            intent.putExtras(getIntent());
            // CLEAR_TASK, which takes effect only together with NEW_TASK, removes the task's
            // existing activities so the app starts again over the new database.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    private void showError() {
        progressDialog.dismiss();
        new AlertDialog.Builder(this)
                .setTitle(R.string.dbUpdateErrorTitle)
                .setMessage(R.string.dbUpdateError)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }
}
