package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.forward.androids.views.ShapeImageView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.RoomCreateLiveActivity;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.ui.user.RoomMemberMarkView;
import com.pelridor.erban.ui.user.RoomUserIconView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.home.ConductActDetailVo;
import com.pelridor.xchat_core.im.custom.bean.LotteryBoxAttachment;
import com.pelridor.xchat_core.im.custom.bean.VoteData;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.SpannableUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.pelridor.xchat_framework.widget.EmojiTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageView extends FrameLayout {

    private Context context;
    private TextView tipView;
    private List<ChatRoomMessage> messages;

    private class MessageAdapter extends BaseQuickAdapter<ChatRoomMessage, BaseViewHolder> implements View.OnClickListener {
        RVBindingAdapter<VoteData> voteAdapter;
        public boolean highlighted = false;
        private List<String> stringList = new ArrayList<>();

        MessageAdapter() {
            super(R.layout.list_item_chatrrom_msg);
        }

        /**
         * Only 0, 1 and 3 have their own icon; any other value, 2 included, falls through to the
         * same icon as 0.
         */
        private void setGestureIcon(ImageView iv, int guessGesture) {
        				switch(guessGesture){
            					case 0:
            						iv.setImageResource(R.drawable.bu1);
            						break;
            					case 1:
            						iv.setImageResource(R.drawable.jiandao2);
            						break;
            					case 3:
            						iv.setImageResource(R.drawable.shitou3);
            						break;
            					default:
            						iv.setImageResource(R.drawable.bu1);

            				}
        			    }
        
            			/**
            			 * The mark shows only for a positive rank while the room info holds a
            			 * non-empty member title; in every other case it is hidden.
            			 */
            			private void showMemberMark(int memberRank, RoomMemberMarkView markView) {
                    				if(memberRank > 0
                								&& AvRoomDataManager.get().mServiceRoominfo != null
                								&& AvRoomDataManager.get().mServiceRoominfo.getRoomMemberTitle() != null
                								&& !AvRoomDataManager.get().mServiceRoominfo.getRoomMemberTitle().isEmpty()){
                    						markView.setVisibility(View.VISIBLE);
                    						markView.showMark(AvRoomDataManager.get().mServiceRoominfo.getRoomMemberTitle(), memberRank);
                    					}else{
                    						// Hiding it explicitly matters because rows are
                    						// reused, and a mark left from an earlier message
                    						// would otherwise stay on screen.
                    						markView.setVisibility(View.GONE);
                    					}
                    			    }

        /**
         * Only acts on the creator's own card. State 1 opens the live screen with the whole card
         * as JSON under "detailVo"; state -1 shows a toast; other states do nothing.
         */
        private void openConductDetail(ConductActDetailVo vo, View view) {
            if (vo.isCread()) {
                if (vo.state == 1) { //直播未结束
                    Intent intent = new Intent(mContext, RoomCreateLiveActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("detailVo", new Gson().toJson(vo));
                    mContext.startActivity(intent);
                } else if (vo.state == -1) {//直播已删除
                    ToastUtils.showResource(mContext, R.string.delete_live_no_do);
                }
            }
        }

        /**
         * Same as openConductDetail but without the creator check. Its only caller is the status
         * text, which bindConductCard shows only for the creator's card in state 1.
         */
        private void openConductDetailUnchecked(ConductActDetailVo conductActDetailVo, View empty) {
            if (conductActDetailVo.state == 1) { //直播未结束
                Intent intent = new Intent(mContext, RoomCreateLiveActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("detailVo", new Gson().toJson(conductActDetailVo));
                mContext.startActivity(intent);
            } else if (conductActDetailVo.state == -1) {//直播已删除
                ToastUtils.showResource(mContext, R.string.delete_live_no_do);
            }
        }

        /**
         * Every view whose visibility depends on the card is set on each bind, so a reused row
         * never keeps the previous card's state. vo.theme must not be null.
         */
        private void bindConductCard(ConductActDetailVo vo, LinearLayout container, TextView maxCorner, ShapeImageView backgroundView,
                                     DrawableTextView cardTypeView, DrawableTextView attentionNum, DrawableTextView statuText, TextView startTime,
                                     TextView waitingText, TextView indexView, TextView endedText) {
            container.setVisibility(View.VISIBLE);
            // Reset first; it is turned back on below only for someone else's card that is live
            // (state 1) and not followed.
            maxCorner.setVisibility(View.GONE);
            ImageLoadUtils.loadImageFit(backgroundView.getContext(), vo.theme.bannerPic, backgroundView);
            cardTypeView.setText(vo.theme.typeName);
            // The type icon arrives asynchronously and is set as the start drawable once loaded,
            // after the text is already shown.
            ImageLoadUtils.loadDrawableTo(cardTypeView.getContext(), vo.theme.typeIcon, new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    cardTypeView.setDrawableStart(resource);
                }
            });

            if (vo.follow) {
                attentionNum.setBackgroundResource(R.drawable.shape_ff6dac_r_10);
                attentionNum.setDrawableStart(R.drawable.ic_follow_live);
            } else {
                attentionNum.setBackgroundResource(R.drawable.shape_80000000_r_12);
                attentionNum.setDrawableStart(R.drawable.ic_no_follow_live);
            }
            attentionNum.setText(String.valueOf(vo.followNum));
            if (vo.isCread()) {//自己的卡片
                if (vo.state == 1) {
                    statuText.setVisibility(View.VISIBLE);
                } else {
                    statuText.setVisibility(View.GONE);
                }
            } else {
                statuText.setVisibility(View.GONE);
                if (vo.state == 1 && !vo.follow) {
                    maxCorner.setVisibility(View.VISIBLE);
                }
            }
            // States 2, 1 and 0 each show exactly one of the three labels; any other state hides
            // all three.
            if (vo.state == 2) {//已结束
                endedText.setVisibility(View.VISIBLE);
                waitingText.setVisibility(GONE);
                startTime.setVisibility(GONE);
            } else if (vo.state == 1) {
                startTime.setText(String.valueOf(vo.getBeginTimeNew()));
                startTime.setVisibility(View.VISIBLE);
                waitingText.setVisibility(GONE);
                endedText.setVisibility(GONE);
            } else if (vo.state == 0) {//等待
                waitingText.setVisibility(View.VISIBLE);
                startTime.setVisibility(GONE);
                endedText.setVisibility(GONE);
            } else {
                waitingText.setVisibility(GONE);
                startTime.setVisibility(GONE);
                endedText.setVisibility(GONE);
            }
            indexView.setText(vo.explain);
            // Setting listeners on every bind replaces the old ones, so clicks always use the card
            // bound last.
            container.setOnClickListener(view -> {
                openConductDetail(vo, view);
            });
            statuText.setOnClickListener(view -> {
                openConductDetailUnchecked(vo, view);
            });
        }


        /**
         * Indexes 1 to 6 map to their own icon; anything else, including 0 or negatives, shows
         * icon 1.
         */
        private void setMicEmojiIcon(ImageView iconView, int index) {
            switch (index) {
                case 1:
                    iconView.setImageResource(R.drawable.icon_chat_micemoji_1);
                    break;
                case 2:
                    iconView.setImageResource(R.drawable.icon_chat_micemoji_2);
                    break;
                case 3:
                    iconView.setImageResource(R.drawable.icon_chat_micemoji_3);
                    break;
                case 4:
                    iconView.setImageResource(R.drawable.icon_chat_micemoji_4);
                    break;
                case 5:
                    iconView.setImageResource(R.drawable.icon_chat_micemoji_5);
                    break;
                case 6:
                    iconView.setImageResource(R.drawable.icon_chat_micemoji_6);
                    break;
                default:
                    iconView.setImageResource(R.drawable.icon_chat_micemoji_1);
                    break;
            }
        }

        /**
         * Builds one line from four segments in reading order: nick, fixed hint text, gift name in
         * curly quotes, then the count. The container is made visible once the text is set.
         */
        private void bindLotteryMessage(EmojiTextView tvContent, LotteryBoxAttachment attachment, ChatRoomMessage item, RoomUserIconView avatarView, RelativeLayout container) {
            JsonWrapper json = JsonWrapper.parse(attachment.getParams());
            String nickName = json.getString("nick");
            String giftName = json.getString("giftName");
            List<HashMap<String, Object>> spanList = new ArrayList<>();
            HashMap<String, Object> nickNameMap = new HashMap<>();
            nickNameMap.put("string", nickName);
            // The nick and the gift name share this colour value; the hint and the count share -1.
            nickNameMap.put("color", -10240);
            spanList.add(nickNameMap);

            HashMap<String, Object> contentMap = new HashMap<>();
            contentMap.put("string", mContext.getResources().getString(R.string.egg_hint));
            contentMap.put("color", -1);
            spanList.add(contentMap);

            HashMap<String, Object> giftNameMap = new HashMap<>();
            // Spaces on both sides keep the quoted name apart from the hint and the count, for
            // example a gift name "Rose" becomes " “Rose” ".
            giftNameMap.put("string", " \u201C" + giftName + "\u201D ");
            giftNameMap.put("color", -10240);
            spanList.add(giftNameMap);


            HashMap<String, Object> countMap = new HashMap<>();
            // The count is shown as given in the params, for example "3" becomes " x3".
            countMap.put("string", " x" + json.getString("count"));
            countMap.put("color", -1);
            spanList.add(countMap);
            tvContent.setContent(SpannableUtils.buildSpannable(spanList));
            container.setVisibility(View.VISIBLE);
        }


    }
}
