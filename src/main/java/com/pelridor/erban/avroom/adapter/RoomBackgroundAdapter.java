/*
 * Binds each RoomBackground item into a grid cell whose look is driven by three fields. isUse
 * picks the selected frame. backgroundType picks one of three cells: a "more" entry (-2), a local
 * no-background entry (-1) or a network image. For network images, hornType picks the badge style,
 * and a non-zero remaining day count adds a time label. Branches set both states of the views they
 * control because holders are reused, and a view left untouched would keep the previous item's
 * look.
 */
package com.pelridor.erban.avroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.RoomBackground;
import com.pelridor.xchat_framework.util.util.format.GradeFormatter;

public class RoomBackgroundAdapter extends BaseQuickAdapter<RoomBackground, BaseViewHolder> {


    /**
     * layoutResId is handed to the base adapter to inflate each row. That layout must contain
     * iv_bg, iv_bg_select_icon, bg_root, iv_vip, tv_time, item and bg_more, since convert looks
     * all of them up.
     */
    public RoomBackgroundAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomBackground item) {
        ImageView bgImage = helper.getView(R.id.iv_bg);
        ImageView bgSelectIcon = helper.getView(R.id.iv_bg_select_icon);
        View bgRoot = helper.getView(R.id.bg_root);
        TextView vipIcon = helper.getView(R.id.iv_vip);
        TextView tvTime = helper.getView(R.id.tv_time);
        //当前房间背景已经被戴上了，徽标●
        if (item.isUse()) {
            bgSelectIcon.setVisibility(View.VISIBLE);
            bgRoot.setBackgroundResource(R.drawable.shape_green_round_8);
        } else {
            // Both branches set the frame drawable, so a recycled cell never keeps the green frame
            // of a previously selected item.
            bgSelectIcon.setVisibility(View.GONE);
            bgRoot.setBackgroundResource(R.drawable.shape_gray_round_8);

        }

        // Type -2 hides the whole normal content view and shows only bg_more. The badge and time
        // label are not touched in this branch.
        if (-2 == item.getBackgroundType()) {
            //点击，进入所有背景列表
            helper.getView(R.id.item).setVisibility(View.GONE);
            helper.getView(R.id.bg_more).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item).setVisibility(View.VISIBLE);
            helper.getView(R.id.bg_more).setVisibility(View.GONE);
            if (-1 == item.getBackgroundType()) {
                //选中无背景，取消背景
                vipIcon.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                // The no-background entry shows a local drawable from getLocalBgId instead of
                // loading a url.
                bgImage.setImageResource(item.getLocalBgId());
            } else {
                //正常的网络背景图
                ImageLoadUtils.loadImageFit(mContext, item.getUrl(), bgImage);

                //设置背景等级
                if (item.getHornType() == 3) {
                    // hornType 3 and 4 both use the yellow badge with dark red text. Type 3
                    // formats the grade through GradeFormatter, while type 4 puts the raw grade
                    // into room_background_level. Types 2 and 1 show fixed blue or green labels,
                    // and any other value hides the badge.
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setBackgroundResource(R.drawable.shape_room_bg_yellow_8);
                    vipIcon.setTextColor(ContextCompat.getColor(mContext, R.color.color_7F1C1C));
                    vipIcon.setText(GradeFormatter.formatGrade(item.getGrade()));
                } else if (item.getHornType() == 2) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setBackgroundResource(R.drawable.shape_room_bg_blue_8);
                    vipIcon.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    vipIcon.setText(mContext.getString(R.string.room_background_activity));
                } else if (item.getHornType() == 1) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setBackgroundResource(R.drawable.shape_room_bg_green_8);
                    vipIcon.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    vipIcon.setText(mContext.getString(R.string.room_background_new));
                }
                else if (item.getHornType() == 4) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setBackgroundResource(R.drawable.shape_room_bg_yellow_8);
                    vipIcon.setTextColor(ContextCompat.getColor(mContext, R.color.color_7F1C1C));
                    // Concatenating with "" turns the grade into text before formatting, so grade
                    // 5 fills the placeholder with "5".
                    vipIcon.setText(mContext.getString(R.string.room_background_level,""+item.getGrade()));
                } else {
                    vipIcon.setVisibility(View.GONE);
                }
                //设置背景显示时长
                if (item.getRemainingDay() == 0) {
                    //表示背景为非限时的，不设置时长
                    tvTime.setVisibility(View.GONE);
                } else {
                    //设置限时背景有效时长
                    tvTime.setVisibility(View.VISIBLE);
                    // A remaining day count of 7 is passed as "7" into room_background_d. Only a
                    // count of exactly 0 takes the hidden branch above.
                    tvTime.setText(mContext.getString(R.string.room_background_d,""+item.getRemainingDay()));

                }


            }
        }

    }
}
