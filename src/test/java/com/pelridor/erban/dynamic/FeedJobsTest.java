/*
 * Drives the feed's screens end to end under Robolectric against a stub server. Each test seeds
 * users, topics, posts, follows and server-side actions through FeedArea, HomeArea and
 * HomeTestSupport.actAs. It then opens the main screen's feed tab with openFeed, taps real views,
 * and uses await until the screen or the server's stored data reaches the expected state. setUp
 * starts the server, signs in as user 100 and adds two other users and a topic before any screen
 * is opened; tearDown stops the server after each test. openFeed stores the feed fragment in
 * square, and later steps read the shown post list from it.
 */
package com.pelridor.erban.dynamic;

import static com.pelridor.erban.HomeTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.pelridor.erban.comment.DynamicForwardDialog;
import com.pelridor.erban.dynamic.activity.DynamicBlockActivity;
import com.pelridor.erban.dynamic.activity.DynamicDetailsActivity;
import com.pelridor.erban.dynamic.activity.DynamicNoticeActivity;
import com.pelridor.erban.dynamic.activity.DynamicTopicDataActivity;
import com.pelridor.erban.dynamic.activity.DynamicTopicActivity;
import com.pelridor.erban.dynamic.activity.PublishDynamicActivity;
import com.pelridor.erban.dynamic.fragment.DynamicSquareFragment;
import com.pelridor.erban.ui.setting.SettingActivity;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import server.FeedArea;
import server.HomeArea;
import server.StubServer;
import server.User;

