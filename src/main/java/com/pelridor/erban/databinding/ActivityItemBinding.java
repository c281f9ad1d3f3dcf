/*
 * Binds a ConductActDetailVo to one activity row: setVo stores the item and marks it dirty, and a
 * later executeBindings pass reads it and writes every view at once. The item's state (0, 1 or 2)
 * and isCread choose the row's content: the not-started or ended label, begin or end time, follow
 * count or gold amount with a matching icon and background, dtvCreatorLive and the follow hint.
 * mDirtyFlags is shared by the setters and the pass, and it is read and written only while
 * synchronized on this binding.
 */
package com.pelridor.erban.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.forward.androids.views.ShapeImageView;

import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.home.ConductActDetailVo;

public class ActivityItemBinding extends ItemConductActBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 13 to 16 come from these ids. Slots 0 to 12 are views the data-binding library finds
     * by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Field mDirtyFlags
    private long mDirtyFlags = -1;

    private final ShapeImageView ivBanner;
    private final TextView tvNick;
    private final LinearLayout llUserInfo;
    private final CircleImageView civAvatar;
    static {
        sViewsWithIds.put(com.pelridor.erban.R.id.rl_item, 13);
        sViewsWithIds.put(com.pelridor.erban.R.id.dtv_del, 14);
        sViewsWithIds.put(com.pelridor.erban.R.id.rl_time, 15);
        sViewsWithIds.put(com.pelridor.erban.R.id.view_bg, 16);
    }
    public ActivityItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        // Only variable id 8 is accepted; any other id returns false so the caller sees it was not
        // handled here.
        if (8 == variableId) {
            setVo((ConductActDetailVo) variable);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Sets bit 1 and schedules a pass. Because requestRebind defers executeBindings, several calls
     * before the pass runs bind only once. A null item is allowed.
     */
    public void setVo(ConductActDetailVo vo) {
        this.conductActDetail = vo;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear the flags under the lock, so a setVo that arrives during this pass
        // sets fresh bits for the next pass instead of having them wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ConductActDetailVo vo = conductActDetail;
        // Bit 1 (from setVo) or bit 2 (from invalidateAll) means the item must be reread; every
        // higher bit is derived below within this pass.
        long voDirty = dirtyFlags & 3L;
        String voAvatar = null;
        String voNick = null;
        int voState = 0;
        ConductActDetailVo.RoomActBanner voTheme = null;
        String voExplain = null;
        boolean isCread = false;
        boolean voStateOne = false;
        boolean voStateTwo = false;
        boolean voStateZero = false;
        int llUserInfoVisibility = 0;
        int tvNotStartedVisibility = 0;
        int tvEndedVisibility = 0;
        String voThemeTypeIcon = null;
        String voThemeTypeName = null;
        String voThemeBannerPic = null;
        if (voDirty != 0) {
            if (vo != null) {
                // read vo.state
                voState = vo.getState();
                // read vo.avatar
                voAvatar = vo.getAvatar();
                // read vo.theme
                voTheme = vo.getTheme();
                // With a null item, state stays 0 and isCread stays false, so the row renders as a
                // not-started item seen by a non-creator.
                isCread = vo.isCread();
                voExplain = vo.getExplain();
                voNick = vo.getNick();
            }

            // Creator and non-creator rows get separate bit sets. Later, 0x2000 gates the creator
            // branches and 0x40000 gates the non-creator ones.
            if (voDirty != 0) {
                if (isCread) {
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x00080000L;
                    dirtyFlags |= 2097152L;
                } else {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x00040000L;
                    dirtyFlags |= 1048576L;
                }
            }
            // For states 0 to 2 exactly one of these flags is true; any other state leaves all
            // three false and hides both state labels.
            voStateOne = voState == 1;
            voStateTwo = voState == 2;
            voStateZero = voState == 0;
            llUserInfoVisibility = isCread ? View.GONE : View.VISIBLE;
            if ((dirtyFlags & 0x2000L) != 0) {
                dirtyFlags |= voStateOne ? 32L : 16L;
            }
            // 0x20000 marks a non-creator in state 1, the only case where the follow hint can
            // survive.
            if ((dirtyFlags & 0x40000L) != 0) {
                if (voStateOne) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            // Always taken during a rebind: 0x800000 picks the begin time for state 1, and
            // 0x400000 picks the end time for every other state.
            if ((dirtyFlags & 3L) != 0) {
                if (voStateOne) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            // State 2 selects the gold amount (0x8000). Other states select the follow count
            // (0x4000), the follow icon (0x400) and the follow background (0x1000000).
            if ((dirtyFlags & 3L) != 0) {
                if (voStateTwo) {
                    dirtyFlags = dirtyFlags | 8L | 0x800L | 0x8000L | 0x2000000L;
                } else {
                    dirtyFlags = dirtyFlags | 4L | 0x400L | 0x4000L | 0x1000000L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                dirtyFlags |= voStateZero ? 128L : 64L;
            }
            // A null theme leaves the type name, type icon and banner URL null, and they reach the
            // adapters as null.
            if (voTheme != null) {
                voThemeTypeIcon = voTheme.getTypeIcon();
                voThemeTypeName = voTheme.getTypeName();
                voThemeBannerPic = voTheme.getBannerPic();
            }
            tvNotStartedVisibility = voStateZero ? View.VISIBLE : View.GONE;
            tvEndedVisibility = voStateTwo ? View.VISIBLE : View.GONE;
        }
        // This runs before the creator check at the bind step. A creator outside state 1 gets GONE
        // here, and a non-creator is forced to GONE later. So the edit button shows only for a
        // creator in state 1.
        int dtvCreatorLiveVisibility = (dirtyFlags & 0x2000L) != 0 && !voStateOne ? View.GONE : View.VISIBLE;
        String followNumText;
        String endTimeText;
        String beginTimeText;
        String goldText;
        int tvFollowHintVisibility;
        Drawable followIcon;
        Drawable followBackground;
        // Either 0x400000 or 0x800000 is always set during a rebind, so this branch runs whenever
        // bit 1 or 2 was dirty.
        if ((dirtyFlags & 0x1c2c400L) != 0) {
            // Each text is built only when its bit was chosen above. Example: state 2 with gold
            // 350 gives goldText "350" and leaves followNumText null.
            followNumText = (dirtyFlags & 0x4000L) != 0 ? String.valueOf(vo != null ? vo.getFollowNum() : 0) : null;
            endTimeText = (dirtyFlags & 0x400000L) != 0 ? String.valueOf(vo != null ? vo.getEndTimeNew() : null) : null;
            goldText = (dirtyFlags & 0x8000L) != 0 ? String.valueOf(vo != null ? vo.getGold() : 0) : null;
            beginTimeText = (dirtyFlags & 0x800000L) != 0 ? String.valueOf(vo != null ? vo.getBeginTimeNew() : null) : null;
            // Follow status is read only outside state 2, or for a non-creator in state 1.
            if ((dirtyFlags & 0x1020400L) != 0) {
                boolean voFollow = false;
                if (vo != null) {
                    voFollow = vo.isFollow();
                }
                if ((dirtyFlags & 0x20000L) != 0) {
                    dirtyFlags |= voFollow ? 512L : 256L;
                }
                if ((dirtyFlags & 0x400L) != 0) {
                    dirtyFlags |= voFollow ? 134217728L : 67108864L;
                }
                if ((dirtyFlags & 0x1000000L) != 0) {
                    dirtyFlags |= voFollow ? 536870912L : 268435456L;
                }
                // Hidden here for a non-creator in state 1 who already follows; the other cases
                // are settled further down.
                tvFollowHintVisibility = (dirtyFlags & 0x20000L) != 0 && voFollow ? View.GONE : View.VISIBLE;
                // Not following gives ic_no_follow_live on shape_80000000_r_12; following gives
                // ic_follow_live on shape_ff6dac_r_10.
                if ((dirtyFlags & 0x400L) != 0) {
                    followIcon = voFollow
                            ? AppCompatResources.getDrawable(dtvFollow.getContext(), com.pelridor.erban.R.drawable.ic_follow_live)
                            : AppCompatResources.getDrawable(dtvFollow.getContext(), com.pelridor.erban.R.drawable.ic_no_follow_live);
                } else {
                    followIcon = null;
                }
                if ((dirtyFlags & 0x1000000L) != 0) {
                    Context context;
                    int backgroundRes;
                    if (voFollow) {
                        context = dtvFollow.getContext();
                        backgroundRes = com.pelridor.erban.R.drawable.shape_ff6dac_r_10;
                    } else {
                        context = dtvFollow.getContext();
                        backgroundRes = com.pelridor.erban.R.drawable.shape_80000000_r_12;
                    }
                    followBackground = AppCompatResources.getDrawable(context, backgroundRes);
                } else {
                    followBackground = null;
                }
            } else {
                followBackground = null;
                followIcon = null;
                tvFollowHintVisibility = 0;
            }
        } else {
            followBackground = null;
            followIcon = null;
            beginTimeText = null;
            endTimeText = null;
            goldText = null;
            followNumText = null;
            tvFollowHintVisibility = 0;
        }
        long bindDirty = dirtyFlags & 3L;
        Drawable dtvFollowBackground;
        Drawable dtvFollowDrawableStart;
        if (bindDirty != 0) {
            // State 2 replaces both the follow icon and the follow background with the gold
            // drawables, so an ended item shows its gold badge whatever the follow status.
            dtvFollowDrawableStart = voStateTwo
                    ? AppCompatResources.getDrawable(dtvFollow.getContext(), com.pelridor.erban.R.drawable.ic_live_gold)
                    : followIcon;
            if (!isCread) {
                dtvCreatorLiveVisibility = View.GONE;
            }
            // dtvFollow gets a single text: the gold amount in state 2 and the follow count
            // otherwise. For example, state 0 with 12 followers shows "12".
            if (!voStateTwo) {
                goldText = followNumText;
            }
            // tvTime shows the begin time in state 1 and the end time in any other state.
            if (voStateOne) {
                endTimeText = beginTimeText;
            }
            dtvFollowBackground = voStateTwo
                    ? AppCompatResources.getDrawable(dtvFollow.getContext(), com.pelridor.erban.R.drawable.shape_f5bc01_r_12)
                    : followBackground;
        } else {
            dtvFollowBackground = null;
            dtvFollowDrawableStart = null;
            goldText = null;
            endTimeText = null;
            dtvCreatorLiveVisibility = 0;
        }
        // A non-creator outside state 1 loses the hint. The else value, VISIBLE (0), reaches only
        // creators, and the next line hides it for them. Net effect: the hint shows only to a
        // non-creator in state 1 who does not follow.
        if ((dirtyFlags & 0x40000L) != 0) {
            if (!voStateOne) {
                tvFollowHintVisibility = View.GONE;
            }
        } else {
            tvFollowHintVisibility = 0;
        }
        // the creator never sees the follow hint
        int followHintVisibility = bindDirty != 0 ? isCread ? View.GONE : tvFollowHintVisibility : 0;
        if (bindDirty != 0) {
            // Worked case, a non-creator in state 1 who does not follow: llUserInfo is visible,
            // dtvCreatorLive is gone and the hint is visible. dtvFollow shows the follow count
            // with ic_no_follow_live on shape_80000000_r_12, tvTime shows the begin time, and both
            // state labels are gone.
            dtvCreatorLive.setVisibility(dtvCreatorLiveVisibility);
            ViewAdapter.setLiveUrl(ivBanner, voThemeBannerPic, 2);
            TextViewBindingAdapter.setText(tvNick, voNick);
            llUserInfo.setVisibility(llUserInfoVisibility);
            ViewAdapter.setImgUrl(civAvatar, voAvatar);
            TextViewBindingAdapter.setText(dtvType, voThemeTypeName);
            ViewAdapter.setDrawableIcon(dtvType, voThemeTypeIcon, 1);
            ViewBindingAdapter.setBackground(dtvFollow, dtvFollowBackground);
            dtvFollow.setDrawableStart(dtvFollowDrawableStart);
            TextViewBindingAdapter.setText(dtvFollow, goldText);
            tvEnded.setVisibility(tvEndedVisibility);
            TextViewBindingAdapter.setText(tvExplain, voExplain);
            tvFollowHint.setVisibility(followHintVisibility);
            tvNotStarted.setVisibility(tvNotStartedVisibility);
            TextViewBindingAdapter.setText(tvTime, endTimeText);
        }
    }

    /**
     * True while any bit is set, including the initial -1 before the constructor's invalidateAll
     * replaces it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // check dirty flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns bit 2 rather than ORing it in. The pass treats bit 2 like bit 1, so every view is
     * rebound from the current item.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    //Constructor
    private ActivityItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the base constructor's parameters, not slot order. Each slot
        // from 0 to 16 is used exactly once across this call and the private fields below.
        super(bindingComponent, root, 0
            , (DrawableTextView) bindings[14]
            , (DrawableTextView) bindings[4]
            , (LinearLayout) bindings[0]
            , (RelativeLayout) bindings[13]
            , (LinearLayout) bindings[15]
            , (DrawableTextView) bindings[2]
            , (DrawableTextView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (View) bindings[16]
            );
        // Clears the binding tags from the inflated views; setRootTag then records this binding on
        // the root view.
        this.dtvCreatorLive.setTag(null);
        this.llRoot.setTag(null);
        this.ivBanner =    (ShapeImageView) bindings[1];
        this.ivBanner.setTag(null);
        this.tvNick =    (TextView) bindings[10];
        this.tvNick.setTag(null);
        this.llUserInfo =    (LinearLayout) bindings[8];
        this.llUserInfo.setTag(null);
        this.civAvatar =    (CircleImageView) bindings[9];
        this.civAvatar.setTag(null);
        this.dtvType.setTag(null);
        this.dtvFollow.setTag(null);
        this.tvEnded.setTag(null);
        this.tvExplain.setTag(null);
        this.tvFollowHint.setTag(null);
        this.tvNotStarted.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * No observable fields are registered (local field count 0), so field changes never trigger a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
