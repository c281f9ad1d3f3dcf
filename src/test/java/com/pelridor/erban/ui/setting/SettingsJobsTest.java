/*
 * Drives the settings screens on Robolectric against StubServer and checks both what the screens
 * show and what the server recorded. All tests but the language one first call startServer, which
 * points ApiUrls and the network layer at a fresh server and signs out. Most then call signIn,
 * which registers a user by phone with password "pw-" plus that phone and logs in. Screens are
 * launched directly or built from the intents other screens started, then driven with clicks and
 * text. They are checked after await, which runs the main looper until a condition holds, because
 * server answers arrive on it.
 */
package com.pelridor.erban.ui.setting;

import static com.pelridor.erban.ui.setting.SettingsTestSupport.await;
import static com.pelridor.erban.ui.setting.SettingsTestSupport.signIn;
import static com.pelridor.erban.ui.setting.SettingsTestSupport.startServer;
import static com.pelridor.erban.ui.setting.SettingsTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.accountkit.AccountKit;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.AboutActivity;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.webview.WebViewJsBridge;
import com.pelridor.erban.ui.widget.VersionUpdateDialog;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.home.presenter.MainPresenter;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.UrlUtil;
import com.pelridor.xchat_framework.util.util.pref.CommonPref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import server.ClientArea;
import server.SettingsArea;
import server.StubServer;
import server.User;

