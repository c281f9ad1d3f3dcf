/*
 * Binds the shop's list items to item_car_select rows in a BaseQuickAdapter list. convert fills
 * each row with the item's picture or SVGA animation, a locale-dependent name, the duration, the
 * gold price and a corner label chosen by horn type. It also registers the buy button for the base
 * adapter's child-click handling. Each ViewHolder binds its views when created, and setNewData
 * also keeps the list it receives.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.MyShopProfileBean;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.pelridor.xchat_framework.util.util.UrlUtil;
import com.pelridor.xchat_framework.util.util.format.GradeFormatter;

import java.util.List;

public class ShopUserBgAdapter extends BaseQuickAdapter<MyShopProfileBean, ShopUserBgAdapter.ViewHolder> {
    private final Context context;
    private List<MyShopProfileBean> beans;

    /**
     * Every row uses the item_car_select layout. The context is kept for image loading, SVGA
     * playback and resource strings.
     */
    public ShopUserBgAdapter(Context context) {
        super(R.layout.item_car_select);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder helper, MyShopProfileBean item) {
        try {
            ImageLoadUtils.loadImageFit(context, item.getPicUrl(), helper.ivCarStyle);
            // The default locale shows getName and any other locale shows getNameA.
            String name = ConfigUtil.LocaleHelper.isDefaultLocale() ? item.getName() : item.getNameA();
            helper.tvCarName.setText(name);
            // Rows are recycled, so the animation is stopped first; otherwise one from an earlier
            // dynamic item would keep playing in this row.
            helper.svgaImageView.stopAnimation();
            if (item.isDynamic()) {
                helper.ivCarStyle.setVisibility(View.GONE);
                helper.svgaImageView.setVisibility(View.VISIBLE);
                // Dynamic items hide the static image and play the SVGA whose address comes from
                // decrypting getPicUrlTwo with UrlUtil.KEY.
                SVGUtil.playSvg(UrlUtil.decrypt(item.getPicUrlTwo(),UrlUtil.KEY), context, helper.svgaImageView);
            } else {
                helper.svgaImageView.setVisibility(View.GONE);
                helper.ivCarStyle.setVisibility(View.VISIBLE);
            }
            helper.tvCarType.setVisibility(View.VISIBLE);
            // The duration text is the effective time followed by the tian string, e.g. 7 becomes
            // "7" followed by that text.
            helper.tvCarTime.setText(item.getEffectiveTime()+context.getResources().getString(R.string.tian));
            helper.tvCarPrice.setText(item.getGoldPrice() + "");

            // Horn types 1, 2, 3, 4 and 6 each show a corner label. Type 3 uses the formatted
            // grade, types 4 and 6 put the grade into their level strings, and types 1 and 2 show
            // fixed texts. Types 3, 4 and 6 share shape_car_vip with color_7F1C1C text. Any other
            // value, such as 0 or 5, makes the label INVISIBLE so that it still takes up its
            // space. These branches use the base adapter's mContext rather than the constructor's
            // context.
            if (item.getHornType() == 3) {
                helper.tvSubscript.setVisibility(View.VISIBLE);
                helper.tvSubscript.setBackgroundResource(R.drawable.shape_car_vip);
                helper.tvSubscript.setTextColor(ContextCompat.getColor(mContext, R.color.color_7F1C1C));
                helper.tvSubscript.setText(GradeFormatter.formatGrade(item.getGrade()));
            } else if (item.getHornType() == 2) {
                helper.tvSubscript.setVisibility(View.VISIBLE);
                helper.tvSubscript.setBackgroundResource(R.drawable.shape_car_activity);
                helper.tvSubscript.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                helper.tvSubscript.setText(mContext.getString(R.string.room_background_activity));
            }else if (item.getHornType() == 1) {
                helper.tvSubscript.setVisibility(View.VISIBLE);
                helper.tvSubscript.setBackgroundResource(R.drawable.shape_car_new);
                helper.tvSubscript.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                helper.tvSubscript.setText(mContext.getString(R.string.room_background_new));
            } else if (item.getHornType() == 4) {
                helper.tvSubscript.setVisibility(View.VISIBLE);
                helper.tvSubscript.setBackgroundResource(R.drawable.shape_car_vip);
                helper.tvSubscript.setTextColor(ContextCompat.getColor(mContext, R.color.color_7F1C1C));
                helper.tvSubscript.setText(mContext.getString(R.string.room_background_level,"" + item.getGrade()));
            }else if (item.getHornType() == 6){
                helper.tvSubscript.setVisibility(View.VISIBLE);
                helper.tvSubscript.setBackgroundResource(R.drawable.shape_car_vip);
                helper.tvSubscript.setTextColor(ContextCompat.getColor(mContext, R.color.color_7F1C1C));
                helper.tvSubscript.setText(mContext.getString(R.string.shop_cp_level,"" + item.getGrade()));
            }else {
                helper.tvSubscript.setVisibility(View.INVISIBLE);
            }

            // Registering bu_car_buy lets the base adapter's child-click listener receive buy taps
            // for this row.
            helper.addOnClickListener(R.id.bu_car_buy);

        } catch (Exception e) {
            LogUtil.d("MyCarAdapter", e.getMessage());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MyShopProfileBean myCarBean = getData().get(position);
    }

    /**
     * The row holder type: its constructor binds the annotated views right away, so convert can
     * use them directly.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_car_time)
        TextView tvCarTime;
        @BindView(R.id.tv_car_type)
        ImageView tvCarType;
        @BindView(R.id.iv_car_style)
        ImageView ivCarStyle;
        @BindView(R.id.tv_car_price)
        TextView tvCarPrice;
        @BindView(R.id.tv_car_name)
        TextView tvCarName;
        @BindView(R.id.bu_car_buy)
        Button buCarBuy;
        @BindView(R.id.tv_car_subscript)
        TextView tvSubscript;
        @BindView(R.id.iv_wear_svg)
        SVGAImageView svgaImageView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void setNewData(List<MyShopProfileBean> list) {
        super.setNewData(list);
        this.beans = list;
    }
}
