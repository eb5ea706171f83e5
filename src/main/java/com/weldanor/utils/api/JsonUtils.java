/*
 * Reads a boolean or string field of a server's JSON object. When the read fails, it reports the
 * URL, the key and the whole answer to Sentry as an HTTP error, then rethrows the same exception
 * so callers still handle it.
 */
package com.weldanor.utils.api;

import android.content.Context;

import com.weldanor.utils.SentryUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads fields of a server's JSON answer; a missing or mistyped field is reported with the URL.
 */
public class JsonUtils {

    public static boolean getBoolean(Context context, String url, JSONObject json, String key) throws JSONException {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            reportField(context, url, json, key, e);
            throw e;
        }
    }

    public static String getString(Context context, String url, JSONObject json, String key) throws JSONException {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            reportField(context, url, json, key, e);
            throw e;
        }
    }

    private static void reportField(Context context, String url, JSONObject json, String key, JSONException e) {
        Map<String, String> data = new HashMap<>();
        data.put("url", url);
        data.put("pole", key);
        // The whole answer is sent, so the report shows what arrived in place of the field.
        data.put("odpowiedź", json.toString());
        SentryUtils.logSentryHttpError(context, e, "JSON", "Brak pola w odpowiedzi", data);
    }
}
