/*
 * Abstract base holding the view references for a dynamic detail layout, plus the two bound values
 * that subclasses fill in. The constructor hands the root and observed field count to
 * ViewDataBinding first and then keeps each passed view in a final field, so the views are fixed
 * once built.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;

public abstract class BaseDynamicDetailBinding extends ViewDataBinding {
    protected DynamicDetailsBean dynamicDetails;
    public final ImageView ivMore;
    /**
     * Subclasses store this without setting a dirty bit, so changing it alone never causes a
     * rebind.
     */
    protected View likeView;
    public final RelativeLayout rlPhoto;
    public final RelativeLayout rootLayout;
    public final SVGAImageView sivDianzan;

    protected BaseDynamicDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivMore2, RelativeLayout rootLayout2, RelativeLayout rlPhoto2, SVGAImageView sivDianzan2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMore = ivMore2;
        this.rootLayout = rootLayout2;
        this.rlPhoto = rlPhoto2;
        this.sivDianzan = sivDianzan2;
    }
}
