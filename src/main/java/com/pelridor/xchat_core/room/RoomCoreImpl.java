/*
 * Each public method sends one CoreRequest, or for cpUpMic and addMessages one IMNetEaseManager
 * call, and turns a server answer into an IRoomCoreClient event by name. Calls tied to the room
 * the user is in read its uid through currentRoomUid, so they belong after a room is entered.
 * Success events carry parsed data or values captured from the call. Failure events carry the
 * server message, except that openRoom turns code 1500 into its own event and some calls pass no
 * error handler. useUserSmallBg, useMyProfileCard and useUserTitle change the passed object's use
 * flag before notifying.
 */
package com.pelridor.xchat_core.room;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.home.NewcomerSignGift;
import com.pelridor.xchat_core.im.custom.bean.RoomCPUpMicAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.bean.RoomDetail;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.UserStatusInfo;
import com.pelridor.xchat_core.room.queue.bean.RoomConsumeInfo;
import com.pelridor.xchat_core.user.bean.KeepsakeShow;
import com.pelridor.xchat_core.user.bean.MyShopProfileBean;
import com.pelridor.xchat_core.user.bean.RoomBackground;
import com.pelridor.xchat_core.user.bean.RoomQiPao;
import com.pelridor.xchat_core.user.bean.UserTitle;
import com.pelridor.xchat_core.utils.CoreRequest;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;

import java.util.List;

/**
 * Rooms on the server: a user's own room opened and closed, rooms fetched, and the decorations
 * bought and used. IRoomCoreClient listeners hear of each answer.
 */
public class RoomCoreImpl extends BaseCoreManager implements IRoomCore {
    /** The server's answer to opening a room the user already has open. */
    public static final int ROOM_ALREADY_OPENED = 1500;

