/*
 * Binds the title bar, tab indicator and view pager of DynamicNoticeActivity and clears them in
 * unbind. The imported R is the com.lions.mobile one, which provides rl_title, so the other two
 * ids are qualified with the erban R.
 */
package com.pelridor.erban.dynamic.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lions.mobile.R;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;

public class DynamicNoticeActivity_ViewBinding implements Unbinder {

    private DynamicNoticeActivity target;

    public DynamicNoticeActivity_ViewBinding(DynamicNoticeActivity target, View source) {
        this.target = target;
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        target.indicator = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.square_indicator, "field 'indicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.square_viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        DynamicNoticeActivity target = this.target;
        // Guards against a second unbind after the target reference has already been released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rl_title = null;
        target.indicator = null;
        target.viewPager = null;
    }
}
