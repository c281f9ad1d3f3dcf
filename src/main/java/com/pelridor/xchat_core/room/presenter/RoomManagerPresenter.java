/*
 * Fetches the room administrators for the current account from the server and hands them to the
 * view as ChatRoomMember objects. It also forwards requests to mark a member with a manager type
 * through RoomBaseModel. loadDataFromService sends the request and runs convert on a non-null data
 * list before calling the view, while markManagerList passes the model's result straight on. Every
 * callback looks up the view again and calls nothing when getMvpView() returns null.
 */
package com.pelridor.xchat_core.room.presenter;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.bean.RoomAdminInfo;
import com.pelridor.xchat_core.room.model.RoomBaseModel;
import com.pelridor.xchat_core.room.view.IRoomManagerView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomManagerPresenter extends MvpPresenter<IRoomManagerView> {

    /**
     * Created once in the constructor and used only by markManagerList.
     */
    private final RoomBaseModel mRoomBaseModel;

    public RoomManagerPresenter() {
        mRoomBaseModel = new RoomBaseModel();
    }

    public void loadDataFromService() {
        // Starts from the default request parameters and adds the current account's uid as a
        // decimal string, which is the only key this request sends beyond the defaults.
        Map<String, String> params = RequestParams.defaultParams();
        String uid = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("uid", uid + "");
        RxNetClient.getInstance().request(ApiUrls.getMyRoomAdminUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<RoomAdminInfo>>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().queryManagerListFail();
                }
            }

            @Override
            public void onResponse(ServiceResult<List<RoomAdminInfo>> response) {
                // Only a null data list is reported as noData. An empty list still goes through
                // convert and reaches queryManagerListSuccess as an empty list.
                if (response.getData() == null) {
                    if (getMvpView() != null) {
                        getMvpView().noData();
                    }
                } else {
                    List<ChatRoomMember> chatRoomMembers = convert(response.getData());
                    if (getMvpView() != null) {
                        getMvpView().queryManagerListSuccess(chatRoomMembers);
                    }
                }
            }
        });
    }

    /**
     * Builds one new ChatRoomMember per RoomAdminInfo, in the same order. Avatar and nick are
     * copied, and the numeric uid becomes the account string, so uid 1234 gives "1234". experLevel
     * becomes the member level, and gender, vipGrade, newExpLevel and charmLevel go into the
     * extension map under those exact keys.
     */
    private List<ChatRoomMember> convert(List<RoomAdminInfo> data) {
        List<ChatRoomMember> chatRoomMemberList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ChatRoomMember ct = new ChatRoomMember();
            ct.setAvatar(data.get(i).getAvatar());
            ct.setNick(data.get(i).getNick());
            ct.setAccount(String.valueOf(data.get(i).getUid()));
            Map<String, Object> extension = new HashMap<>();
            extension.put("gender", data.get(i).getGender());
            extension.put("vipGrade", data.get(i).getVipGrade());
            extension.put("newExpLevel", data.get(i).getNewExpLevel());
            extension.put("charmLevel", data.get(i).getCharmLevel());
            ct.setExtension(extension);
            ct.setMemberLevel(data.get(i).getExperLevel());
            chatRoomMemberList.add(ct);
        }
        return chatRoomMemberList;
    }

    /**
     * Asks RoomBaseModel to apply managerType to account in room roomId. The view then gets either
     * the member returned on success or the failure code and message.
     */
    public void markManagerList(long roomId, String account, int managerType) {
        mRoomBaseModel.markManagerList(roomId, account, managerType, new DataCallback<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember chatRoomMember) {
                if (getMvpView() != null) {
                    getMvpView().markManagerListSuccess(chatRoomMember);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().markManagerListFail(code, error);
                }
            }
        });
    }

}
