/*
 * Abstract data-binding holder that exposes a ShapeView background and a tab TextView as final
 * fields fixed at construction, with a protected slot for the bound country tab bean.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeView;
import com.pelridor.xchat_core.room.bean.RoomCountryTabBean;

public abstract class AbstractCountryTabBinding extends ViewDataBinding {
    public final ShapeView shapeBackground;
    public final TextView tvTab;
    protected RoomCountryTabBean tabBean;

    protected AbstractCountryTabBinding(Object dataBinding, View view, int layoutId, ShapeView shapeView, TextView tabText) {
        super(dataBinding, view, layoutId);
        this.shapeBackground = shapeView;
        this.tvTab = tabText;
    }
}
