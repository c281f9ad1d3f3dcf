/*
 * Checks the matching screen against the stub server. Likes are seeded with StubServer.like, then
 * the screen is opened and polled. Taps on a liker's like or pass button are checked both in the
 * lists and in the server's like records. A reopened screen confirms the changes were stored on
 * the server and were not only shown.
 */
package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.StubServer;
import server.User;

/** Matching: the page lists who likes the user and the pairs; liking back makes a pair on the server, passing drops the liker. */
@RunWith(RobolectricTestRunner.class)
public class MatchingTest {

    private User user;

    @Before
    public void signIn() {
        user = ProfileTestSupport.signIn("5550500", 0);
    }

    @After
    public void stop() {
        ProfileTestSupport.signOut();
    }

    /**
     * Adds another stub-server user with the given nick, for the tests to like or be liked by.
     */
    private static User other(String phone, String nick) {
        User other = StubServer.addUser(phone, "pw", 0);
        other.nick = nick;
        return other;
    }

    @Test
    public void likingBackMakesAPairAndPassingDropsTheLiker() {
        User anna = other("5550501", "Anna");
        User bob = other("5550502", "Bob");
        User carl = other("5550503", "Carl");
        // Three users like the user and the user likes the second one back, so that one is already
        // a pair and two remain likers.
        StubServer.like(anna.uid, user.uid);
        StubServer.like(carl.uid, user.uid);
        StubServer.like(bob.uid, user.uid);
        StubServer.like(user.uid, bob.uid);

        MatchingUserActivity page = Robolectric.buildActivity(MatchingUserActivity.class).setup().visible().get();
        RecyclerView likers = page.findViewById(R.id.like_me);
        RecyclerView pairs = page.findViewById(R.id.matching_user);
        // Polls until the like counter reads 2 and both likers are bound; the pair list is read
        // only after that.
        ProfileTestSupport.await(() -> "2".contentEquals(((TextView) page.findViewById(R.id.like_num)).getText()) && likers.getAdapter().getItemCount() == 2);
        assertEquals("Bob", ((TextView) pairs.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // Liking back the first liker writes the user's like on the server and moves that liker to
        // the pairs, where the new pair is then shown first.
        likers.getChildAt(0).findViewById(R.id.tv_like).performClick();
        ProfileTestSupport.await(() -> StubServer.likes(user.uid, anna.uid));
        ProfileTestSupport.await(() -> pairs.getAdapter().getItemCount() == 2 && pairs.getChildCount() == 2);
        assertEquals("Anna", ((TextView) pairs.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // The remaining liker is now first; passing on it leaves no likers, so the list is hidden.
        likers.getChildAt(0).findViewById(R.id.unLike).performClick();
        ProfileTestSupport.await(() -> likers.getVisibility() == View.GONE);

        // A new screen reloads from the server: no likers are left, both pairs remain, and passing
        // created no like for the dropped liker.
        MatchingUserActivity again = Robolectric.buildActivity(MatchingUserActivity.class).setup().visible().get();
        ProfileTestSupport.await(() -> "0".contentEquals(((TextView) again.findViewById(R.id.like_num)).getText()));
        RecyclerView pairsNow = again.findViewById(R.id.matching_user);
        ProfileTestSupport.await(() -> pairsNow.getAdapter().getItemCount() == 2);
        assertTrue(!StubServer.likes(user.uid, carl.uid));
    }

    /** With no pair yet, liking back shows the new pair in place of "No match yet". */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void likingBackTheFirstLikerShowsThePair() {
        User anna = other("5550504", "Anna");
        StubServer.like(anna.uid, user.uid);

        MatchingUserActivity page = Robolectric.buildActivity(MatchingUserActivity.class).setup().visible().get();
        RecyclerView likers = page.findViewById(R.id.like_me);
        RecyclerView pairs = page.findViewById(R.id.matching_user);
        ProfileTestSupport.await(() -> likers.getChildCount() == 1);
        // With no pair yet, the pair list starts hidden.
        assertEquals(View.GONE, pairs.getVisibility());

        likers.getChildAt(0).findViewById(R.id.tv_like).performClick();
        ProfileTestSupport.await(() -> pairs.getChildCount() == 1);
        assertEquals(View.VISIBLE, pairs.getVisibility());
        // The no-match view must hide once a pair exists.
        assertEquals(View.GONE, page.findViewById(R.id.matching_no_data).getVisibility());
        assertEquals("Anna", ((TextView) pairs.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        HomeTestSupport.picture(page.getWindow().getDecorView(), new File("target/pictures/matching_first_pair.png"));
    }
}
