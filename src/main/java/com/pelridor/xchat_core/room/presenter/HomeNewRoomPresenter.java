/*
 * Loads three home-screen room feeds through HomeNewRoomModel and reports each to an INewRoomView.
 * Each request method passes its paging values to the model and maps the reply onto its own
 * success or fail call on the view. The three methods share only the model, so they can run in any
 * order or at the same time.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.home.FindInfo;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.result.HomeTabResult;
import com.pelridor.xchat_core.room.model.HomeNewRoomModel;
import com.pelridor.xchat_core.room.view.INewRoomView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class HomeNewRoomPresenter extends MvpPresenter<INewRoomView> {

    /**
     * Created once in the constructor; all three request methods send their calls through this
     * instance.
     */
    private HomeNewRoomModel model;

    public HomeNewRoomPresenter() {
        model = new HomeNewRoomModel();
    }

    public void reqFindData(int page, int pageSize) {
        model.reqFindData(page, pageSize, new RxNetClient.ResponseCallback<ServiceResult<FindInfo>>() {


            // A transport error and a server-side failure both report reqFindInfoFail.
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().reqFindInfoFail();
                }
            }

            @Override
            public void onResponse(ServiceResult<FindInfo> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().reqFindInfoSuccess(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().reqFindInfoFail();
                    }
                }
            }
        });
    }

    /**
     * On success the HomeRoom list goes to the view exactly as received; an empty list or null
     * data is not filtered here.
     */
    public void reqNewRoom(int page, int pageSize) {
        model.reqNewRoom(page, pageSize, new RxNetClient.ResponseCallback<ServiceResult<List<HomeRoom>>>() {


            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().reqRoomDataFail();
                }
            }

            @Override
            public void onResponse(ServiceResult<List<HomeRoom>> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().reqRoomDataSuccess(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().reqRoomDataFail();
                    }
                }
            }
        });
    }

    /**
     * The reply here is a HomeTabResult rather than a ServiceResult, but it is read the same way
     * through isSuccess and getData. tagId is passed to the model unchanged, alongside the paging
     * values.
     */
    public void reqRoomByTag(int tagId, int page, int pageSize) {
        model.reqRoomByTag(tagId, page, pageSize, new RxNetClient.ResponseCallback<HomeTabResult>() {


            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().reqRoomByTagDataFail();
                }
            }

            @Override
            public void onResponse(HomeTabResult response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().reqRoomByTagDataSuccess(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().reqRoomByTagDataFail();
                    }
                }
            }
        });
    }

}
