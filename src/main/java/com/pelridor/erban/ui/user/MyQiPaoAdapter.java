/*
 * Fills each row of a bubble list from a RoomQiPao: its picture, the in-use marker and background,
 * the name in the configured language, the renewal button and the remaining days. Taps on the
 * renewal button reach the adapter's item-child click listener only for items whose type is not 2.
 */
package com.pelridor.erban.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.RoomQiPao;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

public class MyQiPaoAdapter extends BaseQuickAdapter<RoomQiPao, BaseViewHolder> {


    public MyQiPaoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomQiPao item) {
        ImageView iv_bg = helper.getView(R.id.iv_bg);
        ImageView iv_bgSelectIcon = helper.getView(R.id.iv_bg_select_icon);
        View bgRoot = helper.getView(R.id.bg_root);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_buy = helper.getView(R.id.tv_buy);
        TextView tv_qipaoName = helper.getView(R.id.qipao_name);
        ImageLoadUtils.loadImageFit(mContext, item.getPicUrl(), iv_bg);
        // isUse shows the selection icon and the highlighted background. The else branch resets
        // both because rows are recycled.
        if (item.isUse()) {
            iv_bgSelectIcon.setVisibility(View.VISIBLE);
            bgRoot.setBackgroundResource(R.drawable.shape_use_title_bg);
        } else {
            iv_bgSelectIcon.setVisibility(View.GONE);
            bgRoot.setBackgroundResource(R.drawable.shape_white_15);
        }
        // Type 2 items get a disabled button with the no-pay background and no child-click
        // registration.
        if (item.getType() != 2) {
            tv_buy.setBackgroundResource(R.drawable.shape_car_pay);
            tv_buy.setEnabled(true);
            helper.addOnClickListener(R.id.tv_buy);
        } else {
            tv_buy.setBackgroundResource(R.drawable.shape_car_nopay);
            tv_buy.setEnabled(false);
        }
        if (ConfigUtil.INSTANCE.isAltLanguage()) {
            tv_qipaoName.setText(item.getBubbleNameA());
        } else {
            tv_qipaoName.setText(item.getBubbleName());
        }

        tv_buy.setText(R.string.renewal_fee);

        // Zero remaining days hides the time. Otherwise the count is formatted into
        // room_background_d, e.g. 7 passes "7".
        if (item.getRemainingDay() == 0) {
            tv_time.setVisibility(View.GONE);
        } else {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(mContext.getString(R.string.room_background_d, "" + item.getRemainingDay()));
        }

    }
}
