/*
 * Abstract base holding three final view references for a title list layout: a title View, a
 * LinearLayout of items and the RelativeLayout root. It has no variables; the constructor forwards
 * its first three arguments to ViewDataBinding and stores the views.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class TitleListBaseBinding extends ViewDataBinding {

    // views
    public final View titleView;
    public final LinearLayout itemLayout;
    public final RelativeLayout layoutTitleRoot;

    protected TitleListBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final View titleView, final LinearLayout itemLayout, final RelativeLayout layoutTitleRoot) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.itemLayout = itemLayout;
        this.layoutTitleRoot = layoutTitleRoot;
    }

}
