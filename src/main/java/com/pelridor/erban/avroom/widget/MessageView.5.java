package com.pelridor.erban.avroom.widget;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.session.activity.WatchMessagePictureActivity;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.orhanobut.logger.Logger;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.ui.user.FamilyView;
import com.pelridor.erban.ui.user.RoomMemberMarkView;
import com.pelridor.erban.ui.user.RoomUserIconView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.im.custom.bean.RoomMoraAttachment;
import com.pelridor.xchat_core.im.custom.bean.VoteData;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.CustomizedIdVO;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.Constants;
import com.pelridor.xchat_framework.util.util.GradeColorUtils;
import com.pelridor.xchat_framework.util.util.LanguageHelper;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.widget.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

public class MessageView extends FrameLayout {

    private Context context;

    private TextView tipView;
    private RecyclerView recyclerView;

    private MessageAdapter adapter;
    private List<ChatRoomMessage> messages;

    private class MessageAdapter extends BaseQuickAdapter<ChatRoomMessage, BaseViewHolder> implements View.OnClickListener {

    public boolean highlighted = false;
        private List<String> items = new ArrayList<>();
        public View clickTarget;

        RVBindingAdapter<VoteData> voteAdapter;

        /**
         * Builds a picture message row in code inside face_container and hides the normal text
         * layout. Sender details come from the cached login user when the message has no chat-room
         * extension, and otherwise from the message's remote and sender extensions.
         */
        private void showPictureMessage(final ChatRoomMessage message, RelativeLayout faceRootLayout, LinearLayout normalMsgLayout, ImageAttachment imageAttachment, String newMsgIcon, EmojiTextView tvContent, FamilyView familyView) {
            faceRootLayout.setVisibility(View.VISIBLE);
            LinearLayout faceContainer = (LinearLayout) faceRootLayout.findViewById(com.pelridor.erban.R.id.face_container);
            // The row view is recycled between messages, so children from an earlier bind are
            // cleared first; without this each bind would stack another header and picture.
            faceContainer.removeAllViews();
            // Stores the bound message on the container so it can be read back from the view.
            faceContainer.setTag(message);
            ImageView faceUserHeader = (ImageView) faceRootLayout.findViewById(com.pelridor.erban.R.id.face_user_header);
            // The adapter itself handles the click on the face root layout.
            faceRootLayout.setOnClickListener(this);
            normalMsgLayout.setVisibility(View.GONE);
            //是否是gif图片
            boolean isGif = false;
            // Only a present "isGif" key counts; without it the picture loads as a still image.
            if (message.getRemoteExtension().containsKey("isGif")) {
                isGif = (boolean) message.getRemoteExtension().get("isGif");
            }
            int type = -1;
            String name = "";
            int experLevel = 0;//富豪等级
            int newExperLevel = 0;//新富豪等级
            int charmLevel = 0;//魅力等级
            String nick = "";
            int vipGrade = 0;
            int svipGrade = 0;
            boolean userPrettyNo = false; // 是否有好看的ID
            int prettyErbanNoLevel = 0;
            long user_family_id = 0;  // 家族id
            int user_family_level = 0;  // 家族等级
            String user_family_nameplate = "";  // 家族名牌
            CustomizedIdVO customizedIdVO = null;
            List<String> userIconList = null;
            int cpLevel = 0;
            int memberType = 0;
            // Locally sent messages keep -1 when there is no own member info, while received
            // messages fall back to 0, so the two paths pass different defaults to showMemberMark.
            int roomNumberGrade = -1;
            boolean userInvisible = false;//房间是否隐身
            List userMedal = null;
            List userMedalLevel = null;
            // Any cast or parse failure in this block skips the remaining assignments. Those
            // fields keep their initial defaults and the row still renders.
            try {
                if (message.getChatRoomMessageExtension() == null) {
                    // 本地发出的消息，使用缓存的登录用户信息
                    UserInfo cacheLoginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                    if (cacheLoginUserInfo != null) {
                        nick = cacheLoginUserInfo.getNick();
                        // The hidden state of one's own messages comes from the client
                        // configuration (roomHide == 1), not from the message.
                        userInvisible = CoreManager.getCore(VersionsCore.class).getClientConfigure().getRoomHide() == 1;
                        if (userInvisible) {
                            GlideApp.with(mContext).clear(faceUserHeader);
                            faceUserHeader.setImageResource(com.pelridor.erban.R.drawable.room_hide_user_header);
                        } else {
                            ImageLoadUtils.loadAvatar(mContext, cacheLoginUserInfo.getAvatar(), faceUserHeader, Constants.DEFAULT_AVATAR);
                        }
                        userIconList = cacheLoginUserInfo.getIconList();
                        experLevel = cacheLoginUserInfo.getExperLevel();
                        vipGrade = cacheLoginUserInfo.getVipGrade();
                        svipGrade = cacheLoginUserInfo.getSvipGrade();
                        charmLevel = cacheLoginUserInfo.getCharmLevel();
                        newExperLevel = cacheLoginUserInfo.getNewExpLevel();
                        cpLevel = cacheLoginUserInfo.getCpLevel();
                        userMedal = cacheLoginUserInfo.getWear();
                        userMedalLevel = cacheLoginUserInfo.getWearLevels();
                        userPrettyNo = cacheLoginUserInfo.isHasPrettyErbanNo();
                        prettyErbanNoLevel = cacheLoginUserInfo.getPrettyErbanLev();
                        // Even for a local message the member type is read from the remote
                        // extension, defaulting to 0.
                        if (message.getRemoteExtension() != null && message.getRemoteExtension().get("memberType") != null) {
                            memberType = (int) message.getRemoteExtension().get("memberType");
                        } else {
                            memberType = 0;
                        }
                        RoomOnlineMember myRoomMemberInfo = AvRoomDataManager.get().getMyRoomMemberInfo();
                        if (myRoomMemberInfo != null) {
                            roomNumberGrade = myRoomMemberInfo.getRoomNumberGrade();
                        } else {
                            roomNumberGrade = -1;
                        }
                        // The family type comes from the nameplate; the default of -1 suppresses
                        // the family view further down.
                        type = cacheLoginUserInfo.getNameplate();
                        name = cacheLoginUserInfo.getFamilyName();
                        if (cacheLoginUserInfo.getFamilyVO() != null) {
                            user_family_id = cacheLoginUserInfo.getFamilyVO().getId();
                            user_family_nameplate = cacheLoginUserInfo.getFamilyVO().getNameplate();
                            if (cacheLoginUserInfo.getFamilyVO().getFamilyGradeVO() != null) {
                                user_family_level = cacheLoginUserInfo.getFamilyVO().getFamilyGradeVO().getLev();
                            }
                        }
                        customizedIdVO = cacheLoginUserInfo.getCustomizedIdVO();
                    }
                } else {
                    nick = message.getChatRoomMessageExtension().getSenderNick();
                    // These three values are cast without a null check. A missing key throws into
                    // the catch, and everything after it stays at its default.
                    vipGrade = (int) message.getRemoteExtension().get("vipGrade");
                    userPrettyNo = (boolean) message.getRemoteExtension().get("userPrettyNo");
                    userMedal = (List) message.getRemoteExtension().get("userMedal");

                    if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("userMedalLevel")) {
                        userMedalLevel = (List) message.getChatRoomMessageExtension().getSenderExtension().get("userMedalLevel");
                    }

                    if (message.getRemoteExtension().get("memberType") == null) {
                        memberType = 0;
                    } else {
                        memberType = (int) message.getRemoteExtension().get("memberType");
                    }

                    if (message.getRemoteExtension().containsKey("user_family_type")) {
                        type = (int) message.getRemoteExtension().get("user_family_type");
                        name = (String) message.getRemoteExtension().get("user_family_name");
                    }
                    // For each family field the remote extension takes precedence and the sender
                    // extension is the fallback. If both are missing the value is 0 or an empty
                    // string.
                    if (message.getRemoteExtension().get("user_family_id") == null) {
                        if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_id") == null) {
                            user_family_id = 0;
                        } else {
                            // toString then parse accepts the id whether it is stored as a string
                            // or as an integer number.
                            user_family_id = Long.parseLong(message.getChatRoomMessageExtension().getSenderExtension().get("user_family_id").toString());
                        }
                    } else {
                        user_family_id = Long.parseLong(message.getRemoteExtension().get("user_family_id").toString());
                    }
                    if (message.getRemoteExtension().get("user_family_level") == null) {
                        if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_level") == null) {
                            user_family_level = 0;
                        } else {
                            user_family_level = (int) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_level");
                        }
                    } else {
                        user_family_level = (int) message.getRemoteExtension().get("user_family_level");
                    }
                    if (message.getRemoteExtension().get("user_family_nameplate") == null) {
                        if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate") == null) {
                            user_family_nameplate = "";
                        } else {
                            user_family_nameplate = (String) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate");
                        }
                    } else {
                        user_family_nameplate = (String) message.getRemoteExtension().get("user_family_nameplate");
                    }

