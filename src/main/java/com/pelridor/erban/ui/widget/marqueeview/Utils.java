/*
 * Static screen helpers: dp to pixel conversion, whether navigation keys take space on the
 * display, and the system navigation bar height.
 */
package com.pelridor.erban.ui.widget.marqueeview;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen measures for the room views and dialogs.
 */
public final class Utils {

    private Utils() {
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.75 is 8.25
        // and becomes 8.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** True when the screen keeps room for on-screen navigation keys below the app. */
    public static boolean hasSoftKeys(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // Either dimension counts, because the bar may sit below the app or beside it.
        return real.heightPixels - usable.heightPixels > 0 || real.widthPixels - usable.widthPixels > 0;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // This returns the system dimension whether or not a bar is shown, and 0 when the resource
        // does not exist.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
