/*
 * Looks up the four views named by the fragment's @BindView fields and stores them in those
 * fields, and unbind sets them to null. Each lookup is a required one, so a layout lacking one of
 * these ids fails during binding. unbind may run only once: it drops its target first, so a second
 * call throws IllegalStateException.
 */
package com.pelridor.erban.dynamic.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelridor.erban.R;

public class DynamicUserFragment_ViewBinding implements Unbinder {
    private DynamicUserFragment target;

    public DynamicUserFragment_ViewBinding(DynamicUserFragment target, View source) {
        this.target = target;
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SmartRefreshLayout.class);
        target.view_start = Utils.findRequiredView(source, R.id.view_start, "field 'view_start'");
        target.view_end = Utils.findRequiredView(source, R.id.view_end, "field 'view_end'");
    }

    @Override
    public void unbind() {
        DynamicUserFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.rvContent = null;
            target.srl_refresh = null;
            target.view_start = null;
            target.view_end = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
