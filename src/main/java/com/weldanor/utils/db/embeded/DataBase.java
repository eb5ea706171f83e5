package com.weldanor.utils.db.embeded;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.weldanor.utils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The drug database file (named by R.string.db_name in the app's database folder). When the app
 * ships one (R.bool.has_db) it is copied from the assets on first use. Facts about the database
 * itself are rows of its table info (name, value).
 */
public class DataBase {
    private static DataBase instance;

    private File file;
    private SQLiteDatabase db;

    /**
     * @return the shared instance, or null when there is no database file and none could be copied
     */
    public static synchronized DataBase getInstance(Context context) {
        String name = context.getString(R.string.db_name);
        File file = context.getDatabasePath(name);
        if (!file.exists() && context.getResources().getBoolean(R.bool.has_db)) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(name)) {
                copy(in, file);
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }
        }
        if (!file.exists()) {
            return null;
        }
        if (instance == null) {
            instance = new DataBase();
        }
        instance.file = file;
        return instance;
    }

    /**
     * The open database; it is opened again when it was closed (after an update put a new file in
     * place, or a caller closed the handle) or when the app's database folder has changed.
     */
    public synchronized SQLiteDatabase getDb() {
        if (db == null || !db.isOpen() || !db.getPath().equals(file.getPath())) {
            if (db != null && db.isOpen()) {
                db.close();
            }
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
        return db;
    }

    /**
     * Puts a newly downloaded database in place of the one in use; the next getDb opens it.
     */
    public static synchronized void replace(Context context, File newDb) throws IOException {
        File file = context.getDatabasePath(context.getString(R.string.db_name));
        if (instance != null && instance.db != null && instance.db.isOpen()) {
            instance.db.close();
        }
        file.getParentFile().mkdirs();
        SQLiteDatabase.deleteDatabase(file);
        if (!newDb.renameTo(file)) {
            throw new IOException("Nie można przenieść bazy do " + file);
        }
    }

    public static void copy(InputStream in, File to) throws IOException {
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    /**
     * @return the database's version as seconds since the epoch, 0 when it carries none
     */
    public int getVersion(Context context) {
        String version = getInfo("version");
        return version == null ? 0 : Integer.parseInt(version);
    }

    public String getRefundDate(Context context) {
        return getInfo("refund_date");
    }

    public String getExtraText(Context context) {
        return getInfo("extra_text");
    }

    /**
     * @return the value of the info row, null when there is none (or no info table, as in an old
     * database)
     */
    String getInfo(String name) {
        try (Cursor c = getDb().rawQuery("SELECT value FROM info WHERE name = ?", new String[]{name})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (SQLiteException e) {
            return null;
        }
    }
}
