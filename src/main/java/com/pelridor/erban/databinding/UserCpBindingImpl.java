/*
 * Maps the 50 id-bearing views of a NestedScrollView layout into the fields of
 * UserProfileBindingBase and binds no data. Each view is located by id through the static table,
 * and the constructor casts every slot into the base constructor. The only dirty bit is the
 * full-rebind bit 0x1, which executeBindings simply clears. Any content therefore has to be set by
 * other code through the exposed view fields.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class UserCpBindingImpl extends UserProfileBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view id to its slot in the bindings array, and slots 1 to 50 are all
        // filled this way, leaving only slot 0 for the root. A repeated id would replace its
        // earlier slot in the SparseIntArray, so each id must appear once. A view absent from the
        // inflated layout leaves its slot null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.pelridor.erban.R.id.ll_cp_tips, 1);
        sViewsWithIds.put(com.pelridor.erban.R.id.user_cp_view, 2);
        sViewsWithIds.put(com.pelridor.erban.R.id.user_cp_empty_view, 3);
        sViewsWithIds.put(com.pelridor.erban.R.id.gay_recycle_view, 4);
        sViewsWithIds.put(com.pelridor.erban.R.id.ll_family, 5);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_family_t, 6);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_family_lev_bg, 7);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_family_avatar, 8);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_family_bg, 9);
        sViewsWithIds.put(com.pelridor.erban.R.id.svgs_family_bg, 10);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_family_name, 11);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_family_namesp_u, 12);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_family_num, 13);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_family_max_num, 14);
        sViewsWithIds.put(com.pelridor.erban.R.id.ll__f_rank, 15);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_first, 16);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_second, 17);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_third, 18);
        sViewsWithIds.put(com.pelridor.erban.R.id.ll_supporter_root, 19);
        sViewsWithIds.put(com.pelridor.erban.R.id.ll_supporter, 20);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_supporter_t, 21);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_supporter_num, 22);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_supporter_empty, 23);
        sViewsWithIds.put(com.pelridor.erban.R.id.ll_supporter_content_s, 24);
        sViewsWithIds.put(com.pelridor.erban.R.id.rl_supporter_first, 25);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_supporter_first, 26);
        sViewsWithIds.put(com.pelridor.erban.R.id.rl_supporter_second, 27);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_supporter_second, 28);
        sViewsWithIds.put(com.pelridor.erban.R.id.rl_supporter_thrid, 29);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_supporter_thrid, 30);
        // From here several ids come from a second R class. Slot numbering continues unchanged,
        // and only the id value matters to the lookup.
        sViewsWithIds.put(com.lions.mobile.R.id.ll_medal, 31);
        sViewsWithIds.put(com.lions.mobile.R.id.medal_recyclerView, 32);
        sViewsWithIds.put(com.lions.mobile.R.id.album_l, 33);
        sViewsWithIds.put(com.lions.mobile.R.id.tv_tip, 34);
        sViewsWithIds.put(com.lions.mobile.R.id.photo_recyclerView, 35);
        sViewsWithIds.put(com.lions.mobile.R.id.ll_car_root, 36);
        sViewsWithIds.put(com.lions.mobile.R.id.car_recyclerView, 37);
        sViewsWithIds.put(com.lions.mobile.R.id.ll_light_gift, 38);
        sViewsWithIds.put(com.lions.mobile.R.id.ll_light_gift_more, 39);
        sViewsWithIds.put(com.pelridor.erban.R.id.light_gift_recycle_view, 40);
        sViewsWithIds.put(com.lions.mobile.R.id.light_gift_empty, 41);
        sViewsWithIds.put(com.pelridor.erban.R.id.ll_head_wear, 42);
        sViewsWithIds.put(com.lions.mobile.R.id.headwear_recyclerView, 43);
        sViewsWithIds.put(com.pelridor.erban.R.id.ll_gift, 44);
        sViewsWithIds.put(com.pelridor.erban.R.id.gift_title, 45);
        sViewsWithIds.put(com.lions.mobile.R.id.gift_num, 46);
        sViewsWithIds.put(com.lions.mobile.R.id.gift_recyclerView, 47);
        sViewsWithIds.put(com.lions.mobile.R.id.no_data_l, 48);
        sViewsWithIds.put(com.pelridor.erban.R.id.no_data_icon, 49);
        sViewsWithIds.put(com.pelridor.erban.R.id.no_data_text, 50);
    }
    // views
    @NonNull
    private final NestedScrollView mRoot;

    public UserCpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 51 is the array size: the root plus the 50 slots in sViewsWithIds, so any slot number
        // must stay below 51.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    private UserCpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, so the slot numbers jump
        // around; for example, the first argument is slot 33 and the second is slot 37. Each cast
        // must match the view type in the layout, or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[33]
            , (RecyclerView) bindings[37]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[46]
            , (RecyclerView) bindings[47]
            , (TextView) bindings[45]
            , (RecyclerView) bindings[43]
            , (com.pelridor.xchat_framework.widget.HexagonMaskView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[7]
            , (ImageView) bindings[16]
            , (ImageView) bindings[17]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[26]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[28]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[30]
            , (ImageView) bindings[18]
            , (TextView) bindings[41]
            , (RecyclerView) bindings[40]
            , (LinearLayout) bindings[36]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[15]
            , (RelativeLayout) bindings[5]
            , (LinearLayout) bindings[44]
            , (LinearLayout) bindings[42]
            , (LinearLayout) bindings[38]
            , (LinearLayout) bindings[39]
            , (LinearLayout) bindings[31]
            , (LinearLayout) bindings[20]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[32]
            , (com.pelridor.xchat_framework.http_image.image.RecycleImageView) bindings[49]
            , (LinearLayout) bindings[48]
            , (TextView) bindings[50]
            , (androidx.recyclerview.widget.RecyclerView) bindings[35]
            , (RelativeLayout) bindings[25]
            , (RelativeLayout) bindings[27]
            , (RelativeLayout) bindings[29]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[34]
            , (com.pelridor.erban.ui.user.UserCPEmptyView) bindings[3]
            , (com.pelridor.erban.ui.user.UserCPView) bindings[2]
            );
        // The root is the only view kept as a private field and the only one given setTag(null).
        this.mRoot = (NestedScrollView) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Schedules one rebind, which only clears the flags because nothing is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding has.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true between invalidateAll and the next executeBindings, then false until
        // invalidateAll is called again.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // No variable is read and no view is touched, so clearing the flags is all that completes
        // a pending rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable local fields exist (count 0), so there is never a change to react to.
        return false;
    }
}
