/*
 * Loads pages of broadcasts for a uid and deletes single broadcasts through HomeBroadcastModel,
 * reporting to IBroadcastView. A delete carries the list position that the caller supplies through
 * to delBroadcastSuccess, so the view can remove that row without searching for the id; the
 * presenter itself keeps no list.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.home.HomeBroadcast;
import com.pelridor.xchat_core.room.model.HomeBroadcastModel;
import com.pelridor.xchat_core.room.view.IBroadcastView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class HomeBroadcastPresenter extends MvpPresenter<IBroadcastView> {
    private HomeBroadcastModel model;

    public HomeBroadcastPresenter() {
        model = new HomeBroadcastModel();
    }

    /**
     * A server failure and a transport error both end in reqBroadcastDataFail with no message.
     */
    public void reqBroadcastList(long uid, int page) {
        model.reqBroadcastList(uid, page, new RxNetClient.ResponseCallback<ServiceResult<List<HomeBroadcast>>>() {
            @Override
            public void onResponse(ServiceResult<List<HomeBroadcast>> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().reqBroadcastDataSuccess(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().reqBroadcastDataFail();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().reqBroadcastDataFail();
                }
            }
        });
    }

    /**
     * pos is never checked against id and comes back unchanged in delBroadcastSuccess, so the
     * caller must pass the position that this id holds in its list.
     */
    public void delBroadcast(long id, final int pos) {
        model.delBroadcast(id, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> serviceResult) {
                if (serviceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().delBroadcastSuccess(pos);
                    }
                } else {
                    if (getMvpView() != null) {
                        // A server failure here reads getErrorMessage() rather than getMessage().
                        getMvpView().delBroadcastFail(serviceResult.getErrorMessage());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().delBroadcastFail(e.getMessage());
                }
            }
        });
    }
}
