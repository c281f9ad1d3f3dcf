/*
 * Drives the private chat screen end to end under Robolectric. Each test signs in through
 * MessagesTestSupport and adds a second StubServer user who writes first, is followed, or is
 * blocked. It then reaches P2PMessageActivity from the conversation list, a profile or a
 * notification intent, and checks both the views and the stored messages. history reads the
 * friend's session from the IM SDK's store. row and text scroll the message list so the asked
 * position has a bound view before it is read. tearDown closes every activity opened through
 * MessagesTestSupport.open and signs out, so no state carries into the next test.
 */
package com.pelridor.erban.ui.im;

import static com.pelridor.erban.ui.im.MessagesTestSupport.await;
import static com.pelridor.erban.ui.im.MessagesTestSupport.idle;
import static com.pelridor.erban.ui.im.MessagesTestSupport.receive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.bean.DeviceCheckAttachment;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.home.HomeScreens;
import com.pelridor.erban.ui.im.actions.ChargeDialogFragment;
import com.pelridor.erban.ui.im.friend.FriendListAdapter;
import com.pelridor.erban.ui.setting.FriendBlackListActivity;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.LotteryAttachment;
import com.pelridor.xchat_core.im.custom.bean.MatchingAttachment;
import com.pelridor.xchat_core.im.custom.bean.ShareDynamicAttachment;
import com.pelridor.xchat_core.im.custom.bean.ShareFamilyInfoAttachment;
import com.pelridor.xchat_core.im.custom.bean.ShareFansAttachment;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_core.user.IUserCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import server.AppCallsArea;
import server.FeedArea;
import server.RoomsArea;
import server.StubServer;
import server.User;

