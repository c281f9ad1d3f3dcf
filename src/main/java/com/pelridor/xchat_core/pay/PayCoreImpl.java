/*
 * Keeps one cached WalletInfo for the signed-in user and tells IPayCoreClient listeners of each
 * change. It registers itself with CoreManager when built. An IAuthClient sign-in queries the
 * purse for that uid, and sign-out drops the cache. A fetch, a set and a gold deduction each fire
 * onWalletInfoUpdate, and a fetch fires onGetWalletInfo first.
 */
package com.pelridor.xchat_core.pay;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.utils.CoreRequest;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

/**
 * The signed-in user's wallet as the server last gave it; fetched at sign-in and after every
 * spending. IPayCoreClient listeners hear of each new balance.
 */
public class PayCoreImpl extends BaseCoreManager implements IPayCore {
    /**
     * Null before the first fetch succeeds and after sign-out; getCurrentWalletInfo hands out this
     * same object, and minusGold changes it in place.
     */
    private WalletInfo walletInfo;

    public PayCoreImpl() {
        CoreManager.addCore(this);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        getWalletInfo(accountInfo.getUid());
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // Clears the cache without notifying listeners, so they keep the last balance until the
        // next update.
        walletInfo = null;
    }

    @Override
    public WalletInfo getCurrentWalletInfo() {
        return walletInfo;
    }

    @Override
    public void setCurrentWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
        notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", walletInfo);
    }

    @Override
    public void getWalletInfo(long uid) {
        CoreRequest.get(ApiUrls.getPurseQueryUrl(), CoreRequest.params("queryUid", uid), new TypeToken<WalletInfo>() {},
                info -> {
                    walletInfo = info;
                    notifyClients(IPayCoreClient.class, "onGetWalletInfo", info);
                    notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", info);
                }, null);
    }

    @Override
    public void minusGold(int gold) {
        if (walletInfo != null) {
            // Clamps at zero: 30 gold minus 50 leaves 0, not -20. With no cached wallet the call
            // does nothing and no event fires.
            walletInfo.goldNum = Math.max(0, walletInfo.goldNum - gold);
            notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", walletInfo);
        }
    }

    /** The "chargeType" entry of the server's configuration, or null when it has none. */
    @Override
    public JSONObject getChargeType() {
        JsonWrapper config = CoreManager.getCore(VersionsCore.class).getConfigData();
        String chargeType = config == null ? null : config.getString("chargeType");
        // An empty string counts as absent; other text is parsed as JSON, so malformed text makes
        // fastjson throw.
        return chargeType == null || chargeType.isEmpty() ? null : JSONObject.parseObject(chargeType);
    }
}
