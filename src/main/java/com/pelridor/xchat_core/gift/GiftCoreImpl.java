/*
 * Caches the server's gift list and sends gifts. The onLogin event triggers requestGiftInfos; each
 * successful fetch replaces giftListInfo, and the lookups scan that cache, returning empty results
 * or null until the first fetch lands. sendRoomGift, sendRoomMultiGift and sendPersonalGiftToNIM
 * post to the server first and only on success send a custom IM message to the room or chat
 * partner, then afterSend refetches wallet and gift list. Room sends and combos report failures
 * through onSendFailed, private gifts through the ChargeListener; sendLotteryMeg makes no request
 * and only posts a room message.
 */
package com.pelridor.xchat_core.gift;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.LotteryBoxAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.RoomStar;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.utils.CoreRequest;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.lang.ref.WeakReference;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts the server offers (fetched at sign-in) and sending them. A gift sent in a room is paid
 * on the server first; then the room hears of it through a gift message, and the wallet is fetched
 * again. When the gold does not cover it (code 10062) the user is asked to recharge.
 */
public class GiftCoreImpl extends BaseCoreManager implements IGiftCore {
    /** The server's answer when the sender's gold does not cover the gift. */
    public static final int NOT_ENOUGH_GOLD = 10062;

    /**
     * Null until the first successful fetch, then replaced whole by each later one; the shown code
     * never clears it.
     */
    private GiftListInfo giftListInfo;

    public GiftCoreImpl() {
        // Adds this instance to CoreManager as soon as it is built; onLogin below is a @CoreEvent
        // handler of this instance.
        CoreManager.addCore(this);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        requestGiftInfos();
    }

    // ---- the gift list ----

    @Override
    public void requestGiftInfos() {
        // With no failure handler, a failed fetch leaves the previous list, or null, in place.
        CoreRequest.get(ApiUrls.getGiftListV2Url(), CoreRequest.params(), new TypeToken<GiftListInfo>() {},
                info -> giftListInfo = info, null);
    }

    @Override
    public List<GiftInfo> getGiftInfosByType(int type) {
        // A fresh list on each call; empty when the list is not loaded yet or no gift has the
        // type.
        List<GiftInfo> gifts = new ArrayList<>();
        if (giftListInfo != null && giftListInfo.getGift() != null) {
            for (GiftInfo gift : giftListInfo.getGift()) {
                if (gift.getGiftType() == type) {
                    gifts.add(gift);
                }
            }
        }
        return gifts;
    }

    @Override
    public GiftInfo findGiftInfoById(int giftId) {
        // The first gift with the id wins; null comes back both before loading and for an unknown
        // id, so callers must check.
        if (giftListInfo != null && giftListInfo.getGift() != null) {
            for (GiftInfo gift : giftListInfo.getGift()) {
                if (gift.getGiftId() == giftId) {
                    return gift;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isShowMy() {
        // False until a list has loaded.
        return giftListInfo != null && giftListInfo.isShowGiftMy();
    }

    @Override
    public void requestRoomStar() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room the request sends roomUid 0; success is raised as
        // onRequestRoomStart, and a failure raises nothing.
        CoreRequest.get(ApiUrls.getGiftRankUrl(), CoreRequest.params("roomUid", roomInfo == null ? 0 : roomInfo.getUid()),
                new TypeToken<RoomStar>() {},
                roomStar -> notifyClients(IGiftCoreClient.class, "onRequestRoomStart", roomStar), null);
    }

    // ---- sending ----

    /** The user sees why the server refused the gift; without the gold for it, recharging is offered. */
    private void onSendFailed(int code, String message) {
        // A null or empty message shows no toast, but the recharge event still goes out for code
        // 10062.
        if (message != null && !message.isEmpty()) {
            ToastUtils.showText(message);
        }
        if (code == NOT_ENOUGH_GOLD) {
            notifyClients(ICommonClient.class, "onRecieveNeedRecharge");
        }
    }

    private void afterSend() {
        // The server has charged the sender, so the wallet is fetched again for the signed-in uid.
        CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAccountCore.class).getCurrentUid());
        requestGiftInfos(); // the counts of the bag's gifts (a gift sent from the bag leaves it)
    }

    @Override
    public void sendRoomGift(int giftId, int type, long targetUid, long roomUid, int giftNum, long goldPrice,
                             long comboId, long comboCount, long comboFrequencyCount, int continuityLevel) {
        CoreRequest.post(ApiUrls.getSendGiftV3Url(), CoreRequest.params("giftId", giftId, "type", type, "targetUid", targetUid,
                        "roomUid", roomUid, "giftNum", giftNum, "goldPrice", goldPrice, "comboId", comboId, "comboCount", comboCount,
                        "comboFrequencyCount", comboFrequencyCount, "continuityLevel", continuityLevel),
                new TypeToken<GiftReceiveInfo>() {},
                receiveInfo -> {
                    // The room message goes out only after the server accepts the payment, and
                    // carries the server's receipt rather than the local arguments.
                    GiftAttachment attachment = new GiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT,
                            CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_GIFT);
                    attachment.setGiftRecieveInfo(receiveInfo);
                    IMNetEaseManager.get().sendRoomCustomMessage(attachment);
                    afterSend();
                },
                (code, message) -> onSendFailed(code, message));
    }

