/*
 * Runs a room vote from creation to counting. The singer enters the owner's room through the stub
 * server, and the owner opens the vote screen from the games. There the owner adds the singer
 * through the member picker, picks the second gift offered and creates the vote, after which the
 * room shows the vote dialog. Gifts from both users are then sent; the dialog's first row must
 * reach a score of 3 with the singer's name, and the gold balances confirm both gifts went
 * through.
 */
package com.pelridor.erban.avroom;

import static com.pelridor.erban.HomeTestSupport.actAs;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.RoomCreateVoteActivity;
import com.pelridor.erban.avroom.activity.RoomVotePeopleActivity;
import com.pelridor.erban.ui.widget.RoomVoteDialog;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.RoomsArea;
import server.StubServer;
import server.User;

/** Room votes: the owner opens the room's games, creates a vote on a member (one who set no avatar) with a gift, gifts of that kind vote, the room's vote dialog shows the count. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RoomVoteTest extends RoomFeaturesSupport {

    /** The score the vote dialog's first row shows, once laid out. */
    private static String firstScore(RoomVoteDialog dialog) {
        // The list is measured and laid out here because nothing else lays out the dialog in the
        // test; without this no rows exist.
        RecyclerView participants = dialog.findViewById(R.id.rv_content);
        participants.measure(0, 0);
        participants.layout(0, 0, 1000, 2000);
        ViewGroup row = (ViewGroup) participants.getChildAt(0);
        // Until a row is bound this returns null, which never equals the expected text, so the
        // callers' waits keep trying; the row's third child holds the score.
        return row == null ? null : ((TextView) row.getChildAt(2)).getText().toString();
    }

    @Test
    public void aVoteIsCreatedOnAMemberAndTheRoomCountsGiftsOfItsKind() {
        User singer = StubServer.addUser("5561302", "pw-5561302", 1000);
        singer.nick = "nick5561302";
        User owner = RoomFeaturesSupport.signIn("5561301", 1000);
        RoomsArea.openRoom(owner, "Room of nick5561301");
        // The singer comes in on the server first, so the room's user list has the one member the
        // picker needs.
        actAs(singer, "/userroom/in", "roomUid", owner.uid);
        AVRoomActivity room = ownRoomFromMain(owner);
        await(() -> AvRoomDataManager.get().getRoomUser().size() == 1);

        game(room, R.string.vote);
        RoomCreateVoteActivity create = RoomFeaturesSupport.<RoomCreateVoteActivity>started(room).get();
        // The first row's add button opens the member picker for a result.
        rows(create.findViewById(R.id.rv_content), 1).getChildAt(0).findViewById(R.id.iv_add).performClick();
        Intent choose = shadowOf(create).getNextStartedActivityForResult().intent;
        // Robolectric only records the picker's intent, so the test builds that screen from it.
        RoomVotePeopleActivity people = Robolectric.buildActivity(RoomVotePeopleActivity.class, choose).setup().visible().get();
        rows(people.findViewById(R.id.rv_content), 1).getChildAt(0).findViewById(R.id.rl_item).performClick();
        people.findViewById(R.id.stv_send).performClick();
        // The picker's result is handed back to the create screen by hand, after which its list
        // grows to two rows.
        shadowOf(create).receiveResult(choose, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        rows(create.findViewById(R.id.rv_content), 2);

        // The gift dialog may load its gifts late, so each check clicks the gift field again and
        // lays out the newest dialog's list until it has rows.
        await(() -> {
            create.findViewById(R.id.sll_vote_gift).performClick();
            RecyclerView gifts = ShadowDialog.getLatestDialog().findViewById(R.id.rv_pk_gift);
            gifts.measure(0, 0);
            gifts.layout(0, 0, 1000, 2000);
            return gifts.getChildCount() > 0;
        });
        RecyclerView gifts = ShadowDialog.getLatestDialog().findViewById(R.id.rv_pk_gift);
        // The second gift is the one the vote will count.
        gifts.getChildAt(1).performClick();
        create.findViewById(R.id.stv_create).performClick();
        // The create screen finishes once the vote exists.
        await(create::isFinishing);

        // the room opens the vote's dialog; the singer's hearts (the vote's gift) count, the owner's rose does not
        RoomVoteDialog dialog = shown(RoomVoteDialog.class);
        await(() -> create.getString(R.string.score_vote, 0L).equals(firstScore(dialog)));
        // The singer sends 3 of that gift, paying 300 of his 1000.
        actAs(singer, "/gift/sendV3", "giftId", 2, "targetUid", singer.uid, "giftNum", 3, "roomUid", owner.uid);
        // The owner's own gift through the app's gift core costs the owner 10 but is not the
        // vote's kind, so the score moves only to 3, not 4.
        CoreManager.getCore(IGiftCore.class).sendRoomGift(1, 1, singer.uid, owner.uid, 1, 10, 1, 1, 1, 0);
        await(() -> create.getString(R.string.score_vote, 3L).equals(firstScore(dialog)));
        await(() -> owner.gold == 990);
        // 1000 - 300 = 700.
        assertEquals(700, singer.gold);
        ViewGroup row = (ViewGroup) ((RecyclerView) dialog.findViewById(R.id.rv_content)).getChildAt(0);
        // The row's second child holds the voted member's name.
        assertEquals("nick5561302", ((TextView) row.getChildAt(1)).getText().toString());
        HomeTestSupport.picture(laidOut(dialog.getWindow().getDecorView()), new File("target/pictures/vote-count.png"));
    }
}
