package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.orhanobut.logger.Logger;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.FamilyView;
import com.pelridor.erban.ui.user.RoomMemberMarkView;
import com.pelridor.erban.ui.user.RoomUserIconView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.im.custom.bean.RoomMoraAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.RoomOnlineMember;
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
         * Binds one mora message row: the sender's name, avatar, badges, family tag and bubble,
         * then the mora state, gift count and gift image from the attachment.
         */
        private void setMsgText(ChatRoomMessage chatRoomMessage, EmojiTextView hiddenText, RoomUserIconView riv,
                                View newUserView, View msgBackground,
                                EmojiTextView msgText, ImageView imgHomeowner, ImageView imgHead,
                                FamilyView familyView, View moraGiftBg,
                                RoomMemberMarkView rmmv) {
            // This is the fallback name used when no nick is available.
            String content = mContext.getResources().getString(R.string.room_me);
            imgHead.setVisibility(View.VISIBLE);
            // The message background is cleared on every bind, so a recycled row never keeps an
            // old one.
            msgBackground.setBackground(null);
            // Precondition: the attachment is a RoomMoraAttachment. It is read again after all the
            // header fields are bound.
            RoomMoraAttachment roomMoraAttachment = (RoomMoraAttachment) chatRoomMessage.getAttachment();
            ChatRoomMessageExtension extension = chatRoomMessage.getChatRoomMessageExtension();
            boolean hideUser = false;
            String isnewUser = "";
            String familyName = "";
            String familyNameplate = "";
            String bubbleUrl = "", bubbleUrlAr = "";
            String userTitleUrl = "";
            boolean userTitleSvga = false;
            boolean rich = false;
            int prettyLevel = 0;
            long familyId = 0;
            CustomizedIdVO customizedIdVO = null;

            int familyType = -1;
            int familyLevel = 0;
            int level = 0;
            int charmLevel = 0;
            int newExperLevel = 0;
            int vipLevel = 0;
            int cpLevel = 0;
            List<String> userIconUrlList = null;
            List userIconLevelList = null;
            List wearLevels = null;
            List userTitleUrlList = null;
            int userType = 0;
            int roomNumberGrade = -1;
            // With no extension, sender data comes from the cached login user rather than from the
            // message.
            if (extension == null) {
                UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                if (userInfo != null) {
                    content = userInfo.getNick();
                    // An empty nick falls back to the room_me text.
                    if (TextUtils.isEmpty(content)) {
                        content = mContext.getResources().getString(R.string.room_me);
                    }
                    // For this user, hidden status comes from the client config, where a roomHide
                    // of 1 means hidden.
                    boolean pubRoomInfoHide = CoreManager.getCore(VersionsCore.class).getClientConfigure().getRoomHide() == 1;
                    //显示隐身
                    if (pubRoomInfoHide) {
                        // Clear any pending Glide load on this recycled view before setting the
                        // placeholder, or a late avatar could overwrite it.
                        GlideApp.with((Context) mContext).clear(imgHead);
                        imgHead.setImageResource(R.drawable.room_hide_user_header);
                    } else {
                        ImageLoadUtils.loadAvatar(mContext, userInfo.getAvatar(), imgHead, AppConfig.DEFAULT_AVATAR);
                    }
                    hideUser = pubRoomInfoHide;
                    if (userInfo.getIconList() != null) {
                        userIconUrlList = userInfo.getIconList();
                    }
                    charmLevel = userInfo.getCharmLevel();
                    level = userInfo.getExperLevel();
                    newExperLevel = userInfo.getNewExpLevel();
                    bubbleUrl = userInfo.getBubbleUrl();
                    bubbleUrlAr = userInfo.getBubbleUrlAr();
                    vipLevel = userInfo.getVipGrade();


                    userIconLevelList = userInfo.getWear();
                    wearLevels = userInfo.getWearLevels();

                    cpLevel = userInfo.getCpLevel();
                    rich = userInfo.isHasPrettyErbanNo();
                    prettyLevel = userInfo.getPrettyErbanLev();
                    if (userInfo.getUserTitle() != null) {
                        if (userInfo.getUserTitle().getDynamic()) {
                            userTitleUrl = userInfo.getUserTitle().getShowSvgaUrl();
                            userTitleSvga = true;
                        } else {
                            userTitleUrl = userInfo.getUserTitle().getShowUrl();
                        }
                    }
                    userTitleUrlList = userInfo.getUserTitleUrlList();
                    if (chatRoomMessage.getRemoteExtension() != null) {
                        if (chatRoomMessage.getRemoteExtension().get("memberType") != null) {
                            // memberType 1 shows the homeowner icon and 2 shows the administrators
                            // icon. Other values leave imgHomeowner as it is.
                            userType = (int) chatRoomMessage.getRemoteExtension().get("memberType");
                        }
                    } else {
                        userType = 0;
                    }


                    RoomOnlineMember roomOnlineMember = AvRoomDataManager.get().getMyRoomMemberInfo();
                    // -1 is used when the current user's room member info is not available.
                    roomNumberGrade = roomOnlineMember != null ? roomOnlineMember.getRoomNumberGrade() : -1;

                    familyType = userInfo.getNameplate();
                    familyName = userInfo.getFamilyName();
                    if (userInfo.getFamilyVO() != null) {
                        familyId = userInfo.getFamilyVO().getId();
                        familyNameplate = userInfo.getFamilyVO().getNameplate();
                        if (userInfo.getFamilyVO().getFamilyGradeVO() != null) {
                            familyLevel = userInfo.getFamilyVO().getFamilyGradeVO().getLev();
                        }
                    }
                    customizedIdVO = userInfo.getCustomizedIdVO();
                }
            } else {
                // Any missing key or wrong type aborts the rest of this block. Casting a null to
                // int or boolean throws, as does any other failed cast. Values read before the
                // failure are kept, and everything after keeps its default. Each later read
                // depends on the earlier keys being present. For example, with no "vipGrade" only
                // the nick survives, and the avatar is never loaded.
                try {
                    if (chatRoomMessage.getChatRoomMessageExtension() != null) {
                        content = chatRoomMessage.getChatRoomMessageExtension().getSenderNick();
                        vipLevel = (int) chatRoomMessage.getRemoteExtension().get("vipGrade");
                        isnewUser = (String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");
                        rich = (boolean) chatRoomMessage.getRemoteExtension().get("userPrettyNo");
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().containsKey("prettyErbanNoLevel")) {
                            prettyLevel = (int) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("prettyErbanNoLevel");
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url")) {
                            userTitleUrl = (String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_title_url");
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url_min")) {
                            userTitleUrlList = (List) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_title_url_min");
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().containsKey("user_icon_list")) {
                            // The icon list arrives as one comma-separated string.
                            userIconUrlList = StringUtils2.split((String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_icon_list"), ",");
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_svga")) {
                            userTitleSvga = (boolean) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_title_svga");
                        }
                        userIconLevelList = (List) chatRoomMessage.getRemoteExtension().get("userMedal");
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().containsKey("userMedalLevel")) {
                            wearLevels = (List) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("userMedalLevel");
                        }
                        if (chatRoomMessage.getRemoteExtension().containsKey("user_family_type")) {
                            familyType = (int) chatRoomMessage.getRemoteExtension().get("user_family_type");
                            familyName = (String) chatRoomMessage.getRemoteExtension().get("user_family_name");
                        }
                        // The family id, level and nameplate each prefer the remote extension and
                        // fall back to the sender extension. The id is parsed from the value's
                        // text, so it is accepted whether it was sent as a number or as a string.
                        if (chatRoomMessage.getRemoteExtension().get("user_family_id") != null) {
                            familyId = Long.parseLong(chatRoomMessage.getRemoteExtension().get("user_family_id").toString());
                        } else {
                            if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_family_id") != null) {
                                familyId = Long.parseLong(chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_family_id").toString());
                            }
                        }
                        if (chatRoomMessage.getRemoteExtension().get("user_family_level") != null) {
                            familyLevel = (int) chatRoomMessage.getRemoteExtension().get("user_family_level");
                        } else {
                            if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_family_level") != null) {
                                familyLevel = (int) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_family_level");
                            }
                        }
                        if (chatRoomMessage.getRemoteExtension().get("user_family_nameplate") != null) {
                            familyNameplate = (String) chatRoomMessage.getRemoteExtension().get("user_family_nameplate");
                        } else {
                            if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate") != null) {
                                familyNameplate = (String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate");
                            }
                        }
                        if (chatRoomMessage.getRemoteExtension().get("memberType") == null) {
                            userType = 0;
                        } else {
                            userType = (int) chatRoomMessage.getRemoteExtension().get("memberType");
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("experLevel") == null) {
                            level = 0;
                        } else {
                            level = (int) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("experLevel");
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("charmLevel") == null) {
                            charmLevel = 0;
                        } else {
                            charmLevel = (int) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("charmLevel");
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel") == null) {
                            newExperLevel = 0;
                        } else {
                            newExperLevel = (int) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel");
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("roomNumberGrade") == null) {
                            // A missing grade becomes 0 here, while the login-user branch uses -1
                            // when member info is absent.
                            roomNumberGrade = 0;
                        } else {
                            roomNumberGrade = (int) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("roomNumberGrade");
                        }
                        // A missing "roomInvisible" key means the sender is visible.
                        hideUser = chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible") == null ? false : (Boolean) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible");
                        //显示隐身
                        if (hideUser) {
                            GlideApp.with((Context) mContext).clear(imgHead);
                            imgHead.setImageResource(R.drawable.room_hide_user_header);
                        } else {
                            ImageLoadUtils.loadAvatar(mContext, chatRoomMessage.getChatRoomMessageExtension().getSenderAvatar(), imgHead, AppConfig.DEFAULT_AVATAR);
                        }
                        bubbleUrl = chatRoomMessage.getRemoteExtension().containsKey("bubbleUrl") ? (String) chatRoomMessage.getRemoteExtension().get("bubbleUrl") : "";
                        bubbleUrlAr = chatRoomMessage.getRemoteExtension().containsKey("bubbleUrlAr") ? (String) chatRoomMessage.getRemoteExtension().get("bubbleUrlAr") : "";
                        // The value's string form is parsed as JSON into a CustomizedIdVO. A
                        // missing key resets it to null.
                        if (chatRoomMessage.getRemoteExtension().containsKey("customizedIdVO")) {
                            Gson gson = new Gson();
                            customizedIdVO = gson.fromJson(chatRoomMessage.getRemoteExtension().get("customizedIdVO").toString(), CustomizedIdVO.class);
                        } else {
                            customizedIdVO = null;
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("cpLevel") == null) {
                            cpLevel = 0;
                        } else {
                            cpLevel = (int) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("cpLevel");
                        }
                    }
                } catch (Exception e) {
                    // 解析失败时，已读到的值保留，其余使用默认值
                    Logger.b("setMsgText Exception");
                }
            }


            riv.setIconList(userIconUrlList);
            if (userType == 1) {
                imgHomeowner.setVisibility(View.VISIBLE);
                imgHomeowner.setImageResource(R.drawable.homeowner);
            } else if (userType == 2) {
                imgHomeowner.setVisibility(View.VISIBLE);
                imgHomeowner.setImageResource(R.drawable.administrators);
            }

            // The family tag shows only with a type of 0 or more and a non-empty name. The initial
            // -1 keeps it hidden when no type was read.
            if (familyType >= 0 && !TextUtils.isEmpty(familyName)) {
                familyView.setVisibility(View.VISIBLE);
                familyView.setType(familyType);
                familyView.setName(familyName);
            }

            //显示隐身
            if (hideUser) {
                content = mContext.getString(R.string.hide_user);
                // Clearing the Glide request first stops a pending avatar load from replacing the
                // hidden placeholder once it finishes.
                GlideApp.with((Context) mContext).clear(imgHead);
                riv.clearIcons();
                imgHead.setImageResource(R.drawable.room_hide_user_header);
                bubbleUrl = bubbleUrlAr = "";
                vipLevel = 0;
                cpLevel = 0;
            }

            // Any non-empty "is_new_user" value shows the new-user marker.
            newUserView.setVisibility((TextUtils.isEmpty(isnewUser)) ? View.GONE : View.VISIBLE);
            riv.setVisibility(View.VISIBLE);
            riv.setFamily(familyLevel, familyNameplate, familyId);
            riv.setNewExperLevel(newExperLevel);
            riv.setExperLevel(level);
            riv.setCharmLevel(charmLevel);


            riv.setMedals(userIconLevelList, wearLevels);
            riv.setVipLevel(vipLevel);
            riv.setPrettyNumber(rich, prettyLevel, customizedIdVO);
            riv.setWearTitle(userTitleUrl, userTitleSvga);
            riv.setUserTitleList(userTitleUrlList);
            hiddenText.setVisibility(View.GONE);
            showMemberMark(roomNumberGrade, rmmv);
            SpannableStringBuilder nameSpan = new SpannableStringBuilder(content);
            ForegroundColorSpan colorSpan;

            // The defaults are set before the branches so that any case no branch handles still
            // resets a recycled row's colour and background.
            colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
            moraGiftBg.setBackgroundResource(R.drawable.new_room_message_bg);

            // Bubble precedence is a server bubble URL first, then a CP level above 2, then a VIP
            // level above 0, then the default set just above.
            if (TextUtils.isEmpty(bubbleUrl)) {
                //使用原来的cp气泡
                if (cpLevel > 2) {
                    // Only CP levels 3 to 6 have drawables. For example, level 9 is clamped to 6
                    // and uses cp_qipao_lv6.
                    if (cpLevel > 6) {
                        cpLevel = 6;
                    }

                    colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
                    try {
                        moraGiftBg.setBackgroundResource(mContext.getResources().getIdentifier(
                                "cp_qipao_lv" + cpLevel, "drawable", mContext.getPackageName()));
                    } catch (Exception e) {
                        Logger.b("资源图片不存在");
                    }
                } else if (vipLevel > 0) {
                    //VIP用户气泡背景
                    if (vipLevel > 8) {
                        vipLevel = 8;
                    }
                    colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(GradeColorUtils.getGradeColor(vipLevel)));
                    if (TextUtils.isEmpty(bubbleUrl)) {
                        try {
                            moraGiftBg.setBackgroundResource(mContext.getResources().getIdentifier(
                                    "bg_vip_" + vipLevel, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            Logger.b("资源图片不存在");
                        }
                    }
                }
            } else {
                //使用新的气泡资源
                if (vipLevel > 8) {
                    vipLevel = 8;
                }
                colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(GradeColorUtils.getGradeColor(vipLevel)));

                // An Arabic locale uses the Arabic bubble URL in place of the default one.
                if (ConfigUtil.INSTANCE.isArabic()) {
                    bubbleUrl = bubbleUrlAr;
                }

                // The background changes only after the file is ready, so the default background
                // stays until then. Returning false lets Glide continue its normal handling in
                // both callbacks.
                ImageLoadUtils.loadFile(mContext, bubbleUrl, new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        NinePatchDrawable bmpDraw2 = NinePatchDrawable.createFromPath(resource.getPath());
                        moraGiftBg.setBackground(bmpDraw2);
                        return false;
                    }
                });

            }

            // content is the sender's nick, the room_me text, or the hide_user text for hidden
            // senders.
            msgText.setContent(content);

            msgText.setVisibility(View.VISIBLE);

            // moraGiftBg is both the bubble background and the container of the mora views.
            TextView textView = moraGiftBg.findViewById(R.id.tv_mora_msg);
            // These two views are made visible on every bind because state 2 hides them and rows
            // are recycled.
            moraGiftBg.findViewById(R.id.tv_mora_gift_num).setVisibility(View.VISIBLE);
            moraGiftBg.findViewById(R.id.iv_mora_gift).setVisibility(View.VISIBLE);

            // getSecond() selects the mora state: 0 is start and shows the PK view, 1 is lost, 2
            // is ping and hides the gift and PK views, 3 is end. Any other value leaves the
            // previous text in place.
            if (roomMoraAttachment.getSecond() == 0) {
                textView.setText(mContext.getString(R.string.im_start_mora));
                moraGiftBg.findViewById(R.id.tv_mora_pk).setVisibility(View.VISIBLE);
            } else if (roomMoraAttachment.getSecond() == 1) {
                moraGiftBg.findViewById(R.id.tv_mora_pk).setVisibility(View.GONE);
                // Html.fromHtml renders the markup in the formatted string with the nick inserted.
                textView.setText(Html.fromHtml(mContext.getString(R.string.mora_state_lost, roomMoraAttachment.getNick())));
            } else if (roomMoraAttachment.getSecond() == 2) {
                moraGiftBg.findViewById(R.id.tv_mora_gift_num).setVisibility(View.GONE);
                moraGiftBg.findViewById(R.id.iv_mora_gift).setVisibility(View.GONE);
                moraGiftBg.findViewById(R.id.tv_mora_pk).setVisibility(View.GONE);
                textView.setText(Html.fromHtml(mContext.getString(R.string.mora_state_ping, roomMoraAttachment.getNick())));
            } else if (roomMoraAttachment.getSecond() == 3) {
                moraGiftBg.findViewById(R.id.tv_mora_pk).setVisibility(View.GONE);
                textView.setText(Html.fromHtml(mContext.getString(R.string.im_end_mora, roomMoraAttachment.getNick())));
            }

            TextView textView1 = moraGiftBg.findViewById(R.id.tv_mora_gift_num);
            textView1.setTextColor(ContextCompat.getColor(mContext, R.color.color_F48F26));
            // For example, a gift number of 3 is shown as "x3".
            textView1.setText("x" + roomMoraAttachment.getGiftNum());

            ImageView imageView = moraGiftBg.findViewById(R.id.iv_mora_gift);
            ImageLoadUtils.loadImage(mContext, roomMoraAttachment.getUrl(), imageView);

        }

    }
}
