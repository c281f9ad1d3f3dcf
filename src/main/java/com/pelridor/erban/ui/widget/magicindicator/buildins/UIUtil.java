package com.pelridor.erban.ui.widget.magicindicator.buildins;

import android.content.Context;

/**
 * Size helpers for the indicator views and their callers.
 */
public final class UIUtil {

    private UIUtil() {
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
