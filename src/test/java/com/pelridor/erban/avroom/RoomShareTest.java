/*
 * Drives two share paths from a room the signed-in owner has entered: the room's close menu opens
 * a share dialog whose friends entry opens a list screen and whose LINE entry starts a send
 * intent. The friend path sets up a follow on the stub server and picks the friend's row. It then
 * reads the friend's P2P session through the IM SDK to check that a share card naming the owner
 * arrived. The LINE path only inspects the next activity the room asked to start.
 */
package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.ShareFansActivity;
import com.pelridor.xchat_core.im.custom.bean.ShareFansAttachment;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.FeedArea;
import server.StubServer;
import server.User;

/** From the room, the owner shares the room with a friend, who gets it as a private message card. */
@RunWith(RobolectricTestRunner.class)
public class RoomShareTest extends RoomFeaturesSupport {

    @Test
    public void theRoomIsSharedToAFriend() {
        User owner = RoomFeaturesSupport.signIn("5560701", 0);
        User friend = StubServer.addUser("5560702", "x", 0);
        friend.nick = "Friend";
        // The follow puts the friend, named Friend, into the share screen's list, which the row
        // check below expects.
        FeedArea.follow(owner.uid, friend.uid);
        RoomFeaturesSupport.openAndEnter(owner);
        AVRoomActivity room = roomScreen(owner.uid);
        // The close button opens a dialog holding the share icon, and that icon opens a second
        // dialog, so each click goes to the latest dialog.
        click(room.getWindow().getDecorView(), R.id.room_close);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.iv_room_share);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_share_friends);

        ShareFansActivity share = RoomFeaturesSupport.<ShareFansActivity>started(room).get();
        RecyclerView list = share.findViewById(R.id.rv_base_list);
        // Each check measures and lays the list out by hand so the adapter binds rows; the row's
        // name view must exist before it is read.
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_item_name) != null;
        });
        assertEquals("Friend", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());
        // The row's invite button sends the room card to that friend.
        list.getChildAt(0).findViewById(R.id.bu_invite).performClick();

        // An empty P2P message in the friend's session serves only as the anchor for querying that
        // session's history, up to 10 messages.
        IMMessage anchor = MessageBuilder.createEmptyMessage(String.valueOf(friend.uid), SessionTypeEnum.P2P, 0);
        // The card may arrive later, so wait until the query returns something, then query again
        // to read it.
        await(() -> !NIMClient.syncRequest(NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 10, true)).data.isEmpty());
        List<IMMessage> sent = NIMClient.syncRequest(NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 10, true)).data;
        assertTrue(sent.get(0).getAttachment() instanceof ShareFansAttachment);
        JsonWrapper card = JsonWrapper.parse(((ShareFansAttachment) sent.get(0).getAttachment()).getParams());
        // The card's params must carry the owner's uid.
        assertEquals(owner.uid, card.getLong("uid"));
    }

    /** The room's Share → LINE hands the room's link to LINE. */
    @Test
    public void theRoomIsSharedToLine() {
        User owner = RoomFeaturesSupport.signIn("5560703", 0);
        RoomFeaturesSupport.openAndEnter(owner);
        AVRoomActivity room = roomScreen(owner.uid);
        click(room.getWindow().getDecorView(), R.id.room_close);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.iv_room_share);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_line);

        // Robolectric records the started intent instead of launching LINE, so it can be inspected
        // here.
        Intent share = shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("jp.naver.line.android", share.getPackage());
        // The shared text must end with a roomUid parameter set to the owner's uid.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("roomUid=" + owner.uid));
    }
}
