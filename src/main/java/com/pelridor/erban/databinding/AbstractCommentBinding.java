/*
 * Declares the fifteen final view references and two data slots that CommentBinding fills. The
 * constructor assigns each view once from views the subclass has already located.
 * CommentBinding.executeBindings writes only to avatar, likeView, tvContent and tvNick, so the
 * remaining views are left for the screen's own code to configure.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.user.bean.CommentBean;

public abstract class AbstractCommentBinding extends ViewDataBinding {
    public final CircleImageView avatar;
    public final DrawableTextView dtvEmpty;
    public final DrawableTextView likeView;
    public final LinearLayout llSend;
    public final CardView qualityList;
    public final RecyclerView rvComment;
    public final ShapeLinearLayout sllInput;
    public final SmartRefreshLayout srlRefresh;
    public final ShapeTextView stvBigAuthor;
    public final TextView tvCommentNum;
    public final TextView tvContent;
    public final TextView tvCountryTime;
    public final TextView tvHot;
    public final TextView tvNew;
    public final TextView tvNick;
    /**
     * Last bean passed to setComment, read back on each binding pass; a null bean binds as not
     * liked, count "0", and null avatar, nick and content.
     */
    protected CommentBean mComment;
    /**
     * Filled by CommentBinding.setRootView, which stores it without marking the binding dirty.
     */
    protected View mRootView;

    protected AbstractCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CircleImageView avatar, DrawableTextView dtvEmpty, DrawableTextView likeView,
        LinearLayout llSend, CardView qualityList, RecyclerView rvComment,
        ShapeLinearLayout sllInput, SmartRefreshLayout srlRefresh, ShapeTextView stvBigAuthor,
        TextView tvCommentNum, TextView tvContent, TextView tvCountryTime, TextView tvHot,
        TextView tvNew, TextView tvNick) {
        // CommentBinding passes 0 as _localFieldCount, so this binding tracks no observable
        // fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.dtvEmpty = dtvEmpty;
        this.likeView = likeView;
        this.llSend = llSend;
        this.qualityList = qualityList;
        this.rvComment = rvComment;
        this.sllInput = sllInput;
        this.srlRefresh = srlRefresh;
        this.stvBigAuthor = stvBigAuthor;
        this.tvCommentNum = tvCommentNum;
        this.tvContent = tvContent;
        this.tvCountryTime = tvCountryTime;
        this.tvHot = tvHot;
        this.tvNew = tvNew;
        this.tvNick = tvNick;
    }

    /**
     * The implementation stores the bean and schedules a rebind, so the views change on the next
     * binding pass rather than inside this call.
     */
    public abstract void setComment(CommentBean comment);
}
