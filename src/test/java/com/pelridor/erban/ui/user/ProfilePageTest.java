/*
 * Opens another user's profile page the way the app does, through its start helper, and checks it
 * against the stub server. The name, ID and signature shown come from the seeded user. The follow
 * tap is checked on the server records of both users.
 */
package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.StubServer;
import server.User;

/** The profile page: another user's page shows their name, ID and signature; its follow button follows them on the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {

    private User user;

    @Before
    public void signIn() {
        user = ProfileTestSupport.signIn("5550400", 0);
    }

    @After
    public void stop() {
        ProfileTestSupport.signOut();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void anotherUsersPageShowsThemAndFollowsThem() {
        User singer = StubServer.addUser("5550401", "pw", 0);
        singer.nick = "Singer";
        singer.userDesc = "I sing";
        // The start helper only sends the intent; Robolectric records it on the application, and
        // the next line builds the page from it.
        NewUserInfoActivity.Companion.start(RuntimeEnvironment.getApplication(), singer.uid);
        NewUserInfoActivity page = Robolectric.buildActivity(NewUserInfoActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        // Polls until the loaded nick reaches the title, which shows the page has its data.
        ProfileTestSupport.await(() -> "Singer".contentEquals(((TextView) page.findViewById(R.id.tv_title)).getText()));
        assertEquals("ID " + singer.erbanNo, ((TextView) page.findViewById(R.id.tv_user_id)).getText().toString());
        assertEquals("I sing", ((TextView) page.findViewById(R.id.tv_signature)).getText().toString());

        HomeTestSupport.picture(page.getWindow().getDecorView(), new File("target/pictures/profile_other.png"));
        page.findViewById(R.id.iv_attention).performClick();
        // Following shows on the server as 1 in the other user's fan count and 1 in the signed-in
        // user's follow count.
        ProfileTestSupport.await(() -> Integer.valueOf(1).equals(singer.info().get("fansNum")));
        assertEquals(1, user.info().get("followNum"));
    }
}
