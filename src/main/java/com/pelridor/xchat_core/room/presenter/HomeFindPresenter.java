/*
 * Drives the discovery page through HomeFindModel and uses the same reqFindData request for the
 * first load and for later pages. reqFindData passes the whole FindInfo to the view, while
 * reqLoadMore forwards only getAllRoom() and reports through separate More callbacks. This lets a
 * failed load-more be handled apart from the first page. Both methods check for a detached view
 * before every callback.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.home.FindInfo;
import com.pelridor.xchat_core.room.model.HomeFindModel;
import com.pelridor.xchat_core.room.model.TagRoomModel;
import com.pelridor.xchat_core.room.view.IFindView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class HomeFindPresenter extends MvpPresenter<IFindView> {
    private HomeFindModel mode;
    private TagRoomModel tagRoomModel;

    public HomeFindPresenter() {
        mode = new HomeFindModel();
        tagRoomModel = new TagRoomModel();
    }

    /**
     * page and rows are passed as given, so the caller chooses the starting page and the page
     * size.
     */
    public void reqFindData(int page,int rows) {
        mode.reqFindData(page,rows,new RxNetClient.ResponseCallback<ServiceResult<FindInfo>>() {
            @Override
            public void onResponse(ServiceResult<FindInfo> findInfoServiceResult) {
                if (findInfoServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().reqFindDataSuccess(findInfoServiceResult.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().reqFindDataFail();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().reqFindDataFail();
                }
            }
        });
    }

    /**
     * Only the allRoom part of each response is forwarded, so any other FindInfo sections returned
     * for later pages are dropped here.
     */
    public void reqLoadMore(int page,int rows){
        mode.reqFindData(page,rows,new RxNetClient.ResponseCallback<ServiceResult<FindInfo>>() {
            @Override
            public void onResponse(ServiceResult<FindInfo> findInfoServiceResult) {
                if (findInfoServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().reqFindDataMoreSuccess(findInfoServiceResult.getData().getAllRoom());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().reqFindDataMoreFail();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().reqFindDataMoreFail();
                }
            }
        });
    }
}
