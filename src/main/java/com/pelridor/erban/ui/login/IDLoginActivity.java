/*
 * Handles login by account ID and password. initViews must run before setListeners, which attaches
 * listeners to the found views. Text watchers enable the login button only while both fields are
 * non-empty and show the clear icon while the ID has text. On a login tap, loggingIn blocks repeat
 * taps, the lengths are checked, a loading dialog appears and IAccountCore.loginById is called.
 * The IAuthClient callbacks onLogin and onLoginFail clear loggingIn and dismiss the dialog. On
 * success the credentials are remembered and the screen closes.
 */
package com.pelridor.erban.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.base.AppUrls;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.net.statistic.StatisticManager;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class IDLoginActivity extends BaseActivity {

    /**
     * Set to true when a login request is sent and cleared only in onLogin or onLoginFail.
     * Dismissing the loading dialog, whether by the user or in onPause, does not clear it.
     */
    private boolean loggingIn = false;

    private EditText idInput;
    private EditText passwordInput;
    private ImageView showPasswordIcon;
    private ImageView deleteSecondIcon;
    private ImageView secondIcon;
    private TextView secondIdText;
    private View secondRow;
    private ImageView deleteThirdIcon;
    private ImageView thirdIcon;
    private View moreLayout;
    /**
     * Starts false, matching the hidden-password input type. Each tap on the eye icon flips it.
     */
    private boolean passwordVisible;
    private TextView firstIdText;
    private ImageView deleteFirstIcon;
    private View firstRow;
    private ImageView firstIcon;
    private TextView thirdIdText;
    private View thirdRow;
    private Button loginButton;
    private ImageView clearIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_login);
        setupTitleBar(getString(R.string.login));
        initViews();
        setListeners();
        findViewById(R.id.layou_bottom).setOnClickListener(v -> onBottomClick(v));
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click before the id switch runs.
        super.onClick(v);
        // Created on every click but filled and sent only for the login button.
        Map<String, String> statisticMap = new HashMap<>();
        switch (v.getId()) {
            case R.id.iv_clear:
                idInput.setText("");
                passwordInput.setText("");
                clearIcon.setVisibility(View.GONE);
                break;
            case R.id.iv_show_pwd:
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPasswordIcon.setImageResource(R.drawable.pwd_show);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPasswordIcon.setImageResource(R.drawable.pwd_hide);
                }
                // Changing the input type moves the cursor, so it is put back at the end; with 8
                // characters it goes to position 8. Empty text is skipped.
                if (!TextUtils.isEmpty(passwordInput.getText())) {
                    passwordInput.setSelection(passwordInput.getText().length());
                }
                break;
            case R.id.btn_login:
                /**
                 * 放置两次点击按钮
                 */
                if (loggingIn) {
                    return;
                }
                AnalyticsUtils.logEvent(getApplicationContext(), "click_phone_login_p");
                // The button is already disabled while either field is empty, so this check is a
                // second guard on the ID.
                if (idInput.getText().toString().length() == 0) {
                    showToastText(getString(R.string.id_can_not_empty));
                    return;
                }
                // Password length must be from 6 to AppConfig.maxPasswordLength inclusive: 5
                // characters is rejected, 6 is accepted.
                if (passwordInput.getText().toString().length() < 6 || passwordInput.getText().toString().length() > AppConfig.maxPasswordLength) {
                    showToastText(getString(R.string.login_password_tip));
                    return;
                }

                // Set before the request is sent, so a tap that arrives while the request is
                // running returns at the guard above.
                loggingIn = true;
                // The dialog can be cancelled, and its dismiss listener does nothing, so
                // cancelling it leaves the request and the loggingIn flag in place.
                showLoadingDialog(getString(R.string.logging_in), true, dialog -> {
                });
                CoreManager.getCore(IAccountCore.class).loginById(idInput.getText().toString(),
                        passwordInput.getText().toString());
                // The statistic is recorded as soon as the request is sent, whatever its result.
                statisticMap.put("loginType", "ID");
                StatisticManager.getInstance().onEvent(IDLoginActivity.this, "login", "登录类型", statisticMap);
                break;
            // A tap on the background hides the soft keyboard.
            case R.id.root_layout:
                // 隐藏软键盘
                hideKeyboard();
                break;
        }
    }

    /**
     * Every field used by setListeners is assigned here, so the call order in onCreate matters.
     */
    private void initViews() {
        idInput = (EditText) findView(R.id.et_id);
        passwordInput = (EditText) findView(R.id.et_password);
        showPasswordIcon = (ImageView) findView(R.id.iv_show_pwd);
        loginButton = (Button) findView(R.id.btn_login);
        clearIcon = (ImageView) findView(R.id.iv_clear);
        secondIcon = (ImageView) findView(R.id.iv_second);
        deleteThirdIcon = (ImageView) findView(R.id.iv_del_third);
        thirdIcon = (ImageView) findView(R.id.iv_third);
        firstIcon = (ImageView) findView(R.id.iv_first);
        deleteSecondIcon = (ImageView) findView(R.id.iv_del_second);
        deleteFirstIcon = (ImageView) findView(R.id.iv_del_first);
        firstIdText = (TextView) findView(R.id.tv_first_id);
        secondIdText = (TextView) findView(R.id.tv_second_id);
        thirdIdText = (TextView) findView(R.id.tv_third_id);
        firstRow = findView(R.id.rl_first);
        secondRow = findView(R.id.rl_second);
        thirdRow = findView(R.id.rl_third);
        moreLayout = findView(R.id.ll_more);
    }

    /**
     * Any tap on the bottom layout opens the agreement page.
     */
    private void onBottomClick(View v) {
        openWebPage(AppUrls.AGREEMENT);
    }

    private void setListeners() {
        clearIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        firstRow.setOnClickListener(this);
        secondRow.setOnClickListener(this);
        thirdRow.setOnClickListener(this);
        deleteFirstIcon.setOnClickListener(this);
        deleteSecondIcon.setOnClickListener(this);
        deleteThirdIcon.setOnClickListener(this);
        findView(R.id.root_layout).setOnClickListener(this);
        idInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon follows the ID length: "1" shows it and deleting the last character
                // hides it.
                if (s.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after each edit: ID "123" with an empty password disables the button,
                // and typing one password character enables it.
                loginButton.setEnabled(isInputValid());
            }
        });
        idInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the clear icon follows the ID text; losing focus always hides it.
                if (hasFocus) {
                    if (idInput.getText().length() > 0) {
                        clearIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearIcon.setVisibility(View.GONE);
                    }
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the ID watcher, so editing either field updates the button.
                loginButton.setEnabled(isInputValid());
            }
        });
    }

    /**
     * Checks only that both fields are non-empty; the length limits are enforced when the login
     * button is tapped.
     */
    private boolean isInputValid() {
        return idInput != null && idInput.getText() != null && !StringUtil.isEmpty(idInput.getText()
                .toString()) && passwordInput != null && passwordInput.getText() != null && !StringUtil.isEmpty
                (passwordInput.getText().toString());
    }

    private void openWebPage(String url) {
        // A null or empty URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void showLoadingDialog(String title, boolean isCancelable, DialogInterface.OnDismissListener
            onDismissListener) {
        // The dialog is skipped while the activity is finishing.
        if (!isFinishing()) {
            getLoadingDialog().showProgressDialog(this, title, isCancelable, isCancelable, onDismissListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showKeyboard(false);
    }

    /**
     * The ID and password are read from the fields, not from accountInfo, before the screen
     * finishes.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        loggingIn = false;
        LoginUserDialog.remember(this, 1, idInput.getText().toString(), passwordInput.getText().toString());
        getLoadingDialog().dismissDialog();
        finish();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginFail(int errorNo, String error) {
        loggingIn = false;
        getLoadingDialog().dismissDialog();
        // Error number 11154 shows its message in a modal OK dialog whose button does nothing;
        // every other error becomes a toast.
        if (11154 == errorNo) {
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
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed when the screen pauses, but loggingIn stays set until a login
        // callback arrives.
        getLoadingDialog().dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
