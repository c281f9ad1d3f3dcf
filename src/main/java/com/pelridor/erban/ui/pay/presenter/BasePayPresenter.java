/*
 * Shared base for payment presenters: it queries the current account's wallet balance and passes
 * it to a WalletView. The last good result is kept in walletInfo for subclasses. The request posts
 * uid, ticket and a Cache-Control value chosen by the caller's flag. The callback stores and shows
 * the data only when the reply is non-null, successful and carries data.
 */
package com.pelridor.erban.ui.pay.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.ui.pay.model.PayModel;
import com.pelridor.erban.ui.pay.view.WalletView;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.result.WalletInfoResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.util.Map;

/**
 * <p> 支付 </p>
 */
public class BasePayPresenter<T extends WalletView> extends MvpPresenter<T> {

    protected PayModel payModel;

    /**
     * Set only by a fully successful fetchWalletInfo reply; null until one arrives, and it keeps
     * its old value after a failure.
     */
    protected WalletInfo walletInfo;

    public BasePayPresenter() {
        payModel = new PayModel();
    }

    /**
     * 查询余额
     */
    public void fetchWalletInfo(boolean isFlushCache) {
        // true sends no-cache, asking for a fresh balance; false sends max-stale, allowing a
        // cached reply.
        final String head = isFlushCache ? "no-cache" : "max-stale";

        Map<String, String> param = RequestParams.newParams();
        param.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        param.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        param.put("Cache-Control", head);
        RxNetClient.getInstance().post(ApiUrls.getPurseQueryUrl(), param, new RxNetClient.ResponseCallback<WalletInfoResult>() {

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showError(e.getMessage());
                }
            }

            @Override
            public void onResponse(WalletInfoResult response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    walletInfo = response.getData();
                    if (getMvpView() != null) {
                        getMvpView().showWalletInfo(response.getData());
                    }
                } else {
                    // A null reply produces no view call at all, while a reply that failed or
                    // lacks data shows its error message.
                    if (getMvpView() != null && response != null) {
                        getMvpView().showError(response.getErrorMessage());
                    }
                }
            }
        });
    }


}
