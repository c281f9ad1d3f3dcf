/*
 * Tests the CP features on Robolectric against StubServer. Each test signs in a user with 500
 * gold, adds other users and may pair them through ShopArea.makeCp. It then reaches the profile
 * and the CP page the way a user would, building each activity from the intent the previous one
 * started. onSecondCp drives the CP list dialog and the popup menu of its second row, and
 * awaitTopCp waits for the page's top CP label. Results are checked on ShopArea's CP lists, the
 * user's gold and the screens, and several steps save screenshots.
 */
package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.ShopArea;
import server.StubServer;
import server.User;

/** CP page, from the CP card of one's profile: one's CPs are put on top or parted with; parting costs gold, and too little gold keeps the CP. */
@RunWith(RobolectricTestRunner.class)
public class CpHomeTest {

    private User user;

    @Before
    public void signIn() {
        user = ProfileTestSupport.signIn("5550900", 500);
    }

    @After
    public void stop() {
        ProfileTestSupport.signOut();
    }

    /** The page's CP menu: the second CP's menu, then one of its entries. */
    private static void onSecondCp(CpHomePageActivity page, int entry) {
        // The more button shows the CP list as a dialog fragment tagged "SelectCPDialog"; both the
        // fragment and its view must exist before its list is read.
        page.findViewById(com.lions.mobile.R.id.iv_more).performClick();
        ProfileTestSupport.await(() -> page.getSupportFragmentManager().findFragmentByTag("SelectCPDialog") != null
                && page.getSupportFragmentManager().findFragmentByTag("SelectCPDialog").getView() != null);
        RecyclerView users = page.getSupportFragmentManager().findFragmentByTag("SelectCPDialog").getView().findViewById(R.id.rv_users);
        // Two rows are expected because the one test that uses this has two CPs; the menu is then
        // opened on the second row.
        ProfileTestSupport.await(() -> users.getChildCount() == 2);
        users.getChildAt(1).findViewById(R.id.iv_cp_op).performClick();
        // The popup menu is not in the activity's view tree; it is found as the application's
        // latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(entry).performClick();
    }

