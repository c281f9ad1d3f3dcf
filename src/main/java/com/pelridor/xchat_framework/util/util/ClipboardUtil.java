/*
 * Puts text on the system clipboard as a plain-text primary clip, labelled "text"; copy simply
 * forwards to copyText.
 */
package com.pelridor.xchat_framework.util.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    public static void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // When the clipboard service is unavailable, nothing is copied and no error is raised.
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copy(Context context, String text) {
        copyText(context, text);
    }
}
