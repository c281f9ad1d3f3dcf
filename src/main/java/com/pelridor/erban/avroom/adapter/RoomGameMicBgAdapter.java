/*
 * Lists RoomGameBackConfVO entries by name. The entry whose id equals AvRoomDataManager's
 * romeGameBackId gets white text, and the others get dimmed text. The label language follows the
 * current locale.
 */
package com.pelridor.erban.avroom.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.bean.RoomGameBackConfVO;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

public class RoomGameMicBgAdapter extends BaseQuickAdapter<RoomGameBackConfVO, BaseViewHolder> {

    /**
     * The constructor is protected, so instances can only be made from this package or from a
     * subclass.
     */
    protected RoomGameMicBgAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomGameBackConfVO item) {
        if (AvRoomDataManager.get().romeGameBackId == item.getId()) {
            helper.setTextColor(R.id.tvBgName, ContextCompat.getColor(helper.itemView.getContext(), R.color.white));
        } else {
            helper.setTextColor(R.id.tvBgName, ContextCompat.getColor(helper.itemView.getContext(), R.color.color_b3ffffff));

        }
        // An Arabic locale shows getNameA. Every other locale shows getName.
        if (ConfigUtil.LocaleHelper.isArabic()) {
            helper.setText(R.id.tvBgName,item.getNameA());

        } else {
            helper.setText(R.id.tvBgName,item.getName());

        }

    }
}
