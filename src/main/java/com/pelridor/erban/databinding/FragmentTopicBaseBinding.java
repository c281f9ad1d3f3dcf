/*
 * Abstract holder for a fragment layout with an app bar, a collapsing toolbar, a shaped topic
 * container, two RecyclerViews and a SuperViewPager. A subclass passes the resolved views to the
 * protected constructor, which stores each one in a public final field; this class declares no
 * data variable.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.pelridor.erban.ui.widget.SuperViewPager;

public abstract class FragmentTopicBaseBinding extends ViewDataBinding {
    public final CollapsingToolbarLayout ctlLayout;
    public final SuperViewPager roomViewPager;
    public final RecyclerView rvNotice;
    public final RecyclerView rvTab;
    public final ShapeRelativeLayout srlTopic;
    public final AppBarLayout toolbarLayout;

    /**
     * The two RecyclerView arguments are told apart only by position: the first becomes rvNotice
     * and the second rvTab.
     */
    protected FragmentTopicBaseBinding(Object obj, View view, int localFieldCount, CollapsingToolbarLayout collapsingToolbarLayout, SuperViewPager superViewPager, RecyclerView recyclerView, RecyclerView recyclerView2, ShapeRelativeLayout shapeRelativeLayout, AppBarLayout appBarLayout) {
        super(obj, view, localFieldCount);
        this.ctlLayout = collapsingToolbarLayout;
        this.roomViewPager = superViewPager;
        this.rvNotice = recyclerView;
        this.rvTab = recyclerView2;
        this.srlTopic = shapeRelativeLayout;
        this.toolbarLayout = appBarLayout;
    }
}
