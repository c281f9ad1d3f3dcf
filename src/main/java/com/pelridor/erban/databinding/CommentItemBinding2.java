/*
 * Data binding for a comment list row built from a CommentBean. It shows the avatar, a like
 * counter with a liked or unliked icon and colour, a reply count, an optional hot comment, the
 * comment text and the nickname. setComment sets dirty bit 1 and requests a rebind, and
 * invalidateAll sets bit 4. executeBindings reads the mask 5 under the lock, derives every display
 * value from the bean and writes them to the views in one pass. mapBindings collects ten views:
 * eight tagged ones, which go to the base constructor or are kept here, and two found only by id.
 */
package com.pelridor.erban.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.user.bean.CommentBean;

public class CommentItemBinding2 extends CommentItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    private final TextView tvHotContent;

    public CommentItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the full-refresh bit and bit 1, set by setComment, marks a changed comment;
            // executeBindings tests both through the mask 5.
            this.mDirtyFlags = 4L;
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
        if (6 == i) {
            setComment((CommentBean) object);
        } else {
            // Id 31 is also accepted, but it only stores a view; every other id returns false.
            if (31 != i) {
                return false;
            }
            setItemView((View) object);
        }

        return true;
    }

    public void setComment(@Nullable CommentBean commentBean) {
        this.mComment = commentBean;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * This only stores the view: it sets no dirty bit, requests no rebind, and executeBindings
     * never reads it.
     */
    public void setItemView(@Nullable View view) {
        this.mRootView = view;
    }

    private CommentItemBinding2(DataBindingComponent bindingComponent, View view, Object[] objects) {
        super(bindingComponent, view, 0, (CircleImageView) objects[1], (DrawableTextView) objects[7], (DrawableTextView) objects[6],
                (LinearLayout) objects[0], (ShapeLinearLayout) objects[4], (ShapeTextView) objects[8], (TextView) objects[3],
                (TextView) objects[9], (TextView) objects[2]);
        this.avatarImage.setTag(null);
        this.leftTextView.setTag(null);
        this.rightTextView.setTag(null);
        this.linearLayout.setTag(null);
        // The hot-content TextView in slot 5 is not a base-class field, so this subclass keeps its
        // own reference and clears its tag as well.
        this.tvHotContent = (TextView) objects[5];
        this.tvHotContent.setTag(null);
        this.shapeLinearLayout.setTag(null);
        this.textView1.setTag(null);
        this.textView3.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        // Views that have an id but no binding expression are listed here so that mapBindings
        // places them in slots 8 and 9 of the objects array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stv_author, 8);
        sViewsWithIds.put(R.id.tv_country_time, 9);
    }

    @Override
    protected void executeBindings() {
        boolean isLike;
        String url;
        int textColor;
        int visibility;
        SpannableString hotContent;
        String nick;
        int visibility1;
        SpannableString newContent;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CommentBean comment = this.mComment;
        String replies;
        Drawable drawable;
        String valueOf;
        if ((dirtyFlags & 5) != 0) {
            int commentNum = 0;
            int likeNum = 0;
            url = null;
            CommentBean commentHot = null;
            replies = null;
            nick = null;
            newContent = null;
            hotContent = null;
            isLike = false;
            if (comment != null) {
                isLike = comment.isLike();
                commentNum = comment.getCommentNum();
                url = comment.getAvatar();
                likeNum = comment.getLikeNum();
                commentHot = comment.getCommentHot();
                nick = comment.getNick();
                newContent = comment.getNewContent();
                hotContent = comment.getHotContent();
                replies = comment.getReplies();
            }
            if (isLike) {
                dirtyFlags |= 16L;
                dirtyFlags |= 256L;
            } else {
                dirtyFlags |= 8L;
                dirtyFlags |= 128L;
            }
            if ((dirtyFlags & 5) != 0) {
                dirtyFlags |= commentNum == 0 ? 1024L : 512L;
            }
            if ((dirtyFlags & 5) != 0) {
                dirtyFlags |= commentHot != null ? 32L : 64L;
            }
            // A liked comment gets the like icon and the first packed colour int; an unliked or
            // null comment gets the no-like icon and the second.
            if (isLike) {
                drawable = AppCompatResources.getDrawable(this.leftTextView.getContext(), R.drawable.ic_dynamic_like);
            } else {
                drawable = AppCompatResources.getDrawable(this.leftTextView.getContext(), R.drawable.ic_dynamic_no_like);
            }
            int leftTvColor = isLike ? -37460 : -10724505;
            // Example: likeNum 12 shows "12"; a null comment leaves likeNum at 0 and shows "0".
            valueOf = String.valueOf(likeNum);
            // Example: a comment with commentHot set shows the hot text (VISIBLE, 0); commentNum 0
            // hides the reply counter and the shape layout (GONE, 8), while commentNum 3 shows
            // them.
            visibility = (commentHot != null ? 0 : 8);
            visibility1 = (commentNum == 0 ? 8 : 0);
            textColor = leftTvColor;
        } else {
            // When neither bit is set these defaults are never applied, because the write block
            // below checks the same mask.
            url = null;
            visibility = 0;
            hotContent = null;
            newContent = null;
            drawable = null;
            valueOf = null;
            nick = null;
            replies = null;
            textColor = 0;
            visibility1 = 0;
        }
        if ((dirtyFlags & 5) != 0) {
            ViewAdapter.setImgUrl(this.avatarImage, url);
            this.leftTextView.setDrawableStart(drawable);
            TextViewBindingAdapter.setText(this.leftTextView, valueOf);
            this.leftTextView.setTextColor(textColor);
            // rightTextView and shapeLinearLayout share visibility1, so the reply count and that
            // layout appear or vanish together.
            this.rightTextView.setVisibility(visibility1);
            TextViewBindingAdapter.setText(this.rightTextView, replies);
            this.tvHotContent.setVisibility(visibility);
            TextViewBindingAdapter.setText(this.tvHotContent, hotContent);
            this.shapeLinearLayout.setVisibility(visibility1);
            TextViewBindingAdapter.setText(this.textView1, newContent);
            TextViewBindingAdapter.setText(this.textView3, nick);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
