package com.pelridor.erban.avroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.room.model.PkModel;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.ui.widget.TurntableCreateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import server.User;

/** Job 16, the turntable: the owner starts it from the room screen's games with a stake, another joins, the initiator turns it and one takes the pond. */
@RunWith(RobolectricTestRunner.class)
public class RoomTurntableTest extends RoomFeaturesSupport {

    /** The server's answer to a request of the room's game model. */
    private static ServiceResult<TurntableDetails> turntable(Consumer<RxNetClient.ResponseCallback<ServiceResult<TurntableDetails>>> request) {
        return ask(new Answer<ServiceResult<TurntableDetails>>() {
        }, request);
    }

    @Test
    public void theWinnerTakesTheStakes() {
        User owner = RoomFeaturesSupport.signIn("5560901", 100);
        RoomFeaturesSupport.openAndEnter(owner);
        AVRoomActivity room = roomScreen(owner.uid);
        game(room, R.string.tv_truntable);
        await(() -> ShadowDialog.getLatestDialog() instanceof TurntableCreateDialog);
        Dialog create = ShadowDialog.getLatestDialog();
        click(create.getWindow().getDecorView(), R.id.ll_money);
        rows(create.findViewById(R.id.rv_money), 3).getChildAt(1).performClick();
        click(create.getWindow().getDecorView(), R.id.tv_create);
        await(() -> owner.gold == 50);
        PkModel game = new PkModel();
        assertEquals(1, turntable(game::getTurntableInfo).getData().getPeople());

        User player = RoomFeaturesSupport.signIn("5560902", 60);
        RoomFeaturesSupport.enter(owner.uid);
        assertEquals(2, turntable(game::joinTurntable).getData().getPeople());
        assertEquals(10, player.gold);
        assertEquals(1902, turntable(game::joinTurntable).getCode());
        assertTrue(!turntable(game::startTurntable).isSuccess());

        RoomFeaturesSupport.signInAgain(owner);
        RoomFeaturesSupport.enter(owner.uid);
        TurntableDetails end = turntable(game::startTurntable).getData();
        assertEquals(100, end.getPond());
        User winner = end.getUid() == owner.uid ? owner : player;
        assertEquals(end.getUid() == owner.uid ? 150 : 110, winner.gold);
        assertEquals(160, owner.gold + player.gold);
        assertNull(turntable(game::getTurntableInfo).getData());
    }
}
