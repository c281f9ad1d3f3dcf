package com.pelridor.erban.libcommon.net.rxnet.util;

import android.util.Log;

public class RxNetLog {

    public static boolean debugEnabled;

    public static void logDebug(String format, Object... args) {
        if (debugEnabled) {
            Log.d("RxNet_LOG", String.format(format, args));
        }
    }

    public static void logError(String format, Object... args) {
        if (debugEnabled) {
            Log.e("RxNet_LOG", String.format(format, args));
        }
    }


}
