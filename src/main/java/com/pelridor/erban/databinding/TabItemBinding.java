/*
 * Gives typed access to a tab layout's indicator, count label, drawable text and container, along
 * with a bindable CountedItem for a concrete subclass to read. The protected constructor takes the
 * views in a different order from the field declarations: text, layout, indicator, then count.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeView;
import com.pelridor.erban.ui.bean.CountedItem;
import com.pelridor.erban.ui.widget.DrawableTextView;

public abstract class TabItemBinding extends ViewDataBinding {

    @NonNull
    public final ShapeView indicatorView;

    @NonNull
    public final TextView countText;

    @NonNull
    public final DrawableTextView tabText;

    @NonNull
    public final ShapeRelativeLayout tabLayout;

    /**
     * Protected, so it is set only through subclass code.
     */
    @Bindable
    protected CountedItem tabItem;

    protected TabItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            DrawableTextView tabText, ShapeRelativeLayout tabLayout, ShapeView indicatorView, TextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicatorView = indicatorView;
        this.countText = countText;
        this.tabText = tabText;
        this.tabLayout = tabLayout;
    }
}
