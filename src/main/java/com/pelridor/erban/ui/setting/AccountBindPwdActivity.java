/*
 * Lets the logged-in user set a password for their account ID by entering it twice, reusing the
 * phone-binding layout and presenter. onCreate reads the integer "type" extra, then builds the
 * title bar and views, both of which branch on it. Two text watchers tie canSubmit and the button
 * style to the field lengths; the button runs submitBind, which validates the input and, for type
 * 1, calls the presenter's bindID with the user's number. Results come back through the
 * presenter's view callbacks, which swap the form for a result panel or close the screen.
 */
package com.pelridor.erban.ui.setting;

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
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.presenter.AccountBindPhonePresenter;
import com.pelridor.xchat_core.user.view.IAccountBindPhoneView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.ToastUtils;

@BindPresenter(AccountBindPhonePresenter.class)
public class AccountBindPwdActivity extends BaseMvpActivity<IAccountBindPhoneView, AccountBindPhonePresenter>
        implements IAccountBindPhoneView, View.OnClickListener {

    private String password;
    /**
     * Mode from the intent, default 1. Only 1 sends a request; types 1 and 2 get the back arrow
     * and confirm-on-back, and 3 opens on the failure panel.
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
     * Only the text watchers write this, and onClick checks it before submitBind runs.
     */
    private boolean canSubmit = false;
    /**
     * checkPassword sets this before it returns false, and submitBind shows it.
     */
    private String errorMessage;

    /**
     * The two fields must match exactly before anything else; the user ID is then taken from the
     * cached login info and sent with the password if checkPassword passes.
     */
    private void submitBind() {
        password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        if (!password.equals(confirmPassword)) {
            toast(getString(R.string.confirm_password_fail));
            return;
        }
        // Appending an empty string turns the number into text, so for example 12345 becomes
        // "12345"; this runs before checkPassword, so the number is read even when validation
        // fails.
        String userId = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getErbanNo() + "";
        if (checkPassword(password)) {
            // Any type other than 1 passes validation but sends no request and shows no message.
            if (type == 1) {
                // bindPhone and bindPhoneFail both dismiss this dialog when the presenter answers.
                if (!isFinishing()) {
                    getDialogManager().showProgressDialog(this, "");
                }
                getMvpPresenter().bindID(userId, password);
            }
        } else {
            toast(errorMessage);
        }
    }

    /**
     * Only OK finishes the activity; the cancel action does nothing, so the form stays open.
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
     * Runs after setContentView and initData, because it looks up views and reads type for the
     * button label and the final failure check.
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
        // Types 1 and 3 get the bind label, and all other values get the unbind label.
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
                // characters long. Each watcher checks the other field as well.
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
        // Same rule as the password watcher with the fields swapped. Example: with 7 characters in
        // the password field, typing a sixth character into confirm turns canSubmit on, as long as
        // both lengths are within AppConfig.maxPasswordLength; deleting one from either field
        // drops it below 6 and turns it off.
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
        // Last step, so the result views already exist when bindPhoneFail swaps in the failure
        // panel.
        if (3 == type) {
            bindPhoneFail();
        }
    }

    /**
     * Rejects an empty password or one shorter than 6 characters; only the watchers enforce the
     * upper bound.
     */
    private boolean checkPassword(String password) {
        if (StringUtils2.isEmpty(password) || password.length() < 6) {
            errorMessage = getString(R.string.register_check_password);
            return false;
        }
        return true;
    }

    private void initData() {
        // A missing type falls back to 1; this screen reads no phone extra.
        type = getIntent().getIntExtra("type", 1);
    }

    /**
     * Callback after a successful bind: hides the back arrow and shows the result panel with the
     * success text and the ID-specific tip.
     */
    @Override
    public void bindPhone() {
        getDialogManager().dismissDialog();
        titleBar.setLeftVisible(false);
        bindLayout.setVisibility(View.GONE);
        bindStateLayout.setVisibility(View.VISIBLE);
        bindStateText.setText(getString(R.string.un_bind_phone_success));
        bindStateTipView.setText(getString(R.string.bind_id_success_tip));
        stateIcon.setImageResource(R.drawable.setting_icon_successful);
    }

    /**
     * Called by the presenter on failure and by initViews for type 3; the same string fills both
     * the heading and the tip.
     */
    @Override
    public void bindPhoneFail() {
        getDialogManager().dismissDialog();
        bindLayout.setVisibility(View.GONE);
        bindStateLayout.setVisibility(View.VISIBLE);
        bindStateTipView.setText(getString(R.string.un_bind_phone_fail));
        bindStateText.setText(getString(R.string.un_bind_phone_fail));
        stateIcon.setImageResource(R.drawable.setting_icon_failure);
    }

    @Override
    public void initTitleBar(String titleStr) {
        // If the title bar view is missing, nothing is set; the back arrow and its cancel dialog
        // exist only for types 1 and 2.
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
                // The button is never disabled, so this flag alone blocks submission while the
                // lengths are out of range.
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
        // type must be read before the title bar and views are built, because both branch on it.
        initData();
        initTitleBar(getString(R.string.password));
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: types 1 and 2 confirm first through showCancelDialog, and
        // any other type closes at once.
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
     * Shows a toast and finishes the activity without showing the result panel.
     */
    @Override
    public void unBindPhone() {
        getDialogManager().dismissDialog();
        titleBar.setLeftVisible(false);
        ToastUtils.showText(getString(R.string.un_phone_success));
        finish();
    }

    /**
     * Only dismisses the dialog and leaves the form in place.
     */
    @Override
    public void unBindPhoneFail() {
        getDialogManager().dismissDialog();
    }
}
