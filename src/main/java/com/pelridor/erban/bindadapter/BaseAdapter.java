/*
 * Adapts BaseQuickAdapter to data binding. Each item view is inflated through DataBindingUtil with
 * its binding attached to the root view. The convert method then writes the row's item into the
 * binding variable whose id was given to the constructor, and flushes the binding at once.
 */
package com.pelridor.erban.bindadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.R;

public class BaseAdapter<T> extends BaseQuickAdapter<T, BindingViewHolder> {

    /**
     * Id of the binding variable that receives each item, as passed in by the caller.
     */
    private int brid;

    public BaseAdapter(int layoutResId, int brid) {
        super(layoutResId);
        this.brid = brid;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        // A null binding means the layout gave no data binding, so the row falls back to the
        // library's plain inflation and gets no tag.
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    @Override
    protected void convert(BindingViewHolder helper, T item) {
        ViewDataBinding binding = helper.getBinding();
        binding.setVariable(brid, item);
        // Flushing now applies the item before the recycled row is measured and drawn, instead of
        // on the next frame.
        binding.executePendingBindings();
    }
}
