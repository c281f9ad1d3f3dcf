/*
 * Walks the sign-up and password screens of the login flow under Robolectric against the test
 * server. It covers e-mail registration through code, password and two profile steps, following
 * the ticked recommended users, e-mail and phone password resets, phone registration and password
 * rules. Robolectric only records started activities, so each next screen is built from its
 * predecessor's intent with HomeTestSupport.follow. openEmailForm and afterPhoneCheck reach the
 * two shared starting points, and register builds on openEmailForm.
 */
package com.pelridor.erban.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.accountkit.AccountKit;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;
import server.User;

/** E-mail and phone registration with the first profile, and a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() {
        HomeTestSupport.startServer();
    }

    /** From the e-mail sign-in screen to the code and password steps of ForgetOrSetPwdActivity. */
    private ForgetOrSetPwdActivity openEmailForm(boolean forgotten, String email) {
        // The forgotten flag picks the forgotten-password link or the registration link; both lead
        // to the same form.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_email).performClick();
        EmailLoginActivity emailLogin = HomeTestSupport.follow(login, EmailLoginActivity.class);
        emailLogin.findViewById(forgotten ? R.id.tv_forget_pwd : R.id.stv_registration).performClick();
        ForgetOrSetPwdActivity form = HomeTestSupport.follow(emailLogin, ForgetOrSetPwdActivity.class);
        ((EditText) form.findViewById(R.id.et_id)).setText(email);
        form.findViewById(R.id.stv_time).performClick();
        // The code is sent through the server, so the test waits until one is recorded for the
        // address, then types it.
        HomeTestSupport.await(() -> StubServer.sentCode(email) != null);
        ((EditText) form.findViewById(R.id.et_code)).setText(StubServer.sentCode(email));
        form.findViewById(R.id.btn_login).performClick();
        // The password section shows only after the code is accepted.
        HomeTestSupport.await(() -> form.findViewById(R.id.ll_set_pwd).getVisibility() == View.VISIBLE);
        return form;
    }

    /**
     * Types the same password twice and presses the form's button, which on this step submits the
     * password.
     */
    private void setPassword(ForgetOrSetPwdActivity form, String password) {
        ((EditText) form.findViewById(R.id.et_password)).setText(password);
        ((EditText) form.findViewById(R.id.et_password2)).setText(password);
        form.findViewById(R.id.btn_login).performClick();
    }

    /** Registers the e-mail as Bob through the code, password and first profile steps, up to the recommended users. */
    private NewRecommendActivity register(String email) {
        ForgetOrSetPwdActivity form = openEmailForm(false, email);
        setPassword(form, "abc123");
        // A non-zero current uid shows the new account was signed in before the profile steps
        // begin.
        HomeTestSupport.await(() -> CoreManager.getCore(IAccountCore.class).getCurrentUid() != 0);

        // a new account has no nick yet, so the app asks for the first profile
        RegisterUserInfoFirstActivity first = Robolectric.buildActivity(RegisterUserInfoFirstActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.et_nick)).setText("Bob");
        // Female is the choice the later gender assert expects as 2.
        first.findViewById(R.id.tv_female).performClick();
        first.findViewById(R.id.tv_next).performClick();
        RegisterUserInfoSecondActivity second = HomeTestSupport.follow(first, RegisterUserInfoSecondActivity.class);

        second.findViewById(R.id.ll_country).performClick();
        // The country picker runs for a result: the test builds it from the recorded intent,
        // clicks its first row and hands its result intent back.
        Intent pick = shadowOf(second).getNextStartedActivityForResult().intent;
        SelectCountry countries = Robolectric.buildActivity(SelectCountry.class, pick).setup().get();
        RecyclerView list = countries.findViewById(R.id.recycler_view);
        HomeTestSupport.await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        shadowOf(second).receiveResult(pick, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        second.findViewById(R.id.tv_ok).performClick();

        // Waiting for the second step to finish makes sure it has started the recommended users
        // screen before follow reads it.
        HomeTestSupport.await(second::isFinishing);
        return HomeTestSupport.follow(second, NewRecommendActivity.class);
    }

    @Test
    public void registerAndFillTheFirstProfile() {
        register("bob@example.com");
        // the profile as the server now answers it
        UserInfo saved = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        assertEquals("Bob", saved.getNick());
        assertEquals(2, saved.getGender());
        // "SA" is the country of the picker's first row.
        assertEquals("SA", saved.getCountry());
    }

    /** The three recommended users start ticked; one unticked, Enter follows the other two only. */
    @Test
    public void enterFollowsTheTickedRecommendedUsers() {
        // The third argument becomes each user's gold, and the nicks below are built from it,
        // giving "Pick 30", "Pick 20" and "Pick 10".
        User[] picks = {StubServer.addUser("5553011", "pw1234", 30), StubServer.addUser("5553012", "pw1234", 20), StubServer.addUser("5553013", "pw1234", 10)};
        for (User pick : picks) pick.nick = "Pick " + pick.gold;
        NewRecommendActivity screen = register("dan@example.com");
        RecyclerView list = screen.findViewById(R.id.newrec_recycler_view);
        HomeTestSupport.await(() -> list.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(((CheckBox) list.getChildAt(i).findViewById(R.id.newrec_cb_select)).isChecked());
        }
        // Clicking the middle row unticks it, as the next assert checks.
        list.getChildAt(1).performClick();
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.newrec_cb_select)).isChecked());
        screen.findViewById(R.id.newrec_enten_app).performClick();
        HomeTestSupport.await(screen::isFinishing);
        // Only the two ticked users gain a fan: 1, 0, 1 in list order.
        assertEquals(List.of(1, 0, 1), List.of(picks[0].info().get("fansNum"), picks[1].info().get("fansNum"), picks[2].info().get("fansNum")));
    }

    @Test
    public void forgottenPasswordIsReset() {
        User alice = StubServer.addUser("5550001", "secret1", 0);
        alice.email = "alice@example.com";
        ForgetOrSetPwdActivity form = openEmailForm(true, "alice@example.com");
        setPassword(form, "newpass1");
        HomeTestSupport.await(() -> form.findViewById(R.id.ll_sucess).getVisibility() == View.VISIBLE);

        // Signing in with the new password and reaching alice's uid proves the reset reached the
        // server.
        CoreManager.getCore(IAccountCore.class).loginByEmail("alice@example.com", "newpass1");
        HomeTestSupport.await(() -> CoreManager.getCore(IAccountCore.class).getCurrentUid() == alice.uid);
    }

    /** From the phone sign-in screen through the Account Kit check (the test gives it the phone) to the next screen. */
    private <T extends Activity> T afterPhoneCheck(int button, String phone, Class<T> next) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_phone).performClick();
        PhoneLoginActivity phoneLogin = HomeTestSupport.follow(login, PhoneLoginActivity.class);
        phoneLogin.findViewById(button).performClick();
        Intent check = shadowOf(phoneLogin).getNextStartedActivityForResult().intent;
        // Gives the Account Kit check its answer before the result is delivered; the result intent
        // itself carries nothing.
        AccountKit.setTestLogin("fb-" + phone, "token-" + phone, "966", phone);
        shadowOf(phoneLogin).receiveResult(check, Activity.RESULT_OK, new Intent());
        return HomeTestSupport.follow(phoneLogin, next);
    }

    @Test
    public void phoneRegistrationSignsIn() {
        RegisterActivity register = afterPhoneCheck(R.id.btn_register, "5553001", RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_phone)).setText("5553001");
        ((EditText) register.findViewById(R.id.et_password)).setText("abc123");
        ((EditText) register.findViewById(R.id.confirm_password)).setText("abc123");
        register.findViewById(R.id.btn_regist).performClick();
        // Waits for the login user info, which is present only after registration has also signed
        // the user in.
        HomeTestSupport.await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        assertEquals("5553001", CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getPhone());
    }

    @Test
    public void forgottenPhonePasswordIsReset() {
        User dan = StubServer.addUser("5553002", "old123", 0);
        ForgetPswActivity reset = afterPhoneCheck(R.id.btn_forget, "5553002", ForgetPswActivity.class);
        ((EditText) reset.findViewById(R.id.et_password)).setText("new123");
        ((EditText) reset.findViewById(R.id.confirm_password)).setText("new123");
        reset.findViewById(R.id.btn_modify).performClick();
        HomeTestSupport.await(reset::isFinishing);

        CoreManager.getCore(IAccountCore.class).login("5553002", "new123");
        // Signing in with the new password and reaching dan's uid proves the reset was saved.
        HomeTestSupport.await(() -> CoreManager.getCore(IAccountCore.class).getCurrentUid() == dan.uid);
    }

    /** The phone reset screen refuses a new password shorter than six (sign-in would refuse it); the old one stays. */
    @Test
    public void aTooShortPhonePasswordIsRefused() {
        User eve = StubServer.addUser("5553003", "old123", 0);
        ForgetPswActivity reset = afterPhoneCheck(R.id.btn_forget, "5553003", ForgetPswActivity.class);
        ((EditText) reset.findViewById(R.id.et_password)).setText("new12");
        ((EditText) reset.findViewById(R.id.confirm_password)).setText("new12");
        reset.findViewById(R.id.btn_modify).performClick();
        // A refusal changes nothing the test could wait for, so it waits one second of wall-clock
        // time before checking the password and the screen.
        long answered = System.currentTimeMillis() + 1000;
        HomeTestSupport.await(() -> System.currentTimeMillis() > answered);
        assertEquals("old123", eve.password);
        assertFalse(reset.isFinishing());
    }

    /** The password step refuses a password without digits and two different passwords. */
    @Test
    public void passwordRules() {
        ForgetOrSetPwdActivity form = openEmailForm(false, "carol@example.com");
        // Seven letters and no digit, refused with the pwd_is_not_right toast.
        setPassword(form, "abcdefg");
        assertEquals(form.getString(R.string.pwd_is_not_right), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_password)).setText("abc123");
        ((EditText) form.findViewById(R.id.et_password2)).setText("abc124");
        // Two different passwords, refused with the pwd_not_same toast.
        form.findViewById(R.id.btn_login).performClick();
        assertEquals(form.getString(R.string.pwd_not_same), ShadowToast.getTextOfLatestToast());
        // A uid of 0 shows that neither refused attempt signed anyone in.
        assertEquals(0, CoreManager.getCore(IAccountCore.class).getCurrentUid());
    }
}
