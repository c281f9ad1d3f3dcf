/*
 * Callbacks that report results to the voice room screen. Each method carries one outcome, a
 * success, a failure or loaded data, for the room's games (turntable, war drum, finger guessing,
 * question game, bottle, survivor), PK, mic seats, red packets, votes, members and dialogs. The
 * view decides how to show each one.
 */
package com.pelridor.xchat_core.room.view;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.bean.RoomConfig;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.home.SignGift;
import com.pelridor.xchat_core.im.custom.bean.RedPackageOpenBean;
import com.pelridor.xchat_core.im.custom.bean.VoteBean;
import com.pelridor.xchat_core.result.FingerGuess;
import com.pelridor.xchat_core.result.PkDetails;
import com.pelridor.xchat_core.result.QaGameInfo;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.result.TurntableCreateInfo;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.result.WarDrumCreateInfo;
import com.pelridor.xchat_core.result.WarDrumDetails;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.RoomPkData;

import android.util.SparseArray;

import com.pelridor.erban.libcommon.popup.PopupButton;

import java.util.List;

/**
 * The voice room's main screen, as HomePartyPresenter drives it.
 */
public interface IHomePartyView extends BaseView {
    void addTurntableSuccess(TurntableDetails turntableDetails);

    void addWardrumSuccess(WarDrumDetails warDrumDetails);

    void adminInitSuccess();

    void attentionLiveSuccess(int uid, int attentionStatus);

    void calculateSuccess();

    void changeLikeStyle(int code);

    void chatRoomReConnectView();

    void closeQaGameSuccess();

    void closeTurntableSuccess();

    void closeWarDrumSuccess();

    void dutyRocketBlastSuccess(List<SignGift> list);

    void getFingerGuessGiftSuccess(FingerGuess fingerGuess);

    void getFingerGuessNoJoin(List<ChatRoomMessage> msgList);

    void getFingerGuessState(int state);

    void getLuckBoxInfo(RoomConfig roomConfig);

    void getOnlineList(List<RoomOnlineMember> roomOnlineMembers);

    void getPkData(RoomPkData data);

    /**
     * Gets a raw fastjson JSONObject instead of a typed bean, so the screen must read the keys
     * itself.
     */
    void getRoomSchedule(com.alibaba.fastjson.JSONObject process);

    void getTurntableInit(TurntableCreateInfo info);

    void getWarDrumInit(WarDrumCreateInfo info);

    void hideDialog();

    void joinFingerGuessSuccess();

    /**
     * Gets only a message, while joinTurntableFail also gets a code, so only the turntable failure
     * lets the screen branch on the server code.
     */
    void joinPkFail(String message);

    void joinPkSuccess();

    void joinTurntableFail(int code, String message);

    void kickDownMicroPhoneSuccess();

    void likeQaGameSuccess();

    void nextQaGameSuccess();

    void opeRedPackageSuccess(RedPackageOpenBean bean, int id);

    void pkDetail(PkDetails pkDetails);

    void qaGameInfo(QaGameInfo qaGameInfo);

    void refreshGiftDialog();

    void seatSuccess(String message);

    void sendBroadcastSuccess();

    void sendFingerGuessSuccess();

    void sendImgComplate();

    /**
     * Gets both the code and the text, so the screen can act on the code as well as show the
     * message.
     */
    void showErrorMsg(int code, String message);

    /**
     * Gets the member, the room and the seat's mic info together, so the dialog does not have to
     * look them up again.
     */
    void showUserDialog(int position, ChatRoomMember roomMember, RoomInfo roomInfo, RoomMicInfo mRoomMicInfo);

    void showOwnerClickDialog(RoomMicInfo roomMicInfo, int position, long uid, boolean isOnMic);

    void startBottleGameSuccess();

    void startQaGameSuccess(QaGameInfo qaGameInfo1);

    /**
     * Gets a code and no message, so any text shown has to come from the screen.
     */
    void startSurvivorGameFail(int code);

    void startTurntableSuccess();

    void startWarDrumSuccess();

    void turntableDetail(TurntableDetails turntableDetail);

    void updateMicCharm(int micIndex);

    void updateRoomModel();

    void voteData(VoteBean voteBean);

    void warDrumDetail(WarDrumDetails warDrumDetails);

    /** The actions offered on a seat's avatar (owner and admins: kick, lock, manage ...). */
    SparseArray<PopupButton> getAvatarButtonItemList(int position, ChatRoomMember member, RoomInfo roomInfo);

    void initRoomView();

    void notifyRefresh();

    /**
     * Takes a List, but getAvatarButtonItemList returns a SparseArray keyed by int, so passing one
     * to the other needs a conversion.
     */
    void showMicAvatarClickDialog(List<PopupButton> buttons);

    void showMicAvatarUserInfoDialog(String uid);

    void showGiftDialog(ChatRoomMember roomMember);

    void resultLoadNormalMembers(List<ChatRoomMember> list);
}
