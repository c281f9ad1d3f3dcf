/*
 * Callbacks that RoomCoreImpl invokes by passing these method names as strings to notifyClients,
 * so a name changed here must change there too. Most come in pairs: a success event carrying
 * parsed server data or values from the call, and a ...Fail event carrying the server message.
 */
package com.pelridor.xchat_core.room;

import com.pelridor.xchat_core.home.NewcomerSignGift;
import com.pelridor.xchat_core.room.bean.RoomDetail;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.UserStatusInfo;
import com.pelridor.xchat_core.room.queue.bean.RoomConsumeInfo;
import com.pelridor.xchat_core.user.bean.MyShopProfileBean;
import com.pelridor.xchat_core.user.bean.RoomBackground;
import com.pelridor.xchat_core.user.bean.RoomQiPao;
import com.pelridor.xchat_core.user.bean.UserTitle;
import com.pelridor.xchat_framework.coremanager.ICoreClient;
import java.util.List;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IRoomCoreClient extends ICoreClient {
    /**
     * Fired in place of onOpenRoomFail when openRoom gets code 1500 back.
     */
    void onAlreadyOpenedRoom();

    void onCloseRoomInfo();

    void onCloseRoomInfoFail(String errorStr);

    /**
     * RoomCoreImpl passes the open flag given to closeOrOpenRoomScreen here.
     */
    void onCloseRoomScreen(boolean close);

    void onDutyRoomBox(List<NewcomerSignGift> datas);

    void onDutyRoomBoxFail(String data);

    /**
     * type and index are the values of the request, passed back unchanged.
     */
    void onGetRoomConsumeList(List<RoomConsumeInfo> roomConsumeInfos, String type, String index);

    void onGetRoomConsumeListFail(String error);

    void onGetRoomDetail(RoomDetail roomDetail);

    void onGetRoomDetailFail(String error);

    /**
     * roomType comes from requestRoomInfo's argument; the failure event carries it as well.
     */
    void onGetRoomInfo(RoomInfo roomInfo, int roomType);

    void onGetRoomInfoFail(String error, int roomType);

    void onGetUserRoom(RoomInfo roomInfo);

    void onGetUserRoomFail(String error);

    void onGetUserStatus(UserStatusInfo userStatusInfo);

    void onGetUserStatusFail(String error);

    void onOpenRoom(RoomInfo roomInfo);

    void onOpenRoomFail(String error);

    /**
     * Receives the bgId given to buyRoomBgShop, not server data.
     */
    void onRoomBgBuy(int bgId);

    void onRoomBgBuyFail(String error);

    void onRoomBgList(List<RoomBackground> datas);

    void onRoomBgListFail(String error);

    void onRoomBgShopList(List<RoomBackground> list);

    void onRoomBgShopListFail(String error);

    void onRoomMyProfile(MyShopProfileBean dataBean);

    void onRoomMyProfileFail(String error);

    void onRoomUseBg(RoomBackground background);

    void onRoomUseBgFail(String error);

    void onRoomUseHeadwear();

    void onRoomUseHeadwearFail();

    void onRoomUseQiPao(RoomQiPao qiPao);

    void onRoomUseQiPaoFail(String error);

    void onRoomUseUserTitle(UserTitle userTitle);

    void onRoomUseUserTitleFail(String msg);

    void onRoomUserBg(MyShopProfileBean bean);

    void onRoomUserBgBuy(int id);

    void onRoomUserBgBuyFail(String error);

    /**
     * Also the event for getRoomUserBgList, which lists owned decorations.
     */
    void onRoomUserBgShopList(List<MyShopProfileBean> list);

    void onRoomUserBgShopListFail(String error);

    /**
     * Receives the bean passed to useUserSmallBg, its use flag already set from type.
     */
    void onRoomUserSmall(MyShopProfileBean shopSmallProfileBean);

    void onStopHeartbeat();
}
