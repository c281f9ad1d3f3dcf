/*
 * Hosts the messaging SDK's RecentContactsFragment as a child and adds a fans entry and a family
 * entry to it. loadFansInfo and loadFamilyMessages run from initiate and again on every onResume.
 * Each successful response writes counts and notice text into static AppConfig fields and then
 * calls recentFragment.requestMessages(true) so the list is drawn again. The callback set in
 * initiate sends clicks on the fans entry to MyFansActivity and clicks on the family entry to a
 * web page, opens chat sessions for other rows, and supplies summary text for custom attachments.
 */
package com.pelridor.erban.ui.im.recent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.im.custom.bean.NoticeAttachment;
import com.pelridor.xchat_core.im.custom.bean.RedPacketAttachment;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.FamilyMessage;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.util.Map;

public class RecentListFragment extends BaseFragment {


    /**
     * Created in initiate. It is then used by both network callbacks and by
     * onCurrentUserInfoUpdate to add or remove entries and to redraw the list.
     */
    private RecentContactsFragment recentFragment;
    /**
     * Holds the fans count from the most recent loadFansInfo response. initiate puts whatever
     * value it has at that moment under the "count" argument.
     */
    private int unreadCount = 0;
    private UserInfo loginUserInfo;

    /**
     * Sends the current uid and ticket. An error, or a response that is not a success, changes
     * nothing.
     */
    private void loadFamilyMessages() {
        Map<String, String> param = RequestParams.create();
        param.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        param.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().request(ApiUrls.getFamilyMsgDataUrl(), param, new RxNetClient.ResponseCallback<ServiceResult<FamilyMessage>>() {
            @Override
            public void onResponse(ServiceResult<FamilyMessage> response) {
                if (response.isSuccess()) {
                    // An empty fill keeps the previous AppConfig.noticeText.
                    String fill = response.getData().getFill();
                    // familyUnreadCount is later sent as newMessage when the family page is opened
                    // from the list.
                    AppConfig.familyUnreadCount = response.getData().getUnreadNum();
                    if (!TextUtils.isEmpty(fill)) {
                        AppConfig.noticeText = fill;
                    }
                    if (response.getData().getFamilyVO() != null) {
                        // Copies familyVO into the cached login user so that onItemClick can later
                        // read the family id from it.
                        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                        if (userInfo != null) {
                            userInfo.setFamilyVO(response.getData().getFamilyVO());
                        }
                        // show_family 1 adds the family entry. 0 removes the recent contact whose
                        // id is AppConfig.getFamilyContactId().
                        recentFragment.setShow_family(1);
                        recentFragment.addFamilyRecent();
                    } else {
                        recentFragment.setShow_family(0);
                        recentFragment.removeRecentContact(AppConfig.getFamilyContactId());
                    }
                    recentFragment.requestMessages(true);
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    /**
     * Only a body with code 200 is used. The count goes to unreadCount and
     * AppConfig.fansUnreadCount. A non-empty name becomes fansNoticeText with the pay_attention text
     * appended after a space.
     */
    private void loadFansInfo() {
        Map<String, String> param = RequestParams.create();
        param.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        param.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().request(ApiUrls.getFansMsgUrl(), param, new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onResponse(JsonWrapper response) {
                // Stops once the fragment has no context, because getString below needs an
                // attached fragment.
                if (getContext() == null) {
                    return;
                }
                if (response.getInt("code") == 200) {
                    JsonWrapper jsonWrapper = response.getJsonObject("data");
                    // For example, count 5 and name "abc" set fansUnreadCount to 5 and
                    // fansNoticeText to "abc " followed by the pay_attention text. An empty name
                    // keeps the previous fansNoticeText.
                    unreadCount = jsonWrapper.getInt("count");
                    familyName = jsonWrapper.getString("name");
                    AppConfig.fansUnreadCount = unreadCount;
                    if (!TextUtils.isEmpty(familyName)) {
                        AppConfig.fansNoticeText = familyName + " " + getString(R.string.pay_attention);
                    }
                    recentFragment.requestMessages(true);
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }


    @Override
    public void initiate() {
        loadFansInfo();
        loadFamilyMessages();
        loginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        recentFragment = new RecentContactsFragment();
        // The "show_family" argument is put only when a cached login user exists. Otherwise the
        // key is not in the bundle at all.
        Bundle bundle = new Bundle(2);
        bundle.putInt("count", unreadCount);
        bundle.putInt("type", 1);
        if (loginUserInfo != null) {
            if (loginUserInfo.getFamilyVO() != null) {
                bundle.putInt("show_family", 1);
            } else {
                bundle.putInt("show_family", 0);
            }
        }
        recentFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Puts the child list into recent_container, replacing any fragment already there.
        transaction.replace(R.id.recent_container, recentFragment).commit();
        recentFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onUnreadCountChange(int unreadCount) {

            }

            @Override
            public void onItemClick(RecentContact recent) {
                // The contact id AppConfig.getFansContactId() marks the fans entry, and
                // AppConfig.getFamilyContactId() marks the family entry.
                if (AppConfig.getFansContactId().equals(recent.getContactId())) {
                    startActivity(new Intent(getContext(), MyFansActivity.class));
                } else if (AppConfig.getFamilyContactId().equals(recent.getContactId())) {
                    UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                    // The family page opens only for a positive family id. For example, id 12 with
                    // familyUnreadCount 3 appends "?familyId=12&newMessage=3".
                    if (userInfo != null && userInfo.getFamilyVO() != null && userInfo.getFamilyVO().getId() > 0) {
                        CommonWebViewActivity.start(context, ApiUrls.getFamilyMessagePageUrl() + "?familyId=" + userInfo.getFamilyVO().getId() + "&newMessage=" + AppConfig.familyUnreadCount);
                    }
                    // The family unread count and notice text are cleared even when the page did
                    // not open, and then the list is refreshed.
                    AppConfig.familyUnreadCount = 0;
                    AppConfig.noticeText = "";
                    recentFragment.requestMessages(true);
                } else {
                    // 回话窗口
                    if (SessionTypeEnum.Team == recent.getSessionType()) {
                        NimUIKit.startTeamSession(getActivity(), recent.getContactId());
                    } else if (SessionTypeEnum.P2P == recent.getSessionType()) {
                        NimUIKit.startP2PSession(getActivity(), recent.getContactId());
                    }
                }
            }

            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                if (attachment instanceof CustomAttachment) {
                    CustomAttachment customAttachment = (CustomAttachment) attachment;
                    if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_OPEN_ROOM_NOTI) {
                        return getString(R.string.ta_online_tip);
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
                        return getString(R.string.msg_gift_tip);
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_NOTICE) {
                        // The cast depends on the NOTICE header type always arriving on a
                        // NoticeAttachment. The PACKET branch depends on RedPacketAttachment in
                        // the same way.
                        return ((NoticeAttachment) attachment).getTitle();
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_PACKET) {
                        RedPacketAttachment redPacketAttachment = (RedPacketAttachment) attachment;
                        RedPacketInfoV2 redPacketInfo = redPacketAttachment.getRedPacketInfo();
                        if (redPacketInfo == null) {
                            return getString(R.string.msg_you_receive_red_package);
                        } else {
                            // For example, a packet named "P" gives the msg_you_receive text, then
                            // "P", then the msg_red_package text.
                            return getString(R.string.msg_you_receive) + redPacketInfo.getPacketName() + getString(R.string.msg_red_package);
                        }
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_LOTTERY) {
                        return getString(R.string.msg_you_get_lucky);
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MATCH_LIKE) {
                        // MATCH_LIKE gives a title only when getSecond is 2. A value of 1, or any
                        // other value, falls through to null.
                        if (1 == customAttachment.getSecond()) {
                           return null;
                        } else if (2 == customAttachment.getSecond()) {
                            return getString(R.string.matching_message_title);
                        }
                    }
                } else if(attachment instanceof AudioAttachment) {
                    return getString(R.string.msg_voice);
                }
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }
        });
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo accountInfo) {
        recentFragment.requestMessages(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the page visit and reloads both counts, so the fans and family entries are current
        // after every return to this screen.
        AnalyticsUtils.logEvent(context, "in_msg_page");
        loadFansInfo();
        loadFamilyMessages();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_recent_list;
    }

    @Override
    public void onInitListeners() {
    }

    @Override
    public void onInitViews() {

    }

    /**
     * Holds the "name" value from the fans response. It is used only to build
     * AppConfig.fansNoticeText in loadFansInfo.
     */
    private String familyName = "";

}
