/*
 * Binding for a user list item layout with no bound variables. The constructor maps nine views
 * into slots 0 to 8 and passes them to the parent binding. The dirty flag only records whether
 * invalidateAll has asked for a pass, so executeBindings just clears it, and hasPendingBindings
 * reports true only between an invalidation and that pass.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.LevelView;

public class NewUserItemBinding extends LevelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 8 are found by id; no id maps to slot 0, which is passed on as the
        // RelativeLayout, and the size 9 given to mapBindings covers slots 0 to 8.
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.tv_item_name, 2);
        sViewsWithIds.put(R.id.level_view_new_user_list, 3);
        sViewsWithIds.put(R.id.iv_new_user_item_sex, 4);
        sViewsWithIds.put(R.id.tv_new_user_item_age, 5);
        sViewsWithIds.put(R.id.top_line, 6);
        sViewsWithIds.put(R.id.bu_invite, 7);
        sViewsWithIds.put(R.id.iv_share_fans_option, 8);
    }

    private long mDirtyFlags;

    public NewUserItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private NewUserItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[7]
                , (RelativeLayout) bindings[0]
                , (ImageView) bindings[1]
                , (ImageView) bindings[4]
                , (ImageView) bindings[8]
                , (LevelView) bindings[3]
                , (View) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[5]);
        this.mDirtyFlags = -1L;
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id returns true and the value is discarded, because there is no field to store it
        // in.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, a pass only resets the flag so that hasPendingBindings turns
        // false.
        synchronized (this) {
            mDirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag used, and it replaces the constructor's -1 start value.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
