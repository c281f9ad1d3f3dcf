/*
 * Abstract base holding a DynamicTopicBean variable field and final references to a topic item's
 * LinearLayout, rounded cover image and label text; the constructor forwards its first three
 * arguments to ViewDataBinding and stores the views.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.xchat_core.user.bean.DynamicTopicBean;

public abstract class TopicItemBaseBinding extends ViewDataBinding {

    // variables
    protected DynamicTopicBean mTopic;

    // views
    public final LinearLayout itemLayout;
    public final RoundedImageView coverImage;
    public final ShapeTextView labelView;

    protected TopicItemBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final LinearLayout itemLayout, final RoundedImageView coverImage, final ShapeTextView labelView) {
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout;
        this.coverImage = coverImage;
        this.labelView = labelView;
    }

}
