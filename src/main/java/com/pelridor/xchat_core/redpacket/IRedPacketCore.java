/*
 * Declares the red-packet operations as void calls; RedPacketCoreImpl answers each by notifying
 * IRedPacketCoreClient listeners with a success or error event.
 */
package com.pelridor.xchat_core.redpacket;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IRedPacketCore extends ICoreManager {
    /**
     * 获取领红包弹窗信息
     */
    void getActionDialog(int money);

    /**
     * 获取当前最新领取的红包列表
     */
    void getRedList();

    /**
     * 获取当前用户红包信息
     */
    void getRedPacketInfo();

    /**
     * 领取红包
     */
    void getRedWithdraw(long packetLogId, int packetId);

    /**
     * 获取红包提现历史
     */
    void getRedDrawList();
}
