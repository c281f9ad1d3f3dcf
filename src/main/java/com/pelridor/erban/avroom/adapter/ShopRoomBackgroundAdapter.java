/*
 * Binds each RoomBackground in the shop list to its card through the quick-adapter library's
 * convert callback. It shows the background preview, a badge chosen by horn type, the price and
 * the duration. The buy button's taps go to the adapter's child-click listener.
 */
package com.pelridor.erban.avroom.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.widget.RoomBgView;
import com.pelridor.xchat_core.user.bean.RoomBackground;
import com.pelridor.xchat_framework.util.util.format.GradeFormatter;

public class ShopRoomBackgroundAdapter extends BaseQuickAdapter<RoomBackground, BaseViewHolder> {


    public ShopRoomBackgroundAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomBackground item) {
        RoomBgView iv_bg = helper.getView(R.id.iv_bg);
        TextView iv_vip = helper.getView(R.id.iv_vip);
        TextView tv_gold = helper.getView(R.id.tv_gold);
        TextView tv_time = helper.getView(R.id.tv_time);

        iv_bg.showBackground(item);

        // Horn types 1 to 4 pick badge styles. Type 3 shows the formatted grade and type 4 shows a
        // level string built from the grade. Types 3 and 4 share the yellow style, and any other
        // type hides the badge. For example, type 4 with grade 10 fills room_background_level with
        // "10".
        if (item.getHornType() == 3) {
            iv_vip.setVisibility(View.VISIBLE);
            iv_vip.setBackgroundResource(R.drawable.shape_room_bg_yellow_8);
            iv_vip.setTextColor(ContextCompat.getColor(mContext, R.color.color_7F1C1C));
            iv_vip.setText(GradeFormatter.formatGrade(item.getGrade()));
        } else if (item.getHornType() == 2) {
            iv_vip.setVisibility(View.VISIBLE);
            iv_vip.setBackgroundResource(R.drawable.shape_room_bg_blue_8);
            iv_vip.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            iv_vip.setText(mContext.getString(R.string.room_background_activity));
        } else if (item.getHornType() == 1) {
            iv_vip.setVisibility(View.VISIBLE);
            iv_vip.setBackgroundResource(R.drawable.shape_room_bg_green_8);
            iv_vip.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            iv_vip.setText(mContext.getString(R.string.room_background_new));
        } else if (item.getHornType() == 4) {
            iv_vip.setVisibility(View.VISIBLE);
            iv_vip.setBackgroundResource(R.drawable.shape_room_bg_yellow_8);
            iv_vip.setTextColor(ContextCompat.getColor(mContext, R.color.color_7F1C1C));
            iv_vip.setText(mContext.getString(R.string.room_background_level, item.getGrade() + ""));
        } else {
            iv_vip.setVisibility(View.GONE);
        }

        tv_gold.setText(item.getPrice() + "");
        // A day count of 0 hides the duration label.
        if (item.getDay() == 0) {
            tv_time.setVisibility(View.GONE);
        } else {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(mContext.getString(R.string.room_background_d, item.getDay() + ""));
        }

        // Registers the buy button so its taps reach the adapter's item-child click listener
        // rather than the row click.
        helper.addOnClickListener(R.id.tv_buy);
    }

}
