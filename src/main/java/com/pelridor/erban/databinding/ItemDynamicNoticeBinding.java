/*
 * Binds a DynamicNoticeBean to a notice row: avatar image, like icon, passive-content text,
 * content, country and time, and nick. setDynamicNotice stores the bean, sets bit 0 and requests a
 * rebind. invalidateAll sets bit 1 instead, so a full rebind takes the same path even when no bean
 * has been set. executeBindings takes and clears the flags under the lock, reads every field from
 * the bean and pushes the values to the views. The reply text and remarks image are resolved by id
 * but never written here.
 */
package com.pelridor.erban.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hjq.shape.view.ShapeTextView;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.xchat_core.user.bean.DynamicNoticeBean;

public class ItemDynamicNoticeBinding extends ItemDynamicNoticeBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    /**
     * Held only in this class; it receives the bean's passive content.
     */
    private final ShapeTextView tvPassiveContent;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slots 7 and 8 match the casts in the private constructor; mapBindings fills the other
        // slots of the nine without this id table.
        sparseIntArray.put(com.pelridor.erban.R.id.tv_replay, 7);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_remarks, 8);
    }

    public ItemDynamicNoticeBinding(DataBindingComponent bindingComponent, View view) {
        // 9 slots: the root at 0, the six bound views at 1 to 6, and the two id-mapped views at 7
        // and 8.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // 19 is the id this binding uses for the dynamicNotice variable, the same id it passes to
        // notifyPropertyChanged; any other id returns false.
        if (19 != variableId) {
            return false;
        }
        setDynamicNotice((DynamicNoticeBean) variable);
        return true;
    }

    public void setDynamicNotice(DynamicNoticeBean dynamicNoticeBean) {
        this.dynamicNotice = dynamicNoticeBean;
        synchronized (this) {
            // Bit 0 is set under the lock, so a pass already running either sees it or leaves it
            // for the next pass.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(19);
        // Only schedules a pass through executeBindings; the views are not written during this
        // call.
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Copying and then zeroing inside one lock means a flag set by a setter after this
            // point survives for the next pass.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean isLike = false;
        DynamicNoticeBean dynamicNoticeBean = this.dynamicNotice;
        String avatar = null;
        String passiveContent = null;
        // Bit 0: notice changed, bit 1: full rebind requested
        long changed = 3 & dirty;
        String nick;
        String countryTime;
        Drawable drawable;
        String content;
        if (changed != 0) {
            // A null bean leaves every string null and isLike false, so the texts are cleared and
            // the not-liked icon is shown.
            if (dynamicNoticeBean != null) {
                passiveContent = dynamicNoticeBean.getPassiveContent();
                content = dynamicNoticeBean.getContent();
                avatar = dynamicNoticeBean.getAvatar();
                isLike = dynamicNoticeBean.isLike();
                nick = dynamicNoticeBean.getNick();
                countryTime = dynamicNoticeBean.getCountryTime();
            } else {
                content = null;
                countryTime = null;
                nick = null;
            }
            if (changed != 0) {
                // Bits 2 and 3 record which like branch was taken; nothing reads them later, and
                // they fall outside the mask of 3 used below.
                dirty |= isLike ? 8L : 4L;
            }
            Context context;
            int likeRes;
            if (isLike) {
                context = this.ivLike.getContext();
                likeRes = com.pelridor.erban.R.drawable.ic_dynamic_like;
            } else {
                context = this.ivLike.getContext();
                likeRes = com.pelridor.erban.R.drawable.ic_dynamic_no_like;
            }
            // The drawable is reloaded on every pass that has bit 0 or 1 set, even when isLike has
            // not changed.
            drawable = AppCompatResources.getDrawable(context, likeRes);
        } else {
            drawable = null;
            content = null;
            countryTime = null;
            nick = null;
        }
        // When neither bit is set, the nulls from the else branch are never written, so the views
        // keep their current content.
        if ((dirty & 3) != 0) {
            ViewAdapter.setImgUrl(this.civAvatar, avatar);
            ImageViewBindingAdapter.setImageDrawable(this.ivLike, drawable);
            TextViewBindingAdapter.setText(this.tvPassiveContent, passiveContent);
            TextViewBindingAdapter.setText(this.tvContent, content);
            TextViewBindingAdapter.setText(this.tvCountryTime, countryTime);
            TextViewBindingAdapter.setText(this.tvNick, nick);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks a full rebind and stays separate from the setter's bit 0, so the mask of
            // 3 in executeBindings catches either one.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    private ItemDynamicNoticeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot-to-field map: 1 civAvatar, 5 ivLike, 8 ivRemarks, 3 tvContent, 4 tvCountryTime, 2
        // tvNick, 7 tvReplay; slot 6 becomes tvPassiveContent below and slot 0 the root.
        super(bindingComponent, view, 0, (CircleImageView) bindings[1], (ImageView) bindings[5], (ImageView) bindings[8], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[7]);
        // All bits are set until invalidateAll below replaces them with 2.
        this.dirtyFlags = -1L;
        this.civAvatar.setTag(null);
        this.ivLike.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        ShapeTextView shapeTextView = (ShapeTextView) bindings[6];
        this.tvPassiveContent = shapeTextView;
        shapeTextView.setTag(null);
        this.tvContent.setTag(null);
        this.tvCountryTime.setTag(null);
        this.tvNick.setTag(null);
        setRootTag(view);
        // Schedules the first full bind; with no bean set yet, it clears the texts and shows the
        // not-liked icon.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
