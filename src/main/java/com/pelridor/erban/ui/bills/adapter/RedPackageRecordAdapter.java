/*
 * Renders red-package records from redPacketInfo. getType picks the package label and the icon: 2
 * gives the senior resources and any other value the common ones. getOperateType picks the name
 * line (0 send, 1 benefactor plus nickname, 2 fall-back) and the sign, and only 0 gets a minus.
 */
package com.pelridor.erban.ui.bills.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.RePackageInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

/**
 * @description: 红包相关账单
 */
public class RedPackageRecordAdapter extends BillBaseAdapter {

    public RedPackageRecordAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_expend_red_package_item);
    }

    @Override
    public void convertEntity(BaseViewHolder helper, BillItemEntity billItemEntity) {
        RePackageInfo redPackageInfo = billItemEntity.redPacketInfo;
        if (redPackageInfo == null) {
            return;
        }
        String packageType = mContext.getString(R.string.putong_red_package);
        if (redPackageInfo.getType() == 2) {
            packageType = mContext.getString(R.string.gaoji_red_package);
        }
        // An operate type other than 0, 1 or 2 leaves the name empty.
        String name = "";
        if (redPackageInfo.getOperateType() == 0) {
            name = mContext.getResources().getString(R.string.send_red_package);
        } else if (redPackageInfo.getOperateType() == 1) {
            name = mContext.getResources().getString(R.string.benefactor) + redPackageInfo.getNick();
        } else if (redPackageInfo.getOperateType() == 2) {
            name = mContext.getResources().getString(R.string.fall_back);
        }
        // Example: 10 gold shows as -10 for operateType 0 and as +10 for any other operateType.
        String goldStr = redPackageInfo.getOperateType() == 0 ? "-" : "+";
        helper.setText(R.id.tv_gift_income, goldStr + redPackageInfo.getGoldNum())
                .setText(R.id.tv_send_name, name)
                .setText(R.id.tv_user_name, packageType)
                .setText(R.id.gift_date, TimeUtils.formatDate(redPackageInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"))
                .setImageResource(R.id.image, R.drawable.icon_gold_num);
        ImageView image = helper.getView(R.id.img_avatar);
        // The icon is a local drawable chosen by package type, and it is set again on every bind,
        // so a recycled row always switches to the right picture.
        if (redPackageInfo.getType() == 2) {
            image.setImageResource(R.drawable.senior_red_pakcage);
        } else {
            image.setImageResource(R.drawable.common_red_package);
        }
    }

}
