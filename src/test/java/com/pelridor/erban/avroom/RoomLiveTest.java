/*
 * Robolectric tests of a room's events against the stub server. The first test walks room, events
 * list, create screen and type picker by building each activity from the intent the previous one
 * started, hands the picker's result back to the create screen, then checks the stored event and
 * the room's count. The second seeds three events around the current time plus one recorded gift,
 * and checks each row's state text and the ranking dialog of the ended one. Both lean on the
 * RoomFeaturesSupport helpers for sign-in, entering rooms, waiting and row counts.
 */
package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.RoomCreateLiveActivity;
import com.pelridor.erban.avroom.activity.RoomLiveActivity;
import com.pelridor.erban.avroom.activity.RoomLiveTypeActivity;
import com.pelridor.erban.home.HomeScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

import server.HomeArea;
import server.RoomFeaturesArea;
import server.RoomsArea;
import server.User;

/** Room events ("live"): the owner opens the room's events from the room and creates one with its type and time; the room counts it, the list shows it. */
@RunWith(RobolectricTestRunner.class)
public class RoomLiveTest extends RoomFeaturesSupport {

    @Test
    public void theOwnerCreatesAnEventOfAChosenTypeAndItIsListed() {
        User owner = RoomFeaturesSupport.signIn("5561401", 0);
        AVRoomActivity room = ownRoomFromMain(owner);
        click(room.getWindow().getDecorView(), R.id.siv_room_live);
        // The controller is kept, not just the activity, so the list can be stopped while the
        // create screen is up and brought back later to reload.
        ActivityController<RoomLiveActivity> events = started(room);
        events.get().findViewById(R.id.tv_create).performClick();
        Intent toCreate = shadowOf(events.get()).getNextStartedActivity();
        // Pausing and stopping here means that starting and resuming afterwards runs the list's
        // lifecycle again, which is what shows the new event.
        events.pause().stop();

        RoomCreateLiveActivity create = Robolectric.buildActivity(RoomCreateLiveActivity.class, toCreate).setup().visible().get();
        type(create, R.id.et_introduce, "Songs at night");
        create.findViewById(R.id.rl_act_type).performClick();
        // The type picker is started for a result, so its intent comes from that record and its
        // answer must be delivered by hand with receiveResult; Robolectric does not pass it back
        // by itself.
        Intent toType = shadowOf(create).getNextStartedActivityForResult().intent;
        Activity types = Robolectric.buildActivity(RoomLiveTypeActivity.class, toType).setup().visible().get();
        ViewGroup typeList = types.findViewById(R.id.ll_item);
        await(() -> typeList.getChildCount() == 2);
        // The second type of the first group is tapped; the create screen is then expected to read
        // Music_Concert and the server to hold theme 12.
        rows(typeList.getChildAt(0).findViewById(R.id.rv_content), 2).getChildAt(1).performClick();
        assertTrue(types.isFinishing());
        shadowOf(create).receiveResult(toType, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("Music_Concert", ((TextView) create.findViewById(R.id.tv_act_type)).getText().toString());

        create.findViewById(R.id.rl_begin_time).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's button posted to the main looper before create is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        create.findViewById(R.id.tv_live_create).performClick();
        await(create::isFinishing);

        // the room's events button counts it
        TextView count = room.findViewById(R.id.tv_live_num);
        await(() -> "1".contentEquals(count.getText()));
        List<Map<String, Object>> created = RoomFeaturesArea.eventsOf(owner.uid);
        assertEquals(1, created.size());
        Map<String, Object> event = created.get(0);
        assertEquals("Songs at night", event.get("explain"));
        assertEquals(12, ((Map<?, ?>) event.get("theme")).get("id"));
        // 2 * 3_600_000 ms is two hours, so the begin time confirmed in the dialog must lie at
        // least two hours ahead, and the event must last exactly one hour.
        assertTrue((Long) event.get("beginTime") >= System.currentTimeMillis() + 2 * 3_600_000L);
        assertEquals(3_600_000L, (Long) event.get("endTime") - (Long) event.get("beginTime"));

        events.start().resume();
        // Waits for the resumed list to hold the one created event.
        rows(events.get().findViewById(R.id.rv_content), 1);
    }

    /** A visitor sees the room's events as the square lists them: over (with its gold, its button opening its ranking), on, not started. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1200dp")
    public void theRoomsEventsShowTheirStatesAndAnEndedOneOpensItsRanking() {
        User owner = RoomFeaturesSupport.signIn("5561411", 0);
        User kwame = RoomFeaturesSupport.signIn("5561412", 0);
        RoomsArea.openRoom(owner, "Room of " + owner.nick);
        long now = System.currentTimeMillis();
        // Begin times of three hours ago, now and one hour ahead give the ended, running and
        // not-started rows, in that order.
        HomeTestSupport.actAs(owner, "/room/act/create/act", "themeId", 12, "time", 1, "beginTime", now - 3 * 3_600_000L, "explain", "Last night's party");
        HomeTestSupport.actAs(owner, "/room/act/create/act", "themeId", 12, "time", 2, "beginTime", now, "explain", "Songs now");
        HomeTestSupport.actAs(owner, "/room/act/create/act", "themeId", 12, "time", 1, "beginTime", now + 3_600_000L, "explain", "Quiz later");
        // Stamped two hours and one minute ago, the 200-gold gift is expected on the ended event's
        // row, while the running one shows 0.
        HomeArea.recordGift(now - 2 * 3_600_000L - 60_000, kwame.uid, owner.uid, owner.uid, 1, 2, 200);
        AVRoomActivity room = roomFromMain(kwame, owner);
        click(room.getWindow().getDecorView(), R.id.siv_room_live);
        RoomLiveActivity events = RoomFeaturesSupport.<RoomLiveActivity>started(room).get();
        // Waits until all three events are laid out as rows.
        RecyclerView list = rows(events.findViewById(R.id.rv_content), 3);
        String ended = events.getString(R.string.live_ended), hint = events.getString(R.string.live_follow_hint);
        await(() -> HomeScreens.texts(list.getChildAt(0)).containsAll(List.of("Last night's party", ended, "200")));
        HomeTestSupport.picture(laidOut(events.getWindow().getDecorView()), new File("target/pictures/room-events.png"));
        assertTrue(HomeScreens.texts(list.getChildAt(1)).containsAll(List.of("Songs now", "0", hint)));
        assertTrue(HomeScreens.texts(list.getChildAt(2)).containsAll(List.of("Quiz later", events.getString(R.string.live_not_started))));
        // The follow hint appears on the running row but not on the ended one.
        assertFalse(HomeScreens.texts(list.getChildAt(0)).contains(hint));

        // The ended row's button should open a dialog with a pager that lists the giver's nick and
        // the 200 gold.
        list.getChildAt(0).findViewById(R.id.tv_attention).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.vp_content) != null
                && HomeScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(List.of(kwame.nick, "200")));
    }
}
