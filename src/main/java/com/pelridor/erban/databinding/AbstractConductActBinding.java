/*
 * Declares the four public views and the ConductActDetailVo slot that ConductActBinding fills,
 * assigning each view once from views the subclass has already resolved.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.home.ConductActDetailVo;

public abstract class AbstractConductActBinding extends ViewDataBinding {
    public final LinearLayout llRoot;
    public final RelativeLayout rlItem;
    public final DrawableTextView typeView;
    public final TextView stateText;
    /**
     * Written only by ConductActBinding.setConductActDetail and read by its executeBindings; this
     * type declares no setter, so code holding only this type must go through setVariable.
     */
    protected ConductActDetailVo mConductActDetail;

    protected AbstractConductActBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout llRoot, RelativeLayout rlItem, DrawableTextView typeView, TextView stateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llRoot = llRoot;
        this.rlItem = rlItem;
        this.typeView = typeView;
        this.stateText = stateText;
    }
}
