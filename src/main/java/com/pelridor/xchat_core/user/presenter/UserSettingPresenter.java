/*
 * Updates the user's message restriction and client function switches through UserSettingModel and
 * reports each outcome to the attached view. A successful restriction update returns the full
 * UserInfo, which is written to the user database, placed in the user core's cache under the given
 * uid and then shown. A successful switch change replaces the configuration held by VersionsCore.
 * Failures from the server or the transport reach the view's failure methods with a message.
 */
package com.pelridor.xchat_core.user.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.result.UserResult;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.IUserDbCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.user.model.UserSettingModel;
import com.pelridor.xchat_core.user.view.IUserSettingView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.UserConfigure;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class UserSettingPresenter extends MvpPresenter<IUserSettingView> {
    private final UserSettingModel model;
    private IUserDbCore userDbCore = CoreManager.getCore(IUserDbCore.class);

    public UserSettingPresenter() {
        model = new UserSettingModel();
    }

    /**
     * 更新用户的消息限制设置
     *
     */
    public void updateUserMessageSetting(final long uid, int messageRestriction) {
        // Both numbers travel as decimal text, so uid 1001 with restriction 2 sends uid "1001" and
        // messageRestriction "2".
        model.updateUserMessageSetting(String.valueOf(uid), String.valueOf(messageRestriction), new RxNetClient.ResponseCallback<UserResult>() {
            @Override
            public void onResponse(UserResult response) {
                if (response.isSuccess()) {
                    // The database save and cache update sit inside the view check, so they run
                    // only while a view is attached. The database is written before the cache, and
                    // the view is told last.
                    if (getMvpView() != null) {
                        UserInfo data = response.getData();
                        userDbCore.saveDetailUserInfo(data);
                        CoreManager.getCore(IUserCore.class).updateCacheUserInfo(uid, data);
                        getMvpView().updateInfoSuccess(data);
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().updateInfoFail(response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().updateInfoFail(e.getMessage());
                }
            }
        });
    }

    public void setFunctionSetting(String uid, int switchType, int type) {
        model.setFunctionSetting(uid, switchType, type, new RxNetClient.ResponseCallback<ServiceResult<UserConfigure>>() {
            @Override
            public void onResponse(ServiceResult<UserConfigure> response) {
                if (response.isSuccess()) {
                    // Stored in VersionsCore before the view check, so the new configuration takes
                    // effect even with no view attached.
                    CoreManager.getCore(VersionsCore.class).setClientConfigure(response.getData());
                    if (getMvpView() != null) {
                        getMvpView().updateConfigureSuccess(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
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
}
