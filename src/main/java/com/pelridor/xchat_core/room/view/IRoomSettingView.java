/*
 * Collects room-setting results: tag lists, mic status, member pay money, room info and type
 * updates, and buying a room password.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;

import java.util.List;

public interface IRoomSettingView extends BaseView {

    void onResultRequestTagAllFail(String error);

    void onResultRequestTagAllSuccess(List<TabInfo> tabInfos);

    void onResultRequestMicStatusSuccess(int status);

    void onResultRequestMicStatusFail(String error);

    void onResultRequestRoomMemberPayMoney(String payMoney);

    void updateRoomInfoFail(String error);

    /**
     * Overloaded with updateRoomInfoSuccess(Integer), so an implementer must handle both, and a
     * call passing a bare null literal is ambiguous and will not compile.
     */
    void updateRoomInfoSuccess(RoomInfo roomInfo);

    void updateRoomInfoSuccess(Integer screen);

    void updateRoomTypeSuccess(Integer type);

    void onBuyRoomPwdSuccess();

    void onBuyRoomPwdFail(int errorno, String errorStr);

}
