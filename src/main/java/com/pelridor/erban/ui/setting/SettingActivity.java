/*
 * Runs the main settings screen. The data-bound layout routes row clicks to onClick, which logs an
 * analytics event for some rows and then opens a screen, a web page or a confirm dialog. Results
 * from background cores arrive through @CoreEvent methods. The client configuration shows or hides
 * the password-setting row, the phone-bind query result opens the account screen, a language
 * change closes this screen, and a version-check result shows a toast or an update dialog.
 * onCreate builds the views; onResume reapplies the layout direction and refreshes the labels.
 */
package com.pelridor.erban.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.qualerix.module_thirdlogin.auth.ThirdAuthManager;
import com.qualerix.module_thirdlogin.login.ThirdLoginManager;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.pelridor.erban.PageNavigator;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.databinding.SettingActivityBinding;
import com.pelridor.erban.dynamic.activity.DynamicBlockActivity;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.util.StatusBarUtil;
import com.pelridor.erban.ui.user.AboutActivity;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.PreferencesUtils;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.setting.ILanguageClient;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.VersionsCoreClient;
import com.pelridor.xchat_core.user.bean.CheckUpdataBean;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.UserConfigure;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.LanguageHelper;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

public class SettingActivity extends BaseActivity {

    /**
     * Assigned in onCreate; every click and core-event handler here dereferences it, so they rely
     * on onCreate having run first.
     */
    private SettingActivityBinding mBinding;
    private TextView mTitleView;
    private ImageView mBackButton;

    private void initData() {
        // Prefixes the local version name with "V", for example 2.3.1 is shown as "V2.3.1".
        mBinding.versionText.setText("V" + BasicConfig.getLocalVersionName(getApplicationContext()));
        // Locale.getDisplayName renders the name in the default locale's language, so the label
        // matches the language currently in use.
        mBinding.nowLanguageText.setText(LanguageHelper.getCurrentLocale().getDisplayName());

    }

    private void hideOptionalView() {
        // The binder row is hidden on every create, so the rly_binder click case runs only while
        // something else has made that row visible.
        mBinding.rowBinder.setVisibility(View.GONE);
    }

    private void onBackClick(View view) {
        finish();
    }


