/*
 * Binds RoomBackground items into rows of a layout the caller chooses: the background image, a
 * selected marker with a green or gray frame depending on isUse, a renewal button, and the
 * remaining days. The tv_buy child click is registered only in the enabled branch. The adapter's
 * child-click listener is therefore wired only for items whose hornType is not 2.
 */
package com.pelridor.erban.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.RoomBackground;

public class MyShopRoomBgAdapter extends BaseQuickAdapter<RoomBackground, BaseViewHolder> {

    public MyShopRoomBgAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomBackground item) {
        ImageView ivBg = helper.getView(R.id.iv_bg);
        ImageView ivBgSelect = helper.getView(R.id.iv_bg_select_icon);
        View viewRoot = helper.getView(R.id.bg_root);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvBuy = helper.getView(R.id.tv_buy);
        //背景图片
        ImageLoadUtils.loadImageFit(mContext, item.getUrl(), ivBg);
        // Both branches set the marker and the frame, because a recycled row may still carry the
        // other state.
        if (item.isUse()) {
            ivBgSelect.setVisibility(View.VISIBLE);
            viewRoot.setBackgroundResource(R.drawable.shape_green_round_8);
        } else {
            ivBgSelect.setVisibility(View.GONE);
            viewRoot.setBackgroundResource(R.drawable.shape_gray_round_8);
        }

        // A hornType of 2 gives the no-pay background, disables the button and registers no click;
        // every other value enables it.
        if (item.getHornType() != 2) {
            tvBuy.setBackgroundResource(R.drawable.shape_car_pay);
            tvBuy.setEnabled(true);
            helper.addOnClickListener(R.id.tv_buy);
        } else {
            tvBuy.setBackgroundResource(R.drawable.shape_car_nopay);
            tvBuy.setEnabled(false);
        }

        //显示状态
        tvBuy.setText(R.string.renewal_fee);
        // Zero days hides the text. For example, 5 days formats room_background_d with the string
        // "5".
        if (item.getRemainingDay() == 0) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(mContext.getString(R.string.room_background_d, item.getRemainingDay() + ""));
        }


    }
}