/** The feed's jobs, each from the main screen's feed tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedJobsTest {

    /**
     * Made in setUp: me is the signed-in account, and bob and cat are the other accounts that
     * post, comment, vote and get followed or blocked.
     */
    private User me;
    private User bob;
    private User cat;
    /**
     * Id of the Music topic added in setUp; most seeded posts are filed under it.
     */
    private int topic;
    /**
     * Assigned by openFeed and null before it runs, so each test opens the feed before reading the
     * shown list.
     */
    private DynamicSquareFragment square;

    @Before
    public void setUp() {
        // Sets up the native graphics (and their buffer classes) on the test's thread before an image loader's thread would.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // Each test gets its own running server, which tearDown stops again.
        HomeTestSupport.startServer();
        me = HomeTestSupport.signIn("100", "Me");
        bob = FeedTestSupport.addUser("200", "Bob");
        cat = FeedTestSupport.addUser("300", "Cat");
        topic = FeedArea.addTopic("Music", true);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** The recommended feed, its next page, and the feed of followed users. */
    @Test
    public void browseTheFeed() {
        // Twelve posts from bob plus one from cat make 13, more than one page of ten, so a second
        // page has to be fetched to show them all.
        for (int i = 0; i < 12; i++) {
            FeedArea.addPost(bob.uid, topic, "bob says " + i);
        }
        FeedArea.addPost(cat.uid, topic, "cat says hi");
        FeedArea.follow(me.uid, bob.uid);

        MainActivity main = openFeed();

        // recommended, hot first: a page of ten, the next page when the list nears its end
        await(() -> FeedTestSupport.shows(main, "cat says hi"));
        RecyclerView list = FeedTestSupport.shownPosts(square);
        await(() -> FeedTestSupport.shows(list, "cat says hi"));
        // The first page holds ten posts.
        assertEquals(10, FeedTestSupport.posts(list).size());
        // Scrolling to row 9 brings the end of the first page into view. The list must then grow
        // from 10 to all 13 posts, which shows that the next page was fetched.
        list.scrollToPosition(9);
        await(() -> FeedTestSupport.posts(list).size() == 13);

        // followed users only
        FeedTestSupport.clickText(main.getWindow().getDecorView(), "Following");
        // Only bob is followed, so the Following list must fill with ten of his posts, and the
        // loop checks that each one's uid is his.
        await(() -> FeedTestSupport.posts(FeedTestSupport.shownPosts(square)).size() == 10);
        for (DynamicDetailsBean post : FeedTestSupport.posts(FeedTestSupport.shownPosts(square))) {
            assertEquals(bob.uid, post.getUid());
        }

        // a user's own posts, on their profile page
        FeedTestSupport.shownPosts(square).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_avatar).performClick();
        NewUserInfoActivity profile = HomeTestSupport.follow(main, NewUserInfoActivity.class);
        await(() -> FeedTestSupport.shows(profile, "bob says 11"));
        assertFalse(FeedTestSupport.shows(profile, "cat says hi"));
    }

    /** A post's details: a comment (not an empty one), a like, a forward to a friend, a picture's preview. */
    @Test
    public void openAPost() {
        // Two picture addresses give the details page two photo rows; the second one is used at
        // the end to check which address the preview opens.
        int post = FeedArea.addPost(bob.uid, topic, "look at this", "http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png");
        // Following bob makes the post appear in the feed and makes bob a friend who can be picked
        // in the forward dialog.
        FeedArea.follow(me.uid, bob.uid);
        MainActivity main = openFeed();
        RecyclerView list = FeedTestSupport.shownPosts(square);
        await(() -> FeedTestSupport.posts(list).size() == 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        DynamicDetailsActivity details = HomeTestSupport.follow(main, DynamicDetailsActivity.class);
        await(() -> FeedTestSupport.shows(details, "look at this"));

        details.findViewById(R.id.sll_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Send is tapped with the box still empty. settle lets any resulting work finish before
        // commentNum is checked, and it must still be 0.
        input.findViewById(R.id.iv_send_msg).performClick();
        FeedTestSupport.settle();
        assertEquals(0L, FeedArea.post(post, me.uid).get("commentNum"));
        ((EditText) input.findViewById(R.id.et_input_message)).setText("nice one");
        input.findViewById(R.id.iv_send_msg).performClick();
        await(() -> FeedTestSupport.shows(details, "nice one"));
        assertEquals(1L, FeedArea.post(post, me.uid).get("commentNum"));

        // A like must change both the shown count and the stored likeNum from nothing to 1.
        details.findViewById(R.id.ll_like).performClick();
        await(() -> "1".contentEquals(((TextView) details.findViewById(R.id.dtv_all_dynamic_like)).getText()));
        assertEquals(1, FeedArea.post(post, me.uid).get("likeNum"));

        // Forward opens the friend list, and bob must be listed in it. Tapping his row must add an
        // entry to the post's forwardUser list on the server.
        details.findViewById(R.id.iv_forward).performClick();
        FeedTestSupport.settle();
        await(() -> FeedTestSupport.shows(forwardDialog(details), "Bob"));
        RecyclerView friends = forwardDialog(details).findViewById(R.id.rv_content);
        friends.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> !((List<?>) FeedArea.post(post, me.uid).get("forwardUser")).isEmpty());

        RecyclerView photos = details.findViewById(R.id.rv_photos);
        // Row 1 is the second picture. Tapping it must start an ACTION_VIEW intent whose data is
        // that picture's address.
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals("http://127.0.0.1:9/b.png", preview.getDataString());
    }

    /** The forward dialog's room list (its home-room mode): a tap shares the post to that room's uid. */
    @Test
    public void forwardAPostToARoom() {
        int post = FeedArea.addPost(bob.uid, topic, "look at this");
        // cat opens a room and me visits it, so that room is among those the forward dialog lists
        // for me.
        HomeArea.openRoom(cat, "Cat's room", 1, 1);
        HomeArea.visit(me.uid, cat.uid);
        MainActivity main = openFeed();
        RecyclerView list = FeedTestSupport.shownPosts(square);
        await(() -> FeedTestSupport.posts(list).size() == 1);
        // The dialog is built and shown by hand with mode 2, not opened through a post's forward
        // button, so its room list is what gets tested.
        DynamicForwardDialog dialog = new DynamicForwardDialog();
        dialog.setup(main, FeedTestSupport.posts(list).get(0), 2);
        dialog.show(main.getSupportFragmentManager(), null);
        FeedTestSupport.settle();
        await(() -> FeedTestSupport.shows(forwardDialog(main), "Cat's room"));
        RecyclerView rooms = forwardDialog(main).findViewById(R.id.rv_content);
        // Row 0 is cat's room. Tapping it must record the forward on the post.
        rooms.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> !((List<?>) FeedArea.post(post, me.uid).get("forwardUser")).isEmpty());
        // The tap must also send an IM message. The test waits until the P2P session with cat's
        // uid holds at least one message, queried through an empty anchor message with a limit of
        // 10.
        await(() -> !NIMClient.syncRequest(NIMClient.getService(MsgService.class).queryMessageListEx(
                MessageBuilder.createEmptyMessage(String.valueOf(cat.uid), SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 10, true)).data.isEmpty());
    }

    /** A post with text and two pictures from the album, in a topic. */
    @Test
    public void publishAPost() {
        MainActivity main = openFeed();
        // The publish button on the feed tab opens the publishing screen.
        main.findViewById(R.id.tv_publish).performClick();
        PublishDynamicActivity publish = HomeTestSupport.follow(main, PublishDynamicActivity.class);
        ((EditText) publish.findViewById(R.id.et_content)).setText("my first post");

        RecyclerView pictures = publish.findViewById(R.id.rv_choose);
        // Row 0 of the picture grid holds the add button. Its dialog's album choice must start a
        // GET_CONTENT request for a result.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add).performClick();
        FeedTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "From the album");
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's result is handed back by hand, carrying two images. The grid's count must
        // then reach 3: the two images plus one more cell.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, FeedTestSupport.pickedImages("one", "two"));
        await(() -> pictures.getAdapter().getItemCount() == 3);

        publish.findViewById(R.id.ll_topic).performClick();
        // The topic chooser is built from the very intent that publish started. Its result code
        // and intent are then passed back to publish by hand, because Robolectric does not deliver
        // results between activities on its own.
        Intent choose = shadowOf(publish).getNextStartedActivityForResult().intent;
        DynamicTopicActivity topics = Robolectric.buildActivity(DynamicTopicActivity.class, choose).setup().get();
        await(() -> FeedTestSupport.shows(topics, "Music"));
        ((RecyclerView) topics.findViewById(R.id.rv_content2)).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(publish).receiveResult(choose, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertTrue(FeedTestSupport.shows(publish, "Music"));

        publish.findViewById(R.id.stv_send).performClick();
        // Sending is asynchronous, so the test waits for the server to store a post by me before
        // reading it.
        await(() -> FeedArea.latestPost(me.uid) != null);
        Map<String, Object> post = FeedArea.latestPost(me.uid);
        assertEquals("my first post", post.get("content"));
        // The stored picture field is comma-separated, so two entries mean that both chosen images
        // reached the post.
        assertEquals(2, ((String) post.get("picture")).split(",").length);
    }

    /** A topic's posts, the notices of comments and likes, hiding a user's posts and the block list (from settings). */
    @Test
    public void topicsNoticesAndBlockList() {
        int mine = FeedArea.addPost(me.uid, topic, "my thoughts");
        FeedArea.addPost(cat.uid, FeedArea.addTopic("Food", false), "cat cooks");
        // bob comments on and likes my post directly on the server, so the notices page has one
        // entry of each kind.
        HomeTestSupport.actAs(bob, "/user/trends/comment", "trendsId", mine, "type", 1, "content", "well said");
        HomeTestSupport.actAs(bob, "/user/trends/like", "trendsId", mine, "type", 1, "likeType", 1);
        MainActivity main = openFeed();

        // The topic button sits on the view of the square's current ViewPager page, not on the
        // fragment's own view.
        FeedTestSupport.currentPage(square.getView().findViewById(R.id.square_viewpager)).getView()
                .findViewById(R.id.srl_topic).performClick();
        DynamicTopicActivity topics = HomeTestSupport.follow(main, DynamicTopicActivity.class);
        await(() -> FeedTestSupport.shows(topics, "Food"));
        ((RecyclerView) topics.findViewById(R.id.rv_content1)).findViewHolderForAdapterPosition(0).itemView.performClick();
        DynamicTopicDataActivity music = HomeTestSupport.follow(topics, DynamicTopicDataActivity.class);
        await(() -> FeedTestSupport.shows(music, "my thoughts"));
        assertFalse(FeedTestSupport.shows(music, "cat cooks"));

        main.findViewById(R.id.tv_notice).performClick();
        DynamicNoticeActivity notices = HomeTestSupport.follow(main, DynamicNoticeActivity.class);
        await(() -> FeedTestSupport.shows(notices, "well said"));
        // Comments are shown first. Switching to the Likes tab must show bob's like.
        FeedTestSupport.clickText(notices.getWindow().getDecorView(), "Likes");
        await(() -> FeedTestSupport.shows(notices, "liked your post"));

        RecyclerView list = FeedTestSupport.shownPosts(square);
        await(() -> FeedTestSupport.shows(list, "cat cooks"));
        // Finds the index of cat's post by uid. The wait above, for his text, ensures that one
        // exists before the loop runs.
        int catPost = 0;
        while (FeedTestSupport.posts(list).get(catPost).getUid() != cat.uid) {
            catPost++;
        }
        // Scrolling to the post and settling gets its view holder bound, so that
        // findViewHolderForAdapterPosition does not return null before its more button is tapped.
        list.scrollToPosition(catPost);
        FeedTestSupport.settle();
        list.findViewHolderForAdapterPosition(catPost).itemView.findViewById(R.id.iv_more).performClick();
        FeedTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Block this user's posts");
        FeedTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        // After blocking and confirming, none of cat's posts may be left in the feed.
        await(() -> FeedTestSupport.posts(list).stream().noneMatch(post -> post.getUid() == cat.uid));

        // Settings is built as its own activity rather than reached from the main screen.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_dynamic_black).performClick();
        DynamicBlockActivity blocked = HomeTestSupport.follow(settings, DynamicBlockActivity.class);
        await(() -> FeedTestSupport.shows(blocked, "Cat"));
        RecyclerView users = blocked.findViewById(R.id.rv_content);
        View remove = users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stv_remove);
        assertEquals("Remove", ((TextView) remove).getText().toString());
        // The Remove button must be laid out with a width and shown, not merely present in the
        // row.
        assertTrue(remove.getWidth() > 0 && remove.isShown());
        remove.performClick();
        FeedTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        await(() -> users.getAdapter().getItemCount() == 0);
    }

    /** Two hidden users shown again, the second tapped before the server answered the first; both leave the list. */
    @Test
    public void showTwoBlockedUsersAgain() {
        // Both users are blocked as me on the server, with type 0, before any screen opens.
        HomeTestSupport.actAs(me, "/user/trends/block", "passiveUid", bob.uid, "type", 0);
        HomeTestSupport.actAs(me, "/user/trends/block", "passiveUid", cat.uid, "type", 0);
        openFeed();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_dynamic_black).performClick();
        DynamicBlockActivity blocked = HomeTestSupport.follow(settings, DynamicBlockActivity.class);
        RecyclerView users = blocked.findViewById(R.id.rv_content);
        // Waits until both rows are bound, so that row 1's holder exists when the loop taps it.
        await(() -> users.getAdapter().getItemCount() == 2 && users.findViewHolderForAdapterPosition(1) != null);
        // Each Remove and its Confirm are tapped with no wait in between. The second request
        // therefore starts before the first one has been answered.
        for (int row = 0; row < 2; row++) {
            users.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.stv_remove).performClick();
            FeedTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        }
        await(() -> users.getAdapter().getItemCount() == 0);
        // The server's own block list must also end up empty, not only the screen's list.
        assertEquals(List.of(), new Gson().fromJson(HomeTestSupport.actAs(me, "/user/trends/get/shield"), Map.class).get("data"));
    }

    /** Another user votes on a text vote and a picture vote by tapping a row of each; both counted, the rows show the shares. */
    @Test
    public void voteOnTextAndPictureVotes() {
        // bob releases a picture vote (type 3), whose two options are picture addresses joined by
        // '#', and then a text vote (type 2) with the options tea and coffee. Both use vote_time
        // 24.
        HomeTestSupport.actAs(bob, "/user/trends/release", "subjectId", topic, "content", "which view?", "type", 3,
                "vote", "http://127.0.0.1:9/a.png#http://127.0.0.1:9/b.png", "vote_time", 24);
        // The id of each post just released is kept so that its stored votes can be read later.
        int pictures = (int) FeedArea.latestPost(me.uid).get("id");
        HomeTestSupport.actAs(bob, "/user/trends/release", "subjectId", topic, "content", "tea or coffee?", "type", 2, "vote", "tea#coffee", "vote_time", 24);
        int text = (int) FeedArea.latestPost(me.uid).get("id");
        // cat votes for option 0, tea, first. After me picks coffee, each option has one vote.
        HomeTestSupport.actAs(cat, "/user/trends/vote", "trendsId", text, "position", 0);
        MainActivity main = openFeed();
        RecyclerView list = FeedTestSupport.shownPosts(square);
        await(() -> FeedTestSupport.shows(list, "tea or coffee?"));

        View coffee = FeedTestSupport.rowOf(FeedTestSupport.rowOf(list, "tea or coffee?"), "coffee");
        coffee.findViewById(R.id.stv_text).performClick();
        // voteData holds one count per option, compared as doubles: [1.0, 1.0] is one vote each,
        // so each row must show 1 of 2, that is 50.0%.
        await(() -> List.of(1.0, 1.0).equals(FeedArea.post(text, me.uid).get("voteData")));
        await(() -> FeedTestSupport.shows(FeedTestSupport.rowOf(list, "tea or coffee?"), "50.0%"));
        View card = FeedTestSupport.rowOf(list, "tea or coffee?");
        for (String option : new String[] {"tea", "coffee"}) {
            View row = FeedTestSupport.rowOf(card, option);
            assertEquals("50.0%", ((TextView) row.findViewById(R.id.stv_text)).getText().toString());
            // Each option's label must end at or to the left of where its percentage starts, so
            // the two do not overlap.
            assertTrue(row.findViewById(R.id.tv_content).getRight() <= row.findViewById(R.id.stv_text).getLeft());
        }
        // Saves a rendering of the voted card as a picture file under target/pictures.
        HomeTestSupport.picture(card, new File("target/pictures/feed_text_vote.png"));

        // Scrolling to row 1 gets the picture vote bound.
        list.scrollToPosition(1);
        await(() -> FeedTestSupport.shows(list, "which view?"));
        RecyclerView options = FeedTestSupport.rowOf(list, "which view?").findViewById(R.id.rv_vote_photo);
        // Option 0's button must have a height and show Vote. me is then its only voter, so
        // voteData becomes [1.0, 0.0] and the card shows 100.0%.
        View button = options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.srl_vote_bg);
        assertTrue(button.getHeight() > 0 && FeedTestSupport.shows(button, "Vote"));
        button.performClick();
        await(() -> List.of(1.0, 0.0).equals(FeedArea.post(pictures, me.uid).get("voteData")));
        await(() -> FeedTestSupport.shows(FeedTestSupport.rowOf(list, "which view?"), "100.0%"));
        HomeTestSupport.picture(FeedTestSupport.rowOf(list, "which view?"), new File("target/pictures/feed_picture_vote.png"));
    }

    /** The topic list's rows show each name and its counts apart, and a row opens its topic. */
    @Test
    public void topicRows() {
        // A second topic with one post from cat. Music has no posts, so the rows expected are
        // Music with 0 and then Lakeside walks with 1.
        FeedArea.addPost(cat.uid, FeedArea.addTopic("Lakeside walks", false), "cat walks");
        MainActivity main = openFeed();
        FeedTestSupport.currentPage(square.getView().findViewById(R.id.square_viewpager)).getView()
                .findViewById(R.id.srl_topic).performClick();
        DynamicTopicActivity topics = HomeTestSupport.follow(main, DynamicTopicActivity.class);
        RecyclerView all = topics.findViewById(R.id.rv_content2);
        await(() -> FeedTestSupport.shows(all, "Lakeside walks"));
        String[][] rows = {{"Music", "0"}, {"Lakeside walks", "1"}};
        for (int i = 0; i < rows.length; i++) {
            View row = all.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.tv_topic_name);
            TextView posts = row.findViewById(R.id.dtv_topic_posts);
            assertEquals(rows[i][0], name.getText().toString());
            assertEquals(rows[i][1], posts.getText().toString());
            // In each row the name must have a width and sit above the post count, and the count
            // must end to the left of the looks count.
            assertTrue(name.getWidth() > 0 && name.getBottom() <= posts.getTop());
            assertTrue(posts.getRight() < row.findViewById(R.id.dtv_topic_looks).getLeft());
        }
        HomeTestSupport.picture(topics.getWindow().getDecorView(), new File("target/pictures/feed_topic_list.png"));

        // Row 1 is Lakeside walks, and its page must show cat's post.
        all.findViewHolderForAdapterPosition(1).itemView.performClick();
        DynamicTopicDataActivity lakeside = HomeTestSupport.follow(topics, DynamicTopicDataActivity.class);
        await(() -> FeedTestSupport.shows(lakeside, "cat walks"));
    }

    /** From the Feed tab one's own post is pinned (the reloaded feed shows it first) and deleted; on another's profile his post offers Report. */
    @Test
    public void pinAndDeleteOwnPostsReportAnothers() {
        // Posts are added oldest first. With three in the list, the older post of mine is expected
        // last, at index 2.
        int older = FeedArea.addPost(me.uid, topic, "my older words");
        FeedArea.addPost(bob.uid, topic, "bob's words");
        int newer = FeedArea.addPost(me.uid, topic, "my newer words");
        MainActivity main = openFeed();
        RecyclerView list = FeedTestSupport.shownPosts(square);
        await(() -> FeedTestSupport.posts(list).size() == 3);
        assertEquals(older, FeedTestSupport.posts(list).get(2).getId());
        list.scrollToPosition(2);
        FeedTestSupport.settle();
        View menu = openMenu(list, "my older words");
        HomeTestSupport.picture(menu, new File("target/pictures/feed_menu_own_post.png"));
        // The menu of my own post offers exactly Pin to top, Delete and Cancel, in that order.
        assertEquals(List.of("Pin to top", "Delete", "Cancel"), FeedTestSupport.texts(menu));
        FeedTestSupport.clickText(menu, "Pin to top");
        FeedTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        // Once pinning is confirmed, the reloaded list must start with the older post and still
        // hold all three posts.
        await(() -> FeedTestSupport.posts(list).get(0).getId() == older);
        assertEquals(3, FeedTestSupport.posts(list).size());
        FeedTestSupport.settle();

        FeedTestSupport.clickText(openMenu(list, "my newer words"), "Delete");
        // Deleting asks for confirmation with Remove. After that, the post must leave the list,
        // and looking it up on the server must give null.
        FeedTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove");
        await(() -> FeedTestSupport.posts(list).stream().noneMatch(post -> post.getId() == newer));
        assertEquals(null, FeedArea.post(newer, me.uid));

        // bob's avatar opens his profile. There, the menu of his post offers Report and Block
        // instead of the owner's actions.
        FeedTestSupport.rowOf(list, "bob's words").findViewById(R.id.rl_avatar).performClick();
        NewUserInfoActivity profile = HomeTestSupport.follow(main, NewUserInfoActivity.class);
        await(() -> FeedTestSupport.shows(profile, "bob's words"));
        menu = openMenu(profile.getWindow().getDecorView(), "bob's words");
        HomeTestSupport.picture(menu, new File("target/pictures/feed_menu_others_post.png"));
        assertEquals(List.of("Report", "Block this user's posts", "Cancel"), FeedTestSupport.texts(menu));
    }

    /** A post (its "..." on its page) and a comment (a long press) reported with two reasons are both on the server. */
    @Test
    public void reportAPostAndAComment() {
        int post = FeedArea.addPost(bob.uid, topic, "say what?");
        // bob comments on his own post through the server, so the details page has a comment to
        // long-press.
        HomeTestSupport.actAs(bob, "/user/trends/comment", "trendsId", post, "type", 1, "content", "rude words");
        MainActivity main = openFeed();
        RecyclerView list = FeedTestSupport.shownPosts(square);
        await(() -> FeedTestSupport.shows(list, "say what?"));
        FeedTestSupport.rowOf(list, "say what?").performClick();
        DynamicDetailsActivity details = HomeTestSupport.follow(main, DynamicDetailsActivity.class);
        await(() -> FeedTestSupport.shows(details, "rude words"));
        details.findViewById(R.id.iv_more).performClick();
        FeedTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Report");
        FeedTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Violence");
        // Reporting the post with Violence must store exactly one report on the server.
        await(() -> FeedArea.reports().size() == 1);

        // A long press on the comment row opens its own menu, and the Abuse report must bring the
        // stored total to two.
        FeedTestSupport.rowOf(details.findViewById(R.id.rv_comment), "rude words").performLongClick();
        FeedTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Report");
        FeedTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Abuse");
        await(() -> FeedArea.reports().size() == 2);

        // Reads the first comment returned for the post from the server and takes its id as an
        // int, to compare with the second report.
        int comment = ((Number) ((Map<?, ?>) ((List<?>) FeedTestSupport.serverComments(me, post, 1, 0)).get(0)).get("id")).intValue();
        List<Map<String, Object>> reports = FeedArea.reports();
        // The post report is stored as type 1 with reportType 2, and the comment report as type 2
        // with reportType 3. The stored numbers come back as longs, hence 1L, 2L and 3L.
        assertEquals(List.of(post, 1L, 2L), List.of(reports.get(0).get("id"), reports.get(0).get("type"), reports.get(0).get("reportType")));
        assertEquals(List.of(comment, 2L, 3L), List.of(reports.get(1).get("id"), reports.get(1).get("type"), reports.get(1).get("reportType")));
        // The stored reporter is the signed-in user.
        assertEquals(me.uid, reports.get(1).get("reportUid"));
    }

    /** Taps the "..." of the list row showing text; the menu that opens. */
    private View openMenu(View list, String text) {
        FeedTestSupport.rowOf(list, text).findViewById(R.id.iv_more).performClick();
        // Settling lets the menu dialog open, so that it is the latest dialog when its window is
        // read.
        FeedTestSupport.settle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Finds the DynamicForwardDialog among the activity's fragments and returns its content view.
     * When no such fragment is attached it throws AssertionError.
     */
    private View forwardDialog(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DynamicForwardDialog) {
                return fragment.getView();
            }
        }
        throw new AssertionError("the forward dialog is not open");
    }

    /** The start: the main screen, then its feed tab. */
    private MainActivity openFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab click only starts the switch; settling lets the feed fragment attach before it
        // is looked up by its tag.
        main.findViewById(R.id.main_dynamic_tab).performClick();
        FeedTestSupport.settle();
        square = (DynamicSquareFragment) main.getSupportFragmentManager().findFragmentByTag("DynamicFragment");
        // Waits for the Following tab's text, so tests start only once the feed's tabs are shown.
        await(() -> FeedTestSupport.shows(main, "Following"));
        return main;
    }
}
