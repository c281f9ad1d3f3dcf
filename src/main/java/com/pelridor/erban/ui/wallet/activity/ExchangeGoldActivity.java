/*
 * Screen where the user types a diamond amount and converts it to gold through ExchangePresenter.
 * Each text edit asks the presenter to calculate the result, and the presenter calls
 * showExchangeGold to show it and set the confirm button style. A tap passes the amount to the
 * presenter, which calls back showConfirmDialog or showSmsDialog. These open a progress dialog and
 * send the request, and showExchangeSuccess or showExchangeError close it. A 401 reply opens a
 * verification-code dialog whose submit sends the amount again together with the code.
 */
package com.pelridor.erban.ui.wallet.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.pay.presenter.ExchangePresenter;
import com.pelridor.erban.module.pay.view.ExchangeGoldView;
import com.pelridor.erban.ui.widget.ExchangeAwardsDialog;
import com.pelridor.erban.ui.widget.ExchangeVerificationDialog;
import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.Locale;

/**
 * Tells the base MVP activity which presenter to create; getMvpPresenter() returns it.
 */
@BindPresenter(ExchangePresenter.class)
public class ExchangeGoldActivity extends BaseMvpActivity<ExchangeGoldView, ExchangePresenter> implements ExchangeGoldView, View.OnClickListener, TextWatcher {


    @BindView(R.id.et_exchange_gold_diamond_amount)
    EditText inputEditText;
    @BindView(R.id.tv_exchange_gold_diamond_balance)
    TextView diamondBalanceTextView;

    @BindView(R.id.tv_exchange_gold_result)
    TextView resultTextView;
    @BindView(R.id.btn_exchange_gold_confirm)
    Button confirmButton;

    @BindString(R.string.gift_income_gold)
    String titleContent;
    @BindString(R.string.exchange_gold_loading)
    String loading;

    private ExchangeVerificationDialog verificationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gold);

        // Must run after setContentView so the @BindView fields and @BindString strings are filled
        // before the title and listeners use them.
        ButterKnife.bind(this);

        initTitleBar(titleContent);

        bindListeners();
        // The button starts grey and only switches style once showExchangeGold reports a
        // positive result.
        initConfirmButtonStyle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the wallet again on every resume so the diamond balance is current after
        // returning from another screen.
        getMvpPresenter().fetchWalletInfo(false);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        inputEditText.addTextChangedListener(this);
    }

    private void initConfirmButtonStyle() {
        this.confirmButton.setBackgroundResource(R.drawable.shape_f4_radius_22dp);
        this.confirmButton.setTextColor(ContextCompat.getColor(this, R.color.color_8B8B8B));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A lone "0" is cleared so the amount cannot start with zero. The setText call fires
        // afterTextChanged again with "", and that inner pass also sends the empty amount to the
        // presenter.
        if (this.inputEditText.getText().toString().equals("0")) {
            this.inputEditText.setText("");
        }

        String amount = this.inputEditText.getText().toString();
        getMvpPresenter().calculateDiamonds(amount);
    }

    @Override
    public void showError(int errorResId) {
        toast(errorResId);
    }

    @Override
    public void showExchangeGold(String resultGold) {
        this.resultTextView.setText(resultGold);

        // The confirm button looks active only for a result above zero. For "0", or after the
        // input is cleared, it goes back to the grey style set in onCreate.
        if (Integer.parseInt(resultGold) > 0) {
            this.confirmButton.setBackgroundResource(R.drawable.shape_blue_radius_22dp);
            this.confirmButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            this.confirmButton.setBackgroundResource(R.drawable.shape_f4_radius_22dp);
            this.confirmButton.setTextColor(ContextCompat.getColor(this, R.color.color_8B8B8B));
        }
    }

    @Override
    public void showError(String errorString) {
        toast(errorString);
        // After a string error the balance label shows 0.
        this.diamondBalanceTextView.setText("0");
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        // Sets a static flag on MyWalletNewActivity each time wallet info arrives.
        MyWalletNewActivity.sInForeground = true;
        // Shows one decimal place in the device locale, e.g. 12.36 becomes "12.4".
        this.diamondBalanceTextView.setText(String.format(Locale.getDefault(), "%.1f", walletInfo.diamondNum));
    }

    @Override
    public void showExchangeSuccess(WalletInfo walletInfo) {
        // Closes the progress dialog opened by showConfirmDialog or showSmsDialog.
        getDialogManager().dismissDialog();

        toast(R.string.exchange_gold_success);

        // Clearing the input starts afterTextChanged, which recalculates with an empty amount.
        this.inputEditText.setText("");
        this.resultTextView.setText("0");

        // The verification dialog exists only if a 401 reply opened one earlier.
        if (this.verificationDialog != null) {
            this.verificationDialog.dismiss();
        }
    }

    @Override
    public void showExchangeError(int code, String errorString) {
        getDialogManager().dismissDialog();
        // 401 means the exchange needs a verification code. Any other code only shows the server
        // message.
        if (code == 401) {
            if (this.verificationDialog != null) {
                this.verificationDialog.dismiss();
            }
            String phone = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getPhone();
            // The code dialog opens only when the cached login user has an 11-character phone.
            // Otherwise a prompt toast is shown instead.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                this.verificationDialog = ExchangeVerificationDialog.newInstance();
                this.verificationDialog.iOnSubmit = new ExchangeVerificationDialog.IOnSubmit() {
                    @Override
                    public void onSubmit(String code) {
                        // Reads the amount from the input when the code is submitted, not when the
                        // dialog was opened.
                        String amount = ExchangeGoldActivity.this.inputEditText.getText().toString();
                        ExchangeGoldActivity.this.getMvpPresenter().submitExchange(amount, code);
                    }
                };
                this.verificationDialog.show(getSupportFragmentManager(), null);
                return;
            }
            toast("\u8bf7\u5148\u7ed1\u5b9a\u624b\u673a");
            return;
        }
        toast(errorString);
    }

    @Override
    public void showSmsDialog(int exchangeGoldAmount, String verificationCode) {
        getDialogManager().showProgressDialog(this, this.loading);
        // The int amount is sent as a string, e.g. 50 becomes "50".
        getMvpPresenter().confirmExchange(exchangeGoldAmount+"", verificationCode);
    }

    @Override
    public void showConfirmDialog(int exchangeGoldAmount) {
        getDialogManager().showProgressDialog(this, this.loading);
        getMvpPresenter().requestExchange(exchangeGoldAmount+"");
    }

    @Override
    public void showExchangeAward(ExchangeAwardInfo awardInfo) {
        String drawMsg = awardInfo.getDrawMsg();
        String drawUrl = awardInfo.getDrawUrl();

        // Nothing is shown unless the award has both a message and a URL.
        if (TextUtils.isEmpty(drawMsg) || TextUtils.isEmpty(drawUrl)) {
            return;
        }
        ExchangeAwardsDialog exchangeAwardsDialog = ExchangeAwardsDialog.newInstance();
        exchangeAwardsDialog.setData(awardInfo);
        exchangeAwardsDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onClick(View v) {
        // The confirm button is the only view given this listener, so v is not checked. The raw
        // input text goes to the presenter.
        String amount = this.inputEditText.getText().toString();
        getMvpPresenter().exchangeGold(amount);
    }
}
