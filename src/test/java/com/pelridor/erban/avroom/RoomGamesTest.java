package com.pelridor.erban.avroom;

import static com.pelridor.erban.HomeTestSupport.actAs;
import static com.pelridor.erban.HomeTestSupport.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.widget.MicroView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.RoomGamesArea;
import server.RoomsArea;
import server.StubServer;
import server.User;

/** The room's other games: mora in the room (started from its games, joined from its chat), and the room's game list in game mode (the bottle, the survivor bought once). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RoomGamesTest extends RoomFeaturesSupport {

    @Test
    public void aMoraStartedInTheRoomWaitsAndTheOneInItsChatGoesToTheBetterHand() {
        User bo = StubServer.addUser("5562302", "pw-5562302", 1000);
        bo.nick = "nick5562302";
        User owner = RoomFeaturesSupport.signIn("5562301", 1000);
        // the other user started a mora in the room from their device: a heart on rock
        RoomsArea.openRoom(owner, "Room of " + owner.nick);
        actAs(bo, "/room/fingerguess/create", "roomUid", owner.uid, "choice", 2, "giftId", 2, "giftNum", 1);
        assertEquals(900, bo.gold);
        AVRoomActivity room = ownRoomFromMain(owner);

        // the owner starts one from the room's games: scissors on a rose (the cheapest gift), held from the gold
        game(room, R.string.hot_mora);
        SendMoraDialog send = shown(SendMoraDialog.class);
        click(send.getWindow().getDecorView(), R.id.rl_scissors);
        assertEquals("10", ((TextView) send.findViewById(R.id.iv_gift_gold_first)).getText().toString());
        picture(laidOut(send.getWindow().getDecorView()), new File("target/pictures/mora-send.png"));
        click(send.getWindow().getDecorView(), R.id.tv_ok);
        await(() -> owner.gold == 990);

        // the open mora in the chat: PK, paper beats rock; the heart is the owner's
        RecyclerView chat = (RecyclerView) ((ViewGroup) room.findViewById(R.id.message_view)).getChildAt(0);
        View[] card = new View[1];
        VoiceRoomTest.awaitRows(chat, () -> (card[0] = row(chat, bo.nick)) != null);
        click(card[0], R.id.tv_mora_pk);
        PKMoraDialog pk = shown(PKMoraDialog.class);
        click(pk.getWindow().getDecorView(), R.id.rl_cloth);
        assertEquals(bo.nick, ((TextView) pk.findViewById(R.id.tv_other_nick)).getText().toString());
        picture(laidOut(pk.getWindow().getDecorView()), new File("target/pictures/mora-pk.png"));
        click(pk.getWindow().getDecorView(), R.id.tv_ok);
        VoiceRoomTest.awaitRows(chat, () -> row(chat, bo.nick + " lost the mora") != null);
        assertEquals(990, owner.gold);
        assertEquals(900, bo.gold);
        assertTrue(actAs(owner, "/purse/query").contains("\"diamondNum\":100.0"));

        // both are moras of the room's (and of the home Mora list): the other's over, the owner's waiting
        List<Map<String, Object>> moras = RoomGamesArea.moras(owner.uid);
        assertEquals(1, moras.get(0).get("result"));
        assertEquals(1, moras.get(1).get("type"));
        picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/mora-room.png"));
    }

    @Test
    public void theBottleTurnsToTheOtherOnTheSeats() {
        User guest = StubServer.addUser("5562312", "pw-5562312", 0);
        guest.nick = "nick5562312";
        User owner = RoomFeaturesSupport.signIn("5562311", 0);
        AVRoomActivity room = inGameMode(owner, guest);
        assertEquals(room.getString(R.string.game_bottle), ((TextView) room.findViewById(R.id.tvGameType)).getText().toString());

        click(room.getWindow().getDecorView(), R.id.ivGameHideView);
        View bottle = room.findViewById(R.id.ivGameIcon);
        turn(room);
        // the guest's seat is 0: the bottle points there
        assertEquals(102f, bottle.getRotation(), 0.1f);
        picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/bottle.png"));
    }

    @Test
    public void theSurvivorIsBoughtOnceAndPlayedUntilOneIsLeft() {
        User guest = StubServer.addUser("5562322", "pw-5562322", 0);
        guest.nick = "nick5562322";
        User owner = RoomFeaturesSupport.signIn("5562321", 100);
        AVRoomActivity room = inGameMode(owner, guest);

        // the game list: the survivor costs 50 gold, once
        click(room.getWindow().getDecorView(), R.id.llGameType);
        RecyclerView games = rows(room.findViewById(R.id.rvRoomGame), 2);
        picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-games.png"));
        games.getChildAt(1).performClick();
        picture(laidOut(ShadowDialog.getLatestDialog().getWindow().getDecorView()), new File("target/pictures/survivor-buy.png"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_dialog_ok);
        await(() -> owner.gold == 50);
        click(room.getWindow().getDecorView(), R.id.llGameType);
        rows(games, 2).getChildAt(1).performClick();
        TextView type = room.findViewById(R.id.tvGameType);
        await(() -> room.getString(R.string.game_survivor).contentEquals(type.getText()));
        assertEquals(50, owner.gold);

        // a round: one of the two is out, the other survives
        click(room.getWindow().getDecorView(), R.id.ivGameHideView);
        await(() -> RoomGamesArea.out(owner.uid).size() == 1);
        turn(room);
        long out = RoomGamesArea.out(owner.uid).get(0);
        MicroView seats = room.findViewById(R.id.micro_view);
        await(() -> seats.getUserGameStateViews().get(AvRoomDataManager.get().getMicPosition(out)).getVisibility() == View.VISIBLE);
        long survivor = out == owner.uid ? guest.uid : owner.uid;
        assertEquals(View.GONE, seats.getUserGameStateViews().get(AvRoomDataManager.get().getMicPosition(survivor)).getVisibility());
        picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/survivor.png"));

        // the next round: nobody is out
        click(room.getWindow().getDecorView(), R.id.tvGameNext);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_dialog_ok);
        await(() -> RoomGamesArea.out(owner.uid).isEmpty() && AvRoomDataManager.get().selectedUidList.isEmpty());
    }

    /** The owner's room from the main screen, put in game mode from its more menu; the owner and the guest on seats. */
    private static AVRoomActivity inGameMode(User owner, User guest) {
        AVRoomActivity room = ownRoomFromMain(owner);
        await(() -> AvRoomDataManager.get().upNewMode);
        click(room.getWindow().getDecorView(), R.id.icon_room_more);
        MoreDialog more = shown(MoreDialog.class);
        GridView modes = more.findViewById(R.id.room_type_g);
        picture(laidOut(more.getWindow().getDecorView()), new File("target/pictures/room-mode.png"));
        for (int i = 0; i < modes.getAdapter().getCount(); i++) {
            View item = modes.getAdapter().getView(i, null, modes);
            if (shows(item, room.getString(R.string.game))) {
                modes.performItemClick(item, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_dialog_ok);
        await(() -> room.findViewById(R.id.ivGameIcon).getVisibility() == View.VISIBLE);
        new HomePartyPresenter().upMicroPhone(-1, String.valueOf(owner.uid), true);
        await(() -> AvRoomDataManager.get().isOwnerOnMic());
        VoiceRoomTest.takesSeat(guest, 0);
        return room;
    }

    /** The room's count-down, then the turn of the board's pointer (drawn, as the screen draws it), and the pause after it. */
    private static void turn(AVRoomActivity room) {
        View screen = room.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        View counter = room.findViewById(R.id.tvGameCount);
        View pointer = room.findViewById(R.id.ivGameIcon);
        // the room heard of the turn: its count-down, or already the pointer's turn (the screen's clock may run ahead)
        await(() -> counter.getVisibility() == View.VISIBLE || pointer.getAnimation() != null || pointer.getRotation() != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        screen.draw(canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        screen.draw(canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /** The chat's row that shows this text. */
    private static View row(RecyclerView chat, String text) {
        for (int i = 0; i < chat.getChildCount(); i++) {
            if (VoiceRoomTest.showsText(chat.getChildAt(i), text)) {
                return chat.getChildAt(i);
            }
        }
        return null;
    }
}
