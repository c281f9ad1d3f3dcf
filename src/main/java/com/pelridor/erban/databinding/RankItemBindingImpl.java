/*
 * Binds an ActRankBean to a ranking row. The constructor maps twelve view slots. setRankBean
 * stores the bean, marks bit 0 dirty and schedules a rebind, and executeBindings loads the avatar,
 * the nickname and the score text. The score is an int turned into text with String.valueOf, so a
 * null bean shows "0" rather than empty text. The coin text and the root are kept in private
 * fields because RankItemBinding2 declares none for them.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;

public class RankItemBindingImpl extends RankItemBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 to 11 come from ids, after slots 0 to 3 (root, avatar, nickname, coin text);
        // tv_num is looked up in a different R class from the other ids.
        sViewsWithIds.put(com.lions.mobile.R.id.tv_num, 4);
        sViewsWithIds.put(R.id.rl_left, 5);
        sViewsWithIds.put(R.id.iv_rank, 6);
        sViewsWithIds.put(R.id.iv_vip_level, 7);
        sViewsWithIds.put(R.id.ll_rank_user_info, 8);
        sViewsWithIds.put(R.id.ugv_view, 9);
        sViewsWithIds.put(R.id.lv_view, 10);
        sViewsWithIds.put(R.id.ll_coin_text, 11);
    }
    // views
    @NonNull
    private final com.pelridor.erban.ui.widget.DrawableTextView coinText;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public RankItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots in all: four found by binding tag and eight by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private RankItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments take slots out of numeric order, e.g. rankIcon uses slot 6 and numText slot 4;
        // a change to the layout's ids must keep these indices in step with the sViewsWithIds
        // table.
        super(bindingComponent, root, 0
                , (com.pelridor.erban.common.widget.CircleImageView) bindings[1]
                , (android.widget.ImageView) bindings[6]
                , (com.opensource.svgaplayer.SVGAImageView) bindings[7]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[8]
                , (com.pelridor.erban.ui.user.LevelView) bindings[10]
                , (com.pelridor.erban.ui.widget.HighlightTextView) bindings[2]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (com.pelridor.erban.ui.user.UserGenderView) bindings[9]
        );

        // views
        this.avatarImage.setTag(null);
        // Root from slot 0 and coin text from slot 3 are stored here because the abstract class
        // has no fields for them.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coinText = (com.pelridor.erban.ui.widget.DrawableTextView) bindings[3];
        this.coinText.setTag(null);
        // Only the four tag-mapped views are cleared (avatar, root, coin text, nickname); the
        // id-mapped views keep their tags.
        this.nickText.setTag(null);

        setRootTag(root);
        // Sets bit 1 so the first pass writes "0" and null values even before a bean is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 matches the id that setRankBean passes to notifyPropertyChanged; other ids return
        // false.
        if (1 == variableId) {
            setRankBean((com.pelridor.erban.avroom.bean.ActRankBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRankBean(@Nullable com.pelridor.erban.avroom.bean.ActRankBean rankBean) {
        this.rankBean = rankBean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a later setRankBean re-mark bit 0 and trigger a fresh
            // pass.
            mDirtyFlags = 0;
        }
        // Default of 0 keeps the score printable when rankBean is null.
        int rankBeanScore = 0;
        com.pelridor.erban.avroom.bean.ActRankBean rankBean = this.rankBean;
        java.lang.String avatar = null;
        java.lang.String nick = null;
        java.lang.String softString = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (rankBean != null) {
                // read rankBean.nick
                nick = rankBean.getNick();
                // read rankBean.avatar
                avatar = rankBean.getAvatar();
                // read rankBean.score
                rankBeanScore = rankBean.getScore();
            }
            // Runs for a null bean too: a null bean gives "0", and a score of 1500 gives "1500".
            softString = java.lang.String.valueOf(rankBeanScore);

            // avatar and nick may be null here and are passed on as they are.
            ViewAdapter.setImgUnifiedUrl(avatarImage, avatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.coinText, softString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickText, nick);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rankBean
        flag 1 (0x2L): null
        flag mapping end*/
}
