/*
 * Drives the ranking screens reached from the home tab's cards, the square and the settings,
 * against gifts recorded on the stub server. setUp gives every test two room owners, a gift from
 * Bo to Ann today and one from Ann to Bo a week earlier, then signs Alice in. Each test opens
 * MainActivity or a ranking screen and reads a ViewPager page's shown texts through page and rows.
 * The charm and wealth assertions read recordGift's arguments as giver, receiver and room, with an
 * optional time first.
 */
package com.pelridor.erban.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelridor.erban.R;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.home.activity.CpRankActivity;
import com.pelridor.erban.home.activity.GiftRankActivity;
import com.pelridor.erban.home.activity.RankActivity;
import com.pelridor.erban.home.activity.SingleGiftRankActivity;
import com.pelridor.erban.home.adapter.CpRankAdapter;
import com.pelridor.erban.ui.im.friend.FriendListAdapter;
import com.pelridor.erban.ui.setting.FunctionSettingActivity;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.home.presenter.MainPresenter;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.FeedArea;
import server.HomeArea;
import server.RoomsArea;
import server.ShopArea;
import server.StubServer;
import server.User;

/** The rankings from the home tab's ranking cards; switching charm / wealth; the CP ranking. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    private User ann;
    private User bo;
    private User alice;

    @Before
    public void setUp() {
        HomeTestSupport.startServer();
        ann = HomeScreens.roomOwner("5552001", "Ann", "Ann's room", 1, 10);
        bo = HomeScreens.roomOwner("5552002", "Bo", "Bo's room", 1, 5);
        // Today's gift is from Bo to Ann in Ann's room, so Ann leads the charm page, Bo leads the
        // wealth page and Ann's room leads the room page; the 3 shows as "x3" among this week's
        // gift kings.
        HomeArea.recordGift(bo.uid, ann.uid, ann.uid, 1, 3, 300);
        // 7 × 24 × 3,600,000 ms is 604,800,000 ms, one week back, so this gift counts for last
        // week (Ann, "x4") and not for today's rankings.
        HomeArea.recordGift(System.currentTimeMillis() - 7L * 24 * 3_600_000, ann.uid, bo.uid, bo.uid, 2, 4, 400);
        alice = HomeTestSupport.signIn("5550001", "Alice");
    }

    @Test
    public void theCharmRankingListsReceiversAndTheWealthOneGivers() {
        MainActivity main = HomeScreens.main();
        ViewFlipper cards = main.findViewById(R.id.viewFlipper);
        // At least three cards must exist before the search, and stopFlipping keeps the displayed
        // card from changing while the test picks one.
        HomeTestSupport.await(() -> cards.getChildCount() >= 3);
        cards.stopFlipping();
        for (int i = 0; i < cards.getChildCount(); i++) {
            // all is used instead of texts because every card but the displayed one is hidden, and
            // texts would skip it.
            if (HomeScreens.all(cards.getChildAt(i)).contains("Charm No.1")) {
                cards.setDisplayedChild(i);
                cards.getChildAt(i).performClick();
            }
        }
        RankActivity rank = HomeTestSupport.follow(main, RankActivity.class);
        View root = rank.getWindow().getDecorView();
        ViewPager pages = rank.findViewById(R.id.view_pager);
        // the charm card opens the charm page: who received most today
        HomeTestSupport.await(() -> page(pages, 1).contains("Ann"));
        // These assertions fix the page order: 0 wealth, 1 charm, 2 room.
        assertEquals(1, pages.getCurrentItem());
        // Bo received only the week-old gift, so he is not on today's charm page.
        assertFalse(page(pages, 1).contains("Bo"));

        // switching to wealth: who gave most
        HomeScreens.clickText(root, "Wealth");
        assertEquals(0, pages.getCurrentItem());
        HomeTestSupport.await(() -> page(pages, 0).contains("Bo"));
        // Ann gave only the week-old gift, so she is not on today's wealth page.
        assertFalse(page(pages, 0).contains("Ann"));

        // and rooms: the room the gifts were given in
        HomeScreens.clickText(root, "Room");
        HomeTestSupport.await(() -> page(pages, 2).contains("Ann's room"));
    }

    /** The CP card shows the server's pairs and opens the CP ranking, the sweetest pair (gifts between the two) first. */
    @Test
    public void theCpCardOpensTheCpRanking() {
        User cy = StubServer.addUser("5552003", "pw", 0);
        cy.nick = "Cy";
        User dee = StubServer.addUser("5552004", "pw", 0);
        dee.nick = "Dee";
        // Two pairs: Ann with Bo, whose 300 comes from setUp, and Cy with Dee, given 500 just
        // below.
        ShopArea.makeCp(ann.uid, bo.uid);
        ShopArea.makeCp(cy.uid, dee.uid);
        HomeArea.recordGift(cy.uid, dee.uid, 0, 1, 1, 500);
        MainActivity main = HomeScreens.main();
        // a card a pair
        ViewFlipper cp = main.findViewById(R.id.cpViewFlipper);
        // One flipper card per pair, so there are two children once both pairs have loaded.
        HomeTestSupport.await(() -> cp.getChildCount() == 2);
        cp.getCurrentView().performClick();

        CpRankActivity rank = HomeTestSupport.follow(main, CpRankActivity.class);
        // The list is looked up again after this wait, because find returns null until the list is
        // shown and has its adapter.
        HomeTestSupport.await(() -> HomeScreens.list(rank.getWindow().getDecorView(), CpRankAdapter.class) != null);
        RecyclerView list = HomeScreens.list(rank.getWindow().getDecorView(), CpRankAdapter.class);
        HomeTestSupport.await(() -> HomeScreens.texts(list).contains("Bo"));
        List<String> rows = HomeScreens.texts(list);
        // Cy and Dee gave each other 500 today, Ann and Bo 300
        assertTrue(rows.toString(), rows.indexOf("Cy") < rows.indexOf("Ann") && rows.contains("Dee") && rows.contains("500"));
    }

    /** The square's gift entry opens the gift kings: this week's and last week's, a row each. */
    @Test
    public void theGiftKingsShowFromTheSquare() {
        MainActivity main = HomeScreens.main();
        main.findViewById(R.id.main_attention_tab).performClick();
        // The square's gift entry may be absent or hidden until the square is laid out, so the
        // wait checks both.
        HomeTestSupport.await(() -> main.findViewById(R.id.ll_gift) != null && main.findViewById(R.id.ll_gift).isShown());
        main.findViewById(R.id.ll_gift).performClick();
        GiftRankActivity kings = HomeTestSupport.follow(main, GiftRankActivity.class);
        ViewPager pages = kings.findViewById(R.id.main_viewpager);
        // This week's page must hold exactly one row, Bo with his 3 gifts; Ann's gift is from last
        // week, so she is not on it.
        HomeTestSupport.await(() -> rows(pages, 0) == 1 && page(pages, 0).containsAll(List.of("Bo", "x3")));
        assertFalse(page(pages, 0).contains("Ann"));

        HomeScreens.clickText(kings.getWindow().getDecorView(), "Last week");
        // The pager must be shown, because texts skips hidden views and would read nothing.
        HomeTestSupport.await(() -> pages.isShown() && rows(pages, 1) == 1 && page(pages, 1).containsAll(List.of("Ann", "x4")));
    }

    /** The gift kings left on last week's tab open again on this week's: a gift opens this week's ranking of it. */
    @Test
    public void theGiftKingsOpenAgainOnThisWeek() {
        MainActivity main = HomeScreens.main();
        main.findViewById(R.id.main_attention_tab).performClick();
        HomeTestSupport.await(() -> main.findViewById(R.id.ll_gift) != null && main.findViewById(R.id.ll_gift).isShown());
        main.findViewById(R.id.ll_gift).performClick();
        GiftRankActivity kings = HomeTestSupport.follow(main, GiftRankActivity.class);
        // The screen is left on last week's tab before it finishes, so the reopened screen shows
        // whether that choice carries over.
        HomeScreens.clickText(kings.getWindow().getDecorView(), "Last week");
        kings.finish();

        main.findViewById(R.id.ll_gift).performClick();
        GiftRankActivity again = HomeTestSupport.follow(main, GiftRankActivity.class);
        RecyclerView gifts = again.findViewById(R.id.rv_gift_content);
        HomeTestSupport.await(() -> gifts.isShown() && gifts.getChildCount() > 0);
        gifts.getChildAt(0).performClick();
        // The default of -1 tells a missing extra apart from the 0 this test expects for this
        // week's ranking.
        assertEquals(0, HomeScreens.started(again, SingleGiftRankActivity.class).getIntExtra("type", -1));
    }

    /** Bo hides himself in the rankings and hides his room; the wealth ranking lacks him, and a follower is told he is in no room. */
    @Test
    public void aUserWhoHidesLeavesTheRankingsAndHisRoomToOthers() {
        // Ann gives to Bo today, and Bo gave to Ann in setUp, so without hiding both would appear
        // on the wealth page.
        HomeArea.recordGift(ann.uid, bo.uid, bo.uid, 1, 1, 100);
        RoomsArea.openRoom(bo, "Bo's room");
        // Bo enters his own room and Alice follows him, so he appears in her friend list, whose
        // first row the end of the test taps.
        HomeTestSupport.actAs(bo, "/userroom/in", "roomUid", bo.uid);
        FeedArea.follow(alice.uid, bo.uid);
        signIn("5552002");
        VersionsCore versions = CoreManager.getCore(VersionsCore.class);
        // The client configure is cleared first, so the wait ends only once initClientConfigure
        // has set it again for Bo's session.
        versions.setClientConfigure(null);
        versions.initClientConfigure();
        HomeTestSupport.await(() -> versions.getClientConfigure() != null);
        // The special-effects setting is also loaded and awaited before the settings screen is
        // built.
        new MainPresenter().getSpecialEffects();
        HomeTestSupport.await(() -> Constants.specialEffectsSetting != null);
        FunctionSettingActivity functions = Robolectric.buildActivity(FunctionSettingActivity.class).setup().get();
        // Each switch is awaited until the configure reports 1, so the second tap comes after the
        // first change is stored.
        functions.findViewById(R.id.iv_hide_rank_switch).performClick();
        HomeTestSupport.await(() -> versions.getClientConfigure().getRankHide() == 1);
        functions.findViewById(R.id.iv_hide_room_switch).performClick();
        HomeTestSupport.await(() -> versions.getClientConfigure().getRoomHide() == 1);

        signIn("5550001");
        // The rank screen is built directly from an explicit intent with no extras, not reached
        // through a home card.
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, new Intent(RuntimeEnvironment.getApplication(), RankActivity.class)).setup().get();
        ViewPager pages = rank.findViewById(R.id.view_pager);
        HomeScreens.clickText(rank.getWindow().getDecorView(), "Wealth");
        // Waiting for Ann first shows the page has loaded, so Bo's absence does not come from an
        // empty page.
        HomeTestSupport.await(() -> page(pages, 0).contains("Ann"));
        assertFalse(page(pages, 0).contains("Bo"));

        MainActivity main = HomeScreens.main();
        main.findViewById(R.id.main_msg_tab).performClick();
        HomeTestSupport.await(() -> HomeScreens.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.friend)));
        HomeScreens.clickText(main.getWindow().getDecorView(), main.getString(R.string.friend));
        HomeTestSupport.await(() -> HomeScreens.list(main.getWindow().getDecorView(), FriendListAdapter.class) != null
                && HomeScreens.list(main.getWindow().getDecorView(), FriendListAdapter.class).findViewHolderForAdapterPosition(0) != null);
        // Taps the online entry in the first friend row; because Bo hid his room, the app must
        // show the user_not_in_room toast.
        HomeScreens.list(main.getWindow().getDecorView(), FriendListAdapter.class).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.ll_online).performClick();
        HomeTestSupport.await(() -> main.getString(R.string.user_not_in_room).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void signIn(String phone) {
        // Logging out first makes the login replace the session; the password follows roomOwner's
        // "pw-" plus phone.
        CoreManager.getCore(IAccountCore.class).logout();
        CoreManager.getCore(IAccountCore.class).login(phone, "pw-" + phone);
        // The cached user must also match the current uid, so a cache that still holds the
        // previous user cannot end the wait early.
        HomeTestSupport.await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreManager.getCore(IAccountCore.class).getCurrentUid() == CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUid());
    }

    /** The rows the page's list has laid out. */
    private static int rows(ViewPager pages, int position) {
        // A page's fragment has no view until it is created, so rows then gives 0 and the caller's
        // wait goes on instead of failing.
        View view = ((FragmentPagerAdapter) pages.getAdapter()).getItem(position).getView();
        return view == null ? 0 : ((RecyclerView) view.findViewById(R.id.rv_content)).getChildCount();
    }

    private static List<String> page(ViewPager pages, int position) {
        // An uncreated page reads as no texts, for the same reason.
        View view = ((FragmentPagerAdapter) pages.getAdapter()).getItem(position).getView();
        return view == null ? List.of() : HomeScreens.texts(view);
    }
}
