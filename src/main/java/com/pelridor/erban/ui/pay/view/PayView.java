/*
 * Callback contract for a payment screen: on top of the wallet callbacks it adds messages, payment
 * results, user info, failures, charge data and showing or hiding a loading indicator.
 */
package com.pelridor.erban.ui.pay.view;

import com.google.gson.JsonObject;
import com.pelridor.xchat_core.pay.bean.ChargeNewBean;
import com.pelridor.xchat_core.user.bean.UserInfo;

public interface PayView extends WalletView {
    void showMessage(String message);

    void showPayResult(JsonObject jsonObject);

    void showUserInfo(UserInfo userInfo);

    void showFailure(String message);

    //充值接口获取成功
    void showChargeInfo(ChargeNewBean chargeNewBean);

    void showLoading();

    void hideLoading();

}
