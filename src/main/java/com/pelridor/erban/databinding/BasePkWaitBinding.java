/*
 * Abstract base for the PK waiting list binding, exposing a wait container, an empty-state
 * TextView and the RecyclerView as final fields. The constructor only forwards the ViewDataBinding
 * arguments and stores the three views.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BasePkWaitBinding extends ViewDataBinding {
    public final LinearLayout llWait;
    public final TextView noPkWaitData;
    public final RecyclerView rvPkWait;

    protected BasePkWaitBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llWait2, TextView noPkWaitData2, RecyclerView rvPkWait2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llWait = llWait2;
        this.noPkWaitData = noPkWaitData2;
        this.rvPkWait = rvPkWait2;
    }
}