    /**
     * Reads the room AvRoomDataManager holds now and falls back to 0 when there is none, so a room
     * request made outside a room goes out with roomUid 0 instead of failing here.
     */
    private static long currentRoomUid() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        return roomInfo == null ? 0 : roomInfo.getUid();
    }

    @Override
    public void openRoom(long uid, int type, String title, String roomDesc, String backPic, String rewardId) {
        // All five values go as named params, and the answer is parsed into a RoomInfo for
        // onOpenRoom.
        CoreRequest.post(ApiUrls.getOpenRoomUrl(), CoreRequest.params("type", type, "title", title, "roomDesc", roomDesc,
                        "backPic", backPic, "rewardId", rewardId), new TypeToken<RoomInfo>() {},
                roomInfo -> notifyClients(IRoomCoreClient.class, "onOpenRoom", roomInfo),
                (code, message) -> {
                    // Code 1500 gets its own event without the message, so listeners can tell an
                    // already open room from other failures, which reach onOpenRoomFail with the
                    // message.
                    if (code == ROOM_ALREADY_OPENED) {
                        notifyClients(IRoomCoreClient.class, "onAlreadyOpenedRoom");
                    } else {
                        notifyClients(IRoomCoreClient.class, "onOpenRoomFail", message);
                    }
                });
    }

    @Override
    public void closeRoomInfo(String uid) {
        // No params are sent; success sends onCloseRoomInfo with no data, and failure sends the
        // message.
        CoreRequest.post(ApiUrls.getCloseRoomUrl(), CoreRequest.params(), new TypeToken<Object>() {},
                data -> notifyClients(IRoomCoreClient.class, "onCloseRoomInfo"),
                (code, message) -> notifyClients(IRoomCoreClient.class, "onCloseRoomInfoFail", message));
    }

    @Override
    public void requestRoomInfo(long uid, final int roomType) {
        // roomType is not sent; it is only carried into whichever event fires, so listeners can
        // tell apart answers for different room types.
        CoreRequest.get(ApiUrls.getRoomV2Url(), CoreRequest.params("queryUid", uid), new TypeToken<RoomInfo>() {},
                roomInfo -> notifyClients(IRoomCoreClient.class, "onGetRoomInfo", roomInfo, roomType),
                (code, message) -> notifyClients(IRoomCoreClient.class, "onGetRoomInfoFail", message, roomType));
    }

    /** The room the user is in now (null when in none). */
    @Override
    public void getUserRoom(long uid) {
        // The parsed RoomInfo goes to listeners as it is, so onGetUserRoom must accept null.
        CoreRequest.get(ApiUrls.getUserRoomUrl(), CoreRequest.params("queryUid", uid), new TypeToken<RoomInfo>() {},
                roomInfo -> notifyClients(IRoomCoreClient.class, "onGetUserRoom", roomInfo),
                (code, message) -> notifyClients(IRoomCoreClient.class, "onGetUserRoomFail", message));
    }

    @Override
    public void getUserStatus(long uid) {
        // Same queryUid param as requestRoomInfo on a different URL, with the answer parsed into
        // UserStatusInfo.
        CoreRequest.get(ApiUrls.getQueryUserStatusUrl(), CoreRequest.params("queryUid", uid), new TypeToken<UserStatusInfo>() {},
                status -> notifyClients(IRoomCoreClient.class, "onGetUserStatus", status),
                (code, message) -> notifyClients(IRoomCoreClient.class, "onGetUserStatusFail", message));
    }

    @Override
    public void getRoomDetail() {
        // Takes its room from currentRoomUid, so it belongs after entering a room; otherwise
        // roomUid 0 is sent.
        CoreRequest.get(ApiUrls.getRoomDetailUrl(), CoreRequest.params("roomUid", currentRoomUid()), new TypeToken<RoomDetail>() {},
                detail -> notifyClients(IRoomCoreClient.class, "onGetRoomDetail", detail),
                (code, message) -> notifyClients(IRoomCoreClient.class, "onGetRoomDetailFail", message));
    }

    @Override
    public void dutyRoomBox(int id) {
        // Sends the box id with the current room's uid; the parsed gift list is passed to
        // listeners whole.
        CoreRequest.post(ApiUrls.getRoomBoxUrl(), CoreRequest.params("id", id, "roomUid", currentRoomUid()),
                new TypeToken<List<NewcomerSignGift>>() {},
                gifts -> notifyClients(IRoomCoreClient.class, "onDutyRoomBox", gifts),
                (code, message) -> notifyClients(IRoomCoreClient.class, "onDutyRoomBoxFail", message));
    }

    @Override
    public void getRoomConsumeList(long roomUid, final String type, final String index) {
        // index goes to the server as dataType, and both type and index come back unchanged in the
        // success event, so a listener can tell which request the list answers.
        CoreRequest.get(ApiUrls.getRoomContributionByTypeUrl(), CoreRequest.params("roomUid", roomUid, "type", type, "dataType", index),
                new TypeToken<List<RoomConsumeInfo>>() {},
                list -> notifyClients(IRoomCoreClient.class, "onGetRoomConsumeList", list, type, index),
                (code, message) -> notifyClients(IRoomCoreClient.class, "onGetRoomConsumeListFail", message));
    }

    @Override
    public void closeOrOpenRoomScreen(String roomId, final boolean open) {
        // open true sends screen=1 and false sends 0; the event carries the open flag from the
        // call, not server data, and a failure sends no event.
        CoreRequest.post(ApiUrls.getCloseScreenUrl(), CoreRequest.params("roomId", roomId, "roomUid", currentRoomUid(),
                        "screen", open ? 1 : 0), new TypeToken<Object>() {},
                data -> notifyClients(IRoomCoreClient.class, "onCloseRoomScreen", open), null);
    }

    @Override
    public void cpUpMic(String roomId, String uid, String targetAccount, String nick, String targetNick, String avatar,
                        String targetAvatar, KeepsakeShow keepsakeShow, int level) {
        // The caller's own uid, nick and avatar fill the my... fields and the partner's fill the
        // ta... fields, with targetAccount becoming taUid; the CP level and keepsake go along with
        // them.
        RoomCPUpMicAttachment attachment = new RoomCPUpMicAttachment(CustomAttachment.CUSTOM_MSG_ROOM_CP_UP_MIC,
                CustomAttachment.CUSTOM_MSG_ROOM_CP_UP_MIC);
        attachment.setMyUid(uid);
        attachment.setMyNick(nick);
        attachment.setMyAvatar(avatar);
        attachment.setTaUid(targetAccount);
        attachment.setTaNick(targetNick);
        attachment.setTaAvatar(targetAvatar);
        attachment.setKeepsakeShow(keepsakeShow);
        attachment.setCpLevel(level);
        // Sent as a room custom message through IMNetEaseManager rather than CoreRequest, so no
        // IRoomCoreClient event follows from this class.
        IMNetEaseManager.get().sendRoomCustomMessage(attachment);
    }

    @Override
    public void addMessages(ChatRoomMessage message) {
        // Delegates without checks; no server request is sent and no listener is told.
        IMNetEaseManager.get().addMessagesImmediately(message);
    }

    // ---- room backgrounds ----

    @Override
    public void getRoomBgList(long uid) {
        // Sends no params; getRoomBgShopList below uses the purchase-list URL with the same
        // RoomBackground list type but its own event names.
        CoreRequest.get(ApiUrls.getBgListUrl(), CoreRequest.params(), new TypeToken<List<RoomBackground>>() {},
                list -> notifyClients(IRoomCoreClient.class, "onRoomBgList", list),
                (code, message) -> notifyClients(IRoomCoreClient.class, "onRoomBgListFail", message));
    }

    @Override
    public void getRoomBgShopList(long uid) {
        CoreRequest.get(ApiUrls.getBgPurchaseListUrl(), CoreRequest.params(), new TypeToken<List<RoomBackground>>() {},
                list -> notifyClients(IRoomCoreClient.class, "onRoomBgShopList", list),
                (code, message) -> notifyClients(IRoomCoreClient.class, "onRoomBgShopListFail", message));
    }

    @Override
    public void buyRoomBgShop(long uid, final int bgId) {
        // The answer body is ignored; onRoomBgBuy gets the bgId from the call.
        CoreRequest.post(ApiUrls.getBgPurchaseUrl(), CoreRequest.params("bgId", bgId), new TypeToken<Object>() {},
                data -> notifyClients(IRoomCoreClient.class, "onRoomBgBuy", bgId),
                (code, message) -> notifyClients(IRoomCoreClient.class, "onRoomBgBuyFail", message));
    }

    @Override
    public void useRoomBg(long uid, long bgId) {
        // Unlike buying, using a background parses the answer into a RoomBackground and passes
        // that to onRoomUseBg.
        CoreRequest.post(ApiUrls.getBgUseUrl(), CoreRequest.params("bgId", bgId), new TypeToken<RoomBackground>() {},
                background -> notifyClients(IRoomCoreClient.class, "onRoomUseBg", background),
                (code, message) -> notifyClients(IRoomCoreClient.class, "onRoomUseBgFail", message));
    }

    // ---- the user's decorations ----

    @Override
    public void getRoomUserBgList(long uid) {
        // Owned decorations are reported through onRoomUserBgShopList and
        // onRoomUserBgShopListFail, the only list events the client interface has for them.
        CoreRequest.get(ApiUrls.getDecorationListUrl(), CoreRequest.params(), new TypeToken<List<MyShopProfileBean>>() {},
                list -> notifyClients(IRoomCoreClient.class, "onRoomUserBgShopList", list),
                (code, message) -> notifyClients(IRoomCoreClient.class, "onRoomUserBgShopListFail", message));
    }

    @Override
    public void buyRoomUserBgShop(long uid, final int id) {
        // The answer body is ignored; onRoomUserBgBuy gets the id from the call.
        CoreRequest.post(ApiUrls.getDecorationPurseUrl(), CoreRequest.params("id", id), new TypeToken<Object>() {},
                data -> notifyClients(IRoomCoreClient.class, "onRoomUserBgBuy", id),
                (code, message) -> notifyClients(IRoomCoreClient.class, "onRoomUserBgBuyFail", message));
    }

    @Override
    public void useUserBg(long uid, final MyShopProfileBean bean, int type) {
        // bean.getId() is read before sending, so bean must not be null; the bean goes to
        // onRoomUserBg as passed, and only success is reported.
        CoreRequest.post(ApiUrls.getDecorationUseUrl(), CoreRequest.params("id", bean.getId(), "type", type), new TypeToken<Object>() {},
                data -> notifyClients(IRoomCoreClient.class, "onRoomUserBg", bean), null);
    }

    @Override
    public void useUserSmallBg(long uid, final MyShopProfileBean bean, int type) {
        // Same shape as useUserBg on the shading URL, but on success the bean is changed before
        // listeners see it.
        CoreRequest.post(ApiUrls.getShadingUseUrl(), CoreRequest.params("id", bean.getId(), "type", type), new TypeToken<Object>() {},
                data -> {
                    // With type 1 the item becomes in use; any other type, such as 0, marks it not
                    // in use.
                    bean.setUse(type == 1); // the screens take the event's flag as the item's new state
                    notifyClients(IRoomCoreClient.class, "onRoomUserSmall", bean);
                }, null);
    }

    @Override
    public void useMyProfileCard(long uid, final MyShopProfileBean bean, int type) {
        // Same pattern on the info-back URL, and here failures reach listeners through
        // onRoomMyProfileFail.
        CoreRequest.post(ApiUrls.getInfoBackUseUrl(), CoreRequest.params("id", bean.getId(), "type", type), new TypeToken<Object>() {},
                data -> {
                    // Changed only after success, so a failed request leaves the bean as it was.
                    bean.setUse(type == 1);
                    notifyClients(IRoomCoreClient.class, "onRoomMyProfile", bean);
                },
                (code, message) -> notifyClients(IRoomCoreClient.class, "onRoomMyProfileFail", message));
    }

    @Override
    public void useRoomQiPao(long uid, final RoomQiPao qiPao, int type) {
        // The RoomQiPao is sent by its id and reaches onRoomUseQiPao unchanged; failures send the
        // message to onRoomUseQiPaoFail.
        CoreRequest.post(ApiUrls.getBubbleUseUrl(), CoreRequest.params("id", qiPao.getId(), "type", type), new TypeToken<Object>() {},
                data -> notifyClients(IRoomCoreClient.class, "onRoomUseQiPao", qiPao),
                (code, message) -> notifyClients(IRoomCoreClient.class, "onRoomUseQiPaoFail", message));
    }

    @Override
    public void useUserTitle(long uid, final UserTitle userTitle, int type) {
        // Sends the title's id with type to the use-title URL.
        CoreRequest.post(ApiUrls.getUseTitleUrl(), CoreRequest.params("id", userTitle.getId(), "type", type), new TypeToken<Object>() {},
                data -> {
                    // type 1 marks the title in use and any other value clears the flag; this runs
                    // only on success.
                    userTitle.setUse(type == 1);
                    notifyClients(IRoomCoreClient.class, "onRoomUseUserTitle", userTitle);
                },
                (code, message) -> notifyClients(IRoomCoreClient.class, "onRoomUseUserTitleFail", message));
    }
}
