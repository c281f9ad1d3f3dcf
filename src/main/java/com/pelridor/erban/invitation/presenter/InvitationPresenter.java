/*
 * Loads one page of the account's invitation records and hands the result to an InvitationView.
 * loadInvitationPage posts uid, ticket, a fixed page size of 10 and the page number. A network
 * error or an unsuccessful reply goes to showError, and a successful reply with data goes to
 * showInvitation.
 */
package com.pelridor.erban.invitation.presenter;

import com.pelridor.erban.invitation.view.InvitationView;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.invitation.InvitationResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class InvitationPresenter extends MvpPresenter<InvitationView> {

    public void loadInvitationPage(final int pageIndex) {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("pageSize", "10");
        params.put("pageNum", String.valueOf(pageIndex));

        String url = ApiUrls.getInvitationListUrl();

        RxNetClient.getInstance().postParams(url, params, new RxNetClient.ResponseCallback<ServiceResult<InvitationResult>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showError(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<InvitationResult> response) {
                // A null response returns without telling the view, since there is no message to
                // show, while an unsuccessful one reports its error message.
                if (response == null || !response.isSuccess()) {
                    if (getMvpView() != null && response != null) {
                        getMvpView().showError(response.getErrorMessage());
                    }
                    return;
                }

                // The view is checked again because the callback runs after the request returns,
                // and a successful reply without data shows nothing.
                if (getMvpView() != null && response.getData() != null) {
                    getMvpView().showInvitation(response.getData());
                }

            }
        });
    }

}
