package com.pelridor.erban.avroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.ImCloud;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.RoomSettingActivity;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.pref.CommonPref;
import com.polar.mobile.XChatApplication;

import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.pelridor.erban.MainActivity;
import com.pelridor.erban.home.HomeScreens;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import java.util.function.BooleanSupplier;

import server.HomeArea;
import server.RoomsArea;
import server.StubServer;
import server.User;

/**
 * The stand-in server with the app pointed at it, a signed-in user, and that user in a room; the room features'
 * tests extend it.
 */
abstract class RoomFeaturesSupport {

    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    @Before
    public void startServer() {
        start();
    }

    @After
    public void stopServer() {
        stop();
    }

    /** Holds a request's answer; made as {@code new Answer<Type>() {}} so that the answer is read as that type. */
    abstract static class Answer<T> extends RxNetClient.ResponseCallback<T> {
        private final List<T> answers = new ArrayList<>();

        @Override
        public void onResponse(T response) {
            answers.add(response);
        }

        @Override
        public void onError(Exception e) {
        }
    }

    /** What the server answers the request made with the given callback. */
    static <T> T ask(Answer<T> answer, Consumer<RxNetClient.ResponseCallback<T>> request) {
        request.accept(answer);
        await(() -> !answer.answers.isEmpty());
        return answer.answers.get(0);
    }

    static void start() {
        ImCloud.reset();
        ApiUrls.setCustomHost(StubServer.start());
        CommonPref.instance(RuntimeEnvironment.getApplication()).putInt("enviroment", 1);
        ApiUrls.switchEnvironment(true);
        XChatApplication.initNetwork(RuntimeEnvironment.getApplication(), ApiUrls.chatHost);
        CoreManager.getCore(IAccountCore.class).logout();
    }

    static void stop() {
        // a screen left open (the room screen, those it opened) would go on answering the events of later tests
        for (ActivityController<?> screen : SCREENS) {
            screen.pause().stop().destroy();
        }
        SCREENS.clear();
        RtcEngineManager.get().leaveChannel(); // the voice engine is the app's own, kept from test to test
        AvRoomDataManager.get().release();
        StubServer.stop();
    }

