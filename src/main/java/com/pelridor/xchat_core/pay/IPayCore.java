package com.pelridor.xchat_core.pay;

import com.alibaba.fastjson.JSONObject;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.ICoreManager;

/**
 * The user's wallet: gold and diamonds, as the server last told them.
 */
public interface IPayCore extends ICoreManager {

    WalletInfo getCurrentWalletInfo();

    void setCurrentWalletInfo(WalletInfo walletInfo);

    /** Fetches the balance; onGetWalletInfo follows. */
    void getWalletInfo(long uid);

    /** Takes gold spent elsewhere off the kept balance; onWalletInfoUpdate follows. */
    void minusGold(int gold);

    /** How recharging works here, from the server's configuration ("type", "url"), or null. */
    JSONObject getChargeType();
}
