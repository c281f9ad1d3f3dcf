/*
 * Checks the user's items end to end: stub-server areas (`ShopArea`, `ItemsArea`, `FeedArea`,
 * `HomeArea`, `StubServer`) are seeded, the real screens are driven from the main screen's tabs,
 * and both server state and shown text are asserted. Each test signs in a user with 1000 gold
 * before it runs and signs out after it. The helpers open My items at a tile and keep its
 * controller so a test can pause and resume it to reload its lists. Other helpers find a page's
 * list, read row text, open a friend's profile, and tap entries of the list and question dialogs.
 * Pictures of the screens checked are saved under target/pictures.
 */
package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.home.HomeScreens;
import com.pelridor.erban.ui.im.friend.FriendListAdapter;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import server.FeedArea;
import server.HomeArea;
import server.ItemsArea;
import server.ShopArea;
import server.StubServer;
import server.User;

/**
 * A user's items: titles, profile cards and page shading worn from My items, a medal's details, the keepsake
 * picker, sharing headwear and cars (and wearing what a friend shares), reports and bans; each from the main
 * screen's tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ItemsTest {

    /**
     * The user signed in for the current test; set anew before each test.
     */
    private User user;

    @Before
    public void signIn() {
        // Sign-in gives the user 1000 gold, which the keepsake test spends down to 700.
        user = ProfileTestSupport.signIn("5551200", 1000);
    }

    @After
    public void stop() {
        ProfileTestSupport.signOut();
    }

    /**
     * Controller of the last My items screen opened by `myItems`; tests call pause then resume on
     * it so the screen fetches its lists again after the server changes.
     */
    private ActivityController<MyDressUpActivity> myItems;

    /** Me tab → My items → the tile at that place (0 headwear … 5 title, 6 ordinary user, 7 profile card, 8 the second one). */
    private MyDressUpActivity myItems(int tile) {
        MainActivity main = ProfileTestSupport.meTab();
        // Entry 6 of the me tab's menu opens My items.
        ProfileTestSupport.menu(main, 6);
        MyAllItemActivity items = HomeTestSupport.follow(main, MyAllItemActivity.class);
        RecyclerView tiles = items.findViewById(R.id.rv_content);
        // Waits until the tile at that place is laid out, since `getChildAt` returns null before
        // then.
        ProfileTestSupport.await(() -> tiles.getChildCount() > tile);
        tiles.getChildAt(tile).performClick();
        // Builds My items from the intent the tile recorded and keeps the controller in the field
        // for later pause and resume.
        myItems = Robolectric.buildActivity(MyDressUpActivity.class, shadowOf(items).getNextStartedActivity()).setup().visible();
        return myItems.get();
    }

    /**
     * Finds the first fragment the predicate accepts and its `rv_shop` list, then waits until
     * exactly `rows` rows are laid out; a list that shows more rows never meets the wait.
     */
    private static RecyclerView list(MyDressUpActivity screen, Predicate<Fragment> page, int rows) {
        Fragment fragment = screen.getSupportFragmentManager().getFragments().stream().filter(page).findFirst().get();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_shop);
        ProfileTestSupport.await(() -> list.getChildCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        // Throws if the view with that id is not a TextView or is not in the row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aTitleIsWornAndTakenOff() {
        // Titles and plain titles are separate goods kinds, and each is shown on its own page.
        ShopArea.Goods star = ShopArea.addGoods("title", "Star singer", 500, 30);
        ShopArea.Goods newcomer = ShopArea.addGoods("plainTitle", "Newcomer", 0, 7);
        ShopArea.own(user.uid, star.id, 30);
        ShopArea.own(user.uid, newcomer.id, 7);
        MyDressUpActivity screen = myItems(5);
        // The two title pages are the same fragment class, told apart by the type argument they
        // were created with: 0 for titles, 1 for plain titles.
        RecyclerView titles = list(screen, page -> page instanceof UserTitleFragment && page.getArguments().getInt("type") == 0, 1);
        RecyclerView plain = list(screen, page -> page instanceof UserTitleFragment && page.getArguments().getInt("type") == 1, 1);
        assertEquals("Newcomer", text(plain.getChildAt(0), R.id.user_title_name));
        assertEquals("Star singer", text(titles.getChildAt(0), R.id.user_title_name));

        // The same button both wears and takes off: the first tap makes this title the one worn.
        titles.getChildAt(0).findViewById(R.id.tv_use).performClick();
        ProfileTestSupport.await(() -> ShopArea.worn(user.uid, "title") == star.id);
        ProfileTestSupport.await(() -> screen.getString(R.string.keepsake_using).equals(text(titles.getChildAt(0), R.id.tv_use)));
        HomeTestSupport.picture(screen.getWindow().getDecorView(), new File("target/pictures/items_titles.png"));
        // A second tap takes the title off, so the server reports 0 worn and the button returns to
        // its wear label.
        titles.getChildAt(0).findViewById(R.id.tv_use).performClick();
        ProfileTestSupport.await(() -> ShopArea.worn(user.uid, "title") == 0);
        ProfileTestSupport.await(() -> screen.getString(R.string.up_medal).equals(text(titles.getChildAt(0), R.id.tv_use)));
    }

    @Test
    public void aProfileCardAndPageShadingAreUsed() {
        ShopArea.Goods gold = ShopArea.addGoods("infoBack", "Gold card", 300, 15);
        ShopArea.Goods stars = ShopArea.addGoods("pageShading", "Stars", 200, 10);
        ShopArea.own(user.uid, gold.id, 15);
        ShopArea.own(user.uid, stars.id, 10);
        // Tile 7 opens My items on the profile-card page.
        MyDressUpActivity screen = myItems(7);
        RecyclerView cards = list(screen, page -> page instanceof ShopProfileFragment, 1);
        assertEquals("Gold card", text(cards.getChildAt(0), R.id.tv_car_name));
        cards.getChildAt(0).findViewById(R.id.bu_car_use).performClick();
        ProfileTestSupport.await(() -> ShopArea.worn(user.uid, "infoBack") == gold.id);
        ProfileTestSupport.await(() -> screen.getString(R.string.useing).equals(text(cards.getChildAt(0), R.id.bu_car_use)));
        HomeTestSupport.picture(screen.getWindow().getDecorView(), new File("target/pictures/items_profile_cards.png"));

        // Page 8 holds the page shading; `false` switches without animating, so the page is there
        // at once.
        screen.vpShop.setCurrentItem(8, false);
        RecyclerView shading = list(screen, page -> page instanceof UserShopFragment, 1);
        assertEquals("Stars", text(shading.getChildAt(0), R.id.tv_car_name));
        shading.getChildAt(0).findViewById(R.id.bu_car_use).performClick();
        ProfileTestSupport.await(() -> ShopArea.worn(user.uid, "pageShading") == stars.id);
        ProfileTestSupport.await(() -> screen.getString(R.string.useing).equals(text(shading.getChildAt(0), R.id.bu_car_use)));
        HomeTestSupport.picture(screen.getWindow().getDecorView(), new File("target/pictures/items_page_shading.png"));
    }

    /** Me tab → Medals → the user's one medal, described with those levels: its details dialog. */
    private Dialog medalDetails(String... levels) {
        // The one medal the user holds, which is why the honours list below waits for exactly one
        // row.
        long singer = StubServer.addMedal(1, "Singer", user.uid);
        // The 30 given here is the span the next test checks as the medal's expiry, 30 days from
        // now.
        ItemsArea.describeMedal(singer, 30, levels);
        MainActivity main = ProfileTestSupport.meTab();
        // Entry 3 of the me tab's menu opens Medals.
        ProfileTestSupport.menu(main, 3);
        UserMedalActivity medals = HomeTestSupport.follow(main, UserMedalActivity.class);
        // The medal pages are child fragments of the main medal fragment, so this waits until one
        // of them has a view before looking for the list.
        ProfileTestSupport.await(() -> medals.getSupportFragmentManager().getFragments().stream().anyMatch(page -> page instanceof MedalMainFragment
                && page.getChildFragmentManager().getFragments().stream().anyMatch(list -> list.getView() != null)));
        // The child page created with type 1 holds the user's medal.
        Fragment honours = medals.getSupportFragmentManager().getFragments().stream().filter(page -> page instanceof MedalMainFragment)
                .findFirst().get().getChildFragmentManager().getFragments().stream().filter(list -> list.getArguments().getInt("type") == 1).findFirst().get();
        RecyclerView list = honours.getView().findViewById(R.id.lv);
        ProfileTestSupport.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.root_layout).performClick();
        // Tapping the row shows the details as a Dialog, which Robolectric records as the latest
        // one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens on the first level, so its description shows the first text given.
        ProfileTestSupport.await(() -> levels[0].contentEquals(((TextView) dialog.findViewById(R.id.tv_des)).getText()));
        return dialog;
    }

    @Test
    public void aMedalsDetailsShowItsLevels() {
        Dialog dialog = medalDetails("Sang in 10 rooms", "Sang in 50 rooms", "Sang in 100 rooms");
        // 30 * 24 * 3600 is 2,592,000, and times `1000L` it is 2,592,000,000 ms in long
        // arithmetic; that is past the int range, which ends near 2.147e9.
        String until = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 24 * 3600 * 1000L));
        // The date is passed to the format with a trailing space, as the dialog builds it.
        assertEquals(dialog.getContext().getString(R.string.medal_time, until + " "), ((TextView) dialog.findViewById(R.id.tv_time)).getText().toString());
        // Three levels were given, so the third level's view shows and the fourth is gone.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_level3).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_level4).getVisibility());
        // Tapping a level shows its own description.
        dialog.findViewById(R.id.ll_level2).performClick();
        ProfileTestSupport.await(() -> "Sang in 50 rooms".contentEquals(((TextView) dialog.findViewById(R.id.tv_des)).getText()));
        HomeTestSupport.picture(dialog.getWindow().getDecorView(), new File("target/pictures/items_medal_details.png"));
    }

    /** A medal of six levels shows an icon on each level, in line, and its arrows show (tapping right shows Lv.6). */
    @Test
    public void aMedalsSixLevelsAndArrowsShowTheirArt() {
        Dialog dialog = medalDetails("1", "2", "3", "4", "5", "6");
        // The two views are the third and sixth levels' containers; the first child of each is
        // checked as the icon and the second child for its position.
        ViewGroup level3 = dialog.findViewById(R.id.ll_level3), level6 = dialog.findViewById(R.id.ll_level6);
        assertNotNull(((ImageView) level6.getChildAt(0)).getDrawable());
        // Equal tops for the two levels' second children mean the levels sit in one row.
        assertEquals(level3.getChildAt(1).getTop(), level6.getChildAt(1).getTop());
        assertNotNull(dialog.findViewById(R.id.iv_right_5).getBackground());
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_left)).getDrawable());
        ImageView right = dialog.findViewById(R.id.iv_right);
        assertNotNull(right.getDrawable());
        right.performClick();
        // Lets the scroll or page change started by the right arrow finish before the picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HomeTestSupport.picture(dialog.getWindow().getDecorView(), new File("target/pictures/items_medal_six_levels.png"));
    }

    @Test
    public void aKeepsakeIsBoughtForTheCpPickedWithTheirSweet() {
        // The partner starts with no gold; the partner only needs to be the user's CP and to have
        // sent a gift.
        User partner = StubServer.addUser("5551201", "pw", 0);
        partner.nick = "Partner";
        ShopArea.makeCp(user.uid, partner.uid);
        // The gift recorded from partner to user is what the picker later shows as their sweet,
        // 520.
        HomeArea.recordGift(partner.uid, user.uid, 0, 1, 1, 520);
        // The Ring costs 300, so buying it takes the user from 1000 to 700 gold.
        ShopArea.Goods ring = ShopArea.addGoods("keepsake", "Ring", 300, 30);
        MainActivity main = ProfileTestSupport.meTab();
        ProfileTestSupport.menu(main, 4);
        ShopActivity shop = HomeTestSupport.follow(main, ShopActivity.class);
        // Page 4 of the shop holds the keepsakes.
        shop.vpShop.setCurrentItem(4, false);
        Fragment keepsakes = shop.getSupportFragmentManager().getFragments().stream().filter(page -> page instanceof KeepsakeShopFragment).findFirst().get();
        RecyclerView goods = keepsakes.getView().findViewById(R.id.rv_shop);
        ProfileTestSupport.await(() -> goods.getChildCount() == 1);
        goods.getChildAt(0).findViewById(R.id.bu_car_buy).performClick();

        // Buying opens the user picker as a child dialog fragment of the keepsake page, under the
        // tag `SelectUserDialog`.
        ProfileTestSupport.await(() -> keepsakes.getChildFragmentManager().findFragmentByTag("SelectUserDialog") != null);
        GiveKeepsakeDialog picker = (GiveKeepsakeDialog) keepsakes.getChildFragmentManager().findFragmentByTag("SelectUserDialog");
        RecyclerView targets = picker.getView().findViewById(R.id.rv_users);
        ProfileTestSupport.await(() -> targets.getChildCount() == 1);
        assertEquals("Partner", text(targets.getChildAt(0), R.id.tv_item_name));
        assertEquals("520", text(targets.getChildAt(0), R.id.tv_sweet));
        HomeTestSupport.picture(picker.getDialog().getWindow().getDecorView(), new File("target/pictures/items_keepsake_picker.png"));
        // Picking the CP brings up a confirm question, which `confirm` answers.
        targets.getChildAt(0).performClick();
        confirm("items_keepsake_confirm");
        ProfileTestSupport.await(() -> user.gold == 700);
        ProfileTestSupport.await(() -> shop.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
        // The purchase listing the server returns to the user must name the Ring.
        assertTrue(HomeTestSupport.actAs(user, "/my/purchase").contains("\"keepsakeName\":\"Ring\""));
    }
    /** Signs the user in again, as after their account changed on the server, until the app has what it needs. */
    private static void signInAgain(User user, BooleanSupplier ready) {
        // Logs in through the account core with password `pw`, the one the test users here are
        // created with.
        CoreManager.getCore(IAccountCore.class).login(user.phone, "pw");
        // Waits on the caller's condition, which holds only once the new login's data has reached
        // the app.
        ProfileTestSupport.await(ready);
    }

    /** Main screen → messages tab → friends → the friend's profile, once it shows them. */
    private static NewUserInfoActivity profileOf(User friend) {
        // Builds a fresh main screen rather than using the me tab's.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View screen = main.getWindow().getDecorView();
        main.findViewById(R.id.main_msg_tab).performClick();
        ProfileTestSupport.await(() -> HomeScreens.texts(screen).contains(main.getString(R.string.friend)));
        HomeScreens.clickText(screen, main.getString(R.string.friend));
        // Waits until the friends list exists and has a row at position 0; the first friend is the
        // one opened, so callers give the user exactly one friend.
        ProfileTestSupport.await(() -> HomeScreens.list(screen, FriendListAdapter.class) != null
                && HomeScreens.list(screen, FriendListAdapter.class).findViewHolderForAdapterPosition(0) != null);
        HomeScreens.list(screen, FriendListAdapter.class).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The profile is built from the intent the friend's row recorded.
        NewUserInfoActivity profile = Robolectric.buildActivity(NewUserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        // The title showing the friend's nick confirms the right profile opened.
        ProfileTestSupport.await(() -> friend.nick.contentEquals(((TextView) profile.findViewById(R.id.tv_title)).getText()));
        return profile;
    }

    /** Taps the entry of the list dialog showing it, after drawing it (the main screen's own dialogs may come later). */
    private static void choose(String entry, String picture) {
        // Waits until some shown, laid-out dialog holds the entry.
        ProfileTestSupport.await(() -> showing(entry) != null);
        Dialog list = showing(entry);
        // A null picture name skips the picture and only taps the entry.
        if (picture != null) {
            HomeTestSupport.picture(list.getWindow().getDecorView(), new File("target/pictures/" + picture + ".png"));
        }
        HomeScreens.clickText(list.getWindow().getDecorView(), entry);
    }

    /**
     * Returns the first dialog that is still showing, has been laid out (width above 0), and
     * contains the entry's text, or null if none does. Dismissed dialogs and ones not yet drawn
     * are skipped.
     */
    private static Dialog showing(String entry) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View decor = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && decor.getWidth() > 0 && HomeScreens.texts(decor).contains(entry)) {
                return dialog;
            }
        }
        return null;
    }

    /** Draws the question on top and answers OK. */
    private static void confirm(String picture) {
        // Precondition: the question is the latest dialog shown when this is called.
        Dialog question = ShadowDialog.getLatestDialog();
        // Waits for layout so the picture is not empty.
        ProfileTestSupport.await(() -> question.getWindow().getDecorView().getWidth() > 0);
        HomeTestSupport.picture(question.getWindow().getDecorView(), new File("target/pictures/" + picture + ".png"));
        question.findViewById(R.id.btn_dialog_ok).performClick();
    }

    @Test
    public void aUserIsReportedFromTheirProfile() {
        User singer = StubServer.addUser("5551202", "pw", 0);
        singer.nick = "Singer";
        // Following the singer puts them in the user's friends list, which `profileOf` needs.
        FeedArea.follow(user.uid, singer.uid);
        NewUserInfoActivity profile = profileOf(singer);
        profile.findViewById(R.id.iv_more).performClick();
        // The profile's more menu lists report; the next list offers the reasons.
        choose(profile.getString(R.string.dialog_user_info_report_text), "items_profile_more");
        choose(profile.getString(R.string.report_rule_vulgar), "items_report_reasons");

        // The stub server keeps each report it receives, and exactly one is expected.
        ProfileTestSupport.await(() -> ItemsArea.reports().size() == 1);
        Map<String, Object> report = ItemsArea.reports().get(0);
        // The report must carry the reporter's uid and the type and reason numbers the app sends
        // for these choices.
        assertEquals(Arrays.asList(user.uid, 1L, 2L), Arrays.asList(report.get("reportUid"), report.get("type"), report.get("reportType")));
        assertEquals(profile.getString(R.string.report_success_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBlockAdminBansAUserForAWeek() {
        User spammer = StubServer.addUser("5551203", "pw", 0);
        spammer.nick = "Spammer";
        FeedArea.follow(user.uid, spammer.uid);
        // The user is made a block admin on the server only, so the app has to sign in again to
        // learn it.
        ItemsArea.blockAdmin(user);
        // Waits until the cached login info has the block-admin flag, before the profile is
        // opened.
        signInAgain(user, () -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().isBlockAdmin());
        NewUserInfoActivity profile = profileOf(spammer);
        profile.findViewById(R.id.iv_more).performClick();
        // Ban entry, then length, then reason, each from its own list dialog, then a confirm
        // question.
        choose(profile.getString(R.string.user_fj), "items_profile_more_admin");
        choose(profile.getString(R.string.week_1), "items_ban_length");
        choose(profile.getString(R.string.report_rule_3), "items_ban_reason");
        confirm("items_ban_confirm");
        // The dialog shown after confirming is kept to check that it closes once the ban is done.
        Dialog waiting = ShadowDialog.getLatestDialog();

        ProfileTestSupport.await(() -> ItemsArea.banOf(spammer.uid) != null);
        Map<String, Object> ban = ItemsArea.banOf(spammer.uid);
        // The ban records the admin's uid, reason 4, duration 2, and 7 days for the one-week
        // length chosen.
        assertEquals(Arrays.asList(user.uid, 4L, 2L, 7), Arrays.asList(ban.get("adminUid"), ban.get("reason"), ban.get("duration"), ban.get("days")));
        ProfileTestSupport.await(() -> !waiting.isShowing());
    }
    @Test
    public void headwearAndACarAreSharedWithAFriendAndTakenBack() {
        User friend = StubServer.addUser("5551204", "pw", 0);
        friend.nick = "Friend";
        // Following both ways makes them friends.
        FeedArea.follow(user.uid, friend.uid);
        FeedArea.follow(friend.uid, user.uid);
        // Signs in again so the app's friend list has the friend before the share screen lists
        // friends.
        signInAgain(user, () -> CoreManager.getCore(IIMFriendCore.class).getMyFriends().size() == 1);
        MyDressUpActivity screen = myItems(0);
        // Page 0 of My items is headwear and page 1 is cars, matching the index into `kinds`.
        String[] kinds = {"headwear", "car"};
        for (int page = 0; page < 2; page++) {
            String kind = kinds[page];
            // Each goods is added after My items opened, so the pause and resume below make the
            // list fetch it.
            ShopArea.Goods goods = ShopArea.addGoods(kind, kind + " to share", 100, 7);
            goods.share = true;
            ShopArea.own(user.uid, goods.id, 7);
            screen.vpShop.setCurrentItem(page, false);
            myItems.pause().resume();
            RecyclerView list = list(screen, item -> item instanceof CarHeadwearShopFragment && kind.equals(((CarHeadwearShopFragment) item).getType()), 1);
            // Shareable goods show the share label on their button.
            ProfileTestSupport.await(() -> screen.getString(R.string.share_text).equals(text(list.getChildAt(0), R.id.tv_car_use)));
            list.getChildAt(0).findViewById(R.id.tv_car_use).performClick();

            // Tapping share records an intent for the share screen, which is built from it here.
            HeadwearOrCarShareActivity share = Robolectric.buildActivity(HeadwearOrCarShareActivity.class, shadowOf(screen).getNextStartedActivity()).setup().visible().get();
            RecyclerView friends = share.findViewById(R.id.rv_list);
            ProfileTestSupport.await(() -> friends.getChildCount() == 1);
            HomeTestSupport.picture(share.getWindow().getDecorView(), new File("target/pictures/items_share_" + kind + ".png"));
            friends.getChildAt(0).findViewById(R.id.bu_invite).performClick();
            confirm("items_share_confirm_" + kind);
            // The server records the goods as shared from the user with the friend.
            ProfileTestSupport.await(() -> ItemsArea.sharedWith(user.uid, friend.uid).contains(goods.id));
            // A successful share shows its toast and closes the share screen.
            ProfileTestSupport.await(() -> share.getString(R.string.common_share_success).equals(ShadowToast.getTextOfLatestToast()) && share.isFinishing());
            // The friend's purchase listing must now name the goods, under `headwearName` or
            // `carName` for the current kind.
            assertTrue(HomeTestSupport.actAs(friend, "/my/purchase").contains("\"" + kind + "Name\":\"" + kind + " to share\""));

            // Reloads the list so the row shows the take-back control.
            myItems.pause().resume();
            ProfileTestSupport.await(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.ll_use_share).isShown());
            HomeTestSupport.picture(screen.getWindow().getDecorView(), new File("target/pictures/items_shared_" + kind + ".png"));
            list.getChildAt(0).findViewById(R.id.ll_use_share).performClick();
            // Taking back clears every share from user to friend; the car pass can reach empty
            // only because the headwear share was taken back in the first pass.
            ProfileTestSupport.await(() -> ItemsArea.sharedWith(user.uid, friend.uid).isEmpty());
            ProfileTestSupport.await(() -> !list.getChildAt(0).findViewById(R.id.ll_use_share).isShown());
        }
    }

    @Test
    public void aFriendWearsTheHeadwearSharedWithThem() {
        User zoe = StubServer.addUser("5551205", "pw", 0);
        ShopArea.Goods ears = ShopArea.addGoods("headwear", "Fox Ears", 100, 7);
        ears.share = true;
        ShopArea.own(zoe.uid, ears.id, 7);
        // Zoe shares the headwear with the user through the server, with operation type 0.
        HomeTestSupport.actAs(zoe, "/headwear/share", "headwearId", ears.id, "operationType", 0, "shareUid", user.uid);
        MyDressUpActivity screen = myItems(0);
        RecyclerView list = list(screen, item -> item instanceof CarHeadwearShopFragment && "headwear".equals(((CarHeadwearShopFragment) item).getType()), 1);
        assertEquals("Fox Ears", text(list.getChildAt(0), R.id.tv_car_name));
        list.getChildAt(0).findViewById(R.id.bu_car_use).performClick();
        // The server must record the shared headwear as worn by the user.
        ProfileTestSupport.await(() -> ShopArea.worn(user.uid, "headwear") == ears.id);

        // Reloads the list so the row's button shows the in-use label.
        myItems.pause().resume();
        ProfileTestSupport.await(() -> list.getChildCount() == 1 && screen.getString(R.string.useing).equals(text(list.getChildAt(0), R.id.bu_car_use)));
        HomeTestSupport.picture(screen.getWindow().getDecorView(), new File("target/pictures/items_shared_headwear_worn.png"));
    }
}
