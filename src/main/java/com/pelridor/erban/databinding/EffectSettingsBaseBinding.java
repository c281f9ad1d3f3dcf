/*
 * Exposes the car, gift and header effect switch icons and their labels as public fields, so the
 * settings screen can reach them directly.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EffectSettingsBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView carEffectSwitch;
    @NonNull
    public final ImageView giftEffectSwitch;
    @NonNull
    public final ImageView headerEffectSwitch;
    @NonNull
    public final TextView carEffectText;
    @NonNull
    public final TextView giftEffectText;
    @NonNull
    public final TextView headerEffectText;

    /**
     * Receives the three switch ImageViews and the three labels already resolved by the subclass.
     * The argument order is switch views first, then texts.
     */
    protected EffectSettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView carEffectSwitch
            , ImageView giftEffectSwitch
            , ImageView headerEffectSwitch
            , TextView carEffectText
            , TextView giftEffectText
            , TextView headerEffectText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.carEffectSwitch = carEffectSwitch;
        this.giftEffectSwitch = giftEffectSwitch;
        this.headerEffectSwitch = headerEffectSwitch;
        this.carEffectText = carEffectText;
        this.giftEffectText = giftEffectText;
        this.headerEffectText = headerEffectText;
    }
}
