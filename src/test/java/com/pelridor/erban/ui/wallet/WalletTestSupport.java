package com.pelridor.erban.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.pref.CommonPref;
import com.polar.mobile.XChatApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.StubServer;
import server.User;

/** The stand-in server, the app pointed at it by its environment setting, and a signed-in user. */
final class WalletTestSupport {

    private WalletTestSupport() {
    }

    static void startServer() {
        ApiUrls.setCustomHost(StubServer.start());
        CommonPref.instance(RuntimeEnvironment.getApplication()).putInt("enviroment", 1);
        ApiUrls.switchEnvironment(true);
        XChatApplication.initNetwork(RuntimeEnvironment.getApplication(), ApiUrls.chatHost);
        CoreManager.getCore(IAccountCore.class).logout();
    }

    static User signIn(String phone, long gold) {
        User user = StubServer.addUser(phone, "pw-" + phone, gold);
        user.nick = "nick" + phone;
        StubServer.signedIn(user.uid, 0, 1); // signed in today: the main screen adds no sign-in gold
        CoreManager.getCore(IAccountCore.class).login(phone, "pw-" + phone);
        await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        return user;
    }

    /** The main screen's Me tab, as a signed-in user opens it. */
    static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.main_me_tab).performClick();
        await(() -> {
            View wallet = main.findViewById(R.id.me_item_wallet);
            return wallet != null && wallet.isShown();
        });
        return main;
    }

    /** Taps the view and brings up the activity it starts, as the system would. */
    static <T extends Activity> T open(Activity from, int view, Class<T> to) {
        from.findViewById(view).performClick();
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent).setup().visible().get();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    static void await(BooleanSupplier condition) {
        com.pelridor.erban.HomeTestSupport.await(condition);
    }
}
