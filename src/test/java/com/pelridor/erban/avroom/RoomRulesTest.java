package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.VoiceRoomTest.awaitRows;
import static com.pelridor.erban.avroom.VoiceRoomTest.openRoom;
import static com.pelridor.erban.avroom.VoiceRoomTest.showsText;
import static com.pelridor.erban.avroom.VoiceRoomTest.signInFromStart;
import static com.pelridor.erban.avroom.VoiceRoomTest.takesSeat;
import static com.pelridor.erban.HomeTestSupport.actAs;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.netease.nimlib.sdk.ImCloud;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.xchat_core.gift.GiftContinuityInfo;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import server.RoomFeaturesArea;
import server.RoomsArea;
import server.StubServer;
import server.User;

/** The rules the room's jobs rest on: seats follow the chat room's queue, gift combos add up. */
@RunWith(RobolectricTestRunner.class)
public class RoomRulesTest extends RoomFeaturesSupport {

    /** Another client takes the first seat and leaves it: the seat shows that user, then is free again. */
    @After
    public void closeRoom() {
        VoiceRoomTest.closeOpenedRoom();
    }

    @Test
    public void seatsFollowTheQueue() {
        User owner = StubServer.addUser("5570201", "x", 0);
        owner.nick = "Owner";
        owner.avatar = "avatar/owner.png";
        RoomsArea.openRoom(owner, "Queue");
        signInFromStart("5570202", 0);
        AVRoomActivity room = openRoom(owner);
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
        RecyclerView seats = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        String roomId = takesSeat(owner, 0);
        awaitRows(seats, () -> showsText(seats.getChildAt(1), "Owner"));

        ImCloud.pollQueue(roomId, "0");
        await(() -> !AvRoomDataManager.get().isOnMic(owner.uid));
        awaitRows(seats, () -> !showsText(seats.getChildAt(1), "Owner"));
    }

    /**
     * The same gift to the same users within 15 s adds to one combo, counted once a receiver; another gift or other
     * receivers start a new combo.
     */
    @Test
    public void giftCombosAddUpPerGiftAndReceivers() {
        GiftInfo rose = new Gson().fromJson("{\"giftId\":1}", GiftInfo.class);
        GiftInfo heart = new Gson().fromJson("{\"giftId\":2}", GiftInfo.class);
        GiftContinuityInfo combo = new GiftContinuityInfo();

        combo.sendGiftContinuityInfo(rose, Arrays.asList(7L, 8L), 1, 1, 1);
        combo.sendGiftContinuityInfo(rose, Arrays.asList(8L, 7L), 10, 1, 1);
        assertEquals(22, combo.getFrequencyCount());

        combo.sendFail(0);
        assertEquals(2, combo.getFrequencyCount());

        combo.sendGiftContinuityInfo(heart, Arrays.asList(7L, 8L), 3, 1, 1);
        assertEquals(6, combo.getFrequencyCount());

        combo.sendGiftContinuityInfo(heart, Collections.singletonList(7L), 3, 0, 1);
        assertEquals(3, combo.getFrequencyCount());
    }

    /** The public chat has rows only for the news it writes: the owner turning seat charm counting on reaches a visitor's seats, not their chat. */
    @Test
    public void newsTheChatHasNoWordsForAddsNoRow() {
        User owner = StubServer.addUser("5570211", "x", 0);
        RoomsArea.openRoom(owner, "Charm");
        User visitor = signInFromStart("5570212", 0);
        AVRoomActivity room = openRoom(owner);
        RecyclerView chat = (RecyclerView) ((ViewGroup) room.findViewById(R.id.message_view)).getChildAt(0);
        awaitRows(chat, () -> showsText(chat, visitor.nick + " " + room.getString(R.string.room_coming)));

        actAs(owner, "/room/update/room/mic/charm", "roomUid", owner.uid, "type", 1);
        assertEquals(true, RoomFeaturesArea.roomInfo(owner.uid).get("roomMicCharm"));
        RecyclerView seats = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        awaitRows(seats, () -> seats.getChildAt(1).findViewById(R.id.mic_charm).isShown());
        awaitRows(chat, () -> true);
        assertEquals(1, chat.getAdapter().getItemCount());
    }
}
