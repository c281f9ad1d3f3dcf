/*
 * Adds users to or removes them from a room's blacklist and pages through the blacklist, reporting
 * each result to IRoomBlackView. Two routes change the blacklist: one goes through RoomBaseModel
 * with a DataCallback, and one posts to the app's own pull-black endpoint and builds the
 * ChatRoomMember itself. Both routes pass the mark flag back with success and with failure, so the
 * view knows whether an add or a remove finished. Blacklist pages come from RoomBaseModel as an
 * RxJava stream that is observed on the Android main thread.
 */
package com.pelridor.xchat_core.room.presenter;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.model.RoomBaseModel;
import com.pelridor.xchat_core.room.view.IRoomBlackView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * 黑名单功能
 */
public class RoomBlackPresenter extends MvpPresenter<IRoomBlackView> {

    private final RoomBaseModel mRoomBaseModel;

    public RoomBlackPresenter() {
        this.mRoomBaseModel = new RoomBaseModel();
    }

    /**
     * 加入或者踢出黑名单
     *
     * @param roomId  房间Id
     * @param account 用户Uid
     * @param mark    True 加入 False 踢出
     */
    public void markBlackList(long roomId, final String account, final boolean mark) {
        // On success the model hands back a ChatRoomMember; on failure its own code and message go
        // to the view unchanged.
        mRoomBaseModel.markBlackList(roomId, String.valueOf(account), mark, new DataCallback<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember data) {
                if (null != getMvpView()) {
                    getMvpView().makeBlackListSuccess(data, mark);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (null != getMvpView()) {
                    getMvpView().makeBlackListFail(code, error, mark);
                }
            }
        });
    }

    /**
     * 通过自己的服务器加入或者踢出黑名单
     */
    public void markBlackListFromService(long roomId, final String account, final boolean mark) {
        // The request names the room, the current account as the acting uid and the target as
        // passiveUid. type is 1 to add and 2 to remove, so mark=true sends type=1.
        Map<String, String> map = RequestParams.create();
        map.put("roomId", String.valueOf(roomId));
        map.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        map.put("passiveUid", String.valueOf(account));
        map.put("type", mark ? "1" : "2");
        RxNetClient.getRxNet().request(ApiUrls.getPullBlackUrl(), map, new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onResponse(JsonWrapper response) {
                // Only code 200 counts as success; any other code reaches the view as a failure
                // with the server's message. The member handed to the view carries only the account.
                if (null != getMvpView() && response.getInt("code") != 200) {
                    getMvpView().makeBlackListFail(response.getInt("code"), response.getString("message"), mark);
                } else if (null != getMvpView()) {
                    ChatRoomMember data = new ChatRoomMember();
                    data.setAccount(account);
                    getMvpView().makeBlackListSuccess(data, mark);
                }
            }

            @Override
            public void onError(Exception e) {
                if (null != getMvpView()) {
                    // Transport errors have no server code, so -1 is passed to tell them apart
                    // from a non-200 code returned by the server.
                    getMvpView().makeBlackListFail(-1, e.getMessage(), mark);
                }
            }
        });
    }

    /**
     * 分页查询我添加的黑名单
     */
    public void queryBlackList(int page) {
        // Results are moved to the main thread before the view callbacks run. The page number only
        // goes to the model and is not returned with the results.
        mRoomBaseModel.queryBlackList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatRoomMember>>() {
            @Override
            public void accept(List<ChatRoomMember> datas) throws Exception {
                if (null != getMvpView()) {
                    getMvpView().queryBlackListSuccess(datas);
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The throwable itself is dropped; the view only learns that the query failed.
                if (null != getMvpView()) {
                    getMvpView().queryBlackListFail();
                }
            }
        });
    }

}
