package com.pelridor.erban.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.home.activity.AllActActivity;
import com.pelridor.erban.home.activity.BroadcastActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.HomeArea;
import server.User;

/** Job 7: the broadcasts from the home tab, and the events from the square: the events screen with its three lists. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastsTest {

    private User alice;

    @Before
    public void setUp() {
        HomeTestSupport.startServer();
        User bo = HomeScreens.roomOwner("5554001", "Bo", "Bo's room", 1, 5);
        HomeArea.addBroadcast(bo, bo.uid, "Party tonight in Bo's room");
        HomeArea.addBroadcast(bo, bo.uid, "Come and sing");
        alice = HomeTestSupport.signIn("5550001", "Alice");
    }

    @Test
    public void theBroadcastsShowNewestFirst() {
        MainActivity main = HomeScreens.main();
        main.findViewById(R.id.iv_more_b).performClick();
        BroadcastActivity broadcasts = HomeTestSupport.follow(main, BroadcastActivity.class);
        View root = broadcasts.getWindow().getDecorView();
        HomeTestSupport.await(() -> HomeScreens.texts(root).contains("Come and sing"));
        java.util.List<String> texts = HomeScreens.texts(root);
        assertTrue(texts.indexOf("Come and sing") < texts.indexOf("Party tonight in Bo's room"));
    }

    /** The square's header spans its room grid; its events' "more" opens the events, the server's listed. */
    @Test
    public void theSquaresEventsOpenTheEventsScreen() {
        HomeScreens.event(alice, "Songs at night");
        MainActivity main = HomeScreens.main();
        main.findViewById(R.id.main_attention_tab).performClick();
        HomeTestSupport.await(() -> main.findViewById(R.id.ll_live_more) != null && main.findViewById(R.id.ll_live_more).isShown());
        RecyclerView grid = HomeScreens.find(main.getWindow().getDecorView(), RecyclerView.class, list -> list.getId() == R.id.recycler_view);
        View header = (View) main.findViewById(R.id.ll_gift).getParent();
        HomeTestSupport.await(() -> HomeScreens.texts(header).contains("Songs at night"));
        assertEquals(grid.getWidth(), header.getWidth());

        main.findViewById(R.id.ll_live_more).performClick();
        AllActActivity events = HomeTestSupport.follow(main, AllActActivity.class);
        View root = events.getWindow().getDecorView();
        assertTrue(HomeScreens.texts(root).containsAll(java.util.List.of(events.getString(R.string.all_live),
                events.getString(R.string.me_follow_live), events.getString(R.string.me_created_live))));
        RecyclerView list = HomeScreens.find(root, RecyclerView.class, shown -> shown.getId() == R.id.rv_content);
        HomeTestSupport.await(() -> list.getChildCount() == 1 && HomeScreens.texts(list).contains("Songs at night"));
    }
}
