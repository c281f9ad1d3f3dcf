/*
 * Binds the dialog's ViewPager field from the inflated view and clears it on unbind. A second
 * unbind throws IllegalStateException, because target is nulled after the first.
 */
package com.pelridor.erban.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class RoomContributionDialog_ViewBinding implements Unbinder {
    private RoomContributionDialog target;

    @UiThread
    public RoomContributionDialog_ViewBinding(RoomContributionDialog target, View source) {
        this.target = target;

        // A required lookup that fails if vp_room_contribute is missing from the layout.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_room_contribute, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomContributionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
    }
}
