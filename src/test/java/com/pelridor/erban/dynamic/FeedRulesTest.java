/*
 * Drives the feed's screens under Robolectric against an in-process server and checks the feed's
 * rules. These are like counts toggled from the details screen and their shortened form, replies
 * nested under a comment, the checks the publish screen makes before sending, and pinning on one's
 * own profile. Before each test, setUp starts the server, signs in "me", and adds Bob and a topic;
 * tearDown stops the server after each test. Screens are built directly with Robolectric, and the
 * tests poll with await until the server's answers reach the views.
 */
package com.pelridor.erban.dynamic;

import static com.pelridor.erban.HomeTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;
import com.pelridor.erban.comment.CommentDialogFragment;
import com.pelridor.erban.dynamic.activity.DynamicDetailsActivity;
import com.pelridor.erban.dynamic.activity.DynamicTopicActivity;
import com.pelridor.erban.dynamic.activity.PublishDynamicActivity;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.FeedArea;
import server.StubServer;
import server.User;

/** The rules the feed's jobs rest on: like counts, comment threads, what a post needs before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    /**
     * The signed-in user whose screens are shown; this and the other fields are set again in setUp
     * for every test.
     */
    private User me;
    private User bob;
    /**
     * Id of the "Music" topic FeedArea creates; every post the tests make goes under it.
     */
    private int topic;

    @Before
    public void setUp() {
        // The server has to run before signIn and addUser, which register users on it.
        HomeTestSupport.startServer();
        me = HomeTestSupport.signIn("100", "Me");
        bob = FeedTestSupport.addUser("200", "Bob");
        topic = FeedArea.addTopic("Music", true);
    }

    @After
    public void tearDown() {
        // Stopping the server here pairs with the start in setUp, so each test runs against its
        // own server run.
        StubServer.stop();
    }

    /** A post the user liked shows it; a tap takes the like back, on the server and on the screen; large counts are shortened. */
    @Test
    public void likeCounts() {
        int post = FeedArea.addPost(bob.uid, topic, "like me");
        // Bob and me both like the post before the screen opens, with the same parameters, so the
        // details screen should show a count of 2.
        HomeTestSupport.actAs(bob, "/user/trends/like", "trendsId", post, "type", 1, "likeType", 1);
        HomeTestSupport.actAs(me, "/user/trends/like", "trendsId", post, "type", 1, "likeType", 1);
        DynamicDetailsActivity details = openDetails(post);
        TextView likes = details.findViewById(R.id.dtv_all_dynamic_like);
        await(() -> "2".contentEquals(likes.getText()));
        // me has already liked the post, so this tap takes the like back: the shown count drops
        // from 2 to 1, and the post read from the server as me agrees.
        details.findViewById(R.id.ll_like).performClick();
        await(() -> "1".contentEquals(likes.getText()));
        assertEquals(1, FeedArea.post(post, me.uid).get("likeNum"));

        // The shortened count is checked on a bare bean with no server: 999 stays as it is, 1250
        // becomes "1.3k" with one decimal, and 250000 is shown as "99.9k".
        DynamicDetailsBean bean = new DynamicDetailsBean();
        bean.setLikeNum(999);
        assertEquals("999", bean.getLikeNumNew());
        bean.setLikeNum(1250);
        assertEquals("1.3k", bean.getLikeNumNew());
        bean.setLikeNum(250000);
        assertEquals("99.9k", bean.getLikeNumNew());
    }

    /** A reply goes under the comment it answers: the comment's reply count grows and the reply names whom it answers. */
    @Test
    public void commentThreads() {
        int post = FeedArea.addPost(bob.uid, topic, "talk to me");
        // Bob's top-level comment is on the server before the details screen loads, so it is in
        // the list the screen fetches.
        HomeTestSupport.actAs(bob, "/user/trends/comment", "trendsId", post, "type", 1, "content", "first!");
        DynamicDetailsActivity details = openDetails(post);
        await(() -> FeedTestSupport.shows(details, "first!"));

        RecyclerView comments = details.findViewById(R.id.rv_comment);
        // Clicking the first comment row's sll_all opens that comment's thread as a
        // CommentDialogFragment; settle gives the fragment time to be added before openedDialog
        // looks for it.
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sll_all).performClick();
        FeedTestSupport.settle();
        CommentDialogFragment thread = (CommentDialogFragment) openedDialog(details);
        // The thread's input row opens a separate input dialog, taken as the latest dialog
        // Robolectric recorded.
        thread.getView().findViewById(R.id.sll_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText("agreed");
        input.findViewById(R.id.iv_send_msg).performClick();
        await(() -> FeedTestSupport.shows(thread.getView(), "agreed"));

        RecyclerView replies = thread.getView().findViewById(R.id.rv_comment);
        // The first reply row is the "agreed" reply just sent; clicking it opens a new input
        // dialog answering it, so the next reply shows as "Reply Me : me too", naming whom it
        // answers.
        replies.findViewHolderForAdapterPosition(0).itemView.performClick();
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText("me too");
        input.findViewById(R.id.iv_send_msg).performClick();
        await(() -> FeedTestSupport.shows(thread.getView(), "Reply Me : me too"));

        // Read as me, type 1 with commentId 0 lists the post's top-level comments: there is still
        // only one, and its commentNum is 2 because both replies count under it. Gson reads JSON
        // numbers in a raw Map as doubles, hence 2.0.
        List<?> top = (List<?>) FeedTestSupport.serverComments(me, post, 1, 0);
        assertEquals(1, top.size());
        assertEquals(2.0, ((Map<?, ?>) top.get(0)).get("commentNum"));
    }

    /** Nothing is sent without text, a topic, and for a vote two options and a duration. */
    @Test
    public void publishNeedsTextTopicAndForAVoteOptionsAndTime() {
        // setup takes the activity through create, start and resume, so its views are ready for
        // clicks.
        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        // With empty content the send is refused by a toast, and the activity stays open.
        publish.findViewById(R.id.stv_send).performClick();
        assertEquals("Please write something", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        ((EditText) publish.findViewById(R.id.et_content)).setText("no topic yet");
        publish.findViewById(R.id.stv_send).performClick();
        assertEquals("Please choose a topic", ShadowToast.getTextOfLatestToast());
        // A missing topic also starts the topic picker for a result; the started intent must name
        // DynamicTopicActivity.
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(DynamicTopicActivity.class.getName(), picker.getComponent().getClassName());

        // After dtv_text is clicked, the send is judged as a vote: one option gives the options
        // toast, and two options without a duration give the duration toast.
        publish.findViewById(R.id.dtv_text).performClick();
        ((EditText) publish.findViewById(R.id.et_content)).setText("which one?");
        ((EditText) publish.findViewById(R.id.set_item1)).setText("tea");
        publish.findViewById(R.id.stv_send).performClick();
        assertEquals("A vote needs at least two options", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.set_item2)).setText("coffee");
        publish.findViewById(R.id.stv_send).performClick();
        assertEquals("Please choose how long the vote lasts", ShadowToast.getTextOfLatestToast());
        // After every refused send the activity is still open, and the server holds no post by me.
        assertFalse(publish.isFinishing());
        assertNull(FeedArea.latestPost(me.uid));
    }

    /** On one's own profile one's post also offers pinning on the page; pinned there, the reloaded page shows it first. */
    @Test
    public void ownProfilePinsOnThePage() {
        // Two posts by me; the first one made is the one pinned, and it must end up first in the
        // reloaded list.
        int older = FeedArea.addPost(me.uid, topic, "my older words");
        FeedArea.addPost(me.uid, topic, "my newer words");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUserInfoActivity.class).putExtra("userId", me.uid);
        NewUserInfoActivity profile = Robolectric.buildActivity(NewUserInfoActivity.class, intent).setup().get();
        await(() -> FeedTestSupport.shows(profile, "my older words"));
        // rowOf climbs from the text to the RecyclerView's child, whose iv_more opens the post's
        // menu; on one's own profile that menu lists these four entries in this order.
        FeedTestSupport.rowOf(profile.getWindow().getDecorView(), "my older words").findViewById(R.id.iv_more).performClick();
        FeedTestSupport.settle();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(List.of("Pin to top", "Pin on my page", "Delete", "Cancel"), FeedTestSupport.texts(menu));
        FeedTestSupport.clickText(menu, "Pin on my page");
        // The list is reached through the other post's row; the await passes once the adapter's
        // data holds both posts with the pinned one at index 0.
        RecyclerView list = (RecyclerView) FeedTestSupport.rowOf(profile.getWindow().getDecorView(), "my newer words").getParent();
        await(() -> FeedTestSupport.posts(list).get(0).getId() == older && FeedTestSupport.posts(list).size() == 2);
    }

    /**
     * Opens the details screen for the post id and waits until the server returns the post for me
     * and the rl_all container is shown.
     */
    private DynamicDetailsActivity openDetails(int post) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("id", post);
        DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        await(() -> FeedArea.post(post, me.uid) != null && details.findViewById(R.id.rl_all).isShown());
        return details;
    }

    /**
     * Returns the first CommentDialogFragment in the activity's fragment manager, or fails the
     * test when none is there.
     */
    private Fragment openedDialog(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommentDialogFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no comment sheet is open");
    }
}
