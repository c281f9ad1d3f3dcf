/*
 * Sends the red-packet HTTP requests and turns their asynchronous answers into
 * IRedPacketCoreClient events. Each request method starts from RequestParams.getDefaultParams(),
 * adds the current uid or other fields where needed, and calls RxNetClient. The callback then
 * notifies listeners by method name: a success event carries getData() and an error event carries
 * a message string. The class keeps no state of its own. Because the constructor registers the
 * instance with CoreManager, onReceivePersonalMessages also receives incoming IM message batches
 * and re-broadcasts red-packet attachments.
 */
package com.pelridor.xchat_core.redpacket;

import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.im.custom.bean.RedPacketAttachment;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_core.result.ActionDialogResult;
import com.pelridor.xchat_core.result.RedDrawListInfoResult;
import com.pelridor.xchat_core.result.RedPacketResult;
import com.pelridor.xchat_core.result.WithdrawRedListResult;
import com.pelridor.xchat_core.result.WithdrawRedSucceedResult;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;

import java.util.List;
import java.util.Map;

public class RedPacketCoreImpl extends BaseCoreManager implements IRedPacketCore {

    /**
     * This registration routes IIMMessageCoreClient events to onReceivePersonalMessages; without
     * it no onReceiveNewPacket events are ever raised.
     */
    public RedPacketCoreImpl() {
        CoreManager.addClient(this);
    }

    @Override
    public void getActionDialog(int image) {

        Map<String, String> param = RequestParams.getDefaultParams();
        // The argument is sent as the "type" query value, e.g. 2 becomes type=2, and uid comes
        // from the account core at call time.
        param.put("type", String.valueOf(image));
        param.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        RxNetClient.getInstance().get(ApiUrls.getActivityQueryUrl(), param, new RxNetClient.ResponseCallback<ActionDialogResult>() {

            @Override
            public void onError(Exception e) {
                // Transport failures and server-reported failures share one error event; here the
                // String is the exception's message, and below it is the response message.
                notifyClients(IRedPacketCoreClient.class, "onGetActionDialogError", e.getMessage());
            }

            @Override
            public void onResponse(ActionDialogResult response) {
                // A null response raises neither event, so a listener waiting for one of the pair
                // hears nothing in that case.
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetActionDialog", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetActionDialogError", response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取红包提现历史
     */
    @Override
    public void getRedDrawList() {
        // This list request and getRedList send only the default parameters, with no uid added
        // here.
        Map<String, String> param = RequestParams.getDefaultParams();
        RxNetClient.getInstance().get(ApiUrls.getRedPacketDrawListUrl(), param, new RxNetClient.ResponseCallback<RedDrawListInfoResult>() {

            @Override
            public void onError(Exception e) {
                notifyClients(IRedPacketCoreClient.class, "onGetRedDrawListError", e.getMessage());
            }

            @Override
            public void onResponse(RedDrawListInfoResult response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedDrawList", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedDrawListError", response.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void getRedList() {
        Map<String, String> param = RequestParams.getDefaultParams();
        RxNetClient.getInstance().get(ApiUrls.getRedPacketListUrl(), param, new RxNetClient.ResponseCallback<WithdrawRedListResult>() {

            @Override
            public void onError(Exception e) {
                notifyClients(IRedPacketCoreClient.class, "onGetRedListError", e.getMessage());
            }

            @Override
            public void onResponse(WithdrawRedListResult response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedList", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedListError", response.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void getRedPacketInfo() {

        Map<String, String> param = RequestParams.getDefaultParams();
        // uid is read from IAccountCore when the request is built, so it reflects whichever
        // account is current at that moment.
        param.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        RxNetClient.getInstance().get(ApiUrls.getStatPacketUrl(), param, new RxNetClient.ResponseCallback<RedPacketResult>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IRedPacketCoreClient.class, "onGetRedInfoError", e.getMessage());
            }

            @Override
            public void onResponse(RedPacketResult response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedInfo", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedInfoError", response.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void getRedWithdraw(long packetLogId, int packetId) {

        // Claiming is a POST, unlike the other requests here, which use GET; it sends uid,
        // packetId and the account ticket.
        Map<String, String> param = RequestParams.getDefaultParams();
        param.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        param.put("packetId", String.valueOf(packetId));
        param.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().post(ApiUrls.getRedPacketWithdrawUrl(), param, new RxNetClient.ResponseCallback<WithdrawRedSucceedResult>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IRedPacketCoreClient.class, "onGetWithdrawError", e.getMessage());
            }

            @Override
            public void onResponse(WithdrawRedSucceedResult response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        // On success the listener receives getData() of WithdrawRedSucceedResult;
                        // the event names are onGetWithdraw and onGetWithdrawError, not named
                        // after the request method.
                        notifyClients(IRedPacketCoreClient.class, "onGetWithdraw", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetWithdrawError", response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Scans each incoming batch and raises one onReceiveNewPacket event per red-packet message, in
     * list order; e.g. a batch of one text message and two packet messages yields two events. A
     * null or empty list is ignored.
     */
    @CoreEvent(coreClientClass = IIMMessageCoreClient.class)
    public void onReceivePersonalMessages(List<IMMessage> netChatMsgList) {
        if (netChatMsgList != null && netChatMsgList.size() > 0) {
            for (IMMessage imMessage : netChatMsgList) {
                // Only custom-type messages are inspected, and for those the attachment is assumed
                // to be a CustomAttachment; a header equal to CUSTOM_MSG_HEADER_TYPE_PACKET is
                // then taken to mean the attachment is a RedPacketAttachment, whose
                // getRedPacketInfo() becomes the event argument.
                if (imMessage.getMsgType() == MsgTypeEnum.custom) {
                    // 11: red packet attachment
                    if (((CustomAttachment) imMessage.getAttachment()).getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_PACKET) {
                        notifyClients(IRedPacketCoreClient.class, "onReceiveNewPacket",
                                ((RedPacketAttachment) imMessage.getAttachment()).getRedPacketInfo());
                    }
                }
            }
        }
    }
}
