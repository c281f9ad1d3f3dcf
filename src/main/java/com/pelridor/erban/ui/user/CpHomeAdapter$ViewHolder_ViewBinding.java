/*
 * Binds the civ_avatar ImageView of a CpHomeAdapter.ViewHolder by id with a type check, failing at
 * bind time if the view is missing, and clears it on unbind.
 */
package com.pelridor.erban.ui.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class CpHomeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CpHomeAdapter.ViewHolder target;

    public CpHomeAdapter$ViewHolder_ViewBinding(CpHomeAdapter.ViewHolder target, View source) {
        this.target = target;
        target.civ_avatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civ_avatar'", ImageView.class);
    }

    public void unbind() {
        CpHomeAdapter.ViewHolder target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.civ_avatar = null;
        }
    }
}
