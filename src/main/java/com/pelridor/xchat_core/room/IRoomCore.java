package com.pelridor.xchat_core.room;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.xchat_core.user.bean.KeepsakeShow;
import com.pelridor.xchat_core.user.bean.MyShopProfileBean;
import com.pelridor.xchat_core.user.bean.RoomQiPao;
import com.pelridor.xchat_core.user.bean.UserTitle;
import com.pelridor.xchat_framework.coremanager.ICoreManager;

/**
 * Rooms: opening, closing and fetching them, and the decorations bought for them. Results come to
 * IRoomCoreClient listeners.
 */
public interface IRoomCore extends ICoreManager {

    void openRoom(long uid, int type, String title, String roomDesc, String backPic, String rewardId);

    void closeRoomInfo(String uid);

    void requestRoomInfo(long uid, int roomType);

    void getUserRoom(long uid);

    void getUserStatus(long uid);

    void getRoomDetail();

    void dutyRoomBox(int id);

    void getRoomConsumeList(long roomUid, String type, String index);

    void closeOrOpenRoomScreen(String roomId, boolean open);

    /** Tells the room that a CP pair is on the seats together. */
    void cpUpMic(String roomId, String uid, String targetAccount, String nick, String targetNick, String avatar,
                 String targetAvatar, KeepsakeShow keepsakeShow, int level);

    /** Puts a message into the room's message list at once. */
    void addMessages(ChatRoomMessage message);

    void getRoomBgList(long uid);

    void getRoomBgShopList(long uid);

    void buyRoomBgShop(long uid, int bgId);

    void useRoomBg(long uid, long bgId);

    void getRoomUserBgList(long uid);

    void buyRoomUserBgShop(long uid, int id);

    void useUserBg(long uid, MyShopProfileBean bean, int type);

    void useUserSmallBg(long uid, MyShopProfileBean bean, int type);

    void useMyProfileCard(long uid, MyShopProfileBean bean, int type);

    void useRoomQiPao(long uid, RoomQiPao qiPao, int type);

    void useUserTitle(long uid, UserTitle userTitle, int type);
}
