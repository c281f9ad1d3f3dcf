/*
 * Binds the four annotated views. The constructor looks each one up by id in the source view and
 * assigns it to the fragment, and ButterKnife throws if an id is missing or has the wrong type.
 * unbind nulls the same fields.
 */
package com.pelridor.erban.dynamic.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelridor.erban.R;

public class DynamicTopicFragment_ViewBinding implements Unbinder {
    private DynamicTopicFragment target;

    public DynamicTopicFragment_ViewBinding(DynamicTopicFragment target, View source) {
        this.target = target;

        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SmartRefreshLayout.class);
        target.view_start = Utils.findRequiredView(source, R.id.view_start, "field 'view_start'");
        target.view_end = Utils.findRequiredView(source, R.id.view_end, "field 'view_end'");
    }

    @Override
    public void unbind() {
        DynamicTopicFragment target = this.target;
        // Clearing target before the fields are nulled makes a second unbind call throw instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContent = null;
        target.srl_refresh = null;
        target.view_start = null;
        target.view_end = null;
    }
}
