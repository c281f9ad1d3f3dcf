/*
 * Reports loading HomeBroadcast lists and deleting a broadcast; only the delete failure carries an
 * error text, while the load failure carries nothing.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.home.HomeBroadcast;

import java.util.List;

public interface IBroadcastView extends BaseView{
    void reqBroadcastDataSuccess(List<HomeBroadcast> list);
    void reqBroadcastDataFail();
    void delBroadcastSuccess(int postion);
    void delBroadcastFail(String error);
}
