package com.pelridor.xchat_framework.util.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Process-wide basics: the application context and whether this is a debuggable build. Set by
 * the Application at start.
 */
public enum BasicConfig {
    INSTANCE;

    /** Same as isDebuggable(), for callers that read a field. */
    public static boolean isDebug;

    private Context appContext;
    private boolean debuggable;

    public void setAppContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        debuggable = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        isDebug = debuggable;
    }

    public Context getAppContext() {
        return appContext;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
