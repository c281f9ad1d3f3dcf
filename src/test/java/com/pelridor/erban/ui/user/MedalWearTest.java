package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.Medal;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.pref.CommonPref;
import com.polar.mobile.XChatApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.User;

/** Medals (job 28's rules): wearing goes by pit, owned medals only, pits 5 and 6 need VIP 4 and 5; the server keeps what is worn. */
@RunWith(RobolectricTestRunner.class)
public class MedalWearTest {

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

    private User user;
    private MedalMainFragment fragment;

    @Before
    public void signIn() {
        ApiUrls.setCustomHost(StubServer.start());
        CommonPref.instance(RuntimeEnvironment.getApplication()).putInt("enviroment", 1);
        ApiUrls.switchEnvironment(true);
        XChatApplication.initNetwork(RuntimeEnvironment.getApplication(), ApiUrls.chatHost);
        user = StubServer.addUser("5550100", "pw", 0);
        user.nick = "medals";
        CoreManager.getCore(IAccountCore.class).login("5550100", "pw");
        await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
    }

    @After
    public void stop() {
        CoreManager.getCore(IAccountCore.class).logout();
        StubServer.stop();
    }

    private Medal medal(long id, boolean have) {
        Medal medal = new Medal();
        medal.setId((int) id);
        medal.setType(1);
        medal.setHave(have);
        // As the lists get them from /medal/list.
        medal.setUrl("");
        medal.setUrlMin("");
        return medal;
    }

    private void open() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        fragment = MedalMainFragment.newInstance(user.uid);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getView().findViewById(R.id.tv_up_medal).performClick();
    }

    @Test
    public void fifthMedalNeedsVipAndTheServerKeepsThePits() {
        long[] ids = new long[6];
        for (int i = 0; i < 6; i++) {
            ids[i] = StubServer.addMedal(1, "medal" + i, user.uid);
        }
        long notOwned = StubServer.addMedal(1, "other");
        open();

        fragment.onMedalClick(medal(notOwned, false));
        assertEquals(fragment.getString(R.string.wear_medal_have_error), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 5; i++) {
            fragment.onMedalClick(medal(ids[i], true));
        }
        // VIP grade 0: four pits only.
        assertEquals(fragment.getString(R.string.wear_medal_error_4), ShadowToast.getTextOfLatestToast());
        fragment.getView().findViewById(R.id.tv_up_medal).performClick();
        await(() -> StubServer.wornMedals(user.uid).size() == 4);
        assertEquals(Map.of(1, ids[0], 2, ids[1], 3, ids[2], 4, ids[3]), StubServer.wornMedals(user.uid));

        // Taking one off frees its pit; with VIP 4 a fifth medal goes to pit 5.
        user.extra.put("vipGrade", 4);
        CoreManager.getCore(IUserCore.class).requestUserInfo(user.uid);
        await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getVipGrade() == 4);
        fragment.getView().findViewById(R.id.tv_up_medal).performClick();
        fragment.onMedalClick(medal(ids[1], true));
        fragment.onMedalClick(medal(ids[4], true));
        fragment.onMedalClick(medal(ids[5], true));
        fragment.getView().findViewById(R.id.tv_up_medal).performClick();
        await(() -> StubServer.wornMedals(user.uid).size() == 5);
        assertEquals(Map.of(1, ids[0], 2, ids[4], 3, ids[2], 4, ids[3], 5, ids[5]), StubServer.wornMedals(user.uid));
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
