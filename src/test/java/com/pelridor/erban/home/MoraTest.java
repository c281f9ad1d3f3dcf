/*
 * Seeds one room owner with 25 open mora games and signs in a different user. The test then opens
 * the mora list from the home tab and checks that it first holds 20 games and holds all 25 after
 * scrolling to the end.
 */
package com.pelridor.erban.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.home.activity.MoraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.HomeArea;
import server.User;

/** The open mora games from the home tab; 20 a page, the next page after the last one shown. */
@RunWith(RobolectricTestRunner.class)
public class MoraTest {

    @Before
    public void setUp() {
        HomeTestSupport.startServer();
        User bo = HomeScreens.roomOwner("5553001", "Bo", "Bo's room", 1, 5);
        for (int i = 0; i < 25; i++) {
            // The last argument runs 1 to 25; the test reads it as the gifts at stake, shown as
            // "x25" on the newest game.
            HomeArea.addMora(bo, bo.uid, 1, 1, 0, "", i + 1);
        }
        HomeTestSupport.signIn("5550001", "Alice");
    }

    @Test
    public void theMoraEntryListsOpenGamesPageByPage() {
        MainActivity main = HomeScreens.main();
        HomeScreens.clickText(main.getWindow().getDecorView(), "Mora");
        MoraActivity mora = HomeTestSupport.follow(main, MoraActivity.class);
        RecyclerView list = mora.findViewById(R.id.recycler_view);
        HomeTestSupport.await(() -> HomeScreens.texts(list).contains("Bo"));
        // newest first: the 25th game (25 gifts at stake) on top
        assertTrue(HomeScreens.texts(list).contains("x25"));
        // The adapter's data is counted, not the laid-out rows, so the size is exactly the first
        // page of 20.
        assertEquals(20, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        // Scrolling to the last of the 20 rows is what asks for the next page, which adds the
        // remaining 5.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        HomeTestSupport.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 25);
    }
}
