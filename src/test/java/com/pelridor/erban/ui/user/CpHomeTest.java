package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import server.ShopArea;
import server.StubServer;
import server.User;

/** CP page (job 29): one's CPs are put on top or parted with; parting costs gold, and too little gold keeps the CP. */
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
        page.findViewById(com.lions.mobile.R.id.iv_more).performClick();
        ProfileTestSupport.await(() -> page.getSupportFragmentManager().findFragmentByTag("SelectCPDialog") != null
                && page.getSupportFragmentManager().findFragmentByTag("SelectCPDialog").getView() != null);
        RecyclerView users = page.getSupportFragmentManager().findFragmentByTag("SelectCPDialog").getView().findViewById(R.id.rv_users);
        ProfileTestSupport.await(() -> users.getChildCount() == 2);
        users.getChildAt(1).findViewById(R.id.iv_cp_op).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(entry).performClick();
    }

    private static void awaitTopCp(CpHomePageActivity page, String nick) {
        ProfileTestSupport.await(() -> nick.contentEquals(((TextView) page.findViewById(R.id.tv_right_nick)).getText()));
    }

    @Test
    public void aCpIsPutOnTopAndPartedWithForGold() {
        User anna = StubServer.addUser("5550901", "pw", 0);
        anna.nick = "Anna";
        User bob = StubServer.addUser("5550902", "pw", 0);
        bob.nick = "Bob";
        ShopArea.makeCp(user.uid, anna.uid);
        ShopArea.makeCp(user.uid, bob.uid);
        CpHomePageActivity page = ProfileTestSupport.launch(CpHomePageActivity.class, "uid", user.uid);
        awaitTopCp(page, "Anna");

        onSecondCp(page, R.id.tv_top);
        ProfileTestSupport.await(() -> ShopArea.cpsOf(user.uid).equals(Arrays.asList(bob.uid, anna.uid)));
        awaitTopCp(page, "Bob");

        onSecondCp(page, R.id.tv_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        long end = System.currentTimeMillis() + 1000;
        ProfileTestSupport.await(() -> System.currentTimeMillis() > end);
        assertEquals(500, user.gold);

        user.gold = 1500;
        onSecondCp(page, R.id.tv_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        ProfileTestSupport.await(() -> ShopArea.cpsOf(user.uid).equals(Collections.singletonList(bob.uid)));
        assertEquals(500, user.gold);
        assertEquals(Collections.emptyList(), ShopArea.cpsOf(anna.uid));
    }
}
