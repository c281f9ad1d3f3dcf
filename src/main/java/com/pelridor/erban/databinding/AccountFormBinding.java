/*
 * Abstract data-binding base for a phone-and-password form. It holds the form's submit button,
 * three text inputs and title bar as final view references, plus a click listener that a concrete
 * subclass stores and applies through setClickListener.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.base.TitleBar;

public abstract class AccountFormBinding extends ViewDataBinding {

    public final Button submitButton;

    public final EditText confirmPasswordEdit;

    public final EditText passwordEdit;

    public final EditText phoneEdit;

    public final TitleBar titleBar;

    protected View.OnClickListener clickListener;

    /**
     * Parameters come in the same order as the fields. Three of them are EditText, so swapping two
     * arguments still compiles but wires the wrong input.
     */
    protected AccountFormBinding(Object bindingComponent, View root, int localFieldCount,
                                 Button submitButton, EditText confirmPasswordEdit,
                                 EditText passwordEdit, EditText phoneEdit, TitleBar titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.confirmPasswordEdit = confirmPasswordEdit;
        this.passwordEdit = passwordEdit;
        this.phoneEdit = phoneEdit;
        this.titleBar = titleBar;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);
}
