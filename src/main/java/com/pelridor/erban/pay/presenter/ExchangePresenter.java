/*
 * Turns a typed diamond amount into gold for an ExchangeGoldView. calculateDiamonds previews the
 * gold amount, and submitExchange checks the amount against walletInfo, a field of
 * BasePayPresenter, then opens either a confirmation or an SMS dialog. requestExchange sends the
 * amount and confirmExchange sends it with an SMS code. A successful reply to either replaces
 * walletInfo and the IPayCore wallet, so later checks use the new balance.
 */
package com.pelridor.erban.pay.presenter;

import android.text.TextUtils;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.module.pay.view.ExchangeGoldView;
import com.pelridor.erban.ui.pay.presenter.BasePayPresenter;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class ExchangePresenter extends BasePayPresenter<ExchangeGoldView> {

    /**
     * Walks the string from its end, returning true once the index drops below 0 and false at the
     * first non-digit. For "120" it checks 0, 2 and 1 and returns true, while for "1a0" it stops
     * at 'a'. An empty string gives true, so the caller rules out empty text first.
     */
    private boolean isDigitsOnly(String string) {
        int i = string.length();

        do {
            if (--i < 0) {
                return true;
            }
        } while (Character.isDigit(string.charAt(i)));

        return false;
    }

    /**
     * Negative multiples also pass, since -20 % 10 is 0 in Java.
     */
    private boolean isMultipleOfTen(int value) {
        return (value % 10) == 0;
    }

    public void calculateDiamonds(String textInput) {
        // Text with a sign, a space or any other non-digit previews "0" instead of showing an
        // error.
        if (StringUtil.isEmpty(textInput) || !isDigitsOnly(textInput)) {
            if (getMvpView() != null)
                getMvpView().showExchangeGold("0");
            return;
        }

        int value = 0;
        // Digits too long for an int throw here, so value stays 0, which passes the
        // multiple-of-ten check and previews "0".
        try {
            value = Integer.parseInt(textInput);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // For "25" the preview is "0", and for "30" with the default rate it is "120".
        if (!isMultipleOfTen(value)) {
            if (getMvpView() != null)
                getMvpView().showExchangeGold("0");
            return;
        }

        if (getMvpView() != null) {
            // The rate defaults to 4 and is replaced by the config's diamondsProportion when that
            // key exists and parses as an int, so an unparsable value keeps 4.
            int proportion = 4;
            if(CoreManager.getCore(VersionsCore.class).getConfigData().has("diamondsProportion")){
                try {
                    proportion = Integer.parseInt(CoreManager.getCore(VersionsCore.class).getConfigData()
                            .getString("diamondsProportion"));
                }catch (Exception ignored){ }
            }
            getMvpView().showExchangeGold(value * proportion + "");
        }
    }

    /**
     * Uses an empty code, which makes submitExchange open the confirmation dialog.
     */
    public void exchangeGold(String textInput) {
        submitExchange(textInput, "");
    }

    /**
     * The checks run in order: empty input, multiple of ten, loaded wallet, enough diamonds. The
     * first failure shows its message and stops. Input is trimmed here, unlike in
     * calculateDiamonds, and text that fails to parse, such as "12a", throws inside the try and is
     * swallowed, so no message appears.
     */
    public void submitExchange(String textInput, String code) {
        try {
            if (StringUtil.isEmpty(textInput)) {
                getMvpView().showError(R.string.exchange_gold_error_empty_input);
                return;
            }

            int num = Integer.parseInt(textInput.trim());
            if (!isMultipleOfTen(num)) {
                getMvpView().showError(R.string.exchange_gold_error_is_not_ten_multiple);
                return;
            }

            // Without a loaded wallet the amount cannot be checked against the diamond balance, so
            // the call does nothing.
            if (walletInfo == null) {
                return;
            }

            if (num > walletInfo.getDiamondNum()) {
                getMvpView().showError(R.string.exchange_gold_error_diamond_less);
                return;
            }

            // A non-empty code selects the SMS dialog and is passed on with the amount.
            if (TextUtils.isEmpty(code)) {
                getMvpView().showConfirmDialog(num);
            } else {
                getMvpView().showSmsDialog(num, code);
            }
        } catch (Exception ignored) {
        }
    }

    public void requestExchange(String num) {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("num", num);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());

        String url = ApiUrls.getExchangeDiamondsUrl();

        // Sent as GET with the amount exactly as given, because this method does no checks of its
        // own and relies on submitExchange for them.
        RxNetClient.getInstance().getParams(url, params, new RxNetClient.ResponseCallback<ServiceResult<ExchangeAwardInfo>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // Network failures report code -1 with the exception message.
                    getMvpView().showExchangeError(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<ExchangeAwardInfo> response) {
                // A successful reply without data is treated as a failure and reported with the
                // reply's code and message.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    if (getMvpView() != null && response != null) {
                        getMvpView().showExchangeError(response.getCode(), response.getErrorMessage());
                    }
                    return;
                }

                // Storing the reply here means a later submitExchange checks against the new
                // diamond balance. The IPayCore copy is updated even when the view is gone.
                walletInfo = response.getData();
                if (getMvpView() != null) {
                    getMvpView().showWalletInfo(response.getData());
                    getMvpView().showExchangeSuccess(response.getData());
                    getMvpView().showExchangeAward(response.getData());
                }

                CoreManager.getCore(IPayCore.class).setCurrentWalletInfo(response.getData());
            }
        });
    }

    /**
     * Same endpoint as requestExchange plus smsCode. Like requestExchange, these callbacks check
     * the view before calling it.
     */
    public void confirmExchange(String num, String validateCode) {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("num", num);
        params.put("smsCode", validateCode);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        String url = ApiUrls.getExchangeDiamondsUrl();
        RxNetClient.getInstance().getParams(url, params, new RxNetClient.ResponseCallback<ServiceResult<ExchangeAwardInfo>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showExchangeError(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<ExchangeAwardInfo> response) {
                // Handled as in requestExchange, so a successful reply without data also counts as
                // a failure.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    if (getMvpView() != null && response != null) {
                        getMvpView().showExchangeError(response.getCode(), response.getErrorMessage());
                    }
                    return;
                }

                walletInfo = response.getData();
                if (getMvpView() != null) {
                    getMvpView().showWalletInfo(response.getData());
                    getMvpView().showExchangeSuccess(response.getData());
                    getMvpView().showExchangeAward(response.getData());
                }

                CoreManager.getCore(IPayCore.class).setCurrentWalletInfo(response.getData());
            }
        });
    }
}
