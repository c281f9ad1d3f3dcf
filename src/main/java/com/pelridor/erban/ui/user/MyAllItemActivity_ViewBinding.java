/*
 * Sets MyAllItemActivity.rv_content from the source view by id and fails if that view is missing.
 * unbind nulls the field and clears the target, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.pelridor.erban.ui.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class MyAllItemActivity_ViewBinding implements Unbinder {
    private MyAllItemActivity target;

    public MyAllItemActivity_ViewBinding(MyAllItemActivity target, View source) {
        this.target = target;

        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyAllItemActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;
    }
}
