/*
 * Covers how room roles and seat controls move between server and screens. Each role test grants
 * the role through the same manager call the app uses, waits on a one-element flag set by its
 * callback, then opens the role's list screen, lays its RecyclerView out by hand until a row
 * appears, and removes the user through the row button and its confirm dialog before checking both
 * the screen's count and the stub server. Another test destroys the guests screen at once while
 * requests fail and collects any uncaught exception. The last test has the owner lock a seat and
 * forbid a mic through server requests while a member's room screen watches its seats.
 */
package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static com.pelridor.erban.HomeTestSupport.actAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.DistinguishedGuestActivity;
import com.pelridor.erban.avroom.activity.RoomManagerListActivity;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.RoomFeaturesArea;
import server.RoomsArea;
import server.StubServer;
import server.User;

/** Admins and distinguished guests: the owner gives a user a role, its screen lists and removes them;
 *  the owner's locked seats and forbidden mics reach the members. */
@RunWith(RobolectricTestRunner.class)
public class RoomRolesTest extends RoomFeaturesSupport {

    @Test
    public void aGuestIsListedAndTakenOff() {
        // The guest exists only on the stub server and never signs in; the role is granted to its
        // uid.
        User owner = RoomFeaturesSupport.signIn("5560601", 0);
        User guest = StubServer.addUser("5560602", "x", 0);
        guest.nick = "Guest";
        RoomInfo room = RoomFeaturesSupport.openAndEnter(owner);
        // A one-element array lets the anonymous callback set the flag, since a captured local
        // must stay effectively final.
        boolean[] made = new boolean[1];
        IMNetEaseManager.get().setVipGuestByService(String.valueOf(room.getRoomId()), String.valueOf(guest.uid), true,
                new DataCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember data) {
                        made[0] = true;
                    }

                    @Override
                    public void onFail(int code, String error) {
                    }
                });
        await(() -> made[0]);

        // setup() runs create, start and resume, and visible() attaches the window so the list can
        // be measured and laid out.
        DistinguishedGuestActivity guests = Robolectric.buildActivity(DistinguishedGuestActivity.class).setup().visible().get();
        RecyclerView list = guests.findViewById(R.id.rv_base_list);
        // Measuring and laying out on every poll makes the list create rows for whatever page has
        // arrived so far; requiring a nick view means a member row has been bound, not just any
        // child.
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.nick) != null;
        });
        View row = list.getChildAt(0);
        assertEquals("Guest", ((TextView) row.findViewById(R.id.nick)).getText().toString());

        // Removal needs two taps: the row's remove button opens a confirm dialog, and only its OK
        // button goes on.
        row.findViewById(R.id.remove_opration).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        TextView count = guests.findViewById(R.id.count);
        // The count text is the label string followed by the number, so label plus "0" means the
        // screen holds no guests; the server's list is checked after that.
        await(() -> count.getText().toString().equals(guests.getString(R.string.distinguished_guest) + "0"));
        assertEquals(0, RoomFeaturesArea.guestsOf(owner.uid).size());
    }

    /** The owner leaves the guests list at once, while the network fails: the list's failed page, come to a list
     *  that is gone, ends nothing. */
    @Test
    public void theGuestsListLeftBeforeItsPageFailsEndsNothing() {
        User owner = RoomFeaturesSupport.signIn("5560631", 0);
        RoomFeaturesSupport.openAndEnter(owner);
        // what the app's crash handler would get (it ends the app)
        List<Throwable> crashes = new ArrayList<>();
        // The previous handler is kept so the finally block can put it back; otherwise later tests
        // would keep reporting into this list.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Points the app's API at an address where the list's page request fails.
            ApiUrls.setCustomHost("http://127.0.0.1:9");
            // The screen runs its whole lifecycle through destroy at once, so the failed page can
            // only arrive after the screen is gone.
            Robolectric.buildActivity(DistinguishedGuestActivity.class).create().start().resume().pause().stop().destroy();
            // The clock condition keeps await polling for one second, which gives the failure time
            // to come back to the destroyed screen.
            long end = System.currentTimeMillis() + 1000;
            await(() -> System.currentTimeMillis() > end);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            // Restores the API host to the stub server, so tests that run after this one reach it
            // again.
            ApiUrls.setCustomHost(StubServer.start());
        }
        // An empty list means no exception reached the default handler during that second.
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void anAdminIsListedAndTakenOff() {
        User owner = RoomFeaturesSupport.signIn("5560611", 0);
        User helper = StubServer.addUser("5560612", "x", 0);
        helper.nick = "Helper";
        RoomInfo room = RoomFeaturesSupport.openAndEnter(owner);
        boolean[] made = new boolean[1];
        IMNetEaseManager.get().setManagerByService(String.valueOf(room.getRoomId()), String.valueOf(helper.uid), 1,
                new DataCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember data) {
                        made[0] = true;
                    }

                    @Override
                    public void onFail(int code, String error) {
                    }
                });
        await(() -> made[0]);

        // The admins list sits under an id from another module's R class, not the app's.
        RoomManagerListActivity admins = Robolectric.buildActivity(RoomManagerListActivity.class).setup().visible().get();
        RecyclerView list = admins.findViewById(com.lions.mobile.R.id.recycler_view);
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.nick) != null;
        });
        assertEquals("Helper", ((TextView) list.getChildAt(0).findViewById(R.id.nick)).getText().toString());
        list.getChildAt(0).findViewById(R.id.remove_opration).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        // The server's admin list is awaited first, then the screen's count, which must also fall
        // to label plus "0".
        await(() -> RoomFeaturesArea.adminsOf(owner.uid).isEmpty());
        TextView count = admins.findViewById(R.id.count);
        await(() -> count.getText().toString().equals(admins.getString(R.string.room_manager) + "0"));
    }

    /** The owner forbids seat 1's mic before a member comes in and locks seat 0 while he is in: the member's seats show
     *  both, and tapping the locked seat does not seat him. */
    @Test
    public void aMemberSeesTheOwnersLockedSeatAndForbiddenMicAndCannotSitThere() {
        // The owner exists only on the server and acts through actAs; the member is the signed-in
        // client.
        User owner = StubServer.addUser("5560621", "x", 0);
        owner.nick = "Owner";
        User member = RoomFeaturesSupport.signIn("5560622", 0);
        RoomsArea.openRoom(owner, "Room of Owner");
        // The mic is forbidden before the member enters, so it must come with the room's state at
        // entry; the seat lock below comes after, so it must reach the open screen as news.
        actAs(owner, "/room/mic/lockmic", "roomUid", owner.uid, "position", 1, "state", 1);
        AVRoomActivity room = roomFromMain(member, owner);
        RecyclerView seats = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        actAs(owner, "/room/mic/lockpos", "roomUid", owner.uid, "position", 0, "state", 1);
        // Seat rows sit one past the positions in the requests: position 0 shows its lock on child
        // 1 and position 1 its mute on child 2. Checking the child count first keeps getChildAt
        // from returning null.
        VoiceRoomTest.awaitRows(seats, () -> seats.getChildCount() > 2
                && seats.getChildAt(1).findViewById(R.id.lock_image).getVisibility() == View.VISIBLE
                && seats.getChildAt(2).findViewById(R.id.mute_image).getVisibility() == View.VISIBLE);
        // A locked seat hides its sit-down image as well as showing the lock.
        assertEquals(View.GONE, seats.getChildAt(1).findViewById(R.id.up_image).getVisibility());

        VoiceRoomTest.pause();
        // Tapping the locked seat must leave the member off every mic in the shared room data.
        click(seats.getChildAt(1), R.id.lock_image);
        assertFalse(AvRoomDataManager.get().isOnMic(member.uid));
    }
}
