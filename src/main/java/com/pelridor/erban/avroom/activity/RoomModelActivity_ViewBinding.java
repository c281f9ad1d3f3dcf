/*
 * Binds RoomModelActivity's back icon from the source view by id, and clears it again in unbind.
 */
package com.pelridor.erban.avroom.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class RoomModelActivity_ViewBinding implements Unbinder {

    private RoomModelActivity target;

    public RoomModelActivity_ViewBinding(RoomModelActivity target, View source) {
        this.target = target;

        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    }

    @Override
    public void unbind() {
        RoomModelActivity target = this.target;
        // Calling unbind twice throws, because the first call has already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
    }
}
