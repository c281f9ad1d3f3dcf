/*
 * Shows a chat message that carries a gift: the gift id in the attachment is looked up in the gift
 * core, and if it is found, the gift image is loaded into the icon and the count is shown after an
 * "X". bindContentView uses the three views found in inflateContentView, so that lookup must
 * happen first. Both bubble backgrounds are turned off, and the container gets a pressed-state
 * selector instead.
 */
package com.pelridor.erban.ui.im.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_framework.coremanager.CoreManager;

public class MsgViewHolderGift extends MsgViewHolderBase {

    private ImageView avatar;
    private TextView number;
    private LinearLayout container;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);

    }

    @Override
    protected void bindContentView() {
        GiftAttachment attachment = (GiftAttachment) message.getAttachment();
        // When the id is not in the gift list, the icon and the count are left as they were.
        GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(attachment.getGiftRecieveInfo().getGiftId());
        if (giftInfo != null) {
            ImageLoadUtils.loadImageFit(avatar.getContext(), giftInfo.getGiftUrl(), avatar);
            // For example, a gift number of 5 shows as "X5".
            number.setText("X" + ((GiftAttachment) message.getAttachment()).getGiftRecieveInfo().getGiftNum());
        }

        // 礼物为透明图 使用selector 提供按压操作
        container.setBackgroundResource(0);
        container.setBackgroundResource(R.drawable.nim_message_item_gift_selector);
    }

    @Override
    protected void inflateContentView() {
        avatar = (ImageView) findViewById(R.id.avatar);
        number = (TextView) this.findViewById(R.id.gift_number);
        container = (LinearLayout) this.findViewById(R.id.layout_container);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_gift;
    }

    @Override
    protected int leftBackground() {
        // Returning 0 on both sides means no bubble drawable is applied, so the gift image keeps
        // its own background.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

}
