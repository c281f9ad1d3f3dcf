/*
 * Every request is built the same way. roomParams supplies uid, ticket and, when a room is
 * current, its roomUid and roomId; per-call pairs are laid over them, later keys replacing earlier
 * ones. The map and the caller's callback then go to RxNetClient, and most callbacks get the raw
 * reply. Seat lock and mic changes go through seatStateCallback, which on success mirrors the new
 * state into the local seat and emits a RoomEvent before forwarding. sendGift adapts its reply to
 * a DataCallback. Methods that take uid, ticket, roomUid or roomId arguments send those instead of
 * the stored values.
 */
package com.pelridor.xchat_core.room.model;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.bean.RoomConfig;
import com.pelridor.xchat_core.bean.RoomMicCharm;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.home.RoomFaceVO;
import com.pelridor.xchat_core.home.SignGift;
import com.pelridor.xchat_core.im.custom.bean.CallTogetherDetail;
import com.pelridor.xchat_core.im.custom.bean.RedPackageOpenBean;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.result.FingerGuess;
import com.pelridor.xchat_core.result.MoraResult;
import com.pelridor.xchat_core.result.NoCloseMora;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.RoomPkData;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * The voice room's requests to the server, beside the seat handling of RoomBaseModel: seats
 * locked or muted, gifts, games, broadcasts, red packets and the room's configuration.
 */
public class HomePartyModel extends RoomBaseModel {

