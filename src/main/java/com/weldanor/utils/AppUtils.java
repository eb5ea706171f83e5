/*
 * Tells apps apart by substrings of the lower-cased package name, and reads the installed version
 * name.
 */
package com.weldanor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Tells which of the maker's apps runs this library code, from the package name, and its version.
 */
public class AppUtils {

    /**
     * Every part must occur: drugbase and polpharma both have to be in the name, so a package with
     * only drugbase gives false. The Polish locale keeps lower-casing independent of the device
     * language.
     */
    private static boolean packageContains(Context context, String... parts) {
        String packageName = context.getPackageName().toLowerCase(Utils.PL);
        for (String part : parts) {
            if (!packageName.contains(part)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isProdukty(Context context) {
        return packageContains(context, "produkty");
    }

    public static boolean isCenyLekow(Context context) {
        return packageContains(context, "cenylekow");
    }

    public static boolean isDrugBasePolpharma(Context context) {
        return packageContains(context, "drugbase", "polpharma");
    }

    public static boolean isICD9(Context context) {
        return packageContains(context, "icd9");
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppUtils", "no package info", e);
            // An empty string stands for an unknown version.
            return "";
        }
    }
}
