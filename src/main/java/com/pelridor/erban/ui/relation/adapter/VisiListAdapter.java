/*
 * Binds visitor records to list rows: a round avatar, the visitor's name, and the last visit time
 * formatted by the UI kit's TimeUtil.
 */
package com.pelridor.erban.ui.relation.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.VisiInfo;

import java.util.List;

/**
 * Rows of the visitors list: the visitor's avatar and name, and when they last came.
 */
public class VisiListAdapter extends BaseQuickAdapter<VisiInfo, BaseViewHolder> {

    public VisiListAdapter(List<VisiInfo> data) {
        // Uses the same row layout as the followed-users list, but this adapter fills only the
        // avatar, the name and the description line.
        super(R.layout.item_relation_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisiInfo item) {
        ImageLoadUtils.loadCircleImage(mContext, item.getVisitAvatar(), (ImageView) helper.getView(R.id.iv_avatar), R.drawable.ic_default_avatar);
        helper.setText(R.id.tv_nick, item.getVisitName());
        helper.setText(R.id.tv_desc, TimeUtil.getTimeShowString(item.getUpdateTime(), true));
    }
}
