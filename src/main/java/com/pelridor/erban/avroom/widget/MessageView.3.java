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

import androidx.core.content.ContextCompat;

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
import com.pelridor.xchat_core.im.custom.bean.FaceAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.room.face.FaceInfo;
import com.pelridor.xchat_core.room.face.FaceReceiveInfo;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.CustomizedIdVO;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.GradeColorUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.widget.EmojiTextView;

import java.io.File;
import java.util.List;

public class MessageView extends FrameLayout {

    private class MessageAdapter extends BaseQuickAdapter<ChatRoomMessage, BaseViewHolder> implements View.OnClickListener {

        /**
         * 绑定表情消息
         */
        private void bindFaceMessage(ChatRoomMessage msg, RelativeLayout root, LinearLayout contentLayout, FaceAttachment attachment, int experLevel, String newUserTag, EmojiTextView emojiView, FamilyView family) {
            root.setVisibility(VISIBLE);
            LinearLayout layout = root.findViewById(R.id.face_container);
            // Cleared on every bind because the holder's container is reused, so rows from an
            // earlier message would otherwise pile up.
            layout.removeAllViews();
            // The message is kept on the container for later lookup from the view.
            layout.setTag(msg);
            ImageView userheader = root.findViewById(R.id.face_user_header);

            // The adapter itself handles clicks on the face message root.
            root.setOnClickListener(this);
            // Face messages use the face root in place of the text content layout.
            contentLayout.setVisibility(GONE);
            //气泡
            String bubbleUrl = "";
            String bubbleUrlAr = "";
            String bubbleShowUrl = "";
            List wearRes = null;
            boolean prettyNo = false;
            int prettyErbanNoLevel = 0;
            //勋章
            List wear = null;
            List wearLevels = null;
            CustomizedIdVO customizedId = null;
            String titleShowUrl = "";
            List titleShowUrl_localExtension = null;
            boolean titleShowSvga = false;
            int familyType = -1;
            String familyName = "";
            long familyId = 0L;
            int familyLevel = 0;
            int involateCount = 0;
            int roomNumberGrade = -1;
            int vipGrade = 0;
            int svipGrade = 0;
            int cpGrade = 0;
            int charmLevel = 0;
            int newExpLevel = 0;
            boolean isHidden = false;
            try {
                // A message carrying a chat room extension is drawn from the sender data inside
                // it. Any other message is drawn from the cached login user, treating it as the
                // current user's own.
                if (msg != null && msg.getChatRoomMessageExtension() != null) {
                    // 从消息扩展中读取发送者信息
                    vipGrade = (Integer) msg.getRemoteExtension().get("vipGrade");
                    prettyNo = (Boolean) msg.getRemoteExtension().get("userPrettyNo");
                    // Keys are checked before casting, so absent keys keep the defaults declared
                    // above.
                    if (msg.getChatRoomMessageExtension().getSenderExtension().containsKey("prettyErbanNoLevel")) {
                        prettyErbanNoLevel = (Integer) msg.getChatRoomMessageExtension().getSenderExtension().get("prettyErbanNoLevel");
                    }
                    if (msg.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url")) {
                        titleShowUrl = (String) msg.getChatRoomMessageExtension().getSenderExtension().get("user_title_url");
                    }
                    if (msg.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url_min")) {
                        titleShowUrl_localExtension = (List) msg.getChatRoomMessageExtension().getSenderExtension().get("user_title_url_min");
                    }
                    if (msg.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_svga")) {
                        titleShowSvga = (Boolean) msg.getChatRoomMessageExtension().getSenderExtension().get("user_title_svga");
                    }
                    wear = (List) msg.getRemoteExtension().get("userMedal");
                    if (msg.getChatRoomMessageExtension().getSenderExtension().containsKey("userMedalLevel")) {
                        wearLevels = (List) msg.getChatRoomMessageExtension().getSenderExtension().get("userMedalLevel");
                    }
                    if (msg.getRemoteExtension().get("memberType") != null) {
                        involateCount = (Integer) msg.getRemoteExtension().get("memberType");
                    }
                    if (msg.getRemoteExtension().containsKey("user_family_type")) {
                        familyType = (Integer) msg.getRemoteExtension().get("user_family_type");
                        familyName = (String) msg.getRemoteExtension().get("user_family_name");
                    }
                    // The family id prefers the remote extension and falls back to the sender
                    // extension. Going through toString and parseLong accepts the id whether it
                    // arrives as a number or a string.
                    if (msg.getRemoteExtension().get("user_family_id") != null) {
                        familyId = Long.parseLong(msg.getRemoteExtension().get("user_family_id").toString());
                    } else if (msg.getChatRoomMessageExtension().getSenderExtension().get("user_family_id") != null) {
                        familyId = Long.parseLong(msg.getChatRoomMessageExtension().getSenderExtension().get("user_family_id").toString());
                    }
                    if (msg.getRemoteExtension().get("user_family_level") != null) {
                        familyLevel = (Integer) msg.getRemoteExtension().get("user_family_level");
                    } else if (msg.getChatRoomMessageExtension().getSenderExtension().get("user_family_level") != null) {
                        familyLevel = (Integer) msg.getChatRoomMessageExtension().getSenderExtension().get("user_family_level");
                    }
                    if (msg.getRemoteExtension().get("user_family_nameplate") != null) {
                        bubbleShowUrl = (String) msg.getRemoteExtension().get("user_family_nameplate");
                    } else if (msg.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate") != null) {
                        bubbleShowUrl = (String) msg.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate");
                    }
                    if (msg.getRemoteExtension().containsKey("roomNumberGrade")) {
                        roomNumberGrade = (Integer) msg.getRemoteExtension().get("roomNumberGrade");
                    }
                    if (msg.getChatRoomMessageExtension().getSenderExtension().get("charmLevel") != null) {
                        charmLevel = (Integer) msg.getChatRoomMessageExtension().getSenderExtension().get("charmLevel");
                    }
                    if (msg.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel") != null) {
                        newExpLevel = (Integer) msg.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel");
                    }
                    if (msg.getRemoteExtension().get("cpLevel") != null) {
                        cpGrade = (Integer) msg.getRemoteExtension().get("cpLevel");
                    }
                    if (msg.getRemoteExtension().get("svipGrade") != null) {
                        svipGrade = (Integer) msg.getRemoteExtension().get("svipGrade");
                    }
                    // The sender extension is read only when the remote extension gave no svip
                    // grade or gave 0.
                    if (svipGrade == 0 && msg.getChatRoomMessageExtension().getSenderExtension().get("svipGrade") != null) {
                        svipGrade = (Integer) msg.getChatRoomMessageExtension().getSenderExtension().get("svipGrade");
                    }
                    if (msg.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible") != null) {
                        isHidden = (Boolean) msg.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible");
                    }
                    // The Glide request is cleared before setting the local placeholder so an
                    // earlier pending avatar load cannot replace it.
                    if (isHidden) {
                        GlideApp.with(mContext).clear(userheader);
                        userheader.setImageResource(R.drawable.room_hide_user_header);
                    } else {
                        ImageLoadUtils.loadAvatarWithSuffix(mContext, msg.getChatRoomMessageExtension().getSenderAvatar(), userheader, AppConfig.DEFAULT_AVATAR);
                    }
                    if (msg.getRemoteExtension().containsKey("bubbleUrl")) {
                        bubbleUrl = (String) msg.getRemoteExtension().get("bubbleUrl");
                    }
                    if (msg.getRemoteExtension().containsKey("bubbleUrlAr")) {
                        bubbleUrlAr = (String) msg.getRemoteExtension().get("bubbleUrlAr");
                    }
                    if (msg.getRemoteExtension().containsKey("customizedIdVO")) {
                        // The customized id is stored as JSON text and parsed with Gson on each
                        // bind.
                        customizedId = new Gson().fromJson(msg.getRemoteExtension().get("customizedIdVO").toString(), CustomizedIdVO.class);
                    }
                    if (msg.getChatRoomMessageExtension().getSenderExtension().containsKey("user_icon_list")) {
                        // The icon list arrives as one comma-separated string.
                        wearRes = StringUtils2.splitToList((String) msg.getChatRoomMessageExtension().getSenderExtension().get("user_icon_list"), ",");
                    }
                } else {
                    // 使用当前登录用户的信息
                    UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                    if (userInfo != null) {
                        userInfo.getNick();
                        //在房间隐身
                        int isHiddenClient = CoreManager.getCore(VersionsCore.class).getClientConfigure().getRoomHide();
                        // Hiding for the current user comes from the client configuration, where
                        // only the value 1 means hidden.
                        if (isHiddenClient == 1) {
                            isHidden = true;
                        }
                        if (isHidden) {
                            GlideApp.with(mContext).clear(userheader);
                            userheader.setImageResource(R.drawable.room_hide_user_header);
                        } else {
                            ImageLoadUtils.loadAvatarWithSuffix(mContext, userInfo.getAvatar(), userheader, AppConfig.DEFAULT_AVATAR);
                        }
                        // This overwrites the experLevel argument for the current user's own
                        // message.
                        experLevel = userInfo.getExperLevel();
                        vipGrade = userInfo.getVipGrade();
                        svipGrade = userInfo.getSvipGrade();
                        charmLevel = userInfo.getCharmLevel();
                        newExpLevel = userInfo.getNewExpLevel();
                        bubbleUrl = userInfo.getBubbleUrl();
                        bubbleUrlAr = userInfo.getBubbleUrlAr();
                        cpGrade = userInfo.getCpLevel();
                        wear = userInfo.getWear();
                        wearLevels = userInfo.getWearLevels();
                        prettyNo = userInfo.isHasPrettyErbanNo();
                        prettyErbanNoLevel = userInfo.getPrettyErbanLev();
                        wearRes = userInfo.getIconList();
                        // A dynamic title uses its SVGA URL and sets the SVGA flag. A static title
                        // uses the plain show URL.
                        if (userInfo.getUserTitle() != null) {
                            if (userInfo.getUserTitle().getDynamic()) {
                                titleShowUrl = userInfo.getUserTitle().getShowSvgaUrl();
                                titleShowSvga = true;
                            } else {
                                titleShowUrl = userInfo.getUserTitle().getShowUrl();
                            }
                        }
                        titleShowUrl_localExtension = userInfo.getUserTitleUrlList();

                        if (msg.getRemoteExtension() != null && msg.getRemoteExtension().get("memberType") != null)
                            involateCount = (int) msg.getRemoteExtension().get("memberType");
                        RoomOnlineMember myRoomInfo = AvRoomDataManager.get().getMyRoomMemberInfo();
                        // Without room member info the grade stays -1, the same as the default.
                        roomNumberGrade = myRoomInfo != null ? myRoomInfo.getRoomNumberGrade() : -1;
                        familyType = userInfo.getNameplate();
                        familyName = userInfo.getFamilyName();
                        // Family id, nameplate and level are taken only when the family object
                        // exists. The family level additionally needs the grade object.
                        if (userInfo.getFamilyVO() != null) {
                            familyId = userInfo.getFamilyVO().getId();
                            bubbleShowUrl = userInfo.getFamilyVO().getNameplate();
                            if (userInfo.getFamilyVO().getFamilyGradeVO() != null) {
                                familyLevel = userInfo.getFamilyVO().getFamilyGradeVO().getLev();
                            }
                        }
                        customizedId = userInfo.getCustomizedIdVO();
                    }
                }
            } catch (Exception e) {
                // Any exception stops reading at that point: values read before it are kept and
                // the rest stay at their defaults, so a malformed extension entry can leave the
                // row partly filled.
                f.b("setMsgText Exception");
            }

            // Done after the try so it applies whether or not reading failed partway. Zeroing the
            // bubble, vip, svip and cp values here sends a hidden sender's face row to the default
            // background and a vip-0 name colour.
            if (isHidden) {
                GlideApp.with(mContext).clear(userheader);
                userheader.setImageResource(R.drawable.room_hide_user_header);
                bubbleUrl = "";
                bubbleUrlAr = "";
                vipGrade = 0;
                svipGrade = 0;
                cpGrade = 0;
            }

            APPLog.d("setMsgFace", experLevel + "");
            List<FaceReceiveInfo> faceReceiveInfos = attachment.getFaceReceiveInfos();
            // Each receiver gets a name row followed by a face row. A receiver with no result
            // indexes, or whose face id is not known locally, adds nothing.
            for (int i = 0; i < faceReceiveInfos.size(); i++) {
                FaceReceiveInfo info = faceReceiveInfos.get(i);
                FaceInfo faceInfo = CoreManager.getCore(IFaceCore.class).findFaceInfoById(info.getFaceId());
                if (info.getResultIndexes().size() > 0 && faceInfo != null) {
                    RoomUserIconView userInfoUI = new RoomUserIconView(mContext);
                    LinearLayout.LayoutParams baseLayoutInfo = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    userInfoUI.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red_font));
                    // Name colour follows vipGrade, which is already 0 here for a hidden sender.
                    userInfoUI.nameText.setTextColor(mContext.getResources().getColor(GradeColorUtils.getVipColorRes(vipGrade)));
                    String name = info.getNick();
                    if (StringUtil.isEmpty(name)) {
                        name = "";
                    }
                    // A hidden sender's nick is replaced even when it was present.
                    if (isHidden) {
                        name = mContext.getString(R.string.hide_user);
                    }
                    userInfoUI.nameText.setText(name);
                    RoomMemberMarkView memberMark = userInfoUI.memberMarkView;
                    // The family badge shows only with a non-negative type and a non-empty name.
                    // The default type of -1 keeps it hidden.
                    if (familyType >= 0 && !TextUtils.isEmpty(familyName)) {
                        FamilyView familyView = userInfoUI.familyView;
                        familyView.setVisibility(VISIBLE);
                        familyView.setType(familyType);
                        familyView.setName(familyName);
                    }
                    // memberType 1 shows the homeowner icon and 2 the administrator icon. Other
                    // positive values show no role icon.
                    if (involateCount > 0) {
                        ImageView roomRoleIcon = userInfoUI.roomRoleIcon;
                        if (involateCount == 1) {
                            roomRoleIcon.setVisibility(VISIBLE);
                            roomRoleIcon.setImageResource(R.drawable.homeowner);
                        } else if (involateCount == 2) {
                            roomRoleIcon.setVisibility(VISIBLE);
                            roomRoleIcon.setImageResource(R.drawable.administrators);
                        }
                    }

                    AppConfig.getOverrideString(msg.getFromAccount());
                    userInfoUI.setOfficialImages(wearRes);
                    // Any non-empty tag shows the new-user icon; its content is not used.
                    if (!TextUtils.isEmpty(newUserTag)) {
                        ImageView newUserIcon = userInfoUI.newUserMsgIcon;
                        newUserIcon.setVisibility(VISIBLE);
                        newUserIcon.setBackgroundResource(R.drawable.new_user_msg_icon);
                    }
                    userInfoUI.setExperLevel(experLevel);
                    userInfoUI.showFamilyNameplate(familyLevel, bubbleShowUrl, familyId);
                    userInfoUI.setNewExperLevel(newExpLevel);
                    userInfoUI.setVipLevel(vipGrade);
                    userInfoUI.setCpLevel(cpGrade);
                    // The svip badge receives the vip grade as well as its own grade.
                    userInfoUI.setSvipLevel(svipGrade, vipGrade);
                    userInfoUI.setCharmLevel(charmLevel);
                    userInfoUI.setMedalUrls(wear, wearLevels);
                    userInfoUI.setIdIcon(prettyNo, prettyErbanNoLevel, customizedId);

                    userInfoUI.setTitle(titleShowUrl, titleShowSvga);
                    userInfoUI.setUserTitles(titleShowUrl_localExtension);
                    setMemberMark(roomNumberGrade, memberMark);
                    // hideAll runs after every setter so it overrides everything they just showed
                    // for a hidden sender.
                    layout.addView(userInfoUI);
                    if (isHidden) {
                        userInfoUI.hideAll();
                    }
                    userInfoUI.setLayoutParams(baseLayoutInfo);

                    List<Integer> drawables = info.getResultIndexes();
                    LinearLayout faceLayout = new LinearLayout(mContext);
                    faceLayout.setOrientation(LinearLayout.HORIZONTAL);
                    faceLayout.setGravity(Gravity.START);
                    faceLayout.setPadding(0, 0, 0, 0);
                    faceLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Each result index becomes one image in the horizontal face row, in list
                    // order.
                    for (Integer integer : drawables) {
                        ImageView faceView = new ImageView(mContext);

                        faceView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // Default face cell is 30dp square, vertically centred.
                        LinearLayout.LayoutParams faceLayoutInfo = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
                        faceLayoutInfo.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

                        // Display type 3 draws digits: narrower 15x20dp cells with 3dp side
                        // margins, cropped to fill.
                        if (faceInfo.getDisplayType() == 3) {
                            faceLayoutInfo = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 15), UIUtil.dip2px(mContext, 20));
                            faceLayoutInfo.setMargins(UIUtil.dip2px(mContext, 3), 0, UIUtil.dip2px(mContext, 3), 0);
                            faceView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // 数字
                            setDigitImage(faceView, integer);
                        } else {
                            // Only these face ids load an image here. Any other id keeps the 30dp
                            // params and an empty view.
                            if (faceInfo.getId() == 27 || faceInfo.getId() == 26) {
                                faceLayoutInfo = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
                                faceLayoutInfo.setMargins(0, 0, 0, 0);
                                faceView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                ImageLoadUtils.loadImageFit(mContext, faceInfo.getFacePath(integer), faceView);
                            } else if (faceInfo.getId() == 23) {
                                faceView.setScaleType(ImageView.ScaleType.FIT_START);
                                faceLayoutInfo.setMargins(0, 0, 0, 0);
                                ImageLoadUtils.loadImageFit(mContext, faceInfo.getFacePath(integer), faceView);
                            }
                        }
                        faceView.setLayoutParams(faceLayoutInfo);
                        faceLayout.addView(faceView);
                    }

