package com.pelridor.erban.libcommon.swipeactivity;

import android.content.Context;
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

    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) return;

        if ("HUAWEI".equals(Build.MANUFACTURER)) {
            try {
                Class<?> clz_gesture_manager = Class.forName("android.gestureboost.GestureBoostManager");
                Field field_mInputMethodManager = clz_gesture_manager.getDeclaredField("sGestureBoostManager");
                field_mInputMethodManager.setAccessible(true);
                Field field_mContext = clz_gesture_manager.getDeclaredField("mContext");
                field_mContext.setAccessible(true);
                Object mInputMethodManager = field_mInputMethodManager.get(null);
                if (mInputMethodManager != null) {
                    field_mContext.set(mInputMethodManager, destContext);
                }
            } catch (Exception ignored) {

            }
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if (newBase != null) {
            LanguageHelper.applyLanguage(newBase);
        } else {
            LanguageHelper.applyLanguage(this);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        super.setContentView(layoutResId);
        setStatusBar();
    }

    protected void setStatusBar() {
        StatusBarUtil.setStatusBarColor(this, 0, null);
    }

}
