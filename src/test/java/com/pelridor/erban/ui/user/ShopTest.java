/*
 * Drives the shop and dress-up screens through Robolectric against StubServer, with
 * ProfileTestSupport signing in a user who holds 50 gold before each test, then signing out and
 * stopping the server after it. Each test seeds goods with ShopArea and reaches a screen, either
 * by tapping through the main screen's me tab or by building the activity directly. It then acts
 * on a list row and runs the main looper until the server-side state (gold, worn item, purchase
 * record) or the latest dialog or toast matches what it expects.
 */
package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.FeedArea;
import server.ShopArea;
import server.StubServer;
import server.User;

/**
 * Shop and dress-up: from the "me" tab's shop, headwear is bought with the wallet's gold, refused without enough,
 * then worn; from the "me" tab's goods, an owned car is worn and taken off; VIP goods need the grade.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * The signed-in account as the server holds it; its gold field is read to check charges and
     * written directly to change the balance the server charges against.
     */
    private User user;

    @Before
    public void signIn() {
        // 50 gold is below the 100 price of the crown and rocket, and above the 10 of the cheaper
        // goods.
        user = ProfileTestSupport.signIn("5550600", 50);
    }

    @After
    public void stop() {
        ProfileTestSupport.signOut();
    }

    /** The headwear tab's first row: its buy button, "buy for myself", and OK on the confirmation. */
    private static void buyFirst(ShopActivity shop) {
        RecyclerView list = shop.findViewById(R.id.rv_shop);
        // The list fills only after a network answer, so the first row is waited for before it is
        // used.
        ProfileTestSupport.await(() -> list.getChildCount() > 0);
        // The buy button opens a popup whose first button is buying for oneself; the second, used
        // in headwearIsBoughtForAFriend, gives the item instead.
        list.getChildAt(0).findViewById(R.id.bu_car_buy).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_popup_buttons)).getChildAt(0).performClick();
        // The confirmation is the newest dialog once the popup's choice is tapped, and its OK
        // sends the purchase.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
    }

    /** Waits for a question with that text to be the dialog on top. */
    private static void awaitDialog(String message) {
        ProfileTestSupport.await(() -> {
            // The latest dialog is fetched again on each pass, so a dialog that replaces an
            // earlier one is still caught; a dialog with no message view counts as not yet shown.
            TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
            return shown != null && message.contentEquals(shown.getText());
        });
    }

    @Test
    public void headwearIsBoughtWithGoldOrRefusedThenWorn() {
        // A price of 100 against the 50 gold held makes the first try fail.
        ShopArea.Goods crown = ShopArea.addGoods("headwear", "Crown", 100, 7);
        MainActivity main = ProfileTestSupport.meTab();
        ProfileTestSupport.menu(main, 4);
        ShopActivity shop = HomeTestSupport.follow(main, ShopActivity.class);

        buyFirst(shop);
        awaitDialog(shop.getString(R.string.no_money_tip));
        // The refusal leaves the balance as it was: nothing is taken when the price is above it.
        assertEquals(50, user.gold);

        // Raising the server-side balance to 150 lets the second try pass, and 150 − 100 leaves
        // the 50 that the next wait looks for.
        user.gold = 150;
        // Cancel closes the no-money question so that the buy button can be tapped again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        buyFirst(shop);
        ProfileTestSupport.await(() -> user.gold == 50);
        awaitDialog(shop.getString(R.string.my_goods_buy_success));
        // OK on the success question is what leads to the crown being recorded as worn headwear,
        // which the next wait checks on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        ProfileTestSupport.await(() -> ShopArea.worn(user.uid, "headwear") == crown.id);
        ProfileTestSupport.await(() -> shop.getString(R.string.dressup_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOwnedCarIsWornFromMyGoodsAndTakenOff() {
        ShopArea.Goods rocket = ShopArea.addGoods("car", "Rocket", 100, 7);
        // The car is put straight into the user's goods, so no purchase is needed.
        ShopArea.own(user.uid, rocket.id, 7);
        MainActivity main = ProfileTestSupport.meTab();
        ProfileTestSupport.menu(main, 6);
        MyAllItemActivity goods = HomeTestSupport.follow(main, MyAllItemActivity.class);
        RecyclerView kinds = goods.findViewById(R.id.rv_content);
        // Waiting for more than one row makes sure row 1 exists before it is tapped.
        ProfileTestSupport.await(() -> kinds.getChildCount() > 1);
        kinds.getChildAt(1).performClick();
        // Robolectric does not start the next activity on its own, so the intent the goods screen
        // started is built into a new activity here.
        MyDressUpActivity dressUp = Robolectric.buildActivity(MyDressUpActivity.class, shadowOf(goods).getNextStartedActivity()).setup().visible().get();
        // Pages are told apart by getType() as well as by class, and the page whose type is car is
        // picked.
        CarHeadwearShopFragment cars = (CarHeadwearShopFragment) dressUp.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof CarHeadwearShopFragment && "car".equals(((CarHeadwearShopFragment) page).getType()))
                .findFirst().get();
        RecyclerView list = cars.getView().findViewById(R.id.rv_shop);
        // Exactly one row: only the owned rocket is listed.
        ProfileTestSupport.await(() -> list.getChildCount() == 1);

        // The same use button wears the car and, on the second tap, takes it off, so the server's
        // worn id goes from the rocket's id to 0.
        list.getChildAt(0).findViewById(R.id.bu_car_use).performClick();
        ProfileTestSupport.await(() -> ShopArea.worn(user.uid, "car") == rocket.id);
        // Waits for the row to be redrawn with the in-use label before the second tap, so that tap
        // acts on the worn state.
        ProfileTestSupport.await(() -> list.getChildCount() == 1
                && dressUp.getString(R.string.useing).contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.bu_car_use)).getText()));
        list.getChildAt(0).findViewById(R.id.bu_car_use).performClick();
        ProfileTestSupport.await(() -> ShopArea.worn(user.uid, "car") == 0);
    }

    /** Headwear whose preview is a VAP with a picture slot, and no pictures given for it: a tap fetches the file, the
     *  next plays it to its end, and the shop stays up. */
    @Test
    public void aVapPreviewWithoutItsPicturesPlaysToItsEnd() throws Exception {
        // StubServer.start() returns the base URL, and the file is put at an oss path under it so
        // the shop can fetch it from there.
        String url = StubServer.start() + "/oss/app/halo.mp4";
        // The JSON payload of the vapc box: two frames at 30 fps, 8 by 8 pixels, and one image
        // source tagged avatar, for which no picture is given.
        byte[] vapc = "{\"info\":{\"f\":2,\"fps\":30,\"w\":8,\"h\":8},\"src\":[{\"srcTag\":\"avatar\",\"srcType\":\"img\"}]}"
                .getBytes(StandardCharsets.UTF_8);
        HttpURLConnection upload = (HttpURLConnection) new URL(url).openConnection();
        upload.setRequestMethod("PUT");
        upload.setDoOutput(true);
        try (DataOutputStream out = new DataOutputStream(upload.getOutputStream())) {
            // The box opens with its total size: 4 bytes of length plus 4 of tag make the 8 added
            // to the JSON's length.
            out.writeInt(8 + vapc.length);
            out.writeBytes("vapc");
            out.write(vapc);
        }
        // 200 confirms that the server stored the file before the goods point at it.
        assertEquals(200, upload.getResponseCode());
        ShopArea.Goods halo = ShopArea.addGoods("headwear", "Halo", 100, 7);
        // vapUrl holds the file's URL as returned by UrlUtil.encrypt, not the plain URL.
        halo.vapUrl = UrlUtil.encrypt(url);
        halo.typeV2 = 2;
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().visible().get();
        RecyclerView list = shop.findViewById(R.id.rv_shop);
        ProfileTestSupport.await(() -> list.getChildCount() > 0);
        View preview = shop.findViewById(R.id.av_vap);
        list.getChildAt(0).findViewById(R.id.iv_car_style).performClick();
        // The first tap starts the fetch; one second of wall-clock time passes while await runs
        // the looper, giving the fetch time to finish before the second tap.
        long fetched = System.currentTimeMillis() + 1000;
        ProfileTestSupport.await(() -> System.currentTimeMillis() > fetched);
        list.getChildAt(0).findViewById(R.id.iv_car_style).performClick();
        // The preview view is visible as soon as the second tap starts playback.
        assertEquals(View.VISIBLE, preview.getVisibility());
        ProfileTestSupport.await(() -> {
            // Each pass moves the looper's clock 100 ms, so the two frames at 30 fps can play out;
            // the view turning GONE marks the end of playback.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return preview.getVisibility() == View.GONE;
        });
    }

    @Test
    public void vipHeadwearNeedsTheVipGrade() {
        // A price of 10 fits the 50 gold, so only the grade can stop this purchase.
        ShopArea.Goods wings = ShopArea.addGoods("headwear", "Wings", 10, 7);
        wings.hornType = 3;
        wings.grade = 2;
        // A VIP grade of 1 is below the goods' grade of 2.
        user.extra.put("vipGrade", 1);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().visible().get();

        buyFirst(shop);
        // The buy is refused with a toast, and the next check shows no gold was taken.
        assertEquals(shop.getString(R.string.room_background_buy_vip_error), ShadowToast.getTextOfLatestToast());
        assertEquals(50, user.gold);
    }
    /** "Send to ta" on a headwear row: the friend picked on the give screen gets it, and the sender pays. */
    @Test
    public void headwearIsBoughtForAFriend() {
        User friend = StubServer.addUser("5550601", "pw", 0);
        // Follows are set both ways; the wait after the next login holds until the friend list has
        // exactly this one friend.
        FeedArea.follow(user.uid, friend.uid);
        FeedArea.follow(friend.uid, user.uid);
        CoreManager.getCore(IAccountCore.class).login(user.phone, "pw");
        ProfileTestSupport.await(() -> CoreManager.getCore(IIMFriendCore.class).getMyFriends().size() == 1);
        ShopArea.addGoods("headwear", "Crown", 10, 7);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().visible().get();
        RecyclerView list = shop.findViewById(R.id.rv_shop);
        ProfileTestSupport.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.bu_car_buy).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_popup_buttons)).getChildAt(1).performClick();

        // The popup's second button started the give screen, and its intent is built into the
        // activity here.
        GiveGoodsActivity give = Robolectric.buildActivity(GiveGoodsActivity.class, shadowOf(shop).getNextStartedActivity()).setup().visible().get();
        RecyclerView friends = give.findViewById(R.id.rv_list);
        ProfileTestSupport.await(() -> friends.getChildCount() == 1);
        friends.getChildAt(0).findViewById(R.id.bu_invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        // The friend's own purchase list is read through actAs, which shows that the crown went to
        // the friend and not to the sender.
        ProfileTestSupport.await(() -> HomeTestSupport.actAs(friend, "/my/purchase").contains("\"headwearName\":\"Crown\""));
        // 50 − 10: the sender paid the price.
        assertEquals(40, user.gold);
    }
}
