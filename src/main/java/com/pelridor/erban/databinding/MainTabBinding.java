/*
 * Gives typed access to a main tab screen: a title view, a MagicIndicator, an RtlViewPager and the
 * root RelativeLayout. The protected constructor stores each of these once, from views that a
 * concrete subclass resolves. The clickListener field is bindable, so layout expressions can refer
 * to it.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;
import com.pelridor.xchat_framework.widget.RtlViewPager;

public abstract class MainTabBinding extends ViewDataBinding {

    @NonNull
    public final View layoutTitle;

    @NonNull
    public final MagicIndicator mainIndicator;

    @NonNull
    public final RtlViewPager mainViewpager;

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Protected, so it is written only through a subclass setter.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    protected MainTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View layoutTitle, MagicIndicator mainIndicator, RtlViewPager mainViewpager, RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutTitle = layoutTitle;
        this.mainIndicator = mainIndicator;
        this.mainViewpager = mainViewpager;
        this.rootLayout = rootLayout;
    }
}
