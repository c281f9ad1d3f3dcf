/*
 * Fetches a list of MoraInfo for a user id through MoraModel and reports the outcome to the
 * attached IMoraView. A network error and a response whose success flag is false both end in
 * reqCpMoraDataFail, so the view has one failure path. Every callback first checks that a view is
 * still attached, since the reply can arrive after the view has detached.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.result.MoraInfo;
import com.pelridor.xchat_core.room.model.MoraModel;
import com.pelridor.xchat_core.room.view.IMoraView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class MoraPresenter extends MvpPresenter<IMoraView> {

    private MoraModel model;

    public MoraPresenter() {
        model = new MoraModel();
    }

    public void reqMoraList(long uid) {
        model.reqMoraList(uid, new RxNetClient.ResponseCallback<ServiceResult<List<MoraInfo>>>() {
            @Override
            public void onError(Exception e) {
                if(getMvpView() != null) {
                    getMvpView().reqCpMoraDataFail();
                }
            }

            @Override
            public void onResponse(ServiceResult<List<MoraInfo>> response) {
                if(response.isSuccess()) {
                    if(getMvpView() != null) {
                        getMvpView().reqMoraDataSuccess(response.getData());
                    }
                } else {
                    if(getMvpView() != null) {
                        getMvpView().reqCpMoraDataFail();
                    }
                }
            }
        });
    }
}
