/*
 * Exposes a dialog layout's confirm button, two edit fields and title bar as final fields,
 * together with a bindable click listener that layout expressions can read. A concrete subclass
 * supplies the views through the protected constructor and implements setClickListener.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.base.TitleBar;

public abstract class DialogInputBinding extends ViewDataBinding {

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final EditText firstEditText;

    @NonNull
    public final EditText secondEditText;

    @NonNull
    public final TitleBar titleBar;

    @Bindable
    protected View.OnClickListener clickListener;

    protected DialogInputBinding(Object _bindingComponent, View _root, int _localFieldCount, Button confirmButton,
            EditText firstEditText, EditText secondEditText, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.titleBar = titleBar;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
