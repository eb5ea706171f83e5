/*
 * Logs an error to the Android log and then sends it to Sentry, with a scope callback that fills
 * the tags and extras for the event. The exception overloads use captureException, and the text
 * overload uses captureMessage with errorText as the event message. The default path is tagged
 * type default, and the HTTP ones type http.
 */
package com.weldanor.utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import io.sentry.Scope;
import io.sentry.Sentry;

/**
 * Error reports through Sentry: the category is a tag, the message and the given data are extras.
 * Without a DSN Sentry sends nothing; the report is also written to the log.
 */
public class SentryUtils {

    private static final String TAG = "SENTRY";

    public static void logSentryDefaultError(Context context, Throwable e, String category, String message) {
        // No extras are added in this form.
        logSentryDefaultError(context, e, category, message, null);
    }

    public static void logSentryDefaultError(Context context, Throwable e, String category, String message,
            Map<String, String> extras) {
        Log.e(TAG, category + ": " + message, e);
        Sentry.captureException(e, scope -> fillScope(scope, context, "default", category, message, extras));
    }

    public static void logSentryHttpError(Context context, Throwable e, String category, String message,
            Map<String, String> extras) {
        Log.e(TAG, category + ": " + message + " " + extras, e);
        Sentry.captureException(e, scope -> fillScope(scope, context, "http", category, message, extras));
    }

    public static void logSentryHttpError(Context context, String errorText, String category, String message,
            Map<String, String> extras) {
        Log.e(TAG, category + ": " + message + " (" + errorText + ") " + extras);
        Sentry.captureMessage(errorText, scope -> fillScope(scope, context, "http", category, message, extras));
    }

    private static void fillScope(Scope scope, Context context, String type, String category, String message,
            Map<String, String> extras) {
        scope.setTag("type", type);
        scope.setTag("category", category);
        // Without a context the app tag is left out; the other tags and the message are still set.
        if (context != null) {
            scope.setTag("app", context.getPackageName());
        }
        scope.setExtra("message", message);
        // Each entry becomes its own extra next to message, so a key named message replaces it.
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                scope.setExtra(entry.getKey(), entry.getValue());
            }
        }
    }
}
