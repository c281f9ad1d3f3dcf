/*
 * Binds MoraInfo rows with the avatar, nickname, gift image and count, and a status line. Type 1
 * shows the im_start_mora text. Any other type formats msg_mora from string resources chosen by
 * the item's choice and result codes.
 */
package com.pelridor.erban.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.result.MoraInfo;

import java.util.List;

public class MoraAdapter extends BaseQuickAdapter<MoraInfo, BaseViewHolder> {
    public MoraAdapter(int layoutResId, @Nullable List<MoraInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoraInfo item) {
        ImageView imageView = helper.getView(R.id.avatar);
        ImageLoadUtils.loadImageFit(mContext, item.getAvatar(), imageView);
        TextView nickView = helper.getView(R.id.tv_nick);
        nickView.setText(item.getNick());

        ImageView giftView = helper.getView(R.id.iv_gift);
        ImageLoadUtils.loadImageFit(mContext, item.getGiftUrl(), giftView);
        // The count is prefixed with "x", so 5 shows as "x5".
        helper.setText(R.id.tv_gift_num, "x"+item.getGiftNum());

        TextView moraMsg = helper.getView(R.id.tv_mora_msg);

        if(1 == item.getType()){
            moraMsg.setText(mContext.getString(R.string.im_start_mora));
        }else{
            // Result codes 1, 2 and 3 map to mora_lost, mora_ping and mora_win. Any other code
            // leaves an empty string in the formatted message.
            String result = "";
            switch (item.getResult()){
                case 1:
                    result = mContext.getString(R.string.mora_lost);
                    break;
                case 2:
                    result = mContext.getString(R.string.mora_ping);
                    break;
                case 3:
                    result = mContext.getString(R.string.mora_win);
                    break;
            }

            String choice = "";
            // Choice codes 1, 2 and 3 map to the scissors, fist and cloth strings. Unknown codes
            // stay empty.
            switch (item.getChoice()){
                case 1:
                    choice = mContext.getString(R.string.scissors);
                    break;
                case 2:
                    choice = mContext.getString(R.string.fist);
                    break;
                case 3:
                    choice = mContext.getString(R.string.cloth);
                    break;
            }

            // The msg_mora format receives the choice as its first argument and the result as its
            // second.
            moraMsg.setText(mContext.getString(R.string.msg_mora, choice, result));
        }
    }
}
