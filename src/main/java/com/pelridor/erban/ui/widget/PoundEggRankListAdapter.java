/*
 * Binds UserInfo items into rows of the list_item_room_consume layout for a rank list, showing
 * only each user's nickname and avatar. The constructor loads two gender icon drawables from the
 * given Context. BaseQuickAdapter calls convert once for each row it binds or rebinds.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.LevelView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.UserInfo;

public class PoundEggRankListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public int rankType = 0;
    private Drawable mManDrawable, mFemaleDrawable;

    public PoundEggRankListAdapter(Context context) {
        super(R.layout.list_item_room_consume);
        mManDrawable = context.getResources().getDrawable(R.drawable.icon_mic_male);
        mFemaleDrawable = context.getResources().getDrawable(R.drawable.icon_mic_female);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserInfo item) {
        // A null entry returns early, so the row keeps whatever an earlier binding put in it.
        if (item == null)
            return;
        TextView name = helper.getView(R.id.nick);
        name.setText(item.getNick());
        final ImageView head = helper.getView(R.id.avatar);
        ImageLoadUtils.loadImageSlimmed(mContext, item.getAvatar(), head, true);
        TextView charmText = helper.getView(R.id.auction_number_text);
        LevelView iv_level = helper.getView(R.id.level_info_room_user_list);
        // The level and charm views are hidden on every bind, so no row of this list shows them.
        iv_level.setVisibility(View.GONE);
        charmText.setVisibility(View.GONE);
    }

}
