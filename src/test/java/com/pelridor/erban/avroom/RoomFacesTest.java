/*
 * Robolectric tests drive the room screen against the stub server that RoomFeaturesSupport starts
 * and stops around each test. The first test seats the owner, opens the face sheet, picks its
 * first face and waits until a seat's FaceView shows the animation. The second builds the main
 * screen by hand, opens the room over it, and interrupts the heartbeat thread to hurry a beat that
 * brings the task notices. Both tests wait through await, which runs the main looper, and save
 * pictures under target/pictures.
 */
package com.pelridor.erban.avroom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.widget.FaceView;
import com.pelridor.erban.ui.widget.svga.SvgaFaceDialog;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.utils.UserHttpHeartbeat;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import server.AppCallsArea;
import server.RoomsArea;
import server.StubServer;
import server.User;

/** Faces in the room: a face picked in the room's face sheet shows on the sender's seat; the heartbeat's task notices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RoomFacesTest extends RoomFeaturesSupport {

    /** A seat's face view showing a sheet's face (its animation in place of the picture), if any. */
    private static FaceView shownFace(View view) {
        // A face counts as shown only when its animation view is visible and its picture view is
        // gone at the same time.
        if (view instanceof FaceView && view.findViewById(R.id.svga_face).getVisibility() == View.VISIBLE
                && view.findViewById(R.id.iv_face).getVisibility() == View.GONE) {
            return (FaceView) view;
        }
        // The search is depth-first. The instanceof test sits in the loop condition, so a plain
        // view ends the loop at once and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            FaceView face = shownFace(((ViewGroup) view).getChildAt(i));
            if (face != null) {
                return face;
            }
        }
        return null;
    }

    @Test
    public void theOwnerSendsAFaceFromTheSheetAndItShowsOnTheSeat() {
        User owner = signIn("5570701", 0);
        AVRoomActivity room = ownRoomFromMain(owner);
        // faces show on seats: the owner takes the owner's seat from its menu
        RecyclerView seats = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        // The first seat row can be clicked only once the mic queue has been initialised and the
        // list has laid out at least one row.
        await(() -> AvRoomDataManager.get().roomQueueInfoInit && seats.getChildCount() > 0);
        seats.getChildAt(0).findViewById(R.id.up_image).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_popup_buttons) != null);
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.ll_popup_buttons);
        // There is no break, so every menu entry that shows the move-to-mic text is clicked.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (shows(menu.getChildAt(i), room.getString(R.string.move_to_mic))) {
                menu.getChildAt(i).performClick();
            }
        }
        await(() -> AvRoomDataManager.get().isOwnerOnMic());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the seats' face places are set 200 ms after their layout

        click(room.getWindow().getDecorView(), R.id.icon_room_face);
        SvgaFaceDialog sheet = shown(SvgaFaceDialog.class);
        ViewPager pages = sheet.findViewById(R.id.viewpager);
        // The sheet is ready once the first page's grid holds four face cells. Later pages are not
        // checked.
        await(() -> pages.getChildCount() > 0 && ((GridView) pages.getChildAt(0).findViewById(R.id.gridView)).getChildCount() == 4);
        GridView faces = pages.getChildAt(0).findViewById(R.id.gridView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the tabs take their icons 150 ms later
        HomeTestSupport.picture(laidOut(sheet.getWindow().getDecorView()), new File("target/pictures/room-face-sheet.png"));

        // This is the first cell of the first page. The next line waits for its label, so the
        // click lands on the Laugh face.
        View laugh = faces.getChildAt(0).findViewById(R.id.face_layout);
        await(() -> shows(laugh, "Laugh"));
        laugh.performClick();
        await(() -> !sheet.isShowing());
        // The face core reports a face showing as soon as the sheet has closed, which is before
        // any seat view is checked.
        assertTrue(CoreManager.getCore(IFaceCore.class).isShowingFace());
        await(() -> shownFace(room.getWindow().getDecorView()) != null);
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-face-shown.png"));
    }

    /** In a room, the main screen's heartbeat brings the notices of tasks whose reward waits. */
    @Test
    public void theHeartbeatTellsTheRoomOfTasksWhoseRewardWaits() {
        User owner = signIn("5570801", 0);
        // Marks today's sign-in as already done, so that the main screen's daily sign-in moves no
        // gold.
        StubServer.signedIn(owner.uid, 0, 1);
        RoomsArea.openRoom(owner, "Room of nick5570801");
        // The main screen is built but never made visible. Its heartbeat still starts, as the next
        // wait shows.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // A first beat proves the heartbeat thread is running before the room is opened over
            // the main screen.
            await(() -> AppCallsArea.lastBeat(owner.uid) > 0);
            main.pause().stop(); // the room screen comes over it
            AVRoomActivity room = roomScreen(owner.uid);
            // The beat time is taken after the room is entered, so only a beat after the interrupt
            // can pass the next wait.
            long before = AppCallsArea.lastBeat(owner.uid);
            // the heartbeat's wait cut short, as its loop allows
            Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof UserHttpHeartbeat).forEach(Thread::interrupt);
            await(() -> AppCallsArea.lastBeat(owner.uid) > before);
            RecyclerView notices = room.findViewById(R.id.rv_new_task_notice);
            // Exactly two notices are expected. The phone-binding task comes first with its
            // reward, then the daily sign-in.
            await(() -> notices.getVisibility() == View.VISIBLE && notices.getChildCount() == 2);
            assertTrue(shows(notices.getChildAt(0), "Bind a phone") && shows(notices.getChildAt(0), "+50 gold"));
            assertTrue(shows(notices.getChildAt(1), "Sign in today"));
            HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-task-notices.png"));
        } finally {
            // This main screen is not in the support class's list of screens, so stop() would not
            // close it; it is destroyed here even when a wait fails.
            main.destroy();
        }
    }
}
