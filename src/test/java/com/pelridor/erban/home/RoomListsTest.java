/*
 * Exercises the home room lists against the stub server. setUp opens 25 rooms and signs Alice in.
 * The tests page the hot list, open a room and a banner, check the tag and country pages, and
 * check the Mine tab's followed, visited and own-room views. One test swaps the stub server for a
 * local HttpServer on the API host's port that fails every request, to count how often the home
 * list is asked for. Pages are read through each FragmentPagerAdapter's getItem(...).getView().
 */
package com.pelridor.erban.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.adapter.HotRoomAdapter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import server.HomeArea;
import server.RoomsArea;
import server.StubServer;
import server.User;

/** Browsing rooms from the main screen; the lists page 20 rooms at a time. */
@RunWith(RobolectricTestRunner.class)
public class RoomListsTest {

    private User top;
    private User alice;

    @Before
    public void setUp() {
        HomeTestSupport.startServer();
        // With 99 online, Top ranks above every host below and is the room the tests open or
        // expect to be absent.
        top = HomeScreens.roomOwner("5551000", "Top", "Top room", 1, 99);
        // i runs from 1 to 24, with online counts from 49 down to 26; with Top that makes 25
        // rooms, one page of 20 and 5 more.
        for (int i = 1; i < 25; i++) {
            HomeScreens.roomOwner("55510" + (10 + i), "Host" + i, "Room " + i, 1, 50 - i);
        }
        alice = HomeTestSupport.signIn("5550001", "Alice");
    }

    @Test
    public void theHotListOpensARoomAndPages() {
        MainActivity main = HomeScreens.main();
        RecyclerView hot = HomeScreens.list(main.getWindow().getDecorView(), HotRoomAdapter.class);
        assertNotNull("the home tab's room list", hot);
        HomeTestSupport.await(() -> hot.getAdapter().getItemCount() >= 20);
        // The wait accepts 20 or more, but the assert demands exactly 20, so a list that already
        // fetched the second page fails here.
        assertEquals(20, hot.getAdapter().getItemCount());
        assertTrue(HomeScreens.texts(main.getWindow().getDecorView()).contains("Top room"));

        // scrolling to the end asks for the next page
        hot.scrollToPosition(hot.getAdapter().getItemCount() - 1);
        HomeTestSupport.await(() -> hot.getAdapter().getItemCount() == 25);

        // Scrolls back to the top so Top's row is laid out and shown before clickText looks for
        // it.
        hot.scrollToPosition(0);
        HomeTestSupport.await(() -> HomeScreens.texts(hot).contains("Top room"));
        HomeScreens.clickText(hot, "Top room");
        Intent room = HomeScreens.started(main, AVRoomActivity.class);
        // The extra must carry Top's uid; 0 is the default when the extra is missing.
        assertEquals(top.uid, room.getLongExtra("ROOM_UID", 0));
    }

