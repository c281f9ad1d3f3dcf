/*
 * Binds a DynamicDetailsBean onto one item layout. The constructor resolves 45 view slots into the
 * DynamicDetailsBinding fields and into this class's private fields. setDetails stores the bean
 * and requests a rebind, and executeBindings later copies the bean's values into texts, colors,
 * images and visibilities. The shared state is the bit mask mDirtyFlags: setters and invalidateAll
 * set bits under the object lock, and executeBindings takes a copy and clears them. A pass writes
 * views only when the details bit 0x1 or the invalidate-all bit 0x4 is set.
 */
package com.pelridor.erban.databinding;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.xchat_core.user.bean.CommentBean;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;
import com.pelridor.xchat_core.user.bean.DynamicTopicBean;

public class DynamicDetailItemBinding extends DynamicDetailsBinding {
    /**
     * Null because the layout has no included layouts; mapBindings receives it as is.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array slots for views that have an id but no binding expression; these take
     * slots 18 to 44.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Views that executeBindings writes but this class keeps for itself. Each is taken from its
     * slot in the constructor and is never reassigned.
     */
    @NonNull
    private final DrawableTextView tvCommentNum;
    @NonNull
    private final DrawableTextView tvNickContent;
    @NonNull
    private final DrawableTextView tvTopicTitle;
    @NonNull
    private final ImageView ivGender;
    @NonNull
    private final View viewDivider;
    /**
     * Only 0x1 (details changed) and 0x4 (invalidate all) are stored here; the other bits are
     * added only to the local copy inside executeBindings.
     */
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout2;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_item_data, 18);
        sViewsWithIds.put(R.id.cl_tool, 19);
        sViewsWithIds.put(R.id.tv_rank_num, 20);
        sViewsWithIds.put(R.id.ll_nick, 21);
        // These two ids come from com.lions.mobile.R rather than the app's R class; mapping still
        // works by id alone.
        sViewsWithIds.put(com.lions.mobile.R.id.ll_official, 22);
        sViewsWithIds.put(R.id.siv_svip, 23);
        sViewsWithIds.put(R.id.tv_country_time, 24);
        sViewsWithIds.put(R.id.stv_follow, 25);
        sViewsWithIds.put(R.id.dtv_follow, 26);
        sViewsWithIds.put(com.lions.mobile.R.id.iv_more, 27);
        sViewsWithIds.put(R.id.tv_content, 28);
        sViewsWithIds.put(R.id.view_top, 29);
        sViewsWithIds.put(R.id.rl_dynamic_item, 30);
        sViewsWithIds.put(R.id.riv_image_de, 31);
        sViewsWithIds.put(R.id.rv_photos, 32);
        sViewsWithIds.put(R.id.rv_vote_photo, 33);
        sViewsWithIds.put(R.id.rv_vote_text, 34);
        sViewsWithIds.put(R.id.riv_banner, 35);
        sViewsWithIds.put(R.id.view_bottom, 36);
        sViewsWithIds.put(R.id.view_details1, 37);
        sViewsWithIds.put(R.id.sll_menu, 38);
        sViewsWithIds.put(R.id.rl_like, 39);
        sViewsWithIds.put(R.id.rl_forward, 40);
        sViewsWithIds.put(R.id.rl_avatar, 41);
        sViewsWithIds.put(R.id.civ_first_avatar, 42);
        sViewsWithIds.put(R.id.civ_second_avatar, 43);
        sViewsWithIds.put(R.id.civ_third_avatar, 44);
    }

    public DynamicDetailItemBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings walks the view tree under root and fills a 45-slot array, placing tagged
        // views by their tag and id-only views by the slots in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 45, DynamicDetailItemBinding.sIncludes, DynamicDetailItemBinding.sViewsWithIds));
    }

    private DynamicDetailItemBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        // The base class receives each view by its slot. The 0 is the count of observable local
        // fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0, (CircleImageView) bindings[2], (CircleImageView) bindings[42], (CircleImageView) bindings[43],
                (CircleImageView) bindings[44], (ConstraintLayout) bindings[19], (DrawableTextView) bindings[15], (ShapeTextView) bindings[26],
                (DrawableTextView) bindings[14], (DrawableTextView) bindings[7], (ImageView) bindings[27], (LinearLayout) bindings[18],
                (LinearLayout) bindings[21], (LinearLayout) bindings[22], (RoundedImageView) bindings[35], (RoundedImageView) bindings[6],
                (RoundedImageView) bindings[31], (RelativeLayout) bindings[41], (RelativeLayout) bindings[30], (LinearLayout) bindings[40],
                (RelativeLayout) bindings[39], (RecyclerView) bindings[32], (RecyclerView) bindings[33], (RecyclerView) bindings[34],
                (SVGAImageView) bindings[23], (ShapeLinearLayout) bindings[12], (LinearLayout) bindings[38], (ShapeLinearLayout) bindings[10],
                (ShapeLinearLayout) bindings[5], (ShapeTextView) bindings[25], (ShapeView) bindings[17], (TextView) bindings[28],
                (TextView) bindings[24], (HighlightTextView) bindings[3], (TextView) bindings[20], (TextView) bindings[1], (TextView) bindings[9],
                (View) bindings[36], (View) bindings[37], (View) bindings[29]);
        // This value is replaced almost at once by invalidateAll at the end of the constructor.
        this.mDirtyFlags = -1L;
        // Clearing the tags removes the markers mapBindings used to find the bound views, so they
        // are not left on the views.
        this.avatarMain.setTag((Object) null);
        this.nameText.setTag((Object) null);
        this.tagOne.setTag((Object) null);
        this.tagTwo.setTag((Object) null);
        // Slot 0 is the root RelativeLayout of the item.
        this.rootLayout2 = (RelativeLayout) bindings[0];
        this.rootLayout2.setTag((Object) null);
        this.tvTopicTitle = (DrawableTextView) bindings[11];
        this.tvTopicTitle.setTag((Object) null);
        this.tvNickContent = (DrawableTextView) bindings[13];
        this.tvNickContent.setTag((Object) null);
        this.tvCommentNum = (DrawableTextView) bindings[16];
        this.tvCommentNum.setTag((Object) null);
        this.ivGender = (ImageView) bindings[4];
        this.ivGender.setTag((Object) null);
        this.viewDivider = (View) bindings[8];
        this.viewDivider.setTag((Object) null);
        this.coverTwo.setTag((Object) null);
        this.panelOne.setTag((Object) null);
        this.panelThree.setTag((Object) null);
        this.panelFour.setTag((Object) null);
        this.divider.setTag((Object) null);
        this.highlightText.setTag((Object) null);
        this.titleText.setTag((Object) null);
        this.subtitleText.setTag((Object) null);
        // Links the root view back to this binding so the binding can be looked up from the view.
        this.setRootTag(root);
        // Without this, nothing would be written until setDetails is called. With it, the first
        // pass binds every view to its default value.
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            this.setDetails((DynamicDetailsBean) variable);
        } else if (31 == variableId) {
            this.setHeaderView((View) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDetails(@Nullable final DynamicDetailsBean details) {
        this.mDetails = details;
        // The lock keeps the bit update atomic with the read-and-clear in executeBindings, so a
        // change made during a pass triggers another pass.
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        // Notifies listeners registered on property id 9 that the details changed.
        this.notifyPropertyChanged(9);
        // Schedules executeBindings; it does not bind views right away.
        super.requestRebind();
    }

    public void setHeaderView(@Nullable final View headerView) {
        // Only stores the view: it sets no dirty bit, requests no rebind, and executeBindings
        // never reads mHeaderView.
        this.mHeaderView = headerView;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the pending bits in one locked step, so bits set by another thread
        // after this point start a new pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final DynamicDetailsBean details = this.mDetails;
        // These defaults are what the views receive when details is null. For example, the text is
        // null, the visibility value is 0, and gender 0 selects the women icon.
        String likeNumNew = null;
        CommentBean commentHot = null;
        boolean sending = false;
        String commentNumNew = null;
        String sendTime = null;
        boolean noCommentHot = false;
        int sendingHiddenVisibility = 0;
        int roomVisibility = 0;
        Drawable genderDrawable = null;
        int typeVisibility = 0;
        String commentLikeNum = null;
        int sendingShownVisibility = 0;
        String firstPhotos = null;
        String topicTitle = null;
        String nick = null;
        String avatar = null;
        int likeColor = 0;
        Spanned votePeople = null;
        String commentAvatar = null;
        String nickContent = null;
        // Details are read only when the details bit or the invalidate-all bit is pending.
        if ((dirtyFlags & 0x5L) != 0x0L) {
            int existRoomUid = 0;
            DynamicTopicBean subjectVO = null;
            boolean like = false;
            int gender = 0;
            int type = 0;
            if (details != null) {
                existRoomUid = details.getExistRoomUid();
                likeNumNew = details.getLikeNumNew();
                firstPhotos = details.getFirstPhotos();
                commentHot = details.getCommentHot();
                gender = details.getGender();
                sending = details.isSending();
                subjectVO = details.getSubjectVO();
                nick = details.getNick();
                avatar = details.getAvatar();
                type = details.getType();
                sendTime = details.getSendTime();
                like = details.isLike();
                votePeople = details.getVotePeople();
                commentNumNew = details.getCommentNumNew();
            }
            if ((dirtyFlags & 0x5L) != 0x0L) {
                // Derived bits go only into the local copy. The not-sending bit 0x200 gates the
                // comment-content check at the 0x200 test further down.
                dirtyFlags |= (sending ? 0x100L | 0x400L | 0x400000L : 0x80L | 0x200L | 0x200000L);
            }
            if ((dirtyFlags & 0x5L) != 0x0L) {
                dirtyFlags |= (like ? 0x100000L : 0x80000L);
            }
            // existRoomUid of exactly -1 hides panelFour. A null bean leaves it at 0, so panelFour
            // stays visible.
            final boolean noRoom = (existRoomUid == -1);
            noCommentHot = (commentHot == null);
            // Only gender 1 counts as male; 0, 2 or any other value selects icon_women.
            final boolean isMale = (gender == 1);
            // These two values are opposites: while sending, panelThree is removed (8) and divider
            // is shown (0); otherwise the reverse.
            sendingHiddenVisibility = (sending ? 8 : 0);
            sendingShownVisibility = (sending ? 0 : 8);
            final boolean typeOne = (type == 1);
            // Picks one of two fixed color ints for nameText, depending on isLike.
            likeColor = (like ? -37460 : -10724505);
            if ((dirtyFlags & 0x5L) != 0x0L) {
                dirtyFlags |= (noRoom ? 0x10000L : 0x8000L);
            }
            if ((dirtyFlags & 0x5L) != 0x0L) {
                // 0x20000 is added only when a hot comment exists. It gates the commentLikeColor
                // computation below, so commentLikeColor keeps its default 0 when there is no hot
                // comment.
                dirtyFlags |= (noCommentHot ? 0x40000L : 0x20000L);
            }
            if ((dirtyFlags & 0x5L) != 0x0L) {
                dirtyFlags |= (isMale ? 0x10L : 0x8L);
            }
            if ((dirtyFlags & 0x5L) != 0x0L) {
                dirtyFlags |= (typeOne ? 0x1000L : 0x800L);
            }
            // This stays 0 when commentHot is null, so tagOne shows "0" rather than an empty text.
            int commentLikeCount = 0;
            if (commentHot != null) {
                commentAvatar = commentHot.getAvatar();
                commentLikeCount = commentHot.getLikeNum();
                nickContent = commentHot.getNickContent();
            }
            topicTitle = (subjectVO != null ? subjectVO.getTitleNew1() : null);
            roomVisibility = (noRoom ? 8 : 0);
            // The drawable is resolved through ivGender's context each time the details pass runs.
            genderDrawable = (isMale ? AppCompatResources.getDrawable(this.ivGender.getContext(), R.drawable.icon_man) : AppCompatResources.getDrawable(this.ivGender.getContext(), R.drawable.icon_women));
            // Type 1 hides tagTwo, viewDivider and subtitleText together; any other type shows
            // them.
            typeVisibility = (typeOne ? 8 : 0);
            commentLikeNum = String.valueOf(commentLikeCount);
        }
        // only evaluated when a hot comment exists
        int commentLikeColor = 0;
        if ((dirtyFlags & 0x20000L) != 0x0L) {
            final boolean commentLike = (commentHot != null && commentHot.isLike());
            if ((dirtyFlags & 0x20000L) != 0x0L) {
                dirtyFlags |= (commentLike ? 0x40L : 0x20L);
            }
            commentLikeColor = (commentLike ? -37460 : -10724505);
        }
        // only evaluated when the item is not being sent
        int commentContentVisibility = 0;
        if ((dirtyFlags & 0x200L) != 0x0L) {
            // A hot comment that is missing and one whose content is null both count as no
            // content. Either case hides panelOne.
            final boolean noCommentContent = ((commentHot != null ? commentHot.getContent() : null) == null);
            if ((dirtyFlags & 0x200L) != 0x0L) {
                dirtyFlags |= (noCommentContent ? 0x4000L : 0x2000L);
            }
            commentContentVisibility = (noCommentContent ? 8 : 0);
        }
        int commentVisibility = 0;
        int commentColor = 0;
        if ((dirtyFlags & 0x5L) != 0x0L) {
            // Example: sending is false, a hot comment is present and its content is "hi".
            // commentContentVisibility is 0, so panelOne is shown. If sending is true, panelOne is
            // hidden whatever the comment holds.
            commentVisibility = (!sending ? commentContentVisibility : 8);
            // Without a hot comment, tagOne always uses the unliked color. With one, it uses the
            // color chosen from the comment's isLike.
            commentColor = (noCommentHot ? -10724505 : commentLikeColor);
        }
        if ((dirtyFlags & 0x5L) != 0x0L) {
            // All writes happen under the same condition as the reads, so a pass with neither bit
            // pending leaves every view untouched.
            ViewAdapter.setAvatarUrl(this.avatarMain, avatar, 2);
            TextViewBindingAdapter.setText(this.nameText, likeNumNew);
            this.nameText.setTextColor(likeColor);
            TextViewBindingAdapter.setText(this.tagOne, commentLikeNum);
            this.tagOne.setTextColor(commentColor);
            TextViewBindingAdapter.setText(this.tagTwo, votePeople);
            this.tagTwo.setVisibility(typeVisibility);
            TextViewBindingAdapter.setText(this.tvTopicTitle, topicTitle);
            TextViewBindingAdapter.setText(this.tvNickContent, nickContent);
            // Sets the commenter's avatar as a drawable on the same text view that shows the
            // comment text.
            ViewAdapter.setDrawableAvatar(this.tvNickContent, commentAvatar);
            TextViewBindingAdapter.setText(this.tvCommentNum, commentNumNew);
            ImageViewBindingAdapter.setImageDrawable(this.ivGender, genderDrawable);
            this.viewDivider.setVisibility(typeVisibility);
            ViewAdapter.setImgUrlDefault(this.coverTwo, firstPhotos);
            this.panelOne.setVisibility(commentVisibility);
            this.panelThree.setVisibility(sendingHiddenVisibility);
            this.panelFour.setVisibility(roomVisibility);
            this.divider.setVisibility(sendingShownVisibility);
            TextViewBindingAdapter.setText(this.highlightText, nick);
            TextViewBindingAdapter.setText(this.titleText, sendTime);
            this.subtitleText.setVisibility(typeVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true after construction (bit 0x4) until the first executeBindings clears it.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the whole mask rather than OR-ing into it. Any pending details bit is
            // dropped, but the full pass reads details anyway.
            this.mDirtyFlags = 0x4;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no field change to react to.
        return false;
    }
}
