package com.pelridor.erban.avroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.widget.RoomRedPackageView;
import com.pelridor.erban.ui.widget.RoomRedPackageOpenDialog;
import com.pelridor.xchat_core.manager.AvRoomDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.RoomFeaturesArea;
import server.RoomsArea;
import server.StubServer;
import server.User;

/** Red packets: a packet sent in the room shows there, its users tap it and draw it in shares, the open dialog shows what they got. */
@RunWith(RobolectricTestRunner.class)
public class RoomRedPacketTest extends RoomFeaturesSupport {

    /** Taps the room's red packet and waits for the dialog that tells what was drawn. */
    private static Dialog tap(RoomRedPackageView packet) {
        Dialog before = ShadowDialog.getLatestDialog();
        packet.performClick();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return ShadowDialog.getLatestDialog() instanceof RoomRedPackageOpenDialog && ShadowDialog.getLatestDialog() != before;
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aRedPacketShownInTheRoomIsTappedAndItsShareDrawnOnce() {
        User owner = StubServer.addUser("5561501", "pw-5561501", 1000);
        owner.nick = "nick5561501";
        RoomsArea.openRoom(owner, "Room of nick5561501");
        User first = RoomFeaturesSupport.signIn("5561502", 0);
        AVRoomActivity room = roomScreen(owner.uid);
        await(() -> AvRoomDataManager.get().callTogetherDetail != null);

        // the packet is sent while the user is in the room: the room hears of it
        RoomFeaturesArea.sendRedPacket(owner.uid, owner.uid, 2, 101, 2);
        assertEquals(899, owner.gold);
        RoomRedPackageView packet = room.findViewById(R.id.rv_room_red_package);
        await(() -> packet.getVisibility() == View.VISIBLE);
        Dialog dialog = tap(packet);
        assertEquals("50", ((TextView) dialog.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("101", ((TextView) dialog.findViewById(R.id.tv_send_gold)).getText().toString());
        assertEquals("nick5561501", ((TextView) dialog.findViewById(R.id.tv_nick)).getText().toString());
        assertEquals(50, first.gold);
        assertEquals(View.GONE, packet.getVisibility()); // drawn: the room no longer offers it to this user
    }
}
