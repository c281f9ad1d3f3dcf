package com.pelridor.xchat_core.room.lotterybox;

import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.coremanager.ICoreManager;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

/**
 * The lottery box (pound the egg) of a room.
 */
public interface ILotteryBoxCore extends ICoreManager {

    void lotteryRequest(String type, RxNetClient.ResponseCallback<JsonWrapper> callback);
}
