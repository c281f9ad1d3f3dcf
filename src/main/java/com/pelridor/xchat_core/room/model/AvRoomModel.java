/*
 * Entering is a chain of asynchronous steps, each starting only when the previous one succeeds. It
 * fetches the owner's room, checks its password on the client, caches the owner (failure
 * tolerated), posts the room-in request, enters the IM chat room, then starts the voice engine.
 * Any failure stops the chain and reaches DataCallback.onFail, with the server's code or -1 for
 * transport errors. Leaving works the other way round: channel and chat room are left locally
 * first, then the server is told.
 */
package com.pelridor.xchat_core.room.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.utils.CoreRequest;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * Entering and leaving a voice room: the server is told, the room's chat room is entered or left
 * and the voice channel joined or left.
 */
public class AvRoomModel {

    /**
     * Both entering and leaving start from this map of the signed-in uid and ticket, then add
     * their own fields.
     */
    private static Map<String, String> userParams() {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        return params;
    }

    /** The room has a password, and none or another was given (enterRoom with a password). */
    public static final int WRONG_PASSWORD = -2;

    /** Fetches the room of the given owner and enters it; the room comes back on success. */
    public void enterRoom(long roomUid, final DataCallback<RoomInfo> callback) {
        // A null password passes the check only for the user's own room or a room without a
        // password; any other locked room fails with WRONG_PASSWORD.
        enterRoom(roomUid, null, callback);
    }

    /** The same; a room with a password (another's) only with that password, else WRONG_PASSWORD. */
    public void enterRoom(long roomUid, final String password, final DataCallback<RoomInfo> callback) {
        Map<String, String> params = userParams();
        // queryUid selects whose room is fetched.
        params.put("queryUid", String.valueOf(roomUid));
        RxNetClient.getInstance().get(ApiUrls.getRoomV2Url(), params, new RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                // A success without room data is treated as a failure, carrying the server's code
                // and message.
                if (!response.isSuccess() || response.getData() == null) {
                    callback.onFail(response.getCode(), response.getMessage());
                    return;
                }
                String roomPwd = response.getData().getRoomPwd();
                // Example: roomPwd "1234" with password "1234" continues; with null or "12" the
                // caller gets WRONG_PASSWORD and no room-in request is made. An empty roomPwd, or
                // the user's own room, skips the check.
                if (!TextUtils.isEmpty(roomPwd) && roomUid != CoreManager.getCore(IAccountCore.class).getCurrentUid() && !roomPwd.equals(password)) {
                    callback.onFail(WRONG_PASSWORD, null);
                    return;
                }
                // the room's screens read its owner from the users' cache (HomePartyFragment2's follow, the card): kept first
                CoreRequest.get(ApiUrls.getUserV3Url(), CoreRequest.params("queryUid", roomUid), new TypeToken<UserInfo>() {},
                        owner -> {
                            // Both the success and the error path go on to enter the room, so a
                            // failed owner lookup only leaves the cache unfilled.
                            CoreManager.getCore(IUserCore.class).updateCacheUserInfo(roomUid, owner);
                            enterRoom(response.getData(), password, callback);
                        }, (code, message) -> enterRoom(response.getData(), password, callback));
            }

            @Override
            public void onError(Exception e) {
                // Transport errors become code -1 with the exception's message.
                callback.onFail(-1, e.getMessage());
            }
        });
    }

    private void enterRoom(final RoomInfo roomInfo, final String password, final DataCallback<RoomInfo> callback) {
        Map<String, String> params = userParams();
        params.put("roomUid", String.valueOf(roomInfo.getUid()));
        // the server checks it too: a locked room is entered only with its password
        if (password != null) {
            params.put("roomPwd", password);
        }
        RxNetClient.getInstance().post(ApiUrls.getUserRoomInUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (!response.isSuccess()) {
                    callback.onFail(response.getCode(), response.getMessage());
                    return;
                }
                // The server's room is stored before the IM step; if the chat room cannot be
                // entered, release() is called on the data manager before the failure is reported.
                AvRoomDataManager.get().mServiceRoominfo = roomInfo;
                IMNetEaseManager.get().enterRoom(roomInfo, new DataCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData data) {
                        // The voice engine starts only after the chat room is entered, and the
                        // caller hears of success only after that start call returns.
                        RtcEngineManager.get().startRtcEngine(CoreManager.getCore(IAccountCore.class).getCurrentUid(), null, roomInfo);
                        callback.onSuccess(roomInfo);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        AvRoomDataManager.get().release();
                        callback.onFail(code, error);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                callback.onFail(-1, e.getMessage());
            }
        });
    }

    /** Leaves the current room: the server is told, then the chat room and the voice channel are left. */
    public void exitRoom(final DataCallback<String> callback) {
        // Only the current room can be left; without one the caller gets -1 and nothing else
        // happens.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            callback.onFail(-1, "not in a room");
            return;
        }
        Map<String, String> params = userParams();
        params.put("roomUid", String.valueOf(roomInfo.getUid()));
        // Channel and chat room are left before the server answers, so a failed room-out request
        // still leaves the user out locally; the callback then only reports the server's answer.
        RtcEngineManager.get().leaveChannel();
        IMNetEaseManager.get().exitRoom();
        RxNetClient.getInstance().post(ApiUrls.getUserRoomOutUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    // Success reports the uid of the room that was left, captured before leaving.
                    callback.onSuccess(String.valueOf(roomInfo.getUid()));
                } else {
                    callback.onFail(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onFail(-1, e.getMessage());
            }
        });
    }
}
