package com.pelridor.xchat_framework.util.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.LanguageType;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.Locale;

/**
 * The app's language: the user's choice (stored as "userLanguage") or else the system language
 * when the app offers it, else English. Applying it sets the locale of a context's resources.
 */
public class LanguageHelper {

    public static final String KEY_USER_LANGUAGE = "userLanguage";

    /** For callers that reach the helpers through the companion. */
    public static final LanguageHelper Companion = new LanguageHelper();

    public static LanguageType parseLanguage(String code) {
        for (LanguageType type : LanguageType.values()) {
            if (type.typeKey.equalsIgnoreCase(code)) {
                return type;
            }
        }
        return LanguageType.EN;
    }

    /** The system language when the app offers it, else English. */
    public static LanguageType getDefaultLanguageType() {
        String system = Resources.getSystem().getConfiguration().locale.getLanguage();
        for (LanguageType type : LanguageType.values()) {
            if (type.typeKey.equalsIgnoreCase(system)) {
                return type;
            }
        }
        return LanguageType.EN;
    }

    public static LanguageType getLanguageType() {
        Context context = BasicConfig.INSTANCE.getAppContext();
        String code = context == null ? "" : (String) SharedPreferencesUtils.get(context, KEY_USER_LANGUAGE, "");
        return TextUtils.isEmpty(code) ? getDefaultLanguageType() : parseLanguage(code);
    }

    public static Locale getLocale() {
        return new Locale(getLanguageType().typeKey);
    }

    public static Locale getCurrentLocale() {
        return getLocale();
    }

    public static void applyLanguage(Context context) {
        applyLanguage(context, getLanguageType());
    }

    public static void applyLanguage(Context context, LanguageType type) {
        Locale locale = new Locale(type.typeKey);
        Locale.setDefault(locale);
        AppConfig.language = type.typeKey;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Whether the app's language is written right to left (Arabic, Persian, Urdu). Such languages
     * also get the alternate ("A") texts and pictures the server sends.
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(getLocale()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isArabic() {
        return isRtl();
    }

    public static boolean isAltLanguage() {
        return isRtl();
    }
}
