/*
 * Requests one page of friends through FriendModel and hands the list, or the number of the page
 * that failed, to the attached IFriendView.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.model.FriendModel;
import com.pelridor.xchat_core.room.view.IFriendView;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class FriendPresenter extends MvpPresenter<IFriendView> {
    private FriendModel friendModel;

    public FriendPresenter() {
        friendModel = new FriendModel();
    }

    /**
     * On failure the page number goes back through getFriendListFail, so the view knows whether
     * the first page or a later page failed; the success path passes only the list.
     */
    public void getFriendList(int pageNum, int pageSize) {
        friendModel.getFriendList(pageNum, pageSize, new RxNetClient.ResponseCallback<ServiceResult<List<UserInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<UserInfo>> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().getFriendList(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().getFriendListFail(pageNum);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().getFriendListFail(pageNum);
                }
            }
        });
    }
}
