/*
 * Copies a prebuilt SQLite file from the app's assets into the app's database directory the first
 * time the helper is built, then opens it read-write and keeps that handle in a field.
 * Construction drives the whole setup: checkDataBase, then createDataBase and copyDataBase when
 * the file is absent, then openDataBase. After that, the remaining public methods read and write
 * two single-column id tables, favourites and pinned, through the same handle. Each table is
 * created on its first use if the copied file lacks it. getInstance hands out one shared instance,
 * but the public constructor can still build more.
 */
package pl.draralia.drugbase.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.SqlUtils;
import com.weldanor.utils.Utils;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import pl.draralia.drugbase.R;

/**
 * The table methods work on the field `database` opened by openDataBase, not on a handle from the
 * inherited getReadableDatabase or getWritableDatabase.
 */
public class InternalDBHelper extends SQLiteOpenHelper {
    /**
     * Passed to the superclass and logged next to the opened file's stored version; onUpgrade only
     * logs, so no migration happens here.
     */
    private static final int DB_VERSION = 1;

    private static String DB_PATH;
    private static final String DB_NAME = "baza_lekow.db";

    /**
     * Created lazily by getInstance; constructing directly bypasses it and also resets the static
     * DB_PATH.
     */
    private static InternalDBHelper sInstance;

    /**
     * Null until the constructor's openDataBase succeeds; every table method checks for null
     * before using it, either directly or through checkIfIsFav or checkIfIsPinned.
     */
    private SQLiteDatabase database;

    /**
     * Feed only the copy log messages; the constructor zeroes both before a copy.
     */
    private int bytes_copied = 0;
    private int blocks_copied = 0;

