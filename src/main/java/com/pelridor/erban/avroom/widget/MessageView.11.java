package com.pelridor.erban.avroom.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.forward.androids.views.ShapeImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualerix.module_base.util.DrawableUtils;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.ui.user.FamilyView;
import com.pelridor.erban.ui.user.RoomMemberMarkView;
import com.pelridor.erban.ui.user.RoomUserIconView;
import com.pelridor.erban.ui.user.RoomUserRankView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.home.ConductActDetailVo;
import com.pelridor.xchat_core.im.custom.bean.FaceAttachment;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.LotteryBoxAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomActAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomBossChangeAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomCPUpMicAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomFullMsgAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomKitOutAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomLuckBoxAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkResultAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRoomMemberAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTipAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTurntableAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomVoteAttachment;
import com.pelridor.xchat_core.im.custom.bean.SvgaFaceAttachment;
import com.pelridor.xchat_core.im.custom.bean.VoteData;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.LanguageHelper;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.pelridor.xchat_framework.widget.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageView extends FrameLayout {
    private RecyclerView recyclerView;
    private TextView tipView;
    private MessageAdapter adapter;
    private List<ChatRoomMessage> messages;
    private Context context;
    public static List<String> cachedNames;

    static {
        cachedNames = new ArrayList<>();
    }

    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private class MessageAdapter extends BaseQuickAdapter<ChatRoomMessage, BaseViewHolder>
    implements View.OnClickListener {
        private List<String> items = new ArrayList<>();
        private UserInfoDialog.OnUserInfoDialogBtnClickListener dialogClickListener;
        public View clickTarget;
        public boolean highlighted = false;
        RVBindingAdapter<VoteData> voteAdapter;

        @Override
        protected void convert(BaseViewHolder holder, ChatRoomMessage item) {
            if (item == null) {
                return;
            }
            try {
                holder.getChildClickViewIds().clear();
                RoomUserIconView roomUserIconView = holder.getView(R.id.room_user_icon_view);
                HighlightTextView tv_content = holder.getView(R.id.tv_content);
                HighlightTextView contentText2 = holder.getView(R.id.tv_content1);
                HighlightTextView highlight_nick = holder.getView(R.id.highlight_nick);
                EmojiTextView tv_gift_user_name = holder.getView(R.id.tv_gift_user_name);
                RoomMemberMarkView memberMarkView = roomUserIconView.memberMarkView;
                memberMarkView.setVisibility(View.GONE);
                View ll_mora = holder.getView(R.id.ll_mora);
                View ll_follow = holder.getView(R.id.ll_follow);
                View ll_seat = holder.getView(R.id.ll_seat);
                ImageView iv_room_seat = holder.getView(R.id.iv_room_seat);
                View ll_zhaoji = holder.getView(R.id.ll_zhaoji);
                FamilyView familyView = roomUserIconView.familyView;
                HighlightTextView nickTextView = roomUserIconView.nameText;
                highlight_nick.setVisibility(View.GONE);
                nickTextView.setVisibility(View.GONE);
                ImageView iconRoomRole = roomUserIconView.roomRoleIcon;
                iconRoomRole.setVisibility(View.GONE);
                ImageView ll_room_msg_user_header = holder.getView(R.id.ll_room_msg_user_header);
                View newUserMsgIcon = roomUserIconView.newUserMsgIcon;
                RelativeLayout face_root = holder.getView(R.id.face_root);
                ImageView iv_gift_icon = holder.getView(R.id.iv_gift_icon);
                TextView tv_gift_num = holder.getView(R.id.tv_gift_num);
                ImageView iv_welcome_icon = holder.getView(R.id.iv_welcome_icon);
                ImageView iv_love_icon = holder.getView(R.id.iv_love_icon);
                RelativeLayout msg_container = holder.getView(R.id.msg_container);
                LinearLayout msg_linear = holder.getView(R.id.ll_msg_container);
                ImageView bossTag = holder.getView(R.id.iv_msg_boss_tag);
                LinearLayout ll_gift_content = holder.getView(R.id.ll_gift_content);
                TextView tv_gift_content = holder.getView(R.id.tv_gift_content);
                TextView tv_gift_name = holder.getView(R.id.tv_gift_name);
                ll_gift_content.setVisibility(View.GONE);
                LinearLayout ll_act_item = holder.getView(R.id.ll_act_item);
                ShapeImageView siv_banner = holder.getView(R.id.siv_banner);
                DrawableTextView tv_act_icon = holder.getView(R.id.tv_act_icon);
                DrawableTextView dtv_edit = holder.getView(R.id.dtv_edit);
                DrawableTextView tv_attention_now = holder.getView(R.id.tv_attention_now);
                TextView tv_attention = holder.getView(R.id.tv_attention);
                TextView tv_explain = holder.getView(R.id.tv_explain);
                TextView tv_time = holder.getView(R.id.tv_time);
                TextView tv_live = holder.getView(R.id.tv_live);
                TextView tv_end = holder.getView(R.id.tv_end);
                ll_act_item.setVisibility(View.GONE);
                LinearLayout ll_vote_over = holder.getView(R.id.ll_vote_over);
                RecyclerView rv_content = holder.getView(R.id.rv_content);
                ll_vote_over.setVisibility(View.GONE);
                bossTag.setVisibility(View.GONE);
                RoomUserRankView iv_rank_icon = holder.getView(R.id.iv_rank_icon);
                iv_rank_icon.setVisibility(View.GONE);
                msg_linear.setBackgroundResource(R.drawable.new_room_message_bg);
                msg_linear.setVisibility(View.VISIBLE);
                roomUserIconView.hideAll();
                newUserMsgIcon.setVisibility(View.GONE);
                face_root.setVisibility(View.GONE);
                iv_welcome_icon.setVisibility(View.GONE);
                iv_love_icon.setVisibility(View.GONE);
                msg_container.setVisibility(View.VISIBLE);
                msg_container.setOnClickListener(this);
                msg_container.setBackground(null);
                tv_content.setOnClickListener(null);
                tv_content.setCompoundDrawablePadding(0);
                tv_content.setCompoundDrawablesRelative(null, null, null, null);
                Resources resources = mContext.getResources();
                tv_content.setTextColor(resources.getColor(R.color.white));
                tv_content.setUserInfo(mContext, 0, 0);
                tv_content.getHighlightAnimHolder().stopHighlightEffect();
                face_root.setTag(item);
                msg_container.setTag(item);
                roomUserIconView.officialIcon.setVisibility(View.GONE);
                ll_room_msg_user_header.setVisibility(View.GONE);
                familyView.setVisibility(View.GONE);
                ll_mora.setVisibility(View.GONE);
                ll_follow.setVisibility(View.GONE);
                ll_seat.setVisibility(View.GONE);
                ll_zhaoji.setVisibility(View.GONE);
                iv_gift_icon.setVisibility(View.GONE);
                tv_gift_num.setVisibility(View.GONE);
                tv_gift_user_name.setVisibility(View.GONE);
                tv_content.setVisibility(View.VISIBLE);
                contentText2.setVisibility(View.GONE);
                holder.addOnClickListener(R.id.tv_mora_pk);
                holder.addOnClickListener(R.id.ll_follow);
                holder.addOnClickListener(R.id.ll_seat);
                holder.addOnClickListener(R.id.ll_zhaoji);
                tv_content.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msg_linear.getLayoutParams();
                layoutParams.topMargin = UIUtil.dip2px(mContext, 3.0d);
                roomUserIconView.hideAll();
                GlideApp.with(mContext).clear(ll_room_msg_user_header);
                if (item.getMsgType() == MsgTypeEnum.tip) {
                    roomUserIconView.hideAll();
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.color_ff28C7CD));
                    tv_content.setContent(item.getContent());
                    layoutParams.topMargin = 0;
                    msg_linear.setBackgroundResource(R.drawable.new_room_message_bg3);
                } else if (item.getMsgType() == MsgTypeEnum.text) {
                    msg_container.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View view) {
                            ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE))
                                .setPrimaryClip(ClipData.newPlainText((CharSequence) null, tv_content.getText().toString()));
                            ToastUtils.showText(mContext.getString(R.string.message_view_copy_success));
                            return true;
                        }
                    });
                    AppConfig.getOverrideString(item.getFromAccount());
                    bindMessage(item, tv_content, contentText2, roomUserIconView,
                        newUserMsgIcon, msg_linear, nickTextView,
                            iconRoomRole,
                            ll_room_msg_user_header, familyView,
                        memberMarkView);
                } else if (item.getMsgType() == MsgTypeEnum.notification) {
                    holder.addOnClickListener(R.id.iv_love_icon);
                    this.clickTarget = holder.itemView;
                    roomUserIconView.hideAll();
                    bindNotification(item, tv_content, msg_container, roomUserIconView, iv_welcome_icon,
                        iv_rank_icon, iv_love_icon,
                            highlight_nick);
                    tv_content.setOnClickListener(this);
                    layoutParams.topMargin = 0;
                    msg_linear.setBackgroundResource(R.drawable.new_room_message_bg2);
                } else if (item.getMsgType() == MsgTypeEnum.image) {
                    roomUserIconView.hideAll();
                    ImageAttachment imageAttachment = (ImageAttachment) item.getAttachment();
                    String isNewUser;
                    try {
                        isNewUser = (String) item.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");
                    } catch (Exception e) {
                        isNewUser = "";
                    }
                    showPictureMessage(item, face_root, msg_linear, imageAttachment, isNewUser, nickTextView, familyView);
                } else if (item.getMsgType() == MsgTypeEnum.custom) {
                    roomUserIconView.hideAll();
                    CustomAttachment customAttachment = (CustomAttachment) item.getAttachment();
                    int experLevel = -1;
                    if (item.getAttachment() instanceof CustomAttachment) {
                        experLevel = customAttachment.getExperLevel();
                        int newExperLevel = customAttachment.getNewExpLevel();
                        int charmLevel = customAttachment.getCharmLevel();
                        roomUserIconView.setExperLevel(experLevel);
                        roomUserIconView.setCharmLevel(charmLevel);
                        roomUserIconView.setNewExperLevel(newExperLevel);
                    }
                    if (customAttachment.getFirst() == -1) {
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        tv_content.setCompoundDrawablePadding(UIUtil.dip2px(mContext, 10.0d));
                        if (AvRoomDataManager.get().isRoomOwner()) {
                            holder.addOnClickListener(R.id.tv_content);
                            tv_content.setCompoundDrawablesRelative(null, null,
                                    DrawableUtils.loadDrawable(mContext, R.drawable.ic_room_topic_ed), null);
                        }
                        layoutParams.height = -2;
                        msg_linear.setBackgroundResource(R.drawable.new_room_message_bg3);
                        tv_content.setTextColor(mContext.getResources().getColor(R.color.color_B2CFA3));
                        layoutParams.setMarginStart(0);
                        roomUserIconView.hideAll();
                        msg_linear.setTop(0);
                        msg_linear.setBottom(0);
                        layoutParams.topMargin = 0;
                        if (roomInfo == null || roomInfo.getRoomNotice() == null || roomInfo.getRoomNotice().isEmpty()) {
                            tv_content.setContent("#" + mContext.getString(R.string.room_topic_def));
                        } else {
                            tv_content.setContent("#" + roomInfo.getRoomNotice());
                        }
                    } else if (customAttachment.getFirst() == 2) {
                        roomUserIconView.hideAll();
                        bindTipMessage(tv_content, (RoomTipAttachment) customAttachment);
                    } else if (customAttachment.getFirst() == 42) {
                        tv_content.setVisibility(View.GONE);
                        msg_container.setVisibility(View.GONE);
                        GiftReceiveInfo giftRecieveInfo = ((GiftAttachment) item.getAttachment()).getGiftRecieveInfo();
                        GiftInfo findGiftInfoById = CoreManager.getCore(IGiftCore.class).findGiftInfoById(giftRecieveInfo.getGiftId());
                        ll_gift_content.setVisibility(View.VISIBLE);
                        SpannableString spannableString = new SpannableString(giftRecieveInfo.getNick() + " " + mContext.getString(R.string.last_week_gift_king, findGiftInfoById.getGiftName()));
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_F5BC01)), 0, giftRecieveInfo.getNick().length(), 33);
                        tv_gift_content.setText(spannableString);
                        tv_gift_name.setText(tv_gift_name.getContext().getString(R.string.king) + " " + findGiftInfoById.getGiftName());
                    } else if (customAttachment.getFirst() == 3) {
                        tv_content.setVisibility(View.GONE);
                        tv_gift_user_name.setVisibility(View.VISIBLE);
                        AppConfig.getOverrideString(item.getFromAccount());
                        bindGiftMessage(tv_gift_user_name, iv_gift_icon, tv_gift_num,
                            item, roomUserIconView,
                                newUserMsgIcon,
                                msg_linear, nickTextView,
                                iconRoomRole,
                                ll_room_msg_user_header, familyView,
                            memberMarkView);
                    } else if (customAttachment.getFirst() == 12) {
                        tv_content.setVisibility(View.GONE);
                        tv_gift_user_name.setVisibility(View.VISIBLE);
                        AppConfig.getOverrideString(item.getFromAccount());
                        renderGiftMessage(tv_gift_user_name, iv_gift_icon, tv_gift_num, item, roomUserIconView, newUserMsgIcon, msg_linear, nickTextView, iconRoomRole, ll_room_msg_user_header, familyView, memberMarkView);
                    } else if (customAttachment.getFirst() == 9) {
                        String isNewUser;
                        try {
                            isNewUser = (String) item.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");
                        } catch (Exception e) {
                            isNewUser = "";
                        }
                        roomUserIconView.hideAll();
                        bindFaceMessage(item, face_root, msg_linear, (FaceAttachment) customAttachment, experLevel, isNewUser, nickTextView, familyView);
                    } else if (customAttachment.getFirst() == 40) {
                        String isNewUser;
                        try {
                            isNewUser = (String) item.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");
                        } catch (Exception e) {
                            isNewUser = "";
                        }
                        roomUserIconView.hideAll();
                        bindSvgaFaceMessage(item, face_root, msg_linear, (SvgaFaceAttachment) customAttachment, experLevel, isNewUser, nickTextView, familyView);
                    } else if (customAttachment.getFirst() == 15) {
                        msg_container.setVisibility(View.GONE);
                    } else if (customAttachment.getFirst() == 16) {
                        bindLotteryMessage(tv_content, (LotteryBoxAttachment) customAttachment, item, roomUserIconView, msg_container);
                    } else if (customAttachment.getFirst() != 20) {
                        if (customAttachment.getFirst() == 26) {
                            roomUserIconView.hideAll();
                            if (261 == customAttachment.getSecond()) {
                                tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.room_open_screen_tips)));
                            } else if (262 == customAttachment.getSecond()) {
                                tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.room_close_screen_tips)));
                            }
                        } else if (customAttachment.getFirst() == 100016) {
                            roomUserIconView.hideAll();
                            RoomPkResultAttachment roomPkResultAttachment = (RoomPkResultAttachment) customAttachment;
                            if (roomPkResultAttachment.getType() == 0) {
                                tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.pk_result_0, htmlText(roomPkResultAttachment.getNick()))));
                            } else if (1 == roomPkResultAttachment.getType()) {
                                tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.pk_result_1, htmlText(roomPkResultAttachment.getNick()))));
                            } else if (2 == roomPkResultAttachment.getType()) {
                                tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.pk_result_2, htmlText(roomPkResultAttachment.getNick()))));
                            }
                        } else if (customAttachment.getFirst() == 100022) {
                            roomUserIconView.hideAll();
                            RoomTurntableAttachment roomTurntableAttachment = (RoomTurntableAttachment) customAttachment;
                            tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.turntable_create, htmlText(roomTurntableAttachment.getTurntableDetails().getNick()))));
                        } else if (customAttachment.getFirst() == 100027) {
                            roomUserIconView.hideAll();
                            RoomTurntableAttachment roomTurntableAttachment2 = (RoomTurntableAttachment) customAttachment;
                            tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.turntable_win_tip, htmlText(roomTurntableAttachment2.getTurntableDetails().getNick()), roomTurntableAttachment2.getTurntableDetails().getPond() + "")));
                        } else if (customAttachment.getFirst() == 100025) {
                            roomUserIconView.hideAll();
                            RoomTurntableAttachment roomTurntableAttachment3 = (RoomTurntableAttachment) customAttachment;
                            if (roomTurntableAttachment3.getTurntableDetails().isActive()) {
                                tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.turntable_close_tip, htmlText(roomTurntableAttachment3.getTurntableDetails().getNick()))));
                            } else {
                                tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.turntable_close_tip_a)));
                            }
                        } else if (customAttachment.getFirst() == 27) {
                            roomUserIconView.hideAll();
                            RoomKitOutAttachment roomKitOutAttachment = (RoomKitOutAttachment) customAttachment;
                            tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_kit_msg, htmlText(roomKitOutAttachment.getAdminName()), htmlText(roomKitOutAttachment.getKitOutName()))));
                        } else if (customAttachment.getFirst() == 100017) {
                            roomUserIconView.hideAll();
                            RoomRoomMemberAttachment roomRoomMemberAttachment = (RoomRoomMemberAttachment) customAttachment;
                            if (2 == roomRoomMemberAttachment.getOperation()) {
                                if (4 == roomRoomMemberAttachment.getType()) {
                                    tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_member_add, htmlText(roomRoomMemberAttachment.getPassiveNick()))));
                                } else if (1 == roomRoomMemberAttachment.getType()) {
                                    tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_admin_add_member, htmlText(roomRoomMemberAttachment.getNick()), htmlText(roomRoomMemberAttachment.getPassiveNick()))));
                                }
                            }
                        } else if (customAttachment.getFirst() == 100097) {
                            roomUserIconView.hideAll();
                            tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.room_game_auto_reset)));
                        } else if (customAttachment.getFirst() == 30) {
                            roomUserIconView.hideAll();
                            if (AvRoomDataManager.get().mServiceRoominfo != null) {
                                msg_container.setBackground(null);
                                msg_linear.setBackground(null);
                                msg_linear.setTop(0);
                                msg_linear.setBottom(0);
                                msg_linear.setVisibility(View.GONE);
                                ll_follow.setVisibility(View.VISIBLE);
                                ll_follow.setTag(item);
                                CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(AvRoomDataManager.get().mServiceRoominfo.getUid());
                            }
                        } else if (customAttachment.getFirst() == 10031) {
                            roomUserIconView.hideAll();
                            holder.addOnClickListener(R.id.iv_room_seat);
                            if (AvRoomDataManager.get().mServiceRoominfo != null) {
                                msg_container.setBackground(null);
                                msg_linear.setBackground(null);
                                msg_linear.setTop(0);
                                msg_linear.setBottom(0);
                                msg_linear.setVisibility(View.GONE);
                                ll_seat.setVisibility(View.VISIBLE);
                                ll_seat.setTag(item);
                                if (!isInSeat()) {
                                    iv_room_seat.setImageResource(R.drawable.ic_seat_out);
                                } else {
                                    iv_room_seat.setImageResource(R.drawable.ic_seat_in);
                                }
                            }
                        } else if (customAttachment.getFirst() == 100091) {
                            roomUserIconView.hideAll();
                            if (AvRoomDataManager.get().mServiceRoominfo != null) {
                                msg_container.setBackground(null);
                                msg_linear.setBackground(null);
                                msg_linear.setTop(0);
                                msg_linear.setBottom(0);
                                msg_linear.setVisibility(View.GONE);
                                ll_zhaoji.setVisibility(View.VISIBLE);
                                ll_zhaoji.setTag(item);
                                ImageView iv_room_zhaoji = (ImageView) ll_zhaoji.findViewById(R.id.iv_room_zhaoji);
                                if (AvRoomDataManager.get().callTogetherBO.isRun() || (AvRoomDataManager.get().callTogetherDetail != null && AvRoomDataManager.get().callTogetherDetail.getRunNum() >=
                                    AvRoomDataManager.get().callTogetherDetail.getCallNum())) {
                                    iv_room_zhaoji.setImageResource(R.drawable.room_msg_un_zhaoji);
                                } else {
                                    iv_room_zhaoji.setImageResource(R.drawable.room_msg_zhaoji);
                                }
                            }
                        } else if (customAttachment.getFirst() == 28) {
                            roomUserIconView.hideAll();
                            RoomCPUpMicAttachment roomCPUpMicAttachment = (RoomCPUpMicAttachment) customAttachment;
                            tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_message_cp_up_mic, htmlText(roomCPUpMicAttachment.getMyNick()), htmlText(roomCPUpMicAttachment.getTaNick()))));
                        } else if (customAttachment.getFirst() == 29) {
                            tv_content.setVisibility(View.GONE);
                            if (customAttachment.getSecond() >= 0) {
                                AppConfig.getOverrideString(item.getFromAccount());
                                ll_mora.setVisibility(View.VISIBLE);
                                fillMessageItem(item, tv_content, roomUserIconView, newUserMsgIcon, msg_linear, nickTextView, iconRoomRole, ll_room_msg_user_header, familyView, ll_mora, memberMarkView);
                            } else {
                                roomUserIconView.hideAll();
                                ll_mora.setVisibility(View.VISIBLE);
                                showMoraMessage(item, msg_linear, nickTextView, ll_room_msg_user_header, ll_mora);
                            }
                        } else if (customAttachment.getFirst() == 100011) {
                            roomUserIconView.hideAll();
                            tv_content.setVisibility(View.GONE);
                            ll_mora.setVisibility(View.VISIBLE);
                            bindPkMessage(item, tv_content, msg_linear, nickTextView, ll_room_msg_user_header, ll_mora);
                        } else if (customAttachment.getFirst() == 100058 || customAttachment.getFirst() == 100059) {
                            roomUserIconView.hideAll();
                            RoomLuckBoxAttachment roomLuckBoxAttachment = (RoomLuckBoxAttachment) customAttachment;
                            if (roomLuckBoxAttachment.getType() == 2) {
                                int lev = roomLuckBoxAttachment.getLev();
                                String string = lev != 1 ? (lev != 2 ? (lev != 3 ? mContext.getString(R.string.room_luck_box_level_3) : mContext.getString(R.string.room_luck_box_level_3)) : mContext.getString(R.string.room_luck_box_level_2)) : mContext.getString(R.string.room_luck_box_level_1);
                                tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_luck_gift_box_tips, htmlText(roomLuckBoxAttachment.getNick()), roomLuckBoxAttachment.getGiftName(), string)));
                            } else {
                                tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_luck_gift_tips, htmlText(roomLuckBoxAttachment.getNick()), roomLuckBoxAttachment.getGiftName(), "" + roomLuckBoxAttachment.getLev())));
                            }
                            tv_content.setOnClickListener(this);
                            layoutParams.topMargin = 0;
                            msg_container.setVisibility(View.VISIBLE);
                            msg_linear.setBackgroundResource(R.drawable.new_room_message_bg2);
                        } else if (customAttachment.getFirst() == 100060) {
                            roomUserIconView.hideAll();
                            RoomFullMsgAttachment roomFullMsgAttachment = (RoomFullMsgAttachment) customAttachment;
                            String msg = roomFullMsgAttachment.getMsg();
                            String s;
                            if (LanguageHelper.Companion.isAltLanguage() && !roomFullMsgAttachment.getMsgA().isEmpty()) {
                                s = roomFullMsgAttachment.getMsgA();
                            } else {
                                s = msg;
                            }
                            tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_message_full_msg, roomFullMsgAttachment.getColour(), s)));
                        } else if (customAttachment.getFirst() == 100081) {
                            roomUserIconView.hideAll();
                            RoomBossChangeAttachment roomBossChangeAttachment = (RoomBossChangeAttachment) customAttachment;
                            String msg2 = roomBossChangeAttachment.getMsg();
                            if (LanguageHelper.Companion.isAltLanguage() && !roomBossChangeAttachment.getMsgA().isEmpty()) {
                                msg2 = roomBossChangeAttachment.getMsgA();
                            }
                            if (msg2.isEmpty()) {
                                msg2 = mContext.getString(R.string.user_get_boss_tips, htmlText(roomBossChangeAttachment.getNick()));
                            }
                            tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_message_full_msg, roomBossChangeAttachment.getColour(), msg2)));
                        } else if (customAttachment.getFirst() == 100106) {
                            roomUserIconView.hideAll();
                            RoomBossChangeAttachment roomBossChangeAttachment2 = (RoomBossChangeAttachment) customAttachment;
                            String msg3 = roomBossChangeAttachment2.getMsg();
                            if (LanguageHelper.Companion.isAltLanguage() && !roomBossChangeAttachment2.getMsgA().isEmpty()) {
                                msg3 = roomBossChangeAttachment2.getMsgA();
                            }
                            if (msg3.isEmpty()) {
                                msg3 = mContext.getString(R.string.user_get_sboss_tips, htmlText(roomBossChangeAttachment2.getNick()));
                            }
                            tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_message_full_msg, roomBossChangeAttachment2.getColour(), msg3)));
                        } else if (customAttachment.getFirst() == 43) {
                            ConductActDetailVo conductActDetailVo = ((RoomActAttachment) customAttachment).getConductActDetailVo();
                            holder.addOnClickListener(R.id.tv_attention_now);
                            holder.addOnClickListener(R.id.tv_attention);
                            msg_container.setVisibility(View.GONE);
                            bindConductCard(conductActDetailVo, ll_act_item, tv_attention, siv_banner, tv_act_icon, tv_attention_now, dtv_edit, tv_time, tv_live, tv_explain, tv_end);
                        } else if (customAttachment.getFirst() == 34) {
                            JSONObject params = JsonWrapper.toJsonObject(((RoomVoteAttachment) customAttachment).getParams());
                            tv_content.setVisibility(View.VISIBLE);
                            roomUserIconView.hideAll();
                            if (params.optInt("type") == 1) {
                                iv_gift_icon.setVisibility(View.VISIBLE);
                                ImageLoadUtils.loadImageWithDataSuffix(mContext, params.optString("giftUrl"), iv_gift_icon);
                                nickTextView.setVisibility(View.VISIBLE);
                                ll_room_msg_user_header.setVisibility(View.VISIBLE);
                                nickTextView.setText(params.optString("nick"));
                                ImageLoadUtils.loadAvatarWithSuffix(mContext, params.optString("avatar"), ll_room_msg_user_header, AppConfig.thumbSuffix48);
                                tv_content.setText(mContext.getString(R.string.begin_vote));
                            } else {
                                iv_gift_icon.setVisibility(View.GONE);
                                ll_room_msg_user_header.setVisibility(View.GONE);
                                nickTextView.setVisibility(View.GONE);
                                tv_content.setText(Html.fromHtml(mContext.getString(R.string.ending_vote, htmlText(params.optString("nick")))));
                            }
                        } else if (customAttachment.getFirst() == 100105) {
                            List<VoteData> voteData = ((RoomVoteAttachment) customAttachment).getVoteData();
                            msg_container.setVisibility(View.GONE);
                            ll_vote_over.setVisibility(View.VISIBLE);
                            this.voteAdapter = new RVBindingAdapter<VoteData>(MessageView.this.context, 32) {

                                @Override
                                public int getLayoutId() {
                                    return R.layout.item_room_vote_over;
                                }

                                @Override
                                public void setPresenter(BaseBindingViewHolder<?> baseBindingViewHolder, int i) {
                                    ((TextView) baseBindingViewHolder.itemView.findViewById(R.id.tv_nick)).setText((i + 1) + "." + MessageAdapter.this.voteAdapter.getPosition(i).getNick());
                                }
                            };
                            this.voteAdapter.setDataList(voteData);
                            rv_content.setAdapter(this.voteAdapter);
                        } else if (customAttachment.getFirst() == 100111) {
                            roomUserIconView.hideAll();
                            tv_content.setVisibility(View.VISIBLE);
                            tv_content.setText(MessageView.this.context.getString(R.string.pk_time_over));
                        } else if (customAttachment.getFirst() == 35) {
                            roomUserIconView.hideAll();
                            tv_content.setVisibility(View.VISIBLE);
                            RoomPkAttachment roomPkAttachment = (RoomPkAttachment) customAttachment;
                            if (roomPkAttachment.getType() == 1) {
                                tv_content.setText(roomPkAttachment.getNick() + " " + MessageView.this.context.getString(R.string.pk_open_msg));
                            } else if (roomPkAttachment.getType() == 2) {
                                tv_content.setText(roomPkAttachment.getNick() + " " + MessageView.this.context.getString(R.string.pk_close_msg));
                            }
                        } else if (customAttachment.getFirst() == 100110) {
                            roomUserIconView.hideAll();
                            tv_content.setVisibility(View.VISIBLE);
                            RoomPkAttachment roomPkAttachment2 = (RoomPkAttachment) customAttachment;
                            if (roomPkAttachment2.getRedScore() == roomPkAttachment2.getBlueScore()) {
                                tv_content.setText(MessageView.this.context.getString(R.string.pk_draw));
                            } else {
                                StringBuilder sb = new StringBuilder();
                                if (roomPkAttachment2.getRedScore() > roomPkAttachment2.getBlueScore()) {
                                    for (int i = 0; i < roomPkAttachment2.getRedContributionList().size(); i++) {
                                        if (!roomPkAttachment2.getRedContributionList().get(i).avatar.equals("null")) {
                                            sb.append("\n");
                                            sb.append("No." + (i + 1) + " " + roomPkAttachment2.getRedContributionList().get(i).nick);
                                        }
                                    }
                                    tv_content.setText(MessageView.this.context.getString(R.string.pk_red_win) + sb);
                                } else {
                                    for (int i2 = 0; i2 < roomPkAttachment2.getBlueContributionList().size(); i2++) {
                                        if (!roomPkAttachment2.getBlueContributionList().get(i2).avatar.equals("null")) {
                                            sb.append("\n");
                                            sb.append("No." + (i2 + 1) + " " + roomPkAttachment2.getBlueContributionList().get(i2).nick);
                                        }
                                    }
                                    tv_content.setText(MessageView.this.context.getString(R.string.pk_blue_win) + sb);
                                }
                            }
                        }
                    } else {
                        // type 20 shows nothing
                        try {
                            String isNewUser = (String) item.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e2) {
                APPLog.e(BaseQuickAdapter.TAG, "convert", e2);
            }
        }
    }
}
