/*
 * Fetches the current account's phone-binding info through UserAccountModel and gives the BindInfo
 * to the attached view, or calls the view's failure method. The model takes the uid and ticket
 * from the account core, so this presenter needs no arguments.
 */
package com.pelridor.xchat_core.user.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.user.bean.BindInfo;
import com.pelridor.xchat_core.user.model.UserAccountModel;
import com.pelridor.xchat_core.user.view.IUserAccountView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

public class UserAccountPresenter extends MvpPresenter<IUserAccountView> {
    private UserAccountModel mode;

    public UserAccountPresenter() {
        mode = new UserAccountModel();
    }

    public void getBindPhone() {
        mode.getBindPhone(new RxNetClient.ResponseCallback<ServiceResult<BindInfo>>() {
            @Override
            public void onResponse(ServiceResult<BindInfo> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().getBindPhone(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        // A server rejection fails without a message, while a transport error
                        // below also shows its message as a toast.
                        getMvpView().getBindPhoneFail();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showText(e.getMessage());
                if (getMvpView() != null) {
                    getMvpView().getBindPhoneFail();
                }
            }
        });
    }
}
