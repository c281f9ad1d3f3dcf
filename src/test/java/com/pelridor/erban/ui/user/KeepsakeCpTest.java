/*
 * Drives the CP keepsake screens under Robolectric against the in-process stub server. Each test
 * checks the result both in the views and in the server's state. A test signs in a fresh user,
 * seeds partners, CP pairs and keepsake goods through StubServer and ShopArea, opens an activity,
 * taps views and polls with ProfileTestSupport.await until the list or the server catches up.
 * Three tests instead check that late or failed network answers reaching a closed page or picker
 * raise no uncaught exception from that code; crashesIn collects those and points the API back at
 * the stub server in a finally block.
 */
package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ShopArea;
import server.StubServer;
import server.User;

/**
 * CP and keepsakes: one's keepsake page lists the CP and the pair's keepsakes; a tap uses one, a second stops it.
 * The CP page's "buy keepsake" opens the shop on its keepsakes; one bought there for a CP is
 * that pair's.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepsakeCpTest {

    /**
     * The signed-in user, set anew before each test; tests compare its uid, gold and server
     * records with what the screens show.
     */
    private User user;

    @Before
    public void signIn() {
        user = ProfileTestSupport.signIn("5550300", 0);
    }

    @After
    public void stop() {
        // Runs even when a test fails, so the next test starts signed out.
        ProfileTestSupport.signOut();
    }

    @Test
    public void theCpsKeepsakeIsUsedAndStopped() {
        User partner = StubServer.addUser("5550301", "pw", 300);
        partner.nick = "partner";
        ShopArea.makeCp(user.uid, partner.uid);
        ShopArea.Goods ring = ShopArea.addGoods("keepsake", "Ring", 300, 30);
        // The partner buys the ring for the user through the purse call, so the pair already owns
        // one keepsake when the page opens.
        HomeTestSupport.actAs(partner, "/keepsake/purse", "keepsakeId", ring.id, "targetUid", user.uid);

        KeepsakeCpActivity page = Robolectric.buildActivity(KeepsakeCpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KeepsakeCpActivity.class).putExtra("uid", user.uid)).setup().visible().get();
        RecyclerView keepsakes = page.findViewById(R.id.rv_keepsake);
        // The list fills from a network answer, so the test polls until exactly one row is bound
        // instead of reading it at once.
        ProfileTestSupport.await(() -> keepsakes.getChildCount() == 1);
        assertEquals("Ring", ((TextView) keepsakes.getChildAt(0).findViewById(R.id.gay_tv_keepsake_name)).getText().toString());

        // The first tap on the row's day area asks the server to use the keepsake; the server then
        // records ring.id as the pair's keepsake in use.
        keepsakes.getChildAt(0).findViewById(R.id.ll_day).performClick();
        ProfileTestSupport.await(() -> ShopArea.keepsakeUsed(user.uid, partner.uid) == ring.id);
        // The list reloads after the call, so the row is read again inside the poll until its
        // label shows the in-use text.
        ProfileTestSupport.await(() -> keepsakes.getChildCount() == 1 && page.getString(R.string.keepsake_using)
                .equals(((TextView) keepsakes.getChildAt(0).findViewById(R.id.gay_tv_op)).getText().toString()));

        // A second tap on the same row stops it, and the server then reports 0 for the pair.
        keepsakes.getChildAt(0).findViewById(R.id.ll_day).performClick();
        ProfileTestSupport.await(() -> ShopArea.keepsakeUsed(user.uid, partner.uid) == 0);
    }

    /** Parting with the only CP on the keepsake page clears the pair's keepsakes (a tap on one crashed). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void partingWithTheOnlyCpClearsItsKeepsakes() {
        User partner = StubServer.addUser("5550304", "pw", 300);
        ShopArea.makeCp(user.uid, partner.uid);
        ShopArea.Goods ring = ShopArea.addGoods("keepsake", "Ring", 300, 30);
        HomeTestSupport.actAs(partner, "/keepsake/purse", "keepsakeId", ring.id, "targetUid", user.uid);
        user.gold = 1000;

        KeepsakeCpActivity page = Robolectric.buildActivity(KeepsakeCpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KeepsakeCpActivity.class).putExtra("uid", user.uid)).setup().visible().get();
        RecyclerView keepsakes = page.findViewById(R.id.rv_keepsake);
        ProfileTestSupport.await(() -> keepsakes.getChildCount() == 1);
        // The more button comes from another module's resources, hence the fully qualified R.
        page.findViewById(com.lions.mobile.R.id.iv_more).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_popup_buttons)).getChildAt(0).performClick();
        // Confirms the parting in the dialog that the first popup button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        // Parting is checked on the server first, then in the adapter, which must drop the pair's
        // keepsakes rather than keep rows for a pair that no longer exists.
        ProfileTestSupport.await(() -> ShopArea.cpsOf(user.uid).isEmpty());
        ProfileTestSupport.await(() -> keepsakes.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_keepsake_empty).getVisibility());
        // Saves a rendered picture of the emptied page; the NATIVE graphics mode and the fixed
        // screen qualifiers on this test give a real capture at a set size.
        HomeTestSupport.picture(page.getWindow().getDecorView(), new File("target/pictures/keepsake_page_parted.png"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void aKeepsakeBoughtForACpIsThatPairs() {
        User sol = StubServer.addUser("5550302", "pw", 0);
        sol.nick = "Sol";
        User max = StubServer.addUser("5550303", "pw", 0);
        max.nick = "Max";
        // Two CPs, so the receiver picker has to list both and the purchase must reach only the
        // one chosen.
        ShopArea.makeCp(user.uid, sol.uid);
        ShopArea.makeCp(user.uid, max.uid);
        ShopArea.addGoods("keepsake", "Ring", 300, 30);
        // Gold 500 against the price 300 leaves 200, which the wait after the purchase uses to
        // know it went through.
        user.gold = 500;
        CpHomePageActivity page = ProfileTestSupport.cpPage("Sol");
        page.findViewById(R.id.tv_buy_keep).performClick();
        ShopActivity shop = HomeTestSupport.follow(page, ShopActivity.class);
        // Reads the fragment the pager shows now, which tells which tab the buy link opened.
        Fragment keepsakes = ((FragmentPagerAdapter) shop.vpShop.getAdapter()).getItem(shop.vpShop.getCurrentItem());
        assertTrue(keepsakes instanceof KeepsakeShopFragment); // the link opens the shop on its keepsakes
        RecyclerView goods = keepsakes.getView().findViewById(R.id.rv_shop);
        ProfileTestSupport.await(() -> goods.getChildCount() == 1);
        HomeTestSupport.picture(shop.getWindow().getDecorView(), new File("target/pictures/shop_keepsakes.png"));
        // Buying opens the receiver picker as a child fragment of the keepsake page, tagged
        // SelectUserDialog, so it is looked up through the child fragment manager once it appears.
        goods.getChildAt(0).findViewById(R.id.bu_car_buy).performClick();
        ProfileTestSupport.await(() -> keepsakes.getChildFragmentManager().findFragmentByTag("SelectUserDialog") != null);
        RecyclerView cps = ((GiveKeepsakeDialog) keepsakes.getChildFragmentManager().findFragmentByTag("SelectUserDialog")).getView().findViewById(R.id.rv_users);
        // Both CPs are listed, and the first row is the partner whose page the link came from.
        ProfileTestSupport.await(() -> cps.getChildCount() == 2);
        assertEquals("Sol", ((TextView) cps.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());
        HomeTestSupport.picture(cps.getRootView(), new File("target/pictures/keepsake_pick_cp.png"));
        cps.getChildAt(0).performClick();
        // Confirms the purchase for the chosen CP.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        ProfileTestSupport.await(() -> user.gold == 200);

        // A freshly opened CP page for the same partner reads the pair's keepsakes from the
        // server.
        RecyclerView pair = ProfileTestSupport.cpPage("Sol").findViewById(R.id.rv_xingwu);
        ProfileTestSupport.await(() -> pair.getChildCount() == 1);
        assertEquals("Ring", ((TextView) pair.getChildAt(0).findViewById(R.id.gay_tv_keepsake_name)).getText().toString());
        HomeTestSupport.picture(pair.getRootView(), new File("target/pictures/cp_page_keepsake.png"));
        // Asks the server directly for the user's pair with the other partner; its answer must not
        // mention the ring, so the keepsake went only to the chosen pair.
        assertFalse(HomeTestSupport.actAs(user, "/user/relationship/homepage/additional", "operationUid", user.uid, "passiveUid", max.uid).contains("Ring"));
    }

    /** The user goes to the shop's keepsakes and leaves at once while the network fails: the failed list, come to a
     *  page that is gone, ends nothing. */
    @Test
    public void theShopsKeepsakesLeftBeforeTheirListFailsEndNothing() {
        // Built without an intent; setup and visible bring the shop to the resumed state so its
        // lifecycle can be ended inside the steps.
        ActivityController<ShopActivity> shop = Robolectric.buildActivity(ShopActivity.class).setup().visible();
        assertEquals(Collections.emptyList(), crashesIn(KeepsakeShopFragment.class, () -> {
            // Points the API at an address that fails, so the keepsake list request started by the
            // next step ends in an error; crashesIn puts the stub server back afterwards.
            ApiUrls.setCustomHost("http://127.0.0.1:9");
            // Page 4 is the keepsakes tab; switching without smooth scroll makes the change take
            // effect at once.
            shop.get().vpShop.setCurrentItem(4, false);
            // The fragment's view must exist, so it was created before the activity is destroyed.
            assertTrue(((FragmentPagerAdapter) shop.get().vpShop.getAdapter()).getItem(4).getView() != null);
            // Ends the shop while the request is still open, so its failure arrives after the page
            // is gone.
            shop.pause().stop().destroy();
        }));
    }

    /** The user picks a keepsake to buy and closes the receiver picker by a tap beside it before its list comes: the
     *  list, come to a picker that is gone, ends nothing. */
    @Test
    public void theReceiverPickerClosedBeforeItsListComesEndsNothing() {
        // One keepsake in the shop gives the list a row whose buy button opens the picker.
        ShopArea.addGoods("keepsake", "Ring", 300, 30);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().visible().get();
        shop.vpShop.setCurrentItem(4, false);
        Fragment keepsakes = ((FragmentPagerAdapter) shop.vpShop.getAdapter()).getItem(4);
        RecyclerView goods = keepsakes.getView().findViewById(R.id.rv_shop);
        ProfileTestSupport.await(() -> goods.getChildCount() == 1);
        assertEquals(Collections.emptyList(), crashesIn(GiveKeepsakeDialog.class, () -> {
            goods.getChildAt(0).findViewById(R.id.bu_car_buy).performClick();
            // Runs the pending show of the picker so it can be found by tag right away.
            keepsakes.getChildFragmentManager().executePendingTransactions();
            GiveKeepsakeDialog picker = (GiveKeepsakeDialog) keepsakes.getChildFragmentManager().findFragmentByTag("SelectUserDialog");
            // A tap on the root beside the picker closes it before its CP list arrives.
            picker.getView().findViewById(R.id.ll_root).performClick();
            // Runs the dismissal now, so the list answer lands on a picker that is already
            // removed.
            keepsakes.getChildFragmentManager().executePendingTransactions();
        }));
    }

    /** The user's keepsakes among his items: he comes back to them and leaves at once while the network fails; the
     *  failed list, come to a page that is gone, ends nothing. */
    @Test
    public void myKeepsakesLeftBeforeTheirListFailsEndNothing() {
        MainActivity main = ProfileTestSupport.meTab();
        ProfileTestSupport.menu(main, 6);
        // Follows the intent the me tab started to reach the items screen.
        MyAllItemActivity items = HomeTestSupport.follow(main, MyAllItemActivity.class);
        RecyclerView tiles = items.findViewById(R.id.rv_content);
        // Waits for at least five tiles so that the fifth exists to be tapped.
        ProfileTestSupport.await(() -> tiles.getChildCount() > 4);
        tiles.getChildAt(4).performClick();
        // Builds the started screen by hand from the intent the fifth tile sent, since Robolectric
        // does not launch it by itself.
        ActivityController<MyDressUpActivity> mine = Robolectric.buildActivity(MyDressUpActivity.class, shadowOf(items).getNextStartedActivity()).setup().visible();
        assertEquals(Collections.emptyList(), crashesIn(ShopKeepsakeFragment.class, () -> {
            ApiUrls.setCustomHost("http://127.0.0.1:9");
            // The resume stands for coming back to the keepsakes while the host fails; the screen
            // then ends before the failure lands.
            mine.pause().resume().pause().stop().destroy();
        }));
    }

    /** What the app's crash handler would get (it ends the app) from the code of that class while the steps run
     *  and a second after; the network comes back then. */
    private static List<String> crashesIn(Class<?> code, Runnable steps) {
        // Gathers every throwable the default handler receives while the steps run.
        List<Throwable> crashes = new ArrayList<>();
        // Kept so the finally block can put the earlier handler back for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run();
            // One more second of polling lets late answers and their callbacks reach the closed
            // screens.
            long end = System.currentTimeMillis() + 1000;
            ProfileTestSupport.await(() -> System.currentTimeMillis() > end);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            // Restores the API host to the stub server even when the steps throw, undoing
            // setCustomHost from the steps.
            ApiUrls.setCustomHost(StubServer.start());
        }
        List<String> found = new ArrayList<>();
        for (Throwable crash : crashes) {
            StringWriter trace = new StringWriter();
            crash.printStackTrace(new PrintWriter(trace));
            // Only traces naming the given class count, and exceptions from other code are
            // ignored; callers expect the result to be empty.
            if (trace.toString().contains(code.getName())) {
                found.add(trace.toString());
            }
        }
        return found;
    }
}
