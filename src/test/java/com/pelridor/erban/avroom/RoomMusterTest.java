package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.RoomModelActivity;
import com.pelridor.erban.ui.widget.StartMusterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.User;

/** Job 16, the muster: the owner calls the room together from the muster dialog; one runs at a time. */
@RunWith(RobolectricTestRunner.class)
public class RoomMusterTest extends RoomFeaturesSupport {

    private static StartMusterDialog openMuster(RoomModelActivity room) {
        StartMusterDialog dialog = new StartMusterDialog(room);
        dialog.show();
        TextView rules = dialog.findViewById(R.id.tv_2);
        await(() -> rules.getText().length() > 0);
        return dialog;
    }

    @Test
    public void theOwnerStartsAMusterAndTheDialogThenShowsItRunning() {
        User owner = RoomFeaturesSupport.signIn("5560501", 0);
        RoomFeaturesSupport.openAndEnter(owner);
        RoomModelActivity room = Robolectric.buildActivity(RoomModelActivity.class).setup().get();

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
