package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.ui.widget.StartMusterDialog;
import com.pelridor.xchat_core.manager.AvRoomDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.User;

/** Job 16, the muster: the owner calls the room together from the room's muster button; one runs at a time. */
@RunWith(RobolectricTestRunner.class)
public class RoomMusterTest extends RoomFeaturesSupport {

    /** The room screen's muster button, as the owner taps it. */
    private static StartMusterDialog openMuster(AVRoomActivity room) {
        await(() -> AvRoomDataManager.get().callTogetherDetail != null);
        click(room.getWindow().getDecorView(), R.id.room_muster);
        StartMusterDialog dialog = (StartMusterDialog) ShadowDialog.getLatestDialog();
        TextView rules = dialog.findViewById(R.id.tv_2);
        await(() -> rules.getText().length() > 0);
        return dialog;
    }

    @Test
    public void theOwnerStartsAMusterAndTheDialogThenShowsItRunning() {
        User owner = RoomFeaturesSupport.signIn("5560501", 0);
        RoomFeaturesSupport.openAndEnter(owner);
        AVRoomActivity room = roomScreen(owner.uid);

        StartMusterDialog muster = openMuster(room);
        TextView button = muster.findViewById(R.id.tv_state_btn);
        assertEquals(room.getString(R.string.start_muster), button.getText().toString());
        button.performClick();
        await(() -> !muster.isShowing());

        // the server now tells of the running muster: the button takes no second start
        StartMusterDialog again = openMuster(room);
        assertFalse(again.findViewById(R.id.tv_state_btn).hasOnClickListeners());
    }
}
