/*
 * Base activity that applies the saved language before the base context is attached and again in
 * onCreate. It paints the status bar after a layout is set, and on destroy it runs a reflection
 * step for one device maker.
 */
package com.pelridor.erban.libcommon.swipeactivity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.pelridor.erban.libcommon.util.StatusBarUtil;
import com.pelridor.xchat_framework.util.util.LanguageHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.reflect.Field;

public class SwipeBackActivity extends RxAppCompatActivity {
    private SwipeBackHelper mHelper;

    public void setSwipeBackEnable(boolean enable) {
    }

    /**
     * Finds a system gesture class's static instance by reflection and replaces its stored context
     * with destContext. Any failure, such as the class being absent, is swallowed so that destroy
     * carries on.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) return;

        if ("HUAWEI".equals(Build.MANUFACTURER)) {
            try {
                Class<?> gestureBoostManagerClass = Class.forName("android.gestureboost.GestureBoostManager");
                Field instanceField = gestureBoostManagerClass.getDeclaredField("sGestureBoostManager");
                instanceField.setAccessible(true);
                Field contextField = gestureBoostManagerClass.getDeclaredField("mContext");
                contextField.setAccessible(true);
                Object gestureBoostManager = instanceField.get(null);
                if (gestureBoostManager != null) {
                    contextField.set(gestureBoostManager, destContext);
                }
            } catch (Exception ignored) {

            }
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // With a null newBase, the language is applied to this activity instead, but super still
        // receives newBase.
        if (newBase != null) {
            LanguageHelper.applyLanguage(newBase);
        } else {
            LanguageHelper.applyLanguage(this);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the language is set before the superclass's creation
        // work.
        LanguageHelper.applyLanguage(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fixInputMethodManagerLeak(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Only this int overload is overridden, so the View overloads of setContentView don't call
        // setStatusBar.
        super.setContentView(layoutResId);
        setStatusBar();
    }

    /**
     * Subclasses can override this to change the status bar; the default makes it transparent.
     */
    protected void setStatusBar() {
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT, null);
    }

}
