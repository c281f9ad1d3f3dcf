/*
 * Every method is static, and each pixel result comes from the density and size fields of
 * whichever DisplayMetrics that method reads.
 */
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Random;

/**
 * Screen sizes and dp conversion. The calls without a context use the system display metrics.
 */
public class ScreenUtil {

    private static final Random random = new Random();

    /**
     * System resources give the device's metrics, not those of an app context or its
     * configuration.
     */
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dipValue * metrics().density + 0.5f);
    }

    public static float dpToPixel(float dp) {
        return dp * metrics().density;
    }

    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return metrics().heightPixels;
    }

    /**
     * Follows the given context's resources, which may differ from the system metrics above.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A random value from 0 (inclusive) to max (exclusive).
     */
    public static float getRandomFloat(int max) {
        return random.nextFloat() * max;
    }

    public static boolean isBrandXiaoMi() {
        // Matches either the brand or the manufacturer field, ignoring case.
        return "xiaomi".equalsIgnoreCase(Build.BRAND) || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
