/*
 * Binds a VoteData entry to a vote row: an avatar image, a nickname and a gift text whose content
 * is the score and whose drawable icon is loaded from the gift URL. setVote stores the value in
 * the base field mVote, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit
 * 0x2. executeBindings snapshots and clears the flags, pulls the four strings from the vote when
 * either bit is set and writes them to the private views; the view held in numView is never
 * written here.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.im.custom.bean.VoteData;

public class VoteItemBinding2 extends VoteItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // tv_num is the only id-mapped view, at slot 4; slots 1 to 3 are bound views found by
        // their binding tags.
        sViewsWithIds.put(com.lions.mobile.R.id.tv_num, 4);
    }

    private final LinearLayout mRootLayout;
    /**
     * The three bound views are private because the base class only exposes numView.
     */
    private final CircleImageView mAvatarView;
    private final TextView mNickView;
    private final DrawableTextView mGiftView;

    private long mDirtyFlags = -1L;

    public VoteItemBinding2(final DataBindingComponent bindingComponent,
                            final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private VoteItemBinding2(final DataBindingComponent bindingComponent,
                             final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[4]);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mAvatarView = (CircleImageView) bindings[1];
        this.mAvatarView.setTag(null);
        this.mNickView = (TextView) bindings[2];
        this.mNickView.setTag(null);
        this.mGiftView = (DrawableTextView) bindings[3];
        this.mGiftView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind; 0x1 is set by setVote, and executeBindings reacts to
            // either.
            mDirtyFlags = 0x2L;
        }
        this.requestRebind();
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
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Only variable id 32 is handled, with a cast to VoteData that throws on another type;
        // other ids leave the binding unchanged and return false.
        if (32 == variableId) {
            this.setVote((VoteData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVote(final VoteData vote) {
        this.mVote = vote;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock: a setVote during the pass sets 0x1 again and
            // triggers another pass. Example: 0x2 from the constructor plus 0x1 from setVote gives
            // 0x3, which passes the 0x3 mask below.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VoteData vote = mVote;
        String avatarViewAvatarAvatar = null;
        String giftViewGiftGiftUrl = null;
        String newScore = null;
        String nickViewAndroidTextNick = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null vote all four strings stay null and null is passed to every setter.
            if (vote != null) {
                avatarViewAvatarAvatar = vote.getAvatar();
                newScore = vote.getNewScore();
                giftViewGiftGiftUrl = vote.getGiftUrl();
                nickViewAndroidTextNick = vote.getNick();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setAvatarUrl(this.mAvatarView, avatarViewAvatarAvatar, 0);
            TextViewBindingAdapter.setText(this.mNickView, nickViewAndroidTextNick);
            // mGiftView receives two bindings: the score as its text here, and the gift URL as a
            // drawable icon on the next line.
            TextViewBindingAdapter.setText(this.mGiftView, newScore);
            ViewAdapter.setDrawableIcon(this.mGiftView, giftViewGiftGiftUrl, 1);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
