package com.pelridor.erban.ui.im;

import static com.pelridor.erban.ui.im.MessagesTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.pelridor.erban.ui.im.recent.MyFansActivity;
import com.pelridor.erban.ui.im.recent.RecentListFragment;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.FeedArea;
import server.StubServer;
import server.User;

/** Job 19: the conversation list and the fans list of the messages tab, each opening a chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ConversationListsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private User me;
    private User friend;

    @Before
    public void setUp() {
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
        RecentListFragment messages = MessagesTestSupport.show(new RecentListFragment());
        RecyclerView list = messages.getView().findViewById(R.id.recent_contact_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("are you there?", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_unread)).getText().toString());
        row.performClick();
        assertOpensChatWith(shadowOf(messages.getActivity()).getNextStartedActivity(), friend);
    }

    @Test
    public void aFanOpensTheFansProfile() {
        FeedArea.follow(friend.uid, me.uid);
        RecentListFragment messages = MessagesTestSupport.show(new RecentListFragment());
        RecyclerView list = messages.getView().findViewById(R.id.recent_contact_list);
        await(() -> list.getAdapter().getItemCount() == 1 && "1".contentEquals(
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_unread)).getText()));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class, shadowOf(messages.getActivity()).getNextStartedActivity())
                .setup().visible().get();
        RecyclerView fanList = fans.findViewById(R.id.recycler_view);
        await(() -> fanList.getAdapter().getItemCount() > 0 && fanList.findViewHolderForAdapterPosition(0) != null);
        fanList.findViewHolderForAdapterPosition(0).itemView.performClick();

        // the fan's profile, whose chat button opens the chat (the profile screen's own job)
        Intent profile = shadowOf(fans).getNextStartedActivity();
        assertEquals(NewUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend.uid, profile.getLongExtra("userId", 0));
    }

    private static void assertOpensChatWith(Intent intent, User partner) {
        assertEquals(P2PMessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(partner.uid), intent.getStringExtra("account"));
    }
}
