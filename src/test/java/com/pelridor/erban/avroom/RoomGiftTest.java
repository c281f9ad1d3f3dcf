package com.pelridor.erban.avroom;

import static com.pelridor.erban.HomeTestSupport.actAs;
import static com.pelridor.erban.avroom.VoiceRoomTest.awaitRows;
import static com.pelridor.erban.avroom.VoiceRoomTest.openRoom;
import static com.pelridor.erban.avroom.VoiceRoomTest.showsText;
import static com.pelridor.erban.avroom.VoiceRoomTest.signInFromStart;
import static com.pelridor.erban.avroom.VoiceRoomTest.takesSeat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.ImCloud;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.google.android.material.tabs.TabLayout;
import com.pelridor.erban.home.HomeScreens;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_core.manager.AvRoomDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import server.RoomExtrasArea;
import server.RoomsArea;
import server.StubServer;
import server.User;

/** A user in a room sends gifts to the user on a seat; the server charges them (count x price), or refuses them without the gold. */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest extends RoomFeaturesSupport {

    @After
    public void closeRoom() {
        VoiceRoomTest.closeOpenedRoom();
    }

    @Test
    public void aGiftToASeatIsChargedAndShownAndOneTooDearIsRefused() {
        User owner = StubServer.addUser("5570101", "x", 0);
        owner.nick = "Owner";
        owner.avatar = "avatar/owner.png";
        RoomsArea.openRoom(owner, "Gift night");
        User sender = signInFromStart("5570102", 500);
        AVRoomActivity room = openRoom(owner);
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
        // the owner (another client) comes in and takes the first seat
        takesSeat(owner, 0);

        // the seat's card, its gift button, ten of the first gift (a rose, 10 gold) chosen in the dialog's count
        // list and sent: the server charges ten roses
        GiftDialog roses = giftsToTheOwnersSeat(room);
        roses.findViewById(R.id.gift_number_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.number_10).performClick();
        assertEquals("10", ((TextView) roses.findViewById(R.id.gift_number_text)).getText().toString());
        roses.findViewById(R.id.btn_send).performClick();
        await(() -> sender.gold == 400);

        // the gift's effect (its combo row, gone a second later) and its message in the public chat (to the owner, ten of it)
        ViewGroup combo = room.findViewById(R.id.combo_gift_view);
        await(() -> combo.getChildCount() > 0);
        RecyclerView messageList = (RecyclerView) ((ViewGroup) room.findViewById(R.id.message_view)).getChildAt(0);
        awaitRows(messageList, () -> {
            messageList.scrollToPosition(messageList.getAdapter().getItemCount() - 1);
            View last = messageList.getLayoutManager().findViewByPosition(messageList.getAdapter().getItemCount() - 1);
            return last != null && showsText(last, "Owner") && showsText(last, "x10");
        });

        // a crown (1000 gold) is more than the 400 left: the server refuses it and the user reads why
        GiftDialog gifts = giftsToTheOwnersSeat(room);
        ViewPager pages = gifts.findViewById(R.id.giftViewPage);
        clickGift(pages, "Crown");
        gifts.findViewById(R.id.btn_send).performClick();
        await(() -> ShadowToast.showedToast("Not enough gold"));
        assertEquals(400, sender.gold);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHeaderOfAMemberInTheRoomShowsTheWeeksTopGiversTheLargerFirst() {
        User owner = StubServer.addUser("5570201", "x", 0);
        owner.nick = "Owner";
        User smaller = StubServer.addUser("5570202", "x", 1000);
        smaller.nick = "Smaller";
        smaller.avatar = "avatar/smaller.png";
        User larger = StubServer.addUser("5570203", "x", 1000);
        larger.nick = "Larger";
        larger.avatar = "avatar/larger.png";
        User member = signInFromStart("5570204", 0);
        AVRoomActivity room = roomFromMain(member, owner);
        // two other members give gifts in the room: a heart (100 gold), then a crown (1000 gold)
        actAs(smaller, "/gift/sendV3", "giftId", 2, "targetUid", owner.uid, "giftNum", 1, "roomUid", owner.uid);
        actAs(larger, "/gift/sendV3", "giftId", 3, "targetUid", owner.uid, "giftNum", 1, "roomUid", owner.uid);
        await(() -> room.findViewById(R.id.iv_h_second).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_h_first).getVisibility());
        assertEquals(View.INVISIBLE, room.findViewById(R.id.iv_h_third).getVisibility());
        // the header's avatars (first, second) are bound from the room's week list, the larger giver first
        assertEquals(Arrays.asList("avatar/larger.png", "avatar/smaller.png"), AvRoomDataManager.get().mServiceRoominfo.getWeekSupportTop());
        ((ViewFlipper) room.findViewById(R.id.viewFlipper)).setDisplayedChild(1); // the header's flipper turns to them every 3 s
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-week-top.png"));
    }

    /** Another member gives the owner two crowns (a card's worth): the card holds the giver's and receiver's avatars and names, the
     *  give text, the gift and its count while it shows, and none of them is left on screen once it has gone. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void aGiftsCardHoldsItsNamesAndPicturesAndLeavesNothingOnceGone() {
        User owner = StubServer.addUser("5570301", "x", 0);
        owner.nick = "Owner";
        owner.avatar = "avatar/owner.png";
        User giver = StubServer.addUser("5570302", "x", 2000);
        giver.nick = "Giver";
        giver.avatar = "avatar/giver.png";
        User member = signInFromStart("5570303", 0);
        AVRoomActivity room = roomFromMain(member, owner);
        // the giver's client pays on the server and tells the room with the answer, as GiftCoreImpl.sendRoomGift does
        String paid = actAs(giver, "/gift/sendV3", "giftId", 3, "targetUid", owner.uid, "giftNum", 2, "roomUid", owner.uid);
        ImCloud.receiveCustom(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), String.valueOf(giver.uid),
                "{\"first\":3,\"second\":31,\"data\":" + JSON.parseObject(paid).getString("data") + "}");
        View card = room.findViewById(R.id.gift_effect_view).findViewById(R.id.container);
        // slid in: its parts inside it
        await(() -> card.isShown() && card.getAlpha() == 1 && "Giver".contentEquals(((TextView) card.findViewById(R.id.benefactor_nick)).getText()));
        Rect inCard = new Rect();
        card.getGlobalVisibleRect(inCard);
        for (int id : new int[]{R.id.benefactor_avatar, R.id.benefactor_nick, R.id.give_text, R.id.receiver_avatar, R.id.receiver_nick, R.id.gift_img, R.id.gift_number}) {
            Rect part = new Rect();
            assertTrue(room.getResources().getResourceEntryName(id), card.findViewById(id).getGlobalVisibleRect(part) && inCard.contains(part));
        }
        assertEquals("x2", ((TextView) card.findViewById(R.id.gift_number)).getText().toString());
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-gift-card.png"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-gift-card-gone.png"));
        assertEquals(0f, card.getAlpha(), 0);
    }

    /** Three members each give the owner a card's worth, one right after another: the cards show in turn, the
     *  second once the first has gone, then the third; none is skipped. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void giftCardsGivenTogetherShowOneAfterAnother() {
        User owner = StubServer.addUser("5570501", "x", 0);
        owner.nick = "Owner";
        User member = signInFromStart("5570502", 0);
        AVRoomActivity room = roomFromMain(member, owner);
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        ShadowChoreographer.setPaused(true); // the cards move only as the test's clock does
        for (int i = 1; i <= 3; i++) {
            User giver = StubServer.addUser("557051" + i, "x", 2000);
            giver.nick = "Giver " + i;
            String paid = actAs(giver, "/gift/sendV3", "giftId", 3, "targetUid", owner.uid, "giftNum", 2, "roomUid", owner.uid);
            ImCloud.receiveCustom(roomId, String.valueOf(giver.uid), "{\"first\":3,\"second\":31,\"data\":" + JSON.parseObject(paid).getString("data") + "}");
        }
        TextView giver = room.findViewById(R.id.gift_effect_view).findViewById(R.id.benefactor_nick);
        await(() -> "Giver 1".contentEquals(giver.getText()));
        RoomRedBluePkTest.awaitTimed(() -> !"Giver 1".contentEquals(giver.getText()));
        assertEquals("Giver 2", giver.getText().toString());
        View card = room.findViewById(R.id.gift_effect_view).findViewById(R.id.container);
        RoomRedBluePkTest.awaitTimed(() -> card.getAlpha() == 1);
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-gift-card-next.png"));
        RoomRedBluePkTest.awaitTimed(() -> !"Giver 2".contentEquals(giver.getText()));
        assertEquals("Giver 3", giver.getText().toString());
    }

    /** A member on a mic gives a crown to each of the two on the mics: the other member's room shows the gift's card and
     *  combo, and its chat row names the giver. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void aGiftToTheMicsFromAnotherMemberShowsItsCardAndChatRow() {
        User owner = StubServer.addUser("5570601", "x", 0);
        owner.nick = "Owner";
        User giver = StubServer.addUser("5570602", "x", 5000);
        giver.nick = "Giver";
        User member = signInFromStart("5570603", 0);
        AVRoomActivity room = roomFromMain(member, owner);
        takesSeat(owner, 0);
        String roomId = takesSeat(giver, 1);
        String paid = actAs(giver, "/gift/sendWholeMicroV3", "giftId", 3, "targetUids", owner.uid + "," + giver.uid, "giftNum", 1,
                "roomUid", owner.uid, "sendType", 1);
        ImCloud.receiveCustom(roomId, String.valueOf(giver.uid), "{\"first\":12,\"second\":121,\"data\":" + JSON.parseObject(paid).getString("data") + "}");
        await(() -> ((ViewGroup) room.findViewById(R.id.combo_gift_view)).getChildCount() > 0); // gone a second later
        TextView card = room.findViewById(R.id.gift_effect_view).findViewById(R.id.benefactor_nick);
        await(() -> "Giver".contentEquals(card.getText()));
        RecyclerView messageList = (RecyclerView) ((ViewGroup) room.findViewById(R.id.message_view)).getChildAt(0);
        awaitRows(messageList, () -> {
            View last = messageList.getLayoutManager().findViewByPosition(messageList.getAdapter().getItemCount() - 1);
            return last != null && showsText(last, "Giver") && showsText(last, "x1");
        });
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-gift-to-mics.png"));
    }

    /** Another member gives the owner a heart, told to the room from his account, which the chat room holds no profile of (as
     *  the app's server posts a message): the watcher's chat row names the giver by his IM card, not the watcher. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void aGiftRowFromAnotherMemberNamesTheGiver() {
        User owner = StubServer.addUser("5570701", "x", 0);
        owner.nick = "Owner";
        User giver = StubServer.addUser("5570702", "x", 1000);
        giver.nick = "Giver";
        User member = signInFromStart("5570703", 0);
        AVRoomActivity room = roomFromMain(member, owner);
        String paid = actAs(giver, "/gift/sendV3", "giftId", 2, "targetUid", owner.uid, "giftNum", 1, "roomUid", owner.uid);
        ImCloud.receiveCustom(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), String.valueOf(giver.uid),
                "{\"first\":3,\"second\":31,\"data\":" + JSON.parseObject(paid).getString("data") + "}");
        RecyclerView messageList = (RecyclerView) ((ViewGroup) room.findViewById(R.id.message_view)).getChildAt(0);
        View[] row = new View[1];
        awaitRows(messageList, () -> {
            row[0] = messageList.getLayoutManager().findViewByPosition(messageList.getAdapter().getItemCount() - 1);
            return row[0] != null && showsText(row[0], "Owner") && showsText(row[0], "x1");
        });
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-gift-row-giver.png"));
        assertTrue(showsText(row[0], "Giver"));
        assertFalse(showsText(row[0], member.nick));
    }

    /** A user with three hearts in his bag sends two, one at a time, from the gift dialog's Bag tab, which
     *  shows how many he holds: his gold stays, and the server has one left. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void giftsSentFromTheBagTabLeaveTheBagAndNotTheGold() {
        User owner = StubServer.addUser("5570401", "x", 0);
        owner.nick = "Owner";
        RoomsArea.openRoom(owner, "Gift night");
        User sender = VoiceRoomTest.member("5570402", "Sender");
        sender.gold = 500;
        RoomExtrasArea.addToBag(sender.uid, 1, 2, 3, 48); // three hearts
        signInAgain(sender);
        AVRoomActivity room = openRoom(owner);
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
        takesSeat(owner, 0);
        for (int held = 3; held > 1; held--) {
            int left = held - 1;
            // the app has the server's count (the gift list, asked again after each send)
            await(() -> CoreManager.getCore(IGiftCore.class).findGiftInfoById(2) != null
                    && CoreManager.getCore(IGiftCore.class).findGiftInfoById(2).getUserGiftPurseNum() == left + 1);
            GiftDialog gifts = giftsToTheOwnersSeat(room);
            TabLayout tabs = gifts.findViewById(R.id.giftTab);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (room.getString(R.string.room_package_gift).contentEquals(tabs.getTabAt(i).getText())) {
                    tabs.getTabAt(i).view.performClick();
                }
            }
            ViewPager pages = gifts.findViewById(R.id.giftViewPage);
            await(() -> clickBagGift(pages, "x" + (left + 1)));
            if (held == 3) {
                HomeTestSupport.picture(laidOut(gifts.getWindow().getDecorView()), new File("target/pictures/gift-dialog-bag.png"));
            }
            gifts.findViewById(R.id.btn_send).performClick();
            await(() -> ((Number) RoomExtrasArea.bagOf(sender.uid).get(0).get("num")).intValue() == left);
        }
        assertEquals(500, sender.gold);
    }

    /** The second gift (a heart) chosen, then the lucky tab and back: the gift tab marks its first gift, a rose,
     *  the one the dialog now sends, and no longer the heart. */
    @Test
    public void backOnTheGiftTabItsFirstGiftIsMarkedAgain() {
        User owner = StubServer.addUser("5570501", "x", 0);
        owner.nick = "Owner";
        RoomsArea.openRoom(owner, "Gift night");
        signInFromStart("5570502", 500);
        AVRoomActivity room = openRoom(owner);
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
        takesSeat(owner, 0);
        GiftDialog gifts = giftsToTheOwnersSeat(room);
        ViewPager pages = gifts.findViewById(R.id.giftViewPage);
        clickGift(pages, "Heart");
        TabLayout tabs = gifts.findViewById(R.id.giftTab);
        tabs.getTabAt(1).view.performClick();
        tabs.getTabAt(0).view.performClick();
        await(() -> {
            pages.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
            pages.layout(0, 0, 1000, 1500);
            return giftRow(pages, "Rose").findViewById(R.id.gift_layout).getBackground() != null
                    && giftRow(pages, "Heart").findViewById(R.id.gift_layout).getBackground() == null;
        });
    }

    /** Lays the gift pages out and taps the bag gift showing that count, if one does. */
    private static boolean clickBagGift(ViewPager pages, String count) {
        pages.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1000, 1500);
        View row = HomeScreens.find(pages, TextView.class, text -> text.getId() == R.id.gift_gold && count.contentEquals(text.getText()));
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        if (row != null) {
            row.performClick();
        }
        return row != null;
    }

    /** Lays the gift pages out and taps the gift of that name in them. */
    private static void clickGift(ViewPager pages, String name) {
        await(() -> {
            pages.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
            pages.layout(0, 0, 1000, 1500);
            View row = giftRow(pages, name);
            if (row != null) {
                row.performClick();
            }
            return row != null;
        });
    }

    private static View giftRow(View view, String name) {
        if (view.getId() == R.id.gift_name && name.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = giftRow(((ViewGroup) view).getChildAt(i), name);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The gift dialog of the owner's seat (the first), opened from its card. */
    private static GiftDialog giftsToTheOwnersSeat(AVRoomActivity room) {
        RecyclerView seats = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        awaitRows(seats, () -> showsText(seats.getChildAt(1), "Owner"));
        seats.getChildAt(1).findViewById(R.id.avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.user_gift_btn).performClick();
        return (GiftDialog) ShadowDialog.getLatestDialog();
    }
}
