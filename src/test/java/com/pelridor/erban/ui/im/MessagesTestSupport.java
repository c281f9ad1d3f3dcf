package com.pelridor.erban.ui.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.pref.CommonPref;
import com.polar.mobile.XChatApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.User;

/** The stand-in server and IM cloud, the app pointed at them, a signed-in user, and the main screen's messages tab. */
final class MessagesTestSupport {

    /** The activities a test brought up; signOut closes them, so none of them hears the next tests' events. */
    private static final Deque<ActivityController<?>> opened = new ArrayDeque<>();

    private MessagesTestSupport() {
    }

    static User signIn(String phone, int experLevel) {
        Application app = RuntimeEnvironment.getApplication();
        ImCloud.reset();
        ApiUrls.setCustomHost(StubServer.start());
        CommonPref.instance(app).putInt("enviroment", 1);
        ApiUrls.switchEnvironment(true);
        XChatApplication.initNetwork(app, ApiUrls.chatHost);
        CoreManager.getCore(IAccountCore.class).logout();
        User user = StubServer.addUser(phone, "pw", 0);
        user.nick = "nick" + phone;
        user.extra.put("experLevel", experLevel);
        CoreManager.getCore(IAccountCore.class).login(phone, "pw");
        await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        return user;
    }

    /** The main screen with its messages tab chosen (the main screen also sets up the chat kit). */
    static MainActivity messagesTab() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_msg_tab).performClick();
        idle();
        return main;
    }

    /** The conversation list's row whose last message reads the text, once the list shows it. */
    static View conversation(MainActivity main, String lastMessage) {
        RecyclerView list = main.findViewById(R.id.recent_contact_list);
        await(() -> rowShowing(list, lastMessage) != null);
        return rowShowing(list, lastMessage);
    }

    private static View rowShowing(RecyclerView list, String lastMessage) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (lastMessage.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_message)).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Brings up the activity of an intent as the system would. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        opened.push(controller);
        return controller.get();
    }

    static void signOut() {
        while (!opened.isEmpty()) {
            opened.pop().pause().stop().destroy();
        }
        CoreManager.getCore(IAccountCore.class).logout();
        StubServer.stop();
    }

    /** A message from another account to this one, through the IM cloud. */
    static void receive(User from, IMMessage message) {
        message.setFromAccount(String.valueOf(from.uid));
        message.setFromNick(from.nick);
        ImCloud.receive(message);
        idle();
    }

    static IMMessage text(User to, String text) {
        IMMessage message = new IMMessage(String.valueOf(to.uid), SessionTypeEnum.P2P, MsgTypeEnum.text, System.currentTimeMillis());
        message.setContent(text);
        return message;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers and IM events arrive on it). */
    static void await(BooleanSupplier condition) {
        com.pelridor.erban.HomeTestSupport.await(condition);
    }
}