    /**
     * Synchronized so two threads making the first call concurrently still get a single instance;
     * later calls ignore their context argument.
     */
    public static synchronized InternalDBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InternalDBHelper(context);
        }
        return sInstance;
    }

    public InternalDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

        // DB_PATH is static and reset by every construction. openDataBase joins it to DB_NAME with
        // no separator, so it ends with a path separator. It is the directory of
        // getDatabasePath on a device and under test alike, because the copy writes there while
        // openDataBase reads from DB_PATH.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + File.separator;

        // A false result also guarantees that the parent directory exists, which copyDataBase
        // needs because FileOutputStream does not create directories.
        if (!this.checkDataBase(context)) {
            bytes_copied = 0;
            blocks_copied = 0;
            this.createDataBase(context);
            this.openDataBase();
        } else {
            this.openDataBase();
        }
    }

    /**
     * On an IOException it deletes any partly written file, so the next construction copies again
     * instead of opening a truncated database. It then reports the path to Sentry and rethrows
     * unchecked, which makes the constructor fail.
     */
    public void createDataBase(Context context) {
        try {
            copyDataBase(context);
        } catch (IOException e) {
            String dbPath = context.getDatabasePath(DB_NAME).getPath();
            File f = new File(dbPath);
            if (f.exists()) {
                f.delete();
            }

            e.printStackTrace();

            // Logowanie do sentry
            HashMap<String, String> extras = new HashMap<>();
            extras.put("ścieżka", dbPath);
            SentryUtils.logSentryDefaultError(context, e,
                    "Baza danych",
                    "Błąd kopiowania bazy",
                    extras);

            throw new RuntimeException("Error copying database (see stack-trace above)");
        }
    }

    /**
     * Checks only that the file exists, not its size or content.
     */
    private boolean checkDataBase(Context context) {
        File dbFile = new File(context.getDatabasePath(DB_NAME).getPath());
        if (dbFile.exists()) {
            return true;
        } else {
            File dbPath = dbFile.getParentFile();
            if (!dbPath.exists()) {
                dbFile.getParentFile().mkdirs();
                dbPath.mkdirs();
            }
        }
        return false;
    }

    /**
     * Streams the asset into the getDatabasePath file in blocks of up to 1024 bytes and counts
     * them. For example, a 2500-byte asset is read as 1024, 1024 and 452 bytes, leaving
     * blocks_copied at 3 and bytes_copied at 2500.
     */
    private void copyDataBase(Context context) throws IOException {
        String TAG = "COPYDATABASE";
        Object[] arguments;
        String formatString = "Initiated Copy of the database file %s from the assets folder.";
        Log.d(TAG,(String.format(formatString,DB_NAME)));

        // open up the file in the assets directory
        AssetManager aM = context.getAssets();
        InputStream myInput = aM.open(DB_NAME);
        //concatenate the path and database name to get the entire
        //path to the output location

        String outFileName = String.format("%s%s", DB_PATH, DB_NAME);
        String formatString2 = "Asset file %s found so attmepting to copy to %s";
        Log.d(TAG,(String.format(formatString2, DB_NAME, outFileName)));
        //Open the empty database as the output stream
        File f = context.getDatabasePath(DB_NAME);
        String pathOfFile = f.toString();
        File db = new File(pathOfFile);
        Log.d("DBPATH", "path is " + db.getPath());

        // FileOutputStream creates the file or truncates an existing one; the Sentry wrapper
        // passes writes through to it.
        OutputStream myOutput = SentryFileOutputStream.Factory.create(new FileOutputStream(db), db);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, and the loop stops on any result that is not positive.
        while ((length = myInput.read(buffer))>0){
            blocks_copied++;
            arguments = new Object[]{blocks_copied, length};
            formatString = "Ateempting copy of block %d which has %d bytes.";
            Log.d(TAG,(String.format(formatString,
                    arguments)));
            myOutput.write(buffer, 0, length);
            bytes_copied += length;
        }

        arguments=new Object[]{DB_NAME, outFileName, bytes_copied, blocks_copied, 1024};
        formatString="Finished copying Database %s from the assets folder, to  %s%dwere copied, in %d blocks of size %d.";
        Log.d(TAG,(String.format(formatString,
                arguments)));

        //Close the streams
        myOutput.flush();
        // Flushing before close pushes the last buffered bytes to disk before openDataBase reads
        // the file.
        myOutput.close();
        myInput.close();
        Log.d(TAG,("All Streams have been flushed and closed."));
    }

    /**
     * Throws an SQLException if the file is missing or cannot be opened; the constructor lets it
     * propagate. The two log lines compare the file's stored version with DB_VERSION.
     */
    public void openDataBase() throws SQLException {
        String myPath = String.format("%s%s", DB_PATH, DB_NAME);
        database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

        Log.d("ACTUAL_DB_VERSION",
                String.valueOf(database.getVersion()));
        Log.d("NEW_DB_VERSION",
                String.valueOf(DB_VERSION));
    }

    /**
     * Closes the directly opened handle as well as any handle the superclass holds.
     */
    @Override
    public synchronized void close() {
        if (database != null)
            database.close();

        super.close();
    }

    /**
     * Left empty because the schema comes from the copied asset, and the favourites and pinned
     * tables are created lazily by the methods below.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("INTERNAL_DB_UPGRADE", String.format("z wersji %d do wersji %d", oldVersion, newVersion));
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        Log.d("DBCONFIGURE",
                "Database has been configured ");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Log.d("DBOPENED",
                "Database has been opened.");
    }

    /**
     * Both tables share one schema: a single gid BIGINT column that is the primary key.
     */
    private static final String GID = "gid";
    private static final String FAVS_TABLE = "favs";
    private static final String PINNED_TABLE = "pinned";

    // FAVS Table

    /**
     * Otrzymuje string z gidami leków zaznaczonych jako ulubione
     * @return gidy oddzielone przecinkami lub null, gdy baza nie jest otwarta
     */
    public String getFavs() {
        if (database == null)
            return null;

        // A table that is missing from the copied asset is created here inside a transaction.
        if (!SqlUtils.isTableExists(database, FAVS_TABLE)) {
            database.beginTransaction();
            String FAVS_TABLE_CREATE = "CREATE TABLE " + FAVS_TABLE + " (" + GID + " BIGINT PRIMARY KEY UNIQUE NOT NULL);\n";
            database.execSQL(FAVS_TABLE_CREATE);
            database.setTransactionSuccessful();
            database.endTransaction();
        }

        // Each row is appended with a leading comma, and the trims below strip the extra comma.
        // For example, rows 5 and 9 give ",5", then ",5,9", then "5,9". With no rows the result is
        // "". There is no ORDER BY, so the order is whatever the query returns.
        String gIds = "";
        try (Cursor cursor = database.query(false, FAVS_TABLE, null, null, null, null, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    gIds = String.format("%s,%s", gIds, cursor.getString(cursor.getColumnIndex(GID)));
                }
            }
        }
        if (gIds.endsWith(",")) {
            gIds = gIds.substring(0, gIds.length() - 1);
        }
        if (gIds.startsWith(",")) {
            gIds = gIds.substring(1);
        }
        Log.d("FAV_GIDS",
                gIds);

        return gIds;
    }

    /**
     * Sprawdza czy dany lek (o podanym gid'zie) jest oznaczony jako ulubiony
     */
    public boolean checkIfIsFav(int gid) {
        if (database == null)
            return false;

        if (!SqlUtils.isTableExists(database, FAVS_TABLE)) {
            database.beginTransaction();
            String FAVS_TABLE_CREATE = "CREATE TABLE " + FAVS_TABLE + " (" + GID + " BIGINT PRIMARY KEY UNIQUE NOT NULL);\n";
            database.execSQL(FAVS_TABLE_CREATE);
            database.setTransactionSuccessful();
            database.endTransaction();
        }

        boolean inFav = false;
        // The gid is formatted straight into the WHERE clause with no selection arguments. Any
        // matching row counts as true.
        try (Cursor cursor = database.query(false, FAVS_TABLE, null, String.format(Utils.PL, "%s = %d", GID, gid), null, null, null, null, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                inFav = true;
            }
        }
        return inFav;
    }

    /**
     * Returns the new row id from insert, or -1 when there is no handle or the gid is already
     * present. The checkIfIsFav call also creates the table if needed, so insert always has a
     * table to write to.
     */
    public long putFav(int gid) {
        if (database == null)
            return -1;

        if (!checkIfIsFav(gid)) {
            ContentValues values = new ContentValues();
            values.put(GID,
                    gid);

            Log.d("FAV_ADDED",
                    String.valueOf(gid));

            return database.insert(FAVS_TABLE, null, values);
        }

        return -1L;
    }

    public void removeFav(int gid) {
        // checkIfIsFav returns false on a null handle, so the short-circuit keeps isTableExists
        // from ever receiving null.
        if (checkIfIsFav(gid) && SqlUtils.isTableExists(database, FAVS_TABLE)) {
            database.delete(FAVS_TABLE, String.format(Utils.PL, "%s = %d", GID, gid), null);
            Log.d("FAV_REMOVED",
                    String.valueOf(gid));
        }
    }

    // PINNED Table

    /**
     * Otrzymuje string z gidami leków zaznaczonych jako przyklejone
     * @return gidy oddzielone przecinkami lub pusty string, gdy baza nie jest otwarta
     */
    public String getPinned() {
        // Works like getFavs, but returns "" instead of null when there is no open handle.
        if (database == null)
            return "";

        if (!SqlUtils.isTableExists(database, PINNED_TABLE)) {
            database.beginTransaction();
            String PINNED_TABLE_CREATE = "CREATE TABLE " + PINNED_TABLE + " (" + GID + " BIGINT PRIMARY KEY UNIQUE NOT NULL);\n";
            database.execSQL(PINNED_TABLE_CREATE);
            database.setTransactionSuccessful();
            database.endTransaction();
        }

        String gIds = "";
        try (Cursor cursor = database.query(false, PINNED_TABLE, null, null, null, null, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    gIds = String.format("%s,%s", gIds, cursor.getString(cursor.getColumnIndex(GID)));
                }
            }
        }
        if (gIds.endsWith(",")) {
            gIds = gIds.substring(0, gIds.length() - 1);
        }
        if (gIds.startsWith(",")) {
            gIds = gIds.substring(1);
        }
        Log.d("PINNED_GIDS",
                gIds);

        return gIds;
    }

    /**
     * Sprawdza czy dany lek (o podanym gid'zie) jest oznaczony jako przyklejony
     */
    public boolean checkIfIsPinned(int gid) {
        if (database == null)
            return false;

        if (!SqlUtils.isTableExists(database, PINNED_TABLE)) {
            database.beginTransaction();
            String PINNED_TABLE_CREATE = "CREATE TABLE " + PINNED_TABLE + " (" + GID + " BIGINT PRIMARY KEY UNIQUE NOT NULL);\n";
            database.execSQL(PINNED_TABLE_CREATE);
            database.setTransactionSuccessful();
            database.endTransaction();
        }

        boolean inPinned = false;
        // The condition is built by concatenation instead of String.format; for an int gid the
        // resulting clause is the same.
        try (Cursor cursor = database.query(false, PINNED_TABLE, null, GID + " = " + gid, null, null, null, null, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                inPinned = true;
            }
        }
        return inPinned;
    }

    /**
     * Same contract as putFav (a row id, or -1 when there is no handle or the gid is a duplicate),
     * without the log line.
     */
    public long putPinned(int gid) {
        if (database == null)
            return -1;

        if (!checkIfIsPinned(gid)) {
            ContentValues values = new ContentValues();
            values.put(GID,
                    gid);

            return database.insert(PINNED_TABLE, null, values);
        }

        return -1L;
    }

    public void removePinned(int gid) {
        // Same guard as removeFav: checkIfIsPinned returns false first when the handle is null.
        if (checkIfIsPinned(gid) && SqlUtils.isTableExists(database, PINNED_TABLE)) {
            database.delete(PINNED_TABLE, String.format(Utils.PL, "%s = %d", GID, gid), null);
        }
    }
}
