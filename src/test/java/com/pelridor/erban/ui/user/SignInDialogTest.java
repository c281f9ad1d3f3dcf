/*
 * Checks daily sign-in against StubServer: once the server's sign-in state for the user is set,
 * opening the main screen signs the user in and pays 30 gold, shown as x30 in a dialog. The me
 * tab's sign entry then opens a dialog that reads three days and checked in, with its button laid
 * out below the day text. There is no @Before: each test signs in for itself, and the @After signs
 * out and stops the server.
 */
package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;
import server.User;

/** Daily sign-in: the main screen signs a user in for the round's next day, and the me tab's dialog shows the day. */
@RunWith(RobolectricTestRunner.class)
public class SignInDialogTest {

    @After
    public void stop() {
        ProfileTestSupport.signOut();
    }

    @Test
    public void theMainScreenSignsInForTheRoundsNextDay() {
        // The user starts from 0 gold, so a balance of 30 is exactly the sign-in reward.
        User user = ProfileTestSupport.signIn("5550710", 0);
        StubServer.signedIn(user.uid, 1, 2);
        MainActivity main = ProfileTestSupport.meTab();
        ProfileTestSupport.await(() -> user.gold == 30);
        // The reward dialog shows up only after the server answers, so the wait is for a latest
        // dialog that has the number view.
        ProfileTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.stv_num) != null);
        assertEquals("x30", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.stv_num)).getText().toString());

        main.findViewById(R.id.me_item_sign).performClick();
        ProfileTestSupport.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sign_day) != null);
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertEquals("Signed in for 3 days", ((TextView) signIn.findViewById(R.id.sign_day)).getText().toString());
        assertEquals(main.getString(R.string.checked_in), ((TextView) signIn.findViewById(R.id.sign_b)).getText().toString());
        // Layout check: the button's top is not above the day text's bottom, so the two do not
        // overlap.
        assertTrue(signIn.findViewById(R.id.sign_b).getTop() >= signIn.findViewById(R.id.sign_day).getBottom());
    }
}
