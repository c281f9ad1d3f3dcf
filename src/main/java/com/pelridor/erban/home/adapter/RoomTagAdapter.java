/*
 * Binds room tag tabs. Each label comes from the RoomTag that VersionsCore returns for the tab id;
 * id 0 shows the "newest" string instead. The selected tab gets a rounded #8F3AFF background and
 * the others #D2D5DA.
 */
package com.pelridor.erban.home.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.utils.RoomViewHelper;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.room.bean.RoomTag;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

public class RoomTagAdapter extends BaseQuickAdapter<TabInfo, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, TabInfo item) {

        final TextView tvTag = helper.getView(R.id.tv_tag);
        // The lookup result is dereferenced with no null check, so it must be non-null for every
        // tab id, including 0.
        RoomTag roomTag = CoreManager.getCore(VersionsCore.class).getRoomTagColor(item.getId());
        roomTag.getColour();


        if(item.getId() == 0){
            tvTag.setText(R.string.newest);
        }else if(ConfigUtil.LocaleHelper.isRtl()){
            tvTag.setText(roomTag.getName_a());
        }else{
            tvTag.setText(roomTag.getName());
        }
        if (item.isSelect()) {
            // The corner argument is 30 dp converted to pixels for the current screen density.
            Drawable drawable = RoomViewHelper.createRoundedDrawable(DensityUtil.dp2px(30.0F),
                    Color.parseColor("#8F3AFF"), true, 0);
            tvTag.setBackground(drawable);

        } else {
            Drawable drawable = RoomViewHelper.createRoundedDrawable(DensityUtil.dp2px(30.0F),
                    Color.parseColor("#D2D5DA"), true, 0);
            tvTag.setBackground(drawable);
        }
    }

    protected RoomTagAdapter() {
        super(0);
    }
}
