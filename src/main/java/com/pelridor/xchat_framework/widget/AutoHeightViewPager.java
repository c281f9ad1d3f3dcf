package com.pelridor.xchat_framework.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pelridor.erban.ui.widget.SuperViewPager;

/**
 * A ViewPager as tall as its tallest page (the app's SuperViewPager under this name).
 */
public class AutoHeightViewPager extends SuperViewPager {
    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
