/*
 * Runs the red/blue PK inside one room from creation to result. The owner takes the owner's seat,
 * opens the room PK from the games, picks the first of four time options, and creates it. The
 * owner joins red from the dialog and a player joins blue through the stub server; after the PK
 * begins, a giver sends three gifts to that player. Six minutes on the server clock end it, and
 * the chat then names blue as winner with the giver first. awaitTimed moves the main looper's
 * clock so the room's delayed dialog updates can run.
 */
package com.pelridor.erban.avroom;

import static com.pelridor.erban.HomeTestSupport.actAs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.widget.RoomPkDialog;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.RoomFeaturesArea;
import server.RoomPkArea;
import server.StubServer;
import server.User;

/** The red/blue PK inside a room: started from the room's games, its sides joined from the seats, scored by the gifts its players get, and its winner shown when its time is over. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RoomRedBluePkTest extends RoomFeaturesSupport {

    /** Runs the main looper, its clock moving on, until the condition holds (the room shows its dialogs a moment later). */
    static void awaitTimed(BooleanSupplier condition) {
        // Each check first advances the main looper's clock by 100 ms and runs whatever came due,
        // so dialogs the room shows after a delay appear.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void theSideWhosePlayersGetMoreGoldWins() {
        User player = StubServer.addUser("5562002", "pw-5562002", 0);
        player.nick = "nick5562002";
        User giver = StubServer.addUser("5562003", "pw-5562003", 1000);
        giver.nick = "nick5562003";
        // The owner signs in on the device with 100 gold; the player and the giver are only added
        // on the server.
        User owner = RoomFeaturesSupport.signIn("5562001", 100);
        AVRoomActivity room = ownRoomFromMain(owner);
        // the owner takes the owner's seat, as the seat's menu does: a side takes seated users
        new HomePartyPresenter().upMicroPhone(-1, String.valueOf(owner.uid), true);
        await(() -> AvRoomDataManager.get().isOwnerOnMic());

        game(room, R.string.room_pk);
        awaitTimed(() -> ShadowDialog.getLatestDialog() instanceof RoomPkDialog && ShadowDialog.getLatestDialog().isShowing());
        RoomPkDialog create = (RoomPkDialog) ShadowDialog.getLatestDialog();
        // Waits for the four time options and picks the first.
        rows(create.findViewById(R.id.rv_choose_time), 4).getChildAt(0).findViewById(R.id.stv_time).performClick();
        HomeTestSupport.picture(laidOut(create.getWindow().getDecorView()), new File("target/pictures/roompk-create.png"));
        click(create.getWindow().getDecorView(), R.id.stv_create);
        // The begin button appears once the PK has been created.
        awaitTimed(() -> create.isShowing() && create.findViewById(R.id.ll_begin).getVisibility() == View.VISIBLE);

        click(create.getWindow().getDecorView(), R.id.sll_join_red);
        actAs(player, "/room/pk/operation", "roomUid", owner.uid, "type", 2, "operationType", 1);
        // Red holds one member on the server, the owner who tapped join red; the player joins by
        // operation type 2, the side whose score the gifts later raise.
        awaitTimed(() -> ((List<?>) RoomPkArea.pkOf(owner.uid).get("red")).size() == 1
                && create.findViewById(R.id.stv_out).getVisibility() == View.VISIBLE);
        HomeTestSupport.picture(laidOut(create.getWindow().getDecorView()), new File("target/pictures/roompk-sides.png"));
        click(create.getWindow().getDecorView(), R.id.ll_begin);
        // The progress bar shows once the PK has begun.
        awaitTimed(() -> create.isShowing() && create.findViewById(R.id.rl_progress).getVisibility() == View.VISIBLE);

        // gifts to the blue side's player, from a user of the room's device
        actAs(giver, "/gift/sendV3", "giftId", 2, "targetUid", player.uid, "giftNum", 3, "roomUid", owner.uid);
        TextView blue = create.findViewById(R.id.stv_blue);
        // Three gifts of id 2 show as 300 on the blue side, 100 gold each, as the giver's 1000
        // falling to 700 below confirms.
        awaitTimed(() -> "300".contentEquals(blue.getText()));
        HomeTestSupport.picture(laidOut(create.getWindow().getDecorView()), new File("target/pictures/roompk-running.png"));

        // Moves the stub server's clock six minutes ahead, past the PK's time, so the dialog
        // switches to its end view.
        RoomFeaturesArea.clockOffset = 6 * 60_000L;
        awaitTimed(() -> create.isShowing() && create.findViewById(R.id.siv_end).getVisibility() == View.VISIBLE);
        assertEquals("300", blue.getText().toString());
        assertEquals("0", ((TextView) create.findViewById(R.id.stv_red)).getText().toString());
        HomeTestSupport.picture(laidOut(create.getWindow().getDecorView()), new File("target/pictures/roompk-result.png"));
        // the blue side's empty second row shows no score
        RecyclerView blueRank = create.findViewById(R.id.rv_rank_blue);
        // Position 1 is the blue rank's second row, which has no player and shows an empty gold
        // text.
        assertEquals("", ((TextView) blueRank.getLayoutManager().findViewByPosition(1).findViewById(R.id.dtv_gold)).getText().toString());
        create.dismiss();
        // Once the dialog is closed, the room's chat must show the blue win text and, on the next
        // line, the top giver as No.1.
        awaitTimed(() -> shows(room.getWindow().getDecorView(), room.getString(R.string.pk_blue_win) + "\nNo.1 nick5562003"));
        assertTrue((Boolean) RoomPkArea.pkOf(owner.uid).get("over"));
        // 1000 gold less three gifts of 100 leaves 700.
        assertEquals(700, giver.gold);
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/roompk-chat.png"));
    }
}
