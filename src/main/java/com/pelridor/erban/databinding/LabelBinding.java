/*
 * Holds the single ShapeTextView of a label layout and a bindable label string for a concrete
 * subclass to read when binding. The protected constructor receives the view already resolved.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;

public abstract class LabelBinding extends ViewDataBinding {

    @NonNull
    public final ShapeTextView labelView;

    @Bindable
    protected String label;

    protected LabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ShapeTextView labelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelView = labelView;
    }
}
