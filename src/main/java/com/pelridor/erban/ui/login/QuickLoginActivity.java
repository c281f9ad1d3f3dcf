/*
 * One-tap sign-in screen for an account saved on this device, either an ID account (type 1, the
 * default) or an email account (type 2), chosen by the "type" intent extra. initData parses the
 * saved accounts for that type from a JSON array in preferences. It picks the entry matching the
 * "user_login_id" preference or else the first entry, fills loginRecord and shows that account's
 * avatar and nickname. The login button sends loginRecord's account and password to IAccountCore,
 * and core events dismiss the progress dialog with the outcome. The user can also switch to
 * another saved account through LoginUserDialog or open the full ID or email login screen.
 */
package com.pelridor.erban.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.pelridor.erban.R;
import com.pelridor.erban.base.AppUrls;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.ui.bean.LabelInfo;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickLoginActivity extends BaseActivity implements View.OnClickListener {
    private DrawableTextView changeAccountText;
    private CircleImageView avatarView;
    private ImageView backButton;
    private ShapeButton loginButton;
    private TextView nickText;
    private ShapeTextView loginTextView;
    /**
     * Selected saved account: content is the ID or email, footer the password after
     * LoginUserDialog.openPassword, title the avatar value, subtitle the nickname, which is ""
     * when the entry has none.
     */
    private LabelInfo loginRecord = new LabelInfo();
    /**
     * 1 for ID accounts, 2 for email; any other value reads no saved accounts and starts neither a
     * login call nor another screen.
     */
    private int loginType;

    /**
     * Only back and the agreement link are bound here; the account actions are bound at the end of
     * initData, once loginRecord has been filled.
     */
    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.avatarView = (CircleImageView) findViewById(R.id.civ_avatar);
        this.nickText = (TextView) findViewById(R.id.tv_nick);
        this.changeAccountText = (DrawableTextView) findViewById(R.id.dtv_change);
        this.loginButton = (ShapeButton) findViewById(R.id.btn_login);
        this.loginTextView = (ShapeTextView) findViewById(R.id.stv_login);
        this.backButton.setOnClickListener(this::onBackClicked);
        findViewById(R.id.layou_bottom).setOnClickListener(this::openAgreement);
    }

    /**
     * Clears the remembered "user_login_id" before opening the full login screen, so the next
     * visit here falls back to the first saved account unless a new id is stored; this screen
     * stays open underneath.
     */
    private void openLoginByType(View view) {
        Intent intent;
        if (this.loginType == 1) {
            SharedPreferencesUtils.put(this, "user_login_id", "");
            intent = new Intent(this, IDLoginActivity.class);
            startActivity(intent);
        } else if (this.loginType == 2) {
            SharedPreferencesUtils.put(this, "user_login_id", "");
            intent = new Intent(this, EmailLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens the history dialog for the current type with the current account passed by its
     * content. Picking an entry replaces loginRecord and redraws the avatar and nickname. Clearing
     * the history finishes this screen and opens the matching full login screen.
     */
    private void showAccountPicker(View view) {
        LoginUserDialog loginUserDialog = new LoginUserDialog(this);
        loginUserDialog.loadHistory(this.loginType, this.loginRecord.getContent(), new LoginUserDialog.LoginDialogListener() {
            @Override
            public void onLoginSelected(LabelInfo info) {
                QuickLoginActivity.this.loginRecord = info;
                ImageLoadUtils.loadAvatarWithSuffix(QuickLoginActivity.this, QuickLoginActivity.this.loginRecord.getTitle(), QuickLoginActivity.this.avatarView, AppConfig.thumbSuffix100);
                QuickLoginActivity.this.nickText.setText(QuickLoginActivity.this.loginRecord.getSubtitle());
            }

            @Override
            public void onHistoryCleared() {
                QuickLoginActivity.this.finish();
                if (QuickLoginActivity.this.loginType == 1) {
                    Intent intent = new Intent(QuickLoginActivity.this, IDLoginActivity.class);
                    QuickLoginActivity.this.startActivity(intent);
                } else if (QuickLoginActivity.this.loginType == 2) {
                    Intent intent = new Intent(QuickLoginActivity.this, EmailLoginActivity.class);
                    QuickLoginActivity.this.startActivity(intent);
                }
            }
        });
        loginUserDialog.show();
    }



    /**
     * The dialog is shown before the call, so a result event arriving quickly still finds a dialog
     * to dismiss; loginById or loginByEmail gets the saved account and password.
     */
    private void loginWithSavedAccount(View view) {


        showLoadingDialog(getString(R.string.logging_in), true, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        if (this.loginType == 1) {
            CoreManager.getCore(IAccountCore.class).loginById(this.loginRecord.getContent(), this.loginRecord.getFooter());
        } else if (this.loginType == 2) {
            CoreManager.getCore(IAccountCore.class).loginByEmail(this.loginRecord.getContent(), this.loginRecord.getFooter());
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void openAgreement(View view) {
        openWebPage(AppUrls.AGREEMENT);
    }


    /**
     * An empty or null URL opens nothing.
     */
    private void openWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    private void showLoadingDialog(String message, boolean cancelable, DialogInterface.OnDismissListener dismissListener) {
        if (!isFinishing()) {
            getLoadingDialog().showProgressDialog(this, message, cancelable, cancelable, dismissListener);
        }
    }

    /**
     * Must run after initViews, since it writes to avatarView and nickText and binds the remaining
     * buttons.
     */
    private void initData() {
        try {
            String loginId = (String) SharedPreferencesUtils.get(this, "user_login_id", "");
            JSONArray array;
            if (this.loginType == 1) {
                String savedUsers = (String) SharedPreferencesUtils.get(this, "cache_id_login_user", "");
            if (!savedUsers.isEmpty()) {
                array = new JSONArray(savedUsers);
                // For ID accounts an empty remembered id, or one that is an email address, is not
                // searched for; the first saved entry is used directly.
                if (TextUtils.isEmpty(loginId) || StringUtils2.isEmail(loginId)) {
                    this.loginRecord.setContent(((JSONObject) array.get(0)).getString("login_id"));
                    this.loginRecord.setFooter(LoginUserDialog.openPassword(((JSONObject) array.get(0)).getString("login_pwd")));
                    this.loginRecord.setTitle(((JSONObject) array.get(0)).getString("login_avatar"));
                    if (((JSONObject) array.get(0)).has("login_nick")) {
                        this.loginRecord.setSubtitle(((JSONObject) array.get(0)).getString("login_nick"));
                    } else {
                        this.loginRecord.setSubtitle("");
                    }
                } else {
                    // Scans the whole array; if several entries carry the same id, the last one
                    // wins because each match overwrites the record.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject savedUser = (JSONObject) array.get(i);
                        if (savedUser.get("login_id").equals(loginId)) {
                            this.loginRecord.setContent(savedUser.getString("login_id"));
                            this.loginRecord.setFooter(LoginUserDialog.openPassword(savedUser.getString("login_pwd")));
                            this.loginRecord.setTitle(savedUser.getString("login_avatar"));
                            if (savedUser.has("login_nick")) {
                                this.loginRecord.setSubtitle(savedUser.getString("login_nick"));
                            } else {
                                this.loginRecord.setSubtitle("");
                            }
                        }
                    }
                    // A search with no match leaves content empty, so the first entry becomes the
                    // fallback; e.g. remembered id "42" against saved ids "7" and "9" selects "7".
                    if (TextUtils.isEmpty(this.loginRecord.getContent())) {
                        this.loginRecord.setContent(((JSONObject) array.get(0)).getString("login_id"));
                        this.loginRecord.setFooter(LoginUserDialog.openPassword(((JSONObject) array.get(0)).getString("login_pwd")));
                        this.loginRecord.setTitle(((JSONObject) array.get(0)).getString("login_avatar"));
                        if (((JSONObject) array.get(0)).has("login_nick")) {
                            this.loginRecord.setSubtitle(((JSONObject) array.get(0)).getString("login_nick"));
                        } else {
                            this.loginRecord.setSubtitle("");
                        }
                    }
                }
            }
        } else if (this.loginType == 2) {
            String savedUsers = (String) SharedPreferencesUtils.get(this, "cache_email_login_user", "");
            if (!savedUsers.isEmpty()) {
                array = new JSONArray(savedUsers);
                // Mirrors the ID branch: an empty remembered value, or one that is not an email
                // address, skips the search and takes the first saved email entry.
                if (TextUtils.isEmpty(loginId) || !StringUtils2.isEmail(loginId)) {
                    this.loginRecord.setContent(((JSONObject) array.get(0)).getString("login_email"));
                    this.loginRecord.setFooter(LoginUserDialog.openPassword(((JSONObject) array.get(0)).getString("login_pwd")));
                    this.loginRecord.setTitle(((JSONObject) array.get(0)).getString("login_avatar"));
                    if (((JSONObject) array.get(0)).has("login_nick")) {
                        this.loginRecord.setSubtitle(((JSONObject) array.get(0)).getString("login_nick"));
                    } else {
                        this.loginRecord.setSubtitle("");
                    }
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject savedUser = (JSONObject) array.get(i);
                        if (savedUser.get("login_email").equals(loginId)) {
                            this.loginRecord.setContent(savedUser.getString("login_email"));
                            this.loginRecord.setFooter(LoginUserDialog.openPassword(savedUser.getString("login_pwd")));
                            this.loginRecord.setTitle(savedUser.getString("login_avatar"));
                            if (savedUser.has("login_nick")) {
                                this.loginRecord.setSubtitle(savedUser.getString("login_nick"));
                            } else {
                                this.loginRecord.setSubtitle("");
                            }
                        }
                    }
                    if (TextUtils.isEmpty(this.loginRecord.getContent())) {
                        this.loginRecord.setContent(((JSONObject) array.get(0)).getString("login_email"));
                        this.loginRecord.setFooter(LoginUserDialog.openPassword(((JSONObject) array.get(0)).getString("login_pwd")));
                        this.loginRecord.setTitle(((JSONObject) array.get(0)).getString("login_avatar"));
                        if (((JSONObject) array.get(0)).has("login_nick")) {
                            this.loginRecord.setSubtitle(((JSONObject) array.get(0)).getString("login_nick"));
                        } else {
                            this.loginRecord.setSubtitle("");
                        }
                    }
                }
            }
        }
        // Reached also when nothing was saved for this type; the record then stays empty and the
        // avatar and nickname are drawn from its empty values.
        ImageLoadUtils.loadAvatarWithSuffix(this, this.loginRecord.getTitle(), this.avatarView, AppConfig.thumbSuffix100);
        this.nickText.setText(this.loginRecord.getSubtitle());
        // Bound only after loginRecord is filled, so these actions act on the chosen account.
        this.loginTextView.setOnClickListener(this::openLoginByType);
        this.changeAccountText.setOnClickListener(this::showAccountPicker);
        this.loginButton.setOnClickListener(this::loginWithSavedAccount);

    } catch (
    JSONException exception) {
        // Malformed saved JSON or a missing key surfaces as an unchecked RuntimeException rather
        // than being handled here.
        throw new RuntimeException(exception);
    }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        // A missing "type" extra means ID login.
        this.loginType = getIntent().getIntExtra("type", 1);
        setStatusBarMarginTop(findViewById(R.id.iv_back));
        initViews();
        initData();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onEmailLoginFail(int errno, String error) {
        this.getLoadingDialog().dismissDialog();
        showToastText(error);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        this.getLoadingDialog().dismissDialog();
        finish();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginFail(int errno, String error) {
        this.getLoadingDialog().dismissDialog();
        // Error number 11154 gets a modal OK dialog with the message, any other a toast.
        if (11154 == errno) {
            this.getLoadingDialog().showOkDialog(error, false, new CommonDialog.SingleButtonCallback() {
                @Override
                public void onOk() {
                }
            });
        } else {
            showToastText(error);
        }
    }
}
