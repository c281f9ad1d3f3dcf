package com.pelridor.erban.ui.relation.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.AttentionInfo;

import java.util.List;

/**
 * Rows of the list of users the user follows: avatar, name and the "following" button, which the screen
 * hears as a child click (unfollow).
 */
public class AttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    public AttentionListAdapter(List<AttentionInfo> data) {
        super(R.layout.item_relation_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        ImageLoadUtils.loadCircleImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar), R.drawable.ic_default_avatar);
        helper.setText(R.id.tv_nick, item.getNick());
        helper.setText(R.id.tv_attention, R.string.has_attention);
        helper.setVisible(R.id.tv_attention, true);
        helper.addOnClickListener(R.id.tv_attention);
    }
}
