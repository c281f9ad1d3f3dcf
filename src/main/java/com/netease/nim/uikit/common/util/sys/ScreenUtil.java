package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.Random;

/**
 * Screen size and dp conversion, from the application's display metrics.
 */
public class ScreenUtil {

    private static final Random random = new Random();

    private static DisplayMetrics metrics() {
        return BasicConfig.INSTANCE.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static float dpToPixel(float dp) {
        return dp * metrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return metrics().heightPixels;
    }

    public static boolean isBrandXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.BRAND) || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** A random value from 0 (inclusive) to bound (exclusive). */
    public static float getRandomFloat(float bound) {
        return random.nextFloat() * bound;
    }
}
