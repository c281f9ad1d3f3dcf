/*
 * Each public method derives a tag from owner and a message from the format and args, then writes
 * at its Log level. A formatting failure falls back to the raw text instead of stopping the log
 * call.
 */
package com.pelridor.xchat_framework.util.util.log;

import android.util.Log;

/**
 * Logcat output; the tag is a string or the object that logs (its class name). Messages may be
 * String.format patterns followed by their arguments.
 */
public class AppLogger {

    private static String tag(Object owner) {
        if (owner instanceof String) {
            return (String) owner;
        }
        // A null owner uses "AppLogger"; any other object uses its simple class name, which is
        // empty for anonymous classes.
        return owner == null ? "AppLogger" : owner.getClass().getSimpleName();
    }

    private static String text(String format, Object... args) {
        if (args == null || args.length == 0 || format == null) {
            // Without args the pattern is logged unformatted, so "100%" appears as is; a null
            // format logs "null".
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            // A pattern that does not fit its args, such as "%d" given a String, logs the raw
            // pattern instead of throwing.
            return format;
        }
    }

    public static void debug(Object owner, String format, Object... args) {
        Log.d(tag(owner), text(format, args));
    }

    public static void log(Object owner, String format, Object... args) {
        Log.d(tag(owner), text(format, args));
    }

    public static void info(Object owner, String format, Object... args) {
        Log.i(tag(owner), text(format, args));
    }

    public static void warn(Object owner, String format, Object... args) {
        Log.w(tag(owner), text(format, args));
    }

    public static void error(Object owner, String msg) {
        // The error methods take msg verbatim and never format it.
        Log.e(tag(owner), String.valueOf(msg));
    }

    public static void error(Object owner, String msg, Throwable t) {
        Log.e(tag(owner), String.valueOf(msg), t);
    }

    public static void logException(Object owner, Throwable t) {
        Log.e(tag(owner), "exception", t);
    }
}
