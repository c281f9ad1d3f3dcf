package com.pelridor.erban.avroom;

import static com.pelridor.erban.HomeTestSupport.actAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.RoomBlackListActivity;
import com.pelridor.erban.avroom.activity.RoomSettingActivity;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.home.HomeScreens;
import com.pelridor.erban.home.activity.BroadcastActivity;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.RoomOnlineMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.HomeArea;
import server.RoomAdminArea;
import server.RoomFeaturesArea;
import server.RoomsArea;
import server.StubServer;
import server.User;

/** The room's own admin buttons, each job from the main screen's room row through the room's buttons;
 *  the room's row of who is in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RoomAdminTest extends RoomFeaturesSupport {

    /** More → Broadcast → type → Send: it costs its gold and is listed; with too little gold left the room refuses. */
    @Test
    public void aBroadcastCostsItsGoldAndIsListed() {
        User owner = RoomFeaturesSupport.signIn("5590101", 80);
        AVRoomActivity room = ownRoomFromMain(owner);
        await(() -> "50".equals(Constants.SEND_BROADCASE_COST));
        Dialog dialog = broadcast(room, "Karaoke at nine");
        picture(dialog, "admin-broadcast");
        assertEquals("50", ((TextView) dialog.findViewById(R.id.tv_broadcast_gold)).getText().toString());
        click(dialog.getWindow().getDecorView(), R.id.send_broadcast);
        await(() -> owner.gold == 30);
        assertEquals(List.of("Karaoke at nine"), RoomAdminArea.broadcastsOf(owner.uid));
        await(() -> room.getString(R.string.broadcast_send_broadcast).equals(ShadowToast.getTextOfLatestToast()));

        // the gift dialog shows the balance the wallet now holds; a second broadcast is refused by the room itself
        click(room.getWindow().getDecorView(), R.id.icon_room_send_gift);
        GiftDialog gifts = shown(GiftDialog.class);
        await(() -> ((TextView) gifts.findViewById(R.id.text_gold)).getText().toString().contains("30"));
        gifts.dismiss();
        click(broadcast(room, "Once more").getWindow().getDecorView(), R.id.send_broadcast);
        assertEquals(room.getString(R.string.gold_no_enough), ShadowToast.getTextOfLatestToast());
        assertEquals(30, owner.gold);
        assertEquals(1, RoomAdminArea.broadcastsOf(owner.uid).size());

        // the sent broadcast then shows on the broadcasts list (the home tab's broadcasts, their "more")
        MainActivity main = HomeScreens.main();
        main.findViewById(R.id.iv_more_b).performClick();
        View list = HomeTestSupport.follow(main, BroadcastActivity.class).getWindow().getDecorView();
        await(() -> HomeScreens.texts(list).contains("Karaoke at nine"));
        picture(laidOut(list), "admin-broadcast-list");
    }

    /** The room icon opens the room's card: its title and level, its members (owner and admin), and Join for the room's price. */
    @Test
    public void theRoomCardShowsTheRoomAndItsMembersAndJoinsForItsPrice() {
        User owner = user("5590201", "Olga", 0);
        User admin = user("5590202", "Adam", 0);
        long roomId = open(owner);
        actAs(owner, "/room/setupAdmin", "roomId", roomId, "targetUid", admin.uid, "type", 1);
        actAs(owner, "/room/update", "memberCharge", 30);
        HomeArea.recordGift(admin.uid, owner.uid, owner.uid, 1, 3, 1500);
        comesIn(admin, owner);
        User visitor = RoomFeaturesSupport.signIn("5590203", 100);
        AVRoomActivity room = roomFromMain(visitor, owner);

        Dialog card = card(room);
        View view = card.getWindow().getDecorView();
        await(() -> "Lv.2".contentEquals(((TextView) view.findViewById(R.id.roomLevelLabel)).getText()));
        assertEquals("Room of Olga", ((TextView) view.findViewById(R.id.tvRoomTitle)).getText().toString());
        assertEquals("1500", ((TextView) view.findViewById(R.id.tvRoomLevelEx)).getText().toString());
        assertEquals(room.getString(R.string.add_room_member), ((TextView) view.findViewById(R.id.tvJoinRoom)).getText().toString());
        picture(card, "admin-room-card");

        ((TabLayout) view.findViewById(R.id.room_indicator)).getTabAt(1).select();
        RecyclerView members = view.findViewById(com.lions.mobile.R.id.recycler_view);
        VoiceRoomTest.awaitRows(members, () -> HomeScreens.texts(members).containsAll(List.of("Olga", "Adam")));
        picture(card, "admin-room-members");

        ((TabLayout) view.findViewById(R.id.room_indicator)).getTabAt(0).select();
        click(view, R.id.tvJoinRoom);
        String price = room.getString(R.string.add_room_member_pay, "30");
        await(() -> HomeScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(price));
        Dialog confirm = ShadowDialog.getLatestDialog();
        picture(confirm, "admin-join-price");
        click(confirm.getWindow().getDecorView(), R.id.btn_dialog_ok);
        await(() -> RoomFeaturesArea.guestsOf(owner.uid).contains(visitor.uid));
        assertEquals(70, visitor.gold);
        await(() -> room.getString(R.string.room_my_join).contentEquals(((TextView) view.findViewById(R.id.tvJoinRoom)).getText()));
    }

    /** The owner's settings, opened from the room's card, show the price of joining the room's members. */
    @Test
    public void theSettingsShowTheEntryPrice() {
        User owner = RoomFeaturesSupport.signIn("5590301", 0);
        open(owner);
        actAs(owner, "/room/update", "memberCharge", 25);
        RoomSettingActivity settings = settings(ownRoomFromMain(owner));
        TextView cost = settings.findViewById(R.id.tv_room_cost);
        await(() -> "25".contentEquals(cost.getText()));
        picture(laidOut(settings.getWindow().getDecorView()), "admin-settings-price");
    }

    /** Follow in the top bar follows the room; the card then says Following, and unfollowing there brings Follow back. */
    @Test
    public void aRoomIsFollowedFromTheTopBarAndUnfollowedOnItsCard() {
        User owner = user("5590401", "Olga", 0);
        open(owner);
        User visitor = RoomFeaturesSupport.signIn("5590402", 0);
        AVRoomActivity room = roomFromMain(visitor, owner);
        View follow = room.findViewById(R.id.tv_room_follow);
        await(() -> follow.getVisibility() == View.VISIBLE);
        click(room.getWindow().getDecorView(), R.id.tv_room_follow);
        await(() -> RoomAdminArea.follows(visitor.uid, owner.uid) && follow.getVisibility() == View.GONE);

        Dialog card = card(room);
        TextView label = card.findViewById(R.id.ll_room_like);
        await(() -> room.getString(R.string.main_me_following).contentEquals(label.getText()));
        picture(card, "admin-card-following");
        click(card.getWindow().getDecorView(), R.id.ll_room_like);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_dialog_ok);
        await(() -> !RoomAdminArea.follows(visitor.uid, owner.uid));
        await(() -> room.getString(R.string.main_attention).contentEquals(label.getText()) && follow.getVisibility() == View.VISIBLE);
    }

    /** An admin (the room knows its admins as it opens: /room/all/member) puts a member out of the room for a day. */
    @Test
    public void anAdminPutsAMemberOutForADay() {
        User owner = user("5590501", "Olga", 0);
        User guest = user("5590502", "Gus", 0);
        long roomId = open(owner);
        User admin = RoomFeaturesSupport.signIn("5590503", 0);
        actAs(owner, "/room/setupAdmin", "roomId", roomId, "targetUid", admin.uid, "type", 1);
        comesIn(guest, owner);
        AVRoomActivity room = roomFromMain(admin, owner);
        await(() -> AvRoomDataManager.get().isRoomAdmin());

        Dialog card = card(room, guest);
        picture(card, "admin-member-card");
        click(card.getWindow().getDecorView(), R.id.user_kickoutroom_btn);
        await(() -> ShadowDialog.getLatestDialog() != card && ShadowDialog.getLatestDialog().isShowing());
        Dialog durations = ShadowDialog.getLatestDialog();
        picture(durations, "admin-kick-durations");
        HomeScreens.clickText(durations.getWindow().getDecorView(), room.getString(R.string.kick_one_day));
        await(() -> !RoomsArea.isIn(guest.uid, owner.uid));
        long day = RoomAdminArea.kickedUntil(owner.uid, guest.uid) - System.currentTimeMillis();
        assertTrue(day > 23 * 3_600_000L && day <= 24 * 3_600_000L);
        // the chat room put them out too, and the public chat tells it
        RecyclerView chat = (RecyclerView) ((android.view.ViewGroup) room.findViewById(R.id.message_view)).getChildAt(0);
        String told = admin.nick + " put Gus out of the room";
        VoiceRoomTest.awaitRows(chat, () -> {
            chat.scrollToPosition(chat.getAdapter().getItemCount() - 1);
            return VoiceRoomTest.showsText(chat, told);
        });
    }

    /** The owner puts a member out from their card for "12 hours": the server keeps them out 12 hours. */
    @Test
    public void twelveHoursPutsAMemberOutForTwelveHours() {
        User guest = user("5591001", "Gus", 0);
        User owner = RoomFeaturesSupport.signIn("5591002", 0);
        open(owner);
        comesIn(guest, owner);
        AVRoomActivity room = ownRoomFromMain(owner);
        Dialog card = card(room, guest);
        click(card.getWindow().getDecorView(), R.id.user_kickoutroom_btn);
        await(() -> ShadowDialog.getLatestDialog() != card && ShadowDialog.getLatestDialog().isShowing());
        HomeScreens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.kick_twelve_hours));
        await(() -> !RoomsArea.isIn(guest.uid, owner.uid));
        long out = RoomAdminArea.kickedUntil(owner.uid, guest.uid) - System.currentTimeMillis();
        assertTrue(out > 11 * 3_600_000L && out <= 12 * 3_600_000L);
    }

    /** The owner puts a member on the room's black list from their card; the black list screen lists them. */
    @Test
    public void theOwnerPutsAMemberOnTheBlackList() {
        User guest = user("5590601", "Gus", 0);
        User owner = RoomFeaturesSupport.signIn("5590602", 0);
        open(owner);
        comesIn(guest, owner);
        AVRoomActivity room = ownRoomFromMain(owner);

        click(card(room, guest).getWindow().getDecorView(), R.id.user_blacklist_btn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        picture(confirm, "admin-black-confirm");
        click(confirm.getWindow().getDecorView(), R.id.btn_dialog_ok);
        await(() -> !RoomsArea.isIn(guest.uid, owner.uid) && room.getString(R.string.add_room_blacklist).equals(ShadowToast.getTextOfLatestToast()));

        RoomSettingActivity settings = settings(room);
        click(settings.getWindow().getDecorView(), R.id.black_layout);
        RoomBlackListActivity blackList = RoomFeaturesSupport.<RoomBlackListActivity>started(settings).get();
        RecyclerView list = rows(blackList.findViewById(com.lions.mobile.R.id.recycler_view), 1);
        assertTrue(HomeScreens.texts(list).contains("Gus"));
        picture(laidOut(blackList.getWindow().getDecorView()), "admin-black-list");
    }

    /** The owner takes a member off their seat from the seat's card: the seat is free, the member still in the room. */
    @Test
    public void theOwnerTakesAMemberOffTheirSeat() {
        User guest = user("5590701", "Gus", 0);
        User owner = RoomFeaturesSupport.signIn("5590702", 0);
        AVRoomActivity room = ownRoomFromMain(owner);
        actAs(guest, "/userroom/in", "roomUid", owner.uid);
        VoiceRoomTest.takesSeat(guest, 0);
        RecyclerView seats = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        VoiceRoomTest.awaitRows(seats, () -> VoiceRoomTest.showsText(seats.getChildAt(1), "Gus"));
        VoiceRoomTest.pause();
        click(seats.getChildAt(1), R.id.avatar);

        Dialog card = cardOf(guest);
        assertEquals(room.getString(R.string.embrace_down_mic), ((TextView) card.findViewById(R.id.tv_inviteonmic)).getText().toString());
        picture(card, "admin-seat-card");
        click(card.getWindow().getDecorView(), R.id.user_inviteonmic_btn);
        await(() -> !AvRoomDataManager.get().isOnMic(guest.uid));
        VoiceRoomTest.awaitRows(seats, () -> !VoiceRoomTest.showsText(seats.getChildAt(1), "Gus"));
        assertTrue(RoomsArea.isIn(guest.uid, owner.uid));
    }

    /** More → Close chat closes the room's public chat (on the server too); More → Open chat opens it again. */
    @Test
    public void theOwnerClosesAndOpensThePublicChat() {
        User owner = RoomFeaturesSupport.signIn("5590801", 0);
        AVRoomActivity room = ownRoomFromMain(owner);
        View send = room.findViewById(R.id.icon_room_send_msg);
        more(room, R.string.room_close_screen);
        await(() -> Boolean.FALSE.equals(RoomFeaturesArea.roomInfo(owner.uid).get("screen")) && send.getAlpha() < 1f);

        more(room, R.string.room_open_screen);
        await(() -> Boolean.TRUE.equals(RoomFeaturesArea.roomInfo(owner.uid).get("screen")) && send.getAlpha() == 1f);
    }

    /** The room's row of who is in, open on a visitor's screen, follows who comes and goes (the count with it):
     *  two come in, one leaves, one is put out and one (back again) black-listed by the owner from her own device. */
    @Test
    public void theRowOfWhoIsInFollowsWhoComesAndGoes() {
        User owner = user("5590901", "Olga", 0);
        User ann = user("5590902", "Ann", 0);
        User bob = user("5590903", "Bob", 0);
        User visitor = RoomFeaturesSupport.signIn("5590904", 0);
        AVRoomActivity room = roomFromMain(visitor, owner);
        String roomId = String.valueOf(RoomFeaturesArea.roomInfo(owner.uid).get("roomId"));
        inRow(room, visitor);
        comesIn(ann, owner);
        comesIn(bob, owner);
        inRow(room, visitor, ann, bob);
        picture(laidOut(room.getWindow().getDecorView()), "room-online-row");

        actAs(ann, "/userroom/out", "roomUid", owner.uid);
        ImCloud.exit(roomId, String.valueOf(ann.uid));
        inRow(room, visitor, bob);
        actAs(owner, "/room/kick/people", "roomId", roomId, "passiveUid", bob.uid, "kickTime", 1);
        ImCloud.kickMember(roomId, String.valueOf(bob.uid));
        inRow(room, visitor);
        comesIn(ann, owner);
        inRow(room, visitor, ann);
        actAs(owner, "/room/pull/black", "roomId", roomId, "passiveUid", ann.uid, "type", 1);
        inRow(room, visitor);
        picture(laidOut(room.getWindow().getDecorView()), "room-online-row-after");
    }

    /** In a room of more people than a page of the online list (20), the count and the online users' list,
     *  opened from it, have each of them once. */
    @Test
    public void aRoomOfMoreThanAPageCountsEachOneOnce() {
        User owner = user("5596101", "Olga", 0);
        open(owner);
        for (int i = 10; i < 30; i++) {
            comesIn(user("55961" + i, "Guest " + i, 0), owner);
        }
        User visitor = RoomFeaturesSupport.signIn("5596199", 0);
        AVRoomActivity room = roomFromMain(visitor, owner);
        TextView count = room.findViewById(R.id.tv_room_online_num);
        await(() -> "21".contentEquals(count.getText()));
        room.findViewById(R.id.ll_room_online_num).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
        RecyclerView online = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        await(() -> online.getAdapter().getItemCount() > 20);
        picture(ShadowDialog.getLatestDialog(), "room-online-list-two-pages");
        assertEquals(21, online.getAdapter().getItemCount());
        assertEquals("21", count.getText().toString());
    }

    /** A member the owner black-lists who tries to come back from his own device is refused as one put out
     *  is (2101), and the owner's row of who is in and its count stay as they were. */
    @Test
    public void aBlackListedMemberWhoComesBackStaysOutOfTheRow() {
        User kwame = user("5591101", "Kwame", 0);
        User ann = user("5591102", "Ann", 0);
        User owner = RoomFeaturesSupport.signIn("5591103", 0);
        open(owner);
        comesIn(kwame, owner);
        AVRoomActivity room = ownRoomFromMain(owner);
        inRow(room, owner, kwame);
        click(card(room, kwame).getWindow().getDecorView(), R.id.user_blacklist_btn);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_dialog_ok);
        inRow(room, owner);

        AssertionError refused = assertThrows(AssertionError.class, () -> comesIn(kwame, owner));
        assertTrue(refused.getMessage(), refused.getMessage().contains("\"code\":2101"));
        comesIn(ann, owner); // she shows after his try has had its turn
        inRow(room, owner, ann);
        assertFalse(RoomsArea.isIn(kwame.uid, owner.uid));
    }

    /** An admin's Room settings stays open when another member leaves, and closes with its toast when the owner
     *  removes him as admin. (No screen opens the settings for an admin, the room card's button being the owner's: the test
     *  opens them as that button does.) */
    @Test
    public void anAdminsSettingsCloseWhenHeIsRemovedNotWhenOthersLeave() {
        User owner = user("5591201", "Olga", 0);
        User guest = user("5591202", "Gus", 0);
        long roomId = open(owner);
        User admin = RoomFeaturesSupport.signIn("5591203", 0);
        actAs(owner, "/room/setupAdmin", "roomId", roomId, "targetUid", admin.uid, "type", 1);
        AVRoomActivity room = roomFromMain(admin, owner);
        await(() -> AvRoomDataManager.get().isRoomAdmin());
        RoomSettingActivity.start(room, AvRoomDataManager.get().mServiceRoominfo);
        RoomSettingActivity settings = RoomFeaturesSupport.<RoomSettingActivity>started(room).get();
        comesIn(guest, owner);
        inRow(room, admin, guest);
        actAs(guest, "/userroom/out", "roomUid", owner.uid);
        ImCloud.exit(String.valueOf(roomId), String.valueOf(guest.uid));
        inRow(room, admin);
        assertFalse(settings.isFinishing());

        actAs(owner, "/room/setupAdmin", "roomId", roomId, "targetUid", admin.uid, "type", 2);
        await(settings::isFinishing);
        assertEquals(room.getString(R.string.remove_room_manager), ShadowToast.getTextOfLatestToast());
        assertFalse(AvRoomDataManager.get().isRoomAdmin());
    }

    /** A member the owner makes admin while he is in the room gets the admin entries of another member's
     *  card without coming in again; one the owner makes a member of the room is told in the chat (message 100017), and
     *  taken off them again, not. */
    @Test
    public void aMemberMadeAdminInTheRoomGetsTheAdminEntries() {
        User owner = user("5591301", "Olga", 0);
        User guest = user("5591302", "Gus", 0);
        long roomId = open(owner);
        comesIn(guest, owner);
        User member = RoomFeaturesSupport.signIn("5591303", 0);
        AVRoomActivity room = roomFromMain(member, owner);
        Dialog card = card(room, guest);
        assertEquals(View.GONE, card.findViewById(R.id.ll_operate_root).getVisibility());
        card.dismiss();

        actAs(owner, "/room/setupAdmin", "roomId", roomId, "targetUid", member.uid, "type", 1);
        await(() -> AvRoomDataManager.get().isRoomAdmin());
        Dialog adminCard = card(room, guest);
        assertEquals(View.VISIBLE, adminCard.findViewById(R.id.ll_operate_root).getVisibility());
        assertEquals(View.VISIBLE, adminCard.findViewById(R.id.user_kickoutroom_btn).getVisibility());
        picture(adminCard, "admin-made-admin-card");
        adminCard.dismiss();

        actAs(owner, "/room/setupRoomVip", "roomId", roomId, "targetUid", guest.uid, "isAdd", true);
        RecyclerView chat = (RecyclerView) ((android.view.ViewGroup) room.findViewById(R.id.message_view)).getChildAt(0);
        VoiceRoomTest.awaitRows(chat, () -> {
            chat.scrollToPosition(chat.getAdapter().getItemCount() - 1);
            return VoiceRoomTest.showsText(chat, "Olga made Gus a member of the room");
        });
        assertTrue(AvRoomDataManager.get().isRoomVipGuest(guest.uid));
        picture(laidOut(room.getWindow().getDecorView()), "admin-member-row");
        int rows = chat.getAdapter().getItemCount();
        actAs(owner, "/room/setupRoomVip", "roomId", roomId, "targetUid", guest.uid, "isAdd", false);
        await(() -> !AvRoomDataManager.get().isRoomVipGuest(guest.uid));
        assertEquals(rows, chat.getAdapter().getItemCount()); // leaving the members has no chat row
    }

    /** The row of who is in shows just these users, and its count says how many. */
    private static void inRow(AVRoomActivity room, User... users) {
        RecyclerView online = room.findViewById(R.id.rv_room_onlinenum_list);
        TextView count = room.findViewById(R.id.tv_room_online_num);
        Set<Long> uids = new HashSet<>();
        for (User user : users) {
            uids.add(user.uid);
        }
        VoiceRoomTest.awaitRows(online, () -> {
            Set<Long> shown = new HashSet<>();
            for (RoomOnlineMember member : ((HomeOnlineMemberAdapter) online.getAdapter()).getData()) {
                shown.add(member.getUid());
            }
            return online.getChildCount() == users.length && shown.equals(uids) && String.valueOf(users.length).contentEquals(count.getText());
        });
    }

    private static User user(String phone, String nick, long gold) {
        User user = StubServer.addUser(phone, "pw-" + phone, gold);
        user.nick = nick;
        return user;
    }

    /** Opens the owner's room (as the owner's device does); returns its chat room's id. */
    private static long open(User owner) {
        return (long) RoomsArea.openRoom(owner, "Room of " + owner.nick).get("roomId");
    }

    /** The other user comes into the owner's room from their own device: the server and the chat room have them. */
    static void comesIn(User other, User owner) {
        actAs(other, "/userroom/in", "roomUid", owner.uid);
        ChatRoomMember member = new ChatRoomMember();
        member.setAccount(String.valueOf(other.uid));
        member.setNick(other.nick);
        member.setExtension(new java.util.HashMap<>(java.util.Map.of("experLevel", 1))); // as the app enters (IMNetEaseManager)
        ImCloud.enter(String.valueOf(RoomFeaturesArea.roomInfo(owner.uid).get("roomId")), member);
    }

    /** Taps the member in the room's row of who is in: their card. */
    static Dialog card(AVRoomActivity room, User member) {
        RecyclerView online = room.findViewById(R.id.rv_room_onlinenum_list);
        int[] at = {-1};
        VoiceRoomTest.awaitRows(online, () -> {
            HomeOnlineMemberAdapter people = (HomeOnlineMemberAdapter) online.getAdapter();
            for (int i = 0; i < people.getData().size() && i < online.getChildCount(); i++) {
                if (people.getData().get(i).getUid() == member.uid) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        online.getChildAt(at[0]).performClick();
        return cardOf(member);
    }

    /** The user card that shows, once it shows the member's profile. */
    private static Dialog cardOf(User member) {
        Dialog card = shown(UserInfoDialog.class);
        await(() -> member.nick.contentEquals(((TextView) card.findViewById(R.id.nick)).getText()));
        return card;
    }

    /** More → Broadcast, with the text typed in. */
    private static Dialog broadcast(AVRoomActivity room, String text) {
        more(room, R.string.tv_broadcast);
        BroadcastDialog dialog = shown(BroadcastDialog.class);
        ((EditText) dialog.findViewById(R.id.ed_input_broadcast)).setText(text);
        return dialog;
    }

    /** Taps the item with this title in the room's more menu (the bottom bar's more button). */
    private static void more(AVRoomActivity room, int title) {
        click(room.getWindow().getDecorView(), R.id.icon_room_more);
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView items = menu.findViewById(R.id.room_more_g);
        rows(items, items.getAdapter().getItemCount());
        if (!HomeScreens.all(items).contains(room.getString(title))) {
            throw new AssertionError("no " + room.getString(title) + " in " + HomeScreens.all(items));
        }
        picture(menu, "admin-more-" + room.getResources().getResourceEntryName(title));
        HomeScreens.clickText(items, room.getString(title));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The room icon: the room's card (its info tab first). */
    private static Dialog card(AVRoomActivity room) {
        click(room.getWindow().getDecorView(), R.id.room_icon);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvJoinRoom) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void picture(Dialog dialog, String name) {
        View window = dialog.getWindow().getDecorView();
        await(() -> window.getWidth() > 0);
        picture(laidOut(window), name);
    }

    private static void picture(View view, String name) {
        HomeTestSupport.picture(view, new File("target/pictures/" + name + ".png"));
    }
}
