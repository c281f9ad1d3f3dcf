/*
 * Binds home broadcast rows with the sender's avatar, nickname, message, a background that depends
 * on the svip grade, and gender. The viewType given at construction picks the avatar size suffix.
 */
package com.pelridor.erban.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.UserGenderView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.home.HomeBroadcast;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

public class BroadcastAdapter extends BaseQuickAdapter<HomeBroadcast, BaseViewHolder> {

    private int viewType;

    public BroadcastAdapter(int layoutResId, int viewType) {
        super(layoutResId);
        this.viewType = viewType;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBroadcast item) {
        // viewType 1 loads the avatar with AppConfig.thumbSuffix48; any other value uses
        // AppConfig.rowSuffix160.
        if(viewType == 1){
            ImageLoadUtils.loadAvatarWithSuffix(mContext.getApplicationContext(),item.getAvatar(), (ImageView) helper.getView(R.id.iv_cover),AppConfig.thumbSuffix48);
        }else {
            ImageLoadUtils.loadAvatarWithSuffix(mContext.getApplicationContext(),item.getAvatar(), (ImageView) helper.getView(R.id.iv_cover), AppConfig.rowSuffix160);
        }
        helper.setText(R.id.tv_broadcast_content, item.getMsg());
        // In RTL layouts the colon goes before the nickname (" :nick"); otherwise it follows it
        // ("nick: ").
        if(ConfigUtil.LocaleHelper.isRtl()){
            helper.setText(R.id.tv_nick, " :" + item.getNick());
        }else{
            helper.setText(R.id.tv_nick, item.getNick() + ": ");
        }
        ImageView ivBroadcastBg = helper.getView(R.id.iv_broadcast_bg);
        // This view and user_gender_age are null-checked, so layouts without them still bind the
        // remaining fields.
        if (ivBroadcastBg != null) {
            // Any svip grade above 0 selects the svip background; 0 or below uses the plain one.
            if(item.getSvipGrade() > 0){
                ivBroadcastBg.setImageResource(R.drawable.broadcast_list_bg_svip);
            }else{
                ivBroadcastBg.setImageResource(R.drawable.broadcast_list_bg);
            }
        }

        UserGenderView userGenderView = helper.getView(R.id.user_gender_age);

        if (userGenderView != null) {
            userGenderView.setUserGender(item.getGender());
        }
    }

    private int adapterPosition;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        adapterPosition = position - getHeaderLayoutCount() + 1;
        super.onBindViewHolder(holder, position);

    }
}
