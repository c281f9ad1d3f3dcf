package com.pelridor.erban.home;

import static org.junit.Assert.assertTrue;

import android.view.View;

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

import server.HomeArea;
import server.User;

/** Job 7: the broadcasts from the home tab, and the events screen with its three lists. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastsTest {

    @Before
    public void setUp() {
        HomeTestSupport.startServer();
        User bo = HomeScreens.roomOwner("5554001", "Bo", "Bo's room", 1, 5);
        HomeArea.addBroadcast(bo, bo.uid, "Party tonight in Bo's room");
        HomeArea.addBroadcast(bo, bo.uid, "Come and sing");
        HomeTestSupport.signIn("5550001", "Alice");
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

    @Test
    public void theEventsScreenHasItsThreeLists() {
        AllActActivity events = Robolectric.buildActivity(AllActActivity.class).setup().get();
        View root = events.getWindow().getDecorView();
        HomeTestSupport.await(() -> HomeScreens.texts(root).containsAll(java.util.List.of(
                events.getString(R.string.all_live), events.getString(R.string.me_follow_live),
                events.getString(R.string.me_created_live))));
    }
}
