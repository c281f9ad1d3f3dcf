/*
 * Persists three values as JSON strings in one private preferences file: each public pair
 * serialises with Gson through save and parses back through read. The init info and country list
 * use the application context from BasicConfig, while the login pair uses the context passed in.
 * Either way, the same file is named.
 */
package com.pelridor.xchat_core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.pelridor.xchat_core.initial.InitInfo;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.List;

/**
 * What the app keeps between starts: the start-up information from the server, the IM login and
 * the list of countries shown apart. Kept in the app's preferences as JSON.
 */
public final class DemoCache {
    private static final String NAME = "demo_cache";
    private static final String KEY_INIT_INFO = "init_info";
    private static final String KEY_LOGIN_INFO = "login_info";
    private static final String KEY_COUNTRY = "country";
    private static final Gson gson = new Gson();

    private DemoCache() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static <T> T read(Context context, String key, java.lang.reflect.Type type) {
        String json = preferences(context).getString(key, null);
        // A missing key yields null rather than a default object.
        return json == null ? null : gson.<T>fromJson(json, type);
    }

    private static void save(Context context, String key, Object value) {
        // A null value writes a null string, which SharedPreferences treats as removing the key,
        // so a later read returns null; apply writes asynchronously.
        preferences(context).edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    public static InitInfo readInitInfo() {
        return read(BasicConfig.INSTANCE.getAppContext(), KEY_INIT_INFO, InitInfo.class);
    }

    public static void saveInitInfo(InitInfo initInfo) {
        save(BasicConfig.INSTANCE.getAppContext(), KEY_INIT_INFO, initInfo);
    }

    public static LoginInfo readLoginInfo(Context context) {
        return read(context, KEY_LOGIN_INFO, LoginInfo.class);
    }

    public static void saveLoginInfo(Context context, LoginInfo loginInfo) {
        save(context, KEY_LOGIN_INFO, loginInfo);
    }

    public static List<String> readCountry() {
        // The TypeToken keeps the List element type, which a plain class literal would lose to
        // erasure.
        return read(BasicConfig.INSTANCE.getAppContext(), KEY_COUNTRY, new TypeToken<List<String>>() {}.getType());
    }

    public static void saveCountry(List<String> countries) {
        save(BasicConfig.INSTANCE.getAppContext(), KEY_COUNTRY, countries);
    }
}
