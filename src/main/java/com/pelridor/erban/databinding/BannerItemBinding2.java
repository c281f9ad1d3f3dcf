/*
 * Data binding for a banner item that fills a rounded image, a highlight layout and a title from a
 * RoomLiveTypeBean.BannerVo. setBanner stores the bean, sets dirty bit 1 and requests a rebind,
 * while invalidateAll sets bit 2. executeBindings then reads both bits under the object lock,
 * clears them, and writes the image URL, highlight visibility, title colour and title text to the
 * views. The private constructor receives the four views that mapBindings found, clears their
 * binding tags and calls invalidateAll so that the first frame binds once.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.xchat_core.home.RoomLiveTypeBean;

public class BannerItemBinding2 extends BannerItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 means the banner changed and bit 2 means a full refresh; the starting value of -1 is
     * replaced by 2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public BannerItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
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
        // 15 is the generated id of the banner variable; any other id returns false so the caller
        // knows it is not handled here.
        if (15 == i) {
            setBanner((RoomLiveTypeBean.BannerVo) object);
        } else {
            b = false;
        }

        return b;
    }

    public void setBanner(@Nullable RoomLiveTypeBean.BannerVo banner) {
        this.mBanner = banner;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(15);
        super.requestRebind();
    }

    private BannerItemBinding2(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slots come from mapBindings in layout order: index 0 is the container, 1 the image, 2
        // the highlight layout and 3 the title.
        super(bindingComponent, view, 0, (RoundedImageView) objects[1], (RelativeLayout) objects[2], (RelativeLayout) objects[0], (TextView) objects[3]);
        this.bannerImage.setTag(null);
        this.bannerLayout.setTag(null);
        this.bannerContainer.setTag(null);
        this.bannerTitle.setTag(null);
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
            // The bits are read and cleared under the lock, so a setBanner that arrives during
            // binding sets its bit again and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        RoomLiveTypeBean.BannerVo banner = this.mBanner;
        boolean choose = false;
        int visibility = 0;
        int textColor = 0;
        String title = null;
        String url = null;
        if ((dirtyFlags & 3) != 0) {
            if (banner != null) {
                title = banner.getName();
                url = banner.getBannerPic();
                choose = banner.isChoose();
            }

            if ((dirtyFlags & 3) != 0) {
                if (choose) {
                    dirtyFlags |= 32L;
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 16L;
                    dirtyFlags |= 4L;
                }
            }

            // Example: a chosen banner gives VISIBLE (0) and color_8F3AFF; an unchosen or null
            // banner gives GONE (8) and color_111111.
            visibility = (choose ? 0 : 8);
            int colorRes = (choose ? R.color.color_8F3AFF : R.color.color_111111);
            textColor = getColorFromResource(this.bannerTitle, colorRes);
        }

        if ((dirtyFlags & 3) != 0) {
            ViewAdapter.setLiveUrl(this.bannerImage, url, 1);
            this.bannerLayout.setVisibility(visibility);
            this.bannerTitle.setTextColor(textColor);
            TextViewBindingAdapter.setText(this.bannerTitle, title);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
