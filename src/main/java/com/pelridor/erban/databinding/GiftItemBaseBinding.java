/*
 * Base binding for gift items: a subclass stores the GiftInfo shown by the item in the giftInfo
 * field.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelridor.xchat_core.gift.GiftInfo;

public abstract class GiftItemBaseBinding extends ViewDataBinding {
    // variables
    protected GiftInfo giftInfo;

    protected GiftItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
