// Stand-in for EasyPhotos (com.huantansheng.easyphotos): system measures.
package com.huantansheng.easyphotos.utils.system;

import android.content.Context;

public final class SystemUtils {

    private static final SystemUtils INSTANCE = new SystemUtils();

    private SystemUtils() {
    }

    public static SystemUtils getInstance() {
        return INSTANCE;
    }

    /** The status bar's height from the system's dimension, 0 when the system has none. */
    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
