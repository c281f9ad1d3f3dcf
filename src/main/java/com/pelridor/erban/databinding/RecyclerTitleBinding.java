/*
 * Holds a RecyclerView and a TitleBar for a titled list screen, plus a bindable click listener for
 * layout expressions. A concrete subclass hands both views to the protected constructor, which
 * keeps them in final public fields.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.base.TitleBar;

public abstract class RecyclerTitleBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TitleBar titleBar;

    @Bindable
    protected View.OnClickListener clickListener;

    protected RecyclerTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }
}
