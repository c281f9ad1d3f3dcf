package com.pelridor.erban.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.adapter.HotRoomAdapter;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.HomeArea;
import server.User;

/** Job 5: browsing rooms from the main screen; the lists page 20 rooms at a time. */
@RunWith(RobolectricTestRunner.class)
public class RoomListsTest {

    private User top;
    private User alice;

    @Before
    public void setUp() {
        HomeTestSupport.startServer();
        top = HomeScreens.roomOwner("5551000", "Top", "Top room", 1, 99);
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
        assertEquals(20, hot.getAdapter().getItemCount());
        assertTrue(HomeScreens.texts(main.getWindow().getDecorView()).contains("Top room"));

        // scrolling to the end asks for the next page
        hot.scrollToPosition(hot.getAdapter().getItemCount() - 1);
        HomeTestSupport.await(() -> hot.getAdapter().getItemCount() == 25);

        hot.scrollToPosition(0);
        HomeTestSupport.await(() -> HomeScreens.texts(hot).contains("Top room"));
        HomeScreens.clickText(hot, "Top room");
        Intent room = HomeScreens.started(main, AVRoomActivity.class);
        assertEquals(top.uid, room.getLongExtra("ROOM_UID", 0));
    }

    /** The server's banner shows over the home lists; a tap opens its page. */
    @Test
    public void theBannerOpensItsPage() {
        HomeArea.addBanner("Summer party", "https://example.com/summer.png", 3, "https://example.com/summer");
        MainActivity main = HomeScreens.main();
        View banner = main.findViewById(R.id.roll_view);
        HomeTestSupport.await(() -> banner.isShown() && HomeScreens.find(banner, ImageView.class, image -> image.hasOnClickListeners()) != null);
        HomeScreens.find(banner, ImageView.class, image -> image.hasOnClickListeners()).performClick();
        Intent page = HomeScreens.started(main, CommonWebViewActivity.class);
        assertEquals("https://example.com/summer", page.getStringExtra("url"));
    }

    /** "Mine" lists the rooms the user entered lately, the latest first. */
    @Test
    public void mineShowsTheRoomsVisitedLately() {
        HomeArea.visit(alice.uid, top.uid);
        MainActivity main = HomeScreens.main();
        HomeScreens.clickText(main.getWindow().getDecorView(), "Mine");
        HomeTestSupport.await(() -> HomeScreens.texts(main.getWindow().getDecorView()).contains("Top room"));
    }
}
