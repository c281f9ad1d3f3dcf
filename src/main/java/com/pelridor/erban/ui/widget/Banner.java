package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jude.rollviewpager.RollPagerView;

/**
 * The rolling banner of the home, country and wallet screens.
 */
public class Banner extends RollPagerView {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
