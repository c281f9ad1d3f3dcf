package com.pelridor.erban.avroom.widget;
import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.ui.user.FamilyView;
import com.pelridor.erban.ui.user.RoomMemberMarkView;
import com.pelridor.erban.ui.user.RoomUserIconView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.xchat_core.im.custom.bean.VoteData;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.RoomOnlineMember;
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
import java.util.ArrayList;
import java.util.List;

public class MessageView extends FrameLayout {

    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private Context context;
    /**
     * Public, static and mutable, so every MessageView instance shares this one list.
     */
    public static List<String> cachedNames = new ArrayList<>();
    private TextView tipView;
    private List<ChatRoomMessage> messages;

    /**
     * Binds chat room messages to rows. Rows are reused by the RecyclerView, so anything
     * bindMessage leaves unset keeps the previous message's state.
     */
    private class MessageAdapter extends BaseQuickAdapter<ChatRoomMessage, BaseViewHolder> implements View.OnClickListener {
        public View clickTarget;
        private List<String> items = new ArrayList<>();
        public boolean highlighted = false;
        RVBindingAdapter<VoteData> voteAdapter;

        private UserInfoDialog.OnUserInfoDialogBtnClickListener dialogClickListener;

        /**
         * Fills the sender's name, avatar, badges, content and bubble for one message. The
         * hidden-user flag overrides the name, avatar, icons and bubble after the other values are
         * applied.
         */
        private void bindMessage(ChatRoomMessage item,
                                 HighlightTextView contentView,
                                 HighlightTextView highlightedContentView,
                                 RoomUserIconView userIconView,
                                 View newUserIcon,
                                 View bubbleView,
                                 EmojiTextView nameView,
                                 ImageView officialIcon,
                                 ImageView avatarView,
                                 FamilyView familyView,
                                 RoomMemberMarkView memberMarkView) {
            String name = mContext.getResources().getString(R.string.room_me);
            avatarView.setVisibility(View.VISIBLE);
            List<String> officialImages = null;
            String headUri = "";
            String bubbleUrl = "";
            String bubbleUrlAr = "";
            String userTitle = "";
            boolean userTitleIsSvga = false;
            List userTitleUrlList = null;
            String isNewUser = "";
            String atName = "";
            String familyName = "";
            String familyNameplate = "";
            int newExperLevel = 0;
            // -1 means no family type; the family view is shown only for 0 or above.
            int familyGrade = -1;
            // -1 means no room member grade.
            int roomNumberGrade = -1;
            List medalList = null;
            List medalLevel = null;
            int memberType = 0;
            boolean hideFlag = false;
            int charmLevel = 0;
            int experLevel = 0;
            int vipGrade = 0;
            int familyLevel = 0;
            int svipGrade = 0;
            int cpLevel = 0;
            boolean isPrettyError = false;
            int prettyErbanLev = 0;
            long familyId = 0;
            CustomizedIdVO customizedErban = null;

            // A message without a ChatRoomMessageExtension is filled from the cached login user,
            // and the name falls back to the room_me string when that user is missing or has an
            // empty nick. A message with an extension is filled from its remote and sender
            // extensions.
            ChatRoomMessageExtension chatRoomMessageExtension = item.getChatRoomMessageExtension();
            if (chatRoomMessageExtension == null) {
                UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                if (userInfo != null) {
                    name = userInfo.getNick();
                    //是否隐身
                    hideFlag = CoreManager.getCore(VersionsCore.class).getClientConfigure().getRoomHide() == 1;
                    headUri = userInfo.getAvatar();
                    if (TextUtils.isEmpty(name)) {
                        name = mContext.getResources().getString(R.string.room_me);
                    }
                    //经验等级
                    experLevel = userInfo.getExperLevel();
                    //c魅力等级
                    charmLevel = userInfo.getCharmLevel();

                    //新版经验等级
                    newExperLevel = userInfo.getNewExpLevel();
                    //气泡id
                    bubbleUrl = userInfo.getBubbleUrl();
                    //阿语 气泡id
                    bubbleUrlAr = userInfo.getBubbleUrlAr();
                    //vip等级
                    vipGrade = userInfo.getVipGrade();
                    //svip等级
                    svipGrade = userInfo.getSvipGrade();
                    //勋章
                    medalList = userInfo.getWear();
                    //官方图标
                    officialImages = userInfo.getIconList();
                    //勋章等级
                    medalLevel = userInfo.getWearLevels();
                    cpLevel = userInfo.getCpLevel();
                    RoomOnlineMember sMyRoomMemberInfo = AvRoomDataManager.get().getMyRoomMemberInfo();
                    if (sMyRoomMemberInfo != null) {
                        roomNumberGrade = sMyRoomMemberInfo.getRoomNumberGrade();
                    }
                    isPrettyError = userInfo.isHasPrettyErbanNo();
                    prettyErbanLev = userInfo.getPrettyErbanLev();
                    //称号
                    if (userInfo.getUserTitle() != null) {
                        // A dynamic title uses its SVGA url; otherwise its static image url is
                        // used.
                        if (userInfo.getUserTitle().getDynamic()) {
                            userTitle = userInfo.getUserTitle().getShowSvgaUrl();
                            userTitleIsSvga = true;
                        } else {
                            userTitle = userInfo.getUserTitle().getShowUrl();
                            userTitleIsSvga = false;
                        }
                    }
                    userTitleUrlList = userInfo.getUserTitleUrlList();
                    //用户类型
                    if (item.getRemoteExtension() != null) {
                        memberType = item.getRemoteExtension().get("memberType") == null ? 0
                                : (Integer) item.getRemoteExtension().get("memberType");
                        atName = item.getRemoteExtension().get("IS_AT") == null ? "" : (String) item.getRemoteExtension().get("IS_AT");
                    }
                    // 家族标识
                    familyGrade = userInfo.getNameplate();
                    familyName = userInfo.getFamilyName();
                    if (userInfo.getFamilyVO() != null) {
                        familyId = userInfo.getFamilyVO().getId();
                        familyNameplate = userInfo.getFamilyVO().getNameplate();
                        if (userInfo.getFamilyVO().getFamilyGradeVO() != null) {
                            familyLevel = userInfo.getFamilyVO().getFamilyGradeVO().getLev();
                        }
                    }

                    //官方标识卡
                    customizedErban = userInfo.getCustomizedIdVO();
                }
            } else {
                // fields read before a failure keep their values, the rest keep their defaults
                try {
                    name = item.getChatRoomMessageExtension().getSenderNick();
                    headUri = item.getChatRoomMessageExtension().getSenderAvatar();
                    vipGrade = (Integer) item.getRemoteExtension().get("vipGrade");
                    isNewUser = (String) item.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");
                    // -1 means no room grade and is what showMemberMark receives when the key is
                    // absent.
                    if (item.getRemoteExtension().containsKey("roomNumberGrade")) {
                        roomNumberGrade = (int) item.getRemoteExtension().get("roomNumberGrade");
                    } else {
                        roomNumberGrade = -1;
                    }
                    /**---------------排靓号--------------------------*/
                    isPrettyError = (Boolean) item.getRemoteExtension().get("userPrettyNo");
                    if (item.getChatRoomMessageExtension().getSenderExtension().containsKey("prettyErbanNoLevel")) {
                        prettyErbanLev = (Integer) item.getChatRoomMessageExtension().getSenderExtension().get("prettyErbanNoLevel");
                    }
                    /**---------------用户称号--------------------------*/
                    if (item.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url")) {
                        userTitle = (String) item.getChatRoomMessageExtension().getSenderExtension().get("user_title_url");
                    }
                    if (item.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url_min")) {
                        userTitleUrlList = (List) item.getChatRoomMessageExtension().getSenderExtension().get("user_title_url_min");
                    }
                    if (item.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_svga")) {
                        userTitleIsSvga = (boolean) item.getChatRoomMessageExtension().getSenderExtension().get("user_title_svga");
                    }
                    /**---------------勋章--------------------------*/
                    medalList = (List) item.getRemoteExtension().get("userMedal");
                    if (item.getChatRoomMessageExtension().getSenderExtension().containsKey("userMedalLevel")) {
                        medalLevel = (List) item.getChatRoomMessageExtension().getSenderExtension().get("userMedalLevel");
                    }
                    /**---------------官方图标--------------------------*/
                    if (item.getChatRoomMessageExtension().getSenderExtension().containsKey("user_icon_list")) {
                        String iconStrList = (String) item.getChatRoomMessageExtension().getSenderExtension().get("user_icon_list");
                        // user_icon_list is one comma-separated string; e.g. "a.png,b.png" gives
                        // two icons.
                        officialImages = StringUtils2.split(iconStrList, ",");
                    }
                    if (item.getRemoteExtension().containsKey("IS_AT")) {
                        //是否@
                        atName = (String) item.getRemoteExtension().get("IS_AT");
                    }
                    if (item.getRemoteExtension().containsKey("user_family_type")) {
                        //家族个性标识
                        familyGrade = (int) item.getRemoteExtension().get("user_family_type");
                        familyName = (String) item.getRemoteExtension().get("user_family_name");
                    }
                    // The remote extension takes precedence over the sender extension. The value
                    // is parsed from its string form, so an Integer, a Long or a digit string are
                    // all accepted.
                    if (item.getRemoteExtension().get("user_family_id") != null) {
                        familyId = Long.parseLong(item.getRemoteExtension().get("user_family_id").toString());
                    } else if (item.getChatRoomMessageExtension().getSenderExtension().get("user_family_id") != null) {
                        familyId = Long.parseLong(item.getChatRoomMessageExtension().getSenderExtension().get("user_family_id").toString());
                    }
                    // Same precedence as user_family_id, with 0 when neither extension has the
                    // key.
                    if (item.getRemoteExtension().get("user_family_level") != null) {
                        familyLevel = (int) item.getRemoteExtension().get("user_family_level");
                    } else if (item.getChatRoomMessageExtension().getSenderExtension().get("user_family_level") != null) {
                        familyLevel = (int) item.getChatRoomMessageExtension().getSenderExtension().get("user_family_level");
                    } else {
                        familyLevel = 0;
                    }
                    if (item.getRemoteExtension().get("user_family_nameplate") != null) {
                        familyNameplate = (String) item.getRemoteExtension().get("user_family_nameplate");
                    } else if (item.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate") != null) {
                        familyNameplate = (String) item.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate");
                    } else {
                        familyNameplate = "";
                    }
                    //用户类型
                    memberType = item.getRemoteExtension().get("memberType") == null ? 0
                            : (Integer) item.getRemoteExtension().get("memberType");
                    //经验等级
                    experLevel = item.getChatRoomMessageExtension().getSenderExtension().get("experLevel") == null ? 0
                            : (Integer) item.getChatRoomMessageExtension().getSenderExtension().get("experLevel");
                    //魅力等级
                    charmLevel = item.getChatRoomMessageExtension().getSenderExtension().get("charmLevel") == null ? 0
                            : (Integer) item.getChatRoomMessageExtension().getSenderExtension().get("charmLevel");
                    //判断是否用户隐身
                    hideFlag = item.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible") == null ? false
                            : (Boolean) item.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible");

                    // svipGrade prefers the remote extension and falls back to the sender
                    // extension only when it gives 0. charmLevel, newExperLevel and cpLevel below
                    // use the opposite order.
                    if (item.getRemoteExtension().get("svipGrade") == null) {
                        svipGrade = 0;
                    } else {
                        svipGrade = (int) item.getRemoteExtension().get("svipGrade");
                    }
                    //svipGrade
                    if (svipGrade == 0) {
                        svipGrade = item.getChatRoomMessageExtension().getSenderExtension().get("svipGrade") == null ? 0
                                : (int) item.getChatRoomMessageExtension().getSenderExtension().get("svipGrade");
                    }
                    // charmLevel falls back to the remote extension only when the sender extension
                    // gave 0 or nothing.
                    if (charmLevel == 0) {
                        charmLevel = item.getRemoteExtension().get("charmLevel") == null ? 0
                                : (Integer) item.getRemoteExtension().get("charmLevel");
                    }

                    //新版经验等级
                    newExperLevel = item.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel") == null ? 0
                            : (Integer) item.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel");
                    if (newExperLevel == 0) {
                        newExperLevel = item.getRemoteExtension().get("newExpLevel") == null ? 0
                                : (Integer) item.getRemoteExtension().get("newExpLevel");
                    }
                    //cp厅等级
                    cpLevel = item.getChatRoomMessageExtension().getSenderExtension().get("cpLevel") == null ? 0
                            : (Integer) item.getChatRoomMessageExtension().getSenderExtension().get("cpLevel");
                    if (cpLevel == 0) {
                        cpLevel = item.getRemoteExtension().get("cpLevel") == null ? 0
                                : (Integer) item.getRemoteExtension().get("cpLevel");
                    }
                    //气泡id
                    if (item.getRemoteExtension().containsKey("bubbleUrl")) {
                        bubbleUrl = (String) item.getRemoteExtension().get("bubbleUrl");
                    }

                    if (item.getRemoteExtension().containsKey("bubbleUrlAr")) {
                        bubbleUrlAr = (String) item.getRemoteExtension().get("bubbleUrlAr");
                    }

                    //官方标识卡
                    if (item.getRemoteExtension().containsKey("customizedIdVO")) {
                        // customizedIdVO is deserialized by Gson from the string form of the
                        // stored value.
                        customizedErban = new Gson().fromJson(item.getRemoteExtension().get("customizedIdVO").toString(), CustomizedIdVO.class);
                    }
                } catch (Exception e) {
                    Logger.b("setMsgText Exception");
                }
            }
            //显示官方标识
            userIconView.setOfficialImages(officialImages);
            // Clearing the Glide request keeps a slower avatar load from replacing the hidden-user
            // placeholder.
            if (hideFlag) {
                GlideApp.with(mContext).clear(avatarView);
                avatarView.setImageResource(R.drawable.room_hide_user_header);
            } else {
                ImageLoadUtils.loadAvatarWithSuffix(mContext, headUri, avatarView, AppConfig.DEFAULT_AVATAR);
            }
            //是否显示身份标识
            if (memberType == 1) {
                officialIcon.setVisibility(VISIBLE);
                officialIcon.setImageResource(R.drawable.homeowner);
            } else if (memberType == 2) {
                officialIcon.setVisibility(VISIBLE);
                officialIcon.setImageResource(R.drawable.administrators);
            }
            // The family view is shown only with a non-negative type and a non-empty name.
            // Otherwise it is left untouched.
            if (familyGrade >= 0 && !TextUtils.isEmpty(familyName)) {
                familyView.setVisibility(View.VISIBLE);
                familyView.setType(familyGrade);
                familyView.setName(familyName);
            }
            // Any non-empty is_new_user value shows the new-user icon.
            newUserIcon.setVisibility(TextUtils.isEmpty(isNewUser) ? View.GONE : View.VISIBLE);
            userIconView.setVisibility(View.VISIBLE);
            userIconView.showFamilyNameplate(familyLevel, familyNameplate, familyId);
            userIconView.setCharmLevel(charmLevel);
            userIconView.setExperLevel(experLevel);
            userIconView.setNewExperLevel(newExperLevel);
            //设置个用户勋章
            userIconView.setMedalUrls(medalList, medalLevel);
            userIconView.setVipLevel(vipGrade);
            userIconView.setCpLevel(cpLevel);
            // setSvipLevel takes the vip grade as well as the svip grade.
            userIconView.setSvipLevel(svipGrade, vipGrade);
            //排靓号等级
            userIconView.setIdIcon(isPrettyError, prettyErbanLev, customizedErban);
            userIconView.setTitle(userTitle, userTitleIsSvga);
            userIconView.setUserTitles(userTitleUrlList);
            //判断房间等级评分
            showMemberMark(roomNumberGrade, memberMarkView);
            Log.d(BaseQuickAdapter.TAG, "roomInvisible " + hideFlag);
            // This must stay before the bubble choice below. Clearing bubbleUrl, bubbleUrlAr,
            // vipGrade and cpLevel makes a hidden user fall through to the default background.
            // svipGrade is not reset here, so the highlight choice below still uses it.
            if (hideFlag) {
                name = mContext.getString(R.string.hide_user);
                userIconView.hideAll();
                GlideApp.with(mContext).clear(avatarView);
                avatarView.setImageResource(R.drawable.room_hide_user_header);
                bubbleUrlAr = "";
                bubbleUrl = "";
                vipGrade = 0;
                cpLevel = 0;
            }
            String txt = item.getContent();
            contentView.setVisibility(View.GONE);
            highlightedContentView.setVisibility(View.VISIBLE);
            // With an @ target, the text and the name are HTML-encoded before Html.fromHtml, so
            // markup typed by users shows as literal text. RTL puts the mention after the text
            // with a trailing "@", and LTR puts "@name " before it. For example, atName "Ann" in
            // LTR formats at_user_text with "@Ann " and then appends the text.
            if (atName.length() > 0) {
                contentView.setTextDirection(View.TEXT_DIRECTION_LTR);
                highlightedContentView.setTextDirection(View.TEXT_DIRECTION_LTR);
                // String.valueOf turns null content into the text "null".
                String htmlTxt = TextUtils.htmlEncode(String.valueOf(txt));
                String htmlAtName = TextUtils.htmlEncode(atName);
                if (LanguageHelper.Companion.isRtl()) {
                    String nickName = " " + htmlAtName + "@";
                    contentView.setContent
                            (Html.fromHtml(htmlTxt + " " + mContext.getString(R.string.at_user_text, nickName)));
                    highlightedContentView.setContent
                            (Html.fromHtml(htmlTxt + " " + mContext.getString(R.string.at_user_text, nickName)));
                } else {
                    final String s = "@" + htmlAtName + " ";
                    contentView.setContent
                            (Html.fromHtml(mContext.getString(R.string.at_user_text, s) + htmlTxt));
                    highlightedContentView.setContent
                            (Html.fromHtml(mContext.getString(R.string.at_user_text, s) + htmlTxt));
                }
            } else {
                contentView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                contentView.setContent(item.getContent());
                highlightedContentView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                highlightedContentView.setContent(item.getContent());
            }
            // Only svipGrade above 2 turns the highlight on. Otherwise the colour is reset to
            // white and any running effect is stopped, since a reused row may still carry one.
            if (svipGrade > 2) {
                highlightedContentView.setUserInfo(MessageView.this.context, svipGrade, vipGrade);
            } else {
                highlightedContentView.setUserInfo(MessageView.this.context, 0, 0);
                highlightedContentView.setTextColor(mContext.getResources().getColor(R.color.white));
                highlightedContentView.getHighlightAnimHolder().stopHighlightEffect();
            }
            SpannableStringBuilder style = new SpannableStringBuilder(name);
            ForegroundColorSpan vipColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
            // Reset to the default first, because the branches below may set nothing (cpLevel up
            // to 2 with vipGrade 0), and the downloaded bubble only replaces this once its file is
            // ready.
            bubbleView.setBackgroundResource(R.drawable.new_room_message_bg);
            // without a bubble url the background follows the cp or vip level
            if (TextUtils.isEmpty(bubbleUrl)) {
                // The cp bubble wins over the vip bubble and is clamped to 6; e.g. cpLevel 9 uses
                // cp_qipao_lv6. Levels 1 and 2 fall through to the vip branch.
                if (cpLevel > 2) {
                    if (cpLevel > 6) {
                        cpLevel = 6;
                    }
                    vipColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
                    try {
                        // getIdentifier returns 0 for an unknown name, and resource id 0 removes
                        // the background instead of throwing, so the catch does not cover a
                        // missing drawable name.
                        bubbleView.setBackgroundResource(mContext.getResources().getIdentifier("cp_qipao_lv" + cpLevel, "drawable", mContext.getPackageName()));
                    } catch (Exception e) {
                        Logger.b("资源图片不存在");
                    }
                } else if (vipGrade > 0) {
                    // VIP is clamped to 8 for both the name colour and the bubble; e.g. vipGrade
                    // 12 uses bg_vip_8. setVipLevel and setSvipLevel above already received the
                    // unclamped value.
                    if (vipGrade > 8) {
                        vipGrade = 8;
                    }
                    //显示vip颜色和级别
                    vipColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(GradeColorUtils.getVipColor(vipGrade)));
                    //判断有没有掉气泡
                    if (TextUtils.isEmpty(bubbleUrl)) {
                        try {
                            bubbleView.setBackgroundResource(mContext.getResources().getIdentifier("bg_vip_" + vipGrade, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            Logger.b("资源图片不存在");
                        }
                    }
                }
            } else {
                // In RTL layouts the Arabic bubble replaces the default one, even when bubbleUrlAr
                // is empty.
                if (LanguageHelper.Companion.isRtl()) {
                    bubbleUrl = bubbleUrlAr;
                }
                // The bubble is loaded as a file and drawn as a nine-patch once it arrives. Both
                // callbacks return false so Glide still runs its own handling.
                ImageLoadUtils.preloadFile(mContext, bubbleUrl, new RequestListener<File>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        bubbleView.setBackground(NinePatchDrawable.createFromPath(resource.getPath()));
                        return false;
                    }
                 });
            }
            nameView.setContent(name);
            nameView.setVisibility(View.VISIBLE);
        }

