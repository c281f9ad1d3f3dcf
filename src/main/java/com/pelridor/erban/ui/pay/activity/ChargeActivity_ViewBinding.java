/*
 * Wires ChargeActivity's fields to its layout. The constructor looks up the head image, name, gold
 * text and recycler view in the given source view, and loads the title from string resources.
 * unbind clears those view fields and may run only once per binding.
 */
package com.pelridor.erban.ui.pay.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.R;

public class ChargeActivity_ViewBinding implements Unbinder {
    private ChargeActivity target;

    public ChargeActivity_ViewBinding(ChargeActivity target, View source) {
        this.target = target;

        target.mCiv_head = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'mCiv_head'", RoundedImageView.class);
        target.mTv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTv_name'", TextView.class);
        target.mTv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTv_gold'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The title is a plain string resource, not a view, so unbind leaves it in place.
        target.activityTitle = source.getContext().getResources().getString(R.string.charge);
    }

    @Override
    public void unbind() {
        ChargeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind hit the IllegalStateException
        // above.
        this.target = null;

        target.mCiv_head = null;
        target.mTv_name = null;
        target.mTv_gold = null;
        target.mRecyclerView = null;
    }
}
