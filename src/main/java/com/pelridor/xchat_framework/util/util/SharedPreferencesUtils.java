/*
 * Reads and writes the private preferences file "share_data". put picks the editor method from the
 * runtime type of the value, and get picks the getter from the type of the default. A key must
 * therefore be read with a default of the same type it was written with.
 */
package com.pelridor.xchat_framework.util.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed get/put on the app's shared preferences: the type of the default (or of the value put)
 * decides how the value is stored and read.
 */
public class SharedPreferencesUtils {

    public static final String FILE_NAME = "share_data";

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, such as Double or Short, is stored as its String.valueOf text, and a
            // null value as "null"; such keys must be read back with a String default.
            editor.putString(key, String.valueOf(value));
        }
        // apply commits to the in-memory preferences at once, so a following get sees the value
        // while the disk write finishes in the background.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A String or null default reads a string; any other default type, such as Double 1.5,
        // reads a string with "1.5" as the fallback.
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
