/*
 * Concrete binding for the registration form. It maps a ScrollView root, the submit button, the
 * title bar and three EditTexts into AccountFormBinding, and binds a single variable, the click
 * listener. setClickListener marks bit 1 and invalidateAll marks bit 2; either way, the next
 * executeBindings installs the current listener on the submit button.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.base.TitleBar;

public class RegisterFormBinding extends AccountFormBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds slots 2 to 5. Slot 0 (the ScrollView root) and slot 1 (the submit button) are found
     * through their tags, which the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Field mDirtyFlags
    private long mDirtyFlags = -1;

    private final ScrollView rootScrollView;
    static {
        sViewsWithIds.put(com.lions.mobile.R.id.title_bar, 2);
        sViewsWithIds.put(com.pelridor.erban.R.id.et_phone, 3);
        sViewsWithIds.put(com.pelridor.erban.R.id.et_password, 4);
        sViewsWithIds.put(com.pelridor.erban.R.id.confirm_password, 5);
    }
    public RegisterFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        // Variable id 5 maps to the listener; any other id returns false.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Listeners for id 5 are told first, then a rebind is scheduled, so the button gets the
        // listener on the next pass, not right away.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        View.OnClickListener clickListener = this.clickListener;
        // Bit 1 or 2 means the listener must be installed. Example: setClickListener(l) sets the
        // flags to 1, the pass sees 1 & 3 != 0 and calls setOnClickListener(l). A null listener is
        // passed through and clears the button's listener.
        if ((dirtyFlags & 3L) != 0) {
            this.submitButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // check dirty flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 makes the first pass, started from the constructor, install the listener even
            // if none has been set yet, which means null.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    //Constructor
    private RegisterFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (EditText) bindings[5]
            , (EditText) bindings[4]
            , (EditText) bindings[3]
            , (TitleBar) bindings[2]
            );
        this.submitButton.setTag(null);
        this.rootScrollView =    (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
