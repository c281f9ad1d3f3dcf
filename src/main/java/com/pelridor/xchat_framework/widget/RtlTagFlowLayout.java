package com.pelridor.xchat_framework.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * The app's tag flow layout (lines follow the layout direction).
 */
public class RtlTagFlowLayout extends TagFlowLayout {
    public RtlTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
