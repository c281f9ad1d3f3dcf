/*
 * Tests the follows, fans and visitors lists against StubServer. Each test starts the server,
 * signs in its own number and seeds relations directly on the server. It then opens the list from
 * the main screen's me tab and checks the rows along with the counts the server reports through
 * info(). tearDown stops the server after every test.
 */
package com.pelridor.erban.ui.relation;

import static com.pelridor.erban.ui.setting.SettingsTestSupport.await;
import static com.pelridor.erban.ui.setting.SettingsTestSupport.signIn;
import static com.pelridor.erban.ui.setting.SettingsTestSupport.startServer;
import static com.pelridor.erban.ui.setting.SettingsTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.FeedArea;
import server.RelationsArea;
import server.StubServer;
import server.User;

/** The follows, fans and visitors lists; follow and unfollow change the server's counts. */
@RunWith(RobolectricTestRunner.class)
public class RelationsJobsTest {

    @After
    public void tearDown() {
        // Runs even when a test's assertion fails, so the next test starts its own server.
        stopServer();
    }

    /**
     * Waits until the adapter holds the position, then measures and lays out the list at exactly
     * 1000 by 2000 pixels so rows exist with real bounds. getChildAt indexes attached children,
     * which matches adapter positions only while item 0 is the first child.
     */
    private static View row(RecyclerView list, int position) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    /** The way a user goes: the main screen's "me" tab, then one of its counts. */
    private static <T extends android.app.Activity> T fromMeTab(int entry, Class<T> screen) {
        // visible() attaches the window so the views are laid out and can take clicks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.main_me_tab).performClick();
        // Runs the tab switch's queued work before the count entry is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return HomeTestSupport.follow(main, screen);
    }

    @Test
    public void unfollowingFromTheFollowsListLowersBothCounts() {
        startServer();
        User me = signIn("5550201");
        User singer = StubServer.addUser("5550202", "pw", 0);
        singer.nick = "Singer";
        // Seeds one follow, so followNum and fansNum start at 1 and unfollowing must bring both to
        // 0.
        FeedArea.follow(me.uid, singer.uid);
        AttentionListActivity follows = fromMeTab(R.id.tv_user_attention_text, AttentionListActivity.class);
        View row = row(follows.findViewById(R.id.recyclerView), 0);
        assertEquals("Singer", ((TextView) row.findViewById(R.id.tv_nick)).getText().toString());

        row.findViewById(R.id.tv_attention).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        // The row is expected to leave the list once the unfollow is confirmed.
        await(() -> ((RecyclerView) follows.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 0);
        assertEquals(0, me.info().get("followNum"));
        assertEquals(0, singer.info().get("fansNum"));
    }

    @Test
    public void followingAFanBackRaisesTheirFansCount() {
        startServer();
        User me = signIn("5550203");
        User fan = StubServer.addUser("5550204", "pw", 0);
        fan.nick = "Fan";
        // The fan follows me, not the reverse, so the row's button first offers to follow back.
        FeedArea.follow(fan.uid, me.uid);
        FansListActivity fans = fromMeTab(R.id.tv_user_fan_text, FansListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View row = row(fans.findViewById(R.id.recyclerView), 0);
        assertEquals("Fan", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The name must start at or right of the avatar's right edge.
        assertTrue(row.findViewById(R.id.tv_name).getLeft() >= row.findViewById(R.id.imageView).getRight());
        assertEquals(fans.getString(R.string.main_attention), ((TextView) row.findViewById(R.id.bt_attention)).getText().toString());

        row.findViewById(R.id.bt_attention).performClick();
        // The fan had no fans before, so following back makes it exactly 1.
        await(() -> Integer.valueOf(1).equals(fan.info().get("fansNum")));
        assertEquals(1, me.info().get("followNum"));
        // Fetches the row again on each check, since rebinding may replace the view. contentEquals
        // compares against the label's CharSequence text.
        await(() -> fans.getString(R.string.has_attention).contentEquals(((TextView) row(fans.findViewById(R.id.recyclerView), 0).findViewById(R.id.bt_attention)).getText()));
    }

    @Test
    public void visitorsListShowsWhoOpenedTheProfile() {
        startServer();
        User me = signIn("5550205");
        User visitor = StubServer.addUser("5550206", "pw", 0);
        visitor.nick = "Visitor";
        for (int i = 0; i < 22; i++) {
            // Numbers "55502" plus 10 to 31 give 5550210 to 5550231, clear of this test's 5550205
            // and 5550206.
            RelationsArea.addVisit(StubServer.addUser("55502" + (10 + i), "pw", 0).uid, me.uid);
        }
        // Added last, this visitor is expected in row 0.
        RelationsArea.addVisit(visitor.uid, me.uid);
        // The 22 filler visits plus this one make 23.
        assertEquals(23, me.info().get("addVisitNum"));
        VisiListActivity visits = fromMeTab(R.id.ll_visi, VisiListActivity.class);
        RecyclerView list = visits.findViewById(R.id.recyclerView);
        View row = row(list, 0);
        assertEquals("Visitor", ((TextView) row.findViewById(R.id.tv_nick)).getText().toString());
        // 23 visitors: a page of 20, then the rest at the list's end, each once
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 23);
        // Idling after reaching 23 lets any repeated page load run, so a duplicate would push the
        // size past 23.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(23, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // Viewing the list is expected to bring the server's addVisitNum back to 0.
        await(() -> Integer.valueOf(0).equals(me.info().get("addVisitNum")));
    }
}
