/*
 * Sends a phone-binding check through UserAccountModel.checkBindPhone with the phone, country and
 * access token, and reports a plain pass or fail to the attached view. The reply's string body is
 * ignored; only isSuccess decides the branch.
 */
package com.pelridor.xchat_core.user.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.user.model.UserAccountModel;
import com.pelridor.xchat_core.user.view.IPhoneBindView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class PhoneBindPresenter extends MvpPresenter<IPhoneBindView> {
    private UserAccountModel mode;

    public PhoneBindPresenter() {
        mode = new UserAccountModel();
    }

    public void checkBindPhone(String phone, String country, String accessToken) {
        mode.checkBindPhone(phone, country, accessToken, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().checkPhoneBind();
                    }
                } else {
                    if (getMvpView() != null) {
                        // Server rejections and transport errors both end here without a toast,
                        // unlike the other binding presenters.
                        getMvpView().checkPhoneBindFail();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().checkPhoneBindFail();
                }
            }
        });
    }
}
