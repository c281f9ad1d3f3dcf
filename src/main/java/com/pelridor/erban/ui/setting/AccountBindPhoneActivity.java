/*
 * Lets the user bind or unbind a phone number by entering a password twice, and the integer "type"
 * extra picks which. onCreate reads the extras, then builds the title bar and views, both of which
 * depend on type. Two text watchers keep canSubmit and the button style in step with the field
 * lengths; clicking the button runs submitBind, which validates the input and calls the presenter.
 * The presenter answers through bindPhone, bindPhoneFail, unBindPhone or unBindPhoneFail, which
 * swap the form for a result panel or close the screen.
 */
package com.pelridor.erban.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.xchat_core.user.presenter.AccountBindPhonePresenter;
import com.pelridor.xchat_core.user.view.IAccountBindPhoneView;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.ToastUtils;

@BindPresenter(AccountBindPhonePresenter.class)
public class AccountBindPhoneActivity extends BaseMvpActivity<IAccountBindPhoneView, AccountBindPhonePresenter>
        implements IAccountBindPhoneView, View.OnClickListener {

    /**
     * Phone number taken from the launching intent; it is never edited on this screen and is sent
     * unchanged along with the password.
     */
    private String phone;
    private String password;
    /**
     * Mode from the intent, default 1: 1 binds, 2 unbinds, 3 opens straight on the failure panel.
     * The title bar, back key, button text and submit path all branch on it.
     */
    private int type = 1;
    private TextView bindStateText, bindStateTipView;
    private ImageView stateIcon;
    private View bindLayout;
    private View bindStateLayout;
    private TextView okButton, stateOkButton;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    /**
     * Only the two text watchers set this; onClick ignores the button while it is false, so the
     * length rule holds before submitBind runs.
     */
    private boolean canSubmit = false;
    /**
     * checkPhoneAndPassword fills this just before it returns false, and submitBind reads it for
     * the toast.
     */
    private String errorMessage;

    /**
     * Checks run in order: the two fields must match exactly, then the password and phone must
     * pass checkPhoneAndPassword, and only then is the presenter called.
     */
    private void submitBind() {
        password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        if (!password.equals(confirmPassword)) {
            toast(getString(R.string.confirm_password_fail));
            return;
        }
        if (checkPhoneAndPassword(phone, password)) {
            // Only the bind path shows a progress dialog, while every presenter callback dismisses
            // the dialog, so both paths end the same way; the isFinishing check keeps a dialog off
            // an activity that is closing.
            if (type == 1) {
                if (!isFinishing()) {
                    getDialogManager().showProgressDialog(this, "");
                }
                getMvpPresenter().bindPhone(phone, password);
            } else {
                getMvpPresenter().unBindPhone(phone, password);
            }
        } else {
            toast(errorMessage);
        }
    }

    /**
     * Asks for confirmation before leaving; only OK finishes the activity, and cancel keeps the
     * form as it is.
     */
    private void showCancelDialog() {
        getDialogManager().showOkCancelDialog(getString(R.string.un_bind_phone_cancel),
                true, new CommonDialog.ConfirmListener() {
                    @Override
                    public void onOk() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * Must run after setContentView, because every view is looked up here, and after initData,
     * because the button text and the final failure check read type.
     */
    private void initViews() {
        bindLayout = findViewById(R.id.ll_bind);
        bindStateLayout = findViewById(R.id.ll_bind_state);
        okButton = (TextView) findViewById(R.id.tv_ok);
        stateOkButton = (TextView) findViewById(R.id.tv_state_ok);
        bindStateText = (TextView) findViewById(R.id.tv_bind_state);
        bindStateTipView = (TextView) findViewById(R.id.tv_bind_state_tip);
        passwordInput = (EditText) findViewById(R.id.et_password);
        confirmPasswordInput = (EditText) findViewById(R.id.confirm_password);
        stateIcon = (ImageView) findViewById(R.id.iv_bind_state);
        // Types 1 and 3 show the bind label; any other value, such as 2, shows the unbind label.
        if (type == 1 || type == 3) {
            okButton.setText(getString(R.string.bind_complate));
        } else {
            okButton.setText(getString(R.string.un_bind_phone));
        }

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only while both fields are 6 to AppConfig.maxPasswordLength
                // characters long. Each watcher also checks the other field, because editing
                // either one can change the result.
                if (s.length() >= 6 && confirmPasswordInput.getText().length() >= 6 && s.length() <= AppConfig.maxPasswordLength &&
                        confirmPasswordInput.getText().length() <= AppConfig.maxPasswordLength) {
                    canSubmit = true;
                    okButton.setBackgroundResource(R.drawable.shape_0bc998_22dp);
                    okButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                } else {
                    canSubmit = false;
                    okButton.setBackgroundResource(R.drawable.shape_f2f2f2_22dp);
                    okButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_gray_d9d9d9));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule as the first watcher with the fields swapped. Example: the password has 6
        // characters and confirm has 5, so canSubmit is false; typing a sixth character into
        // confirm fires this watcher, which sees 6 and 6 and enables the button, as long as 6 is
        // within AppConfig.maxPasswordLength.
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 6 && passwordInput.getText().length() >= 6 && s.length() <= AppConfig.maxPasswordLength &&
                        passwordInput.getText().length() <= AppConfig.maxPasswordLength) {
                    canSubmit = true;
                    okButton.setBackgroundResource(R.drawable.shape_0bc998_22dp);
                    okButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                } else {
                    canSubmit = false;
                    okButton.setBackgroundResource(R.drawable.shape_f2f2f2_22dp);
                    okButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_gray_d9d9d9));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        okButton.setOnClickListener(this);
        stateOkButton.setOnClickListener(this);
        // Placed last so the result views are already found when bindPhoneFail hides the form and
        // shows the failure panel.
        if (3 == type) {
            bindPhoneFail();
        }
    }

    /**
     * Returns true only when the password is non-empty with at least 6 characters and the phone is
     * non-empty; the password is checked first, so when both fail the password message wins.
     */
    private boolean checkPhoneAndPassword(String phone, String password) {
        if (StringUtils2.isEmpty(password) || password.length() < 6) {
            errorMessage = getString(R.string.register_check_password);
            return false;
        }

        if (StringUtils2.isEmpty(phone)) {
            errorMessage = getString(R.string.register_fill_phone);
            return false;
        }

        return true;
    }

    private void initData() {
        // start writes both extras; a missing type falls back to 1, and a missing phone leaves
        // phone null.
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getIntExtra("type", 1);
    }

    /**
     * Puts the phone and type under the same keys that initData reads, then starts this activity
     * from the given one.
     */
    public static void start(Activity context, String phone, int type) {
        Intent intent = new Intent(context, AccountBindPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Success callback for binding: dismisses the progress dialog, hides the back arrow and
     * replaces the form with the result panel in its success state; the state OK button then
     * finishes the activity.
     */
    @Override
    public void bindPhone() {
        getDialogManager().dismissDialog();
        titleBar.setLeftVisible(false);
        bindLayout.setVisibility(View.GONE);
        bindStateLayout.setVisibility(View.VISIBLE);
        bindStateText.setText(getString(R.string.un_bind_phone_success));
        bindStateTipView.setText(getString(R.string.un_bind_phone_success_tip));
        stateIcon.setImageResource(R.drawable.setting_icon_successful);
    }

    /**
     * Failure callback, also called directly from initViews for type 3; it shows the same result
     * panel with the failure texts and icon.
     */
    @Override
    public void bindPhoneFail() {
        getDialogManager().dismissDialog();
        bindLayout.setVisibility(View.GONE);
        bindStateLayout.setVisibility(View.VISIBLE);
        bindStateTipView.setText(getString(R.string.un_bind_phone_fail_tip));
        bindStateText.setText(getString(R.string.un_bind_phone_fail));
        stateIcon.setImageResource(R.drawable.setting_icon_failure);
    }

    @Override
    public void initTitleBar(String titleStr) {
        // The back arrow and its cancel dialog are wired only for types 1 and 2; if the title bar
        // view is not found, nothing is configured.
        titleBar = (TitleBar) findViewById(com.lions.mobile.R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(titleStr);
            titleBar.setImmersive(false);
            titleBar.setTitleColor(getResources().getColor(R.color.back_font));
            if (1 == type || 2 == type) {
                titleBar.setLeftImageResource(R.drawable.arrow_left);
                titleBar.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCancelDialog();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The button is never disabled, only restyled, so this flag is what actually
                // blocks submission.
                if (canSubmit) {
                    submitBind();
                }
                break;

            case R.id.tv_state_ok:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind_account);
        // initData must come first because initTitleBar and initViews both read type.
        initData();
        initTitleBar(getString(R.string.bind_state));
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: types 1 and 2 ask for confirmation, and other types such
        // as 3 close at once. All other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (1 == type || 2 == type) {
                showCancelDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unbind success does not show the result panel; it shows a toast and finishes the activity.
     */
    @Override
    public void unBindPhone() {
        getDialogManager().dismissDialog();
        titleBar.setLeftVisible(false);
        ToastUtils.showText(getString(R.string.un_phone_success));
        finish();
    }

    /**
     * On failure only the dialog is dismissed, which leaves the form open for another try.
     */
    @Override
    public void unBindPhoneFail() {
        getDialogManager().dismissDialog();
    }
}
