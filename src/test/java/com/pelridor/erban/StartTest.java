package com.pelridor.erban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelridor.erban.dynamic.fragment.DynamicSquareFragment;
import com.pelridor.erban.home.fragment.HomeMessageFragment;
import com.pelridor.erban.home.fragment.MainFragment;
import com.pelridor.erban.home.fragment.SquareFragment;
import com.pelridor.erban.other.activity.SplashActivity;
import com.pelridor.erban.ui.home.me.fragment.MeFragment;
import com.pelridor.erban.ui.login.IDLoginActivity;
import com.pelridor.erban.ui.login.LoginActivity;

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

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import server.HomeArea;
import server.StubServer;
import server.User;

/**
 * The program's start (README: {@code mvn -B -q test -Dtest=StartTest}): the stand-in server, the app
 * pointed at it through its debug environment setting, then the manifest's launcher intent. It follows
 * the screens the code opens, printing each activity with the texts it shows and saving a PNG of it
 * under target/start/. Without an account the code goes on to the sign-in screen; there it signs in by
 * ID as a user would (the server holds the account 5550100 / demo12) and, back on the main screen,
 * opens each of the five tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartTest {

    private static final File SHOTS = new File("target/start");
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shots;
    private Activity lastShown;
    private Dialog lastDialog;

    @Test
    public void start() throws Exception {
        String url = HomeTestSupport.startServer();
        User demo = StubServer.addUser("5550100", "demo12", 0);
        demo.nick = "Demo";
        // some life on the server: two open rooms and a gift given today (for the rankings)
        User ann = StubServer.addUser("5550101", "ann123", 0);
        ann.nick = "Ann";
        User bo = StubServer.addUser("5550102", "bo1234", 0);
        bo.nick = "Bo";
        HomeArea.openRoom(ann, "Ann's music room", 1, 12);
        HomeArea.openRoom(bo, "Late night talk", 1, 5);
        HomeArea.recordGift(bo.uid, ann.uid, ann.uid, 1, 3, 30);
        System.out.println("server: " + url + "  (the app's enviroment setting: 1, custom host)");

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity screen = open(launch);
        screen = follow(screen);
        // no account yet: the main screen sends the user to sign in
        assertTrue("expected the sign-in screen, got " + screen, screen instanceof LoginActivity);
        screen.findViewById(R.id.iv_id).performClick();
        IDLoginActivity idLogin = (IDLoginActivity) follow(screen);
        ((EditText) idLogin.findViewById(R.id.et_id)).setText(String.valueOf(demo.erbanNo));
        ((EditText) idLogin.findViewById(R.id.et_password)).setText("demo12");
        show(idLogin);
        idLogin.findViewById(R.id.btn_login).performClick();
        screen = follow(idLogin);
        assertTrue("expected the main screen, got " + screen, screen instanceof MainActivity);

        int[] tabs = {R.id.main_attention_tab, R.id.main_msg_tab, R.id.main_dynamic_tab, R.id.main_me_tab,
                R.id.main_home_tab};
        Class<?>[] pages = {SquareFragment.class, HomeMessageFragment.class, DynamicSquareFragment.class,
                MeFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            screen.findViewById(tabs[i]).performClick();
            settle(screen);
            show(screen);
            assertEquals(pages[i], shownPage((FragmentActivity) screen).getClass());
        }
        // the me page is the signed-in user's
        screen.findViewById(R.id.main_me_tab).performClick();
        settle(screen);
        assertEquals("Demo", ((TextView) screen.findViewById(R.id.tv_user_name)).getText().toString());
    }

    /** The screens still open end as the system ends them, so that none answers a later test's events. */
    @After
    public void closeScreens() {
        boolean top = true;
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.pop();
            if (top) {
                controller.pause().stop();
                top = false;
            }
            controller.destroy();
        }
    }

    /** The one page the main screen shows in its fragment area. */
    private static Fragment shownPage(FragmentActivity main) {
        Fragment shown = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.main_fragment && page.isVisible()) {
                assertEquals("two pages shown at once", null, shown);
                shown = page;
            }
        }
        return shown;
    }

    /** Brings up the activity of an intent as the system would, pausing the one below. */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
            stack.peek().pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.push(controller);
        return controller.get();
    }

    /**
     * Shows the screen, then goes where the code goes: to an activity it starts, or back to the one
     * below when it finishes. Returns the screen that waits for the user.
     */
    private Activity follow(Activity screen) throws Exception {
        for (int step = 0; step < 12; step++) {
            settle(screen);
            if (answerDialog(screen)) {
                continue;
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null && screen.isFinishing()) {
                // a finished screen: it leaves the stack, the one below comes back
                stack.pop().pause().stop().destroy();
                if (stack.isEmpty()) {
                    return screen;
                }
                ActivityController<? extends Activity> below = stack.peek();
                below.restart().resume();
                screen = below.get();
                continue;
            }
            if (screen != lastShown) {
                show(screen);
            }
            if (next == null) {
                return screen;
            }
            if (next.getComponent() == null) {
                System.out.println("  (opens outside the app: " + next + ")");
                return screen;
            }
            boolean finishing = screen.isFinishing();
            Activity opened = open(next);
            if (finishing) {
                ActivityController<? extends Activity> top = stack.pop();
                stack.pop().destroy();
                stack.push(top);
            }
            screen = opened;
        }
        return screen;
    }

    /**
     * A dialog the code shows over the screen is printed and pictured; one that asks for the app's
     * permissions is answered as a user does: OK, then "allow" in the system's prompt.
     */
    private boolean answerDialog(Activity screen) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog == lastDialog) {
            return false;
        }
        lastDialog = dialog;
        if (screen != lastShown) {
            show(screen);
        }
        picture(dialog.getWindow().getDecorView(), "dialog over " + screen.getClass().getSimpleName(),
                screen.getClass().getSimpleName() + "-dialog");
        View ok = dialog.findViewById(R.id.tv_ok);
        if (ok == null) {
            return false;
        }
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        ok.performClick();
        return true;
    }

    /** Lets delayed posts run and network answers arrive (they come on the main looper). */
    private static void settle(Activity screen) {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (shadowOf(screen).peekNextStartedActivity() != null) {
                return;
            }
        }
    }

    /** Prints the activity and its visible texts, and saves its picture. */
    private void show(Activity screen) {
        lastShown = screen;
        picture(screen.getWindow().getDecorView(), screen.getClass().getName(), screen.getClass().getSimpleName());
    }

    private void picture(View root, String title, String name) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + title);
        System.out.println("   " + String.join(" | ", texts));
        File file = HomeTestSupport.picture(root, new File(SHOTS, String.format("%02d-%s.png", shots + 1, name)));
        if (file != null) {
            shots++;
            System.out.println("   picture: " + file.getPath());
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod
                    && text.length() > 0) {
                text = "******";
            }
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