    /** uid, ticket and the current room's owner, which nearly every room request carries. */
    private static Map<String, String> roomParams() {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // Without a current room only uid and ticket go out; requests that also pass roomUid still
        // send it, but roomId stays absent.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            params.put("roomUid", String.valueOf(roomInfo.getUid()));
            params.put("roomId", String.valueOf(roomInfo.getRoomId()));
        }
        return params;
    }

    /**
     * Pairs are put after the defaults, so a pair such as roomUid replaces the current room's
     * value. A trailing key without a value is dropped: ("position", "2", "state") sends
     * position=2 only.
     */
    private static Map<String, String> roomParams(String... keysAndValues) {
        Map<String, String> params = roomParams();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    // ---- seats ----

    /** Sets a seat's lock (posState) or mic (micState) as the server agreed, and tells the screens. */
    private static RxNetClient.ResponseCallback<ServiceResult<String>> seatStateCallback(
            final int micPosition, final Integer posState, final Integer micState,
            final RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        return new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                // The seat is looked up when the reply arrives; if by then it has no entry or no
                // mic info, nothing local changes, but the caller still receives the reply.
                RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
                if (response != null && response.isSuccess() && info != null && info.mRoomMicInfo != null) {
                    // A null state was not part of this request. A lock change emits event 7 with
                    // the position and new state; a mic change emits event 1.
                    if (posState != null) {
                        info.mRoomMicInfo.setPosState(posState);
                        IMNetEaseManager.get().getChatRoomEventObservable()
                                .onNext(new RoomEvent().setEvent(7).setMicPosition(micPosition).setPosState(posState));
                    }
                    if (micState != null) {
                        info.mRoomMicInfo.setMicState(micState);
                        IMNetEaseManager.get().getChatRoomEventObservable()
                                .onNext(new RoomEvent().setEvent(1));
                    }
                }
                // Forwarded after the local update, successful or not, so the caller's handler
                // already sees the new seat state.
                callback.onResponse(response);
            }

            @Override
            public void onError(Exception e) {
                // Errors change nothing locally and go straight to the caller.
                callback.onError(e);
            }
        };
    }

    /**
     * State 1 goes out on the wire and is set locally as posState; the uid and ticket arguments
     * are put after the defaults and replace the signed-in ones.
     */
    public void lockMicroPhone(int micPosition, String uid, String ticket, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        Map<String, String> params = roomParams("position", String.valueOf(micPosition), "state", "1");
        params.put("uid", uid);
        params.put("ticket", ticket);
        RxNetClient.getInstance().post(ApiUrls.getPositionLockingUrl(), params, seatStateCallback(micPosition, 1, null, callback));
    }

    /**
     * Same request with state 0, mirrored locally as posState 0.
     */
    public void unLockMicroPhone(int micPosition, String uid, String ticket, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        Map<String, String> params = roomParams("position", String.valueOf(micPosition), "state", "0");
        params.put("uid", uid);
        params.put("ticket", ticket);
        RxNetClient.getInstance().post(ApiUrls.getPositionLockingUrl(), params, seatStateCallback(micPosition, 0, null, callback));
    }

    /**
     * Mic state 0 goes out on the lock-mic URL and becomes the seat's micState 0 on success;
     * roomUid overrides the current room's.
     */
    public void openMicroPhone(int micPosition, long roomUid, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        RxNetClient.getInstance().post(ApiUrls.getLockMicRoomUrl(),
                roomParams("roomUid", String.valueOf(roomUid), "position", String.valueOf(micPosition), "state", "0"),
                seatStateCallback(micPosition, null, 0, callback));
    }

    /**
     * Same as openMicroPhone, with state 1.
     */
    public void closeMicroPhone(int micPosition, long roomUid, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        RxNetClient.getInstance().post(ApiUrls.getLockMicRoomUrl(),
                roomParams("roomUid", String.valueOf(roomUid), "position", String.valueOf(micPosition), "state", "1"),
                seatStateCallback(micPosition, null, 1, callback));
    }

    /** Asks the server to take a user off a seat; the caller frees the seat once it agrees. */
    public void kickMicroPhone(int micPosition, String account, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        // The account string is sent unparsed as targetUid, and the callback is not wrapped, so no
        // local seat state changes here.
        RxNetClient.getInstance().post(ApiUrls.getKickMicUserUrl(),
                roomParams("position", String.valueOf(micPosition), "targetUid", account), callback);
    }

    /**
     * uids is sent as given; its format is not checked here.
     */
    public void getRoomMicCharm(String uids, RxNetClient.ResponseCallback<ServiceResult<List<RoomMicCharm>>> callback) {
        RxNetClient.getInstance().get(ApiUrls.getRoomMicCharmUrl(), roomParams("uids", uids), callback);
    }

    public void calculate(String roomUid, int type, RxNetClient.ResponseCallback<ServiceResult> callback) {
        // roomUid here replaces the current room's; type is forwarded as a number string.
        RxNetClient.getInstance().post(ApiUrls.getUpdateRoomMicCharmUrl(),
                roomParams("roomUid", roomUid, "type", String.valueOf(type)), callback);
    }

    public void clearCalculate(String roomUid, RxNetClient.ResponseCallback<ServiceResult> callback) {
        // Same roomUid override, with no other added field.
        RxNetClient.getInstance().post(ApiUrls.getEmptyRoomMicCharmUrl(), roomParams("roomUid", roomUid), callback);
    }

    // ---- gifts and red packets ----

    /** Sends a gift to one user (type 1) or to everyone on a seat (type 2). */
    public void sendGift(int type, long targetUid, List<Long> targetUids, int giftNum, long giftId, long count, long roomUid,
                         final DataCallback<Boolean> callback) {
        // Joins targetUids with commas, treating null as empty: [5, 9] gives "5,9", and an empty
        // list gives an empty string.
        StringBuilder uids = new StringBuilder();
        for (Long uid : targetUids == null ? java.util.Collections.<Long>emptyList() : targetUids) {
            uids.append(uids.length() == 0 ? "" : ",").append(uid);
        }
        // Both targetUid and targetUids are always sent, whichever type is used; the roomUid
        // argument replaces the current room's.
        Map<String, String> params = roomParams("type", String.valueOf(type), "targetUid", String.valueOf(targetUid),
                "targetUids", uids.toString(), "giftNum", String.valueOf(giftNum), "giftId", String.valueOf(giftId),
                "count", String.valueOf(count), "roomUid", String.valueOf(roomUid));
        // Type 2 selects the whole-seat URL; any other value uses the single-target one.
        RxNetClient.getInstance().post(type == 2 ? ApiUrls.getSendWholeMicroGiftUrl() : ApiUrls.getSendGiftV3Url(), params,
                new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                    @Override
                    public void onResponse(ServiceResult<String> response) {
                        // Success is reported as true; the reply's data is not passed on.
                        if (response.isSuccess()) {
                            callback.onSuccess(true);
                        } else {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Transport errors become -1 with the exception's message.
                        callback.onFail(-1, e.getMessage());
                    }
                });
    }

    public void openRedPackage(String redPacketId, String roomUid, String ticket, RxNetClient.ResponseCallback<ServiceResult<RedPackageOpenBean>> callback) {
        // The roomUid argument overrides the current room's, and the ticket argument replaces the
        // stored ticket.
        Map<String, String> params = roomParams("redPacketId", redPacketId, "roomUid", roomUid);
        params.put("ticket", ticket);
        RxNetClient.getInstance().post(ApiUrls.getRedPacketDrawUrl(), params, callback);
    }

    public void dutyRocketBlast(String roomUid, String ticket, RxNetClient.ResponseCallback<ServiceResult<List<SignGift>>> callback) {
        // Same pattern: the explicit roomUid and ticket replace the defaults.
        Map<String, String> params = roomParams("roomUid", roomUid);
        params.put("ticket", ticket);
        RxNetClient.getInstance().post(ApiUrls.getRocketBlastUrl(), params, callback);
    }

    // ---- broadcasts, faces and room data ----

    public void sendBroadcast(String roomUid, String content, RxNetClient.ResponseCallback<ServiceResult> callback) {
        // content goes out unchanged; no length or emptiness check is made here.
        RxNetClient.getInstance().post(ApiUrls.getBroadcastSendUrl(), roomParams("roomUid", roomUid, "content", content), callback);
    }

    public void getBroadcasePayMoney(RxNetClient.ResponseCallback<ServiceResult<JSONObject>> callback) {
        // Defaults only; without a current room the server sees just uid and ticket.
        RxNetClient.getInstance().get(ApiUrls.getBroadcastConfigUrl(), roomParams(), callback);
    }

    public void getFaceMove(String ticket, RxNetClient.ResponseCallback<ServiceResult<List<RoomFaceVO>>> callback) {
        // Only the ticket is overridden; the room comes from the current one.
        Map<String, String> params = roomParams();
        params.put("ticket", ticket);
        RxNetClient.getInstance().get(ApiUrls.getFaceMoveUrl(), params, callback);
    }

    public void getRoomConfig(RxNetClient.ResponseCallback<ServiceResult<RoomConfig>> callback) {
        // Like the two GETs below, this depends wholly on the current room in the defaults.
        RxNetClient.getInstance().get(ApiUrls.getAdditionalDataUrl(), roomParams(), callback);
    }

    public void getPkInformation(RxNetClient.ResponseCallback<ServiceResult<RoomPkData>> callback) {
        RxNetClient.getInstance().get(ApiUrls.getInitialInformationUrl(), roomParams(), callback);
    }

    public void getInRoomTime(RxNetClient.ResponseCallback<ServiceResult<JSONObject>> callback) {
        RxNetClient.getInstance().get(ApiUrls.getRoomScheduleUrl(), roomParams(), callback);
    }

    /** Likes the sender of a room message. */
    public void likeUser(ChatRoomMessage message, RxNetClient.ResponseCallback<ServiceResult<CallTogetherDetail>> callback) {
        // The message's sender account is the liked user, so message must not be null.
        RxNetClient.getInstance().post(ApiUrls.getExpandLikeUserUrl(), roomParams("likedUid", message.getFromAccount()), callback);
    }

    // ---- games ----

    public void buyRoomGame(String gameId, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        // gameId is the only added field; room and user come from the defaults.
        RxNetClient.getInstance().post(ApiUrls.getExpandGameUrl(), roomParams("gameId", gameId), callback);
    }

    public void changeRoomGame(String gameId, RxNetClient.ResponseCallback<String> callback) {
        // Unlike the other requests, the callback is typed String rather than ServiceResult.
        RxNetClient.getInstance().post(ApiUrls.getPatternUpByAdminUrl(), roomParams("gameId", gameId), callback);
    }

    public void changeGameMicBg(String micBg, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        // micBg is sent under the key backgroundId.
        RxNetClient.getInstance().post(ApiUrls.getExpandBgUrl(), roomParams("backgroundId", micBg), callback);
    }

    public void startBottleGame(RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        // This and the game requests below carry only the defaults, so they act on whatever room
        // is current when called.
        RxNetClient.getInstance().post(ApiUrls.getBottleGoUrl(), roomParams(), callback);
    }

    public void startSurviveGame(RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        RxNetClient.getInstance().post(ApiUrls.getSurviveGoUrl(), roomParams(), callback);
    }

    public void surviveNext(RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        RxNetClient.getInstance().post(ApiUrls.getSurviveNextUrl(), roomParams(), callback);
    }

    public void startMuster(RxNetClient.ResponseCallback<ServiceResult<CallTogetherDetail>> callback) {
        // Also defaults only; the reply is read as a CallTogetherDetail.
        RxNetClient.getInstance().post(ApiUrls.getCallTogetherUrl(), roomParams(), callback);
    }

    public void getTogetherDetail(RxNetClient.ResponseCallback<ServiceResult<CallTogetherDetail>> callback) {
        RxNetClient.getInstance().get(ApiUrls.getTogetherDetailUrl(), roomParams(), callback);
    }

    public void getFingerguessGift(RxNetClient.ResponseCallback<ServiceResult<FingerGuess>> callback) {
        RxNetClient.getInstance().get(ApiUrls.getFingerGuessGiftUrl(), roomParams(), callback);
    }

    public void sendFingerGuess(String choice, long giftId, int giftNum, long roomUid, RxNetClient.ResponseCallback<ServiceResult<Long>> callback) {
        // choice, gift id and count are forwarded as strings; roomUid overrides the current
        // room's.
        RxNetClient.getInstance().post(ApiUrls.getFingerGuessCreateUrl(), roomParams("choice", choice, "giftId", String.valueOf(giftId),
                "giftNum", String.valueOf(giftNum), "roomUid", String.valueOf(roomUid)), callback);
    }

    public void joinFingerGuess(long roomUid, String choice, String fingerGuessingId, RxNetClient.ResponseCallback<ServiceResult<MoraResult>> callback) {
        // Sends the choice together with fingerGuessingId; roomUid overrides the current room's.
        RxNetClient.getInstance().post(ApiUrls.getFingerGuessJoinUrl(), roomParams("roomUid", String.valueOf(roomUid), "choice", choice,
                "fingerGuessingId", fingerGuessingId), callback);
    }

    public void getFingerGuessList(long roomUid, RxNetClient.ResponseCallback<ServiceResult<List<NoCloseMora>>> callback) {
        // Fetches the list for the given roomUid, which overrides the current room's.
        RxNetClient.getInstance().get(ApiUrls.getFingerGuessNoJoinUrl(), roomParams("roomUid", String.valueOf(roomUid)), callback);
    }

    public void getFingerGuessState(long roomId, String fingerGuessingId, RxNetClient.ResponseCallback<ServiceResult<Integer>> callback) {
        // Here the roomId argument overrides the default roomId, not roomUid, which still comes
        // from the current room.
        RxNetClient.getInstance().get(ApiUrls.getFingerGuessIsEndUrl(), roomParams("roomId", String.valueOf(roomId),
                "fingerGuessingId", fingerGuessingId), callback);
    }
}
