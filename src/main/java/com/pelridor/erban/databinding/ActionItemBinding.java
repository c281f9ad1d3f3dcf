/*
 * Abstract data-binding base for a list row with an action button, avatar, highlighted name, phone
 * number text and a divider view. It declares no bindable variable and only exposes the views a
 * subclass passes in.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.HighlightTextView;

public abstract class ActionItemBinding extends ViewDataBinding {

    public final Button btnAction;

    public final RelativeLayout rlItem;

    public final CircleImageView ivUserPhoto;

    public final View viewLine;

    public final HighlightTextView tvHighlightName;

    public final TextView tvPhoneNo;
    /**
     * Being abstract, this runs only from a subclass constructor. That constructor must pass the
     * views already located in the inflated layout in exactly this parameter order.
     */
    protected ActionItemBinding(Object bindingComponent, View root, int localFieldCount,
                                Button btnAction, RelativeLayout rlItem, CircleImageView ivUserPhoto, View viewLine,
                                HighlightTextView tvHighlightName, TextView tvPhoneNo) {
        super(bindingComponent, root, localFieldCount);
        this.btnAction = btnAction;
        this.rlItem = rlItem;
        this.ivUserPhoto = ivUserPhoto;
        this.viewLine = viewLine;
        this.tvHighlightName = tvHighlightName;
        this.tvPhoneNo = tvPhoneNo;
    }

}
