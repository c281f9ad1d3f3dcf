/*
 * Connects DynamicTopicActivity's four view fields to the views with matching ids under a given
 * root view, and clears them again on unbind.
 */
package com.pelridor.erban.dynamic.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lions.mobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DynamicTopicActivity_ViewBinding implements Unbinder {

    private DynamicTopicActivity target;

    /**
     * Each lookup requires the view to exist and to have the stated type; the quoted field name
     * identifies the field when a lookup fails.
     */
    public DynamicTopicActivity_ViewBinding(DynamicTopicActivity target, View source) {
        this.target = target;

        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        target.rv_content1 = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.rv_content1, "field 'rv_content1'", RecyclerView.class);
        target.rv_content2 = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.rv_content2, "field 'rv_content2'", RecyclerView.class);
        target.srl_refresh = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.srl_refresh, "field 'srl_refresh'", SmartRefreshLayout.class);
    }

    /**
     * unbind can run only once: a second call finds target null and throws. The fields are nulled
     * so the activity stops holding the views.
     */
    @Override
    public void unbind() {
        DynamicTopicActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rl_title = null;
        target.rv_content1 = null;
        target.rv_content2 = null;
        target.srl_refresh = null;
    }

}
