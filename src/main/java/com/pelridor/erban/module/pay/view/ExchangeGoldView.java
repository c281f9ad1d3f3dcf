package com.pelridor.erban.module.pay.view;

import com.pelridor.erban.ui.pay.view.WalletView;
import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;

/**
 * The diamonds-to-gold exchange screen as ExchangePresenter drives it. The wallet itself comes
 * through WalletView's showWalletInfo and showError(String).
 */
public interface ExchangeGoldView extends WalletView {

    /** The gold the typed amount gives, as an integer string ("0" when it gives none). */
    void showExchangeGold(String gold);

    /** A check of the typed amount failed: the message's string resource. */
    void showError(int messageResId);

    /** The amount passed the checks: exchange it. */
    void showConfirmDialog(int diamonds);

    /** The amount passed the checks with an SMS code: exchange it with the code. */
    void showSmsDialog(int diamonds, String code);

    void showExchangeSuccess(WalletInfo walletInfo);

    /** The server refused the exchange (code -1: no answer); 401 asks for an SMS code. */
    void showExchangeError(int code, String message);

    /** What the exchange won, if anything. */
    void showExchangeAward(ExchangeAwardInfo awardInfo);
}
