/*
 * Holds a tab item's icon and ShapeRelativeLayout container as public fields, plus the TabInfo a
 * subclass binds.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.pelridor.xchat_core.home.TabInfo;

public abstract class TabItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ShapeRelativeLayout tabLayout;
    // variables
    protected TabInfo tabInfo;

    /**
     * Subclasses pass the icon first and the tab layout second.
     */
    protected TabItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView iconView
            , ShapeRelativeLayout tabLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.tabLayout = tabLayout;
    }
}
