/*
 * Renders a room's spending ranking from RoomConsumeInfo rows. Each row shows avatar, gender and
 * age, SVIP and level badges, a nick with highlight effect, the gold total and a rank number taken
 * from the row's layout position. Members marked room-invisible are masked with a placeholder
 * avatar and "*****" gold. They stay visible only when the current account's uid is in
 * AppConfig.allowedUidList. The first three positions also get medal images.
 */
package com.pelridor.erban.avroom.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.LevelView;
import com.pelridor.erban.ui.user.UserGenderView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.xchat_core.room.queue.bean.RoomConsumeInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.StringUtils2;

public class RoomConsumeListAdapter extends BaseQuickAdapter<RoomConsumeInfo, BaseViewHolder> {

    private int whiteColor;
    private int transparentColor;
    private int nickColor;
    private int coinColor;
    private int rankColor;
    private int countColor;
    private String format;


    public int selectedIndex = 0;

    /**
     * Colours are resolved once from the given context when the adapter is built. The row layout
     * is fixed to list_item_room_consume.
     */
    public RoomConsumeListAdapter(Context context) {
        super(R.layout.list_item_room_consume);
        this.transparentColor = ContextCompat.getColor(context, R.color.transparent);
        this.whiteColor = ContextCompat.getColor(context, R.color.white);

        this.nickColor = ContextCompat.getColor(context, R.color.color_1A1A1A);
        this.coinColor = ContextCompat.getColor(context, R.color.color_1A1A1A);
        this.rankColor = ContextCompat.getColor(context, R.color.color_1A1A1A);
        this.countColor = ContextCompat.getColor(context, R.color.color_1A1A1A);

        this.format = "%s";
    }



    @Override
    protected void convert(BaseViewHolder holder, RoomConsumeInfo item) {

        // A null item returns before any view of the holder is touched.
        if (item == null)
            return;
        Log.i(TAG, "convert: " + item);

        ImageView avatar = holder.getView(R.id.avatar);
        UserGenderView user_gender_age = holder.getView(R.id.user_gender_age);
        user_gender_age.setUserGender(item.getGender());
        user_gender_age.setUserBirth(item.getBirth());
        LevelView levelViewSvipLevel = holder.getView(R.id.lv_svip);
        levelViewSvipLevel.setSVipLevel(item.getSvipGrade());
        // The current uid is turned into a String for the lookup. A visible member shows the real
        // avatar and the formatted gold sum, and so does any member when the viewer's uid is
        // listed.
        if (!item.isRoomInvisible() || AppConfig.allowedUidList.contains(CoreManager.getCore(IAccountCore.class).getCurrentUid() + "")) {
            ImageLoadUtils.loadAvatarWithSuffix(mContext, item.getAvatar(), avatar, AppConfig.rowSuffix160);
            holder.getView(R.id.hide_user).setVisibility(View.GONE);
            holder.getView(R.id.ll_rank_user_info).setVisibility(View.VISIBLE);
            holder.setText(R.id.coin_text, StringUtils2.formatCount(item.getSumGold())).setImageResource(R.id.iv_coin_img,R.drawable.icon_gold_num);
        } else {
            // Clearing the Glide request stops a load started for an earlier item in this recycled
            // holder from later replacing the placeholder set next.
            GlideApp.with(mContext).clear(avatar);
            avatar.setImageResource(R.drawable.room_hide_user_header);
            holder.getView(R.id.hide_user).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_rank_user_info).setVisibility(View.GONE);
            holder.setText(R.id.coin_text, "*****").setImageResource(R.id.iv_coin_img,R.drawable.icon_gold_num);
        }
        HighlightTextView nick = holder.getView(R.id.nick);
        nick.setText(item.getNick());
        // The highlight is applied for an SVIP grade of 3 or more, or for any vip grade above 0.
        // For example, SVIP 2 with vip 0 stops the effect, so a recycled view does not keep an
        // earlier animation.
        if (item.getSvipGrade() >= 3 || item.getVipGrade() > 0) {
            nick.setUserInfo(mContext,
                    item.getSvipGrade(), item.getVipGrade());
        } else {
            nick.getHighlightAnimHolder().stopHighlightEffect();
        }

        SVGAImageView cpCenterAvatarBg = holder.getView(R.id.iv_vip_level);
        ImageView ivRank = (ImageView) holder.getView(R.id.iv_rank);
        SVGUtil.playVipSvga(item.getVipGrade(), mContext, cpCenterAvatarBg);
        TextView auction_number_text = holder.getView(R.id.auction_number_text);
        LevelView level_view = (LevelView) holder.getView(R.id.level_info_room_user_list);
        level_view.setExperLevel(item.getExperLevel());
        level_view.setNewExperLevel(item.getNewExpLevel());
        level_view.setCharmLevel(item.getCharmLevel());

        // Rank is the zero-based layout position. Position 0 gets the first medal and shows the
        // number "1".
        int position = holder.getLayoutPosition();

        // The medal is hidden first, so position 3 and beyond show no medal even in a holder that
        // earlier showed one.
        ivRank.setVisibility(View.GONE);
        if (position == 0) {
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.room_rank_first);
        } else if (position == 1) {
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.room_rank_second);
        } else if (position == 2) {
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.room_rank_third);
        }
        auction_number_text.setText(String.valueOf(position + 1));
        // The nick colour is set last in convert, after setUserInfo. A vip grade above 0 gives the
        // gold colour; any other grade gives the dark one.
        nick.setTextColor(
                mContext.getResources().getColor(item.getVipGrade() > 0 ? R.color.color_F4B146 : R.color.text_1A1A1A)
        );
    }

}
