/*
 * Butter Knife binding for MicInListDialog. The constructors find the title text, the swipe-menu
 * list and the submit button in a view tree and store them in the dialog's fields, and unbind sets
 * those fields back to null.
 */
package com.pelridor.erban.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MicInListDialog_ViewBinding implements Unbinder {
    private MicInListDialog target;

    public MicInListDialog_ViewBinding(MicInListDialog target) {
        // With no source view given, the search runs over the dialog window's decor view, so the
        // dialog must already have a window.
        this(target, target.getWindow().getDecorView());
    }

    public MicInListDialog_ViewBinding(MicInListDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // field name appears in that error.
        target.tvMicInListDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_mic_in_list_dialog_title, "field 'tvMicInListDialogTitle'", TextView.class);
        target.rvMicInListDialog = Utils.findRequiredViewAsType(source, R.id.rv_mic_in_list_dialog, "field 'rvMicInListDialog'", SwipeMenuRecyclerView.class);
        target.buMicInListDialogSubmit = Utils.findRequiredViewAsType(source, R.id.bu_mic_in_list_dialog_submit, "field 'buMicInListDialogSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        MicInListDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind hit the check above.
        this.target = null;

        target.tvMicInListDialogTitle = null;
        target.rvMicInListDialog = null;
        target.buMicInListDialogSubmit = null;
    }
}
