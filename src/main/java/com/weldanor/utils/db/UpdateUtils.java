package com.weldanor.utils.db;

import android.content.Context;

import com.weldanor.utils.R;

/**
 * Addresses on the app's server (R.string.base_url) for the database and description updates.
 */
public class UpdateUtils {

    private static String getBaseUrl(Context context) {
        return context.getString(R.string.base_url);
    }

    /**
     * Answers the newest database's version (seconds since the epoch) as text.
     */
    public static String getDbVersionUrl(Context context) {
        return getBaseUrl(context) + "db/version";
    }

    /**
     * Answers the database named dbName, packed with bzip2.
     */
    public static String getDbUrl(Context context, String dbName) {
        return getBaseUrl(context) + "db/" + dbName + ".bz2";
    }

    public static class Application {

        /**
         * Answers the descriptions database (table z), packed with bzip2.
         */
        public static String getUpdateDescrUrl(Context context) {
            return getBaseUrl(context) + "descr/pack";
        }

        public static String getDescrFromInternetUrl(Context context, int gid) {
            return getBaseUrl(context) + "descr/" + gid;
        }

        public static String getImageUrl(Context context, int gid) {
            return getBaseUrl(context) + "image/" + gid;
        }
    }
}
