/*
 * Data binding for a gift-king list row that shows one content string from a GiftKingBean.
 * mapBindings returns three slots: the root and the content TextView carry binding tags and are
 * kept here, while the photo ImageView is found by id and passed to the base constructor.
 * setGiftKing sets dirty bit 1 and invalidateAll sets bit 2. executeBindings clears both bits
 * under the lock before it writes the text.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.bean.GiftKingBean;

public class GiftKingItemBinding2 extends GiftKingItemBinding {

    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    private final TextView tvContent;

    public GiftKingItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object object) {
        boolean b = true;
        // 11 is the generated id of the giftKing variable; other ids return false.
        if (11 == i) {
            this.setGiftKing((GiftKingBean) object);
        } else {
            b = false;
        }

        return b;
    }

    public void setGiftKing(@Nullable GiftKingBean giftKingBean) {
        this.mGiftKing = giftKingBean;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        notifyPropertyChanged(11);
        super.requestRebind();
    }

    private GiftKingItemBinding2(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slot 2 is the photo view listed in sViewsWithIds; it has no binding expression, so its
        // tag is left alone.
        super(bindingComponent, view, 0, (ImageView) objects[2]);
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        this.tvContent = (TextView) objects[1];
        this.tvContent.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // This maps the photo id to slot 2 so that mapBindings can place a view that has no
        // binding tag.
        sViewsWithIds.put(R.id.iv_photo, 2);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        GiftKingBean giftKing = this.mGiftKing;
        String content = null;
        // With a null bean the content stays null, so the text view is set to null rather than
        // keeping its old text.
        if ((dirtyFlags & 3) != 0 && giftKing != null) {
            content = giftKing.getContent();
        }

        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.tvContent, content);
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