/** A private chat, against the stand-in server and IM cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class PrivateChatTest {

    /**
     * Robolectric's application; it gives the cache directory for the picked file and strings, and
     * its shadow sees activities started from any context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test, directly or through openChat; history and custom read me.uid and
     * friend.uid, so calling them before these are set throws NullPointerException.
     */
    private User me;
    private User friend;
    /**
     * Only tests that reach the chat through open set this; send, row and text look up its views,
     * and the recharge test uses its own controller instead.
     */
    private P2PMessageActivity chat;

    /** The friend writes first; the chat opens from the conversation list of the main screen's messages tab. */
    private void openChat(int experLevel) {
        // The level goes into the user's server record as experLevel; tests pass 2 to reach the
        // picture choice and 1 to get the refusal toast.
        me = MessagesTestSupport.signIn("5551001", experLevel);
        // signIn starts the server, so the friend can only be added after it.
        friend = StubServer.addUser("5551002", "pw", 0);
        friend.nick = "Friend";
        // The greeting is received before the main screen exists; conversation then waits until
        // the list shows a row with it.
        receive(friend, MessagesTestSupport.text(me, "hi there"));
        MainActivity main = MessagesTestSupport.messagesTab();
        // The click only records the chat intent on main's shadow; open builds the activity from
        // it and registers it for tearDown.
        MessagesTestSupport.conversation(main, "hi there").performClick();
        chat = MessagesTestSupport.open(P2PMessageActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @After
    public void tearDown() {
        // Destroys every activity opened through open, logs out and stops the server, so each
        // test's signIn starts from an empty server.
        MessagesTestSupport.signOut();
    }

    @Test
    public void sendsTextAndAPictureButNoEmptyTextAndGetsTheReply() throws Exception {
        // Level 2 lets the picture action open its choice dialog instead of the refusal toast.
        openChat(2);
        send("hello");
        // A text of spaces only: the size check below shows it is not stored, leaving the greeting
        // and "hello" as the two messages.
        send("   ");
        assertEquals(2, history().size());
        assertEquals("hello", history().get(1).getContent());
        assertEquals("hello", text(1, R.id.nim_message_item_text_body));

        // picture button, then "local album" in the choice, then the picker's answer
        ((ViewGroup) chat.findViewById(R.id.actionsLayout)).getChildAt(0).performClick();
        // The choices are reached by position inside the dialog's content frame, so changing that
        // layout's order breaks this step.
        ViewGroup choices = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        choices.getChildAt(1).performClick();
        idle();
        ShadowActivity shadow = shadowOf(chat);
        // Robolectric records the picker request rather than running it; the test answers it with
        // receiveResult on the same intent.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 by 6 PNG; the width assert on the image attachment below expects this 8.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        // Three messages now: greeting, "hello" and the picture.
        assertEquals(3, history().size());
        IMMessage picture = history().get(2);
        assertEquals(MsgTypeEnum.image, picture.getMsgType());
        assertEquals(8, ((ImageAttachment) picture.getAttachment()).getWidth());
        // row scrolls to the position first, so the picture row has a bound view to look in.
        assertTrue(row(2).findViewById(R.id.message_item_thumb_thumbnail).isShown());

        // the friend's reply comes through the IM cloud into the open chat
        receive(friend, MessagesTestSupport.text(me, "nice picture"));
        // Read from the open chat's list rather than history: position 3 comes after greeting,
        // text and picture, so this shows the reply reached the screen.
        assertEquals("nice picture", text(3, R.id.nim_message_item_text_body));
    }

    @Test
    public void showsTheAppsCustomMessages() {
        openChat(0);
        IGiftCore gifts = CoreManager.getCore(IGiftCore.class);
        // Waits until the gift core knows gift 2, the gift the attachment below refers to, before
        // the gift message arrives.
        await(() -> gifts.findGiftInfoById(2) != null);
        GiftReceiveInfo info = new GiftReceiveInfo();
        info.setGiftId(2);
        info.setGiftNum(3);
        GiftAttachment gift = new GiftAttachment(3, 31);
        gift.setGiftRecieveInfo(info);
        receive(friend, custom(gift, null));
        // The share attachments take their details from the JSON content; the vote's data "Yes#No"
        // gives the two items the row at position 2 is checked for.
        receive(friend, custom(new ShareDynamicAttachment(33, 33), "{\"type\":2,\"dynamicId\":5,\"dynamicContent\":\"Vote now\",\"data\":\"Yes#No\"}"));
        receive(friend, custom(new ShareFamilyInfoAttachment(32, 32), "{\"familyName\":\"Night owls\",\"familyPeople\":3,\"familyMaxPeople\":50,\"familyGradle\":2,\"familyId\":9,\"familyInviteId\":4}"));
        receive(friend, custom(new ShareFansAttachment(18, 18), "{\"title\":\"Friend's room\",\"uid\":" + friend.uid + "}"));
        receive(friend, custom(new MatchingAttachment(25, 2), null));
        DeviceCheckAttachment device = new DeviceCheckAttachment(100093, 100093);
        device.setId(77);
        device.setModel("Pixel 8");
        receive(friend, custom(device, null));
        receive(friend, custom(new LotteryAttachment(13, 131), null));

        // Rows follow arrival order: the greeting at 0, then the seven custom messages at 1 to 7.
        assertEquals("hi there", text(0, R.id.nim_message_item_text_body));
        // The gift row shows the count of 3 set on the receive info, after an "X".
        assertEquals("X3", text(1, com.pelridor.erban.R.id.gift_number));
        assertEquals(chat.getString(R.string.msg_vote) + "Vote now", text(2, R.id.tv_dynamic_content));
        assertEquals(2, ((RecyclerView) row(2).findViewById(R.id.rv_content)).getAdapter().getItemCount());
        assertEquals("Night owls", text(3, R.id.tv_family_name));
        assertEquals("Friend's room", text(4, R.id.tv_share_title));
        // The matching and device rows are only checked for containing the friend's nick and the
        // device model, not for exact wording.
        assertTrue(text(5, R.id.tv_msg).contains("Friend"));
        assertTrue(text(6, R.id.tv_msg).contains("Pixel 8"));
        assertEquals(chat.getString(com.pelridor.erban.R.string.msg_lottery_tip), text(7, com.pelridor.erban.R.id.content));

        // Answering yes on the device row; the state text becomes visible only after that answer
        // is handled, so the test waits for it.
        row(6).findViewById(R.id.tv_yes).performClick();
        await(() -> row(6).findViewById(R.id.tv_state).getVisibility() == View.VISIBLE);
        assertEquals(chat.getString(R.string.agree_with), text(6, R.id.tv_state));
    }

    /** A gift that costs more gold than the user has brings the recharge prompt; made anew with the chat (as when
     *  the phone is turned), it still says why, and its buttons close it. */
    @Test
    public void theRechargePromptMadeAnewStillSaysWhyAndCloses() {
        me = MessagesTestSupport.signIn("5551001", 0);
        friend = StubServer.addUser("5551002", "pw", 0);
        receive(friend, MessagesTestSupport.text(me, "hi there"));
        MainActivity main = MessagesTestSupport.messagesTab();
        MessagesTestSupport.conversation(main, "hi there").performClick();
        // Built directly instead of through open, so the test holds the controller that recreate
        // needs; the finally block destroys it because signOut only closes activities opened
        // through open.
        ActivityController<P2PMessageActivity> screen = Robolectric.buildActivity(P2PMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
        try {
            IGiftCore gifts = CoreManager.getCore(IGiftCore.class);
            await(() -> gifts.findGiftInfoById(2) != null);
            ((ViewGroup) screen.get().findViewById(R.id.actionsLayout)).getChildAt(1).performClick();
            me.gold = 0; // what the main screen's daily sign-in gave is spent
            ShadowDialog.getLatestDialog().findViewById(com.pelridor.erban.R.id.btn_send).performClick();
            // The prompt is a platform fragment tagged "charge"; it appears only after the send is
            // answered, hence the wait.
            await(() -> screen.get().getFragmentManager().findFragmentByTag("charge") != null);

            // recreate destroys the activity and builds a new one. The prompt must be looked up
            // again through screen.get(), because the old activity's fragment manager is gone.
            screen.recreate();
            ChargeDialogFragment prompt = (ChargeDialogFragment) screen.get().getFragmentManager().findFragmentByTag("charge");
            // After recreation, the prompt's message must still be the no-money tip.
            assertEquals(app.getString(com.pelridor.erban.R.string.no_money_tip), ((TextView) prompt.getView().findViewById(com.pelridor.erban.R.id.message)).getText().toString());
            prompt.getView().findViewById(com.pelridor.erban.R.id.btn_cancel).performClick();
            idle();
            // Cancel removes the tagged fragment, so the lookup returns null.
            assertNull(screen.get().getFragmentManager().findFragmentByTag("charge"));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void belowLevelTwoThePictureButtonOnlyTellsWhy() {
        openChat(1);
        // Counting shown dialogs first lets the last assert prove the click opened none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        ((ViewGroup) chat.findViewById(R.id.actionsLayout)).getChildAt(0).performClick();
        assertEquals(chat.getString(R.string.image_send_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aChatOpenedFromTheMessagesNotificationIsTitledWithTheSendersNick() {
        // Signed in without openChat, because this chat must come from the notification path, not
        // the conversation list.
        me = MessagesTestSupport.signIn("5551001", 0);
        friend = StubServer.addUser("5551002", "pw", 0);
        friend.nick = "Friend";
        IMMessage hi = MessagesTestSupport.text(me, "hi there");
        // receive sets the sender's account and nick on this same object before it is put in the
        // intent below.
        receive(friend, hi);
        // the notification opens the main screen with the message, which opens its chat before the app knows the sender
        MainActivity main = MessagesTestSupport.open(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", hi));
        // The main screen started the chat from the notification extra; the chat is built from
        // that recorded intent.
        chat = MessagesTestSupport.open(P2PMessageActivity.class, shadowOf(main).getNextStartedActivity());
        // The title is waited for, since it becomes the nick only after the sender's details
        // arrive.
        await(() -> "Friend".contentEquals(((TextView) chat.findViewById(R.id.message_title)).getText()));
    }

    /** A sticker either side sends shows as its picture; the panel has all stickers and the animated ones. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void stickersShowAsTheirPicturesAndThePanelOffersBothLists() {
        // The method's native graphics mode makes the decor view draw real pixels for the pictures
        // saved below.
        openChat(0);
        receive(friend, MessagesTestSupport.text(me, "[Wave]"));
        await(() -> row(1).findViewById(R.id.nim_message_item_sticker).isShown());
        // The sticker view's tag records the asset it loaded, so the picture is checked without
        // comparing pixels.
        assertEquals("sticker/1.png", row(1).findViewById(R.id.nim_message_item_sticker).getTag());

        chat.findViewById(R.id.buttonSticker).performClick();
        GridView grid = chat.findViewById(R.id.stickerGridView);
        // The full sticker tab shows four cells; the animated tab below shows two.
        await(() -> grid.getChildCount() == 4);
        HomeTestSupport.picture(chat.getWindow().getDecorView(), new File("target/pictures/chat-stickers-all.png"));
        chat.findViewById(R.id.stickerTabAnimated).performClick();
        await(() -> grid.getChildCount() == 2);
        HomeTestSupport.picture(chat.getWindow().getDecorView(), new File("target/pictures/chat-stickers-animated.png"));
        grid.getChildAt(0).performClick();
        // The server's count of stickers sent from me to the friend reaching 1 shows the send went
        // through before the store is read.
        await(() -> AppCallsArea.sentStickers(me.uid, friend.uid) == 1);
        // Position 2 follows the greeting and the received "[Wave]".
        assertEquals("[Hug]", history().get(2).getContent());
        ImageView sent = (ImageView) row(2).findViewById(R.id.nim_message_item_sticker);
        // A sent sticker shows as a visible picture with a drawable, while the text body of that
        // row stays hidden.
        assertTrue(sent.isShown() && sent.getDrawable() != null && !row(2).findViewById(R.id.nim_message_item_text_body).isShown());
        assertEquals("sticker/2.gif", sent.getTag());
        HomeTestSupport.picture(chat.getWindow().getDecorView(), new File("target/pictures/chat-stickers-sent.png"));
    }

    /** The chat's "Online" opens the friend's room once, though the main screen, the friends list and the profile all listen. */
    @Test
    public void theChatsOnlineOpensOneRoomScreenInTheFriendsRoom() {
        me = MessagesTestSupport.signIn("5551001", 0);
        friend = StubServer.addUser("5551002", "pw", 0);
        friend.nick = "Friend";
        // Following puts the friend in the friends list that profileFromFriendsList opens.
        FeedArea.follow(me.uid, friend.uid);
        RoomsArea.openRoom(friend, "Friend's room");
        // The friend enters his own room, which is what makes the chat's online state appear.
        HomeTestSupport.actAs(friend, "/userroom/in", "roomUid", friend.uid);
        NewUserInfoActivity profile = profileFromFriendsList();
        profile.findViewById(R.id.iv_chat).performClick();
        await(() -> shadowOf(profile).peekNextStartedActivity() != null);
        chat = MessagesTestSupport.open(P2PMessageActivity.class, shadowOf(profile).getNextStartedActivity());
        View online = chat.findViewById(R.id.message_online_state);
        await(online::isShown);

        online.performClick();
        // The application's shadow is read rather than one activity's, so a room screen started by
        // any listener is counted.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        int rooms = 0;
        // Drains every started intent, counting only AVRoomActivity ones, each of which must point
        // at the friend's room.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (AVRoomActivity.class.getName().equals(next.getComponent().getClassName())) {
                rooms++;
                assertEquals(friend.uid, next.getLongExtra("ROOM_UID", 0));
            }
        }
        // Exactly one room screen, though several screens listen for the same click.
        assertEquals(1, rooms);
    }

    /** A user blocked from his profile stays on the black list across sign-ins, and his texts come again once unblocked. */
    @Test
    public void aBlockedUsersTextsStayAwayUntilHeIsUnblocked() {
        me = MessagesTestSupport.signIn("5551001", 0);
        friend = StubServer.addUser("5551002", "pw", 0);
        friend.nick = "Friend";
        FeedArea.follow(me.uid, friend.uid);
        NewUserInfoActivity profile = profileFromFriendsList();
        // The profile's more menu, its blacklist entry by text, then the confirm button of the
        // dialog that follows.
        profile.findViewById(R.id.iv_more).performClick();
        HomeScreens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(com.pelridor.erban.R.string.black_people));
        ShadowDialog.getLatestDialog().findViewById(com.pelridor.erban.R.id.btn_dialog_ok).performClick();
        assertEquals(profile.getString(com.pelridor.erban.R.string.has_black), ShadowToast.getTextOfLatestToast());
        receive(friend, MessagesTestSupport.text(me, "are you there?"));
        // No greeting was received in this test, so an empty history means the blocked friend's
        // text was not stored.
        assertTrue(history().isEmpty());

        // Signing out and in again checks that the block is kept on the server, not only on the
        // open screens.
        CoreManager.getCore(IAccountCore.class).logout();
        CoreManager.getCore(IAccountCore.class).login("5551001", "pw");
        // Waits for both the user info and the IM account, so the black list screen opens with a
        // full sign-in.
        await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null && ImCloud.account() != null);
        FriendBlackListActivity blackList = MessagesTestSupport.open(FriendBlackListActivity.class, null);
        RecyclerView list = blackList.findViewById(com.pelridor.erban.R.id.recycler_view);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(HomeScreens.texts(row).contains("Friend"));
        // A long press on the row, then the dialog's confirm, removes him from the black list.
        row.findViewById(com.pelridor.erban.R.id.container).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.pelridor.erban.R.id.btn_dialog_ok).performClick();

        receive(friend, MessagesTestSupport.text(me, "hello again"));
        // Index 0, since the earlier text was never stored.
        assertEquals("hello again", history().get(0).getContent());
        // The black list screen updates itself after the removal.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The main screen's messages tab, its friends list, the first friend's profile once it shows him. */
    private NewUserInfoActivity profileFromFriendsList() {
        // Clicks the friends tab by its text, then waits until a FriendListAdapter list exists and
        // has a holder at position 0.
        MainActivity main = MessagesTestSupport.messagesTab();
        HomeScreens.clickText(main.getWindow().getDecorView(), main.getString(R.string.friend));
        await(() -> HomeScreens.list(main.getWindow().getDecorView(), FriendListAdapter.class) != null
                && HomeScreens.list(main.getWindow().getDecorView(), FriendListAdapter.class).findViewHolderForAdapterPosition(0) != null);
        HomeScreens.list(main.getWindow().getDecorView(), FriendListAdapter.class).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The profile is built from the intent the row click recorded; the wait below ensures it
        // has loaded the friend's details.
        NewUserInfoActivity profile = MessagesTestSupport.open(NewUserInfoActivity.class, shadowOf(main).getNextStartedActivity());
        await(() -> profile.findViewById(R.id.iv_chat).isShown() && "Friend".contentEquals(((TextView) profile.findViewById(R.id.tv_title)).getText()));
        return profile;
    }

    /**
     * Types the text and clicks send; idle runs what the click posted to the main looper before
     * the caller checks the store.
     */
    private void send(String text) {
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText(text);
        chat.findViewById(R.id.buttonSendMessage).performClick();
        idle();
    }

    /**
     * Addressed to my uid as a P2P custom message; content carries the JSON some attachments read,
     * or null when the attachment alone is enough.
     */
    private IMMessage custom(CustomAttachment attachment, String content) {
        IMMessage message = MessageBuilder.createCustomMessage(String.valueOf(me.uid), SessionTypeEnum.P2P, attachment);
        message.setContent(content);
        return message;
    }

    /**
     * A synchronous SDK query from an empty anchor in the friend's session, in ascending order as
     * the tests' indexes expect; at most 50 messages are returned.
     */
    private List<IMMessage> history() {
        IMMessage anchor = MessageBuilder.createEmptyMessage(String.valueOf(friend.uid), SessionTypeEnum.P2P, 0);
        return NIMClient.syncRequest(NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 50, true)).data;
    }

    /**
     * Scrolling then idling makes the list bind a holder at the position; without it, an
     * off-screen position gives null and itemView throws.
     */
    private View row(int position) {
        RecyclerView list = chat.findViewById(R.id.messageListView);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Scrolls the row into view through row, then reads the text of the given view in it.
     */
    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }
}