/** The settings screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @After
    public void tearDown() {
        // Runs after every test, including the language test, which never starts a server.
        stopServer();
    }

    /**
     * setup takes the activity through create, start and resume. Idling the main looper then runs
     * whatever those steps posted, so callers get a settled screen.
     */
    private static <T extends android.app.Activity> T launch(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void labTestEnvironmentPointsTheAppAtTheCustomHost() {
        String url = startServer();
        signIn("5550101");
        // startServer stored environment 1. Resetting it to 0 makes the lab screen open with the
        // product button checked, so the click below is a real switch.
        CommonPref.instance(RuntimeEnvironment.getApplication()).putInt("enviroment", 0);
        LabActivity lab = launch(LabActivity.class);
        assertTrue(((android.widget.RadioButton) lab.findViewById(R.id.product)).isChecked());

        // Switching to the test environment: the asserts expect the API host to be the server's
        // URL, the stored environment 1, the account signed out (uid 0), the client configure
        // dropped and the lab screen closing.
        lab.findViewById(R.id.test).performClick();

        assertEquals(url, ApiUrls.apiHost);
        assertEquals(1, CommonPref.instance(RuntimeEnvironment.getApplication()).getInt("enviroment"));
        assertEquals(0, CoreManager.getCore(IAccountCore.class).getCurrentUid());
        assertNull(CoreManager.getCore(VersionsCore.class).getClientConfigure());
        assertTrue(lab.isFinishing());

        // and back: the product environment is the production host
        launch(LabActivity.class).findViewById(R.id.product).performClick();
        assertEquals("https://www.voice-app.example", ApiUrls.apiHost);
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndSentWithTheLogsOtherwise() {
        startServer();
        User user = signIn("5550102");
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        // The submit button has no id of its own; it is the first child of the title bar's action
        // layout.
        View submit = ((TitleBar) feedback.findViewById(com.lions.mobile.R.id.title_bar)).actionLayout.getChildAt(0);

        // Both fields are still empty, so the screen refuses with the not_allow_empty toast and
        // nothing reaches the server.
        submit.performClick();
        assertEquals(feedback.getString(R.string.not_allow_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(SettingsArea.feedbacks().isEmpty());

        ((EditText) feedback.findViewById(R.id.edt_content)).setText("The mic cuts out");
        ((EditText) feedback.findViewById(R.id.edt_contact)).setText("me@example.com");
        submit.performClick();
        await(() -> !SettingsArea.feedbacks().isEmpty());
        // The recorded feedback carries the signed-in user's uid and the typed text; the contact
        // field is filled but not checked.
        assertEquals(user.uid, SettingsArea.feedbacks().get(0).get("uid"));
        assertEquals("The mic cuts out", SettingsArea.feedbacks().get(0).get("feedbackDesc"));
        // The recorded "img" value ends in ".zip", which is how the test sees the logs sent along.
        assertTrue(((String) SettingsArea.feedbacks().get(0).get("img")).endsWith(".zip"));
        // The screen closes only after the server answers, so this is awaited rather than
        // asserted.
        await(feedback::isFinishing);
    }

    @Test
    public void messageSettingSwitchSetsTheServersRestriction() {
        startServer();
        User user = signIn("5550103");
        MessageSettingActivity settings = launch(MessageSettingActivity.class);
        ImageView switchIcon = settings.findViewById(R.id.tv_msg_switch);

        // Each click flips the server's restriction: first to 1, shown by the mate_switch1
        // drawable, then back to 0.
        switchIcon.performClick();
        await(() -> Integer.valueOf(1).equals(user.extra.get("messageRestriction")));
        // The icon is identified through Robolectric's shadow, which remembers the resource id a
        // drawable was created from.
        await(() -> shadowOf(switchIcon.getDrawable()).getCreatedFromResId() == R.drawable.mate_switch1);

        switchIcon.performClick();
        await(() -> Integer.valueOf(0).equals(user.extra.get("messageRestriction")));
    }

    @Test
    public void specialEffectsSwitchSetsTheServersConfigure() {
        startServer();
        signIn("5550104");
        // The cached client configure is dropped and fetched again, so the screen reads the
        // server's current values rather than an earlier test's.
        CoreManager.getCore(VersionsCore.class).setClientConfigure(null);
        CoreManager.getCore(VersionsCore.class).initClientConfigure();
        await(() -> CoreManager.getCore(VersionsCore.class).getClientConfigure() != null);
        SpecialEffectsActivity effects = launch(SpecialEffectsActivity.class);
        ImageView switchIcon = effects.findViewById(R.id.iv_follow_switch);
        // The switch first shows mate_switch2; one click makes the server's fansPop 1 and the icon
        // mate_switch1.
        assertEquals(R.drawable.mate_switch2, shadowOf(switchIcon.getDrawable()).getCreatedFromResId());

        switchIcon.performClick();
        await(() -> CoreManager.getCore(VersionsCore.class).getClientConfigure().getFansPop() == 1);
        assertEquals(R.drawable.mate_switch1, shadowOf(switchIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void idPasswordIsSetOnlyWhenBothEntriesMatch() throws Exception {
        startServer();
        User user = signIn("5550105");
        AccountBindPwdActivity bind = launch(AccountBindPwdActivity.class);
        EditText password = bind.findViewById(R.id.et_password);
        EditText confirm = bind.findViewById(R.id.confirm_password);

        password.setText("secret1");
        confirm.setText("secret2");
        bind.findViewById(R.id.tv_ok).performClick();
        // The entries differ, so the screen refuses locally with confirm_password_fail and the
        // server password keeps the value signIn gave it.
        assertEquals(bind.getString(R.string.confirm_password_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("pw-5550105", user.password);

        confirm.setText("secret1");
        bind.findViewById(R.id.tv_ok).performClick();
        await(() -> bind.findViewById(R.id.ll_bind_state).getVisibility() == View.VISIBLE);
        // The server stores what the app sends, so the expected value is the typed password run
        // through the same UrlUtil.desEncrypt.
        assertEquals(UrlUtil.desEncrypt("secret1"), user.password);
        assertEquals(bind.getString(R.string.bind_id_success_tip), ((TextView) bind.findViewById(R.id.tv_bind_state_tip)).getText().toString());
    }

    @Test
    public void phoneIsBoundAfterTheSmsCheckAndAPassword() throws Exception {
        startServer();
        User user = signIn("5550109");
        // With no phone on the server, the account screen shows the un_bind label, which is the
        // starting point awaited below.
        user.phone = null;
        // The controller is kept so the screen can be paused and resumed at the end, making it
        // show the newly bound phone.
        ActivityController<UserAccountActivity> accountController = Robolectric.buildActivity(UserAccountActivity.class).setup();
        UserAccountActivity account = accountController.get();
        await(() -> account.getString(R.string.un_bind).contentEquals(((TextView) account.findViewById(R.id.tv_bind_phone)).getText()));

        account.findViewById(R.id.rl_bind).performClick();
        // The bind screen is built from the intent the account screen started, as the real
        // navigation would do.
        ActivityController<PhoneBindActivity> phoneController =
                Robolectric.buildActivity(PhoneBindActivity.class, shadowOf(account).getNextStartedActivity()).setup();
        PhoneBindActivity phoneBind = phoneController.get();
        phoneBind.findViewById(R.id.ll_bind).performClick();
        // The SMS check is started for a result. The test login set next is what the app reads
        // once RESULT_OK comes back: country code 44 and the number.
        Intent smsCheck = shadowOf(phoneBind).getNextStartedActivityForResult().intent;
        AccountKit.setTestLogin("fb-1", "token-1", "44", "7700900123");
        shadowOf(phoneBind).receiveResult(smsCheck, Activity.RESULT_OK, new Intent());
        // The screen is paused and resumed after the result, as a screen coming back to the front
        // would be, before it is awaited to finish.
        phoneController.pause().resume();
        await(phoneBind::isFinishing);

        Intent next = shadowOf(phoneBind).getNextStartedActivity();
        // The number from the SMS check is handed to the password screen in the "phone" extra.
        assertEquals("7700900123", next.getStringExtra("phone"));
        AccountBindPhoneActivity bind = Robolectric.buildActivity(AccountBindPhoneActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.et_password)).setText("secret9");
        ((EditText) bind.findViewById(R.id.confirm_password)).setText("secret9");
        bind.findViewById(R.id.tv_ok).performClick();
        await(() -> bind.findViewById(R.id.ll_bind_state).getVisibility() == View.VISIBLE);
        // Binding stores the checked number on the server and sets the password, encoded as the
        // app sends it.
        assertEquals("7700900123", user.phone);
        assertEquals(UrlUtil.desEncrypt("secret9"), user.password);

        accountController.pause().resume();
        // After the resume, the account screen shows country code and number together, taken from
        // the test login.
        await(() -> "+44 7700900123".contentEquals(((TextView) account.findViewById(R.id.tv_bind_phone)).getText()));
    }

    @Test
    public void functionSettingsHideFromRankingsAndPickTheEntryEffect() {
        startServer();
        signIn("5550110");
        // The client configure and the static special effects setting are both cleared and fetched
        // again first, since the function screen reads them when it opens.
        CoreManager.getCore(VersionsCore.class).setClientConfigure(null);
        CoreManager.getCore(VersionsCore.class).initClientConfigure();
        await(() -> CoreManager.getCore(VersionsCore.class).getClientConfigure() != null);
        Constants.specialEffectsSetting = null;
        new MainPresenter().getSpecialEffects();
        await(() -> Constants.specialEffectsSetting != null);
        FunctionSettingActivity functions = launch(FunctionSettingActivity.class);
        // With the fetched settings, the entry effect label starts as wealth_entry_effect.
        assertEquals(functions.getString(R.string.wealth_entry_effect), ((TextView) functions.findViewById(R.id.tv_use_entry_effect)).getText().toString());

        // Hiding from rankings reaches the server as rankHide 1 in the refreshed configure, then
        // shows as the mate_switch1 icon.
        functions.findViewById(R.id.iv_hide_rank_switch).performClick();
        await(() -> CoreManager.getCore(VersionsCore.class).getClientConfigure().getRankHide() == 1);
        ImageView rankSwitch = functions.findViewById(R.id.iv_hide_rank_switch);
        await(() -> shadowOf(rankSwitch.getDrawable()).getCreatedFromResId() == R.drawable.mate_switch1);

        functions.findViewById(R.id.ll_entry_effect).performClick();
        // The entry effect picker is the latest dialog. Choosing its CP row relabels the entry and
        // sets the configure's banner to 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_cp_entry_effect).performClick();
        await(() -> functions.getString(R.string.cp_entry_effect).contentEquals(((TextView) functions.findViewById(R.id.tv_use_entry_effect)).getText()));
        assertEquals(3, CoreManager.getCore(VersionsCore.class).getClientConfigure().getBanner());

        // One click on the gift effect switch leaves it showing mate_switch2.
        functions.findViewById(R.id.iv_gift_effect_switch).performClick();
        ImageView giftSwitch = functions.findViewById(R.id.iv_gift_effect_switch);
        await(() -> shadowOf(giftSwitch.getDrawable()).getCreatedFromResId() == R.drawable.mate_switch2);
    }

    @Test
    public void phoneBindingNeedsTheSmsCheckAndUnbindingNeedsThePassword() throws Exception {
        startServer();
        User user = signIn("5550112");
        // Type 1 with a new number and no SMS check in this run: the screen shows
        // un_bind_phone_fail and the user keeps the phone signIn registered.
        AccountBindPhoneActivity bind = Robolectric.buildActivity(AccountBindPhoneActivity.class,
                new Intent().putExtra("phone", "7700900555").putExtra("type", 1)).setup().get();
        ((EditText) bind.findViewById(R.id.et_password)).setText("secret7");
        ((EditText) bind.findViewById(R.id.confirm_password)).setText("secret7");
        bind.findViewById(R.id.tv_ok).performClick();
        await(() -> bind.findViewById(R.id.ll_bind_state).getVisibility() == View.VISIBLE);
        assertEquals(bind.getString(R.string.un_bind_phone_fail), ((TextView) bind.findViewById(R.id.tv_bind_state)).getText().toString());
        assertEquals("5550112", user.phone);

        // Type 2 unbinds the number the user already has, here with a password that does not match
        // the server's.
        AccountBindPhoneActivity unbind = Robolectric.buildActivity(AccountBindPhoneActivity.class,
                new Intent().putExtra("phone", "5550112").putExtra("type", 2)).setup().get();
        ((EditText) unbind.findViewById(R.id.et_password)).setText("wrong-1");
        ((EditText) unbind.findViewById(R.id.confirm_password)).setText("wrong-1");
        unbind.findViewById(R.id.tv_ok).performClick();
        // A refused unbind changes nothing visible to wait for, so the looper simply runs for half
        // a second before the phone and the open screen are checked.
        long answered = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > answered);
        assertEquals("5550112", user.phone);
        assertFalse(unbind.isFinishing());

        // The server's password is set to the encoded form of the next entry, so this attempt
        // matches; the screen then closes and the phone is cleared.
        user.password = UrlUtil.desEncrypt("right-1");
        ((EditText) unbind.findViewById(R.id.et_password)).setText("right-1");
        ((EditText) unbind.findViewById(R.id.confirm_password)).setText("right-1");
        unbind.findViewById(R.id.tv_ok).performClick();
        await(unbind::isFinishing);
        assertNull(user.phone);
    }

    @Test
    public void settingsScreenOpensItsPagesAndLogsOut() {
        startServer();
        signIn("5550111");
        // The settings screen reads the client configure, so its fetch after sign-in must have
        // arrived first.
        await(() -> CoreManager.getCore(VersionsCore.class).getClientConfigure() != null);
        // the way a user goes: the main screen's "me" tab, then its settings entry
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_me_tab).performClick();
        // The tab switch posts work to the main looper; idling lets the me page exist before its
        // settings entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.me_item_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // For this user, the ID password entry is shown and the binder entry is hidden.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_id_pw).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.rly_binder).getVisibility());

        // The settings row shows the app version after "V"; the about screen shows it after
        // "Version".
        assertEquals("V1.0.0", ((TextView) settings.findViewById(R.id.versions)).getText().toString());
        settings.findViewById(R.id.rly_update).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().visible().get();
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.versions)).getText().toString());
        settings.findViewById(R.id.tv_help).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), help.getComponent().getClassName());
        // Help opens the web screen on the help page URL with "?en" appended, and the web view
        // loads exactly that URL.
        assertEquals(ApiUrls.getHelpPageUrl() + "?en", help.getStringExtra("url"));
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, help).setup().get();
        assertEquals(ApiUrls.getHelpPageUrl() + "?en", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // the page's charge button, through the JS bridge: the wallet opens to charge that product at once
        ((WebViewJsBridge) shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getJavascriptInterface("androidJsObj"))
                .openChargePage("{\"id\":\"7\",\"arouse\":true}");
        // The bridge registered as "androidJsObj" is called the way the page would call it. Its
        // JSON id 7 and arouse true arrive as extras of the wallet screen it starts.
        Intent charge = shadowOf(web).getNextStartedActivity();
        assertEquals(MyWalletNewActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals("7", charge.getStringExtra("id"));
        assertTrue(charge.getBooleanExtra("arouse", false));

        settings.findViewById(R.id.rly_safe_center).performClick();
        SafeCenterActivity safeCenter = Robolectric.buildActivity(SafeCenterActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The safe center's delete-account entry opens the web screen on the delete-account page
        // URL.
        safeCenter.findViewById(R.id.rly_delete_account).performClick();
        assertEquals(ApiUrls.getDeleteAccountPageUrl(), shadowOf(safeCenter).getNextStartedActivity().getStringExtra("url"));

        settings.findViewById(R.id.btn_login_out).performClick();
        // Logout needs the confirm dialog's OK. Afterwards the uid is 0, the client configure is
        // dropped and the settings screen closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals(0, CoreManager.getCore(IAccountCore.class).getCurrentUid());
        assertNull(CoreManager.getCore(VersionsCore.class).getClientConfigure());
        assertTrue(settings.isFinishing());
    }

    /** The main screen prompts only for a newer version than the app's, with the update's words; a forced one's Cancel closes the app. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theUpdatePromptComesForANewerVersionWithItsWords() {
        startServer();
        signIn("5550113");
        // offerUpdate sets the server's answer to the update check; here it offers 1.0.0, the
        // app's own version.
        ClientArea.offerUpdate("1.0.0", "Same", "Nothing new", false);
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An absent prompt gives nothing to await, so the looper runs for a second before checking
        // that none appeared.
        long answered = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > answered);
        assertNull(updatePrompt(same));

        ClientArea.offerUpdate("1.0.1", "New rooms", "Music rooms are here", false);
        MainActivity newer = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Version 1.0.1 is newer, so the prompt comes, carrying the server's title and
        // description.
        await(() -> updatePrompt(newer) != null);
        assertEquals("New rooms", ((TextView) updatePrompt(newer).findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals("Music rooms are here", ((TextView) updatePrompt(newer).findViewById(R.id.tv_update_versiondesc)).getText().toString());
        // The native graphics mode chosen for this test is what lets the prompt be drawn into a
        // picture file.
        HomeTestSupport.picture(updatePrompt(newer).getWindow().getDecorView(), new File("target/pictures/update-prompt.png"));
        // Cancel on an optional update closes only the prompt, and the main screen stays open.
        updatePrompt(newer).findViewById(R.id.btn_update_cancel).performClick();
        assertFalse(newer.isFinishing());

        ClientArea.offerUpdate("1.1.0", "Update now", "This version is needed", true);
        MainActivity forced = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> updatePrompt(forced) != null);
        // For a forced update, Cancel finishes the main screen.
        updatePrompt(forced).findViewById(R.id.btn_update_cancel).performClick();
        assertTrue(forced.isFinishing());
    }

    /** The update prompt the main screen shows, if any (earlier main screens hear the answer too). */
    private static Dialog updatePrompt(Activity main) {
        // Every shown dialog is searched, not just the latest, because main screens from earlier
        // steps of the same test also get the answer and may show their own prompt.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // A dialog's context may wrap the activity. Unwrapping stops at this main screen or at
            // the first context that is not a wrapper.
            while (context != main && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog instanceof VersionUpdateDialog && dialog.isShowing() && context == main) {
                return dialog;
            }
        }
        // Null when no showing update prompt belongs to this main screen.
        return null;
    }

    @Test
    public void choosingArabicChangesTheAppsTexts() {
        // No server is started here, because choosing the language needs none.
        LanguageActivity language = launch(LanguageActivity.class);
        RecyclerView list = language.findViewById(com.lions.mobile.R.id.recycler_view);
        // Measuring and laying out the list creates its row views, so getChildAt(1) has a row to
        // click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(1).performClick();
        // The second row is Arabic: clicking it stores "ar" under userLanguage.
        assertEquals("ar", SharedPreferencesUtils.get(language, "userLanguage", ""));
        // Advancing the main looper clock by a second runs the work the click posted, after which
        // the screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(language.isFinishing());
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        // A screen opened afterwards uses the new language: the feedback submit button shows its
        // Arabic label.
        assertEquals("إرسال", ((TextView) ((TitleBar) feedback.findViewById(com.lions.mobile.R.id.title_bar)).actionLayout.getChildAt(0)).getText().toString());
    }

    @Test
    public void networkCheckReportsEveryHostToTheServer() throws Exception {
        String url = startServer();
        signIn("5550106");
        // The controller is built without setup, so the private host list can be changed before
        // the screen's lifecycle runs.
        ActivityController<NetworkCheckActivity> controller = Robolectric.buildActivity(NetworkCheckActivity.class);
        NetworkCheckActivity check = controller.get();
        // the stand-in server in place of the five hosts the screen checks
        Field hosts = NetworkCheckActivity.class.getDeclaredField("hostList");
        hosts.setAccessible(true);
        @SuppressWarnings("unchecked") List<String> hostList = (List<String>) hosts.get(check);
        hostList.replaceAll(host -> url.substring("http://".length()));
        controller.setup();

        // Clicking the text starts the check; its report is awaited on the server.
        check.findViewById(R.id.tv_text).performClick();
        await(() -> !SettingsArea.reports().isEmpty());
        String report = SettingsArea.reports().get(0);
        // Occurrences are counted by splitting: "Host: a Host: b" splits into "", "a ", "b", three
        // parts and so two hosts. Here six parts mean five hosts.
        assertEquals(5, report.split("Host: ").length - 1);
        // Every host answered: there is a first connect line and no failure. The report itself is
        // the failure message.
        assertTrue(report, report.contains("Connect 1: ") && !report.contains("failed"));

        // Advancing the clock two minutes lets the screen's timed steps end. It then shows
        // test_finish and check_ok, and the button closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(check.getString(R.string.test_finish), ((TextView) check.findViewById(R.id.tv_testing)).getText().toString());
        assertEquals(check.getString(R.string.check_ok), ((TextView) check.findViewById(R.id.tv_text)).getText().toString());
        check.findViewById(R.id.tv_text).performClick();
        assertTrue(check.isFinishing());
    }

    @Test
    public void blackListUnblocksAUserAfterConfirming() {
        startServer();
        signIn("5550107");
        // The user is blocked in the local black list by uid as a string; the list screen then
        // shows that user's nick.
        User blocked = StubServer.addUser("5550108", "pw", 0);
        blocked.nick = "Noisy";
        CoreManager.getCore(IIMFriendCore.class).addToBlackList(String.valueOf(blocked.uid));
        FriendBlackListActivity blackList = launch(FriendBlackListActivity.class);
        RecyclerView list = blackList.findViewById(R.id.recycler_view);
        // Rows arrive asynchronously, so the adapter count is awaited. The list is then measured
        // and laid out to create the row view.
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("Noisy", ((TextView) row.findViewById(R.id.tv_userName)).getText().toString());

        // A long click asks for confirmation. After OK, the user leaves the black list, the
        // adapter empties and the empty label shows.
        row.findViewById(R.id.container).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();

        assertFalse(CoreManager.getCore(IIMFriendCore.class).isUserInBlackList(String.valueOf(blocked.uid)));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, blackList.findViewById(R.id.tv_empty).getVisibility());
    }
}
