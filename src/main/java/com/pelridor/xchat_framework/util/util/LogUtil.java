/*
 * Thin wrappers over android.util.Log. The debug-level aliases forward to d, info and error write
 * at their own levels, and the one-argument forms use the fixed tag "LogUtil".
 */
package com.pelridor.xchat_framework.util.util;

import android.util.Log;

/**
 * Logcat output under a tag.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
