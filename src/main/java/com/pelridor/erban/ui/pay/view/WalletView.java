/*
 * Callbacks a wallet screen implements to receive wallet info or an error message.
 */
package com.pelridor.erban.ui.pay.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.pay.bean.WalletInfo;

/**
 * 钱包页
 */
public interface WalletView extends BaseView {
    void showWalletInfo(WalletInfo walletInfo);

    void showError(String message);
}
