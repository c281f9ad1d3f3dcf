/*
 * Data binding for a gift grid item that shows a gift image, name and gold price from a GiftInfo.
 * The base class takes no views, so this class holds the root, image, name and price views taken
 * from the four slots that mapBindings returns. setGift sets dirty bit 1 and invalidateAll sets
 * bit 2. executeBindings reads and clears the bits under the lock, formats the price and writes
 * all three values.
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
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.xchat_core.gift.GiftInfo;

public class GiftItemBinding2 extends GiftItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    private final ImageView ivGift;
    private final TextView tvGiftName;
    private final TextView tvGiftPrice;
    private long mDirtyFlags = -1L;

    public GiftItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        requestRebind();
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
        // 12 is the generated id of the gift variable; any other id returns false.
        if (12 == i) {
            this.setGift((GiftInfo) object);
        } else {
            b = false;
        }

        return b;
    }

    public void setGift(@Nullable GiftInfo giftInfo) {
        this.mGift = giftInfo;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        notifyPropertyChanged(12);
        super.requestRebind();
    }

    private GiftItemBinding2(DataBindingComponent bindingComponent, View view, Object[] objects) {
        super(bindingComponent, view, 0);
        // Slots are in layout order: 0 is the root, 1 the image, 2 the name and 3 the price; each
        // tag is cleared once its view is captured.
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        this.ivGift = (ImageView) objects[1];
        this.ivGift.setTag(null);
        this.tvGiftName = (TextView) objects[2];
        this.tvGiftName.setTag(null);
        this.tvGiftPrice = (TextView) objects[3];
        this.tvGiftPrice.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        GiftInfo giftInfo = this.mGift;
        String giftUrl = null;
        String giftName = null;
        String price = null;
        if ((dirtyFlags & 3) != 0) {
            // This starts at 0 so that a null gift still yields a price string.
            long priceValue = 0;
            if (giftInfo != null) {
                giftUrl = giftInfo.getGiftUrl();
                priceValue = giftInfo.getGoldPrice();
                giftName = giftInfo.getGiftName();
            }

            // The price is the number followed by the text of a string resource read from the
            // price view's resources. For example, a gold price of 520 becomes "520" plus that
            // text, and a null gift gives "0" plus it.
            price = String.valueOf(priceValue) + this.tvGiftPrice.getResources().getString(R.string.empty);
        }

        if ((dirtyFlags & 3) != 0) {
            // Image, name and price are written together on every pass that has bit 1 or bit 2
            // set.
            ViewAdapter.setImgUrl(this.ivGift, giftUrl);
            TextViewBindingAdapter.setText(this.tvGiftName, giftName);
            TextViewBindingAdapter.setText(this.tvGiftPrice, price);
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
