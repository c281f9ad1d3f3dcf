/*
 * Abstract base for a layout pairing a TitleBar with a RecyclerView; the constructor forwards the
 * ViewDataBinding arguments and keeps both views in final fields, taking the RecyclerView before
 * the TitleBar.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.base.TitleBar;

public abstract class BaseTitleRecyclerBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final TitleBar titleBar;

    protected BaseTitleRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView2, TitleBar titleBar2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView2;
        this.titleBar = titleBar2;
    }
}
