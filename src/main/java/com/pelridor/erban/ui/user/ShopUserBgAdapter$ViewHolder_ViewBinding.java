/*
 * Fills the views of a ShopUserBgAdapter.ViewHolder from the item view by id and clears them on
 * unbind. Each lookup requires the view to be present with the given type, so the row layout must
 * contain all eight ids. unbind nulls the target and every field, and a second call throws
 * IllegalStateException.
 */
package com.pelridor.erban.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;

public class ShopUserBgAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ShopUserBgAdapter.ViewHolder target;

    public ShopUserBgAdapter$ViewHolder_ViewBinding(ShopUserBgAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvCarTime = Utils.findRequiredViewAsType(source, R.id.tv_car_time, "field 'tvCarTime'", TextView.class);
        // The view at tv_car_type is looked up as an ImageView, the type of the holder's tvCarType
        // field.
        target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", ImageView.class);
        target.ivCarStyle = Utils.findRequiredViewAsType(source, R.id.iv_car_style, "field 'ivCarStyle'", ImageView.class);
        target.tvCarPrice = Utils.findRequiredViewAsType(source, R.id.tv_car_price, "field 'tvCarPrice'", TextView.class);
        target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
        target.buCarBuy = Utils.findRequiredViewAsType(source, R.id.bu_car_buy, "field 'buCarBuy'", Button.class);
        target.tvSubscript = Utils.findRequiredViewAsType(source, R.id.tv_car_subscript, "field 'tvSubscript'", TextView.class);
        // iv_wear_svg holds the animated preview that convert shows for dynamic items in place of
        // iv_car_style.
        target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.iv_wear_svg, "field 'svgaImageView'", SVGAImageView.class);
    }

    @Override
    public void unbind() {
        ShopUserBgAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCarTime = null;
        target.tvCarType = null;
        target.ivCarStyle = null;
        target.tvCarPrice = null;
        target.tvCarName = null;
        target.buCarBuy = null;
        target.tvSubscript = null;
        target.svgaImageView = null;
    }
}
