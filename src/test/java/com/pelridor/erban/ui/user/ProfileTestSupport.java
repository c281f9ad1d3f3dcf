package com.pelridor.erban.ui.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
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

/** The stand-in server, the app pointed at it by its environment setting, a signed-in user, a screen for a fragment. */
final class ProfileTestSupport {

    /** Holds one fragment, as the profile screens hold theirs. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(android.R.id.custom);
            setContentView(frame);
        }
    }

    private ProfileTestSupport() {
    }

    static User signIn(String phone, long gold) {
        ApiUrls.setCustomHost(StubServer.start());
        CommonPref.instance(RuntimeEnvironment.getApplication()).putInt("enviroment", 1);
        ApiUrls.switchEnvironment(true);
        XChatApplication.initNetwork(RuntimeEnvironment.getApplication(), ApiUrls.chatHost);
        User user = StubServer.addUser(phone, "pw", gold);
        user.nick = "nick" + phone;
        StubServer.signedIn(user.uid, 0, 1); // signed in today: the main screen adds no sign-in gold
        CoreManager.getCore(IAccountCore.class).login(phone, "pw");
        await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        return user;
    }

    static void signOut() {
        CoreManager.getCore(IAccountCore.class).logout();
        StubServer.stop();
    }

    /** The main screen with its "me" tab shown, as a signed-in user reaches it. */
    static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.main_me_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the "me" tab's menu entry at the given place (4 the shop, 6 my goods). */
    static void menu(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.rv_icon);
        await(() -> menu.getChildCount() > position);
        menu.getChildAt(position).performClick();
    }

    /** Me tab → one's profile → its CP card, once it shows the CP on top → the CP page. */
    static CpHomePageActivity cpPage(String topCp) {
        MainActivity main = meTab();
        main.findViewById(R.id.rl_user_info).performClick();
        NewUserInfoActivity profile = Robolectric.buildActivity(NewUserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        await(() -> profile.findViewById(R.id.user_cp_view) != null
                && topCp.contentEquals(((TextView) profile.findViewById(R.id.user_cp_view).findViewById(R.id.tv_right_cp_nick)).getText()));
        profile.findViewById(R.id.user_cp_view).findViewById(R.id.cp_user_root_bg).performClick();
        return Robolectric.buildActivity(CpHomePageActivity.class, shadowOf(profile).getNextStartedActivity()).setup().visible().get();
    }

    /** A screen started with one extra, as the screen before it starts it. */
    static <A extends android.app.Activity> A launch(Class<A> type, String key, long value) {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    static <F extends Fragment> F show(F fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    static void await(BooleanSupplier condition) {
        com.pelridor.erban.HomeTestSupport.await(condition);
    }
}
