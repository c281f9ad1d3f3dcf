/*
 * Delivers one page of RoomHistoryInfo entries with its page number, or a failure signal with no
 * details.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;

import java.util.List;

public interface IMyFamilyRoomView extends BaseView{
    void getRoomListSuccess(int currentPage, List<RoomHistoryInfo> roomHistoryInfoList);
    void getRoomListFail();
}
