/*
 * Stores, reads and fetches drug description text keyed by gid. Descriptions live in table z (gid,
 * caption, value, ix), either in the app's main database or in a separate SQLite file under the
 * app's external files directory; putDescr writes that file, getDescr prefers the main database
 * and falls back to the file, and getDescrFromInternet fetches text over HTTPS. Static storage
 * flags and paths are shared by all callers and recomputed by setAvailability at the start of each
 * static method that touches the file. As an HttpFileProc, an instance finishes a download by
 * renaming or deleting a temporary file.
 */
package pl.draralia.drugbase.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.SqlUtils;
import com.weldanor.utils.Utils;
import com.weldanor.utils.db.UpdateUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import pl.draralia.drugbase.HttpFileProc;
import pl.draralia.drugbase.db.DB;
import pl.draralia.drugbase.entity.Description;
import pl.draralia.drugbase.entity.Descriptions;

public class DescrUtil implements HttpFileProc {

    private static boolean mExternalStorageAvailable = false;
    private static boolean mExternalStorageWriteable = false;
    public final static String DATABASE_NAME = "lxdb_widget";
    public final static String DESCRIPTIONS_DB_NAME = "lxdb_widget";
    /**
     * Both paths are assigned only when storage is mounted read-write or read-only; otherwise they
     * keep their last value, which is null before the first such check.
     */
    public static String databaseFilePath;


    public static String storageDirectory;
    private Context context;

    public DescrUtil(Context context) {
        this.context = context;
    }


