/*
 * Base RecyclerView adapter for data-bound rows. Subclasses supply one layout id and a per-row
 * setPresenter hook. Every row is inflated from that layout and wrapped in a
 * BaseBindingViewHolder. On bind, the item at the position goes into binding variable BR_id before
 * the hook runs. Each list method changes mDataList directly and then calls notifyDataSetChanged,
 * so every change rebinds all visible rows.
 */
package com.pelridor.erban.bindadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Function: databinding_normalrv 基类
 */
public abstract class RVBindingAdapter<T> extends RecyclerView.Adapter<BaseBindingViewHolder<?>> {
    protected List<T> mDataList = new ArrayList<T>();
    private final int BR_id;
    protected Context context;

    public RVBindingAdapter(Context context, int br) {
        // Delegates with a fresh empty list.
        this(context, br, new ArrayList<T>());
        this.context = context;
    }

    public RVBindingAdapter(Context context, int br, List<T> dataList) {
        this.context = context;
        BR_id = br;
        // The caller's list is kept itself, not copied, so the caller's later changes reach the
        // screen only after some notify call.
        mDataList = dataList;
    }

    public void add(T object) {
        mDataList.add(object);
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> collection) {
        mDataList.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Returns the item at an index, and throws IndexOutOfBoundsException outside 0 to size minus
     * 1.
     */
    public T getPosition(int position) {
        return mDataList.get(position);
    }

    /**
     * Returns the live backing list, so edits made through it need a notify call to show.
     */
    public List<T> getmDataList() {
        return mDataList;
    }

    /**
     * Removes by index. An int argument picks this overload over remove(T).
     */
    public void remove(int object) {
        mDataList.remove(object);
        notifyDataSetChanged();
    }

    /**
     * 更新position的内容
     */
    public void set(int position, T object) {
        mDataList.set(position, object);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place, which keeps the same list object any caller holds.
     */
    public void setDataList(Collection<T> collection) {
        mDataList.clear();
        mDataList.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    @CallSuper
    public void onBindViewHolder(@NonNull final BaseBindingViewHolder<?> baseBindingViewHolder, final int position) {
        // setVariable returns false, and nothing is shown, when the layout declares no variable
        // with BR_id.
        baseBindingViewHolder.getBinding().setVariable(BR_id, mDataList.get(position));
        baseBindingViewHolder.getBinding().executePendingBindings();
        // The hook runs after the flush, so a subclass can adjust views over what the binding set.
        // Overrides must call super because of @CallSuper.
        setPresenter(baseBindingViewHolder, position);
    }


    @NonNull
    @Override
    public BaseBindingViewHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attach lets RecyclerView add the view itself. viewType is ignored, so
        // every row uses getLayoutId().
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(),parent,false);
        BaseBindingViewHolder baseBindingViewHolder = new BaseBindingViewHolder<ViewDataBinding>(view);
        return baseBindingViewHolder;
    }

    public void add(int position, T object) {
        mDataList.add(position, object);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to the object. If none matches, the list is unchanged but
     * the rows are still refreshed.
     */
    public void remove(T object) {
        mDataList.remove(object);
        notifyDataSetChanged();
    }


    public abstract int getLayoutId();


    public abstract void setPresenter(BaseBindingViewHolder<?> baseBindingViewHolder, int position);

}
