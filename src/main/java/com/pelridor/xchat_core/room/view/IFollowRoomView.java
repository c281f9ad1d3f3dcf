/*
 * Delivers a page of RoomHistoryInfo entries together with the page number it belongs to, or a
 * bare failure signal.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;

import java.util.List;

public interface IFollowRoomView extends BaseView{
    void getFollowRoomListSuccess(int currentPage, List<RoomHistoryInfo> roomHistoryInfoList);
    void getFollowRoomListFail();
}
