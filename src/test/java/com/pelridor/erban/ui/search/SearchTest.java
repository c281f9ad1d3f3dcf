/*
 * Checks search end to end: setUp starts the server, gives two users an open room each and signs
 * in a third user. The test opens search from the main screen's icon, submits the key "Ann" and
 * waits for the result texts.
 */
package com.pelridor.erban.ui.search;

import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.home.HomeScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.HomeArea;
import server.StubServer;
import server.User;

/** Searching rooms and users from the main screen's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        HomeTestSupport.startServer();
        // This user's nick matches the key but the room's title does not, which lets the final
        // assertion tell title hits from owner hits.
        User ann = StubServer.addUser("5555001", "pw-5555001", 0);
        ann.nick = "Annabel";
        HomeArea.openRoom(ann, "Piano corner", 1, 3);
        User bo = StubServer.addUser("5555002", "pw-5555002", 0);
        bo.nick = "Bo";
        HomeArea.openRoom(bo, "Anna's karaoke", 1, 7);
        HomeTestSupport.signIn("5550001", "Alice");
    }

    @Test
    public void aKeyFindsRoomsByTitleAndUsersByNick() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The icon may not exist right after setup, so the looper runs until it does.
        HomeTestSupport.await(() -> main.findViewById(R.id.iv_main_search) != null);
        main.findViewById(R.id.iv_main_search).performClick();
        SearchActivity search = HomeTestSupport.follow(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("Ann");
        search.findViewById(R.id.tv_search).performClick();
        View root = search.getWindow().getDecorView();
        HomeTestSupport.await(() -> HomeScreens.texts(root).contains("Anna's karaoke")
                && HomeScreens.texts(root).contains("Annabel"));
        // "Ann" is in the nick "Annabel" and the title "Anna's karaoke" but not in "Piano corner",
        // so this room stays out even though its owner matches.
        assertFalse(HomeScreens.texts(root).contains("Piano corner"));
    }
}