    /**
     * A language change closes this screen, whose labels and layout direction were set up for the
     * previous locale.
     */
    @CoreEvent(coreClientClass = ILanguageClient.class)
    public void languageModify() {
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rly_user_privacy_protocol://隐私协议
                AnalyticsUtils.logEvent(this.getApplicationContext(), "click_privacy_agreement");
                PageNavigator.openPrivacyPolicy(this);
                break;
            case R.id.ll_language://语言
                AnalyticsUtils.logEvent(this.getApplicationContext(), "click_language_setting");
                startActivity(new Intent(SettingActivity.this, LanguageActivity.class));
                break;
            case R.id.rly_greement://注册协议
                AnalyticsUtils.logEvent(this.getApplicationContext(), "click_user_agreement");
                PageNavigator.openUserAgreement(this);
                break;
            case R.id.rly_help:
                AnalyticsUtils.logEvent(this.getApplicationContext(), "click_user_help");
                PageNavigator.openUserHelp(this);
                break;
            case R.id.rly_update://关于
                AnalyticsUtils.logEvent(this.getApplicationContext(), "click_aboutus");
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                break;
            case R.id.rly_safe_center://安全中心
                startActivity(new Intent(getApplicationContext(), SafeCenterActivity.class));
                break;
            case R.id.rly_clear://清理缓存

                // The cache is cleared only after the user confirms. Cancelling does nothing.
                getLoadingDialog().showConfirmDialog(getString(R.string.setting_clears_tip), "", true, new CommonDialog.ConfirmListener() {
                    @Override
                    public void onOk() {
                        // Clears all data stored through the WebView storage APIs for this app.
                        WebStorage.getInstance().deleteAllData();
                        // Records true under "webViewClear" in shared preferences for code that
                        // reads that key.
                        SharedPreferencesUtils.put(SettingActivity.this, "webViewClear", true);
                        ToastUtils.showText(getString(R.string.setting_clears_success));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.rly_contact_us://联系我们
                PageNavigator.openContactUs(this);
                break;
            case R.id.rly_binder:
                // The progress dialog is dismissed only in onIsPhone or onIsphoneFail, so it stays
                // up until the account core reports one of those events.
                getLoadingDialog().showProgressDialog(this, getString(R.string.setting_inquire_waiting));
                // The query is made for the current account uid; its answer comes back
                // asynchronously as an IAuthClient core event.
                CoreManager.getCore(IAccountCore.class).isPhone(CoreManager.getCore(IAccountCore.class).getCurrentUid());
                break;
            case R.id.rly_check_network: // 网络诊断
                startActivity(new Intent(SettingActivity.this, NetworkCheckActivity.class));
                break;
            case R.id.btn_login_out://退出登录
                AnalyticsUtils.logEvent(this.getApplicationContext(), "click_sign_out");
                getLoadingDialog().showConfirmDialog(getString(R.string.sure_to_quit), "", true, new CommonDialog.ConfirmListener() {
                    @Override
                    public void onOk() {
                        // After confirmation, the account core logs out, the cached client
                        // configuration is dropped, and both third-party login and auth sessions
                        // are signed out before the screen closes.
                        CoreManager.getCore(IAccountCore.class).logout();
                        // onCreate calls isPwd on getClientConfigure() without a null check, so a
                        // configuration must be set again before this screen is next created.
                        CoreManager.getCore(VersionsCore.class).setClientConfigure(null);
                        ThirdLoginManager.getInstance().signOut(SettingActivity.this);
                        ThirdAuthManager.getInstance().logOut();
                        PreferencesUtils.setFristQQ(true);
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                break;
            case R.id.tv_account:
                Intent accountIntent = new Intent(this, UserAccountActivity.class);
                startActivity(accountIntent);
                break;
            case R.id.tv_black_list://黑名单
                AnalyticsUtils.logEvent(this.getApplicationContext(), "click_blacklist");
                startActivity(new Intent(this, FriendBlackListActivity.class));
                break;
            case R.id.tv_dynamic_black://动态黑名单
                startActivity(new Intent(this, DynamicBlockActivity.class));
                break;
            case R.id.tv_message_setting:
                AnalyticsUtils.logEvent(this.getApplicationContext(), "click_message_setting");
                startActivity(new Intent(this, MessageSettingActivity.class));
                break;
            case R.id.tv_function_setting://功能设置
                startActivity(new Intent(this, FunctionSettingActivity.class));
                break;
            case R.id.tv_special_effects_setting:
                startActivity(new Intent(this, SpecialEffectsActivity.class));
                break;
            case R.id.tv_help:
                AnalyticsUtils.logEvent(this.getApplicationContext(), "click_help");
                String url = ApiUrls.getHelpPageUrl();
                // Appends a language marker to the help address. With "…/help", Arabic gives
                // "…/help?ar" and any other locale gives "…/help?en".
                CommonWebViewActivity.start(this, ConfigUtil.LocaleHelper.isArabic() ? url + "?ar" : url + "?en");

                break;
            case R.id.tv_id_pw://密码设置
                AnalyticsUtils.logEvent(this.getApplicationContext(), "tv_id_pw");
                Intent intent = new Intent(this, AccountBindPwdActivity.class);
                // Passes type 1 to AccountBindPwdActivity, which decides what that value selects.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rly_lab:
                startActivity(new Intent(getApplicationContext(), LabActivity.class));
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Left empty so the base class's status bar setup does nothing here; onCreate configures the
     * status bar directly with a white color instead.
     */
    @Override
    protected void setStatusBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout and returns its binding. setClickListener(this) makes the bound rows
        // call onClick.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        mBinding.setClickListener(this);
        StatusBarUtil.setupStatusBar(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this.getApplicationContext(), R.color.white));
        mBackButton = (ImageView) findViewById(R.id.iv_back);
        // The title view's id comes from the com.lions.mobile resource class rather than this
        // app's R.
        mTitleView = (TextView) findViewById(com.lions.mobile.R.id.tv_title);
        mBackButton.setOnClickListener(view -> onBackClick(view));
        mTitleView.setText(getString(R.string.setting));
        // The password-setting row is visible only when the cached configuration's isPwd is true.
        // onClientConfigure applies the same rule when a new configuration arrives.
        if (CoreManager.getCore(VersionsCore.class).getClientConfigure().isPwd()) {
            mBinding.settingText.setVisibility(View.VISIBLE);
        } else {
            mBinding.settingText.setVisibility(View.GONE);
        }
        hideOptionalView();
        initData();
    }

    @CoreEvent(coreClientClass = VersionsCoreClient.class)
    public void onClientConfigure(UserConfigure userConfigure) {
        if (userConfigure.isPwd()) {
            mBinding.settingText.setVisibility(View.VISIBLE);
        } else {
            mBinding.settingText.setVisibility(View.GONE);
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onIsPhone() {
        getLoadingDialog().dismissDialog();
        // The phone binding screen is the account screen, which reads the bound phone itself.
        Intent intent = new Intent(this, UserAccountActivity.class);
        // On success "hasBand" is 1. The failure path opens the same screen without this extra.
        intent.putExtra("hasBand", 1);
        startActivity(intent);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onIsphoneFail(String msg) {
        getLoadingDialog().dismissDialog();
        startActivity(new Intent(this, UserAccountActivity.class));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Arabic uses right-to-left layout and every other locale left-to-right. The direction is
        // set only when it differs from the current one.
        boolean isArb = ConfigUtil.LocaleHelper.isArabic();
        int direction = isArb ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        if (getWindow().getDecorView().getLayoutDirection() != direction) {
            getWindow().getDecorView().setLayoutDirection(direction);
        }
        // Refreshing on every resume makes a language chosen in LanguageActivity appear on the
        // label when the user returns.
        initData();
    }

    @CoreEvent(coreClientClass = VersionsCoreClient.class)
    public void onVersionUpdataDialog(CheckUpdataBean info) {
        APPLog.d("onVersionUpdataDialog", "" + info);
        // A null result is ignored, and status 1 only shows a toast. Any other status falls
        // through to the update dialog.
        if (info == null) {
            return;
        } else if (info.getStatus() == 1) {
            // 最新版本
            showToastText(getString(R.string.setting_is_latest_version));
            return;
        }

        // The dialog cannot be closed by tapping outside it, but the back key still cancels it.
        // Cancel only dismisses it.
        AlertDialog alertDialog = new AlertDialog.Builder(this, 5)
                .setTitle(getString(R.string.setting_check_version))
                .setMessage(info.getUpdateVersionDesc())
                .setPositiveButton(getString(R.string.app_update_btn), (dialog, which) -> {
                    // The update button hands the result to openDownloadUrl.
                    openDownloadUrl(info, dialog, which);
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                })
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    private void openDownloadUrl(CheckUpdataBean info, DialogInterface dialog, int which) {
        String downLoadUrl = info.getDownloadUrl();
        // A null or empty download address is replaced with a fixed fallback address, so the view
        // intent always has a URI.
        if (TextUtils.isEmpty(downLoadUrl)) {
            downLoadUrl = "https://www.baidu.com/";
        }
        // ACTION_VIEW lets the system choose a handler for the URI. If no app can handle it,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(downLoadUrl);
        intent.setData(uri);
        startActivity(intent);
    }

}
