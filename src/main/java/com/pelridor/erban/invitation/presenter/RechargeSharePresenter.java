/*
 * Sends a share code for checking and fetches the account's own invitation share data for a
 * RechargeShareView. submitInvitationCode reports a network error or an unsuccessful reply through
 * showSubmitError and a success through onShareSuccess. getInvitationCode reports its failures
 * through showShareError and passes a successful reply's data to showRechargeShare. Neither call
 * depends on the other having run, and each callback checks the view for null before using it.
 */
package com.pelridor.erban.invitation.presenter;

import com.pelridor.erban.invitation.view.RechargeShareView;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.invitation.RechargeShare;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class RechargeSharePresenter extends MvpPresenter<RechargeShareView> {

    /**
     * Sent as GET, while getInvitationCode posts. Both send the account uid and ticket.
     */
    public void submitInvitationCode(String shareCode) {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("code", shareCode);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());

        String url = ApiUrls.getCheckInviteCodeUrl();

        RxNetClient.getInstance().getParams(url, params, new RxNetClient.ResponseCallback<ServiceResult<RechargeShare>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showSubmitError(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<RechargeShare> response) {
                // A null response returns without telling the view, while an unsuccessful one
                // passes its error message to showSubmitError.
                if (response == null || !response.isSuccess()) {
                    if (getMvpView() != null && response != null) {
                        getMvpView().showSubmitError(response.getErrorMessage());
                    }
                    return;
                }

                // Success is judged by isSuccess alone, and unlike getInvitationCode the reply's
                // data is never read.
                if (getMvpView() != null) {
                    getMvpView().onShareSuccess();
                }
            }
        });
    }

    public void getInvitationCode() {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());

        // The reply is read as a RechargeShare, the same type the code check returns.
        String url = ApiUrls.getInvitationMyListUrl();

        RxNetClient.getInstance().postParams(url, params, new RxNetClient.ResponseCallback<ServiceResult<RechargeShare>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showShareError(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<RechargeShare> response) {
                if (response == null || !response.isSuccess()) {
                    if (getMvpView() != null && response != null) {
                        getMvpView().showShareError(response.getErrorMessage());
                    }
                    return;
                }

                // A successful reply with null data reaches neither showRechargeShare nor an error
                // method, so the view gets no callback at all.
                if (getMvpView() != null && response.getData() != null) {
                    getMvpView().showRechargeShare(response.getData());
                }

            }
        });
    }
}
