package com.pelridor.erban.ui.setting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.pref.CommonPref;
import com.polar.mobile.XChatApplication;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.StubServer;
import server.User;

/** The stand-in server, the app pointed at it by its environment setting (the lab screen's), a signed-in user. */
public final class SettingsTestSupport {

    private SettingsTestSupport() {
    }

    public static String startServer() {
        StubServer.stop();
        String url = StubServer.start();
        ApiUrls.setCustomHost(url);
        CommonPref.instance(RuntimeEnvironment.getApplication()).putInt("enviroment", 1);
        ApiUrls.switchEnvironment(true);
        XChatApplication.initNetwork(RuntimeEnvironment.getApplication(), ApiUrls.chatHost);
        CoreManager.getCore(IAccountCore.class).logout();
        return url;
    }

    /** Signs out and stops the server, so the next test starts clean (the cores outlive a test). */
    public static void stopServer() {
        CoreManager.getCore(IAccountCore.class).logout();
        StubServer.stop();
    }

    public static User signIn(String phone) {
        User user = StubServer.addUser(phone, "pw-" + phone, 0);
        user.nick = "nick" + phone;
        CoreManager.getCore(IAccountCore.class).login(phone, "pw-" + phone);
        await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        return user;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void await(BooleanSupplier condition) {
        com.pelridor.erban.HomeTestSupport.await(condition);
    }
}
