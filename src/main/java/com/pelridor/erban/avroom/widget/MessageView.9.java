package com.pelridor.erban.avroom.widget;

import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.orhanobut.logger.f;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.FamilyView;
import com.pelridor.erban.ui.user.RoomMemberMarkView;
import com.pelridor.erban.ui.user.RoomUserIconView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.im.custom.bean.SvgaFaceAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.room.face.SvgaFaceInfo;
import com.pelridor.xchat_core.room.face.SvgaFaceReceiveInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.CustomizedIdVO;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.GradeColorUtils;
import com.pelridor.xchat_framework.util.util.LanguageHelper;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.widget.EmojiTextView;

import java.io.File;
import java.util.List;

public class MessageView extends FrameLayout {

    private class MessageAdapter extends BaseQuickAdapter<ChatRoomMessage, BaseViewHolder> implements View.OnClickListener {

        /**
         * Binds a face (SVGA) message: sender display data comes either from the logged-in user or
         * from the message extensions. For each known face it adds a name row and a row of result
         * images with a bubble background chosen from the bubble, CP or VIP data.
         */
        private void bindFaceMessage(ChatRoomMessage message, RelativeLayout contentLayout,
                                     LinearLayout notifyContentLayout, SvgaFaceAttachment attachment,
                                     int experLevel, String newUserTag, EmojiTextView tvNameTC, FamilyView formFamilySvga) {
            contentLayout.setVisibility(View.VISIBLE);
            LinearLayout llFace = (LinearLayout) contentLayout.findViewById(R.id.face_container);
            // The container is filled again on every bind; clearing it keeps rows from the
            // previously bound message from stacking up.
            llFace.removeAllViews();
            llFace.setTag(message);
            ImageView faceHeadView = contentLayout.findViewById(R.id.face_user_header);
            contentLayout.setOnClickListener(this);

            notifyContentLayout.setVisibility(View.GONE);

            String familyNameplate = "";        // 家族铭牌
            String userCss = "";        // 聊天框整体(优先显示)
            String userCssAr = "";        // 聊天框整体阿语
            int fromVipGrade = 0;
            String familyName = "";
            int nameplate = -1;
            boolean hasPrettyErbanNo = false;
            boolean isDynamicTitle = false;
            String title = "";
            CustomizedIdVO customizedIdVO = null;
            int charmLevel = 0;
            int roomNumberGrade = -1;
            int svipGrade = 0;
            int memberType = 0;
            int newUserExperLevel = 0;
            int cpLevel = 0;
            List wearList = null;
            List wearLevelsList = null;
            List userTitleUrlList = null;
            boolean isRoomHide = false;
            int prettyErbanLev = 0;
            List<String> userTagUrl = null;
            long fId = 0;
            int priLv = 0;

            // Any failed cast or missing key inside this try stops parsing at that point. Fields
            // already read keep their values, and the rest keep the defaults declared above. The
            // else branch unboxes vipGrade and userPrettyNo without a null check, so if either is
            // absent every later field stays at its default and no avatar is loaded there.
            try {
                    // No message or no chat room extension is treated as the logged-in user's own
                    // message, so all display fields come from the cached login user. If that
                    // cache is empty, every field keeps its default.
                    if (message == null || message.getChatRoomMessageExtension() == null) {
                        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                        if (userInfo != null) {
                            userInfo.getNick();
                            // Invisibility here comes from the client configuration (value 1), not
                            // from the message as in the other branch.
                            isRoomHide = CoreManager.getCore(VersionsCore.class).getClientConfigure().getRoomHide() == 1 ? true : false;
                            if (!isRoomHide) {
                                ImageLoadUtils.loadAvatarWithSuffix(mContext, userInfo.getAvatar(), faceHeadView, AppConfig.DEFAULT_AVATAR);                                //头像
                            } else {
                                GlideApp.with(mContext).clear(faceHeadView);
                                faceHeadView.setImageResource(R.drawable.room_hide_user_header);
                            }
                            // Only this branch overwrites the experLevel argument. When the
                            // message carries a chat room extension, the caller's value is shown
                            // unchanged.
                            experLevel = userInfo.getExperLevel(); //老经验等级
                            fromVipGrade = userInfo.getVipGrade();        // VIP等级
                            svipGrade = userInfo.getSvipGrade();        // Svip
                            charmLevel = userInfo.getCharmLevel();        // 魅力等级
                            newUserExperLevel = userInfo.getNewExpLevel();
                            cpLevel = userInfo.getCpLevel();
                            userCss = userInfo.getBubbleUrl();                // 聊天框装饰
                            userCssAr = userInfo.getBubbleUrlAr();                // 聊天框装饰阿语
                            wearList = userInfo.getWear();        // 勋章
                            wearLevelsList = userInfo.getWearLevels();
                            hasPrettyErbanNo = userInfo.isHasPrettyErbanNo();        // 是否靓号
                            prettyErbanLev = userInfo.getPrettyErbanLev();
                            userTagUrl = userInfo.getIconList();
                            if (userInfo.getUserTitle() != null) {
                                if (userInfo.getUserTitle().getDynamic()) {
                                    title = userInfo.getUserTitle().getShowSvgaUrl(); // 用户头衔url
                                    isDynamicTitle = true;     // 是否动态头衔
                                } else {
                                    title = userInfo.getUserTitle().getShowUrl();
                                    isDynamicTitle = false;
                                }
                            } else {
                                title = "";
                                isDynamicTitle = false;
                            }
                            userTitleUrlList = userInfo.getUserTitleUrlList();        // 呱呱号下方的头衔展数组
                            if (message.getRemoteExtension() != null && message.getRemoteExtension().get(
                                    "memberType") != null) {
                                memberType = (int) message.getRemoteExtension().get("memberType");
                            } else {
                                memberType = 0;
                            }
                            RoomOnlineMember myRoomMemberInfo = AvRoomDataManager.get().getMyRoomMemberInfo();
                            if (myRoomMemberInfo != null) {
                                roomNumberGrade = myRoomMemberInfo.getRoomNumberGrade();        // 呱呱号等级
                            } else {
                                roomNumberGrade = -1;
                            }
                            nameplate = userInfo.getNameplate();
                            familyName = userInfo.getFamilyName();
                            if (userInfo.getFamilyVO() != null) {
                                fId = userInfo.getFamilyVO().getId();        // 家族id
                                familyNameplate = userInfo.getFamilyVO().getNameplate();
                                if (userInfo.getFamilyVO().getFamilyGradeVO() != null) {
                                    priLv = userInfo.getFamilyVO().getFamilyGradeVO().getLev();        // 家族等级
                                } else {
                                    priLv = 0;
                                }
                            } else {
                                familyNameplate = "";
                                fId = 0;
                            }
                            customizedIdVO = userInfo.getCustomizedIdVO();
                        }
                    } else {
                        // The remote extension carries VIP, pretty number, medals, member type,
                        // family and bubble data. The sender extension carries title, medal level,
                        // charm, experience and invisibility data.
                        fromVipGrade = (int) message.getRemoteExtension().get("vipGrade");        // VIP等级
                        // 是否靓号
                        hasPrettyErbanNo = (boolean) message.getRemoteExtension().get("userPrettyNo");
                        if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("prettyErbanNoLevel")) {
                            prettyErbanLev = (int) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "prettyErbanNoLevel");
                        }

                        // 当前用户的动态头衔
                        if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url")) {
                            title = (String) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "user_title_url");
                        }
                        // 当前用户的头衔多张展示数组
                        if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url_min")) {
                            userTitleUrlList = (List) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "user_title_url_min");
                        }
                        // 当前用户是否动态头衔
                        if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_svga")) {
                            isDynamicTitle = (boolean) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "user_title_svga");
                        }

                        // 勋章
                        wearList = (List) message.getRemoteExtension().get("userMedal");
                        if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("userMedalLevel")) {
                            wearLevelsList = (List) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "userMedalLevel");
                        }

                        // 房间成员身份
                        if (message.getRemoteExtension().get("memberType") == null) {
                            memberType = 0;
                        } else {
                            memberType = (int) message.getRemoteExtension().get("memberType");
                        }

                        if (message.getRemoteExtension().containsKey("user_family_type")) {
                            nameplate = (int) message.getRemoteExtension().get("user_family_type");
                            familyName = (String) message.getRemoteExtension().get("user_family_name");
                        } else {
                            familyName = "";
                            nameplate = -1;
                        }
                        // The remote extension takes precedence and the sender extension is the
                        // fallback. The id is parsed from toString(), so a stored string "123" and
                        // an integer 123 both give 123L.
                        if (message.getRemoteExtension().get("user_family_id") == null) {
                            if (message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "user_family_id") == null) {
                                fId = 0;
                            } else {
                                fId = Long.parseLong(
                                        message.getChatRoomMessageExtension().getSenderExtension().get(
                                                "user_family_id").toString());
                            }
                        } else {
                            fId = Long.parseLong(message.getRemoteExtension().get("user_family_id").toString());
                        }

                        // Same precedence as the family id: remote extension, then sender
                        // extension, then 0.
                        if (message.getRemoteExtension().get("user_family_level") == null) {
                            if (message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "user_family_level") == null) {
                                priLv = 0;
                            } else {
                                priLv = (int) message.getChatRoomMessageExtension().getSenderExtension().get(
                                        "user_family_level");
                            }
                        } else {
                            priLv = (int) message.getRemoteExtension().get("user_family_level");
                        }

                        // Same precedence again, defaulting to an empty nameplate.
                        if (message.getRemoteExtension().get("user_family_nameplate") == null) {
                            if (message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "user_family_nameplate") == null) {
                                familyNameplate = "";
                            } else {
                                familyNameplate = (String) message.getChatRoomMessageExtension().getSenderExtension().get(
                                        "user_family_nameplate");
                            }
                        } else {
                            familyNameplate = (String) message.getRemoteExtension().get("user_family_nameplate");
                        }

                        // -1 marks "no room number grade", the same value used when there is no
                        // own member info in the other branch.
                        if (message.getRemoteExtension().containsKey("roomNumberGrade")) {
                            roomNumberGrade = (int) message.getRemoteExtension().get("roomNumberGrade");
                        } else {
                            roomNumberGrade = -1;
                        }


                        if (message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel") == null) {
                            charmLevel = 0;
                        } else {
                            charmLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel");
                        }
                        if (message.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel") == null) {
                            newUserExperLevel = 0;
                        } else {
                            newUserExperLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "newExpLevel");
                        }
                        if (message.getRemoteExtension().get("cpLevel") == null) {
                            cpLevel = 0;
                        } else {
                            cpLevel = (int) message.getRemoteExtension().get("cpLevel");
                        }
                        if (message.getRemoteExtension().get("svipGrade") == null) {
                            svipGrade = 0;
                        } else {
                            svipGrade = (int) message.getRemoteExtension().get("svipGrade");
                        }
                        // Remote extension first; a missing or zero SVIP grade falls back to the
                        // sender extension, and absent from both it becomes 0.
                        if (svipGrade == 0) {
                            svipGrade = message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "svipGrade") == null ? 0 : (int) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "svipGrade");
                        }
                        if (message.getChatRoomMessageExtension().getSenderExtension().get(
                                "roomInvisible") == null) {
                            isRoomHide = false;
                        } else {
                            isRoomHide = (boolean) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "roomInvisible");
                        }

                        // The avatar is set only after the invisibility flag is read, so hidden
                        // senders never trigger an avatar load from this branch.
                        if (isRoomHide) {
                            GlideApp.with(mContext).clear(faceHeadView);
                            faceHeadView.setImageResource(R.drawable.room_hide_user_header);
                        } else {
                            ImageLoadUtils.loadAvatarWithSuffix(mContext,
                                    message.getChatRoomMessageExtension().getSenderAvatar(),
                                    faceHeadView, AppConfig.DEFAULT_AVATAR);
                        }

                        if (message.getRemoteExtension().containsKey("bubbleUrl")) {
                            userCss = (String) message.getRemoteExtension().get("bubbleUrl");
                        }         // 聊天框装饰

                        if (message.getRemoteExtension().containsKey("bubbleUrlAr")) {
                            userCssAr = (String) message.getRemoteExtension().get("bubbleUrlAr");
                        } // 聊天框装饰阿语

                        // 自定义ID信息
                        boolean containsKey = message.getRemoteExtension().containsKey("customizedIdVO");
                        if (containsKey) {
                            Gson gson = new Gson();
                            customizedIdVO = gson.fromJson(
                                    message.getRemoteExtension().get("customizedIdVO").toString(),
                                    CustomizedIdVO.class);
                        }
                        if (message.getChatRoomMessageExtension().getSenderExtension().containsKey(
                                "user_icon_list")) {
                            // The sender extension holds the icon list as one comma-separated
                            // string, e.g. "a.png,b.png" gives two entries.
                            userTagUrl = StringUtils2.split(
                                    (String) message.getChatRoomMessageExtension().getSenderExtension().get(
                                            "user_icon_list"), ",");
                        }
                    }

            } catch (Exception e) {
                f.b("setMsgText Exception");
            }

            // The hidden override runs after the try so it still applies when parsing stopped
            // early. Clearing the bubble, VIP, SVIP and CP values here also makes the background
            // choice further down fall through to the plain default bubble.
            if (isRoomHide) {
                GlideApp.with(mContext).clear(faceHeadView);
                faceHeadView.setImageResource(R.drawable.room_hide_user_header);

                userCss = "";                // 聊天框装饰
                userCssAr = "";                // 聊天框装饰阿语
                fromVipGrade = 0;                // vip等级
                svipGrade = 0;                // svip等级
                cpLevel = 0;        // cp等级
            }

            APPLog.d("setMsgFace","" + experLevel);
            List<SvgaFaceReceiveInfo> svgaFaceReceiveInfos = attachment.getFaceReceiveInfos();
            // Each receive info becomes a name row plus a result row. Entries whose face id is not
            // found in IFaceCore are skipped entirely, with no name row either.
            for (int i = 0; i < svgaFaceReceiveInfos.size(); i++) {
                SvgaFaceReceiveInfo svgaFaceReceiveInfo = svgaFaceReceiveInfos.get(i);
                SvgaFaceInfo svgaFaceInfo = CoreManager.getCore(IFaceCore.class).findSvgaFaceInfoById(svgaFaceReceiveInfo.getFaceId());
                if (svgaFaceInfo != null) {
                    // A fresh view is built for every row, so icons hidden by default need no
                    // reset when a row is rebound.
                    RoomUserIconView roomUserIconView = new RoomUserIconView(mContext);
                    LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    roomUserIconView.nameText.setVisibility(View.VISIBLE);

                    roomUserIconView.nameText.setBackground(null);
                    // Uses the grade after the hidden override, so an invisible sender gets the
                    // grade-0 colour.
                    roomUserIconView.nameText.setTextColor(mContext.getResources().getColor(GradeColorUtils.getVipColorRes(fromVipGrade)));

                    String nickName = svgaFaceReceiveInfo.getNick();

                    // An empty nick shows as an empty name rather than a placeholder.
                    if (StringUtil.isEmpty(nickName)) {
                        nickName = "";
                    }
                    /**
                     * 隐身显示 隐身
                     */
                    if (isRoomHide) {
                        nickName = mContext.getString(R.string.hide_user);
                    }
                    roomUserIconView.nameText.setText(nickName);

                    RoomMemberMarkView memberMarkView = roomUserIconView.memberMarkView;

                    // 家族标头显示
                    if (nameplate >= 0 && !TextUtils.isEmpty(familyName)) {
                        FamilyView familyView = roomUserIconView.familyView;
                        familyView.setVisibility(View.VISIBLE);
                        familyView.setType(nameplate);
                        familyView.setName(familyName);
                    }

                    // 房主和管理员显示
                    if (memberType > 0) {
                        ImageView roomRoleIcon = roomUserIconView.roomRoleIcon;
                        if (memberType == 1) {
                            roomRoleIcon.setVisibility(View.VISIBLE);
                            roomRoleIcon.setImageResource(R.drawable.homeowner);
                        } else if (memberType == 2) {
                            roomRoleIcon.setVisibility(View.VISIBLE);
                            roomRoleIcon.setImageResource(R.drawable.administrators);
                        }
                    }

                    AppConfig.getOverrideString(message.getFromAccount());

                    // 用户自定义标签
                    roomUserIconView.setUserIconList(userTagUrl);

                    // 新用户标识
                    if (!TextUtils.isEmpty(newUserTag)) {
                        roomUserIconView.newUserMsgIcon.setBackgroundResource(R.drawable.new_user_msg_icon);
                    }

                    roomUserIconView.setFamilyInfo(priLv, familyNameplate, fId);

                    roomUserIconView.setNewExperLevel(newUserExperLevel);

                    // 老经验等级
                    roomUserIconView.setExperLevel(experLevel);

                    roomUserIconView.setVipLevel(fromVipGrade);

                    // The SVIP setter also receives the VIP grade.
                    roomUserIconView.setSvipLevel(svipGrade, fromVipGrade);
                    roomUserIconView.setCpLevel(cpLevel);
                    roomUserIconView.setCharmLevel(charmLevel);

                    roomUserIconView.setMedals(wearList, wearLevelsList);

                    roomUserIconView.setPrettyNo(hasPrettyErbanNo, prettyErbanLev, customizedIdVO);

                    // 动态头衔
                    roomUserIconView.setUserTitle(title, isDynamicTitle);

                    // 多张头衔
                    roomUserIconView.setUserTitleList(userTitleUrlList);

                    //呱呱号等级
                    showMemberMark(roomNumberGrade, memberMarkView);

                    if (isRoomHide) {
                        roomUserIconView.showRoomHide();
                    }

                    llFace.addView(roomUserIconView);
                    // Applied after addView so these match-parent params replace the ones addView
                    // generated.
                    roomUserIconView.setLayoutParams(parentParams);


                    LinearLayout faceLLayout = new LinearLayout(mContext);
                    faceLLayout.setOrientation(LinearLayout.HORIZONTAL);
                    faceLLayout.setGravity(Gravity.START | Gravity.LEFT);
                    faceLLayout.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams faceLLLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    faceLLayout.setLayoutParams(faceLLLayoutParams);
                    // One image per result index, sized by face type. Types 3, 7 and 8 show digits
                    // at 15x20dp with 3dp side margins. Types 2 and 6 show mic emoji, 4 a gesture
                    // and 5 a level icon, each 30x30dp center-cropped. Any other type loads the
                    // face picture at 30x30dp.
                    for (Integer resultIndex : svgaFaceReceiveInfo.getResultIndexes()) {
                        ImageView imageView = new ImageView(mContext);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // These default 30x30dp params are kept only by the final else; every
                        // typed branch replaces them.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
                        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                        if(svgaFaceInfo.getType() == 3){
                            layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 15), UIUtil.dip2px(mContext, 20));
                            layoutParams.setMargins(UIUtil.dip2px(mContext, 3), 0, UIUtil.dip2px(mContext, 3), 0);
                            setDigitImage(imageView, resultIndex);
                        } else if(svgaFaceInfo.getType() == 2){
                            layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
                            layoutParams.setMargins(0, 0, 0, 0);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            setMicEmojiIcon(imageView,resultIndex);
                        } else if(svgaFaceInfo.getType() == 4){
                            layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
                            layoutParams.setMargins(0, 0, 0, 0);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            setGestureIcon(imageView,resultIndex);
                        } else if(svgaFaceInfo.getType() == 5){
                            layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
                            layoutParams.setMargins(0, 0, 0, 0);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            setLevelIcon(imageView,resultIndex);
                        }else if(svgaFaceInfo.getType() == 6){
                            layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
                            layoutParams.setMargins(0, 0, 0, 0);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            setMicEmojiIcon(imageView,resultIndex);
                        } else if(svgaFaceInfo.getType() == 7){
                            layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 15), UIUtil.dip2px(mContext, 20));
                            layoutParams.setMargins(UIUtil.dip2px(mContext, 3), 0, UIUtil.dip2px(mContext, 3), 0);
                            setDigitImage(imageView, resultIndex);
                        }else if(svgaFaceInfo.getType() == 8){
                            layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 15),UIUtil.dip2px(mContext, 20));
                            layoutParams.setMargins(UIUtil.dip2px(mContext, 3), 0, UIUtil.dip2px(mContext, 3), 0);
                            setDigitImage(imageView, resultIndex);
                        }else {
                            imageView.setScaleType(ImageView.ScaleType.FIT_START);
                            layoutParams.setMargins(0,0,0,0);
                            // Arabic uses its own picture only when that URL is non-empty,
                            // otherwise the common picture.
                            if (LanguageHelper.Companion.isArabic()&& !svgaFaceInfo.getPicUrlA().isEmpty()){
                                ImageLoadUtils.loadImage(mContext, svgaFaceInfo.getPicUrlA(), imageView);
                            }else {
                                ImageLoadUtils.loadImage(mContext, svgaFaceInfo.getPicUrl(), imageView);
                            }
                        }
                        imageView.setLayoutParams(layoutParams);
                        faceLLayout.addView(imageView);
                    }
                    // Background priority: bubble file, then CP level above 2, then VIP grade
                    // above 0, then the default room bubble. The Arabic bubble is only considered
                    // when a non-Arabic bubble URL is present.
                    if (!TextUtils.isEmpty(userCss)) {
                        // 聊天框
                        if (!TextUtils.isEmpty(userCss)) {
                            if (LanguageHelper.Companion.isArabic()) {
                                // This reassigns userCss itself, so later iterations test the
                                // Arabic value.
                                userCss = userCssAr;
                            }
                            // The bubble is fetched as a file and applied asynchronously from its
                            // path once ready. Returning false in both callbacks leaves Glide's
                            // normal handling in place.
                            ImageLoadUtils.loadFile(mContext, userCss, new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<File> target, boolean b) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File resource, Object o, Target<File> target, DataSource dataSource, boolean b) {
                                    faceLLayout.setBackground(NinePatchDrawable.createFromPath(resource.getPath()));
                                    return false;
                                }
                            });
                        }
                    } else if (cpLevel > 2) {
                        // Same shared-local effect as the VIP clamp: a CP level of 9 picks
                        // cp_qipao_lv6 and stays 6 for later rows. getIdentifier returns 0 when
                        // the name is missing, and setBackgroundResource(0) clears the background
                        // instead of throwing, so a missing drawable usually leaves no bubble
                        // rather than reaching the catch.
                        if (cpLevel > 6) {
                            cpLevel = 6;
                        }
                        try {
                            faceLLayout.setBackgroundResource(mContext.getResources().getIdentifier("cp_qipao_lv" + cpLevel, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            f.b("资源图片不存在");
                        }
                    } else if (fromVipGrade > 0) {
                        // Clamping writes back to the shared local. For the second and later
                        // receive infos, the name colour, setVipLevel and setSvipLevel see the
                        // clamped grade, e.g. 12 becomes 8 after the first row.
                        if (fromVipGrade > 8) {
                            fromVipGrade = 8;
                        }
                        try {
                            faceLLayout.setBackgroundResource(mContext.getResources().getIdentifier("bg_vip_" + fromVipGrade, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            f.b("资源图片不存在");
                        }
                    } else {
                        faceLLayout.setBackgroundResource(R.drawable.new_room_message_bg);
                    }

                    // The 3dp top margin separates the result row from the name row above it.
                    llFace.addView(faceLLayout);
                    ((LinearLayout.LayoutParams) faceLLayout.getLayoutParams()).topMargin = UIUtil.dip2px(mContext, 3);
                }
            }
        }




    }


}
