package com.pelridor.xchat_core.room.lotterybox;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.utils.CoreRequest;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

/**
 * The room's lottery box: a draw (type 1 one draw, 2 ten) is paid and drawn on the server, which
 * answers with the gifts won (gift id to count).
 */
public class LotteryBoxCoreImpl extends BaseCoreManager implements ILotteryBoxCore {

    @Override
    public void lotteryRequest(String type, RxNetClient.ResponseCallback<JsonWrapper> callback) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        RxNetClient.getInstance().post(ApiUrls.getLuckyBoxIntegralUrl(),
                CoreRequest.params("type", type, "roomUid", roomInfo == null ? 0 : roomInfo.getUid()), callback);
    }
}
