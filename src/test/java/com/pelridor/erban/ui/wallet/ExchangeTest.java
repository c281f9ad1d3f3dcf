/*
 * Checks the diamond-to-gold exchange rules without a real screen. ExchangeScreen records each
 * call the presenter makes as a string, and exchange() seeds diamonds, attaches the screen,
 * fetches the wallet and waits for it. The test feeds amounts to calculateDiamonds, exchangeGold
 * and requestExchange and reads the last recorded string: first for amounts the presenter rejects
 * itself, then for a negative amount it passes on, which the server refuses without changing gold
 * or diamonds.
 */
package com.pelridor.erban.ui.wallet;

import static com.pelridor.erban.ui.wallet.WalletTestSupport.await;
import static org.junit.Assert.assertEquals;


import com.pelridor.erban.module.pay.view.ExchangeGoldView;
import com.pelridor.erban.pay.presenter.ExchangePresenter;
import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import server.User;
import server.WalletArea;

/** Exchange limits: the amount checked by the exchange screen's presenter, then by the server. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    @Before
    public void setUp() {
        WalletTestSupport.startServer();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * What the exchange screen is told by its presenter, in order.
     */
    private static final class ExchangeScreen implements ExchangeGoldView {
        /**
         * Messages in call order: error resources are recorded as their text, and other calls as a
         * tag plus their value.
         */
        final List<String> told = new ArrayList<>();
        /**
         * Set by showWalletInfo; it stays null until the first fetch answers.
         */
        WalletInfo wallet;

        @Override public void showWalletInfo(WalletInfo walletInfo) { wallet = walletInfo; }
        @Override public void showError(String message) { told.add("error " + message); }
        @Override public void showExchangeGold(String gold) { told.add("gold " + gold); }
        @Override public void showError(int messageResId) { told.add(RuntimeEnvironment.getApplication().getString(messageResId)); }
        @Override public void showConfirmDialog(int diamonds) { told.add("confirm " + diamonds); }
        @Override public void showSmsDialog(int diamonds, String code) { told.add("sms " + diamonds); }
        @Override public void showExchangeSuccess(WalletInfo walletInfo) { told.add("exchanged"); }
        @Override public void showExchangeError(int code, String message) { told.add("refused " + message); }
        @Override public void showExchangeAward(ExchangeAwardInfo awardInfo) { }

        String last() {
            // Null while nothing has been recorded yet.
            return told.isEmpty() ? null : told.get(told.size() - 1);
        }
    }

    private static ExchangePresenter exchange(ExchangeScreen screen, long uid, double diamonds) {
        WalletArea.addDiamonds(uid, diamonds);
        ExchangePresenter presenter = new ExchangePresenter();
        // The screen is attached before the fetch, since the wallet reaches it only through
        // showWalletInfo.
        presenter.attachMvpView(screen);
        presenter.fetchWalletInfo(true);
        await(() -> screen.wallet != null);
        return presenter;
    }

    @Test
    public void exchangeLimits() {
        User user = WalletTestSupport.signIn("5553003", 0);
        ExchangeScreen screen = new ExchangeScreen();
        ExchangePresenter presenter = exchange(screen, user.uid, 100);

        // the preview gives nothing for what can't be exchanged
        presenter.calculateDiamonds("25");
        assertEquals("gold 0", screen.last());
        presenter.calculateDiamonds("-10");
        // Negative amounts also preview as 0.
        assertEquals("gold 0", screen.last());

        presenter.exchangeGold("");
        assertEquals("Enter the number of diamonds", screen.last());
        presenter.exchangeGold("25");
        assertEquals("Enter a multiple of 10", screen.last());
        // With 100 diamonds held, 25 breaks the multiple-of-10 rule, and 110 keeps it but is more
        // than the 100 held.
        presenter.exchangeGold("110");
        assertEquals("Not enough diamonds", screen.last());

        // what the screen lets through, the server still checks
        presenter.exchangeGold("-10");
        // -10 is a multiple of 10 and not above 100, so the presenter asks for confirmation.
        assertEquals("confirm -10", screen.last());
        presenter.requestExchange("-10");
        await(() -> screen.last().startsWith("refused"));
        assertEquals(0, user.gold);
        // Gold is still 0 and the wallet still holds 100 diamonds; a delta of 0 compares the
        // doubles exactly.
        assertEquals(100, screen.wallet.getDiamondNum(), 0);
    }
}
