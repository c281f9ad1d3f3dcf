package com.pelridor.erban.avroom;

import static com.pelridor.erban.HomeTestSupport.actAs;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.ui.widget.WarDrumCreateDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumResultDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.StubServer;
import server.User;

/** The war drum: the owner starts it from the room screen's games; two teams pay their stakes and beat the drums in turn, each drum's card taking its score from the other team, and the team that brings the other to 0 takes the pond. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RoomWarDrumTest extends RoomFeaturesSupport {

    @Test
    public void theTeamThatBringsTheOtherToNothingTakesThePond() {
        User player = StubServer.addUser("5561002", "pw-5561002", 60);
        player.nick = "nick5561002";
        User owner = RoomFeaturesSupport.signIn("5561001", 100);
        AVRoomActivity room = ownRoomFromMain(owner);
        game(room, R.string.room_wardrum);
        await(() -> ShadowDialog.getLatestDialog() instanceof WarDrumCreateDialog);
        Dialog create = ShadowDialog.getLatestDialog();
        rows(create.findViewById(R.id.rv_wardrum_free), 3).getChildAt(1).performClick();
        click(create.getWindow().getDecorView(), R.id.tv_create);
        await(() -> owner.gold == 50);

        // the other user joins the right team from their device; the room's dialog lets the owner start
        Dialog info = shown(WarDrumInfoDialog.class);
        actAs(player, "/app/wardrum/establish", "roomUid", owner.uid, "position", 0, "direction", 1);
        assertEquals(10, player.gold);
        await(() -> info.findViewById(R.id.tv_start_wardrum).getAlpha() == 1f);
        click(info.getWindow().getDecorView(), R.id.tv_start_wardrum);

        // both teams start at 200; the owner's team begins: drum 3 hides a card of 100
        Dialog run = shown(WarDrumRunInfoDialog.class);
        TextView right = run.findViewById(R.id.tv_right_score);
        TextView left = run.findViewById(R.id.tv_left_score);
        assertEquals("200", right.getText().toString());
        click(run.getWindow().getDecorView(), R.id.rl_war_drum_3);
        await(() -> "100".contentEquals(right.getText()));
        actAs(player, "/app/wardrum/click", "roomUid", owner.uid, "position", 0);
        await(() -> "160".contentEquals(left.getText()));
        click(run.getWindow().getDecorView(), R.id.rl_war_drum_6);

        Dialog result = shown(WarDrumResultDialog.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_left_wen_gold).getVisibility());
        assertEquals("100", ((TextView) result.findViewById(R.id.tv_left_wen_gold)).getText().toString());
        assertEquals(150, owner.gold);
        assertEquals(10, player.gold);
        HomeTestSupport.picture(result.getWindow().getDecorView(), new File("target/pictures/wardrum-result.png"));
    }
}
