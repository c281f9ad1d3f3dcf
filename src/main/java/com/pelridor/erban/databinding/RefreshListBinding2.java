/*
 * Abstract base for a refreshable list layout. It holds a title view, a SmartRefreshLayout around
 * a RecyclerView, an empty-state view and text, a create layout and the root. TitleRefreshBinding
 * passes its mapped views in through the constructor and sets clickListener when setVariable
 * receives id 5.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelridor.erban.ui.widget.DrawableTextView;

public abstract class RefreshListBinding2 extends ViewDataBinding {
    public final DrawableTextView emptyView;
    /**
     * Typed as plain View, so whatever view sits in that slot is accepted.
     */
    public final View titleView;
    public final LinearLayout createLayout;
    public final RelativeLayout rootLayout;
    public final RecyclerView contentList;
    public final SmartRefreshLayout refreshLayout;
    public final TextView emptyText;
    /**
     * Assigned by TitleRefreshBinding.setClickListener; starts null.
     */
    protected View.OnClickListener clickListener;

    /**
     * Arguments are stored by position with no checks, so emptyView, emptyText and the two layouts
     * must be passed in this order.
     */
    protected RefreshListBinding2(Object _bindingComponent, View _root, int _localFieldCount, DrawableTextView emptyView, View titleView, LinearLayout createLayout, RelativeLayout rootLayout, RecyclerView contentList, SmartRefreshLayout refreshLayout, TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.titleView = titleView;
        this.createLayout = createLayout;
        this.rootLayout = rootLayout;
        this.contentList = contentList;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
    }
}
