/*
 * Extends the SVGA player view with only the XML-inflation constructor; its detach override simply
 * defers to the parent.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

public class ItemSVGAImageView extends SVGAImageView {
    public ItemSVGAImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
