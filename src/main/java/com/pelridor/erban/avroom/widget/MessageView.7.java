package com.pelridor.erban.avroom.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.orhanobut.logger.Logger;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.FamilyView;
import com.pelridor.erban.ui.user.RoomMemberMarkView;
import com.pelridor.erban.ui.user.RoomUserIconView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.CustomizedIdVO;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.AppConstants;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.GradeColorUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.widget.EmojiTextView;

import java.io.File;
import java.util.List;

public class MessageView extends FrameLayout {

    private class MessageAdapter extends BaseQuickAdapter<ChatRoomMessage, BaseViewHolder> implements View.OnClickListener {
        /**
         * Renders a multi-gift chat row: gift icon and count, sender avatar and badges, the gift
         * text and the bubble background. The message's attachment must be a MultiGiftAttachment,
         * or the cast throws.
         */
        private void renderGiftMessage(EmojiTextView contentView, ImageView giftIcon, TextView giftCountText, final ChatRoomMessage message, RoomUserIconView userIconView,
                                       View newerIV, View contentBg, EmojiTextView tvNick, ImageView ivHomeOwner, ImageView roomVipIcon, FamilyView familyView, RoomMemberMarkView rmmvHeadFrame) {
            giftIcon.setVisibility(View.VISIBLE);
            giftCountText.setVisibility(View.VISIBLE);
            // Holds the sender's CP level; it picks the CP bubble and is zeroed for hidden users.
            int outCome = 0;

            MultiGiftAttachment customAttachment = (MultiGiftAttachment) message.getAttachment();
            MultiGiftReceiveInfo multiGiftRecieveInfo = customAttachment.getMultiGiftRecieveInfo();
            // Returns before the gift lookup, so the gift icon and count stay visible from the
            // lines above but are left empty.
            if (multiGiftRecieveInfo == null) return;
            GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(multiGiftRecieveInfo.getGiftId());
            // If the gift id is not in the local gift list, nothing below runs and the row shows
            // only the visibility set above.
            if (giftInfo != null) {
                giftIcon.setVisibility(View.VISIBLE);
                giftCountText.setVisibility(View.VISIBLE);
                roomVipIcon.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(mContext, giftInfo.getGiftUrl(), giftIcon);
                giftCountText.setText("x" + multiGiftRecieveInfo.getGiftNum());
                List<String> ryList = null;
                int roomRole = 0;
                List<String> medals = null, medalLevels = null;
                long familyId = 0;
                // -1 means no family type was read; the family view checks for this below.
                int familyType = -1;
                int experLev = 0;
                int charLev = 0;
                int newExperLev = 0;
                String familyName = "", bubbleUrl = "", bubbleUrlAr = "", familyNameplate = "";
                String name = mContext.getResources().getString(R.string.room_me);
                int icVip = 0;
                String userTitleUrl = "";
                List<String> userTitleUrlList = null;
                boolean userTitleSvga = false;
                String sIsNewUser = "";
                UserInfo userInfo = null;
                int svipGrade = 0;
                // -1 means no member grade. The local path keeps it when there is no room member
                // info, while the remote path uses 0 when the key is missing.
                int roomNumberGrade = -1;
                int lv = 0;
                boolean hasprettyErbanNo = false;
                boolean roomHidden = false;
                int prettyErbanLev = 0;
                CustomizedIdVO customizedIdVO = null;
                if (message.getChatRoomMessageExtension() == null) {
                    // Message sent by the current user: take the details from the cached login user
                    userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                    if (userInfo != null) {
                        name = userInfo.getNick();
                        if (TextUtils.isEmpty(name)) {
                            name = mContext.getResources().getString(R.string.room_me);
                        }
                        // A roomHide value of 1 in the client config hides the current user's own
                        // identity in the room.
                        roomHidden = CoreManager.getCore(VersionsCore.class).getClientConfigure().getRoomHide() == 1;
                        if (roomHidden) {
                            GlideApp.with(mContext).clear(roomVipIcon);
                            roomVipIcon.setImageResource(R.drawable.room_hide_user_header);
                        } else {
                            ImageLoadUtils.loadAvatarWithSuffix(mContext,
                                    userInfo.getAvatar(), roomVipIcon, AppConstants.DEFAULT_AVATAR);
                        }
                        ryList = userInfo.getIconList();
                        experLev = userInfo.getExperLevel();
                        charLev = userInfo.getCharmLevel();
                        newExperLev = userInfo.getNewExpLevel();
                        bubbleUrl = userInfo.getBubbleUrl();
                        bubbleUrlAr = userInfo.getBubbleUrlAr();
                        outCome = userInfo.getCpLevel();
                        icVip = userInfo.getVipGrade();
                        svipGrade = userInfo.getSvipGrade();
                        medals = userInfo.getWear();
                        medalLevels = userInfo.getWearLevels();
                        hasprettyErbanNo = userInfo.isHasPrettyErbanNo();
                        prettyErbanLev = userInfo.getPrettyErbanLev();
                        customizedIdVO = userInfo.getCustomizedIdVO();
                        if (userInfo.getUserTitle() != null) {
                            // A dynamic title uses its SVGA url and is flagged so the icon view
                            // plays it as SVGA.
                            if(userInfo.getUserTitle().getDynamic()){
                                userTitleUrl = userInfo.getUserTitle().getShowSvgaUrl();
                                userTitleSvga = true;
                            }else{
                                userTitleUrl = userInfo.getUserTitle().getShowUrl();
                            }
                        }
                        userTitleUrlList = userInfo.getUserTitleUrlList();

                        // For the sender's own message the role comes from the message's remote
                        // extension, not from the cached user.
                        if (message.getRemoteExtension() != null && message.getRemoteExtension().get("memberType") != null) {
                            roomRole = (int) message.getRemoteExtension().get("memberType");
                        } else {
                            roomRole = 0;
                        }
                        RoomOnlineMember roomOnlineMember = AvRoomDataManager.get().getMyRoomMemberInfo();
                        roomNumberGrade = roomOnlineMember != null ? roomOnlineMember.getRoomNumberGrade() : -1;
                        familyType = userInfo.getNameplate();
                        familyName = userInfo.getFamilyName();
                        if (userInfo.getFamilyVO() != null) {
                            familyId = userInfo.getFamilyVO().getId();
                            familyNameplate = userInfo.getFamilyVO().getNameplate();
                            lv = userInfo.getFamilyVO().getFamilyGradeVO() != null ? userInfo.getFamilyVO().getFamilyGradeVO().getLev() : 0;
                        }
                    }
                } else {
                    // A missing or malformed value ends parsing; the fields not read yet keep their defaults
                    try {
                        if (message.getChatRoomMessageExtension() != null) {
                            name = message.getChatRoomMessageExtension().getSenderNick();
                            // A missing key leaves this null; TextUtils.isEmpty treats null as
                            // empty, so the newcomer badge is hidden.
                            sIsNewUser = (String) message.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");
                            // vipGrade and userPrettyNo are unboxed without a null check. If
                            // either is absent, the exception skips every field read after it.
                            icVip = (int) message.getChatRoomMessageExtension().getSenderExtension().get("vipGrade");
                            hasprettyErbanNo = (boolean) message.getChatRoomMessageExtension().getSenderExtension().get("userPrettyNo");
                            prettyErbanLev = message.getChatRoomMessageExtension().getSenderExtension().containsKey("prettyErbanNoLevel") ? (int) message.getChatRoomMessageExtension().getSenderExtension().get("prettyErbanNoLevel") : 0;
                            userTitleUrl = message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url") ? (String) message.getChatRoomMessageExtension().getSenderExtension().get("user_title_url") : "";
                            if(message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url_min")){
                                userTitleUrlList = (List<String>) message.getChatRoomMessageExtension().getSenderExtension().get("user_title_url_min");
                            }
                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_icon_list")) {
                                String iconString = (String) message.getChatRoomMessageExtension().getSenderExtension().get("user_icon_list");
                                // The icon list is sent as one comma-separated string.
                                ryList = StringUtils2.split(iconString, ",");
                            }
                            userTitleSvga = message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_svga") && (boolean) message.getChatRoomMessageExtension().getSenderExtension().get("user_title_svga");
                            medals = (List<String>) message.getChatRoomMessageExtension().getSenderExtension().get("userMedal");
                            medalLevels = message.getChatRoomMessageExtension().getSenderExtension().containsKey("userMedalLevel") ? (List<String>) message.getChatRoomMessageExtension().getSenderExtension().get("userMedalLevel") : null;
                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_family_type")) {
                                familyType = (int) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_type");
                                familyName = (String) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_name");
                            }
                            if (message.getChatRoomMessageExtension().getSenderExtension().get("memberType") == null) {
                                roomRole = 0;
                            } else {
                                roomRole = (int) message.getChatRoomMessageExtension().getSenderExtension().get("memberType");
                            }
                            if (message.getChatRoomMessageExtension().getSenderExtension().get("experLevel") == null) {
                                experLev = 0;
                            } else {
                                experLev = (int) message.getChatRoomMessageExtension().getSenderExtension().get("experLevel");
                            }
                            if (message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel") == null) {
                                charLev = 0;
                            } else {
                                charLev = (int) message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel");
                            }
                            if (message.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel") == null) {
                                newExperLev = 0;
                            } else {
                                newExperLev = (int) message.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel");
                            }
                            // The keys from here on are read from the remote extension. If that
                            // map is absent, the exception ends parsing and the remaining fields
                            // keep their defaults.
                            if (message.getRemoteExtension().get("roomNumberGrade") == null) {
                                roomNumberGrade = 0;
                            } else {
                                roomNumberGrade = (int) message.getRemoteExtension().get("roomNumberGrade");
                            }
                            if (message.getRemoteExtension().get("cpLevel") == null) {
                                outCome = 0;
                            } else {
                                outCome = (int) message.getRemoteExtension().get("cpLevel");
                            }
                            if (message.getRemoteExtension().get("svipGrade") == null) {
                                svipGrade = 0;
                            } else {
                                svipGrade = (int) message.getRemoteExtension().get("svipGrade");
                            }
                            // The remote extension takes precedence over the sender extension, and
                            // 0 is used when neither has the id. The value goes through toString
                            // so that either an Integer or a Long parses.
                            if (message.getRemoteExtension().get("user_family_id") == null) {
                                if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_id") == null) {
                                    familyId = 0;
                                } else {
                                    familyId = Long.parseLong(message.getChatRoomMessageExtension().getSenderExtension().get("user_family_id").toString());
                                }
                            } else {
                                familyId = Long.parseLong(message.getRemoteExtension().get("user_family_id").toString());
                            }

                            if (message.getRemoteExtension().get("user_family_level") == null) {
                                if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_level") == null) {
                                    lv = 0;
                                } else {
                                    lv = (int) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_level");
                                }
                            } else {
                                lv = (int) message.getRemoteExtension().get("user_family_level");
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
                            // The sender extension is used only when the remote extension gave no
                            // grade or a grade of 0.
                            if (svipGrade == 0) {
                                if (message.getChatRoomMessageExtension().getSenderExtension().get("svipGrade") == null) {
                                    svipGrade = 0;
                                } else {
                                    svipGrade = (int) message.getChatRoomMessageExtension().getSenderExtension().get("svipGrade");
                                }
                            }
                            // A missing roomInvisible key means the sender is visible.
                            roomHidden = message.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible") == null ? false : (boolean) message.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible");
                            if (roomHidden) {
                                GlideApp.with(mContext).clear(roomVipIcon);
                                roomVipIcon.setImageResource(R.drawable.room_hide_user_header);
                            } else {
                                ImageLoadUtils.loadAvatarWithSuffix(mContext,
                                        message.getChatRoomMessageExtension().getSenderAvatar(), roomVipIcon, AppConstants.DEFAULT_AVATAR);
                            }
                            if (message.getRemoteExtension().containsKey("bubbleUrl")) {
                                bubbleUrl = (String) message.getRemoteExtension().get("bubbleUrl");
                            }
                            if (message.getRemoteExtension().containsKey("bubbleUrlAr")) {
                                bubbleUrlAr = (String) message.getRemoteExtension().get("bubbleUrlAr");
                            }
                            if (message.getRemoteExtension().containsKey("customizedIdVO")) {
                                Gson gson = new Gson();
                                // The value is stored as JSON text and turned back into a
                                // CustomizedIdVO.
                                customizedIdVO = gson.fromJson(message.getRemoteExtension().get("customizedIdVO").toString(), CustomizedIdVO.class);
                            }
                        }

                    } catch (Exception e) {
                        Logger.b("setMsgText Exception");
                    }
                }
                userIconView.setIconList(ryList);
                // 1 shows the owner badge and 2 the admin badge. Any other role leaves ivHomeOwner
                // as it was.
                if (roomRole == 1) {
                    ivHomeOwner.setVisibility(View.VISIBLE);
                    ivHomeOwner.setImageResource(R.drawable.homeowner);
                } else if (roomRole == 2) {
                    ivHomeOwner.setVisibility(View.VISIBLE);
                    ivHomeOwner.setImageResource(R.drawable.administrators);
                }
                // The family view appears only when a family type was read and the family name is
                // not empty.
                if (familyType >= 0 && !TextUtils.isEmpty(familyName)) {
                    familyView.setVisibility(View.VISIBLE);
                    familyView.setType(familyType);
                    familyView.setName(familyName);
                }
                userIconView.setVisibility(View.VISIBLE);
                userIconView.setExperLevel(experLev);
                userIconView.setCharmLevel(charLev);
                userIconView.setNewExperLevel(newExperLev);
                userIconView.setMedalList(medals, medalLevels);
                userIconView.setFamilyInfo(lv, familyNameplate, familyId);
                userIconView.setVipLevel(icVip);
                userIconView.setCpLevel(outCome);
                userIconView.setSvipLevel(svipGrade, icVip);
                userIconView.setPrettyNumber(hasprettyErbanNo, prettyErbanLev, customizedIdVO);
                userIconView.setUserTitle(userTitleUrl, userTitleSvga);
                userIconView.setUserTitleList(userTitleUrlList);
                // This runs after the icon setters so that hideUserInfo takes effect last.
                // Clearing the bubbles and zeroing the CP and VIP grades sends the background code
                // below to the default bubble and colours the nick at grade 0.
                if (roomHidden) {
                    name = mContext.getString(R.string.hide_user);
                    GlideApp.with(mContext).clear(roomVipIcon);
                    userIconView.hideUserInfo();
                    roomVipIcon.setImageResource(R.drawable.room_hide_user_header);
                    bubbleUrlAr = "";
                    bubbleUrl = "";
                    outCome = 0;
                    icVip = 0;
                }
                newerIV.setVisibility(TextUtils.isEmpty(sIsNewUser) ? View.GONE : View.VISIBLE);
                // sendType 2 names the whole room; every other value names the mic seats.
                contentView.setContent(Html.fromHtml(mContext.getString(R.string.room_im_gift, mContext.getString(multiGiftRecieveInfo.getSendType() == 2 ? R.string.all_room : R.string.all_micro))));
                showMemberMark(roomNumberGrade, rmmvHeadFrame);
                SpannableStringBuilder nickText = new SpannableStringBuilder(name);
                ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
                contentBg.setBackgroundResource(R.drawable.new_room_message_bg);
                // Background precedence: a custom bubble url first, then a CP level above 2, then
                // a VIP grade above 0. Otherwise the default set just above stays.
                if (TextUtils.isEmpty(bubbleUrl)) {
                    if (outCome > 2) {
                        // CP levels above 6 share the level-6 bubble; for example cpLevel 9 loads
                        // cp_qipao_lv6.
                        if (outCome > 6) {
                            outCome = 6;
                        }
                        span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
                        try {
                            // getIdentifier returns 0 for an unknown name, and a 0 resource id
                            // clears the background instead of throwing.
                            contentBg.setBackgroundResource(mContext.getResources().getIdentifier(
                                    "cp_qipao_lv" + outCome, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            Logger.b("资源图片不存在");
                        }
                    } else {
                        if (icVip > 0) {
                            // VIP grades above 8 share the grade-8 bubble; for example grade 11
                            // loads bg_vip_8. The clamped grade also sets the nick colour below.
                            if (icVip > 8) {
                                icVip = 8;
                            }
                            span = new ForegroundColorSpan(mContext.getResources().getColor(GradeColorUtils.getVipColorRes(icVip)));
                            if (TextUtils.isEmpty(bubbleUrl))
                            try {
                                contentBg.setBackgroundResource(mContext.getResources().getIdentifier(
                                        "bg_vip_" + icVip, "drawable", mContext.getPackageName()));
                            } catch (Exception e) {
                                Logger.b("资源图片不存在");
                            }
                        }
                    }
                } else {
                    // Only bubbleUrl decides whether this branch runs. The Arabic locale then
                    // loads bubbleUrlAr instead.
                    String bubble = ConfigUtil.LocaleHelper.isArabic() ? bubbleUrlAr : bubbleUrl;
                    ImageLoadUtils.preloadFile(mContext, bubble, new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            // The downloaded file is decoded from its path and set as the
                            // background when the load finishes. Returning false lets Glide carry
                            // on with its normal handling.
                            Drawable nd = NinePatchDrawable.createFromPath(resource.getPath());
                            contentBg.setBackground(nd);
                            return false;
                        }
                    });
                }
                tvNick.setContent(name);
                // icVip here reflects the reset for hidden users and, when the VIP branch ran, the
                // clamp to 8.
                tvNick.setTextColor(mContext.getResources().getColor(GradeColorUtils.getVipColorRes(icVip)));
                tvNick.setVisibility(View.VISIBLE);
            }
        }

    }
}