    static User signIn(String phone, long gold) {
        User user = StubServer.addUser(phone, "pw-" + phone, gold);
        user.nick = "nick" + phone;
        CoreManager.getCore(IAccountCore.class).login(phone, "pw-" + phone);
        await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUid() == user.uid);
        return user;
    }

    /** Signs a user of the server in again (after another has used the app). */
    static void signInAgain(User user) {
        AvRoomDataManager.get().release();
        CoreManager.getCore(IAccountCore.class).login(user.phone, "pw-" + user.phone);
        await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null
                && CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUid() == user.uid);
    }

    /** Opens the owner's room and goes in, the way the room screen does (server, chat room, voice channel). */
    static RoomInfo openAndEnter(User owner) {
        CoreManager.getCore(IRoomCore.class).openRoom(owner.uid, 3, "Room of " + owner.nick, "", "", "");
        return enter(owner.uid);
    }

    static RoomInfo enter(long roomUid) {
        RoomInfo[] entered = new RoomInfo[1];
        String[] failed = new String[1];
        long end = System.currentTimeMillis() + 10_000;
        while (entered[0] == null) {
            failed[0] = null;
            new AvRoomModel().enterRoom(roomUid, new DataCallback<RoomInfo>() {
                @Override
                public void onSuccess(RoomInfo data) {
                    entered[0] = data;
                }

                @Override
                public void onFail(int code, String error) {
                    failed[0] = error;
                }
            });
            await(() -> entered[0] != null || failed[0] != null);
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("could not enter the room: " + failed[0]);
            }
        }
        return entered[0];
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    static void await(BooleanSupplier condition) {
        com.pelridor.erban.HomeTestSupport.await(condition);
    }

    /** Opens the room's screen, as the home lists do, and waits until the user is in the room. */
    static AVRoomActivity roomScreen(long roomUid) {
        return roomScreen(new Intent(RuntimeEnvironment.getApplication(), AVRoomActivity.class).putExtra("ROOM_UID", roomUid));
    }

    private static AVRoomActivity roomScreen(Intent intent) {
        long roomUid = intent.getLongExtra("ROOM_UID", 0);
        ActivityController<AVRoomActivity> screen = Robolectric.buildActivity(AVRoomActivity.class, intent);
        SCREENS.add(screen);
        AVRoomActivity room = screen.setup().visible().get();
        await(() -> AvRoomDataManager.get().mCurrentRoomInfo != null
                && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == roomUid);
        return room;
    }

    /** The owner's room is open, and the owner goes into it from the main screen: the home tab's "Mine" page, its row. */
    static AVRoomActivity ownRoomFromMain(User owner) {
        return roomFromMain(owner, owner);
    }

    /** The same for the signed-in user going into the owner's room (they were in it lately: "Mine" lists it). */
    static AVRoomActivity roomFromMain(User user, User owner) {
        RoomsArea.openRoom(owner, "Room of " + owner.nick);
        HomeArea.visit(user.uid, owner.uid);
        // signed in today already, so that the main screen's daily sign-in moves no gold
        StubServer.signedIn(user.uid, 0, 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        SCREENS.add(main);
        View home = main.get().getWindow().getDecorView();
        await(() -> HomeScreens.texts(home).contains("Room of " + owner.nick));
        HomeScreens.clickText(home, "Room of " + owner.nick);
        Intent room = HomeScreens.started(main.get(), AVRoomActivity.class);
        // the main screen goes (its room float's endless turning would run the test's clock on)
        main.pause().stop().destroy();
        SCREENS.remove(main);
        return roomScreen(room);
    }

    /** Opens the room's settings as its owner does: the room's icon, then the settings button of the room's card. */
    static RoomSettingActivity settings(AVRoomActivity room) {
        click(room.getWindow().getDecorView(), R.id.room_icon);
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_room_setting) != null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.iv_room_setting);
        return RoomFeaturesSupport.<RoomSettingActivity>started(room).get();
    }

    /** Opens the room's games from the bottom bar and taps the one with this title. */
    static void game(AVRoomActivity room, int title) {
        click(room.getWindow().getDecorView(), R.id.icon_game_face);
        GridView games = ShadowDialog.getLatestDialog().findViewById(R.id.room_game_g);
        for (int i = 0; i < games.getAdapter().getCount(); i++) {
            View item = games.getAdapter().getView(i, null, games);
            if (shows(item, room.getString(title))) {
                games.performItemClick(item, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no game " + room.getString(title));
    }

    /** Waits until a dialog of this class shows (other dialogs may show over it) and answers it. */
    static <T extends Dialog> T shown(Class<T> type) {
        await(() -> showing(type) != null);
        return showing(type);
    }

    private static <T extends Dialog> T showing(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** Whether the view or one inside it shows this text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the screen that this one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> started(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            ActivityController<T> screen = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next);
            SCREENS.add(screen);
            return screen.setup().visible();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the list out and waits until it shows this many rows. */
    static RecyclerView rows(RecyclerView list, int count) {
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() == count;
        });
        return list;
    }

    /** Taps the save button that a settings screen puts into its title bar. */
    static void clickTitleAction(Activity activity) {
        TitleBar titleBar = activity.findViewById(com.lions.mobile.R.id.title_bar);
        ViewGroup actions = titleBar.actionLayout;
        actions.getChildAt(actions.getChildCount() - 1).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the whole window out afresh (lists the tests laid out by hand go back to their places), for its picture. */
    static View laidOut(View root) {
        forceLayout(root);
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            forceLayout(((ViewGroup) view).getChildAt(i));
        }
    }
}
