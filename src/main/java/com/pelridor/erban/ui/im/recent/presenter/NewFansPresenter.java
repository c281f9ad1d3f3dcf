/*
 * Loads a page of new followers through NewFansModel and reports the outcome to the attached
 * INewFansView. A transport error and a response whose isSuccess is false both end in
 * reqNewFnasDataFail. Only a successful response passes its data list on.
 */
package com.pelridor.erban.ui.im.recent.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.im.recent.model.NewFansModel;
import com.pelridor.xchat_core.result.NewFans;
import com.pelridor.xchat_core.room.view.INewFansView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class NewFansPresenter extends MvpPresenter<INewFansView> {
    private NewFansModel model = new NewFansModel();
    public void loadNewFans(int pageNum) {
        model.loadNewFans(pageNum, new RxNetClient.ResponseCallback<ServiceResult<List<NewFans>>>() {
            @Override
            public void onError(Exception e) {
                // The view may be detached by the time the request finishes, so each callback
                // checks getMvpView first and otherwise drops the result.
                if(getMvpView() != null){
                    getMvpView().reqNewFnasDataFail();
                }
            }

            @Override
            public void onResponse(ServiceResult<List<NewFans>> response) {
                if(response.isSuccess()){
                    if(getMvpView() != null){
                        getMvpView().reqNewFnasDataSuccess(response.getData());
                    }
                } else {
                    if(getMvpView() != null){
                        getMvpView().reqNewFnasDataFail();
                    }
                }
            }
        });
    }
}
