/*
 * Shows chat-room gift messages as rows in a RecyclerView. setItems replaces the backing list and
 * triggers a full rebind. onBindViewHolder then reads each message's attachment, looks the gift up
 * through IGiftCore, and fills in sender, target, gift name, count, icon and relative time. An
 * attachment whose first header equals the plain gift type is read as a GiftAttachment; every
 * other attachment is read as a MultiGiftAttachment, which carries no target, so that row keeps
 * the all-mic label. Tapping a row passes the sender's account to the listener registered with
 * setItemListener.
 */
package com.pelridor.erban.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 房间礼物记录adapter</p>
 */
public class GiftRecordAdapter extends RecyclerView.Adapter<GiftRecordAdapter.GiftRecordViewHolder> {

    private Context context;
    /**
     * Backing list owned by the adapter; setItems copies entries into it rather than keeping the
     * caller's list, so later edits to the caller's list do not show until setItems is called
     * again.
     */
    private List<ChatRoomMessage> items = new ArrayList<>();
    private GiftRecordItemListener listener;


    public GiftRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public GiftRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_gift_record, parent, false);
        return new GiftRecordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GiftRecordViewHolder holder, int position) {

        final ChatRoomMessage message = items.get(position);
        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
        // Values shown when the gift cannot be resolved: an empty nick and name, a count of "0",
        // and the all-mic label as target.
        String nick = "";//用户昵称
        String giftName = "";//礼物名称
        String giftNum = "0";//礼物数量
        String targetNick = context.getResources().getString(R.string.all_micro);

        // Cancels any pending icon load left from this row's previous message. The icon is only
        // reloaded when the gift is found, so without this a recycled row could show an old gift's
        // icon.
        GlideApp.with(context).clear(holder.giftImage);
        // The casts below depend on this header check: any header other than the plain gift type
        // falls into the multi-gift branch and is cast to MultiGiftAttachment.
        if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
            //普通礼物消息
            GiftAttachment giftAttachment = (GiftAttachment) attachment;
            GiftReceiveInfo giftReceiveInfo = giftAttachment.getGiftRecieveInfo();
            // If the receive info is missing or the gift core does not know the id, giftInfo is
            // null and the defaults stay in place.
            GiftInfo giftInfo = giftReceiveInfo == null ? null
                    : CoreManager.getCore(IGiftCore.class).findGiftInfoById(giftReceiveInfo.getGiftId());
            if (giftInfo != null) {
                //礼物不是全麦，礼物系统消息有目标对象
                nick = giftAttachment.getGiftRecieveInfo().getNick();
                targetNick = giftAttachment.getGiftRecieveInfo().getTargetNick();
                giftName = giftInfo.getGiftName();
                // The count is prefixed with "X"; for example, a gift count of 3 shows as "X3".
                giftNum = "X" + giftAttachment.getGiftRecieveInfo().getGiftNum();
                ImageLoadUtils.loadImageFit(context, giftInfo.getGiftUrl(), holder.giftImage);
            }
        } else {
            //多人礼物消息
            MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) attachment;
            MultiGiftReceiveInfo multiGiftReceiveInfo = multiGiftAttachment.getMultiGiftRecieveInfo();
            GiftInfo giftInfo = multiGiftReceiveInfo == null ? null
                    : CoreManager.getCore(IGiftCore.class).findGiftInfoById(multiGiftReceiveInfo.getGiftId());
            // targetNick is not set in this branch, so the row keeps the all-mic label.
            if (giftInfo != null) {
                //全麦,礼物系统消息没有目标对象
                nick = multiGiftAttachment.getMultiGiftRecieveInfo().getNick();
                giftName = giftInfo.getGiftName();
                giftNum = "X" + multiGiftAttachment.getMultiGiftRecieveInfo().getGiftNum();
                ImageLoadUtils.loadImageFit(context, giftInfo.getGiftUrl(), holder.giftImage);
            }
        }
        holder.nickText.setText(nick);
        holder.targetText.setText(targetNick);
        holder.giftNameText.setText(giftName);
        holder.numText.setText(giftNum);
        //根据时间戳显示消息时间
        holder.timeText.setText(TimeUtils.getRelativeTimeString(context, message.getTime(), true, false));

        holder.giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured message is the one bound at this position, so the listener receives
                // the account that sent this record.
                if (listener != null && message != null) {
                    listener.OnGiftRecordItemListener(message.getFromAccount());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null or empty argument is ignored, so passing an empty list does not clear the rows that
     * are shown.
     */
    public void setItems(List<ChatRoomMessage> items) {

        if (items != null && !items.isEmpty()) {
            if (this.items != null && !this.items.isEmpty()) {
                this.items.clear();
            }
            this.items.addAll(items);
            // A full refresh is used because the whole content was replaced, not just some rows.
            notifyDataSetChanged();
        }
    }

    static class GiftRecordViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout giftLayout;//礼物item
        private ImageView giftImage;//礼物图标image
        private TextView nickText;//发送礼物用户昵称
        private TextView targetText;//接收礼物用户昵称
        private TextView giftNameText;//礼物名字
        private TextView numText;//礼物数量
        private TextView timeText;//礼物时间戳

        GiftRecordViewHolder(View itemView) {
            super(itemView);

            giftLayout = (RelativeLayout) itemView.findViewById(R.id.rl_gift_record);
            giftImage = (ImageView) itemView.findViewById(R.id.iv_gift_record);
            nickText = (TextView) itemView.findViewById(R.id.tv_gift_record_nick);
            targetText = (TextView) itemView.findViewById(R.id.tv_gift_record_target);
            giftNameText = (TextView) itemView.findViewById(R.id.tv_gift_record_name);
            numText = (TextView) itemView.findViewById(R.id.tv_gift_record_num);
            timeText = (TextView) itemView.findViewById(R.id.tv_gift_record_time);
        }
    }

    public void setItemListener(GiftRecordItemListener mListener) {
        listener = mListener;
    }

    public interface GiftRecordItemListener {

        /**
         * Receives the sending account (getFromAccount) of the tapped record.
         */
        void OnGiftRecordItemListener(String uid);
    }
}
