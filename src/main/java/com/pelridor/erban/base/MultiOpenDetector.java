package com.pelridor.erban.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.pelridor.xchat_framework.util.config.BasicConfig;

/**
 * Tells whether the app runs inside a cloning ("multi-open") host: such a host runs the app under
 * its own user id, which then belongs to other packages too, or keeps the app's data outside the
 * app's own data folder.
 */
public class MultiOpenDetector {
    private static final MultiOpenDetector INSTANCE = new MultiOpenDetector();

    public static MultiOpenDetector getInstance() {
        return INSTANCE;
    }

    public boolean isMultiOpen() {
        Context context = BasicConfig.INSTANCE.getAppContext();
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        String[] packages = pm.getPackagesForUid(Process.myUid());
        if (packages != null) {
            for (String name : packages) {
                if (!context.getPackageName().equals(name)) {
                    return true;
                }
            }
        }
        String dataDir = context.getApplicationInfo().dataDir;
        return dataDir != null && !dataDir.contains(context.getPackageName());
    }
}
