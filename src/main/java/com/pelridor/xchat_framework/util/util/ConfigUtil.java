package com.pelridor.xchat_framework.util.util;

/**
 * Locale-dependent choices of the screens. Every predicate here but isDefaultLocale is the same
 * one: whether the app's language is right to left (LanguageHelper.isRtl()), in which case
 * layouts mirror and the alternate ("A") texts and pictures are shown.
 */
public class ConfigUtil {

    public static final ConfigUtil INSTANCE = new ConfigUtil();
    public static final ConfigUtil Companion = INSTANCE;
    public static final LocaleHelper localeHelper = LocaleHelper.INSTANCE;

    public static boolean isRtl() {
        return LanguageHelper.isRtl();
    }

    public static boolean isArabic() {
        return isRtl();
    }

    public static boolean isChinese() {
        return isRtl();
    }

    public static boolean isOverseas() {
        return isRtl();
    }

    public static boolean isAltLanguage() {
        return isRtl();
    }

    public static boolean useAlternateAssets() {
        return isRtl();
    }

    public static boolean isVariantA() {
        return isRtl();
    }

    public static boolean useAlternateContent() {
        return isRtl();
    }

    public static class LocaleHelper {

        public static final LocaleHelper INSTANCE = new LocaleHelper();
        public static final LocaleHelper Companion = INSTANCE;
        public static final LocaleHelper companion = INSTANCE;

        public static boolean isRtl() {
            return LanguageHelper.isRtl();
        }

        public static boolean isRtlLocale() {
            return isRtl();
        }

        public static boolean isArabic() {
            return isRtl();
        }

        public static boolean isAlternate() {
            return isRtl();
        }

        public static boolean isAltLocale() {
            return isRtl();
        }

        public static boolean isAlternateLocale() {
            return isRtl();
        }

        public static boolean isLocaleActive() {
            return isRtl();
        }

        public static boolean isChinese() {
            return isRtl();
        }

        public static boolean isZh() {
            return isRtl();
        }

        public static boolean isChineseLocale() {
            return isRtl();
        }

        /** The app's language is left to right: the default texts and pictures are shown. */
        public static boolean isDefaultLocale() {
            return !isRtl();
        }

        public static boolean isEnabled() {
            return isRtl();
        }

        public static boolean isOverseas() {
            return isRtl();
        }

        public static boolean useAlternateAssets() {
            return isRtl();
        }

        public static boolean useAlternateName() {
            return isRtl();
        }
    }
}
