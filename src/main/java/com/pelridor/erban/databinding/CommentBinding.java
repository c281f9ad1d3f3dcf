/*
 * Fills a comment card from a CommentBean. setComment stores the bean, sets bit 0x1 and schedules
 * a rebind; executeBindings later copies avatar, nick, content and like state into the views. The
 * flags are a bit mask guarded by this object's lock, where 0x1 means the comment changed and 0x4
 * means rebind everything. A pass writes only when either bit is set. The like flag picks both the
 * like icon and the text color, and the like count is shown as its decimal string.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.bindadapter.ViewAdapter;

public class CommentBinding extends AbstractCommentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views with no expressions to slots 5 to 14; slots 0 to 4 hold the views that
     * have binding expressions, which mapBindings finds through their tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.pelridor.erban.R.id.srl_refresh, 5);
        sViewsWithIds.put(com.pelridor.erban.R.id.stv_big_author, 6);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_comment_num, 8);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_country_time, 7);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_hot, 9);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_new, 10);
        sViewsWithIds.put(com.pelridor.erban.R.id.rv_comment, 11);
        sViewsWithIds.put(com.pelridor.erban.R.id.dtv_empty, 12);
        sViewsWithIds.put(com.pelridor.erban.R.id.ll_send, 13);
        sViewsWithIds.put(com.pelridor.erban.R.id.sll_input, 14);
    }

    /**
     * All bits are set at construction, so a pass stays pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public CommentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 15 slots: 0 to 4 for the bound views and 5 to 14 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private CommentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the parent constructor's parameters: slot 12 is dtvEmpty, slot 4
        // is likeView and slot 0 is qualityList. A mismatched slot would fail its cast or hand
        // over the wrong view.
        super(bindingComponent, root, 0
            , (com.pelridor.erban.common.widget.CircleImageView) bindings[1]
            , (com.pelridor.erban.ui.widget.DrawableTextView) bindings[12]
            , (com.pelridor.erban.ui.widget.DrawableTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.hjq.shape.layout.ShapeLinearLayout) bindings[14]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5]
            , (com.hjq.shape.view.ShapeTextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            );
        // Resets the tags of the five views with expressions (slots 0 to 4) before setRootTag
        // links this binding to root.
        this.avatar.setTag(null);
        this.likeView.setTag(null);
        this.qualityList.setTag(null);
        this.tvContent.setTag(null);
        this.tvNick.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 is the rebind-everything bit. executeBindings tests the mask 0x5, so this
                // bit or the comment bit 0x1 triggers a full pass.
                mDirtyFlags = 0x4L;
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
        // 6: id of the comment variable, 31: id of the rootView variable
        if (6 == variableId) {
            setComment((com.pelridor.xchat_core.user.bean.CommentBean) variable);
        }
        else if (31 == variableId) {
            setRootView((android.view.View) variable);
        }
        else {
            // Unknown ids are reported back as not handled.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComment(com.pelridor.xchat_core.user.bean.CommentBean comment) {
        this.mComment = comment;
        synchronized(this) {
            // Sets the bit under the lock, so a pass that already took the flags leaves this
            // change for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 6 changed before the rebind is scheduled.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setRootView(android.view.View rootView) {
        // Only stores the view: no bit is set and no rebind is requested, so nothing on screen
        // changes from this call.
        this.mRootView = rootView;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the same lock. A setComment that arrives
            // during the pass therefore sets its bit again and schedules another pass instead of
            // being lost.
            mDirtyFlags = 0;
        }
        com.pelridor.xchat_core.user.bean.CommentBean comment = mComment;
        // Defaults used when comment is null: not liked, like count 0 shown as "0", and null
        // avatar, nick and content.
        boolean like = false;
        java.lang.String content = null;
        java.lang.String avatar = null;
        int likeNum = 0;
        java.lang.String nick = null;
        android.graphics.drawable.Drawable likeDrawable = null;
        int likeTextColor = 0;
        java.lang.String stringValueOfLikeNum = null;

        if ((dirtyFlags & 0x5L) != 0) {

            if(comment != null) {
                // read comment.like
                like = comment.isLike();
                // read comment.content
                content = comment.getContent();
                // read comment.avatar
                avatar = comment.getAvatar();
                // read comment.likeNum
                likeNum = comment.getLikeNum();
                // read comment.nick
                nick = comment.getNick();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(like) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }

                // read comment.like ? @drawable/ic_dynamic_like : @drawable/ic_dynamic_no_like
                likeDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(likeView.getContext(), like ? com.pelridor.erban.R.drawable.ic_dynamic_like : com.pelridor.erban.R.drawable.ic_dynamic_no_like);
             // A liked comment gets the first color and the ic_dynamic_like icon; otherwise it
             // gets the second color and ic_dynamic_no_like. Icon and color come from the same
             // boolean, so they always switch together.
             if(like) {
                    likeTextColor = 0xffff6dac;
             } else {
                    likeTextColor = 0xff5c5b67;
             }
                // read String.valueOf(likeNum)
                stringValueOfLikeNum = java.lang.String.valueOf(likeNum);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Writes use the same 0x5 test as the reads, so every pass rewrites all four views;
            // with a null comment, likeView still shows "0" and nick and content are set to null.
            ViewAdapter.setImgUrl(this.avatar, avatar);
            this.likeView.setDrawableStart(likeDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeView, stringValueOfLikeNum);
            this.likeView.setTextColor(likeTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, content);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNick, nick);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (count 0), so no field change ever triggers a rebind
        // here.
        return false;
    }
}
