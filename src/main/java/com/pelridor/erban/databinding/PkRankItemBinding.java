/*
 * Concrete binding for a PK rank list item. Thirteen views, the root LinearLayout plus twelve
 * found by id, are mapped into the base binding, and a RoomPkDialogData.PkUserinfo can be set as
 * variable 30. Setting it only stores the reference: no dirty bit is set and no rebind is
 * requested. executeBindings just clears the flags, so this binding writes nothing into the views
 * itself.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.room.bean.RoomPkDialogData;

public class PkRankItemBinding extends DialogPkUserBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the ids for slots 1 to 12; slot 0 is the root, located through its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Field mDirtyFlags
    private long mDirtyFlags = -1L;
    static {
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_rank, 1);
        sViewsWithIds.put(com.pelridor.erban.R.id.view_start, 2);
        sViewsWithIds.put(com.pelridor.erban.R.id.rl_big_bg, 3);
        sViewsWithIds.put(com.pelridor.erban.R.id.rl_avatar_bg, 4);
        sViewsWithIds.put(com.pelridor.erban.R.id.civ_avatar, 5);
        sViewsWithIds.put(com.pelridor.erban.R.id.sv_oval_bg, 6);
        sViewsWithIds.put(com.pelridor.erban.R.id.sll_gold, 7);
        sViewsWithIds.put(com.pelridor.erban.R.id.dtv_gold_small, 8);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_header_top, 9);
        sViewsWithIds.put(com.pelridor.erban.R.id.rl_end, 10);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_nick, 11);
        sViewsWithIds.put(com.pelridor.erban.R.id.dtv_gold, 12);
    }
    public PkRankItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        // Only id 30 is accepted; other ids return false.
        if (30 == variableId) {
            setPkUserinfo((RoomPkDialogData.PkUserinfo) variable);
        } else {
            handled = false;
        }
        return handled;
    }

    public void setPkUserinfo(RoomPkDialogData.PkUserinfo pkUserinfo) {
        // Replaces the stored item without touching mDirtyFlags or notifying listeners, so
        // hasPendingBindings does not change and the views keep whatever they already show.
        this.pkUserInfo = pkUserinfo;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock is the whole pass; it ends the pending state that
        // invalidateAll set.
        synchronized (this) {
            mDirtyFlags     = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // check dirty flags.
            if (mDirtyFlags     != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Since executeBindings tests no bits, this value matters only because it is non-zero,
            // which makes a pass pending.
            mDirtyFlags     = 2L;
        }
        requestRebind();
    }

    //Constructor
    private PkRankItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must line up with the base constructor's parameter order, which differs from slot
        // order: the avatar at slot 5 comes first and the root at slot 0 comes fifth.
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[5]
            , (DrawableTextView) bindings[12]
            , (DrawableTextView) bindings[8]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[0]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[10]
            , (ShapeLinearLayout) bindings[7]
            , (com.hjq.shape.view.ShapeView) bindings[6]
            , (TextView) bindings[11]
            , (TextView) bindings[1]
            , (View) bindings[2]
            );
        this.llUserInfo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