    @Override
    public void sendRoomMultiGift(int giftId, int type, List<Long> targetUids, long roomUid, int giftNum, long goldPrice,
                                  long comboId, long comboCount, long comboFrequencyCount, int continuityLevel, int sendType) {
        // Joins the ids with commas and no spaces: [11, 12, 13] becomes "11,12,13"; an empty list
        // sends an empty string.
        StringBuilder uids = new StringBuilder();
        for (Long uid : targetUids) {
            uids.append(uids.length() == 0 ? "" : ",").append(uid);
        }
        CoreRequest.post(ApiUrls.getSendWholeMicroGiftUrl(), CoreRequest.params("giftId", giftId, "type", type, "targetUids", uids,
                        "roomUid", roomUid, "giftNum", giftNum, "goldPrice", goldPrice, "comboId", comboId, "comboCount", comboCount,
                        "comboFrequencyCount", comboFrequencyCount, "continuityLevel", continuityLevel, "sendType", sendType),
                new TypeToken<MultiGiftReceiveInfo>() {},
                receiveInfo -> {
                    MultiGiftAttachment attachment = new MultiGiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT,
                            CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT);
                    attachment.setMultiGiftRecieveInfo(receiveInfo);
                    IMNetEaseManager.get().sendRoomCustomMessage(attachment);
                    afterSend();
                },
                (code, message) -> onSendFailed(code, message));
    }

    /** Ends the user's combo of the gift when its window closes, with the count sent in it. */
    @Override
    public void endRoomGiftCombo(int giftId, int count) {
        // The answer's content is ignored; success only refreshes wallet and gifts, and failure
        // goes through the same toast and recharge path as a send.
        CoreRequest.post(ApiUrls.getDelayGiftSendUrl(), CoreRequest.params("giftId", giftId, "count", count), new TypeToken<Object>() {},
                data -> afterSend(), (code, message) -> onSendFailed(code, message));
    }

    /** Opens a combo of a continuous gift, on its first send. */
    @Override
    public void startRoomGiftCombo(int giftId) {
        // Same handling as endRoomGiftCombo: the answer body is unused.
        CoreRequest.post(ApiUrls.getContinuousGiftSendUrl(), CoreRequest.params("giftId", giftId), new TypeToken<Object>() {},
                data -> afterSend(), (code, message) -> onSendFailed(code, message));
    }

    /** A gift in a private chat: paid on the server, then sent to the receiver as an IM message. */
    @Override
    public void sendPersonalGiftToNIM(int giftId, final long targetUid, int type, int giftNum, long goldPrice,
                                      WeakReference<Container> container, final ChargeListener chargeListener) {
        // Unlike the room send, no roomUid is passed.
        CoreRequest.post(ApiUrls.getSendGiftV3Url(), CoreRequest.params("giftId", giftId, "type", type, "targetUid", targetUid,
                        "giftNum", giftNum, "goldPrice", goldPrice),
                new TypeToken<GiftReceiveInfo>() {},
                receiveInfo -> {
                    GiftAttachment attachment = new GiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT,
                            CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_GIFT);
                    attachment.setGiftRecieveInfo(receiveInfo);
                    // through the open chat, which shows it, else straight to the IM cloud
                    IMMessage message = MessageBuilder.createCustomMessage(String.valueOf(targetUid), SessionTypeEnum.P2P, attachment);
                    // The chat is held weakly, so a closed chat screen can be collected while the
                    // request is pending; a null reference counts the same as a collected chat.
                    Container chat = container == null ? null : container.get();
                    if (chat != null) {
                        chat.proxy.sendMessage(message);
                    } else {
                        NIMClient.getService(MsgService.class).sendMessage(message, false);
                    }
                    afterSend();
                },
                (code, message) -> {
                    // Here code 10062 goes to the listener instead of the recharge event and shows
                    // no toast; with no listener the message is toasted as for any other failure,
                    // and afterSend never runs on failure.
                    if (code == NOT_ENOUGH_GOLD && chargeListener != null) {
                        chargeListener.onNeedCharge();
                    } else if (message != null && !message.isEmpty()) {
                        ToastUtils.showText(message);
                    }
                });
    }

    /** Tells the room of a lottery prize worth telling (who won, the gift won and how many). */
    @Override
    public void sendLotteryMeg(GiftInfo giftInfo, int count) {
        // The same constant serves as both header type and sub type of the attachment.
        LotteryBoxAttachment attachment = new LotteryBoxAttachment(CustomAttachment.CUSTOM_MSG_LOTTERY_BOX,
                CustomAttachment.CUSTOM_MSG_LOTTERY_BOX);
        // The prize details travel as one JSON string inside the attachment, built with fastjson.
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("giftId", giftInfo.getGiftId());
        params.put("giftName", giftInfo.getGiftName());
        params.put("giftUrl", giftInfo.getGiftUrl());
        params.put("count", count);
        // The sender's nick comes from the cached login user info, not from the server.
        params.put("nick", CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getNick());
        attachment.setParams(params.toJSONString());
        IMNetEaseManager.get().sendRoomCustomMessage(attachment);
    }
}
