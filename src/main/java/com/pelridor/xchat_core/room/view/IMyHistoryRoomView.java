/*
 * Holds the same two history callbacks as IHomeHistoryView with identical signatures, but lacks
 * its buoy, gift and new-user callbacks and does not inherit from it.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;

import java.util.List;

public interface IMyHistoryRoomView extends BaseView {

    void loadHomeHistoryDataSuccess(RoomHistoryInfo mineHistory, List<RoomHistoryInfo> nearData,
                                    List<RoomHistoryInfo> follow, boolean needShowFollowTip);

    void loadHomeHistoryDataFail();
}
