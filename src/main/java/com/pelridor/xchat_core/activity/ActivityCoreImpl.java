/*
 * Turns incoming personal IM messages into lottery notifications. The constructor registers this
 * core with CoreManager so the annotated handler receives IIMMessageCoreClient events. For each
 * custom message whose attachment header is the lottery type, it first sends the lottery info to
 * activity clients and then tells common clients to refresh web views.
 */
package com.pelridor.xchat_core.activity;

import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.im.custom.bean.LotteryAttachment;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class ActivityCoreImpl extends BaseCoreManager implements IActivityCore {

    public ActivityCoreImpl() {
        CoreManager.addCore(this);
    }

    @CoreEvent(coreClientClass = IIMMessageCoreClient.class)
    public void onReceivePersonalMessages(List<IMMessage> messageList) {
        // A null or empty list produces no notifications.
        if (messageList != null && messageList.size() > 0) {
            for (IMMessage message : messageList) {
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    //自定义消息
                    if (((CustomAttachment) message.getAttachment()).getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_LOTTERY) {
                        notifyClients(IActivityCoreClient.class, IActivityCoreClient.METHOD_ON_RECEIVE_LOTTERY_ACTIVITY,
                                ((LotteryAttachment) message.getAttachment()).getLotteryInfo());
                        notifyClients(ICommonClient.class, "onRecieveNeedRefreshWebView");
                    }
                }
            }
        }
    }

    @Override
    public void requestLotteryActivity() {
    }
}
