/*
 * Drives the sign-in screens under Robolectric against StubServer. Each test checks what ends up
 * in the account core, the toasts, the dialogs and the saved-account list in shared preferences.
 * Tests reach the ID, Quick login or email screen by tapping a LoginActivity icon and handing the
 * expected class to HomeTestSupport.follow. The same ID icon is expected to lead to the ID screen
 * while nothing is saved, and to Quick login once an account is saved, so savedAccount must run
 * before openQuickLogin. Robolectric only records started activities, so tests build each next
 * screen themselves.
 */
package com.pelridor.erban.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.ImCloud;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.home.HomeScreens;
import com.pelridor.erban.ui.setting.SettingActivity;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.io.File;
import java.util.List;

import server.StubServer;
import server.User;

/** Signing in from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Reassigned by setUp for every test. Its nick and email are set on the record the server
     * holds, and the screens are expected to show what a test writes there.
     */
    private User user;

    @Before
    public void setUp() {
        // Runs before any screen starts. install adds nothing when a provider of that name is
        // already registered, so calling it for every test keeps a single provider.
        TestKeyStore.install();
        HomeTestSupport.startServer();
        // The account signs in with its erbanNo as the ID on the screens, or with its phone
        // through the account core, and with this password either way.
        user = StubServer.addUser("5550001", "secret1", 0);
        user.nick = "Alice";
    }

    /**
     * Builds a fresh LoginActivity through create, start and resume, then taps the ID icon.
     * Expecting IDLoginActivity holds only while no account has been saved.
     */
    private IDLoginActivity openIdLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_id).performClick();
        return HomeTestSupport.follow(login, IDLoginActivity.class);
    }

    /**
     * Fills both fields and taps sign in without waiting. Callers await the outcome themselves;
     * validation toasts are read right after this returns.
     */
    private void enter(IDLoginActivity screen, String id, String password) {
        ((EditText) screen.findViewById(R.id.et_id)).setText(id);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void idAndPasswordSignIn() {
        IDLoginActivity screen = openIdLogin();
        enter(screen, String.valueOf(user.erbanNo), "secret1");
        // The current uid changes to the account's uid once the sign-in completes, and only then
        // is the ID screen expected to finish.
        HomeTestSupport.await(() -> CoreManager.getCore(IAccountCore.class).getCurrentUid() == user.uid);
        HomeTestSupport.await(screen::isFinishing);
    }

    /**
     * Signed in on the main screen, a sign-in on another phone puts the account out: the app signs out and one
     * sign-in screen opens with the notice; a sign-out of one's own from Settings opens it without.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signInElsewhereSignsOut() {
        String notice = "Your account signed in on another phone, so you were signed out here.";
        IDLoginActivity screen = openIdLogin();
        enter(screen, String.valueOf(user.erbanNo), "secret1");
        // Waits until the IM side carries the account's uid as a string, so the kick-out below
        // reaches a signed-in session.
        HomeTestSupport.await(() -> String.valueOf(user.uid).equals(ImCloud.account()));
        MainActivity main = HomeScreens.main();
        // Delivers the kick-out. The app's reaction is checked below through the toast, the
        // emptied ticket and the sign-in screen that main starts.
        ImCloud.kickOut(1);
        HomeTestSupport.await(() -> main.getString(R.string.kick_off_the_line).equals(ShadowToast.getTextOfLatestToast()));
        // After this sign-out the ticket is an empty string, not null.
        assertEquals("", CoreManager.getCore(IAccountCore.class).getTicket());
        // Builds the sign-in screen from the intent main started. The notice dialog is expected on
        // this screen.
        Robolectric.buildActivity(LoginActivity.class, HomeScreens.started(main, LoginActivity.class)).setup();
        // Any further started activity would mean a second sign-in screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        HomeTestSupport.picture(dialog, new File("target/pictures/sign_in_elsewhere.png"));
        // The dialog's texts must hold both the title and the notice.
        assertTrue(HomeScreens.texts(dialog).containsAll(List.of("Signed out", notice)));

        // Signs in again directly through the account core, with the phone rather than the ID.
        CoreManager.getCore(IAccountCore.class).login(user.phone, "secret1");
        HomeTestSupport.await(() -> CoreManager.getCore(IAccountCore.class).getCurrentUid() == user.uid);
        HomeTestSupport.await(() -> CoreManager.getCore(VersionsCore.class).getClientConfigure() != null); // the me page's entries
        main.findViewById(R.id.main_me_tab).performClick();
        // Runs the main looper's pending work so the switch to the me tab completes before its
        // settings entry is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.me_item_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, HomeScreens.started(main, SettingActivity.class)).setup().get();
        settings.findViewById(R.id.btn_login_out).performClick();
        // Confirms the sign-out in the dialog that Settings shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        Robolectric.buildActivity(LoginActivity.class, HomeScreens.started(main, LoginActivity.class)).setup();
        // Counts every dialog shown during the test. Exactly one carries the notice, the one from
        // the kick-out, so the sign-in screen opened after the sign-out from Settings adds none.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> HomeScreens.all(d.getWindow().getDecorView()).contains(notice)).count());
    }

    /** Signed in with the user ID, then out: Quick login offers the account with its nick and avatar. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quickLoginShowsTheAccountsNickAndAvatar() throws Exception {
        enter(openIdLogin(), String.valueOf(user.erbanNo), "secret1");
        // Waits until the user's info is cached, so the saved entry can carry the nick and avatar
        // before the logout.
        HomeTestSupport.await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        CoreManager.getCore(IAccountCore.class).logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_id).performClick();
        // After an ID sign-in, the same icon leads to Quick login instead of the ID screen.
        QuickLoginActivity quick = HomeTestSupport.follow(login, QuickLoginActivity.class);
        HomeTestSupport.picture(quick.getWindow().getDecorView(), new File("target/pictures/quick_login.png"));
        assertEquals("Alice", ((TextView) quick.findViewById(R.id.tv_nick)).getText().toString());
        // The saved accounts are a JSON array string stored under cache_id_login_user, with an
        // empty default. Entry 0 carries the avatar value the server holds.
        String saved = (String) SharedPreferencesUtils.get(quick, "cache_id_login_user", "");
        assertEquals(user.avatar, new JSONArray(saved).getJSONObject(0).getString("login_avatar"));
    }

    /** Signs the account in on the ID sign-in screen (closed after, as the system does) and out: Quick login then offers it. */
    private void savedAccount(User account, String password) {
        // Builds the ID screen directly, skipping LoginActivity, and keeps its controller so the
        // screen can be destroyed afterwards.
        ActivityController<IDLoginActivity> screen = Robolectric.buildActivity(IDLoginActivity.class).setup();
        enter(screen.get(), String.valueOf(account.erbanNo), password);
        // The stored list contains the nick only once this account's entry has been written, which
        // marks the save as done.
        HomeTestSupport.await(() -> ((String) SharedPreferencesUtils.get(screen.get(), "cache_id_login_user", "")).contains(account.nick));
        screen.destroy();
        // The logout follows the save, so the entry stays for Quick login to offer.
        CoreManager.getCore(IAccountCore.class).logout();
    }

    /**
     * Same click as openIdLogin but expects Quick login, so call it only after savedAccount.
     */
    private QuickLoginActivity openQuickLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_id).performClick();
        return HomeTestSupport.follow(login, QuickLoginActivity.class);
    }

    /** An ID sign-in is saved without its password in clear, and Quick login signs the account in again with it. */
    @Test
    public void quickLoginSignsInWithThePasswordSavedSealed() {
        savedAccount(user, "secret1");
        QuickLoginActivity quick = openQuickLogin();
        // The raw stored string must not contain the password's text.
        assertFalse(((String) SharedPreferencesUtils.get(quick, "cache_id_login_user", "")).contains("secret1"));
        // No field is filled here; the button signs in with what was saved.
        quick.findViewById(R.id.btn_login).performClick();
        HomeTestSupport.await(() -> CoreManager.getCore(IAccountCore.class).getCurrentUid() == user.uid);
    }

    /** With one account saved, Quick login's "Sign in with another account" opens the ID sign-in, where a second account signs in. */
    @Test
    public void quickLoginSignsInAnotherAccount() {
        // The second account exists on the server but is never saved, so Quick login offers only
        // the first.
        User bob = StubServer.addUser("5550002", "secret2", 0);
        savedAccount(user, "secret1");
        QuickLoginActivity quick = openQuickLogin();
        TextView other = quick.findViewById(R.id.stv_login);
        assertEquals("Sign in with another account", other.getText().toString());
        // A zero width would mean the label exists but takes no room on screen.
        assertTrue(other.getWidth() > 0);
        other.performClick();
        // The tap is expected to open the ID screen, where the second account signs in with its
        // own ID and password.
        enter(HomeTestSupport.follow(quick, IDLoginActivity.class), String.valueOf(bob.erbanNo), "secret2");
        HomeTestSupport.await(() -> CoreManager.getCore(IAccountCore.class).getCurrentUid() == bob.uid);
    }

    /**
     * Two saved accounts in Change account's list: each row's nick sits over its ID, the delete button clear of
     * the avatar; the row picked is the account Quick login offers; delete takes that account only.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedAccountsListPicksAndDeletes() throws Exception {
        User bob = StubServer.addUser("5550002", "secret2", 0);
        bob.nick = "Bob";
        savedAccount(user, "secret1");
        // Saved second, this account becomes row 0 of the list below.
        savedAccount(bob, "secret2");
        QuickLoginActivity quick = openQuickLogin();
        HomeTestSupport.picture(quick.getWindow().getDecorView(), new File("target/pictures/quick_login_two_accounts.png"));
        quick.findViewById(R.id.dtv_change).performClick();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_content);
        // Waits until both rows are attached before measuring them.
        HomeTestSupport.await(() -> rows.getChildCount() == 2);
        HomeTestSupport.picture(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new File("target/pictures/saved_accounts.png"));
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            // The nick's bottom edge may touch the ID's top edge but not pass it.
            assertTrue(row.findViewById(R.id.tv_nick).getBottom() <= row.findViewById(R.id.tv_id).getTop());
            // Strict: the avatar must end before the delete button begins.
            assertTrue(row.findViewById(R.id.civ_avatar).getRight() < row.findViewById(R.id.iv_close).getLeft());
        }
        // Rows run from last saved to first, so row 1 is the first account. Picking it makes Quick
        // login show that account's nick.
        rows.getChildAt(1).performClick();
        assertEquals("Alice", ((TextView) quick.findViewById(R.id.tv_nick)).getText().toString());

        quick.findViewById(R.id.dtv_change).performClick();
        RecyclerView left = ShadowDialog.getLatestDialog().findViewById(R.id.rv_content);
        HomeTestSupport.await(() -> left.getChildCount() == 2);
        // Row 0 is the account saved last. Its delete button asks for confirmation, answered on
        // the next line.
        left.getChildAt(0).findViewById(R.id.iv_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        HomeTestSupport.await(() -> left.getChildCount() == 1);
        // The one row left shows "ID: " followed by the first account's erbanNo.
        assertEquals("ID: " + user.erbanNo, ((TextView) left.getChildAt(0).findViewById(R.id.tv_id)).getText().toString());
        // The stored array shrinks to the single entry whose login_id is the first account's
        // erbanNo as a string.
        JSONArray saved = new JSONArray((String) SharedPreferencesUtils.get(quick, "cache_id_login_user", ""));
        assertEquals(1, saved.length());
        assertEquals(String.valueOf(user.erbanNo), saved.getJSONObject(0).getString("login_id"));
        // Deleting an account other than the one picked leaves Quick login showing the picked
        // account.
        assertEquals("Alice", ((TextView) quick.findViewById(R.id.tv_nick)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        IDLoginActivity screen = openIdLogin();
        // secret2 is not this account's password, so the server refuses the sign-in.
        enter(screen, String.valueOf(user.erbanNo), "secret2");
        // The toast text comes from the server's reply, so it is awaited rather than read right
        // away.
        HomeTestSupport.await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
        // A current uid of 0 means no account is signed in.
        assertEquals(0, CoreManager.getCore(IAccountCore.class).getCurrentUid());
    }

    /** Nothing is sent for an empty ID or a password shorter than 6: the screen says why. */
    @Test
    public void loginValidation() {
        IDLoginActivity screen = openIdLogin();
        // The empty-ID toast is read straight after the click with no wait, so this check runs on
        // the click itself.
        enter(screen, "", "secret1");
        assertEquals(screen.getString(R.string.id_can_not_empty), ShadowToast.getTextOfLatestToast());
        // "12345" has five characters. With a valid ID, only the password check can fire.
        enter(screen, String.valueOf(user.erbanNo), "12345");
        assertEquals(screen.getString(R.string.login_password_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailSignInIsOfferedAgainAsQuickLogin() {
        // The address is set on the server's record before the email sign-in uses it.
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
        // After the logout, the email icon leads to Quick login, so an email sign-in is saved too.
        QuickLoginActivity quick = HomeTestSupport.follow(login, QuickLoginActivity.class);
        quick.findViewById(R.id.btn_login).performClick();
        HomeTestSupport.await(() -> CoreManager.getCore(IAccountCore.class).getCurrentUid() == user.uid);
        HomeTestSupport.await(quick::isFinishing);
    }

    /** An address and a password pasted with a line break after them sign in: the fields drop the break. */
    @Test
    public void pastedEmailAndPasswordSignIn() {
        user.email = "alice@example.com";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_email).performClick();
        EmailLoginActivity email = HomeTestSupport.follow(login, EmailLoginActivity.class);
        ((EditText) email.findViewById(R.id.et_id)).setText("alice@example.com\n");
        ((EditText) email.findViewById(R.id.et_password)).setText("secret1\n");
        // Both values end in a line break, yet the sign-in must still match the account.
        email.findViewById(R.id.btn_login).performClick();
        HomeTestSupport.await(() -> CoreManager.getCore(IAccountCore.class).getCurrentUid() == user.uid);
    }

    /** Google and Facebook answer through their stand-ins: cancelled, until the test sets an account. */
    @Test
    public void thirdPartySignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_google).performClick();
        // Robolectric records the Google sign-in intent instead of running it.
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        // Feeds RESULT_CANCELED back with no data intent.
        shadowOf(login).receiveResult(google, Activity.RESULT_CANCELED, null);
        // The toast reads "google", then two spaces, then the failure string.
        assertEquals("google  " + login.getString(R.string.third_login_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, CoreManager.getCore(IAccountCore.class).getCurrentUid());

        // Sets the result LoginManager hands back: a login result with a token and no error.
        LoginManager.setTestOutcome(new LoginResult(new AccessToken("fb-token", "fb-42")), null);
        try {
            login.findViewById(R.id.iv_facebook).performClick();
            // Any nonzero uid is accepted, since no StubServer account was prepared for this
            // token.
            HomeTestSupport.await(() -> CoreManager.getCore(IAccountCore.class).getCurrentUid() != 0);
            HomeTestSupport.await(login::isFinishing);
        } finally {
            // Cleared in finally, so a failing await does not leave the outcome set for later
            // tests in the same JVM.
            LoginManager.setTestOutcome(null, null);
        }
    }
}
