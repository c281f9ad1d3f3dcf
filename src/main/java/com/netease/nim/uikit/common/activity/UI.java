package com.netease.nim.uikit.common.activity;

import android.view.View;

import com.pelridor.erban.libcommon.swipeactivity.SwipeBackActivity;

/**
 * Base activity of the IM kit, under the app's own activities.
 */
public abstract class UI extends SwipeBackActivity {

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }
}
