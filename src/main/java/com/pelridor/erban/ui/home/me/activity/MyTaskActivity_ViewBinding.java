/*
 * Fills the five view fields of MyTaskActivity from the inflated layout and clears them again. The
 * constructor looks up each view by id with findRequiredViewAsType, which throws when a view is
 * missing or has the wrong type. unbind nulls the fields and the stored target, so calling it a
 * second time throws IllegalStateException.
 */
package com.pelridor.erban.ui.home.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelridor.erban.R;

public class MyTaskActivity_ViewBinding implements Unbinder {
    private MyTaskActivity target;

    public MyTaskActivity_ViewBinding(MyTaskActivity target, View source) {
        this.target = target;

        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_task_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        target.rvDayTask = Utils.findRequiredViewAsType(source, R.id.rv_task_list, "field 'rvDayTask'", RecyclerView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // This id comes from a different R class than the other four, so the layout must contain a
        // view with that module's id.
        target.tvTitle = Utils.findRequiredViewAsType(source, com.lions.mobile.R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        MyTaskActivity target = this.target;
        // The target is nulled before the fields, so any later unbind call fails here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srlRefresh = null;
        target.ll = null;
        target.rvDayTask = null;
        target.ivBack = null;
        target.tvTitle = null;
    }
}
