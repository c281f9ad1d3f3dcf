/*
 * Gathers twenty-five views of a LinearLayout-rooted layout. mapBindings fills slots 1 to 24 from
 * the id table and slot 0 with the root. The private constructor passes the twenty-four mapped
 * views to HomeProfileBinding in that superclass's parameter order and keeps the root privately.
 * No variables are bound, so the flag methods only record that an initial bind is pending and
 * clear it when executeBindings runs.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;

public class GiftCountryBinding extends HomeProfileBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root from slot 0; held only to clear its binding tag.
     */
    private final LinearLayout rootLayout;
    /**
     * -1 leaves every bit dirty until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        // The private constructor indexes bindings by these slot numbers, so changing a slot here
        // needs the matching cast there changed too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_gift, 1);
        sViewsWithIds.put(R.id.tv_gift_label, 2);
        sViewsWithIds.put(R.id.tv_gift_more, 3);
        sViewsWithIds.put(R.id.rl_gift_third, 4);
        sViewsWithIds.put(R.id.iv_third_gift, 5);
        sViewsWithIds.put(R.id.rl_gift_second, 6);
        sViewsWithIds.put(R.id.iv_second_gift_s, 7);
        sViewsWithIds.put(R.id.rl_gift_first, 8);
        sViewsWithIds.put(R.id.iv_first_gift, 9);
        sViewsWithIds.put(R.id.ll_country, 10);
        sViewsWithIds.put(R.id.tv_country_label, 11);
        sViewsWithIds.put(R.id.tv_more, 12);
        sViewsWithIds.put(R.id.rv_country_list, 13);
        sViewsWithIds.put(R.id.tv_broadcast_label, 14);
        sViewsWithIds.put(R.id.hot_head_broadcast, 15);
        sViewsWithIds.put(R.id.rl_broadcast, 16);
        sViewsWithIds.put(R.id.iv_more_b, 17);
        sViewsWithIds.put(R.id.ll_live_more, 18);
        sViewsWithIds.put(R.id.tv_activity_list, 19);
        sViewsWithIds.put(R.id.tv_live_more, 20);
        sViewsWithIds.put(R.id.ll_create, 21);
        sViewsWithIds.put(R.id.rv_actlive_list, 22);
        sViewsWithIds.put(R.id.rv_activity_list, 23);
        sViewsWithIds.put(R.id.tv_no_data, 24);
    }

    public GiftCountryBinding(DataBindingComponent bindingComponent, View root) {
        // 25 is the highest slot, 24, plus one for slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private GiftCountryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of numeric order to match the superclass parameters; for example
        // rv_country_list sits at slot 13 and goes in as (RecyclerView) bindings[13], while root
        // slot 0 is not passed at all. A view of another type at a slot makes its cast throw
        // ClassCastException.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[15], (CircleImageView) bindings[9], (ImageView) bindings[17], (CircleImageView) bindings[7], (CircleImageView) bindings[5], (RelativeLayout) bindings[10], (LinearLayout) bindings[21], (RelativeLayout) bindings[1], (LinearLayout) bindings[18], (RecyclerView) bindings[16], (RelativeLayout) bindings[8], (RelativeLayout) bindings[6], (RelativeLayout) bindings[4], (RecyclerView) bindings[23], (RecyclerView) bindings[22], (RecyclerView) bindings[13], (TextView) bindings[19], (TextView) bindings[14], (TextView) bindings[11], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[20], (TextView) bindings[12], (TextView) bindings[24]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 1 marks the single full-rebind flag.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and stores nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flags.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
