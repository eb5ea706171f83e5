package com.weldanor.utils.db.embeded;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.weldanor.utils.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The drug database file (named by R.string.db_name in the app's database folder). When the app
 * ships one (R.bool.has_db) it is copied from the assets on first use. Facts about the database
 * itself are rows of its table info (name, value).
 */
public class DataBase {
    private static DataBase instance;

    private final File file;
    private SQLiteDatabase db;

    private DataBase(Context context) throws IOException {
        String name = context.getString(R.string.db_name);
        file = context.getDatabasePath(name);
        if (!file.exists() && context.getResources().getBoolean(R.bool.has_db)) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(name)) {
                Files.copy(in, file.toPath());
            }
        }
    }

    /**
     * @return the shared instance, or null when there is no database file and none could be copied
     */
    public static synchronized DataBase getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new DataBase(context);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return instance.file.exists() ? instance : null;
    }

    /**
     * The open database; it is opened again when it was closed (after an update put a new file in
     * place, or a caller closed the handle).
     */
    public synchronized SQLiteDatabase getDb() {
        if (db == null || !db.isOpen()) {
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
        return db;
    }

    /**
     * Puts a newly downloaded database in place of the one in use; the next getDb opens it.
     */
    public synchronized void replace(File newDb) throws IOException {
        if (db != null && db.isOpen()) {
            db.close();
        }
        SQLiteDatabase.deleteDatabase(file);
        Files.move(newDb.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public File getFile() {
        return file;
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
