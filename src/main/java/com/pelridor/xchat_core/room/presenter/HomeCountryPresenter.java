/*
 * Requests the country tab list from RoomCountryModel and hands a successful result to
 * IHomeCountryView.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.bean.RoomCountryTabListBean;
import com.pelridor.xchat_core.room.model.RoomCountryModel;
import com.pelridor.xchat_core.room.view.IHomeCountryView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class HomeCountryPresenter extends MvpPresenter<IHomeCountryView> {
    private RoomCountryModel model;

    public HomeCountryPresenter() {
        model = new RoomCountryModel();
    }

    public void getCountryTab() {
        model.getCountryTab(new RxNetClient.ResponseCallback<ServiceResult<RoomCountryTabListBean>>() {
            @Override
            public void onResponse(ServiceResult<RoomCountryTabListBean> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().loadHomeCountryTabSuccess(response.getData());
                    }
                } else {
                    getMvpView();
                }
            }

            @Override
            public void onError(Exception e) {
                // A transport error reaches the view as loadHomeCountryTabFail, without the
                // exception or its message.
                if (getMvpView() != null) {
                    getMvpView().loadHomeCountryTabFail();
                }
            }
        });
    }
}
