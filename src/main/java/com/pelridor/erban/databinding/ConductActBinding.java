/*
 * Fills an item view from a ConductActDetailVo. setConductActDetail stores the object, sets bit
 * 0x1 and schedules a rebind, while invalidateAll sets bit 0x2. A pass writes only when either bit
 * is set, and it then writes to seven views: follow count and flag, explain, avatar, nick, and the
 * nested theme's icon, name and banner. State 0 shows stateText and hides tvBeginTime, and any
 * other state does the reverse. The time text is beginTimeNew when state is 1 and endTimeNew
 * otherwise.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.bindadapter.ViewAdapter;

public class ConductActBinding extends AbstractConductActBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only rl_item has no expression and goes to slot 8; slots 0 to 7 hold the root and the bound
     * views, found through their tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.pelridor.erban.R.id.rl_item, 8);
    }
    /**
     * Views that only this binding writes are kept private; the public ones come from the parent
     * fields.
     */
    private final com.pelridor.erban.ui.widget.DrawableTextView dtvFollow;
    private final cn.forward.androids.views.ShapeImageView ivCover;
    private final android.widget.TextView tvBeginTime;
    private final android.widget.TextView tvExplain;
    private final com.pelridor.erban.ui.widget.DrawableTextView tvNick;

    /**
     * All bits are set at construction, so the first pass is pending.
     */
    private long mDirtyFlags = -1L;

    public ConductActBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Nine slots: 0 to 7 for the root and bound views, and 8 for rl_item.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ConductActBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots must line up with the parent's parameter order: 0 is llRoot, 8 is rlItem, 2 is
        // typeView and 5 is stateText.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.pelridor.erban.ui.widget.DrawableTextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Tags are reset on the root and on each view executeBindings writes to before setRootTag
        // links the binding to root.
        this.llRoot.setTag(null);
        this.ivCover = (cn.forward.androids.views.ShapeImageView) bindings[1];
        this.ivCover.setTag(null);
        this.dtvFollow = (com.pelridor.erban.ui.widget.DrawableTextView) bindings[3];
        this.dtvFollow.setTag(null);
        this.tvBeginTime = (android.widget.TextView) bindings[4];
        this.tvBeginTime.setTag(null);
        this.tvExplain = (android.widget.TextView) bindings[6];
        this.tvExplain.setTag(null);
        this.tvNick = (com.pelridor.erban.ui.widget.DrawableTextView) bindings[7];
        this.tvNick.setTag(null);
        this.typeView.setTag(null);
        this.stateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 is the rebind-everything bit. executeBindings tests the mask 0x3, so this
                // bit or the detail bit 0x1 triggers a full pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 8: id of the conductActDetail variable
        if (8 == variableId) {
            setConductActDetail((com.pelridor.xchat_core.home.ConductActDetailVo) variable);
        }
        else {
            // Unknown ids are reported as not handled.
            variableSet = false;
        }
        return variableSet;
    }

    public void setConductActDetail(com.pelridor.xchat_core.home.ConductActDetailVo conductActDetail) {
        this.mConductActDetail = conductActDetail;
        synchronized(this) {
            // Set under the lock, so a pass that already cleared the flags leaves this change for
            // the next one.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 8 before the rebind is scheduled.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared together, so a change made during this pass marks the
            // binding dirty again.
            mDirtyFlags = 0;
        }
        com.pelridor.xchat_core.home.ConductActDetailVo conductActDetail = this.mConductActDetail;
        java.lang.String beginTimeNew = null;
        java.lang.String endTimeNew = null;
        java.lang.String followNumToString = null;
        java.lang.String explain = null;
        java.lang.String avatar = null;
        java.lang.String bannerPic = null;
        java.lang.String typeIcon = null;
        java.lang.String typeName = null;
        java.lang.String nick = null;
        android.graphics.drawable.Drawable dtvFollowBackground = null;
        android.graphics.drawable.Drawable dtvFollowIcon = null;
        // Defaults when conductActDetail is null: follow count "0" and not followed. State
        // defaults to 0, so stateText shows and tvBeginTime hides. All texts and images are null.
        boolean conductActDetailState1 = false;
        int stateTextVisibility = 0;
        int tvBeginTimeVisibility = 0;
        java.lang.String tvBeginTimeText = null;

        if ((dirtyFlags & 0x3L) != 0) {
                int conductActDetailFollowNum = 0;
                com.pelridor.xchat_core.home.ConductActDetailVo.RoomActBanner theme = null;
                boolean conductActDetailFollow = false;
                int state = 0;
                if (conductActDetail != null) {
                    // read conductActDetail.followNum
                    conductActDetailFollowNum = conductActDetail.getFollowNum();
                    // read conductActDetail.theme
                    theme = conductActDetail.getTheme();
                    // read conductActDetail.follow
                    conductActDetailFollow = conductActDetail.isFollow();
                    // read conductActDetail.state
                    state = conductActDetail.getState();
                    // read conductActDetail.explain
                    explain = conductActDetail.getExplain();
                    // read conductActDetail.avatar
                    avatar = conductActDetail.getAvatar();
                    // read conductActDetail.nick
                    nick = conductActDetail.getNick();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(conductActDetailFollow) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
            }
                // read String.valueOf(conductActDetail.followNum)
                followNumToString = java.lang.String.valueOf(conductActDetailFollowNum);
                // read conductActDetail.follow ? @drawable/shape_ff6dac_r_10 : @drawable/shape_80000000_r_12
                dtvFollowBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(dtvFollow.getContext(), conductActDetailFollow ? com.pelridor.erban.R.drawable.shape_ff6dac_r_10 : com.pelridor.erban.R.drawable.shape_80000000_r_12);
                // read conductActDetail.follow ? @drawable/ic_follow_live : @drawable/ic_no_follow_live
                dtvFollowIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(dtvFollow.getContext(), conductActDetailFollow ? com.pelridor.erban.R.drawable.ic_follow_live : com.pelridor.erban.R.drawable.ic_no_follow_live);
                // read conductActDetail.state == 1
                conductActDetailState1 = state == 1;
                // read conductActDetail.state == 0
                boolean conductActDetailState0 = state == 0;
            // These bits choose which time getter runs below. State 1 sets 0x800, so only
            // beginTimeNew is read; any other state sets 0x400, so only endTimeNew is read. For
            // example, state 2 shows endTimeNew.
            if((dirtyFlags & 0x3L) != 0) {
                if(conductActDetailState1) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(conductActDetailState0) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                }
            }
                // A null theme leaves the type icon, type name and banner null; they are still
                // passed to their views below.
                if (theme != null) {
                    // read conductActDetail.theme.typeIcon
                    typeIcon = theme.getTypeIcon();
                    // read conductActDetail.theme.typeName
                    typeName = theme.getTypeName();
                    // read conductActDetail.theme.bannerPic
                    bannerPic = theme.getBannerPic();
                }
                // read conductActDetail.state == 0 ? View.VISIBLE : View.GONE
                stateTextVisibility = conductActDetailState0 ? android.view.View.VISIBLE : android.view.View.GONE;
                // read conductActDetail.state == 0 ? View.GONE : View.VISIBLE
                tvBeginTimeVisibility = conductActDetailState0 ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // Only the getter whose value will be shown is called; the other time string stays null.
        if ((dirtyFlags & 0x800L) != 0) {
                if (conductActDetail != null) {
                    // read conductActDetail.beginTimeNew
                    beginTimeNew = conductActDetail.getBeginTimeNew();
                }
        }
        if ((dirtyFlags & 0x400L) != 0) {
                if (conductActDetail != null) {
                    // read conductActDetail.endTimeNew
                    endTimeNew = conductActDetail.getEndTimeNew();
                }
        }

        // State 1 puts beginTimeNew into tvBeginTime. State 0 picks endTimeNew here, but
        // tvBeginTime is then hidden by its visibility.
        if ((dirtyFlags & 0x3L) != 0) {
                // read conductActDetail.state == 1 ? conductActDetail.beginTimeNew : conductActDetail.endTimeNew
                tvBeginTimeText = conductActDetailState1 ? beginTimeNew : endTimeNew;
        }
        // Every write shares one test, so each pass rewrites every bound view, with nulls when
        // conductActDetail is null.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setLiveUrl(this.ivCover, bannerPic, 1);
            // dtvFollow's icon and background come from the same follow flag: followed uses
            // ic_follow_live with shape_ff6dac_r_10, and not followed uses ic_no_follow_live with
            // shape_80000000_r_12.
            this.dtvFollow.setDrawableStart(dtvFollowIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dtvFollow, followNumToString);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.dtvFollow, dtvFollowBackground);
            // tvBeginTime and stateText get opposite visibilities for every state, so exactly one
            // of the two shows.
            this.tvBeginTime.setVisibility(tvBeginTimeVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBeginTime, tvBeginTimeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvExplain, explain);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNick, nick);
            ViewAdapter.setDrawableAvatar(this.tvNick, avatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeView, typeName);
            ViewAdapter.setDrawableIcon(this.typeView, typeIcon, 1);
            this.stateText.setVisibility(stateTextVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (count 0), so field changes never trigger a rebind.
        return false;
    }
}
