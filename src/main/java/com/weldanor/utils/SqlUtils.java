package com.weldanor.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldanor.utils.db.embeded.DataBase;

/**
 * Checks of a SQLite database's schema.
 */
public class SqlUtils {

    public static boolean isTableExists(SQLiteDatabase database, String table) {
        try (Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table})) {
            // COUNT(*) always gives one row, so the result rests on the count being above zero.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    public static boolean isColumnExist(DataBase dataBase, String table, String column) {
        // Uses the handle that DataBase.getDb opens or reopens.
        return isColumnExist(dataBase.getDb(), table, column);
    }

    public static boolean isColumnExist(SQLiteDatabase database, String table, String column) {
        // PRAGMA takes no parameters; the table name comes from the code, never from the user.
        try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                // Names are compared case-insensitively; a missing table yields no rows and so
                // gives false.
                if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return true;
                }
            }
        }
        return false;
    }
}
