/*
 * Loads the medal ranking through MedalRankModel and hands the resulting MedalRankInfo to the
 * attached view, or tells the view the load failed. A server rejection and a transport error lead
 * to the same failure call and show no message. Every view call is skipped when no view is
 * attached.
 */
package com.pelridor.xchat_core.user.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.user.bean.MedalRankInfo;
import com.pelridor.xchat_core.user.model.MedalRankModel;
import com.pelridor.xchat_core.user.view.IMedalRandView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class MedalRandPresenter extends MvpPresenter<IMedalRandView> {
    private MedalRankModel model;

    public MedalRandPresenter() {
        model = new MedalRankModel();
    }

    public void loadData() {
        model.reqMedalRank(new RxNetClient.ResponseCallback<ServiceResult<MedalRankInfo>>() {

            @Override
            public void onResponse(ServiceResult<MedalRankInfo> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        // Only a successful reply reaches the view's data method, and getData() is
                        // passed on unchanged.
                        getMvpView().getRankList(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().getRankListFail();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().getRankListFail();
                }
            }
        });
    }
}
