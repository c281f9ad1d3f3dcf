package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.orhanobut.logger.Logger;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.ui.user.RoomUserIconView;
import com.pelridor.erban.ui.user.RoomUserRankView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.xchat_core.im.custom.bean.RoomPkFullAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTipAttachment;
import com.pelridor.xchat_core.im.custom.bean.VoteData;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.user.bean.UserRankInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.GradeColorUtils;
import com.pelridor.xchat_framework.util.util.LogUtils;
import com.pelridor.xchat_framework.util.util.SpannableUtils;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.widget.EmojiTextView;

import io.reactivex.functions.BiConsumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageView extends FrameLayout {
    /**
     * This static list holds message uuids and is shared by every MessageView.
     */
    public static List<String> cachedNames = new ArrayList();
    
    private Context context;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private TextView tipView;
    private List<ChatRoomMessage> chatRoomMessages;

    /**
     * Binds chat-room messages to rows. It also tracks which entry messages have already been
     * greeted, in items.
     */
    private class MessageAdapter extends BaseQuickAdapter<ChatRoomMessage, BaseViewHolder> implements View.OnClickListener {
        RVBindingAdapter<VoteData> voteAdapter;
        public boolean highlighted = false;
        private UserInfoDialog.OnUserInfoDialogBtnClickListener dialogClickListener;
        public View clickTarget;

        /**
         * Fills the entry notification for a member and sets the badge and heart views for any
         * notification.
         */
        private void setMsgNotification(ChatRoomMessage chatRoomMessage, HighlightTextView tvNotification, RelativeLayout flMessage, RoomUserIconView rivUserHead, ImageView full_attention,RoomUserRankView roomUserRankView,ImageView iv_limitBj,
                                        HighlightTextView tvHighlightNotification) {
            ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) chatRoomMessage.getAttachment();
            String driverShowStr = "";
            // The catch swallows every failure, including a missing extension or a non-Integer
            // experLevel, so any of these sends the message down the no-car path with
            // driverShowStr left as "".
            try {
                // fails when experLevel is missing, leaving the car name empty
                ((Integer) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("experLevel")).intValue();
                driverShowStr = (String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_car_name");
            } catch (Exception e) {

            }

            // The heart icon reflects whether this message's uuid is in the static cachedNames. It
            // starts hidden and is shown below only for ranked senders other than the current
            // user.
            if (cachedNames.contains(chatRoomMessage.getUuid())) {//已经点过赞了
                iv_limitBj.setImageResource(R.drawable.ic_room_love_dark);
            } else {
                iv_limitBj.setImageResource(R.drawable.ic_room_love_light);
            }
            iv_limitBj.setVisibility(View.GONE);

            Log.d(TAG, "setMsgNotification: " + chatRoomMessage.getChatRoomMessageExtension().getSenderExtension());

            boolean roomInvisible = false;
            // whether the sender hides in the room
            if (chatRoomMessage.getChatRoomMessageExtension() != null && chatRoomMessage.getChatRoomMessageExtension()
                    .getSenderExtension() != null && chatRoomMessage.getChatRoomMessageExtension()
                    .getSenderExtension().containsKey("roomInvisible")) {
                // The cast unboxes, so roomInvisible must hold a Boolean whenever the key is
                // present.
                roomInvisible = (boolean) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible");
            }

            String targetName = "";
            // Only the first target nick is used. With no nicks the name stays "".
            if (attachment.getTargetNicks() != null && attachment.getTargetNicks().size() > 0) {
                targetName = attachment.getTargetNicks().get(0);
            }

            // A hidden sender's nick is replaced everywhere below, including the name in the
            // greeting mention.
            if (roomInvisible) {
                targetName = mContext.getString(R.string.hide_user);
            }
            // Only member-entry notifications set the text, the greeting button and flMessage. For
            // other types, only the badge logic below runs.
            if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                if (!TextUtils.isEmpty(driverShowStr)) {//座驾
                    List<HashMap<String, Object>> listMap = new ArrayList<>();
                    // The segment order differs by direction. RTL gives name+driving, coming, car.
                    // LTR gives name+driving, car, coming. The car name is the only yellow
                    // segment.
                    if (ConfigUtil.localeHelper.isRtl()){
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("string", targetName + mContext.getResources().getString(R.string.room_driving));
                        map1.put("color", 0xffffffff);
                        listMap.add(map1);
                        HashMap<String, Object> map2 = new HashMap<>();
                        map2.put("string", mContext.getResources().getString(R.string.room_coming));
                        map2.put("color", 0xffffffff);
                        listMap.add(map2);
                        HashMap<String, Object> map3 = new HashMap<>();
                        map3.put("string", "“" + driverShowStr + "”");
                        map3.put("color", 0xffffd800);
                        listMap.add(map3);
                    }
                    else {
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("string", targetName + mContext.getResources().getString(R.string.room_driving));
                        map1.put("color", 0xffffffff);
                        listMap.add(map1);
                        HashMap<String, Object> map2 = new HashMap<>();
                        map2.put("string", "“" + driverShowStr + "”");
                        map2.put("color", 0xffffd800);
                        listMap.add(map2);
                        HashMap<String, Object> map3 = new HashMap<>();
                        map3.put("string", mContext.getResources().getString(R.string.room_coming));
                        map3.put("color", 0xffffffff);
                        listMap.add(map3);
                    }

                    // The car entry never uses the highlight view, so it is hidden here to clear
                    // any earlier state.
                    tvHighlightNotification.setVisibility(View.GONE);
                    tvNotification.setContent(SpannableUtils.buildSpannable(listMap));
                } else {
                    if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_rank")==null){//没有段位
                        List<HashMap<String, Object>> listMap = new ArrayList<>();
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("string", targetName + " ");
                        map1.put("color", 0xffffffff);
                        listMap.add(map1);
                        HashMap<String, Object> map2 = new HashMap<>();
                        map2.put("string", mContext.getResources().getString(R.string.room_coming));
                        map2.put("color", 0xffffffff);
                        listMap.add(map2);
                        tvNotification.setContent(SpannableUtils.buildSpannable(listMap));
                        tvHighlightNotification.setVisibility(View.GONE);
                    }else {
                        // user_rank is stored as a JSON string, so it must be a String for this
                        // cast and parse.
                        UserRankInfo userRankInfo = new Gson().fromJson((String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_rank"),UserRankInfo.class);
                        // A sender counts as honoured if any of the four ranks is above 0 or their
                        // uid matches the room's boss uid. Their name then goes into the animated
                        // highlight view instead of the span list.
                        if (userRankInfo.getHallFameRank()>0||userRankInfo.getCpRank()>0||userRankInfo.getWealthRank()>0||userRankInfo.getCharmRank()>0||chatRoomMessage.getFromAccount().equals(AvRoomDataManager.get().mServiceRoominfo.getBossUid()+"")){//荣耀
                            List<HashMap<String, Object>> listMap = new ArrayList<>();
                            // Stopping first lets a recycled view restart the effect cleanly for
                            // the new message.
                            tvHighlightNotification.getHighlightAnimHolder().stopHighlightEffect();
                            tvHighlightNotification.setText(targetName + " ");
                            tvHighlightNotification.setVisibility(View.VISIBLE);
                            tvHighlightNotification.getHighlightAnimHolder().startHighlightEffect();
                            HashMap<String, Object> map3 = new HashMap<>();
                            map3.put("string",mContext.getResources().getString(R.string.room_coming));
                            map3.put("color", 0xffffffff);
                            listMap.add(map3);
                            tvNotification.setContent(SpannableUtils.buildSpannable(listMap));
                        }else {//段位没荣耀
                            List<HashMap<String, Object>> listMap = new ArrayList<>();
                            HashMap<String, Object> map1 = new HashMap<>();
                            map1.put("string", targetName + " ");
                            map1.put("color", 0xffffffff);
                            listMap.add(map1);
                            HashMap<String, Object> map2 = new HashMap<>();
                            map2.put("string", mContext.getResources().getString(R.string.room_coming));
                            map2.put("color", 0xffffffff);
                            listMap.add(map2);
                            tvNotification.setContent(SpannableUtils.buildSpannable(listMap));
                            tvHighlightNotification.setVisibility(View.GONE);
                        }
                    }
                }
                tvNotification.setTextColor(mContext.getResources().getColor(R.color.color_ff28C7CD));

                long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                // The greeting button shows only when all of these hold: the sender is not hidden,
                // the sender is not the current user, the current user is owner or admin, and this
                // message has not been greeted from this adapter.
                if (!roomInvisible && !(chatRoomMessage.getFromAccount().equals(currentUid + "")) &&
                        (AvRoomDataManager.get().isRoomOwner() ||
                                AvRoomDataManager.get().isRoomAdmin()) && !items.contains(chatRoomMessage.getUuid())){
                    // An empty room greeting hides the button even when every other condition
                    // holds.
                    if (!AvRoomDataManager.get().mServiceRoominfo.getSayHello().isEmpty()) {
                        full_attention.setVisibility(View.VISIBLE);
                        // targetName is reassigned above, so the listener needs this separate
                        // final copy.
                        String finalTargetName = targetName;
                        full_attention.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The uuid is recorded before sending, so the button stays hidden
                                // on rebind even if the send later fails. A failure is only
                                // logged.
                                items.add(chatRoomMessage.getUuid());
                                AvRoomDataManager.get().msgUuid.add(chatRoomMessage.getUuid());
                                full_attention.setVisibility(View.GONE);
                                String name = "@" + finalTargetName + " ";
                                // The mention layout depends on direction. For the nick "Ann" and
                                // greeting "Hi", LTR sends "@Ann Hi" and RTL sends " Ann@ Hi".
                                if (ConfigUtil.localeHelper.isRtl()){
                                    name = " " + finalTargetName + "@" + " ";
                                }
                                String sendText = name + AvRoomDataManager.get().mServiceRoominfo.getSayHello();

                                AppConfig.lastSearch = finalTargetName;
                                AppConfig.lastNickname = name;

                                // Inside this callback the parameter shadows the outer message. On
                                // success, the sent message is added to the local list straight
                                // away.
                                IMNetEaseManager.get().sendTextMsg(AvRoomDataManager.get().mServiceRoominfo.getRoomId(), sendText).m(new BiConsumer<ChatRoomMessage, Throwable>() {
                                    @Override
                                    public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                                        if (throwable != null) {
                                            LogUtils.debug("roomlog", "发送房间信息失败:" + throwable.getMessage());
                                        } else {
                                            IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                                            LogUtils.debug("roomlog", "发送房间信息成功:" + chatRoomMessage);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        full_attention.setVisibility(View.GONE);
                    }
                }else{
                    full_attention.setVisibility(View.GONE);
                }

                flMessage.setVisibility(View.VISIBLE);
            }
            //处理头像逻辑
            if (AvRoomDataManager.get().getBossInfo()!=null&&AvRoomDataManager.get().getBossInfo().isEquals(chatRoomMessage.getFromAccount())!=-1) {
                roomUserRankView.setVisibility(View.VISIBLE);
                roomUserRankView.showBoss(AvRoomDataManager.get().getBossInfo().isEquals(chatRoomMessage.getFromAccount()));
                // The boss branch shows iv_limitBj only when the sender is someone else and has at
                // least one positive rank.
                if (!chatRoomMessage.getFromAccount().equals(CoreManager.getCore(IAccountCore.class).getCurrentUid()+"")&&chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_rank")!=null){
                    UserRankInfo userRankInfo = new Gson().fromJson((String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_rank"),UserRankInfo.class);
                    if (!chatRoomMessage.getFromAccount().equals(CoreManager.getCore(IAccountCore.class).getCurrentUid()+"")&&(userRankInfo.getHallFameRank()>0||userRankInfo.getCpRank()>0||userRankInfo.getWealthRank()>0||userRankInfo.getCharmRank()>0)){
                        iv_limitBj.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                // Badges are cleared before showRank, so a recycled row does not keep a previous
                // sender's badges.
                roomUserRankView.hideAll();
                if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_rank")!=null){
                    roomUserRankView.setVisibility(View.VISIBLE);
                    UserRankInfo userRankInfo = new Gson().fromJson((String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_rank"),UserRankInfo.class);
                    roomUserRankView.showRank(userRankInfo);
                    if (!chatRoomMessage.getFromAccount().equals(CoreManager.getCore(IAccountCore.class).getCurrentUid()+"")&&(userRankInfo.getHallFameRank()>0||userRankInfo.getCpRank()>0||userRankInfo.getWealthRank()>0||userRankInfo.getCharmRank()>0)){
                        iv_limitBj.setVisibility(View.VISIBLE);
                    }
                }else {
                    roomUserRankView.hideAll();
                    iv_limitBj.setVisibility(View.GONE);
                }
            }
        }


        /**
         * Fills a PK row. The nick defaults to the room_me string and is replaced by the
         * attachment's nick only when the message has an extension. If an exception is thrown, the
         * default is kept and the error is logged.
         */
        private void setPkMessage(ChatRoomMessage chatRoomMessage, EmojiTextView tvNickName, View flContent, EmojiTextView tvMessage, ImageView rivHead, View viewMessage) {
            String nick = mContext.getResources().getString(R.string.room_me);
            rivHead.setVisibility(View.VISIBLE);
            RoomPkFullAttachment roomPkFullAttachment = (RoomPkFullAttachment) chatRoomMessage.getAttachment();
            try {
                if (chatRoomMessage.getChatRoomMessageExtension() != null) {
                    nick = roomPkFullAttachment.getNick();
                    ImageLoadUtils.loadAvatarWithSuffix(mContext,roomPkFullAttachment.getAvatar(), rivHead, AppConfig.DEFAULT_AVATAR);
                }
            } catch (Exception e) {
                Logger.b("setMsgText Exception");
            }
            tvNickName.setVisibility(View.GONE);
            SpannableStringBuilder nickAndLevel = new SpannableStringBuilder(nick);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
            flContent.setBackgroundResource(0);
            viewMessage.setBackgroundResource(R.drawable.new_room_message_bg);
            tvMessage.setContent(nick);
            tvMessage.setTextColor(mContext.getResources().getColor(GradeColorUtils.getColor(0)));
            tvMessage.setVisibility(View.VISIBLE);
            TextView tvExtraMsg = viewMessage.findViewById(R.id.tv_mora_msg);
            viewMessage.findViewById(R.id.tv_mora_gift_num).setVisibility(View.VISIBLE);
            viewMessage.findViewById(R.id.iv_mora_gift).setVisibility(View.VISIBLE);
            tvExtraMsg.setText(mContext.getString(R.string.pk_msg_im_s));
            viewMessage.findViewById(R.id.tv_mora_pk).setVisibility(View.VISIBLE);
            TextView tvMsgPKNum = viewMessage.findViewById(R.id.tv_mora_gift_num);
            tvMsgPKNum.setTextColor(ContextCompat.d(mContext, R.color.white));
            // The gift-count view is made visible but its text is cleared.
            tvMsgPKNum.setText("");
            ImageView ivMoreGift = viewMessage.findViewById(R.id.iv_mora_gift);
            ImageLoadUtils.loadImageFit(mContext, roomPkFullAttachment.getGiftUrl(), ivMoreGift);
        }

        /**
         * Builds the tip line. Subtype 21 gives a shared text and 22 gives an attention-owner
         * text. Any other value gives empty content.
         */
        private void setTipsLineText(EmojiTextView viewHolderTextView, RoomTipAttachment roomTipAttachment) {
            // A blank nick is replaced with a single space on the attachment itself, so the nick
            // is never empty when the span is applied.
            if (StringUtil.isEmpty(roomTipAttachment.getNick())) {//给默认值
                roomTipAttachment.setNick(" ");
            }
            String content = roomTipAttachment.getSecond() == 21 ? roomTipAttachment.getNick() + " " + mContext.getResources().getString(R.string.room_shared) : roomTipAttachment.getSecond() == 22 ? roomTipAttachment.getNick() + " " + mContext.getResources().getString(R.string.room_attention_owner) : "";
            SpannableStringBuilder content2 = new SpannableStringBuilder(content);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
            // For 21 and 22 the nick starts the content, so the span covers just the name. For
            // example, the nick "Ann" spans 0 to 3.
            if (!TextUtils.isEmpty(roomTipAttachment.getNick())) {
                content2.setSpan(foregroundColorSpan, 0, roomTipAttachment.getNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolderTextView.setContent(content2);
        }

        /**
         * This list holds uuids greeted through this adapter. It is checked before showing the
         * greeting button.
         */
        private List<String> items = new ArrayList<>();
    }
}
