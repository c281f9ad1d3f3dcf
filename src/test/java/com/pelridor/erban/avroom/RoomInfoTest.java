package com.pelridor.erban.avroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.home.HomeScreens;
import com.pelridor.erban.home.activity.AllActActivity;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.RainView;
import com.pelridor.xchat_core.manager.AvRoomDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import server.RoomFeaturesArea;
import server.RoomInfoArea;
import server.RoomsArea;
import server.StubServer;
import server.User;

/** What the room asks for by itself (keyword faces, the Q&A game), combo gifts, and the events an event admin deletes from the square. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RoomInfoTest extends RoomFeaturesSupport {

    /** The room opens with the server's keyword faces (and no Q&A game); a chat text with a keyword rains its face. */
    @Test
    public void aKeywordInTheChatRainsItsFace() {
        RoomInfoArea.addFace("face/move/cake.png", "birthday", "cake");
        User owner = signIn("5562001", 0);
        AVRoomActivity room = ownRoomFromMain(owner);
        await(() -> AvRoomDataManager.get().faceVOList.size() == 3 && AvRoomDataManager.get().qaGameInfo != null);
        // no Q&A game runs: the room's Q&A panel stays hidden
        assertFalse(AvRoomDataManager.get().qaGameInfo.isCrate());
        assertEquals(View.GONE, room.findViewById(R.id.rl_qa_game).getVisibility());

        View screen = room.getWindow().getDecorView();
        click(screen, R.id.icon_room_send_msg);
        ((EditText) room.findViewById(R.id.input_edit)).setText("Happy birthday, Ann!");
        click(screen, R.id.input_send);
        RainView rain = room.findViewById(R.id.rain_view);
        await(() -> "face/move/cake.png".equals(rain.getUrl()));
        assertTrue(HomeScreens.texts(screen).contains("Happy birthday, Ann!"));
        HomeTestSupport.picture(laidOut(screen), new File("target/pictures/room-keyword-face.png"));
    }

    /** Opens the gift dialog from the seat's card and sends one of the lucky tab's combo gift. */
    private static GiftDialog sendComboGift(RecyclerView seats) {
        seats.getChildAt(1).findViewById(R.id.avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.user_gift_btn).performClick();
        GiftDialog gifts = (GiftDialog) ShadowDialog.getLatestDialog();
        ((TabLayout) gifts.findViewById(R.id.giftTab)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        gifts.findViewById(R.id.btn_send).performClick();
        return gifts;
    }

    /** The owner sends a combo gift (the lucky tab's) twice to a guest on a seat: each send is charged, the room shows the combo, the server closes it. */
    @Test
    public void aComboGiftIsChargedEachSend() {
        User guest = StubServer.addUser("5562102", "x", 0);
        guest.nick = "Guest";
        User owner = signIn("5562101", 100);
        AVRoomActivity room = ownRoomFromMain(owner);
        VoiceRoomTest.takesSeat(guest, 0);
        RecyclerView seats = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        VoiceRoomTest.awaitRows(seats, () -> VoiceRoomTest.showsText(seats.getChildAt(1), "Guest"));

        GiftDialog gifts = sendComboGift(seats);
        await(() -> owner.gold == 95);
        HomeTestSupport.picture(laidOut(gifts.getWindow().getDecorView()), new File("target/pictures/room-combo-gift-dialog.png"));
        sendComboGift(seats);
        await(() -> owner.gold == 90);
        View combo = room.findViewById(R.id.combo_gift_view);
        await(() -> shows(combo, "x2"));
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-combo-gift.png"));

        // the combo's window (8 seconds) ends: the app closes the combo on the server, which counts its two charged sends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        await(() -> !RoomInfoArea.combos(owner.uid).isEmpty());
        Map<String, Object> closed = RoomInfoArea.combos(owner.uid).get(0);
        assertEquals(2, closed.get("count"));
        assertEquals(10L, closed.get("goldNum"));
        assertEquals(true, closed.get("opened"));
    }

    /** An event admin deletes another user's event from the square's events. */
    @Test
    public void anEventAdminDeletesAnotherUsersEvent() {
        User bo = StubServer.addUser("5562202", "pw-5562202", 0);
        bo.nick = "Bo";
        RoomsArea.openRoom(bo, "Bo's room");
        HomeTestSupport.actAs(bo, "/room/act/create/act", "roomUid", bo.uid, "themeId", 12, "time", 2,
                "beginTime", System.currentTimeMillis(), "explain", "Bo sings");
        User admin = signIn("5562201", 0);
        RoomInfoArea.addEventAdmin(admin.uid);
        StubServer.signedIn(admin.uid, 0, 1);

        MainActivity main = HomeScreens.main();
        main.findViewById(R.id.main_attention_tab).performClick();
        await(() -> main.findViewById(R.id.ll_live_more) != null && main.findViewById(R.id.ll_live_more).isShown());
        main.findViewById(R.id.ll_live_more).performClick();
        AllActActivity events = HomeTestSupport.follow(main, AllActActivity.class);
        View screen = events.getWindow().getDecorView();
        await(() -> HomeScreens.find(screen, RecyclerView.class, list -> HomeScreens.texts(list).contains("Bo sings")) != null);
        RecyclerView list = HomeScreens.find(screen, RecyclerView.class, shown -> HomeScreens.texts(shown).contains("Bo sings"));
        View delete = list.getChildAt(0).findViewById(R.id.dtv_del);
        await(() -> delete.getVisibility() == View.VISIBLE);
        HomeTestSupport.picture(laidOut(screen), new File("target/pictures/events-delete.png"));

        delete.performClick();
        HomeTestSupport.picture(laidOut(ShadowDialog.getLatestDialog().getWindow().getDecorView()), new File("target/pictures/events-delete-confirm.png"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        await(() -> RoomFeaturesArea.eventsOf(bo.uid).isEmpty() && !HomeScreens.texts(list).contains("Bo sings"));
    }
}
