/*
 * Abstract base for a medal layout binding: it keeps the root RelativeLayout in a final field and
 * a protected Medal for subclasses to bind.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.pelridor.xchat_core.user.bean.Medal;

public abstract class BaseMedalBinding extends ViewDataBinding {
    protected Medal medal;
    public final RelativeLayout rootLayout;

    protected BaseMedalBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout2;
    }
}
