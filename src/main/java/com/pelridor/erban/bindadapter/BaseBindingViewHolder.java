/*
 * Holds the binding of a row's item view, looked up once when the holder is created so that every
 * later bind reuses it.
 */
package com.pelridor.erban.bindadapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BaseBindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private final T binding;

    public BaseBindingViewHolder(View itemView) {
        super(itemView);
        // Runs once per holder, and holders are reused across rows.
        binding = DataBindingUtil.bind(itemView);
    }

    public T getBinding() {
        return binding;
    }
}
