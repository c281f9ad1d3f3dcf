/*
 * Binds one running PK pairing per row, showing both sides' avatars, nicknames, room numbers and
 * user numbers, plus the gift image and the elapsed or remaining time. Taps on either avatar are
 * reported through the adapter's child-click listener, which the host screen registers.
 */
package com.pelridor.erban.avroom.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.result.PkListInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

public class PkIngAdapter extends BaseQuickAdapter<PkListInfo, BaseViewHolder> {
    public PkIngAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PkListInfo item) {
        ImageView ivLeftAvatar = helper.getView(R.id.left_avatar);
        ImageView ivGift = helper.getView(R.id.iv_gift);
        ImageLoadUtils.loadImageFit(mContext, item.getLeftAvatar(), ivLeftAvatar);
        ImageView ivRightAvatar = helper.getView(R.id.right_avatar);
        ImageLoadUtils.loadImageFit(mContext, item.getRightAvatar(), ivRightAvatar);
        helper.setText(R.id.left_nick, item.getLeftNick());
        helper.setText(R.id.right_nick, item.getRightNick());
        helper.setText(R.id.tv_pk_create_time, TimeUtils.formatMinutesSeconds(item.getTime()));
        helper.setText(R.id.left_room_id, mContext.getString(R.string.pk_room_id, item.getLeftErbanNo() + ""));
        helper.setText(R.id.right_room_id, mContext.getString(R.string.pk_room_id, item.getRightErbanNo() + ""));
        helper.setText(R.id.left_id, mContext.getString(R.string.me_user_id, item.getLeftUserErbanNo() + ""));
        helper.setText(R.id.right_id, mContext.getString(R.string.me_user_id, item.getRightUserErbanNo() + ""));
        ImageLoadUtils.loadImageFit(mContext, item.getGiftUrl(), ivGift);
        // These child views are only registered here; their taps are handled by whoever sets the
        // adapter's child-click listener.
        helper.addOnClickListener(R.id.left_avatar);
        helper.addOnClickListener(R.id.right_avatar);
    }
}
