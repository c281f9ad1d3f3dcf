/*
 * Writes one boolean under the key frist_qq to a private preferences file through the application
 * context; apply saves it asynchronously, and no method here reads it back.
 */
package com.pelridor.xchat_core;

import android.content.Context;

import com.pelridor.xchat_framework.util.config.BasicConfig;

/**
 * Flags of the app kept in its preferences.
 */
public final class PreferencesUtils {
    private static final String NAME = "xchat_core_preferences";

    private PreferencesUtils() {
    }

    public static void setFristQQ(boolean first) {
        BasicConfig.INSTANCE.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("frist_qq", first).apply();
    }
}
