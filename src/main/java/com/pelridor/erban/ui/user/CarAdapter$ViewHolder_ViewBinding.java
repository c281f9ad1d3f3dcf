/*
 * Wires each view field of a CarAdapter.ViewHolder to its view in the item layout and can later
 * clear them. The constructor looks each field up by id in the source view with a type check;
 * unbind nulls the fields and drops the holder reference, and may be called only once.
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

public class CarAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CarAdapter.ViewHolder target;

    public CarAdapter$ViewHolder_ViewBinding(CarAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, if the id is missing from source or the view has
        // another type, so a layout change without a matching field change fails at bind time.
        target.tvCarTime = Utils.findRequiredViewAsType(source, R.id.tv_car_time, "field 'tvCarTime'", TextView.class);
        target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", ImageView.class);
        target.ivCarStyle = Utils.findRequiredViewAsType(source, R.id.iv_car_style, "field 'ivCarStyle'", ImageView.class);
        target.tvCarPrice = Utils.findRequiredViewAsType(source, R.id.tv_car_price, "field 'tvCarPrice'", TextView.class);
        target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
        target.buCarBuy = Utils.findRequiredViewAsType(source, R.id.bu_car_buy, "field 'buCarBuy'", Button.class);
        target.tvSubscript = Utils.findRequiredViewAsType(source, R.id.tv_car_subscript, "field 'tvSubscript'", TextView.class);
        target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.iv_wear_svg, "field 'svgaImageView'", SVGAImageView.class);
    }

    public void unbind() {
        CarAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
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
}
