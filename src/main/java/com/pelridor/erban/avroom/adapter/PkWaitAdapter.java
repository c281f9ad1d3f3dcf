/*
 * Binds one waiting PK entry per row, showing only the left side: avatar, nickname, room and user
 * numbers, plus the gift and time. Avatar and join-button taps go to the adapter's child-click
 * listener.
 */
package com.pelridor.erban.avroom.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.result.PkListInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

public class PkWaitAdapter extends BaseQuickAdapter<PkListInfo, BaseViewHolder> {
    public PkWaitAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PkListInfo item) {
        ImageView ivLeftAvatar = helper.getView(R.id.left_avatar);
        ImageView ivGift = helper.getView(R.id.iv_gift);
        ImageLoadUtils.loadImageFit(mContext, item.getLeftAvatar(), ivLeftAvatar);
        helper.setText(R.id.left_nick, item.getLeftNick());
        helper.setText(R.id.tv_pk_create_time, TimeUtils.formatMinutesSeconds(item.getTime()));
        helper.setText(R.id.left_room_id, mContext.getString(R.string.pk_room_id, item.getLeftErbanNo() + ""));
        helper.setText(R.id.left_id, mContext.getString(R.string.me_user_id, item.getLeftUserErbanNo() + ""));
        ImageLoadUtils.loadImageFit(mContext, item.getGiftUrl(), ivGift);
        helper.addOnClickListener(R.id.left_avatar);
        // Both join views are registered, so the host's child-click handler must accept either id.
        helper.addOnClickListener(R.id.iv_add);
        helper.addOnClickListener(R.id.pk_add);
    }
}
