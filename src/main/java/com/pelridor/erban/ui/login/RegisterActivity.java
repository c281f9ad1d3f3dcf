/*
 * Registration form reached with an Account Kit token in the "key" extra. The register button
 * requires the password and its confirmation to match, the password to have at least 6 characters
 * and the phone field to be non-empty. It then shows a waiting dialog and calls
 * IAccountCore.register with phone, token, password and verifyCode. On the onRegister core event
 * it logs in with the same phone and password and finishes; onRegisterFail shows the error.
 * Leaving by back or by the title bar close asks for confirmation first.
 */
package com.pelridor.erban.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.databinding.AccountFormBinding;
import com.pelridor.erban.libcommon.util.StatusBarUtil;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.StringUtils2;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private AccountFormBinding binding;
    private String errorMessage;
    private String keyToken;
    private String password;
    /**
     * Overwritten from the phone field on every register click, before register and the later
     * login read it.
     */
    private String phoneNumber = "10000000000";
    private String verifyCode = "1234";

    /**
     * Password is checked first, so with both fields bad only the password message appears; there
     * is no upper length bound here, e.g. a 40-character password with a phone number passes.
     */
    private boolean validateRegisterInput(String account, String password) {
        if (StringUtils2.isEmpty(password) || password.length() < 6) {
            this.errorMessage = getString(R.string.register_check_password);
            return false;
        } else if (!StringUtils2.isEmpty(account)) {
            return true;
        } else {
            this.errorMessage = getString(R.string.register_fill_phone);
            return false;
        }
    }

    @Override
    protected void closeSelf() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        getLoadingDialog().showOkCancelDialog(getString(R.string.cancel_register), getString(R.string.ok), getString(R.string.cancel), new CommonDialog.ConfirmListener() {
            @Override
            public void onOk() {
                // Only confirming actually leaves; cancel keeps the form as it is.
                RegisterActivity.super.onBackPressed();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_regist) {
            AnalyticsUtils.logEvent(getApplicationContext(), "click_regiseter_done");
            this.password = this.binding.passwordEdit.getText().toString();
            String confirmPassword = this.binding.confirmPasswordEdit.getText().toString();
            this.phoneNumber = this.binding.phoneEdit.getText().toString();
            // A mismatch is reported before length or phone checks run, e.g. "123456" and "123457"
            // show confirm_password_fail.
            if (!this.password.equals(confirmPassword)) {
                showToastText(getString(R.string.confirm_password_fail));
            } else if (validateRegisterInput(this.phoneNumber, this.password)) {
                if (!isFinishing()) {
                    getLoadingDialog().showWaitingDialog(this, getString(R.string.registering_waiting));
                }
                // keyToken is the Account Kit token from the launching intent and is null if the
                // extra was absent.
                CoreManager.getCore(IAccountCore.class).register(this.phoneNumber, this.keyToken, this.password, this.verifyCode);
            } else {
                showToastText(this.errorMessage);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = (AccountFormBinding) DataBindingUtil.setContentView(this, R.layout.activity_register);
        StatusBarUtil.setTransparent(this);
        setupTitleBar(getString(R.string.register));
        this.keyToken = getIntent().getStringExtra("key");
        bindPasswordWatcher();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLoadingDialog().dismissDialog();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onRegister() {
        showToastText(getString(R.string.register_success));
        // Logs in with the phone and password captured at the register click; the phone login
        // screen's onLogin events then take over.
        CoreManager.getCore(IAccountCore.class).login(this.phoneNumber, this.password);
        getLoadingDialog().dismissDialog();
        finish();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onRegisterFail(String error) {
        showToastText(error);
        getLoadingDialog().dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.logEvent(getApplicationContext(), "click_regiseter_view");
    }

    /**
     * Toasts on every change while the length lies outside 6..AppConfig.maxPasswordLength, so
     * typing the first five characters shows five toasts.
     */
    public void bindPasswordWatcher() {
        this.binding.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() < 6 || s.length() > AppConfig.maxPasswordLength) {
                    RegisterActivity.this.showToastText(RegisterActivity.this.getString(R.string.login_password_tip));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public void bindViews() {
        this.binding.setClickListener(this);
    }

    @Override
    protected void setStatusBar() {
    }
}
