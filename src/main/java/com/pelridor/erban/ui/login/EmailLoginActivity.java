/*
 * Runs an email-and-password login screen. On the login click it checks both inputs, shows a
 * cancelable progress dialog and asks the account core to log in by email. The two @CoreEvent
 * callbacks handle the result: on success they store the credentials and finish, and on failure
 * they show a toast, a dialog or a colored outline on the field. A history panel of up to three
 * earlier logins is read from the JSON array stored in shared preferences under
 * cache_email_login_user. refreshHistory redraws the panel from that store, while fillFromHistory
 * and deleteHistory read or rewrite the store before calling it.
 */
package com.pelridor.erban.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.AppUrls;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.net.statistic.StatisticManager;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmailLoginActivity extends BaseActivity {

    /**
     * Static handle to the live screen. It is set in onCreate and cleared in onDestroy only while
     * it still points to this object, so a newer screen that has replaced it keeps its reference.
     */
    public static EmailLoginActivity instance;
    private Button loginButton;
    private ImageView clearButton;
    private ImageView showPwdButton;
    private EditText emailInput;
    private EditText passwordInput;
    private ShapeTextView registerButton;
    private View moreLayout;
    private View firstItem, secondItem, thirdItem;
    private TextView firstIdText, secondIdText, thirdIdText;
    private ImageView firstAvatar, secondAvatar, thirdAvatar;
    //删除历史记录
    private ImageView firstDeleteButton, secondDeleteButton, thirdDeleteButton;
    private TextView forgetPwdText;
    private ImageView backButton;
    /**
     * True while the history panel should be visible. The more button toggles it, choosing an
     * entry forces it false, and refreshHistory applies it to the views.
     */
    private boolean historyShown;
    /**
     * Whether the password is currently shown as plain text; every tap on the eye icon flips it.
     */
    private boolean passwordVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);
        applyStatusBarMargin(findViewById(R.id.iv_back));
        instance = this;
        // initViews must run before setListeners, because the listeners are attached to the views
        // it looks up.
        initViews();
        setListeners();
        findViewById(R.id.layou_bottom).setOnClickListener(v->{
            onBottomClick(v);
        });
    }


    /**
     * Marks a field container as wrong, using the same 10dp radius and white fill as
     * resetBackground plus a 1dp colored stroke. Typing in the matching field calls
     * resetBackground, which removes the stroke again.
     */
    private void showErrorBackground(ShapeLinearLayout linearLayout) {
        linearLayout.getShapeDrawableBuilder()
                .setRadius(ScreenUtil.dip2px(10))
                .setSolidColor(0xFFFFFFFF)
                .setStrokeSize(ScreenUtil.dip2px(1))
                .setStrokeColor(0xFFFF5155)
                .intoBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the screen goes away.
        showKeyboard(false);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Rebuilds the text without spaces by splitting on single spaces and joining the pieces, so "a
     * b" splits into a, empty and b and joins to "ab". setText re-enters the field's watcher,
     * which finds no space and leaves the text alone, so this happens in one pass. The cursor is
     * put back at start, the position the watcher reported.
     */
    private void removeSpaces(EditText input, CharSequence charSequence, int start) {
        if (charSequence.toString().contains(" ")) {
            String[] parts = charSequence.toString().split(" ");
            String joined = "";
            for (int i = 0; i < parts.length; i++) {
                joined += parts[i];
            }
            input.setText(joined);
            input.setSelection(start);
        }
    }


    /**
     * Failure callback from the auth core after loginByEmail, and it closes the progress dialog
     * first in every case. Code 10005 opens a dialog whose confirm button starts
     * ForgetOrSetPwdActivity with type 1, the same value the register button sends, and returns
     * without a toast. Any other code shows the server message, and code 10075 also outlines the
     * password field.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onEmailLoginFail(int code, String msg) {
        getLoadingDialog().dismissDialog();
        if (10005 == code) {
            getLoadingDialog().showOkCancelDialog(getString(R.string.email_is_no_regi), getString(R.string.email_register), getString(R.string.cancel), new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    Intent intent = new Intent(EmailLoginActivity.this, ForgetOrSetPwdActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {

                }
            });
            return;
        }
        showToastText(msg);
        if (code == 10075) {
            showErrorBackground(findViewById(R.id.ll_pwd));
        }
    }

    /**
     * Opens the given address in the in-app web view; a null or empty url does nothing.
     */
    private void openWebPage(String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void onBottomClick(View view) {
        openWebPage(AppUrls.AGREEMENT);
    }

    /**
     * Copies entry i of the stored history into both fields and closes the panel, since
     * historyShown is cleared first and the closing refreshHistory then hides it. The stored
     * password goes through LoginUserDialog.openPassword before it is shown. An index past the end
     * of the array, such as 2 when two entries are stored, fills nothing. A parse error or missing
     * key is logged, and the panel still closes.
     */
    private void fillFromHistory(int i) {
        historyShown = false;
        try {
            String hisUser = (String) SharedPreferencesUtils.get(EmailLoginActivity.this,
                    "cache_email_login_user", "");
            if (!hisUser.isEmpty()) {
                JSONArray array = new JSONArray(hisUser);
                if (array.length() > i) {
                    JSONObject object = (JSONObject) array.get(i);
                    emailInput.setText(object.getString("login_email"));
                    passwordInput.setText(LoginUserDialog.openPassword(object.getString("login_pwd")));
                }
            }
        } catch (Exception e) {
            APPLog.e("IDLoginActivity", "delHis", e);
        }
        refreshHistory();
    }

    /**
     * Restores the normal look, with the same radius and fill as showErrorBackground but a zero
     * stroke; both field watchers call it on every edit.
     */
    private void resetBackground(ShapeLinearLayout linearLayout) {
        linearLayout.getShapeDrawableBuilder()
                .setRadius(ScreenUtil.dip2px(10))
                .setSolidColor(0xFFFFFFFF)
                .setStrokeSize(0)
                .setStrokeColor(0)
                .intoBackground();
    }

    /**
     * Every clickable view is registered with this activity, so all taps go through the one
     * onClick switch on view id.
     */
    private void setListeners() {
        clearButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        showPwdButton.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        thirdItem.setOnClickListener(this);

        firstDeleteButton.setOnClickListener(this);
        secondDeleteButton.setOnClickListener(this);
        thirdDeleteButton.setOnClickListener(this);

        backButton.setOnClickListener(this);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A newline, such as one from pasted text, is removed by setting the cleaned text.
                // That setText runs this watcher again on the clean text, so this call returns
                // early and leaves the rest to the nested call, after moving the cursor to the
                // end.
                if (s.toString().contains("\n")) {
                    emailInput.setText(s.toString().replace("\n", ""));
                    emailInput.setSelection(emailInput.getText().length());
                    return;
                }
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                // Runs after the clear button update and may replace the text again, which
                // re-enters this watcher.
                removeSpaces(emailInput, s, start);
                resetBackground((ShapeLinearLayout) findViewById(R.id.ll_id));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the ones made by the setText calls above.
                loginButton.setEnabled(isInputValid());
            }
        });
        // The clear button shows only while the email field has focus and holds text.
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (emailInput.getText().length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.GONE);
                    }
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });


        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same newline handling as the email watcher: the nested call made by setText does
                // the remaining work.
                if (s.toString().contains("\n")) {
                    passwordInput.setText(s.toString().replace("\n", ""));
                    passwordInput.setSelection(passwordInput.getText().length());
                    return;
                }
                removeSpaces(passwordInput, s, start);
                resetBackground((ShapeLinearLayout) findViewById(R.id.ll_pwd));
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled(isInputValid());
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes Enter key events so they skip the default action. Actions that arrive
                // with a null event return false and keep the default handling.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog whenever the screen leaves the foreground.
        getLoadingDialog().dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        LoginUserDialog.remember(this, 2, emailInput.getText().toString(), passwordInput.getText().toString());
        getLoadingDialog().dismissDialog();
        finish();
    }

    /**
     * Skips showing the dialog when the activity is finishing, since there would be no window left
     * to attach it to. cancelable sets both cancelable and cancel-on-outside-touch.
     */
    private void showLoadingDialog(String msg, boolean cancelable, DialogInterface.OnDismissListener onDismissListener) {
        if (isFinishing()) {
            return;
        }
        getLoadingDialog().showProgressDialog(this, msg, cancelable, cancelable, onDismissListener);
    }

    /**
     * Asks for confirmation before removing entry i from the stored history, and shows no dialog
     * when nothing is stored. The stored string is read once, before the dialog opens. On confirm
     * it is parsed, entry i is removed if it exists, and the result is written back. When no
     * entries are left the key is set to an empty string, which is the case refreshHistory and
     * fillFromHistory test for.
     */
    private void deleteHistory(int i) {
        try {
            final String hisUser = (String) SharedPreferencesUtils.get(EmailLoginActivity.this,
                    "cache_email_login_user", "");
            if (!hisUser.isEmpty()) {

                getLoadingDialog().showConfirmDialog(getString(R.string.delete_id_login_tips), false, new CommonDialog.ConfirmListener() {
                    @Override
                    public void onOk() {
                        try {
                            JSONArray array = new JSONArray(hisUser);
                            if (array.length() > i) {
                                array.remove(i);
                            }
                            if (array.length() > 0) {
                                SharedPreferencesUtils.put(getApplicationContext(), "cache_email_login_user", array.toString());
                            } else {
                                SharedPreferencesUtils.put(getApplicationContext(), "cache_email_login_user", "");
                            }
                            refreshHistory();
                        } catch (Exception e) {
                            APPLog.e("IDLoginActivity", "delHis", e);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        } catch (Exception e) {
            APPLog.e("IDLoginActivity", "delHis", e);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the login branch fills this map, for the statistics event.
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            // Checks run in a fixed order and stop at the first failure, each showing a toast and
            // outlining the field at fault. The order is empty email, email format, empty
            // password, length, a missing letter or digit, and punctuation. Only input that passes
            // every check reaches the progress dialog and loginByEmail.
            case R.id.btn_login:

                AnalyticsUtils.logEvent(getApplicationContext(),"click_email_login");

                if (emailInput.getText().toString().length() == 0) {
                    showToastText(getString(R.string.email_empty));
                    showErrorBackground(findViewById(R.id.ll_id));
                    return;
                }

                if (!StringUtils2.isEmail(emailInput.getText().toString())) {
                    showToastText(getString(R.string.email_format_not));
                    showErrorBackground(findViewById(R.id.ll_id));
                    return;
                }

                if (passwordInput.getText().toString().length() == 0) {
                    showToastText(getString(R.string.email_pwd_empty));
                    showErrorBackground(findViewById(R.id.ll_pwd));
                    return;
                }
                // Accepted password length runs from 6 up to AppConfig.maxPasswordLength inclusive.
                if (passwordInput.getText().toString().length() < 6 || passwordInput.getText().toString().length() > AppConfig.maxPasswordLength) {
                    showToastText(getString(R.string.login_password_tip));
                    showErrorBackground(findViewById(R.id.ll_pwd));
                    return;
                }

                if (!StringUtils2.hasLetterAndDigit(passwordInput.getText().toString())) {
                    showToastText(getString(R.string.pwd_is_not_right));
                    showErrorBackground(findViewById(R.id.ll_pwd));
                    return;
                }
                if (StringUtils2.containsPunctuation(passwordInput.getText().toString())) {
                    showToastText(getString(R.string.no_baohan));
                    showErrorBackground(findViewById(R.id.ll_pwd));
                    return;
                }

                // The dialog is cancelable and its dismiss listener does nothing, so cancelling
                // only hides it. The result still arrives through onLogin or onEmailLoginFail,
                // which both dismiss it.
                showLoadingDialog(getString(R.string.logging_in), true, dialogInterface -> {});
                CoreManager.getCore(IAccountCore.class).loginByEmail(emailInput.getText().toString(), passwordInput.getText().toString());
                map.put("loginType", "Email");
                StatisticManager.get().onEvent(this, "login", "登录类型", map);
                break;
            case R.id.iv_show_pwd:
                // The assignment inside the condition flips the flag first, and the new value
                // picks the branch, so true means plain text.
                if (passwordVisible = !passwordVisible) {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPwdButton.setImageResource(R.drawable.ic_pwd_show);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPwdButton.setImageResource(R.drawable.ic_pwd_hide);
                }
                // After the input type changes, the cursor is placed back at the end of any typed
                // password.
                if (!TextUtils.isEmpty(passwordInput.getText())) {
                    passwordInput.setSelection(passwordInput.getText().length());
                }
                break;
            case R.id.tv_forget_pwd:
            // Both links open ForgetOrSetPwdActivity; type is set to 1 for registration and
            // overwritten with 2 for a forgotten password.
            case R.id.stv_registration:
                Intent intent = new Intent(this, ForgetOrSetPwdActivity.class);;
                intent.putExtra("type",1);
                if (v.getId() == R.id.tv_forget_pwd){
                    intent.putExtra("type",2);
                }
                startActivity(intent);
                break;
            // The three delete icons map to history indices 0, 1 and 2, matching the rows that
            // refreshHistory fills.
            case R.id.iv_del_first:
                deleteHistory(0);
                break;
            case R.id.iv_del_second:
                deleteHistory(1);
                break;
            case R.id.iv_del_third:
                deleteHistory(2);
                break;
            case R.id.iv_clear:
                // Clears both fields. Each setText fires its watcher, which also removes any error
                // outline.
                emailInput.setText("");
                passwordInput.setText("");
                clearButton.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                finish();
                break;
            case com.lions.mobile.R.id.iv_more:
                // Toggles the history panel and redraws it from the store.
                historyShown = !historyShown;
                refreshHistory();
                break;
            case R.id.rl_first:
                fillFromHistory(0);
                break;
            case R.id.rl_second:
                fillFromHistory(1);
                break;
            case R.id.rl_third:
                fillFromHistory(2);
                break;
        }
    }

    /**
     * Its result sets the login button's enabled state after each edit. It returns true for any
     * input, so the checks in onClick decide whether login proceeds.
     */
    private boolean isInputValid() {
        return true;
    }

    /**
     * Looks up every view the screen uses; the listeners and refreshHistory rely on these fields,
     * which stay null until this runs.
     */
    private void initViews() {
        emailInput = findView(R.id.et_id);
        passwordInput = findView(R.id.et_password);
        showPwdButton = findView(R.id.iv_show_pwd);
        registerButton = findView(R.id.stv_registration);
        loginButton = findView(R.id.btn_login);
        clearButton = findView(R.id.iv_clear);

        secondAvatar = findView(R.id.iv_second);
        thirdAvatar = findView(R.id.iv_third);
        firstAvatar = findView(R.id.iv_first);
        thirdDeleteButton = findView(R.id.iv_del_third);
        secondDeleteButton = findView(R.id.iv_del_second);
        firstDeleteButton = findView(R.id.iv_del_first);
        firstIdText = findView(R.id.tv_first_id);
        secondIdText = findView(R.id.tv_second_id);
        thirdIdText = findView(R.id.tv_third_id);
        forgetPwdText = findView(R.id.tv_forget_pwd);

        firstItem = findView(R.id.rl_first);
        secondItem = findView(R.id.rl_second);
        thirdItem = findView(R.id.rl_third);

        moreLayout = findView(R.id.ll_more);
        backButton = findView(R.id.iv_back);
    }

    /**
     * Redraws the history panel from the stored JSON array. All three rows are hidden first so
     * that rows for removed entries disappear. Rows 0 to 2 are then filled and shown for as many
     * entries as exist, so two entries show the first two rows, and entries past the third never
     * appear. An empty stored string hides the whole panel. A parse error or missing key is logged
     * and leaves the panel as far as it was drawn.
     */
    private void refreshHistory() {
        if (historyShown) {
            moreLayout.setVisibility(View.VISIBLE);
            try {
                firstItem.setVisibility(View.GONE);
                secondItem.setVisibility(View.GONE);
                thirdItem.setVisibility(View.GONE);
                String hisUser = (String) SharedPreferencesUtils.get(EmailLoginActivity.this,
                        "cache_email_login_user", "");

                if (!hisUser.isEmpty()) {
                    JSONArray array = new JSONArray(hisUser);
                    if (array.length() > 0) {
                        JSONObject object = (JSONObject) array.get(0);
                        firstIdText.setText(object.getString("login_email"));
                        ImageLoadUtils.loadImageFit(getApplicationContext(), object.getString("login_avatar"), firstAvatar);
                        firstItem.setVisibility(View.VISIBLE);
                    }

                    if (array.length() > 1) {
                        JSONObject object = (JSONObject) array.get(1);
                        secondIdText.setText(object.getString("login_email"));
                        ImageLoadUtils.loadImageFit(getApplicationContext(), object.getString("login_avatar"), secondAvatar);
                        secondItem.setVisibility(View.VISIBLE);
                    }

                    if (array.length() > 2) {
                        JSONObject object = (JSONObject) array.get(2);
                        thirdIdText.setText(object.getString("login_email"));
                        ImageLoadUtils.loadImageFit(getApplicationContext(), object.getString("login_avatar"), thirdAvatar);
                        thirdItem.setVisibility(View.VISIBLE);
                    }
                } else {
                    moreLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                APPLog.e("IDLoginActivity", "showIdHis", e);
            }

        } else {
            moreLayout.setVisibility(View.GONE);
        }
    }

}
