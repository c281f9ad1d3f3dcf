/*
 * Drives the bind, unbind and password-reset actions on top of UserAccountModel. Each method fires
 * one request and routes its outcome to the attached view. Success calls the matching success
 * method. A server rejection or a transport error shows a toast with the message and then calls
 * the matching failure method. Every view call is guarded by a null check on getMvpView(), so a
 * reply that comes while no view is attached only shows the toast.
 */
package com.pelridor.xchat_core.user.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.user.model.UserAccountModel;
import com.pelridor.xchat_core.user.view.IAccountBindPhoneView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

public class AccountBindPhonePresenter extends MvpPresenter<IAccountBindPhoneView> {
    /**
     * Single model instance, created in the constructor and reused for every request.
     */
    private UserAccountModel mode;

    public AccountBindPhonePresenter() {
        mode = new UserAccountModel();
    }

    public void bindID(String uid, String password) {
        // The uid argument is sent as the model's erbanNo together with the new password. Success
        // is reported through the view's bindPhone method, the same one the phone bind uses.
        mode.bindID(uid, password, 1, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().bindPhone();
                    }
                } else {
                    // A rejected reply shows the server's message before the view is told of the
                    // failure.
                    ToastUtils.showText(response.getMessage());
                    if (getMvpView() != null) {
                        getMvpView().bindPhoneFail();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showText(e.getMessage());
                if (getMvpView() != null) {
                    getMvpView().bindPhoneFail();
                }
            }
        });
    }

    public void bindPhone(String phone, String password) {
        // Type 1 asks the server to bind the given phone. unBindPhone sends the same request with
        // type 2.
        mode.bindPhone(phone, password, 1, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().bindPhone();
                    }
                } else {
                    ToastUtils.showText(response.getMessage());
                    if (getMvpView() != null) {
                        getMvpView().bindPhoneFail();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showText(e.getMessage());
                if (getMvpView() != null) {
                    getMvpView().bindPhoneFail();
                }
            }
        });
    }

    public void unBindPhone(String phone, String password) {
        // Same request as bindPhone but with type 2. Results go to the view's unbind callbacks
        // instead of the bind ones.
        mode.bindPhone(phone, password, 2, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().unBindPhone();
                    }
                } else {
                    ToastUtils.showText(response.getMessage());
                    if (getMvpView() != null) {
                        getMvpView().unBindPhoneFail();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showText(e.getMessage());
                if (getMvpView() != null) {
                    getMvpView().unBindPhoneFail();
                }
            }
        });
    }
}
