/*
 * Lets a signed-in phone user set a new password. onCreate reads a reset token from the "key"
 * intent extra and binds this activity as the layout's click listener. Each onResume asks
 * AccountKit for the current account to fill phoneNumber and AppConfig.region. When the modify
 * button is tapped, onClick checks that both entries match and pass validateInput, then sends the
 * phone number, token and password to IAccountCore.requestResetPsw. The outcome comes back through
 * the IAuthClient events onModifyPsw or onModifyPswFail.
 */
package com.pelridor.erban.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.databinding.DialogInputBinding;
import com.pelridor.erban.libcommon.util.StatusBarUtil;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.StringUtils2;

public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {
    private DialogInputBinding binding;
    /**
     * Sent unchanged with every reset request; it is null when the "key" extra is absent.
     */
    private String resetToken;
    private String phoneNumber;
    /**
     * Written by validateInput when it rejects input and read right after by onClick to choose the
     * toast.
     */
    private String errorMessage;


    /**
     * Left empty; onCreate makes the status bar transparent instead.
     */
    @Override
    protected void setStatusBar() {

    }

    /**
     * 验证合法性
     *
     * @param psw
     */
    private boolean validateInput(String phone, String psw) {
        // The password is checked before the phone, so a 4-character password with no phone number
        // shows the password message. Only the minimum length of 6 is enforced here.
        if (StringUtils2.isEmpty(psw) || psw.length() < 6) {
            errorMessage = getString(R.string.register_check_password);
            return false;
        }
        if (StringUtils2.isEmpty(phone)) {
            errorMessage = getString(R.string.register_fill_phone);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_modify:
                // The match check runs before validateInput, so "abc" against "abd" shows the
                // mismatch toast rather than the length message.
                String surePsw = binding.secondEditText.getText().toString();
                String firstPsw = binding.firstEditText.getText().toString();
                if (!surePsw.equals(firstPsw)) {
                    showToastText(getString(R.string.confirm_password_fail));
                    return;
                }
                // phoneNumber is set only by the AccountKit success callback in onResume, so if
                // that callback has not succeeded the phone check fails.
                boolean inputValid = validateInput(phoneNumber, surePsw);
                if (inputValid) {
                    showDefaultStatus();
                    CoreManager.getCore(IAccountCore.class).requestResetPsw(phoneNumber, resetToken, surePsw);
                } else {
                    showToastText(errorMessage);
                }
                break;
            case R.id.rl_select_country:
                // 10001 is the request code passed to SelectCountry.
                SelectCountry.Companion.start(this, 10001);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil
                .setContentView(this, R.layout.activity_forget_psw);
        StatusBarUtil.setTransparent(this);
        resetToken = getIntent().getStringExtra("key");
        // Only the confirmation field is realigned for right-to-left locales.
        if (ConfigUtil.LocaleHelper.isRtl()) {
            binding.secondEditText.setGravity(Gravity.END);
        }
        setupTitleBar(getString(R.string.reset_password));
        addPasswordWatcher();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        removeStatusFragment();
        super.onDestroy();
    }

    /**
     * Reached through the core event dispatch on IAuthClient. On success the screen closes, so a
     * further reset needs a new launch.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onModifyPsw() {
        showToastText(getString(R.string.reset_password_success));
        finish();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onModifyPswFail(String error) {
        showToastText(error);
        System.out.println("error===" + error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the phone number and region are refreshed after returning from
        // another screen. onError does nothing, which keeps any earlier value.
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {

            @Override
            public void onError(AccountKitError accountKitError) {

            }

            @Override
            public void onSuccess(Account account) {

                phoneNumber = account.getPhoneNumber().getPhoneNumber();
                String countryCode = account.getPhoneNumber().getCountryCode();
                // AppConfig.region changes only when the country code maps to a known
                // CountryRegionInfo.
                CountryRegionInfo countryRegionInfo = CountryUtils.getCountryByCode(getBaseContext(), countryCode);
                if (countryRegionInfo != null) {
                    AppConfig.region = countryRegionInfo.getAbbreviation();
                }
            }
        });
    }

    public void addPasswordWatcher() {
        binding.secondEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke, so a toast appears for each change while the length is
                // outside 6..AppConfig.maxPasswordLength. It only warns and never blocks the submit
                // button.
                if (s.length() < 6 || s.length() > AppConfig.maxPasswordLength) {
                    showToastText(getString(R.string.login_password_tip));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Must run after setContentView in onCreate, because binding is created there.
     */
    public void initPresenter() {
        binding.setClickListener(this);
    }

}
