/*
 * Reports a first load returning one FindInfo and a further load returning HomeRoom lists; neither
 * failure callback carries error details.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.home.FindInfo;
import com.pelridor.xchat_core.home.HomeRoom;

import java.util.List;

public interface IFindView extends BaseView{
    void reqFindDataSuccess(FindInfo findInfo);
    void reqFindDataFail();
    void reqFindDataMoreSuccess(List<HomeRoom> list);
    void reqFindDataMoreFail();
}
