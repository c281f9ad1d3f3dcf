/*
 * Binds the three views RoomSayHiActivity uses to their ids in the given source view, and clears
 * them again in unbind.
 */
package com.pelridor.erban.avroom.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lions.mobile.R;
import com.pelridor.erban.base.TitleBar;

public class RoomSayHiActivity_ViewBinding implements Unbinder {

    private RoomSayHiActivity target;

    public RoomSayHiActivity_ViewBinding(RoomSayHiActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another type.
        // title_bar is read from the com.lions.mobile resource class.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.edt_member_mark_content = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.edt_member_mark_content, "field 'edt_member_mark_content'", EditText.class);
        target.tv_mark_size = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.tv_mark_size, "field 'tv_mark_size'", TextView.class);
    }

    @Override
    public void unbind() {
        RoomSayHiActivity target = this.target;
        // A second unbind throws instead of quietly nulling an already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.edt_member_mark_content = null;
        target.tv_mark_size = null;
    }
}
