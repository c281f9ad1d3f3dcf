/*
 * Loads the consumption list for the room the user is currently in and passes it, or an error
 * string, to the attached view. The room comes from AvRoomDataManager's shared current-room state,
 * so the call only succeeds while a room is set there.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.xchat_core.R;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.LightChatConsumeModel;
import com.pelridor.xchat_core.room.queue.bean.RoomConsumeInfo;
import com.pelridor.xchat_core.room.view.ILightChatConsumeView;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.List;

public class LightChatConsumePresenter extends MvpPresenter<ILightChatConsumeView> {

    private final LightChatConsumeModel mLightChatConsumeModel = new LightChatConsumeModel();

    public void getRoomConsumeList() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room no request is sent, and the view gets the generic network-anomaly
        // string.
        if (roomInfo == null) {
            if (getMvpView() != null) {
                getMvpView().onGetRoomConsumeListFail(BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.http_network_anomaly));
            }
            return;
        }

        // The current room's uid is the key for the consumption query.
        mLightChatConsumeModel.getRoomConsumeList(roomInfo.getUid(), new DataCallback<List<RoomConsumeInfo>>() {

            @Override
            public void onSuccess(List<RoomConsumeInfo> data) {
                if (getMvpView() != null) {
                    getMvpView().onGetRoomConsumeListSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    // Only the error text reaches the view; the numeric code is dropped.
                    getMvpView().onGetRoomConsumeListFail(error);
                }
            }
        });
    }
}
