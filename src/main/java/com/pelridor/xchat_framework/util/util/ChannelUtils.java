/*
 * Both methods ask the PackageManager about this app's own package and fall back to fixed values
 * when the lookup fails, so neither returns null.
 */
package com.pelridor.xchat_framework.util.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel (meta-data "CHANNEL" of the application, "official" without it) and
 * the app's version.
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // When CHANNEL is absent or has no value, the method falls through to "official".
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                // String.valueOf turns a non-string meta-data value into text; for example, a
                // manifest number read back as the Integer 1001 becomes "1001".
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through
        }
        return "official";
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // The fully qualified name is needed because the nested PackageInfo class shadows the
            // platform class here.
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new PackageInfo(info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers still get an object; an empty name and a code of 0 mark a failed lookup.
            return new PackageInfo("", 0);
        }
    }

    public static class PackageInfo {
        private final String versionName;
        private final int versionCode;

        PackageInfo(String versionName, int versionCode) {
            // A null versionName becomes "", so getVersionName never returns null.
            this.versionName = versionName == null ? "" : versionName;
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
