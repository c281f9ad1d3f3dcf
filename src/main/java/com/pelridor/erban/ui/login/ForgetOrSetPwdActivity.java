/*
 * Runs a two-step email flow. First the user asks for an emailed code and submits it. Then they
 * enter a new password twice, which either registers the email and waits for a login event (type
 * 1) or resets the password (type 2). verifyState records the step: -1 while the email and code
 * are collected, 1 after the server accepts the code, after which the same button submits the
 * passwords. Requests go through RxNetClient with the common params. isSendingCode and
 * isSubmitting suppress repeat requests, and a 60-second timer lets the code button send again.
 */
package com.pelridor.erban.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetOrSetPwdActivity extends BaseActivity {
    private TextView tvTitle;
    private EditText et_id;
    private EditText et_code;
    private EditText et_password;
    private EditText et_password2;
    private ImageView ivShowPwd;
    private ImageView ivShowPwd2;
    private Button btnLogin;
    private ImageView ivClear;
    private LinearLayout llPwd;
    private LinearLayout llSetPwd;
    /**
     * Tracks whether the first password field shows plain text; each tap on its eye icon flips it.
     */
    private boolean pwdVisible;
    private boolean pwd2Visible;
    private ImageView iv_back;
    private ShapeTextView stvTime;
    private CountDownTimer countDownTimer;
    /**
     * Read from the "type" intent extra: 1 selects registration, and any other value shows the
     * reset title, but only 1 and 2 lead to a submit request. Server-error dialogs can switch it
     * to 1 later.
     */
    private int type = -1;

    /**
     * -1 means the code has not been verified yet; verifyEmailCode sets 1 on success, and onClick
     * branches on this value.
     */
    private int verifyState = -1;
    /**
     * Set once a register or reset request is sent and cleared by each failure callback, so
     * repeated taps cannot send a second request while one is pending.
     */
    private boolean isSubmitting = false;
    /**
     * Set when a code request starts; cleared when the request fails or the 60-second countdown
     * ends, so taps in between are ignored.
     */
    private boolean isSendingCode = false;
    /**
     * The address that passed code verification; the password step sends this value, not whatever
     * the email field holds at submit time.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_set_or_f);
        applyStatusBarMargin(findViewById(R.id.iv_back));
        // Without an intent there is no type to choose a flow, so the screen closes before any
        // view is bound.
        if (getIntent() == null) {
            finish();
            return;
        }
        // A missing extra yields the default -1, which is treated the same as no intent.
        type = getIntent().getIntExtra("type", -1);
        if (type == -1) {
            finish();
            return;
        }
        initViews();
        initListeners();
        // Starts in step one: code entry visible, password panel, tips and success panel hidden,
        // button labelled as "next".
        llPwd.setVisibility(View.VISIBLE);
        llSetPwd.setVisibility(View.GONE);
        findViewById(R.id.tv_tips).setVisibility(View.GONE);
        btnLogin.setText(getString(R.string.email_next));
        findViewById(R.id.ll_sucess).setVisibility(View.GONE);
        if (type == 1) {
            tvTitle.setText(getString(R.string.email_registration));
        } else {
            tvTitle.setText(getString(R.string.reset_pwd));
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops later onTick/onFinish calls from touching this screen's views after it
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
        showKeyboard(false);
    }

    /**
     * Core event raised on a failed email login or registration. It clears isSubmitting so the
     * user can retry. Error 10005 offers a dialog whose OK switches type to 1 and retitles the
     * screen. verifyState is left as is, so the next tap goes straight to the registration branch.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onEmailLoginFail(int errorNo, String message) {
        isSubmitting = false;
        getLoadingDialog().dismiss();
        if (10005 == errorNo) {
            getLoadingDialog().showConfirmDialog(getString(R.string.email_is_no_regi), getString(R.string.email_register), getString(R.string.cancel), new CommonDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onOk() {
                    type = 1;
                    tvTitle.setText(getString(R.string.email_registration));
                }
            });
        } else {
            showToastText(message);
        }
    }

    /**
     * Core event raised after a successful login. It saves the verified email and the
     * untrimmed-then-trimmed second password through LoginUserDialog.remember with mode 2, then
     * closes the email login screen if it is still open, and this one.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo info) {
        LoginUserDialog.remember(this, 2, email, et_password2.getText().toString().trim());
        getLoadingDialog().dismiss();
        if (EmailLoginActivity.instance != null) {
            EmailLoginActivity.instance.finish();
        }
        finish();
    }

    /**
     * Binds views and sends every clickable one to onClick, which switches on the view id.
     */
    private void initViews() {
        et_id = (EditText) findView(R.id.et_id);
        iv_back = (ImageView) findView(R.id.iv_back);
        et_code = (EditText) findView(R.id.et_code);
        et_password = (EditText) findView(R.id.et_password);
        et_password2 = (EditText) findView(R.id.et_password2);
        ivShowPwd = (ImageView) findView(R.id.iv_show_pwd);
        ivShowPwd2 = (ImageView) findView(R.id.iv_show_pwd2);
        btnLogin = (Button) findView(R.id.btn_login);
        ivClear = (ImageView) findView(R.id.iv_clear);
        tvTitle = findViewById(com.lions.mobile.R.id.tv_title);
        llPwd = findViewById(R.id.ll_pwd);
        llSetPwd = findViewById(R.id.ll_set_pwd);
        stvTime = findViewById(R.id.stv_time);
        ivClear.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
        ivShowPwd2.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        stvTime.setOnClickListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the loading dialog from staying attached while the screen is in
        // the background.
        getLoadingDialog().dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initListeners() {
        // Prefills the email from the "email_id" preference, which the registration submit writes,
        // and moves the caret to the end.
        String accountStr = (String) SharedPreferencesUtils.get(this, "email_id", "");
        et_id.setText(accountStr);
        if (!TextUtils.isEmpty(et_id.getText())) {
            et_id.setSelection(et_id.getText().length());
        }

        et_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains("\n")) {
                    et_id.setText(s.toString().replace("\n", ""));
                    et_id.setSelection(et_id.getText().length());
                    return;
                }
                // The clear icon is shown only while the field has text.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
                // Any edit drops the red error border that a failed check put on the email
                // container.
                setNormalStyle(findViewById(R.id.ll_id));
                removeSpaces(et_id, s, start);
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnLogin.setEnabled(isInputValid());
            }
        });

        // The clear icon shows only while the email field has focus and is non-empty, and hides on
        // blur.
        et_id.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (et_id.getText().length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            } else {
                ivClear.setVisibility(View.GONE);
            }
        });

        // The number tells the watcher which container border to reset: 1 first password, 2 second
        // password, 3 code.
        addTextWatcher(et_password, 1);
        addTextWatcher(et_password2, 2);
        addTextWatcher(et_code, 3);

        // Hardware Enter is consumed in every field, so it does not act on the form.
        setEnterKeyListener(et_id);
        setEnterKeyListener(et_code);
        setEnterKeyListener(et_password);
        setEnterKeyListener(et_password2);
    }


    /**
     * Returns true in every case, so the watchers keep the button enabled and all checks run in
     * onClick instead.
     */
    private boolean isInputValid() {
        return true;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        new HashMap<>();
        switch (v.getId()) {
            case R.id.iv_clear:
                // Clears both the email and the code, since a code only matches the address it was
                // sent to.
                et_id.setText("");
                et_code.setText("");
                ivClear.setVisibility(View.GONE);
                break;
            case R.id.iv_show_pwd:
                // Flips plain/hidden input for the first password and swaps the icon; the caret is
                // then placed at the end of any text.
                pwdVisible = !pwdVisible;
                if (pwdVisible) {
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivShowPwd.setImageResource(R.drawable.ic_pwd_show);
                } else {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivShowPwd.setImageResource(R.drawable.ic_pwd_hide);
                }
                if (!TextUtils.isEmpty(et_password.getText())) {
                    et_password.setSelection(et_password.getText().length());
                }
                break;
            case R.id.iv_show_pwd2:
                // Same toggle for the confirmation field, tracked by its own flag.
                pwd2Visible = !pwd2Visible;
                if (pwd2Visible) {
                    et_password2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivShowPwd2.setImageResource(R.drawable.ic_pwd_show);
                } else {
                    et_password2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivShowPwd2.setImageResource(R.drawable.ic_pwd_hide);
                }
                if (!TextUtils.isEmpty(et_password2.getText())) {
                    et_password2.setSelection(et_password2.getText().length());
                }
                break;
            case R.id.btn_login:
                // Step one checks, in order: email present, email format, code present. Each
                // failure shows a toast, adds a red border to its container and returns before any
                // request is sent.
                if (verifyState == -1) {//验证 验证码
                    if (et_id.getText().toString().length() == 0) {
                        showToastText(getString(R.string.email_empty));
                        showErrorStyle(findViewById(R.id.ll_id));
                        return;
                    }
                    if (!StringUtils2.isEmail(et_id.getText().toString())) {
                        showToastText(getString(R.string.email_format_not));
                        showErrorStyle(findViewById(R.id.ll_id));
                        return;
                    }
                    if (et_code.getText().toString().length() == 0) {
                        showToastText(getString(R.string.email_code_empty));
                        showErrorStyle(findViewById(R.id.sll_code));
                        return;
                    }
                    verifyEmailCode(et_id.getText().toString(), et_code.getText().toString(), type);
                } else if (verifyState == 1) {
                    if (et_password.getText().toString().length() == 0) {
                        showToastText(getString(R.string.email_pwd_empty));
                        showErrorStyle(findViewById(R.id.sll_pwd1));
                        return;
                    }
                    if (et_password2.getText().toString().length() == 0) {
                        showToastText(getString(R.string.email_pwd_empty));
                        showErrorStyle(findViewById(R.id.sll_pwd2));
                        return;
                    }
                    if (et_password.getText().toString().length() < 6 || et_password.getText().toString().length() > AppConfig.maxPasswordLength) {
                        showToastText(getString(R.string.login_password_tip));
                        showErrorStyle(findViewById(R.id.sll_pwd1));
                        return;
                    }
                    if (!StringUtils2.hasLetterAndDigit(et_password.getText().toString())) {
                        showToastText(getString(R.string.pwd_is_not_right));
                        showErrorStyle(findViewById(R.id.sll_pwd1));
                        return;
                    }
                    if (StringUtils2.containsPunctuation(et_password.getText().toString())) {
                        showToastText(getString(R.string.no_baohan));
                        showErrorStyle(findViewById(R.id.sll_pwd1));
                        return;
                    }
                    if (et_password2.getText().toString().length() < 6 || et_password2.getText().toString().length() > AppConfig.maxPasswordLength) {
                        showToastText(getString(R.string.login_password_tip));
                        showErrorStyle(findViewById(R.id.sll_pwd2));
                        return;
                    }
                    if (!StringUtils2.hasLetterAndDigit(et_password2.getText().toString())) {
                        showToastText(getString(R.string.pwd_is_not_right));
                        showErrorStyle(findViewById(R.id.sll_pwd2));
                        return;
                    }
                    if (StringUtils2.containsPunctuation(et_password2.getText().toString())) {
                        showToastText(getString(R.string.no_baohan));
                        showErrorStyle(findViewById(R.id.sll_pwd2));
                        return;
                    }
                    if (!et_password.getText().toString().equals(et_password2.getText().toString())) {
                        showToastText(getString(R.string.pwd_not_same));
                        showErrorStyle(findViewById(R.id.sll_pwd2));
                        return;
                    }
                    if (StringUtils2.containsPunctuation(et_password2.getText().toString())) {
                        showToastText(getString(R.string.no_baohan));
                        showErrorStyle(findViewById(R.id.sll_pwd2));
                        return;
                    }
                    // The guard comes after validation, so a second tap still shows input errors
                    // but never sends another request.
                    if (isSubmitting) return;
                    // Registration saves the typed email for prefill, then registers with the
                    // verified email and trimmed password. The result arrives through onLogin or
                    // onEmailLoginFail.
                    if (type == 1) {
                        String typedEmail = et_id.getText().toString();
                        SharedPreferencesUtils.put(this, "email_id", typedEmail);
                        CoreManager.getCore(IAccountCore.class).loginByEmailRegister(email, et_password2.getText().toString().trim());
                        isSubmitting = true;
                    } else if (type == 2) {
                        resetPassword(et_password2.getText().toString().trim());
                        isSubmitting = true;
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.stv_time:
                // A code can only be requested for a non-empty, well-formed email; the flag keeps
                // a second tap from sending again until the countdown or failure clears it.
                if (et_id.getText().toString().length() == 0) {
                    showToastText(getString(R.string.email_empty));
                    showErrorStyle(findViewById(R.id.ll_id));
                    return;
                }
                if (!StringUtils2.isEmail(et_id.getText().toString())) {
                    showToastText(getString(R.string.email_format_not));
                    showErrorStyle(findViewById(R.id.ll_id));
                    return;
                }
                if (!isSendingCode) {
                    isSendingCode = true;
                    sendEmailCode(type);
                }
                break;

        }
    }


    /**
     * Greys the code button and counts down 60 seconds in 1-second ticks. onFinish restores the
     * button's look and text and clears isSendingCode. The timer is kept in a field so onDestroy
     * can cancel it.
     */
    private void startCountDown() {
        stvTime.setTextColor(ContextCompat.getColor(this, R.color.color_8C8995));
        stvTime.getShapeDrawableBuilder().setSolidColor(0xFFEAEAF2).setRadius(ScreenUtil.dip2px(10)).intoBackground();
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time: 59,400 ms shows "59s".
                int secondsRemaining = (int) (millisUntilFinished / 1000);
                stvTime.setText(secondsRemaining + "s");
            }

            @Override
            public void onFinish() {
                stvTime.setTextColor(ContextCompat.getColor(ForgetOrSetPwdActivity.this, R.color.white));
                stvTime.getShapeDrawableBuilder().setSolidColor(0xFF489EFF).setRadius(ScreenUtil.dip2px(10)).intoBackground();
                stvTime.setText(getString(R.string.newcomer_get));
                isSendingCode = false;
            }
        }.start();
    }

    /**
     * Posts the trimmed email and the type to the send-code endpoint. Success starts the countdown
     * and confirms by toast. The parameter shadows the field, so the dialogs below assign the
     * field through the outer instance.
     */
    private void sendEmailCode(int type) {
        Map<String, String> requestHead = RequestParams.getCommonParams();
        requestHead.put("email", et_id.getText().toString().trim());
        requestHead.put("type", type + "");
        RxNetClient.getRxNet().post(ApiUrls.getSendEmailCodeUrl(), requestHead, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                showToastText(e.getMessage());
                isSendingCode = false;
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response != null && response.isSuccess()) {
                    startCountDown();
                    showToastRes(R.string.is_send_code_email);
                } else {
                    // Code 10005 offers a switch to registration: OK sets type to 1, so the next
                    // code request and submit use registration. Cancel marks the email field red.
                    if (response.getCode() == 10005) {
                        getLoadingDialog().showConfirmDialog(getString(R.string.email_is_no_regi), getString(R.string.email_register), getString(R.string.cancel), new CommonDialog.ConfirmListener() {
                            @Override
                            public void onCancel() {
                                showErrorStyle(findViewById(R.id.ll_id));
                            }

                            @Override
                            public void onOk() {
                                ForgetOrSetPwdActivity.this.type = 1;
                                tvTitle.setText(getString(R.string.email_registration));
                            }
                        });
                    } else if (response.getCode() == 11220) {
                        getLoadingDialog().showConfirmDialog(getString(R.string.this_email_is_login), getString(R.string.confirm), getString(R.string.cancel), new CommonDialog.ConfirmListener() {
                            @Override
                            public void onCancel() {
                                showErrorStyle(findViewById(R.id.ll_id));
                            }

                            @Override
                            public void onOk() {
                                finish();
                            }
                        });
                    } else {
                        showToastText(response.getErrorMessage());
                    }
                    // Cleared on every non-success path so the button can send again without
                    // waiting for a countdown that never started.
                    isSendingCode = false;
                }
            }
        });
    }

    /**
     * Posts email, code and type to the check endpoint. Success switches to step two. A failure
     * toasts the error and marks the code field red, leaving verifyState at -1 so the user can
     * correct the code and retry.
     */
    private void verifyEmailCode(String email, String code, int type) {
        Map<String, String> requestHead = RequestParams.getCommonParams();
        requestHead.put("email", email);
        requestHead.put("code", code);
        requestHead.put("type", type + "");
        RxNetClient.getRxNet().post(ApiUrls.getCheckEmailCodeUrl(), requestHead, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                showToastText(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response != null && response.isSuccess()) {
                    // From here onClick runs the password branch, and the callback's email
                    // argument becomes the address used for submit.
                    verifyState = 1;
                    ForgetOrSetPwdActivity.this.email = email;
                    btnLogin.setText(getString(R.string.email_done));
                    // INVISIBLE rather than GONE keeps the code panel's space, so the password
                    // panel appears without the layout shifting.
                    llPwd.setVisibility(View.INVISIBLE);
                    llSetPwd.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
                    if (type == 1) {
                        tvTitle.setText(getString(R.string.set_pwd));
                    } else {
                        tvTitle.setText(getString(R.string.new_pwd));
                    }
                } else {
                    showToastText(response.getErrorMessage());
                    showErrorStyle(findViewById(R.id.sll_code));
                }
            }
        });
    }

    /**
     * Sends the email only when one was verified, and the password only in encrypted form. Success
     * hides the form, shows the success panel and removes the back button. Its "go login" button
     * closes the screen. isSubmitting stays true after success, so the hidden form cannot submit
     * twice.
     */
    private void resetPassword(String pwd) {
        Map<String, String> requestHead = RequestParams.getCommonParams();
        if (!TextUtils.isEmpty(email))
            requestHead.put("email", email);
        requestHead.put("pwd", encryptPassword(pwd));
        RxNetClient.getRxNet().post(ApiUrls.getResetEmailUrl(), requestHead, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                isSubmitting = false;
                showToastText(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response != null && response.isSuccess()) {
                    findViewById(R.id.cl_all).setVisibility(View.GONE);
                    findViewById(R.id.ll_sucess).setVisibility(View.VISIBLE);
                    iv_back.setVisibility(View.GONE);

                    findViewById(R.id.stv_go_login).setOnClickListener(v -> {
                        finish();
                    });
                } else {
                    // A failure re-allows submitting; codes 10005 and 11220 get the same dialogs
                    // as the send-code request, and others toast and mark the code field.
                    isSubmitting = false;
                    if (response.getCode() == 10005) {
                        getLoadingDialog().showConfirmDialog(getString(R.string.email_is_no_regi), getString(R.string.email_register), getString(R.string.cancel), new CommonDialog.ConfirmListener() {
                            @Override
                            public void onCancel() {
                                showErrorStyle(findViewById(R.id.ll_id));
                            }

                            @Override
                            public void onOk() {
                                type = 1;
                                tvTitle.setText(getString(R.string.email_registration));
                            }
                        });
                    } else if (response.getCode() == 11220) {
                        getLoadingDialog().showConfirmDialog(getString(R.string.this_email_is_login), getString(R.string.confirm), getString(R.string.cancel), new CommonDialog.ConfirmListener() {
                            @Override
                            public void onCancel() {
                                showErrorStyle(findViewById(R.id.ll_id));
                            }

                            @Override
                            public void onOk() {
                                finish();
                            }
                        });
                    } else {
                        showToastText(response.getErrorMessage());
                        showErrorStyle(findViewById(R.id.sll_code));
                    }
                }
            }
        });
    }

    /**
     * If UrlUtil.encrypt throws, the stack trace is printed and an empty string is returned, which
     * is then sent as pwd.
     */
    private String encryptPassword(String passwordStr) {
        String pwd = "";
        try {
            pwd = UrlUtil.encrypt(passwordStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pwd;
    }

    /**
     * Draws a rounded 10dp white background with a 1dp coloured stroke to mark the container whose
     * check failed.
     */
    private void showErrorStyle(ShapeLinearLayout view) {
        view.getShapeDrawableBuilder().setRadius(ScreenUtil.dip2px(10)).setSolidColor(0xFFFFFFFF)
                .setStrokeSize(ScreenUtil.dip2px(1)).setStrokeColor(0xFFFF5155)
        .intoBackground();
    }

    /**
     * Same radius and fill with a zero-width transparent stroke, so switching between the two
     * styles changes only the border.
     */
    private void setNormalStyle(ShapeLinearLayout view) {
        view.getShapeDrawableBuilder().setRadius(ScreenUtil.dip2px(10)).setSolidColor(0xFFFFFFFF)
                .setStrokeSize(0).setStrokeColor(0x00000000)
        .intoBackground();
    }

    /**
     * Returns true only when a key event with the Enter code is present, consuming it; IME actions
     * arrive with a null event and fall through to default handling.
     */
    public void setEnterKeyListener(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Splitting on a space and joining the pieces drops every space: "a b c" gives "abc". The
     * caret goes back to where the edit started. Setting the text fires the watcher again, and
     * that pass finds no spaces and stops.
     */
    private void removeSpaces(EditText editText, CharSequence s, int start) {
        if (s.toString().contains(" ")) {
            String[] parts = s.toString().split(" ");
            String beforeStr = "";
            for (int i = 0; i < parts.length; i++) {
                beforeStr = beforeStr + parts[i];
            }
            editText.setText(beforeStr);
            editText.setSelection(start);
        }
    }

    /**
     * Attaches a watcher that strips newlines and spaces and clears the error border of the
     * container selected by code. It also refreshes the button's enabled state after each change.
     */
    public void addTextWatcher(EditText editText, int code) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                btnLogin.setEnabled(isInputValid());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same newline handling as the email watcher: the replacement re-enters this
                // method, so the return avoids a second pass over the old text.
                if (s.toString().contains("\n")) {
                    editText.setText(s.toString().replace("\n", ""));
                    editText.setSelection(editText.getText().length());
                    return;
                }
                if (code == 1) {
                    setNormalStyle(findViewById(R.id.sll_pwd1));
                } else if (code == 2) {
                    setNormalStyle(findViewById(R.id.sll_pwd2));
                } else if (code == 3) {
                    setNormalStyle(findViewById(R.id.sll_code));

                }
                removeSpaces(editText, s, start);
            }
        });
    }

}