    /** A failed home list ends that try, not asked for again and again; coming back to the app asks again. */
    @Test
    public void aFailedHomeListIsAskedForAgainOnComingBack() throws IOException {
        URI host = URI.create(ApiUrls.apiHost);
        // Stopping the stub server frees the port named by ApiUrls.apiHost for a server that
        // answers every path with 500 and no body (length -1).
        StubServer.stop();
        AtomicInteger asked = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
        failing.createContext("/", exchange -> {
            // Only the home list path is counted; other requests fail too but are not tallied.
            if (exchange.getRequestURI().getPath().equals("/home/v2/home/list")) {
                asked.incrementAndGet();
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            HomeTestSupport.await(() -> asked.get() > 0);
            // After the first request, a further second of real time must pass with the count
            // still at 1, so a repeated request would be caught.
            long later = System.currentTimeMillis() + 1000;
            HomeTestSupport.await(() -> System.currentTimeMillis() > later);
            assertEquals(1, asked.get());

            // Pausing and resuming is how the test comes back to the app; it must bring the count
            // to exactly 2.
            screen.pause().resume();
            HomeTestSupport.await(() -> asked.get() == 2);
        } finally {
            // Stopped in finally with no delay, so the port is freed even when an assertion fails.
            failing.stop(0);
        }
    }

    /** The server's banner shows over the home lists; a tap opens its page. */
    @Test
    public void theBannerOpensItsPage() {
        HomeArea.addBanner("Summer party", "https://example.com/summer.png", 3, "https://example.com/summer");
        MainActivity main = HomeScreens.main();
        View banner = main.findViewById(R.id.roll_view);
        // The banner's tappable image is the ImageView with a click listener; the banner must be
        // shown too, since find skips hidden views.
        HomeTestSupport.await(() -> banner.isShown() && HomeScreens.find(banner, ImageView.class, image -> image.hasOnClickListeners()) != null);
        HomeScreens.find(banner, ImageView.class, image -> image.hasOnClickListeners()).performClick();
        Intent page = HomeScreens.started(main, CommonWebViewActivity.class);
        // The link passed to addBanner as its last argument must arrive unchanged as the url
        // extra.
        assertEquals("https://example.com/summer", page.getStringExtra("url"));
    }

    /** The Hot page's strip shows the server's tags; tapping one shows that tag's rooms. */
    @Test
    public void theHotPageShowsItsTagsAndATapShowsThatTagsRooms() {
        // Mel's room is under tag 2, the second tab, while every room from setUp is under tag 1.
        HomeScreens.roomOwner("5551090", "Mel", "Music room", 2, 3);
        MainActivity main = HomeScreens.main();
        TabLayout tags = main.findViewById(R.id.tl_room_indicator);
        HomeTestSupport.await(() -> tags.getTabCount() == 4 && tags.getTabAt(0).getCustomView() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tags.getTabCount(); i++) {
            TextView label = tags.getTabAt(i).getCustomView().findViewById(R.id.tvTagLabel);
            // A width above 0 shows the label went through layout, not only that its text was set.
            assertTrue("the tag's name is laid out", label.getWidth() > 0);
            names.add(label.getText().toString());
        }
        assertEquals(List.of("Chat", "Music", "Games", "Friends"), names);

        tags.getTabAt(1).view.performClick();
        // The pager is searched for under the strip's grandparent, which holds both.
        ViewPager pages = ((View) tags.getParent().getParent()).findViewById(R.id.room_viewpager);
        assertEquals(1, pages.getCurrentItem());
        View music = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView();
        HomeTestSupport.await(() -> HomeScreens.texts(music).contains("Music room"));
        // Top's room is under tag 1, so it must not appear on the Music page.
        assertFalse(HomeScreens.texts(music).contains("Top room"));
    }

    /** The Global tab shows the server's country tabs and the rooms of the chosen one's countries. */
    @Test
    public void theGlobalTabShowsCountryTabsAndTheirRooms() {
        // country is set on the returned User after roomOwner has opened the room.
        HomeScreens.roomOwner("5551091", "Sami", "Gulf room", 1, 4).country = "SA";
        MainActivity main = HomeScreens.main();
        HomeScreens.clickText(main.getWindow().getDecorView(), "Global");
        RecyclerView tabs = HomeScreens.find(main.getWindow().getDecorView(), RecyclerView.class, list -> list.getId() == R.id.rv_tab);
        // the tabs are laid out in a row: one row view each, side by side
        HomeTestSupport.await(() -> tabs.getChildCount() == 3);
        // getLeft and getRight are in the parent's coordinates, so this compares the two rows'
        // positions within the list.
        assertTrue(tabs.getChildAt(1).getLeft() >= tabs.getChildAt(0).getRight());
        assertTrue(HomeScreens.texts(tabs).containsAll(List.of("Asia", "Americas")));
        ViewPager pages = ((View) tabs.getParent().getParent()).findViewById(R.id.room_viewpager);
        // Page 0 belongs to the first country tab; Sami's room, with country SA, must show there,
        // and Top's, with no country set, must not.
        View middleEast = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView();
        HomeTestSupport.await(() -> HomeScreens.texts(middleEast).contains("Gulf room"));
        assertFalse(HomeScreens.texts(middleEast).contains("Top room"));
    }

    /** Mine's "Followed" tab pages the rooms one follows; turned away from and back to, it lists each room once. */
    @Test
    public void theFollowedTabListsEachRoomOnceWhenShownAgain() {
        // 60 owners, each with a room that Alice follows, so the followed list holds three pages
        // of 20.
        for (int i = 0; i < 60; i++) {
            User owner = StubServer.addUser("55520" + (10 + i), "pw-" + i, 0);
            RoomsArea.openRoom(owner, "Fav " + i);
            HomeTestSupport.actAs(alice, "/room/followRoom", "roomUid", owner.uid, "type", 1);
        }
        MainActivity main = HomeScreens.main();
        View decor = main.getWindow().getDecorView();
        HomeScreens.clickText(decor, "Mine");
        ViewPager pages = main.findViewById(R.id.main_viewpager);
        View mine = ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
        TabLayout strip = mine.findViewById(R.id.room_indicator);
        ViewPager tabs = mine.findViewById(R.id.room_viewpager);
        strip.getTabAt(2).view.performClick();
        RecyclerView followed = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(2).getView().findViewById(R.id.family_recycle_view);
        // The adapter's data is counted, not the laid-out rows; the cast is unchecked.
        Supplier<List<RoomHistoryInfo>> rooms = () -> ((BaseQuickAdapter<RoomHistoryInfo, ?>) followed.getAdapter()).getData();
        HomeTestSupport.await(() -> rooms.get().size() == 20);
        followed.scrollToPosition(followed.getAdapter().getItemCount() - 1);
        // scrolling to the end loads the later pages
        HomeTestSupport.await(() -> rooms.get().size() == 60);

        // Turning to tab 1 and back makes the followed tab list again; the wait ends once the list
        // no longer holds the earlier 60.
        strip.getTabAt(1).view.performClick();
        strip.getTabAt(2).view.performClick();
        HomeTestSupport.await(() -> rooms.get().size() != 60);
        Set<String> titles = new HashSet<>();
        for (RoomHistoryInfo room : rooms.get()) {
            // Set.add returns false for a title already seen, and the failure names the repeated
            // room.
            assertTrue(room.getTitle() + " is listed twice", titles.add(room.getTitle()));
        }
    }

    /** "Mine" lists the rooms the user entered lately, the latest first: here a room beyond the hot list's first page. */
    @Test
    public void mineShowsTheRoomsVisitedLately() {
        // With 0 online, Quiet ranks below every other room, so it is not on the hot list's first
        // page; the visit makes it a room Alice entered lately.
        User quiet = HomeScreens.roomOwner("5551099", "Quiet", "Quiet room", 1, 0);
        HomeArea.visit(alice.uid, quiet.uid);
        MainActivity main = HomeScreens.main();
        HomeScreens.clickText(main.getWindow().getDecorView(), "Mine");
        ViewPager pages = main.findViewById(R.id.main_viewpager);
        // the room is listed on the page the tab turns to, not only on a page kept beside it
        HomeTestSupport.await(() -> HomeScreens.texts(((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView()).contains("Quiet room"));
    }

    /** "Mine" shows no room card to a user without a room; once the room is open, coming back to the app shows its card. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mineShowsTheUsersRoomOnceItIsOpen() {
        // The NATIVE graphics mode lets Robolectric draw real pixels for the two pictures saved
        // under target/pictures; the controller is kept so the screen can be paused and resumed
        // later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        View decor = screen.get().getWindow().getDecorView();
        HomeTestSupport.await(() -> !HomeScreens.texts(decor).isEmpty());
        HomeScreens.clickText(decor, "Mine");
        ViewPager pages = screen.get().findViewById(R.id.main_viewpager);
        View mine = ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
        // Advances the main looper's clock by a second, so work posted to it with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Alice has no room yet, so the room card cv_rl_data must be hidden and the create-room
        // entry shown.
        HomeTestSupport.await(() -> !mine.findViewById(R.id.cv_rl_data).isShown()
                && mine.findViewById(R.id.fl_create_room).isShown());
        HomeTestSupport.picture(decor, new File("target/pictures/mine-create-room.png"));

        // The room is opened only on the server, and the pause and resume after it are what make
        // the tab fetch again and show the card.
        HomeArea.openRoom(alice, "Alice's room", 1, 1);
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HomeTestSupport.await(() -> HomeScreens.texts(mine).contains("Alice's room"));
        HomeTestSupport.picture(decor, new File("target/pictures/mine-own-room.png"));
    }
}
