/*
 * Exercises the messages tab's conversation list, friends list and fans entry. Each path ends at a
 * private chat intent whose "account" extra is the partner's uid, reached either directly or
 * through the partner's profile and its chat button. Each test signs in as one user and adds a
 * second user named "Friend" on the StubServer, and tearDown signs out. Other tests cover a failed
 * page of friends loaded again through the retry row, the family entry's effect on the fans entry,
 * and a server answer arriving after the tab is gone. entry and retryRow find rows in the lists,
 * and assertProfileOpensChat and assertOpensChatWith check the intents.
 */
package com.pelridor.erban.ui.im;

import static com.pelridor.erban.ui.im.MessagesTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.databinding.UserCardBaseBinding;
import com.pelridor.erban.home.HomeScreens;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.ui.im.friend.FriendListAdapter;
import com.pelridor.erban.ui.im.recent.MyFansActivity;
import com.pelridor.erban.ui.im.recent.RecentListFragment;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.FeedArea;
import server.StubServer;
import server.User;

/** The conversation list, the friends list and the fans list of the main screen's messages tab, each opening a chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ConversationListsTest {

    private User me;
    private User friend;

    @Before
    public void setUp() {
        // Signs in the user through MessagesTestSupport; the friend below exists only on the
        // server until a test links the two users.
        me = MessagesTestSupport.signIn("5552001", 0);
        friend = StubServer.addUser("5552002", "pw", 0);
        friend.nick = "Friend";
    }

    @After
    public void tearDown() {
        MessagesTestSupport.signOut();
    }

    @Test
    public void aConversationOpensItsChat() {
        MessagesTestSupport.receive(friend, MessagesTestSupport.text(me, "are you there?"));
        MainActivity main = MessagesTestSupport.messagesTab();
        View row = MessagesTestSupport.conversation(main, "are you there?");
        // Both the tab's badge and the row show one unread message.
        assertEquals("1", ((TextView) main.findViewById(R.id.main_msg_tab).findViewById(R.id.msg_number)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_unread)).getText().toString());
        row.performClick();
        assertOpensChatWith(shadowOf(main).getNextStartedActivity(), friend);
    }

    @Test
    public void aFriendOpensAChatThroughTheFriendsProfile() {
        // The user follows the friend, and the test expects that user in the friends list.
        FeedArea.follow(me.uid, friend.uid);
        MainActivity main = MessagesTestSupport.messagesTab();
        HomeScreens.clickText(main.getWindow().getDecorView(), main.getString(R.string.friend));
        RecyclerView friends = HomeScreens.list(main.getWindow().getDecorView(), FriendListAdapter.class);
        // The first row exists only once the list has loaded and laid it out.
        await(() -> friends.findViewHolderForAdapterPosition(0) != null);
        friends.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertProfileOpensChat(shadowOf(main).getNextStartedActivity(), friend);
    }

    /** An offline friend's row shows the gender icon beside the name, and no online icon. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOfflineFriendsRowShowsTheGenderIconButNoOnlineIcon() {
        FeedArea.follow(me.uid, friend.uid);
        MainActivity main = MessagesTestSupport.messagesTab();
        HomeScreens.clickText(main.getWindow().getDecorView(), main.getString(R.string.friend));
        RecyclerView friends = HomeScreens.list(main.getWindow().getDecorView(), FriendListAdapter.class);
        await(() -> friends.findViewHolderForAdapterPosition(0) != null);
        View row = friends.findViewHolderForAdapterPosition(0).itemView;
        // The gender icon is reached through the row's data binding.
        assertTrue(((UserCardBaseBinding) DataBindingUtil.getBinding(row)).iconOne.isShown());
        // isShown is false when the view or any parent is not visible, so this holds however the
        // icon is hidden.
        assertFalse(row.findViewById(R.id.iv_user_online).isShown());
        HomeTestSupport.picture(row, new File("target/pictures/friends-offline-friend.png"));
    }

    @Test
    public void aPageOfFriendsThatFailedComesOnRetry() {
        // 25 followed users whose phones differ in the last two digits, which is more than one
        // page of 20.
        for (int i = 0; i < 25; i++) {
            FeedArea.follow(me.uid, StubServer.addUser("55521" + (10 + i), "pw", 0).uid);
        }
        MainActivity main = MessagesTestSupport.messagesTab();
        HomeScreens.clickText(main.getWindow().getDecorView(), main.getString(R.string.friend));
        RecyclerView friends = HomeScreens.list(main.getWindow().getDecorView(), FriendListAdapter.class);
        FriendListAdapter adapter = (FriendListAdapter) friends.getAdapter();
        // The first page holds 20 users.
        await(() -> adapter.getData().size() == 20);

        // the second page fails on the network; the list's last row offers a retry, which asks for it again
        ApiUrls.setCustomHost("http://127.0.0.1:9");
        // Scrolling to the last row triggers loading of the next page.
        friends.scrollToPosition(adapter.getItemCount() - 1);
        await(() -> retryRow(friends) != null);
        // StubServer.start returns its base URL, which becomes the API host again before the
        // retry.
        ApiUrls.setCustomHost(StubServer.start());
        retryRow(friends).performClick();
        // 20 plus the 5 users left on the second page.
        await(() -> adapter.getData().size() == 25);
    }

    /** The load-more row once it says the page failed. */
    private static View retryRow(RecyclerView list) {
        // The last adapter position is the load-more row; it has no view holder until it is laid
        // out.
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        boolean failed = last != null && last.itemView instanceof TextView
                && ((TextView) last.itemView).getText().toString().startsWith("Load failed");
        // Returns null until the row's text starts with "Load failed", which the waits poll for.
        return failed ? last.itemView : null;
    }

    @Test
    public void aFanOpensAChatThroughTheFansProfile() {
        // The friend follows the user, so the fans entry shows the friend's nick followed by the
        // follow text.
        FeedArea.follow(friend.uid, me.uid);
        MainActivity main = MessagesTestSupport.messagesTab();
        View fansEntry = MessagesTestSupport.conversation(main, friend.nick + " " + main.getString(R.string.pay_attention));
        // The fans entry counts one new fan.
        await(() -> "1".contentEquals(((TextView) fansEntry.findViewById(R.id.tv_unread)).getText()));
        fansEntry.performClick();

        MyFansActivity fans = MessagesTestSupport.open(MyFansActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView fanList = fans.findViewById(R.id.recycler_view);
        await(() -> fanList.findViewHolderForAdapterPosition(0) != null);
        fanList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertProfileOpensChat(shadowOf(fans).getNextStartedActivity(), friend);
    }

    /** A tap on the family entry clears the family's count and text; the fans entry keeps its own. */
    @Test
    public void theFamilyEntryTappedLeavesTheFansEntrysText() {
        // Puts a family on the user's data on the server; the test expects a family entry in the
        // list because of it.
        me.extra.put("familyVO", Map.of("id", 12, "familyName", "Night owls"));
        FeedArea.follow(friend.uid, me.uid);
        MainActivity main = MessagesTestSupport.messagesTab();
        String fansText = friend.nick + " " + main.getString(R.string.pay_attention);
        // Waits for the fans entry's text before the family entry is tapped.
        MessagesTestSupport.conversation(main, fansText);
        RecyclerView list = main.findViewById(R.id.recent_contact_list);
        await(() -> entry(list, main.getString(R.string.nim_family_message)) != null);
        entry(list, main.getString(R.string.nim_family_message)).performClick();
        MessagesTestSupport.idle();
        // Only the family entry's count and text are cleared; the fans entry still shows the same
        // text.
        assertEquals(fansText, ((TextView) entry(list, main.getString(R.string.fans_name)).findViewById(R.id.tv_message)).getText().toString());
    }

    /** The user comes back to the messages tab and leaves at once: the fans entry's answer, come to a list that is
     *  gone, ends nothing. */
    @Test
    public void theFansAnswerToAMessagesTabThatIsGoneEndsNothing() {
        FeedArea.follow(friend.uid, me.uid);
        // Built outside MessagesTestSupport and not torn down by tearDown, so this test destroys
        // it itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main.get().findViewById(R.id.main_msg_tab).performClick();
        MessagesTestSupport.idle();
        MessagesTestSupport.conversation(main.get(), friend.nick + " " + main.get().getString(R.string.pay_attention));
        // what the app's crash handler would get (it ends the app) from the list's code
        List<String> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            // Only traces that pass through RecentListFragment count, so failures from unrelated
            // threads do not fail the test.
            if (trace.toString().contains(RecentListFragment.class.getName())) {
                crashes.add(trace.toString());
            }
        });
        try {
            // Resuming makes the list ask again, and the screen is destroyed at once before that
            // answer returns.
            main.pause().resume().pause().stop().destroy();
            // Gives the answer one second to reach the gone list.
            long end = System.currentTimeMillis() + 1000;
            await(() -> System.currentTimeMillis() > end);
        } finally {
            // Restored in finally so later tests keep the original handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    /** The conversation list's entry of that name. */
    private static View entry(RecyclerView list, String name) {
        // Looks only at attached children, so an entry scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_nickname)).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The partner's profile, whose chat button opens the chat. */
    private static void assertProfileOpensChat(Intent profile, User partner) {
        assertEquals(NewUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        NewUserInfoActivity screen = MessagesTestSupport.open(NewUserInfoActivity.class, profile);
        View chat = screen.findViewById(R.id.iv_chat);
        // the user taps it once the profile shows the partner
        await(() -> chat.isShown() && partner.nick.contentEquals(((TextView) screen.findViewById(R.id.tv_title)).getText()));
        chat.performClick();
        // peek leaves the intent in the queue for getNextStartedActivity below.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertOpensChatWith(shadowOf(screen).getNextStartedActivity(), partner);
    }

    private static void assertOpensChatWith(Intent intent, User partner) {
        assertEquals(P2PMessageActivity.class.getName(), intent.getComponent().getClassName());
        // The chat is addressed by the partner's uid as text.
        assertEquals(String.valueOf(partner.uid), intent.getStringExtra("account"));
    }
}
