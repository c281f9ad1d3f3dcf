package com.pelridor.erban.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.ImCloud;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.home.HomeScreens;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import server.StubServer;
import server.User;

/** Job 2: signing in from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private User user;

    @Before
    public void setUp() {
        HomeTestSupport.startServer();
        user = StubServer.addUser("5550001", "secret1", 0);
        user.nick = "Alice";
    }

    private IDLoginActivity openIdLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_id).performClick();
        return HomeTestSupport.follow(login, IDLoginActivity.class);
    }

    private void enter(IDLoginActivity screen, String id, String password) {
        ((EditText) screen.findViewById(R.id.et_id)).setText(id);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void idAndPasswordSignIn() {
        IDLoginActivity screen = openIdLogin();
        enter(screen, String.valueOf(user.erbanNo), "secret1");
        HomeTestSupport.await(() -> CoreManager.getCore(IAccountCore.class).getCurrentUid() == user.uid);
        HomeTestSupport.await(screen::isFinishing);
    }

    /** Signed in on the main screen, a sign-in elsewhere puts the account out: the app says so and signs out. */
    @Test
    public void signInElsewhereSignsOut() {
        IDLoginActivity screen = openIdLogin();
        enter(screen, String.valueOf(user.erbanNo), "secret1");
        HomeTestSupport.await(() -> String.valueOf(user.uid).equals(ImCloud.account()));
        MainActivity main = HomeScreens.main();
        ImCloud.kickOut(1);
        HomeTestSupport.await(() -> main.getString(R.string.kick_off_the_line).equals(ShadowToast.getTextOfLatestToast()));
        HomeScreens.started(main, LoginActivity.class);
        assertEquals("", CoreManager.getCore(IAccountCore.class).getTicket());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        IDLoginActivity screen = openIdLogin();
        enter(screen, String.valueOf(user.erbanNo), "secret2");
        HomeTestSupport.await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
        assertEquals(0, CoreManager.getCore(IAccountCore.class).getCurrentUid());
    }

    /** Nothing is sent for an empty ID or a password shorter than 6: the screen says why. */
    @Test
    public void loginValidation() {
        IDLoginActivity screen = openIdLogin();
        enter(screen, "", "secret1");
        assertEquals(screen.getString(R.string.id_can_not_empty), ShadowToast.getTextOfLatestToast());
        enter(screen, String.valueOf(user.erbanNo), "12345");
        assertEquals(screen.getString(R.string.login_password_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailSignInIsOfferedAgainAsQuickLogin() {
        user.email = "alice@example.com";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_email).performClick();
        EmailLoginActivity email = HomeTestSupport.follow(login, EmailLoginActivity.class);
        ((EditText) email.findViewById(R.id.et_id)).setText("alice@example.com");
        ((EditText) email.findViewById(R.id.et_password)).setText("secret1");
        email.findViewById(R.id.btn_login).performClick();
        HomeTestSupport.await(() -> CoreManager.getCore(IAccountCore.class).getCurrentUid() == user.uid);

        CoreManager.getCore(IAccountCore.class).logout();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_email).performClick();
        QuickLoginActivity quick = HomeTestSupport.follow(login, QuickLoginActivity.class);
        quick.findViewById(R.id.btn_login).performClick();
        HomeTestSupport.await(() -> CoreManager.getCore(IAccountCore.class).getCurrentUid() == user.uid);
        HomeTestSupport.await(quick::isFinishing);
    }

    /** Google and Facebook answer through their stand-ins: cancelled, until the test sets an account. */
    @Test
    public void thirdPartySignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_google).performClick();
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(google, Activity.RESULT_CANCELED, null);
        assertEquals("google  " + login.getString(R.string.third_login_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, CoreManager.getCore(IAccountCore.class).getCurrentUid());

        LoginManager.setTestOutcome(new LoginResult(new AccessToken("fb-token", "fb-42")), null);
        try {
            login.findViewById(R.id.iv_facebook).performClick();
            HomeTestSupport.await(() -> CoreManager.getCore(IAccountCore.class).getCurrentUid() != 0);
            HomeTestSupport.await(login::isFinishing);
        } finally {
            LoginManager.setTestOutcome(null, null);
        }
    }
}
