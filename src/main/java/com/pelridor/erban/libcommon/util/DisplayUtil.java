/*
 * Converts dp values to pixels using the density of the default display, which is cached in a
 * static field.
 */
package com.pelridor.erban.libcommon.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

@Deprecated
public class DisplayUtil {

    private static Display display;

    /**
     * 根据手机的分辨率从dp的单位转成为px(像素)
     */
    public static int dpToPx(Context context, int dpValue) {
        // The display is fetched only once, so the first call needs a non-null context; later
        // calls may pass null.
        if (display == null && context != null) {
            display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Adding 0.5 before truncation rounds to nearest, e.g. 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28 px.
        return (int) (dpValue * dm.density + 0.5f);
    }
}
