/*
 * Opens the task list for a user who starts with 0 gold and is marked on the server as signed in
 * today, and checks that row 1 is the sign-in task with a get button. Tapping it pays 10 gold and
 * turns the button to finished; a second tap leaves the balance at 10. The @Before signs in and
 * the @After signs out and stops the server.
 */
package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.home.me.activity.MyTaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import server.User;

/** Tasks: once the user signed in today, the task of signing in offers its gold, which is taken once. */
@RunWith(RobolectricTestRunner.class)
public class SignInTasksTest {

    private User user;

    @Before
    public void signIn() {
        user = ProfileTestSupport.signIn("5550700", 0);
    }

    @After
    public void stop() {
        ProfileTestSupport.signOut();
    }

    @Test
    public void theSignInTasksGoldIsTakenOnce() {
        // Signed in today, which is what makes the task's gold available to take.
        StubServer.signedIn(user.uid, 0, 1);
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().visible().get();
        RecyclerView list = tasks.findViewById(R.id.rv_task_list);
        // More than two rows ensures that row 1, the sign-in task, is bound before it is read.
        ProfileTestSupport.await(() -> list.getChildCount() > 2);
        // Layout check: the refreshable list starts at or below the bottom of the header.
        assertTrue(tasks.findViewById(R.id.srl_task_refresh).getTop() >= tasks.findViewById(R.id.ll).getBottom());
        View signInTask = list.getChildAt(1);
        assertEquals("Sign in today", ((TextView) signInTask.findViewById(R.id.tv_task_list_name)).getText().toString());
        assertEquals(tasks.getString(R.string.get), ((TextView) signInTask.findViewById(R.id.tv_task_list_btn)).getText().toString());

        signInTask.findViewById(R.id.tv_task_list_btn).performClick();
        ProfileTestSupport.await(() -> user.gold == 10);
        // The row is looked up by position again because the list rebinds its rows after the
        // claim.
        ProfileTestSupport.await(() -> tasks.getString(R.string.have_finish).contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.tv_task_list_btn)).getText()));
        list.getChildAt(1).findViewById(R.id.tv_task_list_btn).performClick();
        // The balance is read straight after the second tap, with no wait, and must still be 10.
        assertEquals(10, user.gold);
    }
}
