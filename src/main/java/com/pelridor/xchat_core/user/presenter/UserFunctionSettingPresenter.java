/*
 * Sends client function switches and room special-effect toggles through UserSettingModel and
 * reports the result to the attached view. A successful switch change replaces the configuration
 * held by VersionsCore with the one the server returns, so later readers of that core see the new
 * setting. A successful special-effect change only informs the view, echoing back the flag and
 * type it was called with. Failures from the server and from the transport both go to the view's
 * failure method with a message.
 */
package com.pelridor.xchat_core.user.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.user.IUserDbCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.model.UserSettingModel;
import com.pelridor.xchat_core.user.view.IUserFunctionSettingView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.UserConfigure;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class UserFunctionSettingPresenter extends MvpPresenter<IUserFunctionSettingView> {
    private final UserSettingModel model;
    private IUserDbCore userDbCore = CoreManager.getCore(IUserDbCore.class);

    public UserFunctionSettingPresenter() {
        model = new UserSettingModel();
    }

    public void setFunctionSetting(String uid, int switchType, int type) {
        model.setFunctionSetting(uid, switchType, type, new RxNetClient.ResponseCallback<ServiceResult<UserConfigure>>() {
            @Override
            public void onResponse(ServiceResult<UserConfigure> response) {
                if (response.isSuccess()) {
                    // The core is updated before the view check, so the stored configuration
                    // changes even when no view is attached.
                    CoreManager.getCore(VersionsCore.class).setClientConfigure(response.getData());
                    if (getMvpView() != null) {
                        getMvpView().updateConfigureSuccess(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        // Server rejections use getErrorMessage here, while transport errors use
                        // the exception's localized message.
                        getMvpView().updateConfigureFail(response.getErrorMessage());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().updateConfigureFail(e.getLocalizedMessage());
                }
            }
        });
    }

    public void setSpecialEffects(long uid, long id, boolean isTurn, int type) {
        // Both ids become decimal text and the flag becomes "true" or "false". For example, uid
        // 1001, id 2002, isTurn true and type 1 send uid "1001", roomUid "2002", isOpen "true" and
        // type "1".
        model.setSpecialEffects(String.valueOf(uid), String.valueOf(id), String.valueOf(isTurn), type, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().setSpecialEffectsSuccess(isTurn, type);
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().setSpecialEffectsFail(response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().setSpecialEffectsFail(e.getMessage());
                }
            }
        });
    }
}
