/*
 * Binds a single-layout couple rank row. The rank text comes straight from getRank(), followed by
 * both heads, both nicknames, the sweet value and a keepsake animation, with clicks on either head
 * forwarded as child clicks.
 */
package com.pelridor.erban.home.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lions.mobile.R;
import com.pelridor.erban.ui.user.KeepsakeView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.result.CpRankInfo;

import java.util.List;

public class MyCpRankAdapter extends BaseQuickAdapter<CpRankInfo, BaseViewHolder> {
    public MyCpRankAdapter(int layoutResId, @Nullable List<CpRankInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CpRankInfo item) {
        // tv_num resolves against com.lions.mobile.R, while the other ids use
        // com.pelridor.erban.R. Each id must exist in the class it is taken from.
        helper.setText(R.id.tv_num, item.getRank());
        ImageView impAvatar = helper.getView(com.pelridor.erban.R.id.my_head);
        ImageLoadUtils.loadImageFit(mContext, item.getHead1(), impAvatar);
        ImageView impAvatar_ = helper.getView(com.pelridor.erban.R.id.ta_head);
        KeepsakeView keepsakeView = helper.getView(com.pelridor.erban.R.id.my_keepsake_view);
        ImageLoadUtils.loadImageFit(mContext, item.getHead2(), impAvatar_);
        helper.setText(com.pelridor.erban.R.id.tv_my_nick, item.getNick1());
        helper.setText(com.pelridor.erban.R.id.tv_ta_nick, item.getNick2());
        helper.setText(com.pelridor.erban.R.id.tv_cp_num, item.getSweet());
        // Both head taps reach the adapter's item-child click listener.
        helper.addOnClickListener(com.pelridor.erban.R.id.my_head);
        helper.addOnClickListener(com.pelridor.erban.R.id.ta_head);

        // With no keepsake in use, the default cp SVGA file is played.
        if(item.getUseKeepsake()!=null){
            keepsakeView.setKeepsake(item.getUseKeepsake());
        }else{
            keepsakeView.playSvgFile("cp/aixin_dx.svga");
        }
    }
}
