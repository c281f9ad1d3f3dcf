/*
 * Loads one page of rooms for a tag through TagRoomModel. It forwards the page data to
 * ITagRoomView, or signals failure with no code or message.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.result.HomeTabResult;
import com.pelridor.xchat_core.room.model.TagRoomModel;
import com.pelridor.xchat_core.room.view.ITagRoomView;

/**
 * <p> 按房间标签分类获取房间 </p>
 *
 */
public class RoomTagPresenter extends MvpPresenter<ITagRoomView> {

    /**
     * Created in the constructor and used by reqRoomByTag.
     */
    private TagRoomModel model;

    public RoomTagPresenter() {
        model = new TagRoomModel();
    }

    /**
     * tagId, page and pageSize pass straight to the model. A successful HomeTabResult delivers its
     * data to reqRoomByTagDataSuccess. Both an unsuccessful result and a network exception call
     * reqRoomByTagDataFail, so the view cannot tell them apart.
     */
    public void reqRoomByTag(int tagId, int page, int pageSize) {
        model.reqRoomByTag(tagId, page, pageSize, new RxNetClient.ResponseCallback<HomeTabResult>() {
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

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().reqRoomByTagDataFail();
                }
            }
        });
    }
}
