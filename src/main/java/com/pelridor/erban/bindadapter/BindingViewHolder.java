package com.pelridor.erban.bindadapter;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;

/**
 * Holder of a BaseAdapter row: its binding is the one BaseAdapter stored on the row's view.
 */
public class BindingViewHolder extends BaseViewHolder {

    public BindingViewHolder(View view) {
        super(view);
    }

    /** Null when the row was not inflated from a data-binding layout. */
    public ViewDataBinding getBinding() {
        return (ViewDataBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
    }
}