        /**
         * Shows the image for a single digit 0 to 9. Any other value, including negatives and
         * numbers above 9, shows img_0.
         */
        private void setDigitImage(ImageView imageView, int digit) {
            switch (digit) {
                case 0:
                    imageView.setImageResource(R.drawable.img_0);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.img_1);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.img_2);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.img_3);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.img_4);
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.img_5);
                    break;
                case 6:
                    imageView.setImageResource(R.drawable.img_6);
                    break;
                case 7:
                    imageView.setImageResource(R.drawable.img_7);
                    break;
                case 8:
                    imageView.setImageResource(R.drawable.img_8);
                    break;
                case 9:
                    imageView.setImageResource(R.drawable.img_9);
                    break;
                default:
                    imageView.setImageResource(R.drawable.img_0);
                    break;
            }
        }

        /**
         * Level 1 shows yueliang2; every other level, including negatives, shows xingxing1.
         */
        private void setLevelIcon(ImageView imageView, int level) {
            switch (level) {
                case 0:
                    imageView.setImageResource(R.drawable.xingxing1);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.yueliang2);
                    break;
                default:
                    imageView.setImageResource(R.drawable.xingxing1);
                    break;
            }
        }

        /**
         * Stores the flag in highlighted.
         */
        public void setHidden(boolean highlighted) {
            this.highlighted = highlighted;
        }

        public void setDialogClickListener(UserInfoDialog.OnUserInfoDialogBtnClickListener listener) {
            this.dialogClickListener = listener;
        }

    }
}
