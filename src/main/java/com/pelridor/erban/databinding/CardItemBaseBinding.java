/*
 * Holds the item container, card view and title text of a card item layout as public fields, so
 * subclasses and callers can reach them.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView titleText;

    /**
     * Subclasses pass in views they have already looked up; the base ViewDataBinding receives the
     * component, root and observable field count.
     */
    protected CardItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  LinearLayout itemLayout,
                                  CardView cardView,
                                  TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemLayout = itemLayout;
        this.cardView = cardView;
        this.titleText = titleText;
    }
}
