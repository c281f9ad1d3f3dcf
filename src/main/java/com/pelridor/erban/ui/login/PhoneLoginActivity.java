/*
 * Phone-number and password sign-in screen that also starts Account Kit phone verification for
 * registration and password reset. onCreate wires the views and listeners. The login button is
 * enabled only while both fields hold text. Pressing it checks the password length, remembers the
 * phone number under "login_account", asks IAccountCore to log in and shows a progress dialog. The
 * outcome arrives through the onLogin or onLoginFail core events, which close the dialog and
 * either finish the screen or report the error. The chosen country lives in the
 * "selected_country_file" preferences and in AppConfig.region; it is restored on every onResume
 * and replaced when SelectCountry returns with request code 10001.
 */
package com.pelridor.erban.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.qualerix.module_base.util.DrawableUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.net.statistic.StatisticManager;
import com.pelridor.erban.ui.utils.AccountKitLauncher;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil.LocaleHelper;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class PhoneLoginActivity extends BaseActivity {
    private EditText phoneInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView countryNameText;
    private TextView countryCodeText;
    private RelativeLayout countryLayout;
    private ImageView clearIcon;
    /**
     * Country last restored or returned by the picker; each onResume resets it, and the reset
     * falls back to CN whenever the stored entry is incomplete.
     */
    private CountryRegionInfo selectedCountry;

    /**
     * Must run after setContentView and before bindListeners, which dereferences every field
     * assigned here.
     */
    private void initViews() {
        this.countryLayout = (RelativeLayout) findView(R.id.rl_select_country);
        this.phoneInput = (EditText) findView(R.id.et_phone);
        this.passwordInput = (EditText) findView(R.id.et_password);
        this.loginButton = (Button) findView(R.id.btn_login);
        // The country name view id comes from com.lions.mobile.R instead of the app's R, so that
        // id has to exist in activity_phone_login.
        this.countryNameText = (TextView) findView(com.lions.mobile.R.id.tv_country);
        this.clearIcon = (ImageView) findView(R.id.iv_clear);
        this.countryCodeText = (TextView) findView(R.id.tv_phone_county_code);
    }

    /**
     * Routes the clickable views to this activity's onClick and keeps the login button's enabled
     * state and the clear icon in step with the two inputs.
     */
    private void bindListeners() {
        this.clearIcon.setOnClickListener(this);
        this.countryLayout.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        findView(R.id.btn_register).setOnClickListener(this);
        findView(R.id.btn_forget).setOnClickListener(this);
        findView(R.id.root_layout).setOnClickListener(this);
        // The prefill runs before the watcher below is attached, so it does not update the login
        // button; the button is first re-evaluated on the next edit of either field.
        this.phoneInput.setText((String) SharedPreferencesUtils.get(this, "login_account", ""));
        this.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                PhoneLoginActivity.this.loginButton.setEnabled(PhoneLoginActivity.this.isInputValid());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only shows the icon on a non-empty change; hiding happens on focus loss or when
                // the icon itself is tapped.
                if (s.length() > 0) {
                    PhoneLoginActivity.this.clearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        this.phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PhoneLoginActivity.this.clearIcon.setVisibility(View.VISIBLE);
                } else {
                    PhoneLoginActivity.this.clearIcon.setVisibility(View.GONE);
                }
            }
        });


        this.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Password edits apply the same non-empty rule as phone edits, so the button
                // enables only when both fields have text; length limits are checked later in
                // onClick.
                PhoneLoginActivity.this.loginButton.setEnabled(PhoneLoginActivity.this.isInputValid());
            }
        });
    }

    /**
     * Writes all five fields with apply(), which saves asynchronously while updating the in-memory
     * values at once. regionStr carries the country abbreviation and regionCodeStr the dialing
     * code, as onActivityResult passes them. restoreSelectedCountry accepts the entry only if
     * every one of these strings is non-empty.
     */
    public static void saveSelectedCountry(Context context, String countryName, String countryNameAr, String flagStr, String regionStr, String regionCodeStr) {
        SharedPreferences preferences = context.getSharedPreferences("selected_country_file", Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("name", countryName);
            editor.putString("nameAr", countryNameAr);
            editor.putString("region_str", regionStr);
            editor.putString("flag_str", flagStr);
            editor.putString("region_code_str", regionCodeStr);
            editor.apply();
        }
    }

    /**
     * Showing is skipped once the activity is finishing; the cancelable flag is passed for both
     * cancel options of the progress dialog.
     */
    private void showLoadingDialog(String message, boolean cancelable, DialogInterface.OnDismissListener dismissListener) {
        if (!isFinishing()) {
            getLoadingDialog().showProgressDialog(this, message, cancelable, cancelable, dismissListener);
        }
    }

    /**
     * True only when both views exist and each holds at least one character; a null view or null
     * text counts as invalid, e.g. phone "123" with an empty password gives false.
     */
    private boolean isInputValid() {
        if (this.phoneInput != null) {
            if (this.phoneInput.getText() == null || StringUtil.isEmpty(this.phoneInput.getText().toString()) || this.passwordInput == null) {
                return false;
            }
            if (this.passwordInput.getText() == null || StringUtil.isEmpty(this.passwordInput.getText().toString())) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the five fields written by saveSelectedCountry. If any one is empty, the screen falls
     * back to region "CN", the country found by that abbreviation, the code "+86" and that
     * country's flag. Otherwise AppConfig.region takes the stored abbreviation and the stored
     * values are drawn.
     */
    public void restoreSelectedCountry(Context context, TextView countryNameText) {
        SharedPreferences preferences = context.getSharedPreferences("selected_country_file", Context.MODE_PRIVATE);
        if (preferences != null) {
            String countryName = preferences.getString("name", "");
            String countryNameAr = preferences.getString("nameAr", "");
            String flagString = preferences.getString("flag_str", "");
            String region = preferences.getString("region_str", "");
            String regionCode = preferences.getString("region_code_str", "");
            if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(countryNameAr) || TextUtils.isEmpty(flagString) || TextUtils.isEmpty(region) || TextUtils.isEmpty(regionCode)) {
                AppConfig.region = "CN";
                this.selectedCountry = CountryUtils.getCountryByAbbreviation(context, "CN");
                countryNameText.setText(CountryUtils.getCountryDisplayName(this.selectedCountry));
                this.countryCodeText.setText("+86");
                // The fallback flag is read from the looked-up country, so
                // getCountryByAbbreviation has to return a country for "CN".
                DrawableUtils.setCompoundDrawableByName(context, this.selectedCountry.getNationFlagStr(), countryNameText, R.drawable.arrow_right);
                return;
            }
            AppConfig.region = region;
            applyCountryDisplay(context, countryName, countryNameAr, flagString, countryNameText, regionCode);
        }
    }

    /**
     * Uses the Arabic name when the app locale is Arabic, otherwise the default name. It prefixes
     * the dial code with "+", so "971" shows as "+971". The flag drawable is looked up by resource
     * name and set on the name view together with R.drawable.arrow_right.
     */
    public void applyCountryDisplay(Context context, String countryName, String countryNameAr, String flagStr, TextView countryNameText, String regionCodeStr) {
        if (LocaleHelper.companion.isArabic()) {
            countryNameText.setText(countryNameAr);
        } else {
            countryNameText.setText(countryName);
        }
        this.countryCodeText.setText("+" + regionCodeStr);
        DrawableUtils.setCompoundDrawableByName(context, flagStr, countryNameText, R.drawable.arrow_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result updates region, then the stored entry, then the display. onResume runs
        // afterwards and re-reads the store, which already holds the new values because apply()
        // updates memory immediately. A cancelled pick or a null country keeps the previous
        // choice.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            this.selectedCountry = (CountryRegionInfo) data.getParcelableExtra("selectedCountry");
            if (this.selectedCountry != null) {
                AppConfig.region = this.selectedCountry.getAbbreviation();
                saveSelectedCountry(this, this.selectedCountry.getName(), this.selectedCountry.getNameAr(), this.selectedCountry.getNationFlagStr(), this.selectedCountry.getAbbreviation(), this.selectedCountry.getCode());
                applyCountryDisplay(this, this.selectedCountry.getName(), this.selectedCountry.getNameAr(), this.selectedCountry.getNationFlagStr(), this.countryNameText, this.selectedCountry.getCode());
            }
        } else if (requestCode == AccountKitLauncher.ACCOUNT_KIT_REQUEST_CODE || requestCode == AccountKitLauncher.PHONE_LOGIN_REQUEST_CODE) {
            AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
            if (loginResult != null) {
                // An error shows its user-facing message, a cancellation ends silently, and only a
                // successful result with a token moves on.
                if (loginResult.getError() != null) {
                    showToastText(loginResult.getError().getUserFacingMessage());
                } else if (!loginResult.wasCancelled()) {
                    AccessToken token = loginResult.getAccessToken();
                    if (token != null) {
                        Log.d("accountkit", "accountid " + token.getAccountId());
                        Intent intent;
                        // ACCOUNT_KIT_REQUEST_CODE opens RegisterActivity and
                        // PHONE_LOGIN_REQUEST_CODE opens ForgetPswActivity; both get the token
                        // string under "key", which RegisterActivity reads in onCreate.
                        if (AccountKitLauncher.ACCOUNT_KIT_REQUEST_CODE == requestCode) {
                            intent = new Intent(this, RegisterActivity.class);
                            intent.putExtra("key", token.getToken());
                            startActivity(intent);
                        } else {
                            intent = new Intent(this, ForgetPswActivity.class);
                            intent.putExtra("key", token.getToken());
                            startActivity(intent);
                        }
                    } else {
                        showToastText("Unknown response type");
                    }
                }
            } else {
                showToastText("Unknown response type");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.btn_forget:
                AnalyticsUtils.logEvent(getApplicationContext(), "click_find_pw");
                AccountKitLauncher.startAccountKitLogin(this, AccountKitLauncher.PHONE_LOGIN_REQUEST_CODE);
                return;
            case R.id.btn_login:
                AnalyticsUtils.logEvent(getApplicationContext(), "click_phone_login_p");
                // Checks run in order: an empty phone first, then a password length from 6 up to
                // AppConfig.maxPasswordLength inclusive; e.g. a 5-character password shows
                // login_password_tip and no login is attempted.
                if (this.phoneInput.getText().toString().length() == 0) {
                    showToastText(getString(R.string.login_phone_empty_tip));
                    return;
                } else if (this.passwordInput.getText().toString().length() < 6 || this.passwordInput.getText().toString().length() > AppConfig.maxPasswordLength) {
                    showToastText(getString(R.string.login_password_tip));
                    return;
                } else {
                    // The phone number is stored before the login call, so it is prefilled next
                    // time even if the login fails.
                    SharedPreferencesUtils.put(this, "login_account", this.phoneInput.getText().toString());
                    CoreManager.getCore(IAccountCore.class).login(this.phoneInput.getText().toString(), this.passwordInput.getText().toString());
                    // The progress dialog stays until onLogin, onLoginFail or onPause dismisses
                    // it.
                    showLoadingDialog(getString(R.string.logging_in), true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    map.put("loginType", "mobile");
                    StatisticManager.getInstance().onEvent(this, "login", "\u767b\u5f55\u7c7b\u578b", map);
                    return;
                }
            case R.id.btn_register:
                AnalyticsUtils.logEvent(getApplicationContext(), "click_phone_register_p");
                AccountKitLauncher.startAccountKitLogin(this, AccountKitLauncher.ACCOUNT_KIT_REQUEST_CODE);
                return;
            // Clearing also hides the icon, because the text watcher never hides it.
            case R.id.iv_clear:
                this.phoneInput.setText("");
                this.clearIcon.setVisibility(View.GONE);
                return;
            case R.id.rl_select_country:
                SelectCountry.Companion.start(this, 10001);
                return;
            case R.id.root_layout:
                hideKeyboard();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        setupTitleBar(getString(R.string.login));
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showKeyboard(false);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        CoreManager.getCore(IAccountCore.class).getCurrentUid();
        getLoadingDialog().dismissDialog();
        finish();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginFail(int errno, String error) {
        getLoadingDialog().dismissDialog();
        // Error number 11154 gets a modal OK dialog with the message; any other number shows a
        // toast.
        if (11154 == errno) {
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
        // Dismissing here means a progress dialog never outlives the screen's time in the
        // foreground.
        getLoadingDialog().dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after the country picker or an Account Kit screen
        // returns.
        restoreSelectedCountry(this, countryNameText);
    }
}