                    // Background priority is a bubble URL first, then cp grade above 2, then vip
                    // grade above 0, then the default. The Arabic locale swaps in bubbleUrlAr
                    // after the emptiness check on bubbleUrl.
                    if (!TextUtils.isEmpty(bubbleUrl)) {
                        if (!TextUtils.isEmpty(bubbleUrl)) {
                            if (ConfigUtil.LocaleHelper.isArabic()) {
                                bubbleUrl = bubbleUrlAr;
                            }
                            ImageLoadUtils.preloadFile(mContext, bubbleUrl, new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                    // The bubble is applied asynchronously once the file is cached
                                    // and is read as a nine-patch. Returning false leaves Glide's
                                    // normal handling in place.
                                    faceLayout.setBackground(NinePatchDrawable.createFromPath(resource.getPath()));
                                    return false;
                                }
                            });
                        }
                    } else if (cpGrade > 2) {
                        // Clamped so the resource name stays within the cp bubble set. For
                        // example, cpGrade 9 becomes "cp_qipao_lv6".
                        if (cpGrade > 6) {
                            cpGrade = 6;
                        }
                        try {
                            // The drawable is looked up by name. A name with no matching resource
                            // gives id 0, which leaves the row without a background rather than
                            // throwing.
                            faceLayout.setBackgroundResource(mContext.getResources().getIdentifier("cp_qipao_lv" + cpGrade, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            f.b("资源图片不存在");
                        }
                    } else if (vipGrade > 0) {
                        // Clamped the same way. For example, vipGrade 12 becomes "bg_vip_8".
                        if (vipGrade > 8) {
                            vipGrade = 8;
                        }
                        try {
                            faceLayout.setBackgroundResource(mContext.getResources().getIdentifier("bg_vip_" + vipGrade, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            f.b("资源图片不存在");
                        }
                    } else {
                        faceLayout.setBackgroundResource(R.drawable.new_room_message_bg);
                    }

                    layout.addView(faceLayout);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) faceLayout.getLayoutParams();
                    // 3dp gap between the name row and the face row. It is set on the params
                    // object already attached by addView.
                    layoutParams.topMargin = UIUtil.dip2px(mContext, 3);
                }
            }
        }

    }

}
