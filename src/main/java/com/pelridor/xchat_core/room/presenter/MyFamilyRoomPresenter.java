/*
 * Loads pages of RoomHistoryInfo for two lists, followed rooms and joined rooms, through
 * MyFamilyRoomModel and hands them to IMyFamilyRoomView. Both requests report through the same
 * view callbacks, so the callback alone does not tell the view which list a page belongs to; the
 * view has to track which request it made. Failures, whether thrown or reported in the result, all
 * go to getRoomListFail with no detail.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;
import com.pelridor.xchat_core.room.model.MyFamilyRoomModel;
import com.pelridor.xchat_core.room.view.IMyFamilyRoomView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class MyFamilyRoomPresenter extends MvpPresenter<IMyFamilyRoomView> {

    private MyFamilyRoomModel model;

    public MyFamilyRoomPresenter() {
        model = new MyFamilyRoomModel();
    }

    /**
     * pageNum is final because the anonymous callback captures it and echoes it back with the
     * data, so the view learns which page arrived; pageSize is only forwarded to the model.
     */
    public void reqRoomFollow(final int pageNum, int pageSize) {
        model.reqRoomFollow(pageNum, pageSize, new RxNetClient.ResponseCallback<ServiceResult<List<RoomHistoryInfo>>>() {
            @Override
            public void onError(Exception e) {
                if(getMvpView() != null) {
                    getMvpView().getRoomListFail();
                }
            }

            @Override
            public void onResponse(ServiceResult<List<RoomHistoryInfo>> response) {
                if(response.isSuccess()) {
                    if(getMvpView() != null) {
                        getMvpView().getRoomListSuccess(pageNum, response.getData());
                    }
                } else {
                    if(getMvpView() != null) {
                        getMvpView().getRoomListFail();
                    }
                }
            }
        });
    }

    /**
     * Same flow as reqRoomFollow but against the joined-room request, so overlapping follow and
     * join loads land in the same view methods.
     */
    public void reqRoomJoin(final int pageNum, int pageSize) {
        model.reqRoomJoin(pageNum, pageSize, new RxNetClient.ResponseCallback<ServiceResult<List<RoomHistoryInfo>>>() {
            @Override
            public void onError(Exception e) {
                if(getMvpView() != null) {
                    getMvpView().getRoomListFail();
                }
            }

            @Override
            public void onResponse(ServiceResult<List<RoomHistoryInfo>> response) {
                if(response.isSuccess()) {
                    if(getMvpView() != null) {
                        getMvpView().getRoomListSuccess(pageNum, response.getData());
                    }
                } else {
                    if(getMvpView() != null) {
                        getMvpView().getRoomListFail();
                    }
                }
            }
        });
    }
}
