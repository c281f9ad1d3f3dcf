/*
 * Tracks one run of repeated gift sends in the current room, so that successive sends share a
 * combo id and running counts. sendGiftContinuityInfo is the entry point: it decides whether a
 * different gift, different targets or a gap of over 15 seconds starts a new combo, resets the
 * counters if so, stores the new parameters and calls send. send picks the milestone the running
 * count crosses, adds this send's number to both counters and dispatches through IGiftCore, either
 * once per target or as one multi-target call. sendFail takes that number back off, stopping at
 * zero.
 */
package com.pelridor.xchat_core.gift;

import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GiftContinuityInfo implements Serializable {
    //礼物信息
    private GiftInfo giftInfo;
    // 接收礼物者
    private List<Long> targetUids = new ArrayList<>();
    //    赠送类型，0：麦上指定人
    private int sendType = 0;
    //  赠送礼物个数
    private int number;
    //  连击id
    private long comboId;
    //    连击数量
    private long comboCount;
    //    连击频率数量
    private long comboFrequencyCount;
    //    连击频率等级
    private int continuityLevel = 0;
    /**
     * Time of the last sendGiftContinuityInfo call in milliseconds, compared against a 15000 ms
     * gap.
     */
    private long sendTime;
    /**
     * send only acts on the value 7, when it also starts a room combo.
     */
    private int giftType = 1;
    /**
     * True when the latest sendGiftContinuityInfo started a new combo; setUpdate can override it
     * before send is called.
     */
    boolean updateCount = false;

    /**
     * Scales by the target count when there is more than one target; e.g. 10 with 3 targets gives
     * 30, while 0 or 1 target returns the raw count.
     */
    public long getFrequencyCount() {
        if (targetUids.size() > 1) {
            return comboFrequencyCount * targetUids.size();
        } else {
            return comboFrequencyCount;
        }
    }

    /**
     * Throws NullPointerException before the first sendGiftContinuityInfo, because giftInfo starts
     * null.
     */
    public int getGiftId() {
        return giftInfo.getGiftId();
    }

    public void send() {
        // Reset first so that a send crossing no milestone reports level 0.
        continuityLevel = 0;
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // The level is the first of 20, 50, 100, 200, 400 that the count is below before this send
        // and reaches after it; e.g. count 15 plus number 10 gives 25, so level 20. Because of the
        // else-if order, 15 plus 40 also gives 20, not 50.
        if (comboFrequencyCount < 20 && (number + comboFrequencyCount) >= 20) {
            continuityLevel = 20;
        } else if (comboFrequencyCount < 50 && (number + comboFrequencyCount) >= 50) {
            continuityLevel = 50;
        } else if (comboFrequencyCount < 100 && (number + comboFrequencyCount) >= 100) {
            continuityLevel = 100;
        } else if (comboFrequencyCount < 200 && (number + comboFrequencyCount) >= 200) {
            continuityLevel = 200;
        } else if (comboFrequencyCount < 400 && (number + comboFrequencyCount) >= 400) {
            continuityLevel = 400;
        }
        // The counters are raised before dispatch so the call carries totals that include this
        // send; sendFail reverses it.
        comboCount += number;
        comboFrequencyCount += number;
        if (giftType == 7 && updateCount) {
            CoreManager.getCore(IGiftCore.class).startRoomGiftCombo(giftInfo.getGiftId());
        }
        // One call per target when there is a single target or sendType is 0; otherwise one
        // multi-gift call that also passes sendType.
        if (targetUids.size() == 1 || sendType == 0) {
            if (mCurrentRoomInfo != null && giftInfo != null && !targetUids.isEmpty()) {
                for (long target : targetUids) {
                    // The second argument is 0 when the gift's own type is 1 and 1 for any other
                    // type.
                    CoreManager.getCore(IGiftCore.class).sendRoomGift(giftInfo.getGiftId(), giftInfo.getGiftType() == 1 ? 0 : 1,
                            target, mCurrentRoomInfo.getUid(),
                            number, giftInfo.getGoldPrice(),
                            comboId, comboCount, comboFrequencyCount, continuityLevel);
                }
            }
        } else {
            if (mCurrentRoomInfo == null || targetUids.isEmpty()) {
                return;
            }
            CoreManager.getCore(IGiftCore.class).sendRoomMultiGift(giftInfo.getGiftId(), giftInfo.getGiftType() == 1 ? 0 : 1,
                    targetUids, mCurrentRoomInfo.getUid(),
                    number, giftInfo.getGoldPrice(),
                    comboId, comboCount, comboFrequencyCount, continuityLevel, sendType);

        }
    }

    /**
     * Subtracts the number added by the last send and clamps each counter at zero; e.g. comboCount
     * 3 with number 5 becomes 0, not -2.
     */
    public void sendFail(int sendIndex) {
        comboCount -= number;
        comboFrequencyCount -= number;
        if (comboCount < 0) {
            comboCount = 0;
        }
        if (comboFrequencyCount < 0) {
            comboFrequencyCount = 0;
        }
    }

    public void sendGiftContinuityInfo(GiftInfo giftInfo, List<Long> targetUids, int number, int sendType, int giftType) {
        updateCount = false;
        long sendTime = System.currentTimeMillis();
        // A new combo starts on the first call, after a gap of more than 15000 ms, or when the
        // gift id changes.
        if (this.giftInfo == null || sendTime - this.sendTime > 15 * 1000 ||
                this.giftInfo.getGiftId() != giftInfo.getGiftId()) {
            updateCount = true;
        }
        // Also restarts when the targets differ: either the size differs or an old target is
        // missing from the new list. Order is ignored, so [1,2] then [2,1] keeps the combo, while
        // [1,2] then [1,3] restarts it.
        if (this.targetUids.size() != targetUids.size()) {
            updateCount = true;
        } else {
            for (int i = 0; i < this.targetUids.size(); i++) {
                long targetUid = this.targetUids.get(i);
                boolean flag = false;
                for (int j = 0; j < targetUids.size(); j++) {
                    // The left side is a primitive long, so the Long from the list is unboxed and
                    // compared by value.
                    if (targetUid == targetUids.get(j)) {
                        flag = true;
                    }
                }
                if (!flag) {
                    updateCount = true;
                }
            }
        }

        if (updateCount) {
            // The new combo id is the current time in milliseconds.
            comboId = System.currentTimeMillis();
            comboCount = 0;
            comboFrequencyCount = 0;
        }
        this.giftType = giftType;
        this.giftInfo = giftInfo;
        // Keeps the caller's list reference, so later changes to that list affect the next target
        // comparison.
        this.targetUids = targetUids;
        this.number = number;
        this.sendType = sendType;
        this.sendTime = sendTime;
        send();
    }

    public void setUpdate(boolean updateCount) {
        this.updateCount = updateCount;
    }
}
