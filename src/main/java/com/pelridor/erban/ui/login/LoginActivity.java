/*
 * Runs the sign-in screen: the Facebook and Google buttons start third-party sign-in, and the
 * email, ID and phone buttons open other login screens. onCreate registers the third-party
 * callbacks before any click can happen, and onActivityResult passes non-AccountKit results to
 * both sign-in managers so those callbacks can fire. A successful callback reaches
 * loginWithThirdParty, which sends the token to the account core; the core then reports back
 * through onLogin or onLoginFail, which clear the loggingIn flag. Behind the buttons the content
 * layout scrolls upward endlessly, and onDestroy unregisters both callbacks.
 */
package com.pelridor.erban.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.qualerix.module_thirdlogin.callback.GoogleLoginCallback;
import com.qualerix.module_thirdlogin.callback.LoginCallback;
import com.qualerix.module_thirdlogin.google.GoogleLoginManager;
import com.qualerix.module_thirdlogin.login.ThirdLoginManager;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.pelridor.erban.R;
import com.pelridor.erban.base.AppUrls;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.net.statistic.StatisticManager;
import com.pelridor.erban.ui.utils.AccountKitLauncher;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.utils.AppLogReportUtil;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private View facebookView;
    private View googleView;
    private View idView;
    private View emailView;
    private View phoneView;

    private ImageView bgImage;
    private ImageView bgImage2;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private RelativeLayout rootLayout;

    private ImageView animatedImage;

    private boolean isReady = true;
    /**
     * Height in pixels of the first background image, read once after layout in initViews; it
     * stays 0 until then and sets the scroll distance in startScrollAnimation.
     */
    private int bgHeight = 0;

    /**
     * Set in loginWithThirdParty and cleared only by onLogin or onLoginFail, so a second success
     * callback cannot send a duplicate server login while one is pending.
     */
    private boolean loggingIn = false;

    private void initViews() {
        facebookView = findViewById(R.id.iv_facebook);
        googleView = findViewById(R.id.iv_google);
        phoneView = findViewById(R.id.iv_phone);
        bgImage = findViewById(R.id.iv_login_bg);
        bgImage2 = findViewById(R.id.iv_login_bg2);
        scrollView = findViewById(R.id.login_sv);
        contentLayout = findViewById(R.id.ll_sc_root);
        idView = findViewById(R.id.iv_id);
        emailView = findViewById(R.id.iv_email);
        rootLayout = findViewById(R.id.login_root);

        // The phone button is always hidden here, although onClick still has a case for its id.
        phoneView.setVisibility(View.GONE);

        // Returning true consumes every touch, so the user cannot scroll the ScrollView; its
        // content moves only through the animation.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Posted with a delay so the height is read after the view has been laid out; a height
        // read during onCreate would be 0 and the animation would not move.
        bgImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                bgHeight = bgImage.getHeight();
                APPLog.d("LoginActivity", "sv_login.getHeight() " + rootLayout.getHeight()
                        + " iv_login_bg.getHeight() " + bgImage.getHeight());

                startScrollAnimation(bgImage);
            }
        }, 10);
    }

    private void checkKickOut() {
        // The extra is true only when the screen was opened through startWithKickOut(context,
        // true).
        if (getIntent().getBooleanExtra("KICK_OUT", false)) {
            // The kicked client type selects the client text; 4, 16 and 32 pick their own strings,
            // and every other value falls to the mobile text.
            int clientType = NIMClient.getService(AuthService.class).getKickedClientType();
            String client;
            // 按踢下线的客户端类型选择提示文案
            switch (clientType) {
                case 4:
                    client = getString(R.string.login_computer);
                    break;
                case 16:
                    client = getString(R.string.login_web);
                    break;
                case 32:
                    client = getString(R.string.login_server);
                    break;
                default:
                    client = getString(R.string.login_mobile);
            }
            // The message is built as the "account at" text, then the client name, then the
            // kick-off tip; the button callback does nothing.
            getLoadingDialog().showMessageDialog(getString(R.string.login_account_at) + client + getString(R.string.login_kick_off_tip), getString(R.string.login_offline_notice), true, true, false, false, () -> {
            });
        }
    }

    private void bindClicks() {
        facebookView.setOnClickListener(this);
        googleView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        idView.setOnClickListener(this);
        emailView.setOnClickListener(this);
        findView(R.id.layou_bottom).setOnClickListener(this);

        // The Facebook button follows the isFb flag of the cached init info; when no init info is
        // cached, the button keeps the visibility set by the layout.
        if (DemoCache.readInitInfo() != null) {
            if (DemoCache.readInitInfo().isFb()) {
                facebookView.setVisibility(View.VISIBLE);
            } else {
                facebookView.setVisibility(View.GONE);
            }
        }
    }

    private void openWebPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * The dialog is skipped when the activity is finishing, and the one cancelable flag is passed
     * for both cancel settings.
     */
    private void showLoadingDialog(String message, boolean cancelable, DialogInterface.OnDismissListener onDismissListener) {
        if (isFinishing()) {
            return;
        }
        getLoadingDialog().showProgressDialog(this, message, cancelable, cancelable, onDismissListener);
    }

    public static void start(Context context) {
        startWithKickOut(context, false);
    }

    public static void startWithKickOut(Context context, boolean kickOut) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("KICK_OUT", kickOut);
        context.startActivity(intent);
    }

    private void startScrollAnimation(ImageView imageView) {
        this.animatedImage = imageView;
        // The content moves from 0 to -bgHeight over 40 seconds at a constant speed and restarts
        // at 0 on each repeat; for example, a bgHeight of 1920 gives 48 pixels per second. The
        // image argument is only stored, and the animation runs on contentLayout.
        Animation animation = new TranslateAnimation(0, 0, 0, -bgHeight);
        animation.setDuration(40000);
        animation.setFillAfter(false);
        animation.setRepeatCount(Animation.INFINITE);

        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Clearing first means a repeated call replaces the running animation rather than starting
        // one on top of it.
        contentLayout.clearAnimation();
        contentLayout.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the layout must be set before initViews looks up views, and
        // initThirdLogin must register the callbacks before a button click can start a sign-in.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        setContentView(R.layout.activity_login);
        checkKickOut();
        initViews();
        bindClicks();
        setSwipeBackEnable(false);
        initThirdLogin();
        initData();
    }

    private void initData() {

    }

    private void initThirdLogin() {
        //初始化Facebook
        ThirdLoginManager.getInstance().login(new LoginCallback() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // When the access token is null, no server login is attempted.
                if (loginResult.getAccessToken() != null) {
                    loginWithThirdParty(loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId(), "2", "");
                }
            }

            @Override
            public void onCancel() {
                getLoadingDialog().dismissDialog();
            }

            @Override
            public void onError(FacebookException error) {
                getLoadingDialog().dismissDialog();
                showToastText("facebook  " + getString(R.string.fb_not_install));
                AppLogReportUtil.reportLog("第三方登陆失败facebook" + error.getMessage());
                LogUtil.d("第三方登陆失败facebook", error.getMessage());
            }

        });

        //初始化Google
        GoogleLoginManager.getInstance().login(new GoogleLoginCallback() {
            @Override
            public void onSuccess(Task<GoogleSignInAccount> task) {
                getLoadingDialog().dismissDialog();
                if (task.getResult() != null) {
                    loginWithThirdParty(task.getResult().getIdToken(), task.getResult().getId(), "1", "");
                }

            }

            @Override
            public void onError(Exception error) {
                getLoadingDialog().dismissDialog();
                showToastText("google  " + getString(R.string.third_login_fail));
                AppLogReportUtil.reportLog("第三方登陆失败google" + error.getMessage());
                LogUtil.d("第三方登陆失败google", error.getMessage());
            }

        });

    }

    /**
     * The idToken and the provider user id are forwarded to the account core. The result arrives
     * later through onLogin or onLoginFail, not through a return value.
     */
    private void loginWithThirdParty(String idToken, String id, String app, String deviceToken) {
        if (loggingIn) {
            return;
        }
        loggingIn = true;
        // The dialog can be cancelled by the user, but cancelling it does not clear loggingIn;
        // only the core events do.
        showLoadingDialog(getString(R.string.logging_in), true, dialog -> {
        });

        // The argument order sent to the core is token, app code, user id, device token, which
        // differs from this method's own parameter order.
        CoreManager.getCore(IAccountCore.class).OverseasThirdLogin(idToken, app, id, deviceToken);

        Map<String, String> map = new HashMap<>();
        // Any app code other than "2" is recorded as Google; for example, "1" gives
        // loginType=google.
        map.put("loginType", "2".equals(app) ? "facebook" : "google");
        StatisticManager.get().onEvent(getBaseContext(), "login", "登录类型", map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AccountKit results are handled here. A token from the ACCOUNT_KIT request opens
        // RegisterActivity, and one from the PHONE_LOGIN request opens ForgetPswActivity, each
        // carrying the token under "key".
        if (requestCode == AccountKitLauncher.ACCOUNT_KIT_REQUEST_CODE || requestCode == AccountKitLauncher.PHONE_LOGIN_REQUEST_CODE) {
            final com.facebook.accountkit.AccountKitLoginResult loginResult = com.facebook.accountkit.AccountKit.loginResultWithIntent(data);
            String toastMessage;
            if (loginResult != null) {
                // An error shows its user-facing message. A cancelled result shows nothing.
                if (loginResult.getError() != null) {
                    toastMessage = loginResult.getError().getUserFacingMessage();
                    showToastText(toastMessage);
                } else if (!loginResult.wasCancelled()) {

                    com.facebook.accountkit.AccessToken accessToken = loginResult.getAccessToken();
                    if (accessToken != null) {
                        Log.d("accountkit", "token received");
                        Log.d("accountkit", "accountid " + accessToken.getAccountId());
                        if (AccountKitLauncher.ACCOUNT_KIT_REQUEST_CODE == requestCode) {
                            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                            intent.putExtra("key", accessToken.getToken());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(LoginActivity.this, ForgetPswActivity.class);
                            intent.putExtra("key", accessToken.getToken());
                            startActivity(intent);
                        }
                    } else {
                        showToastText("Unknown response type");
                    }
                }
            } else {
                showToastText("Unknown response type");
            }
        } else {
            //三方
            ThirdLoginManager.getInstance().handleActivityResult(requestCode, resultCode, data);
            // Every other request code is passed to both managers, because the one that started
            // the sign-in delivers the result to the callback registered in initThirdLogin.
            GoogleLoginManager.getInstance().handleActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The managers are singletons that outlive this activity, so the callbacks registered in
        // initThirdLogin are removed here.
        ThirdLoginManager.getInstance().unregisterCallback();
        GoogleLoginManager.getInstance().unregisterCallback();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back sends the whole task to the background instead of finishing, so the user
                // cannot go back past the login screen.
                moveTaskToBack(true);
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_google:
                AnalyticsUtils.logEvent(getApplicationContext(), "click_google_login");
                if (!isFinishing()) {
                    // Only the Google path opens a waiting dialog before it starts, and that
                    // Google callback closes it again.
                    getLoadingDialog().showWaitingDialog(getBaseContext(), getString(R.string.waiting_text));
                }
                GoogleLoginManager.getInstance().loginWithGoogle(this);
                break;
            case R.id.iv_facebook:
                AnalyticsUtils.logEvent(getApplicationContext(), "click_facebook_login");
                ThirdLoginManager.getInstance().loginWithFacebook(this);
                break;
            case R.id.iv_email:
                // With a cached email login the quick-login screen opens with type 2; with no
                // cached email the full email login screen opens.
                String em = (String) SharedPreferencesUtils.get(this, "cache_email_login_user", "");
                if (em.isEmpty()) {
                    startActivity(new Intent(this, EmailLoginActivity.class));
                    break;
                }
                Intent intent = new Intent(this, QuickLoginActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.iv_phone:
                startActivity(new Intent(this, PhoneLoginActivity.class));
                break;
            case R.id.iv_id:
                // The ID path works the same way, but passes type 1 to the quick-login screen.
                String id = (String) SharedPreferencesUtils.get(this, "cache_id_login_user", "");
                if (id.isEmpty()) {
                    startActivity(new Intent(this, IDLoginActivity.class));
                    break;
                }
                Intent quickLoginIntent = new Intent(this, QuickLoginActivity.class);
                quickLoginIntent.putExtra("type", 1);
                startActivity(quickLoginIntent);
                break;
            case R.id.layou_bottom:
                openWebPage(AppUrls.AGREEMENT);
                break;
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        loggingIn = false;
        finish();
        LogUtils.debug("Overseas", " onLogin finish ");
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginFail(int code, String error) {
        loggingIn = false;
        getLoadingDialog().dismissDialog();
        // For code 11154 the server's message is shown in a dialog that needs an OK tap; for every
        // other code it appears as a toast.
        if (11154 == code) {
            getLoadingDialog().showOkDialog(error, false, new CommonDialog.SingleButtonCallback() {
                @Override
                public void onOk() {
                }
            });
        } else {
            showToastText(error);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.logEvent(getApplicationContext(), "in_login_page");

        // The keyboard is hidden each time the screen comes back to the foreground.
        showKeyboard(false);

    }
}
