/*
 * Binds and releases the switch view for SpecialEffectsActivity. The constructor finds
 * iv_follow_switch in the source view as a required ImageView, and unbind clears that field and
 * its own target reference.
 */
package com.pelridor.erban.ui.setting;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class SpecialEffectsActivity_ViewBinding implements Unbinder {
    private SpecialEffectsActivity target;

    public SpecialEffectsActivity_ViewBinding(SpecialEffectsActivity target, View source) {
        this.target = target;

        target.iv_follow_switch = Utils.findRequiredViewAsType(source, R.id.iv_follow_switch, "field 'iv_follow_switch'", ImageView.class);
    }

    @Override
    public void unbind() {
        SpecialEffectsActivity target = this.target;
        // A second unbind call throws, because the target reference is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_follow_switch = null;
    }
}
