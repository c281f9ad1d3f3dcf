/*
 * Wraps three gift-ranking requests on GiftRankModel and passes each outcome to IGiftRankView.
 * getGiftRank and getGiftRankRank take the same type and page arguments and return the same
 * GiftRankResult shape, but they call different model methods and report to separate view
 * callbacks, which keeps the two results apart. getGiftRankList takes no arguments and returns a
 * list of GiftInfo. In every case a server failure passes the server message and a transport error
 * passes the exception message to the matching fail method.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.result.GiftRankResult;
import com.pelridor.xchat_core.room.model.GiftRankModel;
import com.pelridor.xchat_core.room.view.IGiftRankView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class GiftRankPresenter extends MvpPresenter<IGiftRankView> {
    private GiftRankModel giftRankModel;

    public GiftRankPresenter() {
        giftRankModel = new GiftRankModel();
    }

    /**
     * type and pageNum go straight to the model and no page count is kept here, so the caller must
     * track which page it asked for.
     */
    public void getGiftRank(int type, int pageNum) {
        giftRankModel.getGiftRank(type, pageNum, new RxNetClient.ResponseCallback<ServiceResult<GiftRankResult>>() {
            @Override
            public void onResponse(ServiceResult<GiftRankResult> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().getGiftRankSuccess(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().getGiftRankFail(response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // getMessage() on an exception may return null, so the fail callback can
                    // receive a null text.
                    getMvpView().getGiftRankFail(e.getMessage());
                }
            }
        });
    }

    /**
     * Matches getGiftRank except for the model method and the RankSuccess/RankFail callbacks;
     * swapping these would deliver one ranking into the other's handlers.
     */
    public void getGiftRankRank(int type, int pageNum) {
        giftRankModel.getGiftRankRank(type, pageNum, new RxNetClient.ResponseCallback<ServiceResult<GiftRankResult>>() {
            @Override
            public void onResponse(ServiceResult<GiftRankResult> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().getGiftRankRankSuccess(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().getGiftRankRankFail(response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().getGiftRankRankFail(e.getMessage());
                }
            }
        });
    }

    /**
     * No paging arguments are sent, so the whole list arrives in a single response.
     */
    public void getGiftRankList() {
        giftRankModel.getGiftRankList(new RxNetClient.ResponseCallback<ServiceResult<List<GiftInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<GiftInfo>> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().getGiftRankListSuccess(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().getGiftRankListFail(response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().getGiftRankListFail(e.getMessage());
                }
            }
        });
    }
}
