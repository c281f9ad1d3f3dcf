/*
 * Polls a keep-alive endpoint every 30 seconds on a background thread and turns each successful
 * reply into EventBus events for the rest of the app. A request goes out only while the account
 * core reports a positive uid, adding the current room's ids when room info is set. One static
 * instance is tracked: getHttpHeartbeat stops the previous one and returns a new, unstarted thread
 * that the caller must start(). stopThread clears it, and the loop ends after its current sleep.
 */
package com.pelridor.xchat_core.utils;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.im.custom.bean.KeepAliveVO;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;

import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserHttpHeartbeat extends Thread {

    /**
     * Volatile so a stop requested from another thread is seen by the polling loop on its next
     * check.
     */
    private volatile boolean isRun = true;
    public static final String TAG = "UserHttpHeartbeat";
    private static UserHttpHeartbeat httpHeartbeat;

    private UserHttpHeartbeat() {

    }

    /**
     * The replaced instance only has its flag cleared, not interrupted, so it can still be asleep
     * when the new thread starts.
     */
    public static UserHttpHeartbeat getHttpHeartbeat() {
        if (httpHeartbeat != null) {
            httpHeartbeat.stopHeartbeat();
        }
        httpHeartbeat = new UserHttpHeartbeat();
        return httpHeartbeat;
    }

    public static void stopThread() {
        if (httpHeartbeat != null) {
            httpHeartbeat.stopHeartbeat();
            httpHeartbeat = null;
        }
    }

    @Override
    public void run() {
        super.run();
        while (isRun) {
            try {
                long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                if (uid > 0) {
                    Map<String, String> params = RequestParams.getDefaultParams();
                    params.put("uid", uid + "");
                    // When no room info is held, the request carries only the uid, ticket and
                    // default params.
                    RoomInfo roomInfo = AvRoomDataManager.get().mServiceRoominfo;
                    if (roomInfo != null) {
                        params.put("roomUid", roomInfo.getUid() + "");
                        params.put("roomId", roomInfo.getRoomId() + "");
                    }
                    params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
                    RxNetClient.getInstance().sendRequest(ApiUrls.getKeepAliveUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<KeepAliveVO>>() {
                        @Override
                        public void onResponse(ServiceResult<KeepAliveVO> result) {
                            if (result.isSuccess()) {
                                //1.集合开关
                                if (1 == result.getData().getType() && result.getData().getRoomUid() > 0) {
                                    EventBus.getDefault().post(new Op.RoomMuster(result.getData().getRoomUid()));
                                }

                                //2.新消息推送
                                if (result.getData().getMsgList() != null && result.getData().getMsgList().size() > 0) {
                                    EventBus.getDefault().post(new Op.NewTaskNotice(result.getData().getMsgList()));
                                }

                                //3.动态消息推送
                                EventBus.getDefault().post(new Op.DynamicNotice(result.getData()));
                                EventBus.getDefault().post(new Op.DynamicChangeTime(true));

                                LogUtil.info(TAG, "发送心跳成功= " + TimeUtil.getDateTimeString(new Date().getTime(), "yyyy-MM-dd HH:mm:ss"));
                            } else {
                                LogUtil.error(TAG, result.getMessage());
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            LogUtil.error(TAG, e.getMessage());

                        }
                    });
                }
                // 1000 * 30 = 30000 ms, and this sleep also runs when no user is logged in, so
                // polling continues until stopped.
                Thread.sleep(1000 * 30);
            } catch (InterruptedException e) {

            }
        }
    }

    public void stopHeartbeat() {
        isRun = false;
    }

}
