/*
 * Abstract data-binding holder that keeps a FrameLayout container and a GiftV2View as final fields
 * assigned once in the constructor, and declares no binding variable of its own.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.avroom.widget.GiftV2View;

public abstract class AbstractGiftViewBinding extends ViewDataBinding {
    public final FrameLayout giftContainer;
    public final GiftV2View giftView;

    protected AbstractGiftViewBinding(Object dataBinding, View view, int layoutId, FrameLayout frameLayout, GiftV2View giftV2View) {
        super(dataBinding, view, layoutId);
        this.giftContainer = frameLayout;
        this.giftView = giftV2View;
    }
}
