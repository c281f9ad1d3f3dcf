/*
 * Drives the wallet and exchange screens from end to end against StubServer, with the store's
 * answers queued in BillingClient. It checks both what the screens show and the totals held on the
 * server's User. Each test signs in a fresh phone number, opens its screen from the Me tab through
 * WalletTestSupport, and runs the main looper until network answers arrive before asserting. After
 * each test the queued purchases are cleared and the server is stopped, so no purchase or user
 * carries into the next test.
 */
package com.pelridor.erban.ui.wallet;

import static com.pelridor.erban.ui.wallet.WalletTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.wallet.activity.ExchangeGoldActivity;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import server.User;
import server.WalletArea;

/**
 * Wallet and recharge: the balance from the server; gold only for a purchase the store reports paid, and once.
 * Exchange: diamonds for gold on the exchange screen, the balance changed by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() {
        // Points the app's network at a freshly started server before any screen is built.
        WalletTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Clears queued purchases first, because a purchase left queued by a failed test would
        // otherwise be handed to the next test's tap.
        BillingClient.clearTestPurchases();
        StubServer.stop();
    }

    /**
     * findViewHolderForAdapterPosition returns null until the RecyclerView has laid out that row,
     * so this waits for a bound holder before clicking its item view.
     */
    private static void tap(RecyclerView list, int position) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aRechargeIsCreditedOnlyWhenPaidAndOnce() throws JSONException {
        User user = WalletTestSupport.signIn("5553001", 120);
        MyWalletNewActivity wallet = WalletTestSupport.open(WalletTestSupport.meTab(), R.id.me_item_wallet, MyWalletNewActivity.class);
        TextView gold = wallet.findViewById(R.id.tv_wallet_gold);
        RecyclerView products = wallet.findViewById(R.id.rl_wallet_recharge);
        // Both conditions are needed: the balance of 120 comes from the server and the five
        // products load separately, so tapping before the list fills would find no holder.
        await(() -> "120".equals(gold.getText().toString()) && products.getAdapter().getItemCount() == 5);

        // the store answers unpaid: the order is handed to it, no gold comes
        SharedPreferences orders = wallet.getSharedPreferences("order_queue", Context.MODE_PRIVATE);
        // With nothing queued, the store reports no payment, and the only trace is the order saved
        // under uid + "_polar_product_1" in the "order_queue" preferences.
        tap(products, 0);
        await(() -> orders.contains(user.uid + "_polar_product_1"));
        assertEquals(120, user.gold);

        // the user pays: the server checks the purchase against the order and credits its gold
        Purchase paid = new Purchase("{\"orderId\":\"GPA.7001\",\"productId\":\"polar_product_1\","
                + "\"purchaseToken\":\"token-7001\",\"purchaseState\":0}", "signed");
        BillingClient.queueTestPurchase(paid);
        tap(products, 0);
        // Paying for product 1 moves the balance from 120 to 180, so 60 gold are credited, both on
        // screen and on the server.
        await(() -> "180".equals(gold.getText().toString()));
        assertEquals("Payment succeeded", ShadowToast.getTextOfLatestToast());
        assertEquals(180, user.gold);

        // the same purchase brought to a new order is refused
        BillingClient.queueTestPurchase(paid);
        tap(products, 0);
        await(() -> "This purchase already paid another order".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(180, user.gold);
    }

    @Test
    public void diamondsAreExchangedForGold() {
        User user = WalletTestSupport.signIn("5553002", 5);
        WalletArea.addDiamonds(user.uid, 100);
        ExchangeGoldActivity exchange = WalletTestSupport.open(WalletTestSupport.meTab(), R.id.me_item_zs, ExchangeGoldActivity.class);
        TextView diamonds = exchange.findViewById(R.id.tv_exchange_gold_diamond_balance);
        // The diamond balance is shown with one decimal, so 100 reads "100.0".
        await(() -> "100.0".equals(diamonds.getText().toString()));

        ((EditText) exchange.findViewById(R.id.et_exchange_gold_diamond_amount)).setText("30");
        // The result updates as the amount is typed: 30 diamonds give 120 gold, four gold per
        // diamond.
        assertEquals("120", ((TextView) exchange.findViewById(R.id.tv_exchange_gold_result)).getText().toString());
        exchange.findViewById(R.id.btn_exchange_gold_confirm).performClick();
        await(() -> "Exchanged".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("70.0", diamonds.getText().toString());
        // The server credits the same 120 gold, so 5 + 120 = 125, and diamonds fall from 100 to
        // 70.
        assertEquals(125, user.gold);
    }
}
