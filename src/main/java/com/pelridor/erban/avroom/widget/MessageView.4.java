package com.pelridor.erban.avroom.widget;

import android.graphics.drawable.NinePatchDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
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
         * Fills one gift row of the chat list. It returns without touching any view when the
         * attachment has no receive info, or when the gift id is not in the local gift list.
         */
        private void bindGiftMessage(EmojiTextView contentView, ImageView giftIcon, TextView giftCountText, ChatRoomMessage message, RoomUserIconView rimIconView, View newUserView, LinearLayout llRoomText, EmojiTextView nickView, ImageView imgRoomRole, ImageView imgRoomUserIcon, FamilyView familyView, RoomMemberMarkView roomMemberMarkView) {
            GiftAttachment attachment = (GiftAttachment) message.getAttachment();
            GiftReceiveInfo giftRecieveInfo = attachment.getGiftRecieveInfo();
            if (giftRecieveInfo == null) {
                return;
            }
            GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(giftRecieveInfo.getGiftId());
            // Everything below runs only for a gift that resolves locally. An unknown id leaves
            // the row exactly as it was bound before.
            if (giftInfo != null) {
                giftIcon.setVisibility(VISIBLE);
                giftCountText.setVisibility(VISIBLE);
                // Fallback label for the sender. It is kept when there is no extension and no
                // cached login user.
                String nick = mContext.getResources().getString(R.string.room_me);
                imgRoomUserIcon.setVisibility(VISIBLE);
                giftRecieveInfo.getSendType();
                ImageLoadUtils.loadImageWithDataSuffix(mContext, giftInfo.getGiftUrl(), giftIcon);
                giftCountText.setText("x" + giftRecieveInfo.getGiftNum());
                ChatRoomMessageExtension chatRoomMessageExtension = message.getChatRoomMessageExtension();
                long famliyId = 0;
                int expLevel = 0;
                int newExpLevel = 0;
                int charmLevel = 0;
                String bubbleUrl = "";
                String bubbleUrlAr = "";
                String familyName = "";
                int vipLevel = 0;
                int newErbanLevel = 0;
                boolean isPrettyErban = false;
                String title = "";
                boolean isTitleSvga = false;
                int memberType = 0;
                String familyNameplate = "";
                // -1 keeps the family view from being shown unless a non-negative type is found.
                int familyType = -1;
                int familyLevel = 0;
                // The own-user path keeps -1 when no member info is available. The remote path
                // falls back to 0 instead.
                int roomNumberGrade = -1;
                int cpLevel = 0;
                int svipGrade = 0;
                String newUserFlag = "";
                List<Integer> medalsList = null;
                List<Integer> medalLevelsList = null;
                List<String> iconList = null;
                List<String> titleList = null;
                boolean isHide = false;
                CustomizedIdVO customizedIdVO = null;


                // A message with no extension is treated as sent by the logged-in user, so the
                // badges come from the cached login profile. If that profile is also missing,
                // every value keeps its default and no avatar is loaded.
                if (chatRoomMessageExtension == null) {
                    UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                    if (userInfo != null) {
                        nick = userInfo.getNick();
                        if (TextUtils.isEmpty(nick)) {
                            nick = mContext.getResources().getString(R.string.room_me);
                        }
                        // Hiding applies only when the client configuration's room-hide value
                        // equals 1.
                        isHide = CoreManager.getCore(VersionsCore.class).getClientConfigure().getRoomHide() == 1;
                        if (isHide) {
                            // Cancels any pending avatar load on this view first, so an earlier
                            // request cannot replace the hidden-user header after it is set.
                            GlideApp.with(mContext)
                                    .clear(imgRoomUserIcon);
                            imgRoomUserIcon.setImageResource(R.drawable.room_hide_user_header);
                        } else {
                            ImageLoadUtils.loadAvatarWithSuffix(mContext, userInfo.getAvatar(), imgRoomUserIcon, AppConfig.DEFAULT_AVATAR);
                        }
                        expLevel = userInfo.getExperLevel();
                        newExpLevel = userInfo.getNewExpLevel();
                        charmLevel = userInfo.getCharmLevel();
                        bubbleUrl = userInfo.getBubbleUrl();
                        bubbleUrlAr = userInfo.getBubbleUrlAr();
                        vipLevel = userInfo.getVipGrade();
                        svipGrade = userInfo.getSvipGrade();
                        medalsList = userInfo.getWear();
                        medalLevelsList = userInfo.getWearLevels();
                        isPrettyErban = userInfo.isHasPrettyErbanNo();
                        newErbanLevel = userInfo.getPrettyErbanLev();
                        if (userInfo.getUserTitle() != null) {
                            // A dynamic title uses the SVGA URL and sets the flag that tells the
                            // icon view to play it as an animation.
                            if (userInfo.getUserTitle().getDynamic()) {
                                title = userInfo.getUserTitle().getShowSvgaUrl();
                                isTitleSvga = true;
                            } else {
                                title = userInfo.getUserTitle().getShowUrl();
                            }
                        }
                        iconList = userInfo.getIconList();
                        titleList = userInfo.getUserTitleUrlList();
                        cpLevel = userInfo.getCpLevel();

                        // The role comes from the message's remote extension. If it is absent,
                        // memberType stays 0 and no role icon is set.
                        if (message.getRemoteExtension() == null || message.getRemoteExtension().get("memberType") == null) {
                            memberType = 0;
                        } else {
                            memberType = (int) message.getRemoteExtension().get("memberType");
                        }
                        RoomOnlineMember roomOnlineMember = AvRoomDataManager.get().getMyRoomMemberInfo();
                        roomNumberGrade = roomOnlineMember != null ? roomOnlineMember.getRoomNumberGrade() : -1;
                        familyType = userInfo.getNameplate();
                        familyName = userInfo.getFamilyName();
                        if (userInfo.getFamilyVO() != null) {
                            famliyId = userInfo.getFamilyVO().getId();
                            familyNameplate = userInfo.getFamilyVO().getNameplate();
                            if( userInfo.getFamilyVO().getFamilyGradeVO() !=null ) {
                                familyLevel = userInfo.getFamilyVO().getFamilyGradeVO().getLev();
                            }
                        }
                        customizedIdVO = userInfo.getCustomizedIdVO();
                    }
                } else {
                    // Any missing key that is unboxed, any wrong type in a cast, or a null remote
                    // extension throws here. Values assigned before the throw are kept, and
                    // everything after it keeps its default.
                    try {
                        if (message.getChatRoomMessageExtension() != null) {
                            nick = message.getChatRoomMessageExtension().getSenderNick();
                            // Any non-empty value shows the new-user badge.
                            newUserFlag = (String) message.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");


                            // These two keys are unboxed with no null check. If either is absent,
                            // every field after this point keeps its default.
                            vipLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("vipGrade");
                            isPrettyErban = (Boolean) message.getChatRoomMessageExtension().getSenderExtension().get("userPrettyNo");
                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("prettyErbanNoLevel")) {
                                newErbanLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("prettyErbanNoLevel");
                            }

                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url")) {
                                title = (String) message.getChatRoomMessageExtension().getSenderExtension().get("user_title_url");
                            }
                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_icon_list")) {
                                // The icon list arrives as one comma-separated string, for example
                                // "a,b" becomes two entries.
                                iconList = StringUtils2.split((String) message.getChatRoomMessageExtension().getSenderExtension().get("user_icon_list"), ",");
                            }

                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_svga")) {
                                isTitleSvga = (boolean) message.getChatRoomMessageExtension().getSenderExtension().get("user_title_svga");
                            }

                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url_min")) {
                                titleList = (List<String>) message.getChatRoomMessageExtension().getSenderExtension().get("user_title_url_min");
                            }

                            medalsList = (List<Integer>) message.getChatRoomMessageExtension().getSenderExtension().get("userMedal");
                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("userMedalLevel")) {
                                medalLevelsList = (List<Integer>) message.getChatRoomMessageExtension().getSenderExtension().get("userMedalLevel");
                            }

                            // The family name is read only together with the family type. Without
                            // the type the family view is not shown.
                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_family_type")) {
                                familyType = (int) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_type");
                                familyName = (String) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_name");
                            }

                            // For family id, level and nameplate, the remote extension wins over
                            // the sender extension. The id is parsed from its string form, so both
                            // Integer and Long values work.
                            if (message.getRemoteExtension().get("user_family_id") == null) {
                                if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_id") != null) {
                                    famliyId = Long.parseLong(message.getChatRoomMessageExtension().getSenderExtension().get("user_family_id").toString());
                                }
                            } else {
                                famliyId = Long.parseLong(message.getRemoteExtension().get("user_family_id").toString());
                            }

                            if (message.getRemoteExtension().get("user_family_level") == null) {
                                if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_level") == null) {
                                    familyLevel = 0;
                                } else {
                                    familyLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_level");
                                }
                            } else {
                                familyLevel = (int) message.getRemoteExtension().get("user_family_level");
                            }

                            if (message.getRemoteExtension().get("user_family_nameplate") == null) {
                                if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate") == null) {
                                    familyNameplate = "";
                                } else {
                                    familyNameplate = (String) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate");
                                }
                            } else {
                                familyNameplate = (String) message.getRemoteExtension().get("user_family_nameplate");
                            }


                            if (message.getChatRoomMessageExtension().getSenderExtension().get("memberType") == null) {
                                memberType = 0;
                            } else {
                                memberType = (int) message.getChatRoomMessageExtension().getSenderExtension().get("memberType");
                            }

                            if (message.getChatRoomMessageExtension().getSenderExtension().get("experLevel") == null) {
                                expLevel = 0;
                            } else {
                                expLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("experLevel");
                            }

                            if (message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel") == null) {
                                charmLevel = 0;
                            } else {
                                charmLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel");
                            }

                            if (message.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel") == null) {
                                newExpLevel = 0;
                            } else {
                                newExpLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel");
                            }

                            // Room number grade and cp level are read only from the remote
                            // extension. Absent values become 0.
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
                            // the sender's svip grade is only read when the remote extension has none
                            svipGrade = message.getRemoteExtension().get("svipGrade") == null ? 0 : (int) message.getRemoteExtension().get("svipGrade");
                            if (svipGrade == 0 && message.getChatRoomMessageExtension().getSenderExtension().get("svipGrade") != null) {
                                svipGrade = (int) message.getChatRoomMessageExtension().getSenderExtension().get("svipGrade");
                            }
                            if (message.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible") == null) {
                                isHide = false;
                            } else {
                                isHide = (boolean) message.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible");
                            }

                            // Hidden senders get the placeholder header instead of their avatar.
                            // The pending load is cleared for the same reason as in the own-user
                            // path.
                            if (isHide
                                    ) {
                                GlideApp.with(mContext)
                                        .clear(imgRoomUserIcon);
                                imgRoomUserIcon.setImageResource(R.drawable.room_hide_user_header);
                            } else {
                                ImageLoadUtils.loadAvatarWithSuffix(mContext, message.getChatRoomMessageExtension().getSenderAvatar(), imgRoomUserIcon, AppConfig.DEFAULT_AVATAR);
                            }
                            // Bubble URLs come only from the remote extension. Without them the
                            // background falls back to cp or vip styling below.
                            if (message.getRemoteExtension().containsKey("bubbleUrl"))
                                bubbleUrl = (String) message.getRemoteExtension().get("bubbleUrl");

                            if (message.getRemoteExtension().containsKey("bubbleUrlAr"))
                                bubbleUrlAr = (String) message.getRemoteExtension().get("bubbleUrlAr");
                            if (message.getRemoteExtension().containsKey("customizedIdVO"))
                                customizedIdVO = new Gson().fromJson(message.getRemoteExtension().get("customizedIdVO").toString(), CustomizedIdVO.class);
                        }
                    } catch (Exception e) {
                        Logger.b("setMsgText Exception");
                    }
                }
                rimIconView.setOfficialImages(iconList);
                // Only 1 (owner) and 2 (administrator) set a role icon.
                if (memberType == 1) {
                    imgRoomRole.setVisibility(VISIBLE);
                    imgRoomRole.setImageResource(R.drawable.homeowner);
                } else if (memberType == 2) {
                    imgRoomRole.setVisibility(VISIBLE);
                    imgRoomRole.setImageResource(R.drawable.administrators);
                }
                // The family tag needs both a non-negative type and a non-empty name.
                if (familyType >= 0 && !TextUtils.isEmpty(familyName)) {
                    familyView.setVisibility(VISIBLE);
                    familyView.setType(familyType);
                    familyView.setName(familyName);
                }
                newUserView.setVisibility(TextUtils.isEmpty(newUserFlag) ? View.GONE : View.VISIBLE);
                rimIconView.setVisibility(View.VISIBLE);
                rimIconView.setExperLevel(expLevel);
                rimIconView.showFamilyNameplate(familyLevel, familyNameplate, famliyId);
                rimIconView.setNewExperLevel(newExpLevel);
                rimIconView.setCharmLevel(charmLevel);
                rimIconView.setMedalUrls(medalsList, medalLevelsList);
                rimIconView.setVipLevel(vipLevel);
                rimIconView.setIdIcon(isPrettyErban, newErbanLevel, customizedIdVO);
                rimIconView.setTitle(title, isTitleSvga);
                rimIconView.setUserTitles(titleList);
                showMemberMark(roomNumberGrade, roomMemberMarkView);
                // Hiding runs after the icon setters because hideAll removes what they showed. It
                // also comes before the background choice: clearing the cp level, the vip level
                // and the bubbles makes the row use the default background and the level-0 nick
                // colour.
                if (isHide) {
                    nick = mContext.getString(R.string.hide_user);
                    rimIconView.hideAll();
                    GlideApp.with(mContext)
                            .clear(imgRoomUserIcon);
                    imgRoomUserIcon.setImageResource(R.drawable.room_hide_user_header);
                    cpLevel = 0;
                    vipLevel = 0;
                    bubbleUrl = "";
                    bubbleUrlAr = "";
                }
                String targetNick = attachment.getGiftRecieveInfo().getTargetNick();
                // The target nick is HTML-encoded before it goes into the HTML string resource, so
                // markup in a nick shows as text. A null nick is passed through as null.
                contentView.setContent(Html.fromHtml(mContext.getString(R.string.room_im_gift, targetNick == null ? null : TextUtils.htmlEncode(targetNick))));
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(nick);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
                // The default background is set first, and any of the branches below may replace
                // it.
                llRoomText.setBackgroundResource(R.drawable.new_room_message_bg);
                // Background priority is bubble URL first, then cp level above 2, then vip level
                // above 0.
                if (TextUtils.isEmpty(bubbleUrl)) {
                    if (cpLevel > 2) {
                        // The cp level is capped at 6 because drawables are looked up by name; for
                        // example, level 9 uses cp_qipao_lv6. getIdentifier returns 0 for a
                        // missing name instead of throwing, and a resource id of 0 clears the
                        // background.
                        if (cpLevel > 6) {
                            cpLevel = 6;
                        }
                        foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
                        try {
                            llRoomText.setBackgroundResource(mContext.getResources().getIdentifier("cp_qipao_lv" + cpLevel, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            Logger.b("资源图片不存在");
                        }
                    } else {
                        if (vipLevel > 0) {
                            // The vip level is capped at 8; for example, 11 uses bg_vip_8. The
                            // capped value also drives the nick colour at the end.
                            if (vipLevel > 8) {
                                vipLevel = 8;
                            }
                            foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(GradeColorUtils.getVipColor(vipLevel)));
                            if (TextUtils.isEmpty(bubbleUrl)) {
                                try {
                                    llRoomText.setBackgroundResource(mContext.getResources().getIdentifier("bg_vip_" + vipLevel, "drawable", mContext.getPackageName()));
                                } catch (Exception e) {
                                    Logger.b("资源图片不存在");
                                }
                            }
                        }
                    }
                } else {
                    // Arabic locales use the Arabic bubble asset.
                    String url = ConfigUtil.LocaleHelper.isArabic() ? bubbleUrlAr : bubbleUrl;
                    // The bubble is fetched as a file so it can be decoded from its path, which
                    // keeps any nine-patch chunk it carries. The background is set asynchronously,
                    // after this method has returned.
                    ImageLoadUtils.preloadFile(mContext, url, new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            llRoomText.setBackground(NinePatchDrawable.createFromPath(resource.getPath()));
                            // Returning false lets Glide finish its normal handling of the loaded
                            // file.
                            return false;
                        }
                    });
                }
                nickView.setContent(nick);
                // The nick colour follows the vip level after capping, and after it is reset to 0
                // for hidden senders.
                nickView.setTextColor(mContext.getResources().getColor(GradeColorUtils.getVipColor(vipLevel)));
                nickView.setVisibility(VISIBLE);
            }
        }

    }
}
