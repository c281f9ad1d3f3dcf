/*
 * Runs the recharge screen on top of the wallet logic it inherits. It loads the purchasable charge
 * products, asks the server to prepare an order before payment, and shows the user's profile
 * together with the wallet balance. Each network callback checks for an attached view before
 * reporting through showChargeInfo, showPayResult, showMessage or showFailure. loadUserInfo and
 * showLoading call the view directly, so a view must be attached when they run.
 */
package com.pelridor.erban.ui.pay.presenter;

import com.google.gson.JsonObject;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.pay.model.PayModel;
import com.pelridor.erban.ui.pay.view.PayView;
import com.pelridor.xchat_core.pay.bean.ChargeNewBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * <p> 充值实现类 </p>
 */
public class ChargePresenter extends BasePayPresenter<PayView> {


    /**
     * The base constructor has already created a PayModel, so this replaces it with another new
     * instance.
     */
    public ChargePresenter() {
        payModel = new PayModel();
    }

    public void loadChargeList() {

        Map<String, String> param = RequestParams.newParams();
        // The product list request sends only this fixed channelType, with no uid or ticket.
        param.put("channelType", "1");
        RxNetClient.getInstance().post(
                ApiUrls.getChargeProdV2Url(), param, new RxNetClient.ResponseCallback<ServiceResult<ChargeNewBean>>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult<ChargeNewBean> result) {
                        // Only a successful result reaches showChargeInfo; otherwise the error message is shown.
                        if (result != null && getMvpView() != null) {
                            if (result.isSuccess()) {
                                getMvpView().showChargeInfo(result.getData());
                            } else {
                                getMvpView().showMessage(result.getErrorMessage());
                            }
                        }
                    }
                });
    }

    public void checkBeforeCharge() {

        Map<String, String> param = RequestParams.newParams();
        param.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        // Only uid is sent. The data comes back as the raw Gson JsonObject and is handed to the view
        // unchanged.
        RxNetClient.getInstance().post(ApiUrls.getGeneratePreOrderUrl(), param, new RxNetClient.ResponseCallback<ServiceResult<JsonObject>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<JsonObject> result) {
                // the view may already be detached when the response arrives
                if (getMvpView() == null) {
                    return;
                }
                if (result != null && result.isSuccess()) {
                    getMvpView().showPayResult(result.getData());
                } else {
                    // A null result still reaches showFailure, with a null message, whereas
                    // loadChargeList ignores a null result.
                    getMvpView().showFailure(result != null ? result.getErrorMessage() : null);
                }
            }
        });
    }

    public void loadUserInfo() {

        // payModel returns the profile directly, so it is shown before the wallet request is even
        // sent; a null profile skips only this step.
        UserInfo userInfo = payModel.getUserInfo();
        if (userInfo != null) {
            getMvpView().showUserInfo(userInfo);
        }
        // false lets the balance query accept a cached reply through max-stale instead of forcing
        // a fresh one.
        fetchWalletInfo(false);
    }

    public void showLoading() {
        // Calls the view with no null check, unlike the network callbacks.
        getMvpView().showLoading();
    }
}
