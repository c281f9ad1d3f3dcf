package com.pelridor.erban.avroom;

import static com.pelridor.erban.HomeTestSupport.actAs;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.ui.widget.MusterUserListDialog;
import com.pelridor.erban.ui.widget.StartMusterDialog;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.StubServer;
import server.User;

/** The muster: the owner calls the room together from the room's muster button; while it runs, the button lists who came. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RoomMusterTest extends RoomFeaturesSupport {

    /** The room screen's muster button, as the owner taps it. */
    private static void tapMuster(AVRoomActivity room) {
        await(() -> AvRoomDataManager.get().callTogetherDetail != null);
        click(room.getWindow().getDecorView(), R.id.room_muster);
    }

    /** The who-came list, once it shows its first row. */
    private static RecyclerView whoCame() {
        return rows(shown(MusterUserListDialog.class).findViewById(R.id.user_list), 1);
    }

    @Test
    public void theOwnerStartsAMusterAndTheRoomListsWhoCame() {
        User visitor = StubServer.addUser("5560502", "pw-5560502", 0);
        visitor.nick = "nick5560502";
        User owner = RoomFeaturesSupport.signIn("5560501", 0);
        AVRoomActivity room = ownRoomFromMain(owner);

        tapMuster(room);
        StartMusterDialog muster = shown(StartMusterDialog.class);
        TextView rules = muster.findViewById(R.id.tv_2);
        await(() -> rules.getText().length() > 0);
        TextView button = muster.findViewById(R.id.tv_state_btn);
        assertEquals(room.getString(R.string.start_muster), button.getText().toString());
        button.performClick();
        await(() -> !muster.isShowing());

        // someone comes into the room while it runs: the room counts them, and the button lists who came
        actAs(visitor, "/userroom/in", "roomUid", owner.uid);
        TextView count = room.findViewById(R.id.tv_muster_count);
        await(() -> "1".contentEquals(count.getText()));
        tapMuster(room);
        RecyclerView list = whoCame();
        assertEquals("nick5560502", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nick)).getText().toString());
        HomeTestSupport.picture(shown(MusterUserListDialog.class).getWindow().getDecorView(), new File("target/pictures/muster-who-came.png"));

        // back in the room later, the room's data tells it the muster runs
        shown(MusterUserListDialog.class).dismiss();
        room.findViewById(R.id.room_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_room_quit).performClick();
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo == null);
        tapMuster(ownRoomFromMain(owner));
        assertEquals("nick5560502", ((TextView) whoCame().getChildAt(0).findViewById(R.id.tv_nick)).getText().toString());
    }

    /** A finger drawn up the view from its middle, as one pulls a list for more. */
    private static void pullUp(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 3; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, MotionEvent.ACTION_MOVE, x, y - step * 150, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, x, y - 450, 0));
    }

    @Test
    public void pullingUpTheWhoCameListAsksAgainAndStopsItsSpinner() {
        User visitor = StubServer.addUser("5560602", "pw-5560602", 0);
        visitor.nick = "nick5560602";
        User owner = RoomFeaturesSupport.signIn("5560601", 0);
        AVRoomActivity room = ownRoomFromMain(owner);
        actAs(owner, "/room/call/together", "roomUid", owner.uid);
        actAs(visitor, "/userroom/in", "roomUid", owner.uid);
        await(() -> "1".contentEquals(((TextView) room.findViewById(R.id.tv_muster_count)).getText()));
        tapMuster(room);
        whoCame();

        // everyone who came fits the first page: pulled up, the list asks for it again and its footer stops loading
        MusterUserListDialog list = shown(MusterUserListDialog.class);
        SmartRefreshLayout refresh = list.findViewById(R.id.srl_refresh);
        laidOut(list.getWindow().getDecorView());
        pullUp(refresh);
        assertTrue(refresh.isLoading());
        await(() -> !refresh.isLoading());
        assertEquals("nick5560602", ((TextView) whoCame().getChildAt(0).findViewById(R.id.tv_nick)).getText().toString());
        HomeTestSupport.picture(laidOut(list.getWindow().getDecorView()), new File("target/pictures/muster-who-came-pulled.png"));
    }
}
