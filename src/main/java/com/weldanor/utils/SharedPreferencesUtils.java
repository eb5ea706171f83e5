/*
 * Reads and writes string and boolean values in the app's default SharedPreferences; writes use
 * apply, which saves in the background. The user type is stored as its enum name under USER_TYPE.
 */
package com.weldanor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Values kept in the default SharedPreferences of the app.
 */
public class SharedPreferencesUtils {

    public static final String USER_TYPE = "USER_TYPE";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setPreferencesStringValue(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getPreferencesStringValue(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setPreferencesBooleanValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getPreferencesBooleanValue(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Stores name(), the form getUserType reads back.
     */
    public static void setUserType(Context context, UserType userType) {
        setPreferencesStringValue(context, USER_TYPE, userType.name());
    }

    /**
     * NO_TYPE when no type was stored yet.
     */
    public static UserType getUserType(Context context) {
        // valueOf needs the stored text to be an exact UserType name; any other stored string,
        // such as a lower-cased one, makes it throw IllegalArgumentException.
        return UserType.valueOf(getPreferencesStringValue(context, USER_TYPE, UserType.NO_TYPE.name()));
    }
}
