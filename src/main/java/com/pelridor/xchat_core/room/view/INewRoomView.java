/*
 * Reports three requests: HomeRoom lists, a FindInfo, and HomeRoom lists by tag; each has a
 * failure callback without error details.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.home.FindInfo;
import com.pelridor.xchat_core.home.HomeRoom;

import java.util.List;

public interface INewRoomView extends BaseView{
    void reqRoomDataSuccess(List<HomeRoom> list);
    void reqRoomDataFail();
    void reqFindInfoSuccess(FindInfo list);
    void reqRoomByTagDataSuccess(List<HomeRoom> list);
    void reqFindInfoFail();
    void reqRoomByTagDataFail();
}
