/*
 * Buys a bubble in the shop fragment, first with too little gold and then with enough, and wears
 * it. The user signs in with 50 gold before the test and signs out after.
 */
package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopArea;
import server.User;

/** Shop: a bubble is bought with gold from the wallet, too little gold is refused, a bought one can be used. */
@RunWith(RobolectricTestRunner.class)
public class BubbleShopTest {

    private User user;

    @Before
    public void signIn() {
        user = ProfileTestSupport.signIn("5550200", 50);
    }

    @After
    public void stop() {
        ProfileTestSupport.signOut();
    }

    /**
     * Waits for the single shop row, presses its buy button and confirms in the dialog that
     * follows.
     */
    private void buyFirst(RoomBubbleShopFragment shop) {
        RecyclerView list = shop.getView().findViewById(R.id.rv_shop);
        ProfileTestSupport.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.tv_buy).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_ok).performClick();
    }

    @Test
    public void buyingChargesTheWalletOrIsRefused() {
        ShopArea.Goods bubble = ShopArea.addGoods("bubble", "Pink", 100, 7);
        RoomBubbleShopFragment shop = ProfileTestSupport.show(RoomBubbleShopFragment.newInstance(user.uid));

        buyFirst(shop);
        ProfileTestSupport.await(() -> "Not enough gold".equals(ShadowToast.getTextOfLatestToast()));
        // The server refuses the purchase and leaves the balance at 50.
        assertEquals(50, user.gold);

        user.gold = 150;
        buyFirst(shop);
        // From 150 gold the purchase leaves 50, so it cost 100.
        ProfileTestSupport.await(() -> user.gold == 50);
        ProfileTestSupport.await(() -> shop.getString(R.string.black_renewal_success).equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView list = shop.getView().findViewById(R.id.rv_shop);
        ProfileTestSupport.await(() -> list.getChildCount() == 1);
        // Clicking the bought row wears it: the server records this bubble's id as worn.
        list.getChildAt(0).performClick();
        ProfileTestSupport.await(() -> ShopArea.worn(user.uid, "bubble") == bubble.id);
    }
}
