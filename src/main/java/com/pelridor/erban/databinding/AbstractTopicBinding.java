/*
 * Holds a title, a cover image, a join button and a count text for one DynamicTopicBean, each
 * assigned once by the constructor, plus the topic slot.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.user.bean.DynamicTopicBean;

public abstract class AbstractTopicBinding extends ViewDataBinding {
    public final DrawableTextView titleView;
    public final RoundedImageView coverImage;
    public final ShapeTextView joinButton;
    public final TextView countText;
    protected DynamicTopicBean mTopic;

    protected AbstractTopicBinding(Object _bindingComponent, View _root, int _localFieldCount,
        DrawableTextView titleView, RoundedImageView coverImage, ShapeTextView joinButton,
        TextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.coverImage = coverImage;
        this.joinButton = joinButton;
        this.countText = countText;
    }

    /**
     * Subclasses implement this to store the topic in mTopic and update the views from it.
     */
    public abstract void setTopic(DynamicTopicBean topic);
}
