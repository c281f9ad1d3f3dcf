/*
 * Checks medal wearing on the medal screen against the stub server. open() starts the screen,
 * finds its MedalMainFragment and taps the up-medal button to begin choosing. Medal taps then go
 * straight to onMedalClick with Medal objects built by medal(), and a later tap on the button
 * sends the chosen pits, which the test reads back from the server. The VIP grade is raised on the
 * stub user and the profile is fetched again, so the fragment sees the new limit.
 */
package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.Medal;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StubServer;
import server.User;

/** Medals (the medal screen and its rules): wearing goes by pit, owned medals only, pits 5 and 6 need VIP 4 and 5; the server keeps what is worn. */
@RunWith(RobolectricTestRunner.class)
public class MedalWearTest {

    private User user;
    /**
     * The medal page of the opened screen, set by open(); the test calls its click handler
     * directly.
     */
    private MedalMainFragment fragment;

    @Before
    public void signIn() {
        user = ProfileTestSupport.signIn("5550100", 0);
    }

    @After
    public void stop() {
        ProfileTestSupport.signOut();
    }

    private Medal medal(long id, boolean have) {
        Medal medal = new Medal();
        // Medal holds an int id, so the long id from StubServer is narrowed here.
        medal.setId((int) id);
        // Type 1 matches the type the test adds its medals with.
        medal.setType(1);
        medal.setHave(have);
        // As the lists get them from /medal/list.
        medal.setUrl("");
        medal.setUrlMin("");
        return medal;
    }

    private void open() {
        UserMedalActivity screen = Robolectric.buildActivity(UserMedalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserMedalActivity.class).putExtra("uid", user.uid)).setup().visible().get();
        // The fragment and its view come up after the screen does, so they are polled for.
        ProfileTestSupport.await(() -> medalPage(screen) != null && medalPage(screen).getView() != null);
        fragment = medalPage(screen);
        // Puts the page into choosing mode, which the medal clicks need.
        fragment.getView().findViewById(R.id.tv_up_medal).performClick();
    }

    private static MedalMainFragment medalPage(UserMedalActivity screen) {
        for (androidx.fragment.app.Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof MedalMainFragment) {
                return (MedalMainFragment) page;
            }
        }
        return null;
    }

    @Test
    public void fifthMedalNeedsVipAndTheServerKeepsThePits() {
        long[] ids = new long[6];
        for (int i = 0; i < 6; i++) {
            ids[i] = StubServer.addMedal(1, "medal" + i, user.uid);
        }
        long notOwned = StubServer.addMedal(1, "other");
        open();

        // A medal the user does not own is refused with a toast and takes no pit.
        fragment.onMedalClick(medal(notOwned, false));
        assertEquals("You do not have this medal yet", ShadowToast.getTextOfLatestToast());
        // Five owned medals against a limit of four, so the fifth is refused.
        for (int i = 0; i < 5; i++) {
            fragment.onMedalClick(medal(ids[i], true));
        }
        // VIP grade 0: four pits only.
        assertEquals(fragment.getString(R.string.wear_medal_error_4), ShadowToast.getTextOfLatestToast());
        fragment.getView().findViewById(R.id.tv_up_medal).performClick();
        // Pits fill from 1 in the order tapped, so the first four ids land in pits 1 to 4.
        ProfileTestSupport.await(() -> StubServer.wornMedals(user.uid).size() == 4);
        assertEquals(Map.of(1, ids[0], 2, ids[1], 3, ids[2], 4, ids[3]), StubServer.wornMedals(user.uid));
        // The wear answer asks for the profile itself; let that answer land before the grade changes.
        ProfileTestSupport.await(() -> {
            UserInfo cached = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            return cached.getWearVo() != null && cached.getWearVo().size() == 4;
        });

        // Taking one off frees its pit; with VIP 4 a fifth medal goes to pit 5.
        user.extra.put("vipGrade", 4);
        // Fetches the profile again so the page's rule reads the new grade.
        CoreManager.getCore(IUserCore.class).requestUserInfo(user.uid);
        ProfileTestSupport.await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getVipGrade() == 4);
        fragment.getView().findViewById(R.id.tv_up_medal).performClick();
        // Taking off the second medal frees pit 2; the next medal fills that lowest free pit and
        // the one after goes to pit 5, giving pits 1 to 5 the ids at indexes 0, 4, 2, 3 and 5.
        fragment.onMedalClick(medal(ids[1], true));
        fragment.onMedalClick(medal(ids[4], true));
        fragment.onMedalClick(medal(ids[5], true));
        fragment.getView().findViewById(R.id.tv_up_medal).performClick();
        ProfileTestSupport.await(() -> StubServer.wornMedals(user.uid).size() == 5);
        assertEquals(Map.of(1, ids[0], 2, ids[4], 3, ids[2], 4, ids[3], 5, ids[5]), StubServer.wornMedals(user.uid));
    }
}
