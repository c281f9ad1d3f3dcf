/*
 * Binds the three effect-switch ImageViews of FunctionSettingActivity to their layout ids when
 * constructed, and clears them again in unbind.
 */
package com.pelridor.erban.ui.setting;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class FunctionSettingActivity_ViewBinding implements Unbinder {

    private FunctionSettingActivity target;

    /**
     * findRequiredViewAsType fails at once if a view is missing or not an ImageView, so a layout
     * without these ids fails when the page is created.
     */
    public FunctionSettingActivity_ViewBinding(FunctionSettingActivity target, View source) {
        this.target = target;

        target.ivGiftEffectSwitch = Utils.findRequiredViewAsType(source, R.id.iv_gift_effect_switch, "field 'ivGiftEffectSwitch'", ImageView.class);
        target.ivCarEffectSwitch = Utils.findRequiredViewAsType(source, R.id.iv_car_effect_switch, "field 'ivCarEffectSwitch'", ImageView.class);
        target.ivHeaderEffectSwitch = Utils.findRequiredViewAsType(source, R.id.iv_header_effect_switch, "field 'ivHeaderEffectSwitch'", ImageView.class);

    }

    @Override
    public void unbind() {
        FunctionSettingActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of clearing the
        // fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivGiftEffectSwitch = null;
        target.ivCarEffectSwitch = null;
        target.ivHeaderEffectSwitch = null;

    }
}
