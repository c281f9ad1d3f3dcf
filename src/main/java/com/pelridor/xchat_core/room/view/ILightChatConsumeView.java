/*
 * Delivers a list of RoomConsumeInfo entries on success, or an error string when the request
 * fails.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.room.queue.bean.RoomConsumeInfo;

import java.util.List;

public interface ILightChatConsumeView extends BaseView {
    void onGetRoomConsumeListSuccess(List<RoomConsumeInfo> list);
    void onGetRoomConsumeListFail(String error);
}
