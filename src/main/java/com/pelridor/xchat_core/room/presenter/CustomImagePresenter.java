/*
 * Loads and saves the current user's custom image setting through CustomImageModel, and each call
 * names the user by the uid read from the account core at that moment. Results go to the attached
 * ICustomImageView when one is present. The two calls report failure in different ways:
 * customInformation also shows a toast with the server or exception message, while uploadCustom
 * passes the server code and message to the view and uses -1 as the code when the request itself
 * fails.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.model.CustomImageModel;
import com.pelridor.xchat_core.room.view.ICustomImageView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.Map;

public class CustomImagePresenter extends MvpPresenter<ICustomImageView> {
    private CustomImageModel customImageModel;

    public CustomImagePresenter() {
        customImageModel = new CustomImageModel();
    }

    public void customInformation(){
        // The uid is looked up on each call, so a change of account between calls takes effect on
        // the next request.
        String uid = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());
        customImageModel.customInformation(uid, new RxNetClient.ResponseCallback<ServiceResult<Map<String, Object>>>() {
            @Override
            public void onResponse(ServiceResult<Map<String, Object>> response) {
                if (response.isSuccess()){
                    if (getMvpView() != null) getMvpView().onCustomInformation(response.getData());
                }else {
                    if (getMvpView() != null) getMvpView().onCustomInformationFail();
                    // The toast does not depend on the view, so it appears even after the view has
                    // detached.
                    ToastUtils.showText(response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) getMvpView().onCustomInformationFail();
                ToastUtils.showText(e.getMessage());
            }
        });
    }

    public void uploadCustom(String siteAddress){
        String uid = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());
        customImageModel.uploadCustom(uid, siteAddress, new RxNetClient.ResponseCallback<ServiceResult<JsonWrapper>>() {
            @Override
            public void onResponse(ServiceResult<JsonWrapper> response) {
                // This single early return drops both the success and the server-failure outcome
                // once the view has detached.
                if (getMvpView() == null) return;
                if (response.isSuccess()){
                    getMvpView().onUploadCustom();
                }else {
                    getMvpView().onUploadCustomFail(response.getCode(),response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // -1 is passed because a transport error has no server code, which keeps it apart
                // from codes the server returns.
                if (getMvpView() != null) getMvpView().onUploadCustomFail(-1,e.getMessage());
            }
        });
    }
}
