/*
 * Binds a DynamicDetailsBean to a post detail card: cover photo, content text, author avatar and
 * nick with a gender icon, and a like count whose colour and start icon follow the liked state.
 * setDynamicDetails sets dirty bit 1 and requests a rebind, invalidateAll sets bit 4, and
 * executeBindings snapshots and clears the flags under the lock, then refreshes all views when
 * mask 5 matches either bit. The like view is only stored and never bound, so setting it alone
 * causes no redraw.
 */
package com.pelridor.erban.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;

public class DynamicDetailBinding extends BaseDynamicDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views located by id rather than by binding tag fill slots 6, 7 and 8 of the nine-slot array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final CircleImageView ivAvatar;
    private final RoundedImageView ivCover;
    /**
     * Starts at -1 so every bit reads dirty until the constructor's invalidateAll replaces it with
     * 4.
     */
    private long mDirtyFlags = -1;
    private final DrawableTextView tvLikeNum;
    private final DrawableTextView tvNick;
    private final TextView tvContent;

    static {
        sViewsWithIds.put(R.id.rl_photo, 6);
        sViewsWithIds.put(com.lions.mobile.R.id.iv_more, 7);
        sViewsWithIds.put(R.id.siv_dianzan, 8);
    }

    public DynamicDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private DynamicDetailBinding(DataBindingComponent bindingComponent, View root, Object[] isc) {
        // Slot 0 is the root RelativeLayout and slots 1 to 5 are the bound views, each cleared of
        // its binding tag below.
        super(bindingComponent, root, 0, (ImageView) isc[7], (RelativeLayout) isc[0], (RelativeLayout) isc[6], (SVGAImageView) isc[8]);
        this.ivCover = (RoundedImageView) isc[1];
        this.ivCover.setTag(null);
        this.tvContent = (TextView) isc[2];
        this.tvContent.setTag(null);
        this.ivAvatar = (CircleImageView) isc[3];
        this.ivAvatar.setTag(null);
        this.tvNick = (DrawableTextView) isc[4];
        this.tvNick.setTag(null);
        this.tvLikeNum = (DrawableTextView) isc[5];
        this.tvLikeNum.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        // Id 9 takes the details bean and id 31 the like view; other ids return false.
        if (9 == variableId) {
            setDynamicDetails((DynamicDetailsBean) variable);
        } else if (31 == variableId) {
            setLikeView((View) variable);
        } else {
            z = false;
        }
        return z;
    }

    public void setDynamicDetails(DynamicDetailsBean dynamicDetails) {
        this.dynamicDetails = dynamicDetails;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Only stores the view: no dirty bit and no rebind, so executeBindings output is unaffected.
     */
    public void setLikeView(View likeView) {
        this.likeView = likeView;
    }

    @Override
    protected void executeBindings() {
        long j;
        String uri;
        String firstUrl;
        String nick;
        DynamicDetailsBean dynamicDetail;
        int likeNumColor;
        Drawable likeImg;
        Drawable drawable;
        boolean isMan;
        String content;
        String likeNum3;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        dynamicDetail = this.dynamicDetails;
        // Bit 1 (new details) and bit 4 (invalidateAll) both fall in mask 5; when neither is set
        // every value resets to null or 0 and no view is touched.
        long j2 = j & 5;
        if (j2 != 0) {
            int likeNum;
            boolean like;
            // A null bean still takes the update path, yielding empty text, a count of 0, the
            // not-liked styling and the women icon.
            if (dynamicDetail != null) {
                likeNum = dynamicDetail.getLikeNum();
                firstUrl = dynamicDetail.getFirstPhotos();
                content = dynamicDetail.getContent();
                nick = dynamicDetail.getNick();
                uri = dynamicDetail.getAvatar();
                // Gender 1 picks the man icon; any other value, including 0 from a null bean,
                // picks the women icon.
                isMan = dynamicDetail.getGender() == 1;
                like = dynamicDetail.isLike();
            } else {
                isMan = false;
                nick = null;
                uri = null;
                likeNum = 0;
                like = false;
                firstUrl = null;
                content = null;
            }
            if (j2 != 0) {
                if (like) {
                    j |= 64 | 256;
                } else {
                    j |= 32 | 128;
                }
            }
            // The count is shown as plain decimal text, e.g. 12 becomes "12"; a null bean shows
            // "0".
            likeNum3 = String.valueOf(likeNum);
            // Loaded through AppCompatResources with the view's own context, which also resolves
            // vector drawables on older API levels.
            likeImg = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.tvLikeNum.getContext(), like ? R.drawable.ic_dynamic_like : R.drawable.ic_dynamic_no_like);
            // The like count is highlighted once the dynamic has been liked.
            likeNumColor = like ? -37460 : -10724505;
            if ((j & 5) != 0) {
                if (isMan) {
                    j |= 16;
                } else {
                    j |= 8;
                }
            }
            if (isMan) {
                drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.tvNick.getContext(), R.drawable.icon_man);
            } else {
                drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.tvNick.getContext(), R.drawable.icon_women);
            }
        } else {
            likeNumColor = 0;
            nick = null;
            drawable = null;
            likeNum3 = null;
            likeImg = null;
            firstUrl = null;
            uri = null;
            content = null;
        }
        // All eight view updates run together whenever either bit is dirty; single fields are
        // never refreshed on their own.
        if ((j & 5) != 0) {
            ViewAdapter.setImgUrlDefault(this.ivCover, firstUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, content);
            ViewAdapter.setImgUrl(this.ivAvatar, uri);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNick, nick);
            this.tvNick.setDrawableEnd(drawable);
            this.tvLikeNum.setTextColor(likeNumColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLikeNum, likeNum3);
            this.tvLikeNum.setDrawableStart(likeImg);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0), so this never requests a rebind.
        return false;
    }
}
