/*
 * Shows whether a phone number is bound to the account, based on the BindInfo passed to start, and
 * drives binding or unbinding. Binding clears the stored phone, country and token, then launches
 * AccountKit login. onActivityResult stores the token, and onResume reads the verified phone and
 * country from the current AccountKit account. checkBind sends the check to PhoneBindPresenter
 * only once all three are non-empty. Either presenter result opens AccountBindPhoneActivity in a
 * different mode and closes this screen. Unbinding also opens that activity, after a confirm
 * dialog.
 */
package com.pelridor.erban.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.ui.utils.AccountKitLauncher;
import com.pelridor.xchat_core.user.bean.BindInfo;
import com.pelridor.xchat_core.user.presenter.PhoneBindPresenter;
import com.pelridor.xchat_core.user.view.IPhoneBindView;

@BindPresenter(PhoneBindPresenter.class)
public class PhoneBindActivity extends BaseMvpActivity<IPhoneBindView, PhoneBindPresenter> implements IPhoneBindView {

    private BindInfo bindInfo;
    private TextView phoneText;
    private ImageView phoneIcon;
    private TextView bindTipText;
    private TextView bindActionText;
    private ImageView bindIcon;
    private String phoneNumber;
    private String countryCode;
    /**
     * Set only from a successful AccountKit result in onActivityResult and cleared when a new bind
     * starts, so a non-empty value means a login just happened.
     */
    private String accessToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        initTitleBar(getString(R.string.phone));
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. After returning from login, Android calls onActivityResult before
        // onResume, so the token is already set when this callback fills phone and country.
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account loginResult) {
                phoneNumber = loginResult.getPhoneNumber().getPhoneNumber();
                countryCode = loginResult.getPhoneNumber().getCountryCode();
                checkBind();
            }

            @Override
            public void onError(AccountKitError accountKitError) {
                // The error is shown only after a login produced a token; a plain visit with no
                // account stays silent.
                if (!TextUtils.isEmpty(accessToken)) {
                    showToast(accountKitError.getUserFacingMessage());
                }
            }
        });
    }

    private void checkBind() {
        // All three values must be present. onActivityResult may call this before the phone is
        // known and return early, and the onResume callback then calls it again with everything
        // set.
        if (!TextUtils.isEmpty(phoneNumber)
                && !TextUtils.isEmpty(countryCode)
                && !TextUtils.isEmpty(accessToken)) {

            // The presenter answers through checkPhoneBind or checkPhoneBindFail, which both close
            // this dialog.
            getBackClickListener().showProgressDialog(this, "");
            getMvpPresenter().checkBindPhone(phoneNumber, countryCode, accessToken);
        }
    }


    private void initViews() {
        phoneText = (TextView) this.findViewById(R.id.tv_phone);
        bindTipText = (TextView) this.findViewById(R.id.tv_bind_tip);
        bindActionText = (TextView) this.findViewById(R.id.tv_to_bind);
        bindIcon = (ImageView) this.findViewById(R.id.iv_bind_phone);
        phoneIcon = (ImageView) this.findViewById(R.id.iv_phone);
        // The views are looked up first, but without a BindInfo extra the screen closes at once.
        if (bindInfo == null) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(bindInfo.getPhone())) {
            phoneText.setVisibility(View.GONE);
            bindTipText.setText(getString(R.string.un_bind_phone_tip));
            bindActionText.setText(getString(R.string.to_bind));
            bindIcon.setImageResource(R.drawable.setting_pic_nobind);
            phoneIcon.setImageResource(R.drawable.icon_phone);
        } else {
            phoneText.setVisibility(View.VISIBLE);
            // Shows the country code with a plus sign before the number, for example country "1"
            // and phone "5550100" give "+1 5550100".
            phoneText.setText("+" + bindInfo.getCountry() + " " + bindInfo.getPhone());
            bindTipText.setText(getString(R.string.bind_phone_tip));
            bindActionText.setText(getString(R.string.to_un_bind));
            bindIcon.setImageResource(R.drawable.setting_icon_phone);
            phoneIcon.setImageResource(R.drawable.setting_icon_unbundling);
        }
        this.findViewById(R.id.ll_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bindInfo.getPhone())) {//未绑定手机号
                    // Cleared so values from an earlier account or attempt cannot satisfy
                    // checkBind before the new login finishes.
                    phoneNumber = "";
                    countryCode = "";
                    accessToken = "";
                    //启动 Facebook 手机号验证界面
                    AccountKitLauncher.startAccountKitLogin(PhoneBindActivity.this, AccountKitLauncher.ACCOUNT_KIT_REQUEST_CODE);
                } else {//已绑定手机号
                    // With getIsPhone 0, only an information dialog is shown and nothing is
                    // unbound; other values lead to the confirm dialog.
                    if (bindInfo.getIsPhone() == 0) {
                        getBackClickListener().showOkDialog(getString(R.string.no_un_bind_phone), true, new CommonDialog.SingleButtonCallback() {
                            @Override
                            public void onOk() {

                            }
                        });
                    } else {
                        getBackClickListener().showOkCancelDialog(getString(R.string.un_bind_phone_cancel_c), getString(R.string.un_bind_phone_cancel_ct), true, new CommonDialog.ConfirmListener() {
                            @Override
                            public void onOk() {
                                // Opens AccountBindPhoneActivity with the bound phone and mode 2,
                                // then closes this screen.
                                AccountBindPhoneActivity.start(PhoneBindActivity.this, bindInfo.getPhone(), 2);
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            }
        });
    }

    public static void start(Activity activity, BindInfo bindInfo) {
        Intent intent = new Intent(activity, PhoneBindActivity.class);
        intent.putExtra("bindInfo", bindInfo);
        activity.startActivity(intent);
    }

    private void initData() {
        // Filled by start through the same "bindInfo" extra; it is null when the screen is opened
        // without it.
        bindInfo = getIntent().getParcelableExtra("bindInfo");
    }

    @Override
    public void checkPhoneBind() {
        getBackClickListener().dismissDialog();
        // A passed check opens mode 1 with the verified phone number.
        AccountBindPhoneActivity.start(this, phoneNumber, 1);
        finish();
    }

    @Override
    public void checkPhoneBindFail() {
        getBackClickListener().dismissDialog();
        // A failed check opens mode 3 with an empty phone.
        AccountBindPhoneActivity.start(this, "", 3);
        finish();
    }

    //Facebook SDK 手机号验证
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the AccountKit request code are handled. A cancelled login does
        // nothing, and an error or missing token shows a toast.
        if (requestCode == AccountKitLauncher.ACCOUNT_KIT_REQUEST_CODE) { // confirm that this response matches your request
            AccountKitLoginResult AccountKitResponse = AccountKit.loginResultWithIntent(data);
            if (AccountKitResponse != null) {
                if (AccountKitResponse.getError() != null) {

                    final String toastMessage = AccountKitResponse.getError().getUserFacingMessage();
                    showToast(toastMessage);

                } else if (!AccountKitResponse.wasCancelled()) {
                    // 拿到Token
                    final AccessToken accessToken = AccountKitResponse.getAccessToken();

                    if (accessToken != null) {
                        Log.d("accountkit", "accountid " + accessToken.getAccountId());

                        if (AccountKitLauncher.ACCOUNT_KIT_REQUEST_CODE == requestCode) {
                            // Stores only the token string; phone and country come from the
                            // AccountKit account read in onResume.
                            this.accessToken = accessToken.getToken();
                            checkBind();
                        }
                    } else {
                        showToast("Unknown response type");
                    }
                }
            } else {
                showToast("Unknown response type");
            }
        }
    }
}
