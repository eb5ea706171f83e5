package com.weldanor.utils;

/**
 * Text helpers of the library (not android.text.TextUtils).
 */
public class TextUtils {

    /**
     * Escapes the signs that HTML would take as markup although they are plain text: a '&' that
     * starts no entity and a '<' that starts no tag (e.g. "CrCl < 30 ml/min"). Tags stay as they are.
     */
    public static String escapeSigns(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("&(?!#?[a-zA-Z0-9]+;)", "&amp;")
                .replaceAll("<(?![a-zA-Z/!])", "&lt;");
    }
}
