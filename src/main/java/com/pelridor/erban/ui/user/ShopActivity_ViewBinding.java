/*
 * Wires the views of a ShopActivity into its fields by id and clears them again. The constructor
 * keeps the activity as target and looks up each view in the given source view, requiring it to
 * exist and to have the expected type. unbind sets the target and every bound field back to null.
 */
package com.pelridor.erban.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lions.mobile.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;

public class ShopActivity_ViewBinding implements Unbinder {
    private ShopActivity target;

    public ShopActivity_ViewBinding(ShopActivity target, View source) {
        this.target = target;

        // The title_bar id comes from com.lions.mobile.R. The other ids come from
        // com.pelridor.erban.R.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // Each label, such as "field 'vpShop'", names the field in the error raised when the view
        // is missing or of another type.
        target.vpShop = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.vp_shop, "field 'vpShop'", ViewPager.class);
        target.shopIndicator = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.shop_indicator, "field 'shopIndicator'", MagicIndicator.class);
        target.ll = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.ll, "field 'll'", RelativeLayout.class);
        target.svgaImageview = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.svga_imageview, "field 'svgaImageview'", SVGAImageView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.rl_shop_guide, "field 'relativeLayout'", RelativeLayout.class);
        target.rlMyShop = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.rl_guide_myshop, "field 'rlMyShop'", RelativeLayout.class);
        target.btnOk = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.btn_guide_ok, "field 'btnOk'", Button.class);
    }

    @Override
    public void unbind() {
        ShopActivity target = this.target;
        // A second unbind finds the target already null and throws IllegalStateException instead
        // of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.vpShop = null;
        target.shopIndicator = null;
        target.ll = null;
        target.svgaImageview = null;
        target.relativeLayout = null;
        target.rlMyShop = null;
        target.btnOk = null;
    }
}
