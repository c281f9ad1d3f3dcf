/*
 * Checks the home tab's broadcasts screen and the square's events screen (AllActActivity) under
 * Robolectric, against the in-process server. setUp makes Bo a room owner with two broadcasts and
 * then signs in Alice, so every screen is seen as Alice. Tests create data through HomeArea,
 * RoomsArea and direct server calls, then open MainActivity. They reach each screen by clicks,
 * building the activity that was started. Then they poll with await until the loaded lists show
 * the expected texts. Two tests run with native graphics at a fixed screen size and save pictures
 * of what they check under target/pictures.
 */
package com.pelridor.erban.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.home.activity.AllActActivity;
import com.pelridor.erban.home.activity.BroadcastActivity;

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

import server.HomeArea;
import server.RoomFeaturesArea;
import server.RoomsArea;
import server.User;

/** The broadcasts from the home tab, and the events from the square: the events screen with its three lists. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastsTest {

    private User alice;
    private User bo;

    @Before
    public void setUp() {
        HomeTestSupport.startServer();
        // Bo owns a room and posts two broadcasts; "Come and sing" is added second, so it is the
        // newer one.
        bo = HomeScreens.roomOwner("5554001", "Bo", "Bo's room", 1, 5);
        HomeArea.addBroadcast(bo, bo.uid, "Party tonight in Bo's room");
        HomeArea.addBroadcast(bo, bo.uid, "Come and sing");
        // Alice signs in after Bo is set up, so the app runs as her.
        alice = HomeTestSupport.signIn("5550001", "Alice");
    }

    @Test
    public void theBroadcastsShowNewestFirst() {
        MainActivity main = HomeScreens.main();
        // iv_more_b opens the broadcasts; follow gives back the BroadcastActivity that
        // MainActivity started.
        main.findViewById(R.id.iv_more_b).performClick();
        BroadcastActivity broadcasts = HomeTestSupport.follow(main, BroadcastActivity.class);
        View root = broadcasts.getWindow().getDecorView();
        HomeTestSupport.await(() -> HomeScreens.texts(root).contains("Come and sing"));
        java.util.List<String> texts = HomeScreens.texts(root);
        // The newer broadcast must be listed above the older one, so its text comes earlier in the
        // collected texts.
        assertTrue(texts.indexOf("Come and sing") < texts.indexOf("Party tonight in Bo's room"));
    }

    /** The square's header spans its room grid; its events' "more" opens the events, the server's listed. */
    @Test
    public void theSquaresEventsOpenTheEventsScreen() {
        // A single event made by Alice; its title must appear both in the square's header and in
        // the events list.
        HomeScreens.event(alice, "Songs at night");
        MainActivity main = HomeScreens.main();
        main.findViewById(R.id.main_attention_tab).performClick();
        HomeTestSupport.await(() -> main.findViewById(R.id.ll_live_more) != null && main.findViewById(R.id.ll_live_more).isShown());
        // The room grid is the RecyclerView with id recycler_view, and the header is ll_gift's
        // parent; once the header shows the event, both must be equally wide.
        RecyclerView grid = HomeScreens.find(main.getWindow().getDecorView(), RecyclerView.class, list -> list.getId() == R.id.recycler_view);
        View header = (View) main.findViewById(R.id.ll_gift).getParent();
        HomeTestSupport.await(() -> HomeScreens.texts(header).contains("Songs at night"));
        assertEquals(grid.getWidth(), header.getWidth());

        main.findViewById(R.id.ll_live_more).performClick();
        AllActActivity events = HomeTestSupport.follow(main, AllActActivity.class);
        View root = events.getWindow().getDecorView();
        // The events screen shows its three tab titles from string resources: all events, followed
        // ones, and those created by me.
        assertTrue(HomeScreens.texts(root).containsAll(java.util.List.of(events.getString(R.string.all_live),
                events.getString(R.string.me_follow_live), events.getString(R.string.me_created_live))));
        RecyclerView list = HomeScreens.find(root, RecyclerView.class, shown -> shown.getId() == R.id.rv_content);
        // The all-events list must hold exactly one row, Alice's event.
        HomeTestSupport.await(() -> list.getChildCount() == 1 && HomeScreens.texts(list).contains("Songs at night"));
    }

    /** An event over shows the gold given in its room while it ran; its button opens the event's ranking, givers first. */
    @Test
    public void anEndedEventOpensItsRanking() {
        // begin lies three hours back in milliseconds, and the event started then is expected to
        // be shown as over.
        long begin = System.currentTimeMillis() - 3 * 3_600_000L;
        HomeScreens.event(alice, "Last night's party", begin, 1);
        // Two gifts fall one and two minutes after the event's start, worth 200 and 300. The third
        // call has no time argument, and the expected total of 500 (200 + 300) leaves its 100 out.
        HomeArea.recordGift(begin + 60_000, bo.uid, alice.uid, alice.uid, 1, 2, 200);
        HomeArea.recordGift(begin + 120_000, alice.uid, bo.uid, alice.uid, 1, 3, 300);
        HomeArea.recordGift(bo.uid, alice.uid, alice.uid, 1, 1, 100);
        MainActivity main = HomeScreens.main();
        main.findViewById(R.id.main_attention_tab).performClick();
        HomeTestSupport.await(() -> main.findViewById(R.id.ll_live_more) != null && main.findViewById(R.id.ll_live_more).isShown());
        main.findViewById(R.id.ll_live_more).performClick();
        AllActActivity events = HomeTestSupport.follow(main, AllActActivity.class);
        // The created-by-me tab is where Alice's own ended event is listed with its gold total.
        HomeScreens.clickText(events.getWindow().getDecorView(), events.getString(R.string.me_created_live));
        HomeTestSupport.await(() -> HomeScreens.find(events.getWindow().getDecorView(), RecyclerView.class,
                list -> HomeScreens.texts(list).containsAll(java.util.List.of("Last night's party", "500"))) != null);
        RecyclerView list = HomeScreens.find(events.getWindow().getDecorView(), RecyclerView.class,
                shown -> HomeScreens.texts(shown).contains("Last night's party"));
        // On this row, tv_attention opens the ranking as a dialog that holds the vp_content pager.
        list.getChildAt(0).findViewById(R.id.tv_attention).performClick();
        HomeTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.vp_content) != null
                && HomeScreens.texts(shownPage()).containsAll(java.util.List.of("Alice", "300", "Bo", "200")));
        java.util.List<String> rows = HomeScreens.texts(shownPage());
        // On the givers' page Alice, with 300, must come above Bo, with 200.
        assertTrue(rows.toString(), rows.indexOf("Alice") < rows.indexOf("Bo"));
    }

    /** The screen turns while an event's ranking is open: the rebuilt screen shows that event's ranking again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void anEventsRankingStaysOpenWhenTheScreenTurns() {
        // The same ended event as above, with one gift of 200 from Bo inside its run.
        long begin = System.currentTimeMillis() - 3 * 3_600_000L;
        HomeScreens.event(alice, "Last night's party", begin, 1);
        HomeArea.recordGift(begin + 60_000, bo.uid, alice.uid, alice.uid, 1, 2, 200);
        MainActivity main = HomeScreens.main();
        main.findViewById(R.id.main_attention_tab).performClick();
        HomeTestSupport.await(() -> main.findViewById(R.id.ll_live_more) != null && main.findViewById(R.id.ll_live_more).isShown());
        main.findViewById(R.id.ll_live_more).performClick();
        // The started intent is built into an ActivityController that the test keeps, so
        // configurationChange can later be called on it.
        ActivityController<AllActActivity> screen = Robolectric.buildActivity(AllActActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        View root = screen.get().getWindow().getDecorView();
        HomeScreens.clickText(root, screen.get().getString(R.string.me_created_live));
        HomeTestSupport.await(() -> HomeScreens.find(root, RecyclerView.class, list -> HomeScreens.texts(list).contains("Last night's party")) != null);
        HomeScreens.find(root, RecyclerView.class, list -> HomeScreens.texts(list).contains("Last night's party"))
                .getChildAt(0).findViewById(R.id.tv_attention).performClick();
        HomeTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.vp_content) != null
                && HomeScreens.texts(shownPage()).containsAll(java.util.List.of("Bo", "200")));

        // The dialog shown before the turn is kept so the await can require a different, newly
        // shown dialog afterwards.
        Dialog before = ShadowDialog.getLatestDialog();
        // "+land" adds landscape to the current qualifiers; configurationChange then applies the
        // new configuration to the activity.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        HomeTestSupport.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && HomeScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(java.util.List.of("Bo", "200")));
        // Saves a picture of the ranking dialog as it shows after the turn.
        HomeTestSupport.picture(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new File("target/pictures/events-ranking-turned.png"));
    }

    /** Edit shows on one's own open event only, the follow hint on another's open event not followed yet. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void theEventRowsShowTheirButtonsByTheirRules() {
        long begin = System.currentTimeMillis() - 3 * 3_600_000L;
        RoomsArea.openRoom(bo, "Bo's room");
        // Bo opens his room and creates two events: "Bo sings" starting now, and "Bo's old party"
        // starting three hours back.
        HomeTestSupport.actAs(bo, "/room/act/create/act", "roomUid", bo.uid, "themeId", 12, "time", 2, "beginTime", System.currentTimeMillis(), "explain", "Bo sings");
        HomeTestSupport.actAs(bo, "/room/act/create/act", "roomUid", bo.uid, "themeId", 12, "time", 1, "beginTime", begin, "explain", "Bo's old party");
        // Index 1 of Bo's events is the one the test later expects under the followed tab, "Bo's
        // old party"; "Bo sings" stays unfollowed.
        HomeTestSupport.actAs(alice, "/room/act/follow", "id", RoomFeaturesArea.eventsOf(bo.uid).get(1).get("id"), "type", 0);
        HomeScreens.event(alice, "Alice plays");
        HomeScreens.event(alice, "Alice's old quiz", begin, 1);
        MainActivity main = HomeScreens.main();
        main.findViewById(R.id.main_attention_tab).performClick();
        HomeTestSupport.await(() -> main.findViewById(R.id.ll_live_more) != null && main.findViewById(R.id.ll_live_more).isShown());
        main.findViewById(R.id.ll_live_more).performClick();
        AllActActivity events = HomeTestSupport.follow(main, AllActActivity.class);
        View root = events.getWindow().getDecorView();
        // Alice's own open event must show Edit and no hint, and Bo's unfollowed open event the
        // hint but no Edit. Bo's followed ended event and Alice's ended event must show neither.
        assertButtons(events, "Alice plays", "all", View.VISIBLE, View.GONE);
        assertButtons(events, "Bo sings", "all", View.GONE, View.VISIBLE);
        HomeScreens.clickText(root, events.getString(R.string.me_follow_live));
        assertButtons(events, "Bo's old party", "followed", View.GONE, View.GONE);
        HomeScreens.clickText(root, events.getString(R.string.me_created_live));
        assertButtons(events, "Alice's old quiz", "mine", View.GONE, View.GONE);
    }

    /** The row of that event on the page the pager shows: its Edit and follow hint as given, its follow (or ranking) button shown. */
    private static void assertButtons(AllActActivity events, String event, String picture, int edit, int hint) {
        // The page is the fragment at the pager's current index, and the row is the parent of the
        // TextView holding the event's title.
        androidx.viewpager.widget.ViewPager pager = events.findViewById(R.id.main_viewpager);
        View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        HomeTestSupport.await(() -> HomeScreens.find(page, TextView.class, text -> event.equals(text.getText().toString())) != null);
        View row = (View) HomeScreens.find(page, TextView.class, text -> event.equals(text.getText().toString())).getParent();
        // Each call saves a picture of the page, named by the picture argument.
        HomeTestSupport.picture(page, new File("target/pictures/events-" + picture + ".png"));
        // The three visibilities are compared as one list with the event as message, so a failure
        // shows all three at once; the follow or ranking button must always be visible.
        assertEquals(event, java.util.List.of(edit, hint, View.VISIBLE), java.util.List.of(row.findViewById(R.id.dtv_edit).getVisibility(),
                row.findViewById(R.id.tv_follow).getVisibility(), row.findViewById(R.id.tv_attention).getVisibility()));
    }

    /** The ranking's page the pager shows: the givers' page first, the receivers' page beside it. */
    private static View shownPage() {
        // Takes the page the ranking's pager shows through its adapter.
        androidx.viewpager.widget.ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.vp_content);
        View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        // Until the fragment has a view, an empty View is returned instead of null, so callers
        // reading its texts get nothing rather than a crash.
        return page != null ? page : new View(pager.getContext());
    }
}