                    if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("prettyErbanNoLevel")) {
                        prettyErbanNoLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("prettyErbanNoLevel");
                    }

                    if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_icon_list")) {
                        // The icon list arrives as one comma-separated string.
                        userIconList = StringUtils2.split((String) message.getChatRoomMessageExtension().getSenderExtension().get("user_icon_list"), ",");
                    }

                    if (message.getChatRoomMessageExtension().getSenderExtension().get("experLevel") == null) {
                        experLevel = 0;
                    } else {
                        experLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("experLevel");
                    }

                    // 获取剩余字段
                    if (message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel") == null) {
                        charmLevel = 0;
                    } else {
                        charmLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel");
                    }


                    if (message.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel") == null) {
                        newExperLevel = 0;
                    } else {
                        newExperLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel");
                    }

                    // Unlike the local path, a missing grade here becomes 0, not -1.
                    if (message.getRemoteExtension().get("roomNumberGrade") == null) {
                        roomNumberGrade = 0;
                    } else {
                        roomNumberGrade = (int) message.getRemoteExtension().get("roomNumberGrade");
                    }

                    if (message.getRemoteExtension().get("cpLevel") == null) {
                        cpLevel = 0;
                    } else {
                        cpLevel = (int) message.getRemoteExtension().get("cpLevel");
                    }

                    //svip等级
                    if (message.getRemoteExtension().get("svipGrade") != null) {
                        svipGrade = (int) message.getRemoteExtension().get("svipGrade");
                    } else {
                        svipGrade = 0;
                    }
                    // A zero or missing svip grade in the remote extension falls back to the
                    // sender extension.
                    if (svipGrade == 0) {
                        svipGrade = message.getChatRoomMessageExtension().getSenderExtension().get("svipGrade") == null ? 0 : (int) message.getChatRoomMessageExtension().getSenderExtension().get("svipGrade");
                    }
                    // 房间是否隐身
                    if (message.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible") == null) {
                        userInvisible = false;
                    } else {
                        userInvisible = (boolean) message.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible");
                    }

                    if (userInvisible) {
                        GlideApp.with(mContext).clear(faceUserHeader);
                        faceUserHeader.setImageResource(com.pelridor.erban.R.drawable.room_hide_user_header);
                    } else {
                        ImageLoadUtils.loadAvatar(mContext, message.getChatRoomMessageExtension().getSenderAvatar(), faceUserHeader, Constants.DEFAULT_AVATAR);
                    }

                    if (message.getRemoteExtension().containsKey("customizedIdVO")) {
                        // The value is re-serialised with toString and parsed by Gson into
                        // CustomizedIdVO.
                        customizedIdVO = new Gson().fromJson(message.getRemoteExtension().get("customizedIdVO").toString(), CustomizedIdVO.class);
                    }
                }
            } catch (Exception ex) {
                // Swallowed on purpose so a malformed extension still shows the picture with
                // default badges.
                Logger.b("setMsgText Exception");
            }

            APPLog.d("setMsgImg", experLevel + "");
            // 隐身用户
            if (userInvisible) {
                nick = mContext.getString(com.pelridor.erban.R.string.hide_user);
                GlideApp.with(mContext).clear(faceUserHeader);
                faceUserHeader.setImageResource(com.pelridor.erban.R.drawable.room_hide_user_header);
                svipGrade = 0;
                cpLevel = 0;
                vipGrade = 0;
            }

            LinearLayout messageListItemLayout = new LinearLayout(mContext);
            messageListItemLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lpListItem = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpListItem.gravity = Gravity.CENTER_VERTICAL;

            LinearLayout descLayout = new LinearLayout(mContext);
            descLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lpDesc = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpListItem.gravity = Gravity.CENTER_VERTICAL;

            TextView nickTv = new TextView(mContext);
            LinearLayout.LayoutParams nickLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Nick colour follows the vip grade; 0 gives the default colour.
            nickTv.setTextColor(mContext.getResources().getColor(GradeColorUtils.getNickColor(vipGrade)));
            nickTv.setText(nick);
            nickTv.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);
            nickTv.setTextLocale(LanguageHelper.getLocale());
            nickTv.setLayoutParams(nickLayoutParams);
            LinearLayout.LayoutParams nickParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            nickParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            LinearLayout linearLayout1 = new LinearLayout(mContext);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout1.setLayoutParams(nickParams);
            linearLayout1.addView(nickTv);
            LinearLayout.LayoutParams levelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    com.scwang.smartrefresh.layout.g.b_2.b(20.0F));
            levelParams.setMarginStart(com.scwang.smartrefresh.layout.g.b_2.b(5.0F));
            RoomMemberMarkView roomMemberMarkView = new RoomMemberMarkView(mContext);
            roomMemberMarkView.setLayoutParams(levelParams);
            linearLayout1.addView(roomMemberMarkView);
            messageListItemLayout.addView(linearLayout1);

            messageListItemLayout.addView(descLayout);
            descLayout.setLayoutParams(lpDesc);
            // A family view is added only for a non-negative type with a non-empty name; messages
            // without family data skip it.
            if (type >= 0 && !TextUtils.isEmpty(name)) {
                FamilyView familyView1 = new FamilyView(mContext);
                descLayout.addView(familyView1);
                familyView1.setVisibility(VISIBLE);
                familyView1.setType(type);
                familyView1.setName(name);
            }

            boolean hasNewUserIcon = !TextUtils.isEmpty(newMsgIcon);
            // Created fresh on every bind, so views inside it never carry state over from another
            // message.
            RoomUserIconView roomUserIconView = new RoomUserIconView(descLayout.getContext());
            // The new-user tag is added first, ahead of the badges set below.
            if (hasNewUserIcon) {
                //新人标签
                ImageView imgNewUser = new ImageView(mContext);
                imgNewUser.setBackgroundResource(com.pelridor.erban.R.drawable.new_user_msg_icon);
                roomUserIconView.addView(imgNewUser);
            }

            roomUserIconView.setExperLevel(experLevel);
            roomUserIconView.setFamilyInfo(user_family_level, user_family_nameplate, user_family_id);
            roomUserIconView.setNewExperLevel(newExperLevel);
            roomUserIconView.setCpLevel(cpLevel);
            roomUserIconView.setVipGrades(svipGrade, vipGrade);
            roomUserIconView.setCharmLevel(charmLevel);
            roomUserIconView.setVisibility(VISIBLE);
            roomUserIconView.setMedals(userMedal, userMedalLevel);
            roomUserIconView.setPrettyNo(userPrettyNo, prettyErbanNoLevel, customizedIdVO);
            roomUserIconView.setLayoutParams(nickLayoutParams);
            ImageView imageView = roomUserIconView.memberTypeIcon;
            // 1 shows the homeowner icon and 2 the administrator icon; any other value leaves the
            // icon in its default state.
            if (memberType > 0) {
                if (memberType == 1) {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(com.pelridor.erban.R.drawable.homeowner);
                } else if (memberType == 2) {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(com.pelridor.erban.R.drawable.administrators);
                }

            }
            roomUserIconView.setIconList(userIconList);
            // Hidden users show no badge row at all; it is configured first and then collapsed.
            if (userInvisible) {
                roomUserIconView.setVisibility(GONE);
            }
            descLayout.addView(roomUserIconView);

            // 设置房间会员标识
            showMemberMark(roomNumberGrade, roomMemberMarkView);

            faceContainer.addView(messageListItemLayout);
            messageListItemLayout.setLayoutParams(lpListItem);


            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.START);
            linearLayout.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpListItem.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            linearLayout.setLayoutParams(lp);

            // The picture is limited to 180dp on its longer side, keeping its aspect ratio, and
            // never scaled above its own pixel size.
            final RoundedImageView imageView1 = new RoundedImageView(mContext);
            imageView1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView1.setCornerRadius(UIUtil.dip2px(mContext, 8));
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
            ((LinearLayout.LayoutParams) params).gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            int maxWidth = UIUtil.dip2px(mContext, 180);
            int maxHeight = UIUtil.dip2px(mContext, 180);
            //设置大小
            if (imageAttachment.getHeight() != imageAttachment.getWidth()) {
                if (imageAttachment.getWidth() > imageAttachment.getHeight()) {
                    if (maxWidth > imageAttachment.getWidth()) {
                        maxWidth = imageAttachment.getWidth();
                    }
                    maxHeight = maxWidth * imageAttachment.getHeight() / imageAttachment.getWidth();
                } else {
                    if (maxHeight > imageAttachment.getHeight()) {
                        maxHeight = imageAttachment.getHeight();
                    }
                    maxWidth = maxHeight * imageAttachment.getWidth() / imageAttachment.getHeight();
                }
            } else {
                if (maxWidth > imageAttachment.getWidth()) {
                    maxWidth = imageAttachment.getWidth();
                    maxHeight = imageAttachment.getHeight();
                }
            }
            // These parameters replace the 30dp ones built above and add a 5dp top margin.
            params = new LinearLayout.LayoutParams(maxWidth, maxHeight);
            ((LinearLayout.LayoutParams) params).setMargins(0, UIUtil.dip2px(mContext, 5), 0, 0);
            imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView1.setLayoutParams(params);
            imageView1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full-screen picture viewer with the whole message.
                    WatchMessagePictureActivity.start(mContext, message);
                }
            });
            if (!isGif) {
                // A non-empty local path is preferred over the remote URL, for both still images
                // and GIFs.
                if (imageAttachment.getPath() != null && !imageAttachment.getPath().isEmpty()) {
                    ImageLoadUtils.loadImage(mContext, imageAttachment.getPath(), imageView1);
                } else {
                    ImageLoadUtils.loadImage(mContext, imageAttachment.getUrl(), imageView1);
                }
            } else {
                if (imageAttachment.getPath() != null && !imageAttachment.getPath().isEmpty()) {
                    ImageLoadUtils.loadGif(mContext, imageAttachment.getPath(), imageView1);
                } else {
                    ImageLoadUtils.loadGif(mContext, imageAttachment.getUrl(), imageView1);
                }
            }
            linearLayout.addView(imageView1);
            // The 3dp top margin is applied after adding. The cast holds because lp is a
            // LinearLayout.LayoutParams and faceContainer is a LinearLayout, so lp is kept.
            faceContainer.addView(linearLayout);
            ((LinearLayout.LayoutParams) linearLayout.getLayoutParams()).topMargin = UIUtil.dip2px(mContext, 3);
        }

        /**
         * Fills a mora (game) row from a RoomMoraAttachment. The message's attachment must be of
         * that type, or the cast throws.
         */
        private void showMoraMessage(ChatRoomMessage message, View rlFace, EmojiTextView tvContent, ImageView imgFace, View tvMora) {

            imgFace.setVisibility(View.VISIBLE);
            RoomMoraAttachment attachment = (RoomMoraAttachment) message.getAttachment();
            rlFace.setBackground(null);
            tvContent.setVisibility(View.VISIBLE);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(attachment.getNick());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(com.pelridor.erban.R.color.common_color_11_transparent_54));
            tvMora.setBackgroundResource(com.pelridor.erban.R.drawable.new_room_message_bg);
            tvContent.setContent(attachment.getNick());
            // The nick always uses the grade-0 colour, whatever the sender's vip grade.
            tvContent.setTextColor(mContext.getResources().getColor(GradeColorUtils.getNickColor(0)));
            ImageLoadUtils.loadAvatar(mContext, attachment.getAvatar(), imgFace, Constants.DEFAULT_AVATAR);

            TextView tvMoraMsg = (TextView) tvMora.findViewById(com.pelridor.erban.R.id.tv_mora_msg);
            // Only a second value of 0 or -1 shows the pk mark, gift count, gift image and the
            // start text. For other values these views keep whatever visibility and text they
            // already had from earlier binds.
            if (attachment.getSecond() == 0 || attachment.getSecond() == -1) {
                tvMora.findViewById(com.pelridor.erban.R.id.tv_mora_pk).setVisibility(View.VISIBLE);
                tvMora.findViewById(com.pelridor.erban.R.id.tv_mora_gift_num).setVisibility(View.VISIBLE);
                tvMora.findViewById(com.pelridor.erban.R.id.iv_mora_gift).setVisibility(View.VISIBLE);

                tvMoraMsg.setText(mContext.getString(com.pelridor.erban.R.string.im_start_mora));
            }
            TextView moraGiftNumText = (TextView) tvMora.findViewById(com.pelridor.erban.R.id.tv_mora_gift_num);
            // Shown as "x" plus the count; 3 gives "x3".
            moraGiftNumText.setText("x" + attachment.getGiftNum());
            ImageView moraGiftImg = (ImageView) tvMora.findViewById(com.pelridor.erban.R.id.iv_mora_gift);
            ImageLoadUtils.loadImage(mContext, attachment.getUrl(), moraGiftImg);
        }
    }
}
