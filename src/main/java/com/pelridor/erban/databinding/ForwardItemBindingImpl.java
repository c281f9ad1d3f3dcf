/*
 * Binds a ForwardBean onto a row of views. setForwardBean stores the bean, sets bit 0x1 and
 * requests a rebind, and invalidateAll does the same with bit 0x4. executeBindings reads the
 * bean's avatars, nicknames, gender, state and showDel flag. It turns gender into a man or woman
 * icon, and state and showDel into visibilities, then pushes every value to the views in one pass.
 * A null bean gives null strings, the women icon, all state-driven views visible and the status
 * view gone.
 */
package com.pelridor.erban.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hjq.shape.view.ShapeTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.erban.ui.widget.UserIdView;
import com.pelridor.xchat_core.user.bean.ForwardBean;

public class ForwardItemBindingImpl extends ForwardItemBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the country icon is placed by id. Slots 1 to 7 are filled from binding tags, and
        // slot 0 holds the root.
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_country, 8);
    }
    // views
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final RoundedImageView mAvatarView;
    @NonNull
    private final TextView mNickView;
    @NonNull
    private final ImageView mGenderView;

    public ForwardItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root, seven tagged views and the country icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ForwardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. Slot 8 is the
        // only view not given setTag(null) below, because it was found by id.
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[2]
            , (DrawableTextView) bindings[5]
            , (ImageView) bindings[8]
            , (ShapeTextView) bindings[7]
            , (UserIdView) bindings[6]
            );
        this.civAvatar.setTag(null);
        this.tvTag.setTag(null);
        // Views that the bindings write to but the base class does not expose are kept here as
        // private fields.
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mAvatarView = (RoundedImageView) bindings[1];
        this.mAvatarView.setTag(null);
        this.mNickView = (TextView) bindings[3];
        this.mNickView.setTag(null);
        this.mGenderView = (ImageView) bindings[4];
        this.mGenderView.setTag(null);
        this.tvStatus.setTag(null);
        this.userIdView.setTag(null);
        setRootTag(root);
        // Schedules a first bind, so the null-bean values are applied even if no bean is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with only the full-rebind bit, so the all-ones start value
                // never reaches executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // 10 and 31 are the property ids of forwardBean and view, and any other id returns false.
        if (10 == variableId) {
            setForwardBean((ForwardBean) variable);
        }
        else if (31 == variableId) {
            setView((android.view.View) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setForwardBean(@Nullable ForwardBean forwardBean) {
        this.mForwardBean = forwardBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setView(@Nullable android.view.View view) {
        this.mRootView = view;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and reset happen under the lock, so a concurrent setter's bit survives for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ForwardBean forwardBean = this.mForwardBean;
        String forwardBeanHomeownerNick = null;
        String forwardBeanAvatar = null;
        String forwardBeanNewNick = null;
        String forwardBeanHomeownerAvatar = null;
        Drawable genderDrawable = null;
        // 0 equals View.VISIBLE. These defaults are overwritten whenever the block below runs, and
        // the views only receive them under the same 0x5 test.
        int showDelVisibility = 0;
        int state2Visibility = 0;
        int state1Visibility = 0;

        // 0x5 is the forwardBean bit plus the full-rebind bit, so either a new bean or
        // invalidateAll triggers a full recompute.
        if ((dirtyFlags & 0x5L) != 0) {
                int forwardBeanGender = 0;
                boolean forwardBeanShowDel = false;
                int forwardBeanState = 0;

                // With a null bean the locals keep their defaults: null strings, gender 0, state 0
                // and showDel false.
                if (forwardBean != null) {
                    forwardBeanAvatar = forwardBean.getAvatar();
                    forwardBeanGender = forwardBean.getGender();
                    forwardBeanNewNick = forwardBean.getNewNick();
                    forwardBeanShowDel = forwardBean.isShowDel();
                    forwardBeanState = forwardBean.getState();
                    forwardBeanHomeownerAvatar = forwardBean.getHomeownerAvatar();
                    forwardBeanHomeownerNick = forwardBean.getHomeownerNick();
                }
            // record which branch each condition took
            dirtyFlags |= forwardBeanShowDel ? 0x10L : 0x8L;
            boolean isMale = forwardBeanGender == 1;
            showDelVisibility = forwardBeanShowDel ? View.VISIBLE : View.GONE;
            boolean isState2 = forwardBeanState == 2;
            boolean isState1 = forwardBeanState == 1;
            // These branch bits only change the local copy. The apply step below tests 0x5 alone,
            // so they do not change which views are set.
            dirtyFlags |= isMale ? 0x40L : 0x20L;
            dirtyFlags |= isState2 ? 0x400L : 0x200L;
            dirtyFlags |= isState1 ? 0x100L : 0x80L;
            // The drawable is resolved with the gender view's context. Any gender other than 1,
            // including the 0 from a null bean, gets icon_women.
            genderDrawable = AppCompatResources.getDrawable(this.mGenderView.getContext(),
                    isMale ? com.pelridor.erban.R.drawable.icon_man : com.pelridor.erban.R.drawable.icon_women);
            // Example: state 2 gives state2Visibility GONE and state1Visibility VISIBLE, so
            // civAvatar, mGenderView and userIdView hide while tvTag and mAvatarView show. State 1
            // does the reverse, and any other state shows both groups.
            state2Visibility = isState2 ? View.GONE : View.VISIBLE;
            state1Visibility = isState1 ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Both avatar views load the same bean avatar URL, and the state decides which of them
            // is visible.
            this.civAvatar.setVisibility(state2Visibility);
            ViewAdapter.setImgUrl(this.civAvatar, forwardBeanAvatar);
            // tvTag gets the homeowner nick as its text and the homeowner avatar through
            // ViewAdapter.setDrawableAvatar.
            TextViewBindingAdapter.setText(this.tvTag, forwardBeanHomeownerNick);
            this.tvTag.setVisibility(state1Visibility);
            ViewAdapter.setDrawableAvatar(this.tvTag, forwardBeanHomeownerAvatar);
            this.mAvatarView.setVisibility(state1Visibility);
            ViewAdapter.setImgUrl(this.mAvatarView, forwardBeanAvatar);
            TextViewBindingAdapter.setText(this.mNickView, forwardBeanNewNick);
            ImageViewBindingAdapter.setImageDrawable(this.mGenderView, genderDrawable);
            this.mGenderView.setVisibility(state2Visibility);
            // tvStatus is VISIBLE only when showDel is true; showDel false, including a null bean,
            // gives GONE.
            this.tvStatus.setVisibility(showDelVisibility);
            this.userIdView.setVisibility(state2Visibility);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): forwardBean
        flag 2 (0x4L): null
        flag 3 (0x8L), flag 4 (0x10L): forwardBean.showDel
        flag 5 (0x20L), flag 6 (0x40L): forwardBean.gender == 1
        flag 7 (0x80L), flag 8 (0x100L): forwardBean.state == 1
        flag 9 (0x200L), flag 10 (0x400L): forwardBean.state == 2
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable local fields are tracked (the count passed to super is 0), so field
        // changes never trigger a rebind.
        return false;
    }
}
