package com.pelridor.erban.avroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.RoomInviteActivity;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.home.HomeScreens;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.MicInListDialog;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.room.presenter.RoomBlackPresenter;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.util.Entry;
import io.agora.rtc.RtcEngine;
import io.reactivex.disposables.Disposable;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.HomeArea;
import server.RoomAdminArea;
import server.RoomsArea;
import server.ShopArea;
import server.StubServer;
import server.User;

/** A user enters a voice room from a room list, takes a seat, mutes, chats, sees who is in (also in the online list) and leaves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class VoiceRoomTest extends RoomFeaturesSupport {

    private static ActivityController<AVRoomActivity> opened;

    /** Opens the owner's room the way a room list's row does. */
    static AVRoomActivity openRoom(User owner) {
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), owner.uid);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        opened = Robolectric.buildActivity(AVRoomActivity.class, intent).setup().visible();
        AVRoomActivity room = opened.get();
        await(() -> room.findViewById(R.id.room_title) != null);
        return room;
    }

    /** The room's screen goes away, and with it what it listens to (the app's IM and room events are shared). */
    @After
    public void closeRoom() {
        closeOpenedRoom();
    }

    static void closeOpenedRoom() {
        if (opened != null) {
            opened.pause().stop().destroy();
            opened = null;
        }
    }

    /** Signs a user in with the client's configuration loaded, as the app's start leaves it. */
    static User signInFromStart(String phone, long gold) {
        User user = signIn(phone, gold);
        CoreManager.getCore(VersionsCore.class).initClientConfigure();
        await(() -> CoreManager.getCore(VersionsCore.class).getClientConfigure() != null);
        return user;
    }

    /** Another client (played by the IM stand-in) comes into the open room and takes the seat. */
    static String takesSeat(User other, int position) {
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        ChatRoomMember member = new ChatRoomMember();
        member.setAccount(String.valueOf(other.uid));
        member.setNick(other.nick);
        member.setAvatar(other.avatar);
        member.setExtension(new java.util.HashMap<>(java.util.Map.of("experLevel", 1))); // as the app enters (IMNetEaseManager)
        ImCloud.enter(roomId, member);
        ImCloud.updateQueue(roomId, String.valueOf(position), "{\"uid\":\"" + other.uid + "\",\"nick\":\"" + other.nick
                + "\",\"avatar\":\"" + other.avatar + "\",\"gender\":1,\"upMicType\":0}", false);
        await(() -> AvRoomDataManager.get().isOnMic(other.uid));
        return roomId;
    }

    /** A user's pause before a tap (the room takes no seat taps in its first half second). */
    static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays a list out so that its rows exist, until the condition on it holds. */
    static void awaitRows(RecyclerView list, java.util.function.BooleanSupplier condition) {
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            return condition.getAsBoolean();
        });
    }


    /** The custom message of that first type that this client sent to the owner's room reaches another member: the
     *  member's client comes into the room, and its chat shows that row, with this text. Returns the member's room. */
    static AVRoomActivity anotherMemberSees(User owner, User sender, User member, int first, String text) {
        String sent = null;
        for (ChatRoomMessage message : IMNetEaseManager.get().messages) {
            if (message.getAttachment() instanceof CustomAttachment && ((CustomAttachment) message.getAttachment()).getFirst() == first) {
                sent = message.getAttachment().toJson(true);
            }
        }
        assertTrue(sent != null);
        closeOpenedRoom();
        signInAgain(member);
        AVRoomActivity room = openRoom(owner);
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
        ImCloud.receiveCustom(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), String.valueOf(sender.uid), sent);
        RecyclerView messageList = (RecyclerView) ((ViewGroup) room.findViewById(R.id.message_view)).getChildAt(0);
        awaitRows(messageList, () -> showsText(messageList, text));
        return room;
    }

    /** A user of the server who signs in on this device later (signInAgain). */
    static User member(String phone, String nick) {
        User user = StubServer.addUser(phone, "pw-" + phone, 0);
        user.nick = nick;
        return user;
    }

    static boolean showsText(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void enterTakeASeatMuteChatSeeMembersAndLeave() {
        User owner = StubServer.addUser("5570001", "x", 0);
        owner.nick = "Owner";
        RoomsArea.openRoom(owner, "Evening talk");
        HomeArea.addMora(owner, owner.uid, 1, 1, 0, "", 7);
        User visitor = signInFromStart("5570002", 0);

        AVRoomActivity room = openRoom(owner);
        TextView title = room.findViewById(R.id.room_title);
        await(() -> "Evening talk".contentEquals(title.getText()));
        // the owner's mora game, still waiting for a player, shows in the public chat (the owner's name on it)
        RecyclerView messageList = (RecyclerView) ((ViewGroup) room.findViewById(R.id.message_view)).getChildAt(0);
        awaitRows(messageList, () -> showsText(messageList, "Owner"));
        // and who came in: the visitor, by name
        awaitRows(messageList, () -> showsText(messageList, visitor.nick + " " + room.getString(R.string.room_coming)));

        // a free seat: the visitor takes it, the seat shows the visitor
        RecyclerView seats = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        awaitRows(seats, () -> seats.getChildCount() > 1);
        pause();
        seats.getChildAt(1).findViewById(R.id.up_image).performClick();
        await(() -> AvRoomDataManager.get().isOnMic(visitor.uid));
        awaitRows(seats, () -> showsText(seats.getChildAt(1), visitor.nick));

        // mute the own mic
        boolean muted = RtcEngineManager.get().isMute;
        room.findViewById(R.id.icon_room_open_mic).performClick();
        assertEquals(!muted, RtcEngineManager.get().isMute);

        // the public chat
        room.findViewById(R.id.icon_room_send_msg).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.input_layout).getVisibility());
        ((EditText) room.findViewById(R.id.input_edit)).setText("Hello everyone");
        room.findViewById(R.id.input_send).performClick();
        awaitRows(messageList, () -> {
            messageList.scrollToPosition(messageList.getAdapter().getItemCount() - 1);
            return showsText(messageList, "Hello everyone");
        });

        // who is in
        RecyclerView members = room.findViewById(R.id.rv_room_onlinenum_list);
        awaitRows(members, () -> members.getChildCount() == 1
                && ((HomeOnlineMemberAdapter) members.getAdapter()).getData().get(0).getUid() == visitor.uid);
        // the online users' list, opened from the room's online count, shows them as it opens
        room.findViewById(R.id.ll_room_online_num).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
        RecyclerView online = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        awaitRows(online, () -> showsText(online, visitor.nick));
        ShadowDialog.getLatestDialog().dismiss();

        // leave the room
        room.findViewById(R.id.room_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_room_quit).performClick();
        await(room::isFinishing);
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo == null);
        await(() -> !RoomsArea.isIn(visitor.uid, owner.uid));
    }

    /** A user opens their own room from the me tab: the server opens it, the room's screen comes up laid out (title,
     *  seats, chat, bottom bar) and its gift dialog with it; pictures under target/pictures. */
    @Test
    public void aRoomOpenedFromTheMeTabComesUpLaidOut() {
        User me = signInFromStart("5570021", 500);
        StubServer.signedIn(me.uid, 0, 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main.get().findViewById(R.id.main_me_tab).performClick();
        await(() -> main.get().findViewById(R.id.me_item_create_my_room) != null);
        main.get().findViewById(R.id.me_item_create_my_room).performClick();
        await(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        assertEquals(me.uid, HomeScreens.started(main.get(), AVRoomActivity.class).getLongExtra("ROOM_UID", 0));
        main.pause().stop().destroy();
        AVRoomActivity room = roomScreen(me.uid);
        TextView title = room.findViewById(R.id.room_title);
        await(() -> (me.nick + "'s room").contentEquals(title.getText()));

        View screen = room.getWindow().getDecorView();
        RecyclerView seats = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        await(() -> seats.getChildCount() == 5 && seats.getChildAt(4).getWidth() > 0);
        View chat = room.findViewById(R.id.message_view);
        View gift = room.findViewById(R.id.icon_room_send_gift);
        // top to bottom: the title, the seats, the chat, the bottom bar at the screen's foot
        HomeTestSupport.picture(screen, new File("target/pictures/room.png"));
        assertTrue(top(title) + "-" + bottom(title) + " " + top(seats) + "-" + bottom(seats) + " " + top(chat) + "-" + bottom(chat) + " " + top(gift) + " of " + screen.getHeight(), bottom(title) <= top(seats) && bottom(seats) <= top(chat) && bottom(chat) <= top(gift));
        assertTrue(bottom(gift) > screen.getHeight() * 9 / 10);
        HomeTestSupport.picture(screen, new File("target/pictures/room.png"));

        gift.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        await(() -> sheet.getHeight() > 0);
        HomeTestSupport.picture(sheet, new File("target/pictures/gift-dialog.png"));
    }

    /** In a room, two users write to the user: the bottom bar's messages button lists both chats, a row opens its chat,
     *  close closes the list; pictures under target/pictures. */
    @Test
    public void theMessagesButtonListsTheChatsAndOpensOne() {
        User owner = StubServer.addUser("5570031", "x", 0);
        RoomsArea.openRoom(owner, "Evening talk");
        User me = signInFromStart("5570032", 0);
        AVRoomActivity room = openRoom(owner);
        writes(StubServer.addUser("5570033", "x", 0), me, "hello from Ann");
        User bob = StubServer.addUser("5570034", "x", 0);
        writes(bob, me, "hello from Bob");
        View button = room.findViewById(R.id.rl_room_msg);
        // the button, marked unread
        await(() -> button.getWidth() > 0 && room.findViewById(R.id.iv_room_msg_mark).isShown());
        HomeTestSupport.picture(room.getWindow().getDecorView(), new File("target/pictures/room-msg-button.png"));

        button.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recent_contact_list) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView chats = dialog.findViewById(R.id.recent_contact_list);
        awaitRows(chats, () -> chats.getChildCount() == 2 && showsText(chats, "hello from Ann") && showsText(chats, "hello from Bob"));
        HomeTestSupport.picture(dialog.getWindow().getDecorView(), new File("target/pictures/room-msg-dialog.png"));
        View bobsRow = showsText(chats.getChildAt(0), "hello from Bob") ? chats.getChildAt(0) : chats.getChildAt(1);
        bobsRow.performClick();
        await(() -> shadowOf(room).peekNextStartedActivity() != null);
        Intent chat = shadowOf(room).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(bob.uid), chat.getStringExtra("account"));

        dialog.findViewById(R.id.iv_close_dialog).performClick();
        await(() -> !dialog.isShowing());
    }

    /** Another member kicks someone out: his client's notice ("… put … out") shows as its text in this member's chat. */
    @Test
    public void anotherMembersKickNoticeShowsInTheChat() {
        User owner = StubServer.addUser("5570041", "x", 0);
        owner.nick = "Owner";
        RoomsArea.openRoom(owner, "Evening talk");
        signInFromStart("5570042", 0);
        AVRoomActivity room = openRoom(owner);
        RecyclerView messageList = (RecyclerView) ((ViewGroup) room.findViewById(R.id.message_view)).getChildAt(0);
        ImCloud.receiveCustom(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), String.valueOf(owner.uid),
                "{\"first\":27,\"second\":0,\"data\":{\"adminName\":\"Owner\",\"kitOutName\":\"Bob\"}}");
        awaitRows(messageList, () -> showsText(messageList, room.getString(R.string.room_kit_msg, "Owner", "Bob")));
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-kick-notice.png"));
    }

    /** The user's CP is on a seat, and the user moves to another seat: the app's own code shows the CP
     *  banner and tells the room "… and … are on the mic together", which another member's chat shows. */
    @Test
    public void aCpOnASeatShowsTheBannerAndTheRowInAnotherMembersChat() {
        User owner = StubServer.addUser("5570061", "x", 0);
        RoomsArea.openRoom(owner, "Evening talk");
        User anna = StubServer.addUser("5570062", "x", 0);
        anna.nick = "Anna";
        User max = member("5570063", "Max");
        ShopArea.makeCp(max.uid, anna.uid);
        signInAgain(max);
        AVRoomActivity room = openRoom(owner);
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
        takesSeat(anna, 0);
        RecyclerView seats = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        awaitRows(seats, () -> seats.getChildCount() > 3);
        pause();
        seats.getChildAt(2).findViewById(R.id.up_image).performClick();
        await(() -> AvRoomDataManager.get().isOnMic(max.uid));
        long end = System.currentTimeMillis() + 5_100; // the app takes no other seat in the 5 s after one is taken
        await(() -> System.currentTimeMillis() > end);
        seats.getChildAt(3).findViewById(R.id.up_image).performClick();
        String together = room.getString(R.string.room_message_cp_up_mic, "Max", "Anna");
        await(() -> showsText(room.findViewById(R.id.full_banner), together));
        RecyclerView messageList = (RecyclerView) ((ViewGroup) room.findViewById(R.id.message_view)).getChildAt(0);
        awaitRows(messageList, () -> showsText(messageList, together));
        laidOut(room.getWindow().getDecorView());
        HomeTestSupport.picture(room.findViewById(R.id.full_banner).findViewById(R.id.rl_root), new File("target/pictures/room-cp-banner.png"));

        AVRoomActivity members = anotherMemberSees(owner, max, member("5570064", "Mia"),
                CustomAttachment.CUSTOM_MSG_ROOM_CP_UP_MIC, together);
        HomeTestSupport.picture(laidOut(members.getWindow().getDecorView()), new File("target/pictures/room-cp-row.png"));
    }

    /** The owner closes the public chat, then opens it: a member in the room sees the chat cleared with the "off" row,
     *  the send button greyed and no input, then the "on" row, the send button and the input back. */
    @Test
    public void theOwnerClosesAndOpensThePublicChatForAMemberInTheRoom() {
        User owner = StubServer.addUser("5570051", "x", 0);
        RoomsArea.openRoom(owner, "Evening talk");
        User member = signInFromStart("5570052", 0);
        AVRoomActivity room = openRoom(owner);
        RecyclerView messageList = (RecyclerView) ((ViewGroup) room.findViewById(R.id.message_view)).getChildAt(0);
        View send = room.findViewById(R.id.icon_room_send_msg);
        awaitRows(messageList, () -> showsText(messageList, member.nick + " " + room.getString(R.string.room_coming)));

        HomeTestSupport.actAs(owner, "/room/close/screen", "roomUid", owner.uid, "screen", 0);
        awaitRows(messageList, () -> showsText(messageList, room.getString(R.string.room_close_screen_tips)));
        assertTrue(!showsText(messageList, room.getString(R.string.room_coming)) && send.getAlpha() < 1);
        send.performClick();
        assertEquals(View.GONE, room.findViewById(R.id.input_layout).getVisibility());
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-chat-closed.png"));

        HomeTestSupport.actAs(owner, "/room/close/screen", "roomUid", owner.uid, "screen", 1);
        awaitRows(messageList, () -> showsText(messageList, room.getString(R.string.room_open_screen_tips)));
        assertEquals(1f, send.getAlpha(), 0);
        send.performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.input_layout).getVisibility());
    }

    /** The main screen's room icon goes once the room is left, by the icon's own close button with the room
     *  minimized, and by the room screen's Leave the room. */
    @Test
    public void theMainScreensRoomIconGoesOnceTheRoomIsLeft() {
        User owner = StubServer.addUser("5570061", "x", 0);
        User member = signInFromStart("5570062", 0);
        AVRoomActivity room = roomFromMain(member, owner);
        room.findViewById(R.id.room_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_room_min).performClick();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        View icon = main.get().findViewById(R.id.avatar_image_layout);
        await(() -> icon.getVisibility() == View.VISIBLE);
        main.get().findViewById(R.id.avatar_close_image).performClick();
        await(() -> !RoomsArea.isIn(member.uid, owner.uid) && icon.getVisibility() == View.GONE);

        room = openRoom(owner);
        await(() -> icon.getVisibility() == View.VISIBLE);
        room.findViewById(R.id.room_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_room_quit).performClick();
        await(() -> !RoomsArea.isIn(member.uid, owner.uid) && icon.getVisibility() == View.GONE);
        HomeTestSupport.picture(laidOut(main.get().getWindow().getDecorView()), new File("target/pictures/main-room-left.png"));
        main.pause().stop().destroy();
    }

    /** A tap on another seat while his first is still being taken is refused; seated, more than 5 s later,
     *  a tap on another free seat moves him there, his old seat free. */
    @Test
    public void aSeatedMemberMovesToAnotherFreeSeatInOneTap() throws InterruptedException {
        User owner = StubServer.addUser("5570071", "x", 0);
        RoomsArea.openRoom(owner, "Evening talk");
        User member = signInFromStart("5570072", 0);
        AVRoomActivity room = openRoom(owner);
        RecyclerView seats = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        awaitRows(seats, () -> seats.getChildCount() > 2);
        pause();
        // the second tap comes before the answer to the first (the looper not run between them)
        seats.getChildAt(1).findViewById(R.id.up_image).performClick();
        pause();
        seats.getChildAt(2).findViewById(R.id.up_image).performClick();
        pause();
        awaitRows(seats, () -> showsText(seats.getChildAt(1), member.nick));
        assertEquals(room.getString(R.string.user_up_mic_error), ShadowToast.getTextOfLatestToast());

        Thread.sleep(5100); // toUpMic's 5 s are the wall clock's (System.currentTimeMillis)
        seats.getChildAt(2).findViewById(R.id.up_image).performClick();
        awaitRows(seats, () -> showsText(seats.getChildAt(2), member.nick));
        assertTrue(!showsText(seats.getChildAt(1), member.nick) && AvRoomDataManager.get().getMicPosition(member.uid) == 1);
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-seat-moved.png"));
    }

    /** The owner puts a member on a seat out of the room: his room screen closes with the toast, his voice engine
     *  leaves the room's channel, and the next room he enters has him in its own channel. */
    @Test
    public void aMemberPutOutOfTheRoomLeavesItsScreenAndChannelAndJoinsTheNextRoomsChannel() {
        User owner = StubServer.addUser("5570061", "x", 0);
        RoomsArea.openRoom(owner, "Evening talk");
        User other = StubServer.addUser("5570062", "x", 0);
        String otherChannel = String.valueOf(RoomsArea.openRoom(other, "Night talk").get("roomId"));
        User member = signInFromStart("5570063", 0);
        AVRoomActivity room = openRoom(owner);
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        RecyclerView seats = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        awaitRows(seats, () -> seats.getChildCount() > 1);
        pause();
        seats.getChildAt(1).findViewById(R.id.up_image).performClick();
        await(() -> AvRoomDataManager.get().isOnMic(member.uid) && RtcEngine.anyoneIn(roomId));

        HomeTestSupport.actAs(owner, "/room/kick/people", "roomId", roomId, "passiveUid", member.uid, "kickTime", 1);
        ImCloud.kickMember(roomId, String.valueOf(member.uid));
        await(room::isFinishing);
        assertEquals(room.getString(R.string.kick_out_room), ShadowToast.getTextOfLatestToast());
        assertFalse(RtcEngine.anyoneIn(roomId));

        closeOpenedRoom();
        openRoom(other);
        await(() -> RtcEngine.anyoneIn(otherChannel));
    }

    /** His account signs in elsewhere while he is in a room (minimized): the server no longer counts him in it. */
    @Test
    public void signedInElsewhereWhileInARoomTheServerNoLongerCountsHimInIt() {
        User owner = StubServer.addUser("5570071", "x", 0);
        User member = signInFromStart("5570072", 0);
        ActivityController<MainActivity> main = roomMinimizedOverMain(owner);
        ImCloud.kickOut(1);
        await(() -> !RoomsArea.isIn(member.uid, owner.uid));
        main.pause().stop().destroy();
    }

    /** He signs out in Settings with the room minimized: the room is left with his account, so the server no
     *  longer counts him in it. */
    @Test
    public void signingOutInSettingsWithTheRoomMinimizedLeavesIt() {
        User owner = StubServer.addUser("5570081", "x", 0);
        User member = signInFromStart("5570082", 0);
        ActivityController<MainActivity> main = roomMinimizedOverMain(owner);
        main.get().findViewById(R.id.main_me_tab).performClick();
        await(() -> main.get().findViewById(R.id.me_item_setting) != null);
        main.get().findViewById(R.id.me_item_setting).performClick();
        started(main.get()).get().findViewById(R.id.btn_login_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        await(() -> !RoomsArea.isIn(member.uid, owner.uid));
        main.pause().stop().destroy();
    }

    /** He backs out of a room while it is still being entered: once the entering is done, the room is left,
     *  so the server no longer counts him in it. */
    @Test
    public void backingOutWhileTheRoomIsEnteredLeavesIt() {
        User owner = StubServer.addUser("5570086", "x", 0);
        RoomsArea.openRoom(owner, "Evening talk");
        User member = signInFromStart("5570087", 0);
        boolean[] entered = new boolean[1];
        Disposable events = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(event -> entered[0] |= event.getEvent() == 1);
        AVRoomActivity.start(RuntimeEnvironment.getApplication(), owner.uid);
        ActivityController<AVRoomActivity> screen = Robolectric.buildActivity(AVRoomActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
        screen.get().onBackPressed();
        screen.destroy();
        await(() -> entered[0]);
        events.dispose();
        await(() -> !RoomsArea.isIn(member.uid, owner.uid));
    }

    /** The main screen, and over it the owner's room, entered and minimized (close, then minimize). */
    private static ActivityController<MainActivity> roomMinimizedOverMain(User owner) {
        RoomsArea.openRoom(owner, "Evening talk");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AVRoomActivity room = openRoom(owner);
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
        room.findViewById(R.id.room_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_room_min).performClick();
        await(room::isFinishing);
        closeOpenedRoom();
        return main;
    }

    /** A while after a member comes in, the chat asks them to follow the room and to take a seat: each row's button says
     *  what it does, and its tap follows the room and takes a free seat. */
    @Test
    public void theChatsFollowAndSeatRowsSayWhatTheyDoAndDoIt() {
        User owner = StubServer.addUser("5570061", "x", 0);
        RoomsArea.openRoom(owner, "Evening talk");
        User member = signInFromStart("5570062", 0);
        AVRoomActivity room = openRoom(owner);
        RecyclerView messageList = (RecyclerView) ((ViewGroup) room.findViewById(R.id.message_view)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View[] buttons = new View[2];
        awaitRows(messageList, () -> {
            for (int i = 0; i < messageList.getChildCount(); i++) {
                for (int b = 0; b < 2; b++) {
                    View button = messageList.getChildAt(i).findViewById(b == 0 ? R.id.ll_follow : R.id.ll_seat);
                    buttons[b] = button.getVisibility() == View.VISIBLE ? button : buttons[b];
                }
            }
            return buttons[0] != null && buttons[1] != null;
        });
        assertEquals(room.getString(R.string.room_msg_follow), ((TextView) buttons[0]).getText().toString());
        assertTrue(showsText(buttons[1], room.getString(R.string.room_msg_take_seat)));
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-follow-seat-rows.png"));

        buttons[0].performClick();
        await(() -> RoomAdminArea.follows(member.uid, owner.uid));
        buttons[1].performClick();
        await(() -> AvRoomDataManager.get().isOnMic(member.uid));
    }

    /** Below level 5, More → Picture only says from which level pictures go; from level 5 a picture from
     *  the album goes out and shows in the public chat with the sender's name, in his chat and in another member's. */
    @Test
    public void aPictureFromTheAlbumShowsInTheSendersChatAndInAnotherMembers() throws Exception {
        User owner = StubServer.addUser("5570101", "x", 0);
        RoomsArea.openRoom(owner, "Evening talk");
        User mia = member("5570102", "Mia");
        signInAgain(mia);
        AVRoomActivity room = openRoom(owner);
        RoomExtrasTest.more(room, R.string.tv_send_img);
        assertEquals(room.getString(R.string.chat_room_img_tips), ShadowToast.getTextOfLatestToast());

        closeOpenedRoom();
        User max = member("5570103", "Max");
        max.extra.put("experLevel", 5);
        signInAgain(max);
        AVRoomActivity sender = openRoom(owner);
        RoomExtrasTest.more(sender, R.string.tv_send_img);
        HomeScreens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sender.getString(R.string.local_album));
        Intent pick = shadowOf(sender).getNextStartedActivityForResult().intent;
        HomeTestSupport.pickPicture(sender, pick, "picked.png", 160, 90, 0xFF2E7D32);
        RecyclerView sent = (RecyclerView) ((ViewGroup) sender.findViewById(R.id.message_view)).getChildAt(0);
        awaitRows(sent, () -> showsPicture(sent, "Max"));
        await(() -> !sender.getDialogManager().isDialogShowing());
        HomeTestSupport.picture(laidOut(sender.getWindow().getDecorView()), new File("target/pictures/room-picture-sent.png"));

        // Max's client, in the room, sends it on; the IM cloud brings it to Mia's
        ChatRoomMessage picture = IMNetEaseManager.get().messages.stream().filter(m -> m.getMsgType() == MsgTypeEnum.image).findFirst().get();
        closeOpenedRoom();
        signInAgain(mia);
        room = openRoom(owner);
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        ChatRoomMember maxInRoom = new ChatRoomMember();
        maxInRoom.setAccount(String.valueOf(max.uid));
        maxInRoom.setNick(max.nick);
        maxInRoom.setAvatar(max.avatar);
        ImCloud.enter(roomId, maxInRoom);
        ChatRoomMessage wire = new ChatRoomMessage(roomId, MsgTypeEnum.image, picture.getTime());
        wire.setFromAccount(String.valueOf(max.uid));
        wire.setAttachment(picture.getAttachment());
        wire.setRemoteExtension(picture.getRemoteExtension());
        ImCloud.receive(wire);
        RecyclerView received = (RecyclerView) ((ViewGroup) room.findViewById(R.id.message_view)).getChildAt(0);
        awaitRows(received, () -> showsPicture(received, "Max"));
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-picture-received.png"));
    }

    /** A picture row of the public chat: the sender's name over the picture, loaded. */
    private static boolean showsPicture(RecyclerView list, String nick) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.face_container);
            if (row != null && row.isShown() && showsText(row, nick)
                    && HomeScreens.find(row, RoundedImageView.class, image -> image.getDrawable() != null) != null) {
                return true;
            }
        }
        return false;
    }

    /** In a room whose owner is not on a seat and whose seats are taken, a member joins the seat queue from
     *  the bottom bar's entry and leaves it again: the queue's list and the IM queue follow. With the owner on a seat
     *  there is no queue. */
    @Test
    public void aMemberJoinsTheSeatQueueFromTheBottomBarAndLeavesIt() {
        RoomsArea.micInListOption(1);
        User owner = StubServer.addUser("5570111", "x", 0);
        owner.nick = "Owner";
        RoomsArea.openRoom(owner, "Evening talk");
        User member = signInFromStart("5570112", 0);
        CoreManager.getCore(VersionsCore.class).getConfig();
        await(() -> CoreManager.getCore(VersionsCore.class).getConfigData().has("micInListOption"));
        AVRoomActivity room = openRoom(owner);
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        for (int seat = 0; seat < 8; seat++) {
            takesSeat(member("557012" + seat, "Seat " + seat), seat);
        }
        View entry = room.findViewById(R.id.room_mic_layout_mic_in_list);
        await(entry::isShown);
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-queue-entry.png"));

        entry.performClick();
        MicInListDialog queue = shown(MicInListDialog.class);
        queue.findViewById(R.id.bu_mic_in_list_dialog_submit).performClick();
        await(() -> queued(roomId).contains(String.valueOf(member.uid)));
        entry.performClick();
        MicInListDialog list = shown(MicInListDialog.class);
        RecyclerView waiting = list.findViewById(R.id.rv_mic_in_list_dialog);
        awaitRows(waiting, () -> showsText(waiting, "1. " + member.nick));
        await(() -> laidOut(list.getWindow().getDecorView()).getWidth() > 0);
        HomeTestSupport.picture(list.getWindow().getDecorView(), new File("target/pictures/room-queue-list.png"));
        assertEquals(room.getString(R.string.mic_in_list_leave), ((TextView) list.findViewById(R.id.bu_mic_in_list_dialog_submit)).getText().toString());
        list.findViewById(R.id.bu_mic_in_list_dialog_submit).performClick();
        await(() -> queued(roomId).isEmpty() && AvRoomDataManager.get().mMicInListMap.size() == 0);

        takesSeat(owner, -1);
        entry.performClick();
        assertEquals(room.getString(R.string.must_on_mic_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isShowing() || queue.isShowing());
    }

    /** The keys of the room's queue in the IM cloud that are not seats: the members waiting for one. */
    private static java.util.List<String> queued(String roomId) {
        java.util.List<String> keys = new java.util.ArrayList<>();
        for (Entry<String, String> entry : NIMClient.syncRequest(ImCloud.fetchQueue(roomId)).data) {
            if (entry.key.length() > 2) {
                keys.add(entry.key);
            }
        }
        return keys;
    }

    /** The owner taps an empty seat, Invite to a seat, and picks a member: one invitation goes out, and
     *  the member's phone, given that message, takes that seat. */
    @Test
    public void aMemberTheOwnerInvitesFromTheSeatMenuTakesThatSeat() {
        User owner = signInFromStart("5570091", 0);
        RoomsArea.openRoom(owner, "Evening talk");
        User member = member("5570092", "Max");
        AVRoomActivity room = openRoom(owner);
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        RoomAdminTest.comesIn(member, owner);
        RecyclerView seats = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        awaitRows(seats, () -> seats.getChildCount() > 2);
        pause();
        seats.getChildAt(2).findViewById(R.id.up_image).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        HomeScreens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.inviteonmic));
        ActivityController<RoomInviteActivity> invite = started(room);
        RecyclerView members = invite.get().findViewById(R.id.rv_room_invite);
        awaitRows(members, () -> showsText(members, "Max"));
        members.getChildAt(0).performClick();
        shadowOf(room).receiveResult(invite.get().getIntent(), shadowOf(invite.get()).getResultCode(), shadowOf(invite.get()).getResultIntent());
        await(() -> !invitations(roomId).isEmpty());
        List<String> sent = invitations(roomId);
        assertEquals(1, sent.size());

        closeOpenedRoom();
        signInAgain(member);
        openRoom(owner);
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
        ImCloud.receiveCustom(roomId, String.valueOf(owner.uid), sent.get(0));
        await(() -> AvRoomDataManager.get().getMicPosition(member.uid) == 1);
    }

    /** The owner's invite list, scrolled down to its later members, keeps its place as a member comes back into the
     *  room (Sue, whom the owner black-listed from her card and took off the list again): she is added below. */
    @Test
    public void theInviteListKeepsItsPlaceAsAMemberComesBack() {
        User owner = signInFromStart("5570095", 0);
        RoomsArea.openRoom(owner, "Evening talk");
        User sue = member("5570097", "Sue");
        AVRoomActivity room = openRoom(owner);
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
        long roomId = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        RoomAdminTest.comesIn(sue, owner);
        click(RoomAdminTest.card(room, sue).getWindow().getDecorView(), R.id.user_blacklist_btn);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_dialog_ok);
        await(() -> !RoomsArea.isIn(sue.uid, owner.uid));
        new RoomBlackPresenter().markBlackList(roomId, String.valueOf(sue.uid), false);
        await(() -> !ImCloud.inBlackList(String.valueOf(roomId), String.valueOf(sue.uid)));
        for (int i = 0; i < 12; i++) {
            RoomAdminTest.comesIn(member("55701" + (10 + i), "M" + i), owner);
        }
        RecyclerView seats = room.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        awaitRows(seats, () -> seats.getChildCount() > 2);
        pause();
        seats.getChildAt(2).findViewById(R.id.up_image).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        HomeScreens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.inviteonmic));
        RecyclerView members = RoomFeaturesSupport.<RoomInviteActivity>started(room).get().findViewById(R.id.rv_room_invite);
        LinearLayoutManager rows = (LinearLayoutManager) members.getLayoutManager();
        await(() -> layOut(members).getAdapter().getItemCount() == 12);
        members.scrollToPosition(11);
        await(() -> layOut(members).getChildCount() > 0 && rows.findFirstVisibleItemPosition() > 0);
        int first = rows.findFirstVisibleItemPosition();

        RoomAdminTest.comesIn(sue, owner);
        await(() -> layOut(members).getAdapter().getItemCount() == 13);
        layOut(members);
        assertEquals(first, rows.findFirstVisibleItemPosition());
    }

    /** Lays the list's screen out at its window's size, as the window does, and returns the list. */
    private static RecyclerView layOut(RecyclerView list) {
        View screen = list.getRootView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        return list;
    }

    /** In a room of 5 (seats 0-3 shown) with seats 0 and 1 taken and 2 and 3 locked, the owner's invitation
     *  from a member's card says there is no free seat, and none goes out. */
    @Test
    public void withTheShownSeatsTakenOrLockedAnInvitationSaysNoFreeSeat() {
        User owner = signInFromStart("5570101", 0);
        RoomsArea.openRoom(owner, "Evening talk");
        AVRoomActivity room = openRoom(owner);
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo != null);
        String roomId = takesSeat(StubServer.addUser("5570102", "x", 0), 0);
        takesSeat(StubServer.addUser("5570103", "x", 0), 1);
        HomeTestSupport.actAs(owner, "/room/mic/lockpos", "roomUid", owner.uid, "position", 2, "state", 1);
        HomeTestSupport.actAs(owner, "/room/mic/lockpos", "roomUid", owner.uid, "position", 3, "state", 1);
        await(() -> AvRoomDataManager.get().checkMicLock(2) && AvRoomDataManager.get().checkMicLock(3));
        User member = member("5570104", "Max");
        RoomAdminTest.comesIn(member, owner);
        click(RoomAdminTest.card(room, member).getWindow().getDecorView(), R.id.user_inviteonmic_btn);
        assertEquals(room.getString(R.string.no_empty_mic), ShadowToast.getTextOfLatestToast());
        assertTrue(invitations(roomId).isEmpty());
    }

    /** The seat invitations this client sent to the chat room, as they went out. */
    private static List<String> invitations(String roomId) {
        List<String> sent = new ArrayList<>();
        for (ChatRoomMessage message : ImCloud.sent(roomId)) {
            if (message.getAttachment() instanceof CustomAttachment && ((CustomAttachment) message.getAttachment()).getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE
                    && ((CustomAttachment) message.getAttachment()).getSecond() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE) {
                sent.add(message.getAttachment().toJson(false));
            }
        }
        return sent;
    }

    /** A message from one user to another, through the IM cloud. */
    private static void writes(User from, User to, String text) {
        IMMessage message = new IMMessage(String.valueOf(to.uid), SessionTypeEnum.P2P, MsgTypeEnum.text, System.currentTimeMillis());
        message.setContent(text);
        message.setFromAccount(String.valueOf(from.uid));
        ImCloud.receive(message);
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    private static int bottom(View view) {
        return top(view) + view.getHeight();
    }
}
