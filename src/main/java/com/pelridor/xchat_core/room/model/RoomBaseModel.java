/*
 * Wraps the NetEase chat room service and the app's HTTP client to read room members, queue
 * entries and room info, to change blacklist and manager status, and to seat a user on a mic slot.
 * Seating runs upMicroPhone, then checkUpMicMode, which asks the server through isUpMic, then
 * toUpMic, which checks the local slot, lock and recent-attempt state, then updateQueueEx, which
 * packs the signed-in user's profile into JSON, and finally updataQueueExBySdk, which writes it
 * into the room queue. These steps share state held by the AvRoomDataManager singleton, chiefly
 * mCurrentRoomInfo, the mic queue map and per-user up-mic records.
 */
package com.pelridor.xchat_core.room.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.net.exception.ErrorThrowable;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.R;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.bean.UpMicIngUser;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.UserConfigure;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomBaseModel extends BaseMvpModel {
    protected static final int ROOM_MEMBER_SIZE = 50;

    /**
     * Wraps the current room in a Single, or fails at once with ErrorThrowable "50012" when no
     * room is set.
     */
    private Single<RoomInfo> checkRoomInfoNull() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.just(roomInfo);
    }

    /**
     * First step of seating after upMicroPhone: picks the server check type, asks isUpMic, and
     * only on a successful server answer goes on to toUpMic. mCurrentRoomInfo and uId are
     * dereferenced without a null check, so a current room and a uid must be present.
     */
    private void checkUpMicMode(final int micPosition, final String uId, final String roomId, final boolean isInviteUpMic, final DataCallback<String> callBack,
                                final boolean isInviteSpeakerMic) {
        int type = 0;
        // type is 0 only for a non-invite by someone other than the room's owner uid; invites and
        // the owner get 1. Example: invite false, uId "123", room uid 456 gives 0; uId "456" gives
        // 1.
        if (!isInviteUpMic
                && !uId.equals(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()))) {
            type = 0;
        } else {
            type = 1;
        }
        isUpMic(uId, String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()), type,
                new RxNetClient.ResponseCallback<ServiceResult<Map<String, String>>>() {

                    @Override
                    public void onError(Exception e) {
                        // Network or parse errors are reported as code -1 with the generic
                        // check-network text, and nothing is seated.
                        callBack.onFail(-1, BasicConfig.INSTANCE.getAppContext().getString(R.string.operate_failed_check_net));
                    }

                    @Override
                    public void onResponse(ServiceResult<Map<String, String>> response) {
                        if (response.isSuccess()) {
                            toUpMic(micPosition, uId, roomId, isInviteUpMic, callBack, isInviteSpeakerMic);
                        } else {
                            // For server code 10291 the "gold" entry of the response data is
                            // stored as the member charge on mServiceRoominfo, when that object
                            // exists, before the server's code and message are passed on.
                            if (10291 == response.getCode() && null != AvRoomDataManager.get().mServiceRoominfo)
                                AvRoomDataManager.get().mServiceRoominfo.setMemberCharge(response.getData().get("gold"));
                            callBack.onFail(response.getCode(), response.getMessage());
                        }
                    }
                });
    }

    /**
     * The no-room check runs when the Single is built, not when it is subscribed; the SDK work
     * runs later on the io scheduler.
     */
    private Single<List<ChatRoomMember>> fetchRoomMembers(final MemberQueryType memberType, final long time, final int limit) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create(new SingleOnSubscribe<List<ChatRoomMember>>() {
            @Override
            public void subscribe(final SingleEmitter<List<ChatRoomMember>> emitter) throws Exception {
                // Limits above 200 switch to paging through every member in steps of 200, so the
                // caller's limit is no longer a cap; smaller limits make one request with that
                // limit.
                if (limit > 200) {
                    List<ChatRoomMember> allRoomMembers = getAllRoomMember(new ArrayList<ChatRoomMember>(), String.valueOf(roomInfo.getRoomId()), time, memberType);
                    // If the subscriber disposed while paging ran, the gathered list is dropped
                    // rather than emitted.
                    if (emitter.isDisposed()) {
                        return;
                    }
                    emitter.onSuccess(allRoomMembers);
                } else {
                    RequestResult<List<ChatRoomMember>> result = NIMClient.syncRequest(NIMClient.getService(ChatRoomService.class).fetchRoomMembers(String.valueOf(roomInfo.getRoomId()), memberType, time, limit));
                    executeNIMClient(result, emitter);
                }
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * Recursive pager: each call fetches 200 members from the given time anchor and appends them
     * to the shared list. A full page of 200 triggers another call, anchored on the 200th member's
     * update time for NORMAL queries and its enter time for the other query types. A short page
     * ends the recursion. A result code other than 200 ends it too, returning what was gathered so
     * far with no error. Example: 450 members gives pages of 200, 200 and 50, three requests and a
     * list of 450.
     */
    private List<ChatRoomMember> getAllRoomMember(List<ChatRoomMember> chatRoomMemberList_all, String roomID, long time, MemberQueryType memberType) {
        RequestResult<List<ChatRoomMember>> result = NIMClient.syncRequest(NIMClient.getService(ChatRoomService.class).fetchRoomMembers(String.valueOf(roomID), memberType, time, 200));
        if (result.code == 200) {
            chatRoomMemberList_all.addAll(result.data);
            if (result.data.size() == 200) {
                if (MemberQueryType.NORMAL == memberType) {
                    return getAllRoomMember(chatRoomMemberList_all, roomID, result.data.get(199).getUpdateTime(), memberType);
                } else {
                    return getAllRoomMember(chatRoomMemberList_all, roomID, result.data.get(199).getEnterTime(), memberType);

                }
            }
        }
        return chatRoomMemberList_all;
    }

    private void toUpMic(int micPosition, String uId, String roomId, boolean isInviteUpMic, DataCallback<String> callBack,
                         boolean isInviteSpeakerMic) {
        // Until the mic queue has been loaded, the call returns silently and the callback is never
        // invoked.
        if (!AvRoomDataManager.get().roomQueueInfoInit)
            return;

        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        // A position missing from the queue map is treated as a free slot through a placeholder
        // with no member.
        if (roomQueueInfo == null) {
            roomQueueInfo = new RoomQueueInfo(new RoomMicInfo(micPosition, 0, 0), null);
        }

        // uId must parse as an int; the up-mic records are keyed by that int, matching the (int)
        // cast in updataQueueExBySdk.
        UpMicIngUser upMicIngUser = AvRoomDataManager.get().getUserUpMicTime(Integer.parseInt(uId));
        long currentTimer = System.currentTimeMillis();
        if (upMicIngUser != null) {
            // An attempt recorded under 5000 ms ago blocks this one with a toast and no callback.
            // An older record is removed and its position is taken down first, with no callback.
            // Example: an attempt 3 s ago is rejected; one 6 s ago is cleared.
            if (currentTimer - upMicIngUser.getUpTime() < 5000) {
                ToastUtils.showText(BasicConfig.INSTANCE.getAppContext().getString(R.string.user_up_mic_error));
                return;
            } else {
                AvRoomDataManager.get().removeUserUpMicState(Integer.parseInt(uId));
                downMicroPhone(upMicIngUser.getPostion(), null);
            }
        }
        Log.i("toUpMic", "[ui]TransExec:" + upMicIngUser);


        final RoomQueueInfo finalRoomQueueInfo = roomQueueInfo;
        ChatRoomMember targetQueueMember = finalRoomQueueInfo.mChatRoomMember;
        RoomMicInfo mRoomMicInfo = finalRoomQueueInfo.mRoomMicInfo;
        final UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (mRoomMicInfo != null) {
            //如果麦位是锁住的 而且操作的人不是房主 不是房管
            if (mRoomMicInfo.isMicLock() && !AvRoomDataManager.get().isRoomAdmin(Long.parseLong(uId)) && !AvRoomDataManager.get().isRoomOwner() && !isInviteUpMic) {
                return;
            }
            // Only an empty slot proceeds; an occupied slot returns without a callback. The queue
            // entry is built from the cached signed-in user, not from uId.
            if (targetQueueMember == null && userInfo != null) {
                // A user already seated elsewhere is first taken down from that position, and the
                // write is only made after that succeeds, with upMicType 1; otherwise it is
                // written at once with upMicType 0.
                if (AvRoomDataManager.get().isOnMic(userInfo.getUid())) {
                    downMicroPhone(AvRoomDataManager.get().getMicPosition(userInfo.getUid()), new DataCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            updateQueueEx(micPosition, roomId, callBack, userInfo, 1);
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // Any down-mic failure code, 404 included, is reported as -1 with the
                            // down-mic failure text.
                            if (code == 404) {
                                if (callBack != null) {
                                    callBack.onFail(-1, BasicConfig.INSTANCE.getAppContext().getString(R.string.room_down_mic_fail));
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onFail(-1, BasicConfig.INSTANCE.getAppContext().getString(R.string.room_down_mic_fail));
                                }
                            }
                        }
                    });
                } else {
                    updateQueueEx(micPosition, roomId, callBack, userInfo, 0);
                }
            }
        }
    }

    /**
     * 下麦
     *
     * @param micPosition 麦位
     * @param callBack    回调
     */
    public void downMicroPhone(int micPosition, DataCallback<String> callBack) {
        IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, callBack);
    }

    /**
     * 邀请上麦
     *
     * @param uid         被邀请上麦的用户
     * @param micPosition 麦位
     */
    public Single<ChatRoomMessage> inviteMicroPhone(long uid, int micPosition) {
        return IMNetEaseManager.get().inviteMicroPhoneBySdk(uid, micPosition);
    }

    /**
     * 用户是否在麦上
     *
     * @param type 1 邀请上麦或操作自己房间，0 其他
     */
    public void isUpMic(String uid, String roomUid, int type, RxNetClient.ResponseCallback<ServiceResult<Map<String, String>>> callback) {
        // Posts uid, roomUid, the login ticket and type as strings to the mic check endpoint; the
        // answer arrives only through callback.
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", uid);
        params.put("roomUid", roomUid);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("type", type + "");
        RxNetClient.getInstance().post(ApiUrls.getMicIsUpUrl(), params, callback);
    }

    /**
     * 把成员加入或者移除黑名单
     *
     * @param roomID   房间id
     * @param account  用户id
     * @param callBack 回调
     */
    public void markBlackList(long roomID, String account, boolean mark, DataCallback<ChatRoomMember> callBack) {
        IMNetEaseManager.get().markBlackListBySdk(String.valueOf(roomID), account, mark, callBack);
    }

    public void markManagerList(long roomID, String account, int tag, DataCallback<ChatRoomMember> chatRoomMemberDataCallback) {
        IMNetEaseManager.get().setManagerByService(String.valueOf(roomID), account, tag, chatRoomMemberDataCallback);
    }


    /**
     * 把成员加入或者移除黑名单
     *
     * @param account 用户id
     */
    public Single<ChatRoomMember> markMemmberBlack(final String account, final boolean mark) {
        // Fails with "50012" when no room is set; otherwise, on subscription, it runs
        // markChatRoomBlackList synchronously on the io scheduler, passing mark as the SDK's add
        // or remove flag.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create(new SingleOnSubscribe<ChatRoomMember>() {
            @Override
            public void subscribe(final SingleEmitter<ChatRoomMember> emitter) throws Exception {
                RequestResult<ChatRoomMember> result = NIMClient.syncRequest(NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(mark, new MemberOption(String.valueOf(roomInfo.getRoomId()), account)));
                executeNIMClient(result, emitter);
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * 查询黑名单
     */
    public Single<List<ChatRoomMember>> queryBlackList(int limit) {
        // Loads NORMAL members through queryNormalList, which pages through all of them when limit
        // is above 200, and keeps only those flagged as blacklisted.
        return queryNormalList(limit).map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {
            @Override
            public List<ChatRoomMember> apply(List<ChatRoomMember> members) throws Exception {
                // an empty list, not null, when nobody is on it: RxJava's map may not hand on null
                List<ChatRoomMember> blackList = new ArrayList<>();
                if (!ListUtil.isEmpty(members)) {
                    for (ChatRoomMember member : members) {
                        if (member.isInBlackList()) {
                            blackList.add(member);
                        }
                    }
                }
                return blackList;
            }
        });
    }

    /**
     * 获取访客列表
     */
    public Single<List<ChatRoomMember>> queryGuestList(int limit, long time) {
        // time is the anchor for the guest query; 0 is passed for the first page by
        // RoomInviteModel.
        return fetchRoomMembers(MemberQueryType.GUEST, time, limit);
    }

    /**
     * 获取在线普通成员
     *
     * @param limit 条数
     */
    public Single<List<ChatRoomMember>> queryNormalList(int limit) {
        return fetchRoomMembers(MemberQueryType.NORMAL, 0, limit);
    }

    /**
     * 获取在线所有成员
     *
     * @param limit 条数
     */
    public Single<List<ChatRoomMember>> queryOnlineList(int limit) {
        return fetchRoomMembers(MemberQueryType.ONLINE_NORMAL, 0, limit);
    }

    /**
     * 获取房间麦位信息
     *
     * @param roomId 房间id
     */
    public Observable<List<Entry<String, String>>> queryRoomMicInfo(final String roomId) {
        // Each subscription runs one synchronous fetchQueue request. Both subscribe and observe
        // are on the io scheduler, so UI callers must switch threads themselves.
        return Observable.create(new ObservableOnSubscribe<List<Entry<String, String>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Entry<String, String>>> e) throws Exception {
                RequestResult<List<Entry<String, String>>> requestResult = NIMClient.syncRequest(NIMClient.getService(ChatRoomService.class).fetchQueue(roomId));
                executeNIMClient(requestResult, e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * 获取房间人数
     *
     * @param roomId 房间id
     */
    public Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(final long roomId) {
        // Each subscription issues one fetchRoomInfo request on the io scheduler; repeated counts
        // need repeated subscriptions.
        return Observable.create(new ObservableOnSubscribe<ChatRoomInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChatRoomInfo> e) throws Exception {
                RequestResult<ChatRoomInfo> requestResult = NIMClient.syncRequest(NIMClient.getService(ChatRoomService.class).fetchRoomInfo(String.valueOf(roomId)));
                executeNIMClient(requestResult, e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    public void upMicroPhone(final int micPosition, String uId, final String roomId, final boolean isInviteUpMic, final DataCallback<String> callBack) {
        // Defaults isInviteSpeakerMic to false.
        upMicroPhone(micPosition, uId, roomId, isInviteUpMic, callBack, false);
    }

    /**
     * 修改队列
     *
     * @param micPosition 麦位
     * @param roomId      房间id
     * @param callBack    回调
     * @param extJson     扩展信息
     */
    public void updataQueueExBySdk(int micPosition, String roomId, final DataCallback<String> callBack, String extJson, long uid) {
        // Defaults needUpdate to true for the SDK queue write.
        updataQueueExBySdk(micPosition, roomId, callBack, extJson, true, uid);
    }

    public void updateQueueEx(final int micPosition, String roomId, final DataCallback<String> callBack, UserInfo userInfo, int type) {
        // time -1 keeps the time, experLevel and erbanNo fields out of the ext JSON.
        updateQueueEx(micPosition, roomId, callBack, userInfo, -1, type);
    }

    public void upMicroPhone(final int micPosition, String uId, final String roomId, final boolean isInviteUpMic, final DataCallback<String> callBack,
                             final boolean isInviteSpeakerMic) {
        checkUpMicMode(micPosition, uId, roomId, isInviteUpMic, callBack, isInviteSpeakerMic);
    }

    public void updataQueueExBySdk(final int micPosition, String roomId, final DataCallback<String> callBack, String extJson, boolean needUpdate, final long uid) {
        LogUtils.debug("micInListLogDpdataQueue", "getRoomUid:" + roomId + "   key:" + micPosition);
        // The attempt is recorded with the current time before the SDK call, so toUpMic's 5000 ms
        // guard sees it at once. The record is removed on failure or exception but kept on
        // success. The long uid is cast to int as the record key.
        UpMicIngUser upMicIngUser = new UpMicIngUser();
        upMicIngUser.setUpTime(System.currentTimeMillis());
        upMicIngUser.setPostion(micPosition);
        AvRoomDataManager.get().addUserUpMicIng((int) uid, upMicIngUser);

        Log.i("toUpMic", "[ui]TransExec: add" + upMicIngUser);
        // The queue key is the mic position as a string, and the value is the ext JSON.
        NIMClient.getService(ChatRoomService.class).updateQueueEx(roomId, String.valueOf(micPosition), extJson, needUpdate).setCallback(new RequestCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess("上麦成功");
                }
                APPLog.d("micInListLogDpdataQueue", "1");
            }

            @Override
            public void onFailed(int i) {
                AvRoomDataManager.get().removeUserUpMicState((int) uid);
                if (callBack != null) {
                    callBack.onFail(-1, "上麦失败");
                }
                APPLog.i("micInListLogDpdataQueue onFailed", " code " + i);
            }

            @Override
            public void onException(Throwable throwable) {
                AvRoomDataManager.get().removeUserUpMicState((int) uid);
                if (callBack != null) {
                    callBack.onFail(-1, "上麦异常");
                }

                APPLog.d("micInListLogDpdataQueue", "3");
            }
        });
    }

    /**
     * Builds the queue value from the given user's profile. The time, experLevel and erbanNo
     * fields appear only when time > 0. URL fields appear only when non-empty, and the title
     * fields only when a user title exists. userInfo must not be null.
     */
    public void updateQueueEx(final int micPosition, final String roomId, final DataCallback<String> callBack, final UserInfo userInfo, int time, int type) {
        JSONObject ext = new JSONObject();
        if (time > 0) {
            ext.put("time", String.valueOf(System.currentTimeMillis()));
            ext.put("experLevel", "" + userInfo.getExperLevel());
            ext.put("erbanNo", "" + userInfo.getErbanNo());
        }
        if (!TextUtils.isEmpty(userInfo.getHeadwearUrl())) {
            ext.put("headwearUrl", userInfo.getHeadwearUrl());
        }
        if (!TextUtils.isEmpty(userInfo.getVgg())) {
            ext.put("headwearVGGUrl", userInfo.getVgg());
        }
        if (null != userInfo.getUserTitle() && !TextUtils.isEmpty(userInfo.getUserTitle().getShowUrl())) {
            ext.put("titleUrl", userInfo.getUserTitle().getShowUrl());
            ext.put("titleUrlAll", userInfo.getUserTitle().getShowAllUrl());
        }
        if (null != userInfo.getUserTitle() && !TextUtils.isEmpty(userInfo.getUserTitle().getShowSvgaUrl())) {
            ext.put("titleVGGUrl", userInfo.getUserTitle().getShowSvgaUrl());
            ext.put("titleVGGUrlAll", userInfo.getUserTitle().getShowAllSvgaUrl());
        }
        if (!TextUtils.isEmpty(userInfo.getRoomMicHat())) {
            ext.put("roomMicHatUrl", userInfo.getRoomMicHat());
        }
        ext.put("vipGrade", String.valueOf(userInfo.getVipGrade()));
        ext.put("svipGrade", String.valueOf(userInfo.getSvipGrade()));
        UserConfigure userConfigure = CoreManager.getCore(VersionsCore.class).getClientConfigure();
        // roomInvisible is a boolean, true only when a client configure exists and its room hide
        // flag is 1.
        ext.put("roomInvisible", userConfigure != null && userConfigure.getRoomHide() == 1);
        ext.put("newExpLevel", String.valueOf(userInfo.getNewExpLevel()));
        ext.put("charmLevel", String.valueOf(userInfo.getCharmLevel()));

        ext.put("uid", String.valueOf(userInfo.getUid()));
        // Double quotes are stripped from the nick; getNick must not return null.
        ext.put("nick", userInfo.getNick().replaceAll("\"", ""));
        ext.put("avatar", userInfo.getAvatar());
        ext.put("gender", userInfo.getGender());
        ext.put("upMicType", type);
        // The user's uid also serves as the up-mic record key in updataQueueExBySdk.
        updataQueueExBySdk(micPosition, roomId, callBack, ext.toJSONString(), userInfo.getUid());
    }
}
