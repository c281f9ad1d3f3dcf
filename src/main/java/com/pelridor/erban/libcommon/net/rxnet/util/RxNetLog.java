/*
 * Writes debug and error messages under one log tag, gated by a single global switch.
 */
package com.pelridor.erban.libcommon.net.rxnet.util;

import android.util.Log;

public class RxNetLog {

    /**
     * Defaults to false, and while it is false both methods return without formatting anything.
     */
    public static boolean debugEnabled;

    public static void logDebug(String format, Object... args) {
        if (debugEnabled) {
            Log.d("RxNet_LOG", String.format(format, args));
        }
    }

    public static void logError(String format, Object... args) {
        if (debugEnabled) {
            String message;
            try {
                // If the placeholders and args don't match, the raw format string is logged
                // instead; logDebug has no such guard.
                message = String.format(format, args);
            } catch (RuntimeException e) {
                message = String.valueOf(format);
            }
            Log.e("RxNet_LOG", message);
        }
    }


}