    private static void awaitTopCp(CpHomePageActivity page, String nick) {
        ProfileTestSupport.await(() -> nick.contentEquals(((TextView) page.findViewById(R.id.tv_right_nick)).getText()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void aCpIsPutOnTopAndPartedWithForGold() {
        User anna = StubServer.addUser("5550901", "pw", 0);
        anna.nick = "Anna";
        User bob = StubServer.addUser("5550902", "pw", 0);
        bob.nick = "Bob";
        // The pairs are made in this order, and the profile card then shows the first one as the
        // CP on top.
        ShopArea.makeCp(user.uid, anna.uid);
        ShopArea.makeCp(user.uid, bob.uid);
        // the way a user goes: the me tab, one's profile, its CP card (the CP on top), which opens the CP page
        MainActivity main = ProfileTestSupport.meTab();
        main.findViewById(R.id.rl_user_info).performClick();
        NewUserInfoActivity profile = Robolectric.buildActivity(NewUserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        ProfileTestSupport.await(() -> profile.findViewById(R.id.user_cp_view) != null
                && "Anna".contentEquals(((TextView) profile.findViewById(R.id.user_cp_view).findViewById(R.id.tv_right_cp_nick)).getText()));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.user_cp_view).getVisibility());
        // the page opens with the whole card on the screen, under the header and the tabs
        Rect card = new Rect();
        // The card is fully on screen when a visible rect exists and is as tall as the view
        // itself.
        assertTrue(profile.findViewById(R.id.user_cp_view).getGlobalVisibleRect(card));
        assertEquals(profile.findViewById(R.id.user_cp_view).getHeight(), card.height());
        HomeTestSupport.picture(profile.getWindow().getDecorView(), new File("target/pictures/profile_cp.png"));
        HomeTestSupport.picture(profile.findViewById(R.id.user_cp_view), new File("target/pictures/profile_cp_card.png"));
        profile.findViewById(R.id.user_cp_view).findViewById(R.id.cp_user_root_bg).performClick();
        CpHomePageActivity page = Robolectric.buildActivity(CpHomePageActivity.class, shadowOf(profile).getNextStartedActivity()).setup().visible().get();
        awaitTopCp(page, "Anna");
        HomeTestSupport.picture(page.getWindow().getDecorView(), new File("target/pictures/cp_page.png"));

        onSecondCp(page, R.id.tv_top);
        // Putting the second CP on top moves that CP first in the server's list, and the page's
        // top label follows.
        ProfileTestSupport.await(() -> ShopArea.cpsOf(user.uid).equals(Arrays.asList(bob.uid, anna.uid)));
        awaitTopCp(page, "Bob");

        // This parts with the CP that is now second. With 500 gold the server refuses and gives
        // nothing to await, so a fixed second passes before the gold is checked as unchanged.
        onSecondCp(page, R.id.tv_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        long end = System.currentTimeMillis() + 1000;
        ProfileTestSupport.await(() -> System.currentTimeMillis() > end);
        assertEquals(500, user.gold);

        user.gold = 1500;
        onSecondCp(page, R.id.tv_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        // With 1500 gold the parting goes through: only the CP put on top remains, and the balance
        // falls to 500, so it cost 1000. The parted user's own list is empty as well.
        ProfileTestSupport.await(() -> ShopArea.cpsOf(user.uid).equals(Collections.singletonList(bob.uid)));
        assertEquals(500, user.gold);
        assertEquals(Collections.emptyList(), ShopArea.cpsOf(anna.uid));
    }

    /** One's only CP pair is first in today's CP ranking: the profile's CP card shows the number one. */
    @Test
    public void theProfilesCpCardShowsThePairsPlaceInTheRanking() {
        User anna = StubServer.addUser("5550931", "pw", 0);
        anna.nick = "Anna";
        ShopArea.makeCp(user.uid, anna.uid);
        MainActivity main = ProfileTestSupport.meTab();
        main.findViewById(R.id.rl_user_info).performClick();
        NewUserInfoActivity profile = Robolectric.buildActivity(NewUserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        ProfileTestSupport.await(() -> profile.findViewById(R.id.user_cp_view) != null
                && "Anna".contentEquals(((TextView) profile.findViewById(R.id.user_cp_view).findViewById(R.id.tv_right_cp_nick)).getText()));
        ImageView rank = profile.findViewById(R.id.user_cp_view).findViewById(R.id.iv_cp_rank);
        assertEquals(View.VISIBLE, rank.getVisibility());
        // The only pair ranks first, so the rank image is the number-one drawable.
        assertEquals(R.drawable.cp_num_1, shadowOf(rank.getDrawable()).getCreatedFromResId());
    }

    /** Another user's profile without a CP: its empty CP card opens their CP page, which loads without a crash. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void anotherUsersCpPageWithoutACpOpensWithoutACrash() {
        User lone = StubServer.addUser("5550921", "pw", 0);
        lone.nick = "Lone";
        // The profile is started from the application context, so its intent is taken from the
        // application's shadow rather than an activity's.
        NewUserInfoActivity.Companion.start(RuntimeEnvironment.getApplication(), lone.uid);
        NewUserInfoActivity profile = Robolectric.buildActivity(NewUserInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        ProfileTestSupport.await(() -> profile.findViewById(R.id.user_cp_empty_view) != null
                && "Lone".contentEquals(((TextView) profile.findViewById(R.id.user_cp_empty_view).findViewById(R.id.my_nick)).getText()));
        // what the app's crash handler would get (it ends the app)
        List<Throwable> crashes = new ArrayList<>();
        // Uncaught exceptions go to a collecting handler while the CP page opens; finally puts the
        // old handler back even if building the page throws.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            profile.findViewById(R.id.user_cp_empty_view).performClick();
            CpHomePageActivity page = Robolectric.buildActivity(CpHomePageActivity.class, shadowOf(profile).getNextStartedActivity()).setup().visible().get();
            // A crash leaves no state to await, so the page gets a fixed second to load before the
            // crash list is asserted empty.
            long end = System.currentTimeMillis() + 1000;
            ProfileTestSupport.await(() -> System.currentTimeMillis() > end);
            HomeTestSupport.picture(page.getWindow().getDecorView(), new File("target/pictures/cp_page_other_without_cp.png"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    /** A CP parts with the user: the server tells the user's client (10008), and the user's CP list, which
     *  the room's CP-on-seat notice reads, loses him. */
    @Test
    public void aCpWhoPartsLeavesTheUsersCpList() {
        User bob = StubServer.addUser("5550911", "pw", 1000);
        ShopArea.makeCp(user.uid, bob.uid);
        // Logging in again refreshes the cached user info, so its CP list holds the partner's uid
        // as a string.
        CoreManager.getCore(IAccountCore.class).login(user.phone, "pw");
        ProfileTestSupport.await(() -> Collections.singletonList(String.valueOf(bob.uid)).equals(CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getCpList()));
        ProfileTestSupport.meTab();
        // The partner calls the CP delete endpoint naming this user as passiveUid, and the
        // server's notice to this client must empty the cached CP list.
        HomeTestSupport.actAs(bob, "/activity/cp/del", "passiveUid", user.uid);
        ProfileTestSupport.await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getCpList().isEmpty());
    }
}
