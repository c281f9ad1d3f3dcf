package com.netease.nim.uikit.common.util.storage;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folder (external when there is one), or a folder inside it.
 */
public class StorageUtil {

    public static File getRootCacheFile(Context context, String child) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File file = child == null ? root : new File(root, child);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
