/*
 * Drives MainActivity and the screens it opens under Robolectric against a StubServer, and checks
 * the requests the app makes on its own: the me tab, the first-start country and newcomer dialogs,
 * push tokens and push taps, heartbeat invitations, and stickers in a chat. Before each test the
 * IM stub is reset and the server is started. After each test every screen kept in screens is torn
 * down, the user is logged out and the server is stopped. user creates a server user, and main
 * logs that user in, waits until the cached login user has the same uid, and then builds the main
 * screen. The remaining helpers read Robolectric shadows to find shown dialogs and started
 * intents, and pictures are written under target/pictures.
 */
package com.pelridor.erban.ui.home;

import static com.pelridor.erban.HomeTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.RemoteMessage;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.other.activity.SplashActivity;
import com.pelridor.erban.service.MyFirebaseMessagingService;
import com.pelridor.erban.ui.login.LoginActivity;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.GetMusterDialog;
import com.pelridor.xchat_core.utils.UserHttpHeartbeat;
import com.pelridor.erban.ui.login.SelectCountry;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import org.junit.After;
import org.junit.Before;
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
import java.util.Collections;
import java.util.List;

import server.AppCallsArea;
import server.FeedArea;
import server.RoomsArea;
import server.StubServer;
import server.User;

/** What the main screen and the me tab ask the server by themselves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppCallsTest {

    /**
     * Controllers in the order they were built; a test that destroys a screen early removes it
     * from this list so that stop does not destroy it a second time.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void start() {
        ImCloud.reset();
        HomeTestSupport.startServer();
    }

    @After
    public void stop() {
        for (ActivityController<?> screen : screens) {
            // Follows the lifecycle order, since destroy on a screen that is still resumed would
            // skip the pause and stop callbacks.
            screen.pause().stop().destroy();
        }
        // Runs after the screens are gone, so no screen reacts to the logout.
        CoreManager.getCore(IAccountCore.class).logout();
        StubServer.stop();
    }

    /** A user of the server, signed in today already (the daily sign-in moves no gold). */
    private static User user(String phone) {
        User user = StubServer.addUser(phone, "pw-" + phone, 0);
        user.nick = "nick" + phone;
        StubServer.signedIn(user.uid, 0, 1);
        return user;
    }

    /** The user signs in and the main screen opens (with the intent given, if any). */
    private MainActivity main(User user, Intent intent) {
        CoreManager.getCore(IAccountCore.class).login(user.phone, user.password);
        // Checking the uid, and not just a non-null user, keeps a cached user from an earlier
        // login from passing the wait.
        await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUid() == user.uid);
        // setup runs create, start and resume, and visible attaches the window so views have a
        // size for clicks and pictures.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
        screens.add(main);
        return main.get();
    }

    private static Dialog dialogWith(int id) {
        // Only the latest dialog is checked, so a dialog that was shown earlier and is still open
        // does not count.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void picture(Dialog dialog, String name) {
        HomeTestSupport.picture(dialog.getWindow().getDecorView(), new File("target/pictures/" + name + ".png"));
    }

    @Test
    public void theMeTabShowsTheEntriesOfTheUsersPlaceInAnAgency() {
        User head = user("5570601");
        User me = user("5570602");
        MainActivity main = main(me, null);
        // Idling after the click lets the tab switch and the tab's first layout run before its
        // views are read.
        main.findViewById(R.id.main_me_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View becomeAnchor = main.findViewById(R.id.join_anchor);
        // Waits for the server's answer, which hides the anchor entry for a user outside any
        // agency.
        await(() -> main.findViewById(R.id.me_anchor).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, becomeAnchor.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.me_guild).getVisibility());

        // an agency takes the user in as its anchor, and the user heads an agency of their own (the agency web pages)
        AppCallsArea.agency(head.uid, me.uid);
        // With one argument the user heads an agency; with two, the first user's agency takes in
        // the second as its anchor.
        AppCallsArea.agency(me.uid);
        // Pausing and resuming makes the tab ask the server again; becomeAnchor is the same view,
        // so the wait sees the refresh.
        screens.get(0).pause().resume();
        await(() -> becomeAnchor.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_anchor).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_guild).getVisibility());
        HomeTestSupport.picture(main.getWindow().getDecorView(), new File("target/pictures/me-tab-anchor-agency.png"));
    }

    @Test
    public void aNewUserSetsTheCountryThenTakesTheNewcomerReward() {
        User me = user("5570901");
        AppCallsArea.newcomer(me.uid);
        MainActivity main = main(me, null);
        // For a user whose country is not set, the first dialog after the main screen opens is the
        // country dialog.
        Dialog country = dialogWith(R.id.btn_ok);
        picture(country, "first-start-country");
        country.findViewById(R.id.ll_country).performClick();
        // The started intent is kept so that receiveResult can match the result to the same
        // request.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Robolectric does not start the picked screen itself, so the country list is built from
        // the intent by hand.
        SelectCountry countries = Robolectric.buildActivity(SelectCountry.class, pick).setup().get();
        RecyclerView list = countries.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Hands the country screen's result back to the main screen as if the user had returned
        // from it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        country.findViewById(R.id.btn_ok).performClick();
        await(() -> main.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        // The server's own record of the user, which the save request changed.
        assertEquals("SA", me.country);

        // the next start: the newcomer round's first day
        screens.remove(0).pause().stop().destroy();
        main(me, null);
        Dialog newcomer = dialogWith(R.id.newcomer_sign_get);
        // The first day of the newcomer round as the dialog shows it.
        assertEquals("50 gold", ((TextView) newcomer.findViewById(R.id.tv_one_day_gift)).getText().toString());
        picture(newcomer, "first-start-newcomer");
        newcomer.findViewById(R.id.newcomer_sign_get).performClick();
        Dialog reward = dialogWith(R.id.newcomer_sign_confirm);
        assertEquals("*50", ((TextView) reward.findViewById(R.id.tv_gift_num)).getText().toString());
        // The reward reached the server's record of the user, which started with no gold.
        assertEquals(50, me.gold);
        picture(reward, "first-start-newcomer-taken");
    }

    /** A new user takes the newcomer reward and leaves the main screen before the server answers: the reward
     *  is taken, and its answer, come to a screen that is gone, ends nothing. */
    @Test
    public void theNewcomerRewardTakenAsTheMainScreenClosesEndsNothing() {
        User me = user("5571001");
        // With the country already set, the country dialog is skipped and the newcomer dialog
        // comes first.
        me.country = "SA";
        AppCallsArea.newcomer(me.uid);
        main(me, null);
        Dialog newcomer = dialogWith(R.id.newcomer_sign_get);
        picture(newcomer, "newcomer-before-leaving");
        // what the app's crash handler would get (it ends the app)
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler gets uncaught exceptions from any thread, so a crash caused by the
        // late answer lands in the list instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            newcomer.findViewById(R.id.newcomer_sign_get).performClick();
            // Destroyed right after the click, before the server's answer can arrive.
            screens.remove(0).pause().stop().destroy();
            // Proves the request was handled, so the answer is on its way to a screen that is
            // gone.
            await(() -> me.gold == 50);
            // Gives the answer another 500 ms to reach the destroyed screen before crashes is
            // checked.
            long end = System.currentTimeMillis() + 500;
            await(() -> System.currentTimeMillis() > end);
        } finally {
            // Restored in finally so later tests keep the original handler even when an await
            // fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void theAppKeepsItsPushTokenAndCountsAPushOpened() {
        User me = user("5571201");
        // A push payload as the main screen receives it in "MessageExtra", carrying the id whose
        // opening should be counted.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("MessageExtra", "{\"pushId\":\"push-7\",\"start_page\":1}");
        main(me, push);
        String token = FirebaseInstallations.getInstance().getId().getResult();
        // Waits until the server stores the token the installation reports for this user.
        await(() -> token.equals(AppCallsArea.fireToken(me.uid)));
        // Advances the main looper's clock by two seconds so work posted with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Exactly one counted opening for this push id.
        await(() -> AppCallsArea.pushClicks("push-7") == 1);
    }

    @Test
    public void aRoomsPushTappedWhileTheAppRunsOpensTheRoom() {
        MainActivity main = main(user("5571202"), null);
        Bundle data = new Bundle();
        data.putString("notify_extra", "{\"pushId\":\"push-8\",\"start_page\":2,\"roomUid\":5571203,\"title\":\"Hi\"}");
        // Delivers the push straight to the messaging service, which shows a notification.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // Reads the notification with id 0 from the notification manager's shadow.
        Notification shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(main, MainActivity.class);
        // A running task whose base is MainActivity makes the app look already running when the
        // notification is tapped.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        ActivityController<SplashActivity> tapped = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent());
        // Not the task root, which is how a launcher screen looks when opened over a running app.
        shadowOf(tapped.get()).setIsTaskRoot(false);
        tapped.setup();
        // Reads the next start from the application, since the room may be started through the
        // application context.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** The app's latest started screen since the previous call. */
    private static Intent lastOpened() {
        // Drains the application's queue of started intents and returns the last one, or null if
        // none was started.
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    /** A push tapped while the app runs in the background: Firebase opens the launcher with its data ("notify_extra"). */
    private static Intent pushTapped(String payload) {
        // Fakes a running app whose task is based on MainActivity before the launcher opens.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // Drains earlier starts, so the returned intent comes only from this tap.
        lastOpened();
        ActivityController<SplashActivity> tapped = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).putExtra("notify_extra", payload));
        shadowOf(tapped.get()).setIsTaskRoot(false);
        // setup runs the launcher's create, start and resume, where it reads "notify_extra".
        tapped.setup();
        return lastOpened();
    }

    @Test
    public void aPushsPageOpensOnlyOnTheAppsHostAndASignedOutUserSignsInFirst() {
        // A page on the app's own API host, which is the only kind that may open in the web view.
        String own = ApiUrls.apiHost + "/front/everyTask/index.html";
        String ownPage = "{\"start_page\":3,\"url\":\"" + own + "\"}";
        String otherPage = "{\"start_page\":3,\"url\":\"https://example.org/page\"}";
        // Nobody is signed in yet, so the tap leads to the login screen first.
        assertEquals(LoginActivity.class.getName(), pushTapped(ownPage).getComponent().getClassName());

        main(user("5571204"), null);
        Intent opened = pushTapped(ownPage);
        assertEquals(CommonWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(own, opened.getStringExtra("url"));
        // A page on another host opens no web view; the tap only brings up the main screen.
        assertEquals(MainActivity.class.getName(), pushTapped(otherPage).getComponent().getClassName());

        // the same pages forwarded to the main screen (a tap on a cold start): named as page 3 or as the web view screen
        String[] payloads = {otherPage, ownPage,
                "{\"start_page\":5,\"activity\":\"ui.webview.CommonWebViewActivity\",\"params\":{\"url\":\"https://example.org/page\"}}"};
        // For each payload the queue is drained, the payload is delivered as a new intent, and
        // delayed work is run; only ownPage may open the web view.
        for (String payload : payloads) {
            lastOpened();
            screens.get(0).newIntent(new Intent().putExtra("MessageExtra", payload));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The payload is the failure message, so a failing case names itself.
            assertEquals(payload, payload.equals(ownPage) ? CommonWebViewActivity.class.getName() : MainActivity.class.getName(),
                    lastOpened().getComponent().getClassName());
        }
    }

    @Test
    public void theHeartbeatInvitesToAFollowedRoomsMusterAndTellsOfNewPosts() {
        User owner = user("5570801");
        User poster = user("5570802");
        User me = user("5570803");
        // The user follows both the room owner and the poster, which the muster invitation and the
        // new-post notice rely on.
        FeedArea.follow(me.uid, owner.uid);
        FeedArea.follow(me.uid, poster.uid);
        // Returns the topic id, sent later as subjectId when the post is released.
        int topic = FeedArea.addTopic("Music", true);
        RoomsArea.openRoom(owner, "Room of nick5570801");
        HomeTestSupport.actAs(owner, "/userroom/in", "roomUid", owner.uid);
        // The owner enters the room and then calls the muster, in that order.
        HomeTestSupport.actAs(owner, "/room/call/together", "roomUid", owner.uid);

        // the app's first beat: the muster in the followed user's room calls this user
        MainActivity main = main(me, null);
        // The invitation comes from the heartbeat's first beat after sign-in, so it is awaited
        // rather than read at once.
        await(() -> showing(GetMusterDialog.class) != null);
        GetMusterDialog invitation = showing(GetMusterDialog.class);
        assertEquals("Room of nick5570801", ((TextView) invitation.findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals("nick5570801", ((TextView) invitation.findViewById(R.id.tv_nick)).getText().toString());
        picture(invitation, "heartbeat-muster-invitation");
        // Accepting the invitation has to open the room screen.
        invitation.findViewById(R.id.tv_ok).performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), room.getComponent().getClassName());

        // a followed user posts; the next beat (the heartbeat's wait cut short, as its loop allows) tells of it
        HomeTestSupport.actAs(poster, "/user/trends/release", "subjectId", topic, "content", "Hello all", "type", 1);
        // Interrupting each UserHttpHeartbeat thread cuts its wait short, so the next beat runs
        // without waiting out its interval.
        Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof UserHttpHeartbeat).forEach(Thread::interrupt);
        View newPosts = main.findViewById(R.id.dynamic_float);
        // The new-post notice appears after that beat.
        await(() -> newPosts.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.renew_dynamic), ((TextView) newPosts.findViewById(R.id.tv_content)).getText().toString());
        HomeTestSupport.picture(main.getWindow().getDecorView(), new File("target/pictures/heartbeat-new-posts.png"));
    }

    @Test
    public void aStickerFromTheServersListIsSentInAPrivateChat() {
        User friend = user("5570702");
        User me = user("5570703");
        MainActivity main = main(me, null);
        // A text message to this user that comes from the friend.
        IMMessage hello = new IMMessage(String.valueOf(me.uid), SessionTypeEnum.P2P, MsgTypeEnum.text, System.currentTimeMillis());
        hello.setContent("hi there");
        hello.setFromAccount(String.valueOf(friend.uid));
        ImCloud.receive(hello);
        main.findViewById(R.id.main_msg_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView conversations = main.findViewById(R.id.recent_contact_list);
        // More than one row, because the first row is the fans entry.
        await(() -> conversations.getChildCount() > 1);
        conversations.getChildAt(1).performClick(); // the friend's chat, after the fans entry
        // Kept in screens, so the chat is torn down after the test.
        ActivityController<P2PMessageActivity> chat = Robolectric.buildActivity(P2PMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible();
        screens.add(chat);

        chat.get().findViewById(R.id.buttonSticker).performClick();
        GridView stickers = chat.get().findViewById(R.id.stickerGridView);
        // The grid shows the four stickers in the server's list once it has loaded.
        await(() -> stickers.getChildCount() == 4);
        HomeTestSupport.picture(chat.get().getWindow().getDecorView(), new File("target/pictures/chat-stickers.png"));
        // The second sticker is sent, and the server counts one sticker from this user to the
        // friend.
        stickers.getChildAt(1).performClick();
        await(() -> AppCallsArea.sentStickers(me.uid, friend.uid) == 1);
        RecyclerView messages = chat.get().findViewById(R.id.messageListView);
        // Two rows: the friend's greeting and the sticker just sent, which shows as the text
        // "[Hug]".
        await(() -> messages.getChildCount() == 2);
        assertEquals("[Hug]", ((TextView) messages.getChildAt(1).findViewById(R.id.nim_message_item_text_body)).getText().toString());
        HomeTestSupport.picture(chat.get().getWindow().getDecorView(), new File("target/pictures/chat-sticker-sent.png"));
    }

    /**
     * Scans every dialog shown so far and not only the latest, and returns the first one of the
     * type that is still showing, or null.
     */
    private static <T extends Dialog> T showing(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }
}
