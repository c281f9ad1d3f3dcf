package com.pelridor.xchat_core.pay;

import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IPayCoreClient extends ICoreClient {
    void onGetWalletInfo(WalletInfo walletInfo);

    void onWalletInfoUpdate(WalletInfo walletInfo);
}
