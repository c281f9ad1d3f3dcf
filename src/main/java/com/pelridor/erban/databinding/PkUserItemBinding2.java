/*
 * Maps eight views of a Pk user item and passes them to the PkUserItemBinding superclass. The root
 * RelativeLayout is slot 0 and seven ids fill slots 1 to 7. setVariable accepts id 30 and stores a
 * RoomPkDialogData.PkUserinfo. executeBindings only clears the dirty flags, so nothing in this
 * class copies user data into views.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeView;
import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.AutoSquareLayout;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.room.bean.RoomPkDialogData;

public class PkUserItemBinding2 extends PkUserItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 marks every bit dirty until invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.asl_top, 1);
        sViewsWithIds.put(R.id.civ_avatar, 2);
        sViewsWithIds.put(R.id.sv_oval, 3);
        sViewsWithIds.put(R.id.iv_delete, 4);
        sViewsWithIds.put(R.id.view_delete, 5);
        sViewsWithIds.put(R.id.sll_bottom, 6);
        sViewsWithIds.put(R.id.dtv_text, 7);
    }

    public PkUserItemBinding2(DataBindingComponent bindingComponent, View root) {
        // Size 8: root plus seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PkUserItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so slots appear out of sequence;
        // bindings[0] is the root view.
        super(bindingComponent, root, 0, (AutoSquareLayout) bindings[1], (CircleImageView) bindings[2], (DrawableTextView) bindings[7], (ImageView) bindings[4], (RelativeLayout) bindings[0], (ShapeLinearLayout) bindings[6], (ShapeView) bindings[3], (View) bindings[5]);
        // Clears the binding tag on rlBigBg.
        this.rlBigBg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 marks a full rebind.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 30 is accepted; other ids return false without storing anything.
        if (30 != variableId) {
            return false;
        }
        // A value of another type throws ClassCastException.
        setUserInfo((RoomPkDialogData.PkUserinfo) variable);
        return true;
    }

    public void setUserInfo(RoomPkDialogData.PkUserinfo UserInfo) {
        // Stores the value only: no flag is set, no rebind is requested and executeBindings does
        // not read it.
        this.pkUserinfo = UserInfo;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears flags; no view is updated.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
