/*
 * Static wrappers that pass a tag and message to android.util.Log at info, debug or error level,
 * the last also taking a throwable whose stack trace Log appends to the entry.
 */
package com.mimeno.cinderella.util;

import android.util.Log;

/**
 * android.util.Log with null messages allowed, printed as "null".
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
