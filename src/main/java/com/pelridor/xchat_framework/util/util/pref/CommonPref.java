/*
 * Keeps one process-wide settings object over the preferences SharedPreferencesUtils opens:
 * instance builds it on the first call and returns that same object afterwards, and getInt and
 * putInt read and write integer keys through it.
 */
package com.pelridor.xchat_framework.util.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

/**
 * Settings store of the app (the same preferences file SharedPreferencesUtils uses).
 */
public class CommonPref {

    private static CommonPref instance;
    private final SharedPreferences preferences;

    private CommonPref(Context context) {
        preferences = SharedPreferencesUtils.preferences(context);
    }

    public static synchronized CommonPref instance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, since the single instance
            // outlives any one screen; later calls ignore the context they pass.
            instance = new CommonPref(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
