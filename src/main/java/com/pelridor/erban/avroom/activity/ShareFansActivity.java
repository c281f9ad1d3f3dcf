/*
 * Lets the user pick entries from a friends list and send each one a P2P custom message: either a
 * card for the current room, or a family invite card after a server call creates the invitations.
 * onCreate reads share_type and wires a ShareFansAdapter into a BaseListFragment that loads the
 * friends list. It also hooks up the submit button and the adapter's per-row invite listener. Both
 * submit paths collect the selected uids not yet marked "1" in adapter.selfInfo, reset the
 * counters and send through sendShareMessage. Batch results go to onSendResult, which shows one
 * toast and finishes once every expected result has arrived, while single-row invites toast on
 * their own.
 */
package com.pelridor.erban.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.ShareFansAdapter;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.BaseListFragment;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.im.custom.bean.ShareFamilyInfoAttachment;
import com.pelridor.xchat_core.im.custom.bean.ShareFansAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.FamilyVO;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareFansActivity extends BaseActivity {

    private ShareFansAdapter adapter;
    private View submitButton;
    /**
     * Counters shared by both batch paths and onSendResult; the paths zero them before sending and
     * onSendResult zeroes them again once the batch is complete.
     */
    private int successCount = 0;
    private int failureCount = 0;
    /**
     * Number of results onSendResult waits for; the family path overwrites it with the number of
     * uids the server returned.
     */
    private int totalCount = 0;
    private RelativeLayout rootLayout;
    /**
     * 0 selects the friend share path in submit, any other value the family invite path; set from
     * the share_type extra in onCreate.
     */
    private int shareType = 0;

    private View moreSelectBackground;

    private void submit() {
        // Does nothing until onCreate has built the adapter.
        if (adapter == null) {
            return;
        }

        if (shareType == 0) {//好友
            shareToSelectedUsers();
        } else {//家族
            inviteFamilyMembers();
        }
    }

    private void shareToSelectedUsers() {
        List<JsonWrapper> data = adapter.getData();
        List<Long> uids = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            JsonWrapper item = data.get(i);
            // Rows whose uid is already marked 1 in adapter.selfInfo were sent earlier
            // (sendShareMessage sets the mark on success), so a second submit does not resend to
            // them; e.g. three selected rows with one already sent give totalCount 2.
            if (item.getBoolean("select") && adapter.selfInfo.getInt(item.getString("uid")) != 1) {
                uids.add(item.getLong("uid"));
            }
        }

        totalCount = uids.size();

        // With no targets nothing is sent and the activity stays open, because onSendResult is
        // only reached from send callbacks.
        if (totalCount == 0) {
            return;
        }

        failureCount = 0;
        successCount = 0;

        // Each message is sent with showToast false so its result goes to onSendResult; a null
        // message (no current room) is dropped by sendShareMessage without reporting.
        for (Long uid : uids) {
            IMMessage customMessageS = createUserShareMessage(uid);
            sendShareMessage(customMessageS, false);
        }


    }

    private void inviteFamilyMembers() {
        // The progress dialog is shown first, so every return before the request must dismiss it.
        getLoadingDialog().showProgressDialog(this, "");
        List<JsonWrapper> data = adapter.getData();
        List<Long> uids = new ArrayList<>();
        UserInfo cacheLoginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        FamilyVO familyVO = cacheLoginUserInfo.getFamilyVO();
        // Without a family on the cached login user there is nothing to invite into.
        if (familyVO == null) {
            getLoadingDialog().dismissDialog();
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            JsonWrapper item = data.get(i);
            if (item.getBoolean("select") && adapter.selfInfo.getInt(item.getString("uid")) != 1) {
                uids.add(item.getLong("uid"));
            }
        }

        totalCount = uids.size();

        if (totalCount == 0) {
            getLoadingDialog().dismissDialog();
            return;
        }

        failureCount = 0;
        successCount = 0;

        // Joins the uids with commas, e.g. [11, 22, 33] becomes "11,22,33", for the inviteUids
        // parameter.
        StringBuffer sbuffer = new StringBuffer("");
        for (int i = 0; i < uids.size(); i++) {
            if (i > 0) {
                sbuffer.append(",");
            }
            sbuffer.append(uids.get(i));
        }
        // RequestParams defaults plus the family id, the inviting user's uid, the comma list and
        // the account ticket.
        Map params = RequestParams.getDefaultParams();
        params.put("fid", "" + familyVO.getId());
        params.put("uid", "" + cacheLoginUserInfo.getUid());
        params.put("inviteUids", sbuffer.toString());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().request(ApiUrls.getInviteFamilyUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<Map<String, Long>>>() {
            @Override
            public void onError(Exception e) {
                getLoadingDialog().dismissDialog();
                showToastText(getString(R.string.send_success_error));
            }

            @Override
            public void onResponse(ServiceResult<Map<String, Long>> response) {
                // The response data maps uid strings to invite ids, and only uids present as keys
                // get a message. totalCount is set to that count before any send, so onSendResult
                // waits only for messages actually sent; e.g. 3 invited with 2 keys returned gives
                // totalCount 2.
                getLoadingDialog().dismissDialog();
                int sendCount = 0;
                for (Long uid : uids) {
                    if (response.getData().containsKey(uid + "")) {
                        sendCount++;
                    }
                }
                totalCount = sendCount;
                for (Long uid : uids) {
                    if (response.getData().containsKey(uid + "")) {
                        // The server-issued id goes into the message payload as familyInviteId.
                        long familyInviteId = response.getData().get(uid + "");
                        IMMessage customMessageS = createFamilyShareMessage(uid, familyInviteId);
                        sendShareMessage(customMessageS, false);
                    }
                }
            }
        });
    }

    private void onSubmitClick(View v) {
        submit();
    }

    /**
     * Builds a P2P custom message to uid that describes the current room. It returns null when no
     * room is current, and sendShareMessage ignores a null message.
     */
    protected IMMessage createUserShareMessage(long uid) {
        ShareFansAttachment attachment = new ShareFansAttachment(CustomAttachment.CUSTOM_MSG_SHARE_FANS, CustomAttachment.CUSTOM_MSG_SHARE_FANS);
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return null;
        }
        JsonWrapper expand18Params = new JsonWrapper();

        // Avatar fallback order: cached info for the room's uid, else the logged-in user's avatar,
        // else the logo path on ApiUrls.chatHost.
        String avatar = ApiUrls.chatHost+"/home/images/logo.png";
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(mCurrentRoomInfo.getUid());
        if (userInfo == null) {
            UserInfo myUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            if(myUserInfo!=null){
                avatar = myUserInfo.getAvatar();
            }
        } else {
            avatar = userInfo.getAvatar();
        }
        UserInfo cacheUserInfoByUid = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(mCurrentRoomInfo.getUid());
        // Appending "" turns a null title into the text "null" instead of throwing; titles longer
        // than 10 characters keep their first 10 plus "...", e.g. a 14-character title becomes 10
        // characters and "...".
        String fd = mCurrentRoomInfo.getTitle() + "";
        String descp = fd;
        if (fd.length() > 10) {
            descp = fd.substring(0, 10) + "...";
        }
        expand18Params.putString("title", descp);//分享标题
        expand18Params.putString("avatar", avatar);//分享图标
        expand18Params.putLong("uid", mCurrentRoomInfo.getUid());
        // The same avatar URL serves as both icon and background.
        expand18Params.putString("bg", avatar);//分享背景图
        // The same JSON is stored both as the attachment params and as the message content.
        attachment.setParams(expand18Params.toString());
        IMMessage message = MessageBuilder.createCustomMessage(uid + "", SessionTypeEnum.P2P, attachment);
        message.setContent(expand18Params.toString());
        return message;
    }

    /**
     * Builds a P2P custom message to uid that describes the logged-in user's family and carries
     * the server-issued invite id; returns null when the user has no family, and sendShareMessage
     * skips a null message.
     */
    protected IMMessage createFamilyShareMessage(final long uid, long familyInviteId) {
        ShareFamilyInfoAttachment attachment = new ShareFamilyInfoAttachment(CustomAttachment.CUSTOM_MSG_SHARE_FAMILY, CustomAttachment.CUSTOM_MSG_SHARE_FAMILY);

        UserInfo cacheLoginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        FamilyVO familyVO = cacheLoginUserInfo.getFamilyVO();
        if (familyVO == null) {
            return null;
        }
        JsonWrapper expandParams = new JsonWrapper();
        expandParams.putString("familyAvatar", familyVO.getAvatar());//分享图标
        expandParams.putLong("familyId", familyVO.getId());
        expandParams.putString("familyName", familyVO.getName());
        expandParams.putInt("familyPeople", familyVO.getPeople());
        expandParams.putString("familyNameplate", familyVO.getNameplate());
        // Grade level and member capacity are read from the family's grade object.
        expandParams.putInt("familyGradle", familyVO.getFamilyGradeVO().getLev());
        expandParams.putInt("familyMaxPeople", familyVO.getFamilyGradeVO().getNumberNum());
        expandParams.putLong("familyInviteId", familyInviteId);

        attachment.setParams(expandParams.toString());
        IMMessage message = MessageBuilder.createCustomMessage(uid + "", SessionTypeEnum.P2P, attachment);
        message.setContent(expandParams.toString());
        return message;
    }

    /**
     * A result of 0 counts as a failure and any other value as a success. When the number of
     * reports reaches totalCount, one toast is shown: the error text if anything failed (mixed or
     * all failed), the success text only if everything succeeded. The counters are then reset and
     * the activity finishes. E.g. totalCount 3 with results 1, 0, 1 gives failure 1 and success 2
     * after the third call, hence the error toast.
     */
    private void onSendResult(int result) {
        if (result == 0) {
            failureCount++;
        } else {
            successCount++;
        }
        if (failureCount + successCount >= totalCount) {
            if (failureCount > 0 && successCount > 0) {
                showToastText(getString(R.string.send_success_error));
            } else if (successCount > 0 && failureCount == 0) {
                showToastText(getString(R.string.send_success_msg));
            } else if (successCount == 0) {
                showToastText(getString(R.string.send_success_error));
            }
            failureCount = 0;
            successCount = 0;
            finish();
        }

    }

    /**
     * 发送消息
     */
    private void sendShareMessage(final IMMessage message, final boolean showToast) {
        if (message == null) {
            return;
        }
        // showToast true is the single-row path, where each result toasts by itself and bypasses
        // onSendResult; false is the batch path, counted by onSendResult.
        NIMClient.getService(MsgService.class).sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        if (showToast) {
                            showToastText(getString(R.string.send_success_msg));
                        } else {
                            onSendResult(1);
                        }
                        if (adapter != null) {
                            // Marks the recipient's session id as sent in adapter.selfInfo, which
                            // both submit paths read to skip users; only the single-row path
                            // redraws the list at once.
                            adapter.selfInfo.putString(message.getSessionId(), "1");
                            if (showToast) {
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (showToast) {
                            showToastText(getString(R.string.send_success_error));
                        } else {
                            onSendResult(0);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (showToast) {
                            showToastText(getString(R.string.send_success_error));
                        } else {
                            onSendResult(0);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * i becomes the share_type extra: 0 for room sharing to friends, any other value for family
     * invites.
     */
    public static void start(Activity activity, int i) {
        Intent intent = new Intent(activity, ShareFansActivity.class);
        intent.putExtra("share_type", i);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_fans);
        setupTitleBar();
        // A missing extra defaults to 0, the friend share path.
        shareType = getIntent().getIntExtra("share_type", 0);

        // The fragment loads the friend list with the current uid as parameter into the shared
        // adapter, which submit and hasSelectedItems later read.
        BaseListFragment fragment = new BaseListFragment();
        rootLayout = findViewById(R.id.rl);
        adapter = new ShareFansAdapter(new ArrayList<JsonWrapper>(), this);
        adapter.setSelectable(true);

        // A per-row invite sends a room share message to that one user right away, outside the
        // batch counters.
        adapter.listener = new ShareFansAdapter.OnInviteListener() {
            @Override
            public void onInvite(long uid) {
                shareToUser(uid);
            }
        };

        fragment.setEmptyText(getString(R.string.no_list_data));
        fragment.setUrl(ApiUrls.getFriendsUrl());
        fragment.setParams(JsonWrapper.parseParams("uid:" + CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        fragment.setListAdapter(adapter);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.fl_base_list, fragment);
        transaction.commit();

        submitButton = findViewById(R.id.bu_submit);

        submitButton.setOnClickListener(v -> onSubmitClick(v));
        moreSelectBackground = findViewById(R.id.ll_more_select_bg);
    }

    private void setupTitleBar() {
        setupTitleBar(getString(R.string.share_to));
    }

    /**
     * Enables submit only while some row has select true; needs submitButton, which onCreate sets.
     */
    public void updateSubmitButton() {
        submitButton.setEnabled(hasSelectedItems());
    }

    private boolean hasSelectedItems() {
        if (adapter == null) {
            return false;
        }
        List<JsonWrapper> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            JsonWrapper item = data.get(i);
            if (item.getBoolean("select")) {
                return true;
            }
        }
        return false;
    }

    private void shareToUser(long uid) {
        sendShareMessage(createUserShareMessage(uid), true);
    }
}
