/*
 * Passes requests for the user's recent rooms to a RoomHistoryModel that each instance creates
 * once and keeps. The callback goes through unchanged.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.bean.RoomHistoryResultInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * The rooms the user was in lately.
 */
public class MyHistoryRoomModel {
    private final RoomHistoryModel historyModel = new RoomHistoryModel();

    public void reqRoomHistory(RxNetClient.ResponseCallback<ServiceResult<RoomHistoryResultInfo>> callback) {
        historyModel.reqRoomHistory(callback);
    }
}
