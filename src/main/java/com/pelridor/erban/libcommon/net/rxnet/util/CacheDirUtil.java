/*
 * Picks a cache directory path for a Context, preferring the app's external cache directory and
 * falling back to the internal one.
 */
package com.pelridor.erban.libcommon.net.rxnet.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 目录生成相关
 */
public class CacheDirUtil {
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getCacheDirectory(final Context context) {
        File internalCacheDir = context.getCacheDir();
        File externalCacheDir = context.getExternalCacheDir();
        // The external directory is used only when it is non-null and storage reports
        // MEDIA_MOUNTED; a read-only mount also falls back to internal.
        if (externalCacheDir == null) {
            return internalCacheDir.getAbsolutePath();
        }
        if (isExternalStorageMounted()) {
            return externalCacheDir.getAbsolutePath();
        }
        return internalCacheDir.getAbsolutePath();
    }
}
