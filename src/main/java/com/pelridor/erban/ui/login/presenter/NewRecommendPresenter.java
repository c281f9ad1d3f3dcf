/*
 * Drives the new-user recommendation step: it fetches recommended users and later saves the ones
 * the user chose to follow, both through NewRecommendModel. Each callback sends a network
 * exception or an unsuccessful reply to the view's matching fail method, and a successful reply to
 * its success method. No state is kept between the two requests, so saveRecommend does not use
 * anything loadNewRecommend produced.
 */
package com.pelridor.erban.ui.login.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.login.data.NewRecommendModel;
import com.pelridor.xchat_core.result.NewRecommend;
import com.pelridor.xchat_core.room.view.INewRecommendView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class NewRecommendPresenter extends MvpPresenter<INewRecommendView> {

    private NewRecommendModel model = new NewRecommendModel();

    public void loadNewRecommend() {
        model.fetchNewRecommend(new RxNetClient.ResponseCallback<ServiceResult<List<NewRecommend>>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().reqNewRecommendDataFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<NewRecommend>> response) {
                // Failure text comes from the exception on a network error and from the server's
                // message on a rejected reply; both reach the same fail method.
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().reqNewRecommendDataSuccess(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().reqNewRecommendDataFail(response.getMessage());
                    }
                }
            }
        });
    }


    public void saveRecommend(String followUids) {
        model.followUsers(followUids, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().saveRecommendDataFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        // On success the view receives the reply's message, not its data string.
                        getMvpView().saveRecommendDataSuccess(response.getMessage());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().saveRecommendDataFail(response.getMessage());
                    }
                }
            }
        });
    }
}
