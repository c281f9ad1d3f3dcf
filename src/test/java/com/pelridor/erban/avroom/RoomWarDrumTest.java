package com.pelridor.erban.avroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.result.WarDrumDetails;
import com.pelridor.xchat_core.room.model.PkModel;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.ui.widget.WarDrumCreateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import server.RoomFeaturesArea;
import server.User;

/** Job 16, the war drum: the owner starts it from the room screen's games; two teams pay their stakes, beat the drums, and the team with more beats takes the pond. */
@RunWith(RobolectricTestRunner.class)
public class RoomWarDrumTest extends RoomFeaturesSupport {

    /** The server's answer to a request of the room's game model. */
    private static ServiceResult<WarDrumDetails> warDrum(Consumer<RxNetClient.ResponseCallback<ServiceResult<WarDrumDetails>>> request) {
        return ask(new Answer<ServiceResult<WarDrumDetails>>() {
        }, request);
    }

    @Test
    public void theTeamWithMoreBeatsTakesThePond() {
        User owner = RoomFeaturesSupport.signIn("5561001", 100);
        RoomFeaturesSupport.openAndEnter(owner);
        AVRoomActivity room = roomScreen(owner.uid);
        game(room, R.string.room_wardrum);
        await(() -> ShadowDialog.getLatestDialog() instanceof WarDrumCreateDialog);
        Dialog create = ShadowDialog.getLatestDialog();
        rows(create.findViewById(R.id.rv_wardrum_free), 3).getChildAt(1).performClick();
        click(create.getWindow().getDecorView(), R.id.tv_create);
        await(() -> owner.gold == 50);
        PkModel game = new PkModel();
        assertEquals(1, warDrum(game::getWardrumInfo).getData().getTeamsLeft().size());

        User player = RoomFeaturesSupport.signIn("5561002", 60);
        RoomFeaturesSupport.enter(owner.uid);
        assertEquals(1, warDrum(callback -> game.joinWarDrum(0, 1, callback)).getData().getTeamsRight().size());
        assertFalse(warDrum(game::startWarDrum).isSuccess());

        RoomFeaturesSupport.signInAgain(owner);
        RoomFeaturesSupport.enter(owner.uid);
        warDrum(game::startWarDrum);
        for (int beat = 0; beat < 3; beat++) {
            warDrum(callback -> game.clickWarDrum(0, callback));
        }
        WarDrumDetails running = warDrum(game::getWardrumInfo).getData();
        assertEquals("3", running.getLeftScore());
        assertEquals(null, running.getWin());

        RoomFeaturesArea.clockOffset = 31_000L;
        WarDrumDetails over = warDrum(game::getWardrumInfo).getData();
        assertEquals(owner.uid, over.getWin().get(0).getUid());
        assertEquals(Integer.valueOf(100), over.getWinGold());
        assertEquals(150, owner.gold);
        assertEquals(10, player.gold);
    }
}
