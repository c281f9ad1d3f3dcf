/*
 * Delivers HomeRoom lists loaded by tag, or a failure signal with no details, matching the tag
 * pair in INewRoomView.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.home.HomeRoom;

import java.util.List;

public interface ITagRoomView extends BaseView{
    void reqRoomByTagDataSuccess(List<HomeRoom> list);
    void reqRoomByTagDataFail();
}