    private static void setAvailability(Context context) {
        String state = Environment.getExternalStorageState();
        Log.i("DESCRIPTIONS_INFO STATE", state);

        // Any state other than mounted or read-only clears both flags and returns before the paths
        // are touched; putDescr and getDescr read the path only when the matching flag is set.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (isEnoughSpace(context)) {
                // We can read and write the media
                mExternalStorageAvailable = mExternalStorageWriteable = true;
            } else {
                // We can read the media, but there is too little space to write it
                mExternalStorageAvailable = true;
                mExternalStorageWriteable = false;
            }
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
            return;
        }
        storageDirectory = context.getExternalFilesDir(null).toString();
        databaseFilePath = String.format("%s%s%s", storageDirectory, File.separator, DATABASE_NAME);
    }

    private static boolean isEnoughSpace(Context context) {
        StatFs stat = new StatFs(context.getExternalFilesDir(null).getPath());
        // Free bytes (available blocks times block size) divided by 1048576 gives megabytes, e.g.
        // 20000 blocks of 4096 bytes is 81920000 bytes, or 78.125 MB, which passes the threshold
        // of more than 53.
        double sdFreeMb = stat.getAvailableBlocksLong() *
                stat.getBlockSizeLong() / 1048576.0;
        Log.i("STORAGE_INFO", String.format("There is %s MB available", sdFreeMb));

        return sdFreeMb > 53.0;
    }

    public static void putDescr(Context context, int gid, Descriptions descrs) {
        // Starts as the index statement and is replaced by a per-gid DELETE only when the file and
        // table z already exist. So a new file, or a file lacking z, gets the table and then the
        // index, while an existing table just has this gid's rows cleared before the inserts.
        String sql = "CREATE INDEX z_gid_ix_ix ON z(gid, ix)";
        // statement being executed, reported when it fails
        String failedSql = null;
        Log.i("DESCRIPTIONS_INFO", String.format("putDescr(%d)", gid));

        setAvailability(context);
        java.util.Locale frm = Utils.PL;
        SQLiteDatabase db = null;

        Log.i("DESCRIPTIONS_INFO", context.getExternalFilesDir(null).toString());

        // When storage is not writeable, including when free space is 53 MB or less, nothing is
        // written and no error is reported.
        if (mExternalStorageWriteable) {


            try {
                File file = new File(databaseFilePath);

                if (file.exists()) {
                    Log.i("DESCRIPTIONS_INFO", "file EXIST");
                    db = SQLiteDatabase.openDatabase(databaseFilePath, null, SQLiteDatabase.OPEN_READWRITE);
                    if (SqlUtils.isTableExists(db, "z")) {
                        sql = String.format(frm, "DELETE FROM z WHERE gid=%d", gid);
                    } else {
                        failedSql = "CREATE TABLE z (gid, caption, value, ix)";
                        db.execSQL("CREATE TABLE z (gid, caption, value, ix)");
                    }
                    failedSql = sql;
                    db.execSQL(sql);

                } else {
                    Log.i("DESCRIPTIONS_INFO", "file NOT EXIST");
                    db = SQLiteDatabase.openDatabase(databaseFilePath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
                    failedSql = "CREATE TABLE z (gid, caption, value, ix)";
                    db.execSQL("CREATE TABLE z (gid, caption, value, ix)");
                    failedSql = sql;
                    db.execSQL(sql);
                }
                // Inserts run after the table and index exist; a SQLiteException from any insert
                // is caught below, leaving the rows inserted before it in place.
                saveData(db, gid, descrs);
            } catch (SQLiteException e) {
                Log.e("Hello", "error -- " + e.getMessage(), e);
                Map<String, String> extras = new HashMap<String, String>();
                extras.put("gid", String.valueOf(gid));
                if (failedSql != null) {
                    extras.put("sql", failedSql);
                }
                SentryUtils.logSentryDefaultError(context, e, "Pobieranie opisów",
                        "Błąd pobierania opisów leków z bazy.", extras);
            } finally {
                // Closes on every path, including a failed open, where db is still null.
                if (db != null && db.isOpen()) {
                    db.close();
                }

            }
        }

    }

    private static void saveData(SQLiteDatabase db, int gid, Descriptions descrs) {
        Log.i("DESCRIPTIONS_INFO", String.format("saveData(%d)", gid));
        // One row per description, in list order; ix is stored as given and getDescrFromDevice
        // sorts by it when reading. Values are bound as parameters rather than formatted into the
        // SQL.
        for (int i = 0; i < descrs.Size(); i++) {
            Description descr = descrs.Get(i);

            String caption = descr.getCaption();
            String value = descr.getValue();
            int ix = descr.getIx();

            db.execSQL("INSERT INTO z (gid, caption, value, ix) VALUES (?,?,?,?)",
                    new Object[]{gid, caption, value, ix});
        }
    }

    public static String getDescr(Context context, int gid) {
        String text = "";
        Log.i("DESCRIPTIONS_INFO", String.format("getDescr(%d)", gid));

        setAvailability(context);
        DB db = DB.getInstance(context);
        // The main database is tried first; if it reports a description for this gid, its table z
        // is read and the separate file is never opened.
        if (db != null && db.hasDrugDescription(context, gid)) {
            SQLiteDatabase database = DB.getInstance(context).getDb().getDb();
            if (database != null) {
                return getDescrFromDevice(context, gid, database);
            }
        }
        // Fallback: the external file is opened only if it already exists. The result may be ""
        // when the gid has no rows, or null when the file has no table z.
        if (mExternalStorageAvailable) {

            File file = new File(databaseFilePath);
            if (file.exists()) {
                SQLiteDatabase descrsdb = SQLiteDatabase.openOrCreateDatabase(databaseFilePath, null);
                return getDescrFromDevice(context, gid, descrsdb);

            }
        }

        return text;
    }

    /**
     * Returns null without table z. Otherwise it returns one "#z#0#caption#value#x#" line per row,
     * ordered by ix, or "" when the gid has no rows. The passed database is closed on every path,
     * unless it is the main database, which stays open for the app.
     */
    private static String getDescrFromDevice(Context context, int gid, SQLiteDatabase database) {
        setAvailability(context);
        String query = "SELECT caption, value, ix FROM z WHERE gid=" + gid + " ORDER BY ix";
        StringBuilder text = new StringBuilder();

        // The identity comparison with the main database decides closing, so the main connection
        // stays open here while a file opened by getDescr is closed.
        if (!SqlUtils.isTableExists(database, "z")) {
            if (database != DB.getInstance(context).getDb().getDb()) database.close();
            return null;
        }

        try (Cursor cursor = database.rawQuery(query, null)) {
            // With no rows, moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and "" is returned. The ix column is selected but only caption and value go
            // into each line.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                text.append("#z#").append(0).append("#").append(cursor.getString(0)).append("#").append(cursor.getString(1)).append("#x#").append("\n");
                cursor.moveToNext();
            }
            return text.toString();
        } finally {
            if (database != DB.getInstance(context).getDb().getDb()) database.close();
        }
    }

    public static String getDescrFromInternet(Context context, int gid) {

        String requestUrl = UpdateUtils.Application.getDescrFromInternetUrl(context, gid);
        String response = "";
        Log.d("DRUG_DESCR", requestUrl);
        HttpsURLConnection urlConnection = null;
        try {
            // Without a network, "" is returned at once, before any connection is made.
            if (Utils.isNetworkAvailable(context)) {
                StringBuilder result = new StringBuilder();
                URL url = new URL(requestUrl);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                StringBuilder sb = new StringBuilder();
                String output;
                // Only a 200 response is read; any other code leaves response as "". Lines are
                // rejoined with newlines and the whole text trimmed, so inner line breaks survive
                // but the trailing one and any outer whitespace go.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8));
                    while ((output = br.readLine()) != null) {
                        sb.append(output).append("\n");
                    }
                    br.close();
                    response = result.append(sb.toString()).toString().trim();
                }

            } else {
                return "";
            }
        } catch (IOException e) {
            // The IOException is logged and reported with the gid and URL, and the method still
            // returns "" rather than throwing.
            Log.e("DescrError", e.getMessage(), e);
            Map<String, String> extras = new HashMap<String, String>();
            extras.put("gid", String.valueOf(gid));
            extras.put("url", requestUrl);
            SentryUtils.logSentryHttpError(context, e,"Pobieranie opisów",
                    "Błąd pobierania opisów leków z internetu.", extras);
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }

        return response;
    }

    @Override
    public void onResult(boolean result) {
        // The temporary file name is the description database name with "_temp" appended, in the
        // same directory as the target. On success it is renamed onto DATABASE_NAME, the file
        // putDescr and getDescr use; on failure it is deleted. Either outcome is only logged, not
        // checked.
        File f = new File(context.getExternalFilesDir(null), DESCRIPTIONS_DB_NAME + "_temp");
        Log.i("FILE_DESCR_INFO", f.exists() + "");
        if (result)
            Log.d("RENAME_SUCCESS", String.valueOf(f.renameTo(new File(context.getExternalFilesDir(null), DATABASE_NAME))));
        else
            Log.d("DELETE_SUCCESS", String.valueOf(f.delete()));
    }
}
