/*
 * Plays one turntable round with two users and checks where the gold goes. The owner starts with
 * 100 gold and creates the game from the room's games with the second of three stakes, which costs
 * 50. The player starts with 60 and joins by calling the stub server as themselves, also paying
 * 50. After the owner turns it, one of the two takes the 100-gold pond, and the test checks the
 * winner's gold, the total and the name in the win dialog, then saves a picture of it.
 */
package com.pelridor.erban.avroom;

import static com.pelridor.erban.HomeTestSupport.actAs;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.ui.widget.TurntableCreateDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.StubServer;
import server.User;

/** The turntable: the owner starts it from the room screen's games with a stake, another joins, the initiator turns it and the room shows who took the pond. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RoomTurntableTest extends RoomFeaturesSupport {

    @Test
    public void theWinnerTakesTheStakes() {
        // The player exists only on the server; this device acts for them through actAs.
        User player = StubServer.addUser("5560902", "pw-5560902", 60);
        player.nick = "nick5560902";
        User owner = RoomFeaturesSupport.signIn("5560901", 100);
        AVRoomActivity room = ownRoomFromMain(owner);
        game(room, R.string.tv_truntable);
        // The games entry may show the create dialog late, so wait for it before reading it.
        await(() -> ShadowDialog.getLatestDialog() instanceof TurntableCreateDialog);
        Dialog create = ShadowDialog.getLatestDialog();
        click(create.getWindow().getDecorView(), R.id.ll_money);
        rows(create.findViewById(R.id.rv_money), 3).getChildAt(1).performClick();
        click(create.getWindow().getDecorView(), R.id.tv_create);
        // 100 minus the chosen stake of 50 leaves 50 once the server takes it.
        await(() -> owner.gold == 50);

        // the room shows the turntable; the other user joins it from their device
        Dialog info = shown(TurntableInfoDialog.class);
        actAs(player, "/turn/establish", "roomUid", owner.uid);
        TextView people = info.findViewById(R.id.tv_join_people);
        // Two of three places taken: the owner and the player.
        await(() -> "2/3".contentEquals(people.getText()));
        // 60 minus the same stake of 50.
        assertEquals(10, player.gold);

        click(info.getWindow().getDecorView(), R.id.iv_t_op);
        Dialog win = shown(TurntableIUserWinDialog.class);
        // Either side can win, and the owner's gold tells which: 50 + 100 = 150 for the owner, 10
        // + 100 = 110 for the player.
        User winner = owner.gold == 150 ? owner : player;
        assertEquals(winner == owner ? 150 : 110, winner.gold);
        // The round only moves gold between the two: 100 + 60 = 160 before and after.
        assertEquals(160, owner.gold + player.gold);
        assertEquals(winner.nick, ((TextView) win.findViewById(R.id.tv_nick)).getText().toString());
        HomeTestSupport.picture(win.getWindow().getDecorView(), new File("target/pictures/turntable-winner.png"));
    }
}
