/*
 * Declares the gift core's contract: loading the server's gift list and looking gifts up by type
 * or id, room sends to one or several targets with combo counters, private-chat sends with a
 * charge callback, and the room star and lottery requests.
 */
package com.pelridor.xchat_core.gift;

import com.netease.nim.uikit.session.module.Container;
import com.pelridor.xchat_framework.coremanager.ICoreManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Gifts: the list the server offers, and sending them in a room or a private chat.
 */
public interface IGiftCore extends ICoreManager {

    void requestGiftInfos();

    List<GiftInfo> getGiftInfosByType(int type);

    GiftInfo findGiftInfoById(int giftId);

    /** Whether users may send gifts to themselves. */
    boolean isShowMy();

    void requestRoomStar();

    void sendRoomGift(int giftId, int type, long targetUid, long roomUid, int giftNum, long goldPrice,
                      long comboId, long comboCount, long comboFrequencyCount, int continuityLevel);

    /**
     * Takes the same values as sendRoomGift but a list of target uids in place of one, plus a
     * sendType like the one MultiGiftReceiveInfo stores.
     */
    void sendRoomMultiGift(int giftId, int type, List<Long> targetUids, long roomUid, int giftNum, long goldPrice,
                           long comboId, long comboCount, long comboFrequencyCount, int continuityLevel, int sendType);

    void endRoomGiftCombo(int giftId, int count);

    void startRoomGiftCombo(int giftId);

    void sendPersonalGiftToNIM(int giftId, long targetUid, int type, int giftNum, long goldPrice,
                               WeakReference<Container> container, ChargeListener chargeListener);

    void sendLotteryMeg(GiftInfo giftInfo, int count);
}
