/*
 * Sends room-settings requests for the current account through RoomSettingModel and reports each
 * result to IRoomSettingView. These cover mic status query and update, room type, room info edits
 * by owner or admin, the paid-room price, buying a room password and the tag list. Each public
 * method reads the current uid, and for several calls the account ticket, from IAccountCore at
 * call time. It then builds an RxNetClient callback and passes it to the model. The callback
 * fetches the view again and returns early when getMvpView() is null, and several methods share
 * updateRoomInfoFail for their failures.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.R;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.RoomSettingModel;
import com.pelridor.xchat_core.room.view.IRoomSettingView;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.List;

public class RoomSettingPresenter extends MvpPresenter<IRoomSettingView> {

    /**
     * Assigned in the constructor. Every request method in this class goes through it.
     */
    private final RoomSettingModel model;

    /**
     * Queries the mic status of roomId for the current uid. A successful response passes the
     * server's integer to onResultRequestMicStatusSuccess, while an exception or an unsuccessful
     * response goes to onResultRequestMicStatusFail with a message.
     */
    public void requestMicStatus(String roomId) {
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        model.requestMicStatus(String.valueOf(uid), roomId, new RxNetClient.ResponseCallback<ServiceResult<Integer>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().onResultRequestMicStatusFail(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(ServiceResult<Integer> response) {
                IRoomSettingView mvpView = getMvpView();
                if (mvpView == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    mvpView.onResultRequestMicStatusSuccess(response.getData());
                } else {
                    mvpView.onResultRequestMicStatusFail(response.getErrorMessage());
                }
            }
        });
    }


    /**
     * 更新麦位状态，开关麦
     */
    public void setMicStatus(long roomId, final int micStatus) {
        // micStatus is final so the success callback can report the value that was sent. On
        // success the view receives the requested status, not one read back from the server. The
        // uid, room id and status all travel as strings.
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        model.updateMicStatus(String.valueOf(uid), String.valueOf(roomId), String.valueOf(micStatus), new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().updateRoomInfoFail(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(ServiceResult response) {
                IRoomSettingView mvpView = getMvpView();
                if (mvpView == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    mvpView.updateRoomInfoSuccess(micStatus);
                } else if (response != null) {
                    mvpView.updateRoomInfoFail(response.getErrorMessage());
                }
            }
        });
    }


    /**
     * 修改房间类型
     */
    public void setRoomType(long roomId, final int roomType) {
        // Success calls updateRoomTypeSuccess with the requested roomType. Failures, whether an
        // exception or an unsuccessful response, share updateRoomInfoFail with the other room
        // edits.
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        model.updateRoomType(String.valueOf(uid), String.valueOf(roomId), String.valueOf(roomType), new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().updateRoomInfoFail(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(ServiceResult response) {
                IRoomSettingView mvpView = getMvpView();
                if (mvpView == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    mvpView.updateRoomTypeSuccess(roomType);
                } else if (response != null) {
                    mvpView.updateRoomInfoFail(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * The only state this presenter keeps is the model built here.
     */
    public RoomSettingPresenter() {
        model = new RoomSettingModel();
    }

    /**
     * Buys a room password for the current account. A network exception is reported with the fixed
     * code -1 and the exception message. An unsuccessful response passes the server's own code and
     * message instead.
     */
    public void buyRoomPwd() {
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        model.buyRoomPwd(String.valueOf(uid), new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().onBuyRoomPwdFail(-1, e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response.isSuccess()) {
                    getMvpView().onBuyRoomPwdSuccess();
                } else {
                    getMvpView().onBuyRoomPwdFail(response.getCode(), response.getMessage());
                }
            }
        });
    }

    public void updateRoomInfo(String roomTitle, String roomDesc, String roomNotice, String image, int roomType, String roomTag, String roomWelcome, int videoQuality, int smoothLevel, int whiteningLevel, int rotate, boolean pushOnLine) {
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        // An empty title is replaced by the current user's cached nick followed by the room_who
        // string resource. With no cached user, the title stays empty. A null title is left as
        // null, because "".equals(null) is false.
        if ("".equals(roomTitle)) {
            UserInfo user = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
            if (user != null) {
                roomTitle = user.getNick() + BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.room_who);
            }
        }
        RxNetClient.ResponseCallback callback = new RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().updateRoomInfoFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                IRoomSettingView mvpView = getMvpView();
                if (mvpView == null) {
                    return;
                }
                // Success hands the RoomInfo returned by the server to updateRoomInfoSuccess, the
                // same view method that updateByAdmin and updateRoomMemberPay use.
                if (response != null && response.isSuccess()) {
                    mvpView.updateRoomInfoSuccess(response.getData());
                } else if (response != null) {
                    mvpView.updateRoomInfoFail(response.getErrorMessage());
                }
            }
        };
        // Sends every edited field together with the current uid and the account ticket.
        model.updateRoomInfo(roomTitle, roomDesc, roomNotice, image, roomType, uid,
                CoreManager.getCore(IAccountCore.class).getTicket(), roomTag, roomWelcome, videoQuality, smoothLevel, whiteningLevel, rotate, pushOnLine, callback);
    }

    /**
     * 管理员修改房间信息
     *
     * @param uid
     * @param image
     * @param roomDesc
     * @param roomNotice
     * @param roomTitle
     * @param roomType
     */
    public void updateByAdmin(long uid, String roomTitle, String roomDesc, String roomNotice, String image, int roomType, String roomTag, int videoQuality, int smoothLevel, int whiteningLevel) {
        // The uid argument goes to the model unchanged. uidNow is the current account: it drives
        // the title fallback and is sent alongside the ticket.
        long uidNow = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        if ("".equals(roomTitle)) {
            UserInfo user = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uidNow);
            // Unlike updateRoomInfo, an empty title becomes null here when the current user has no
            // cached info. The model then receives null rather than "".
            roomTitle = user != null
                    ? user.getNick() + BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.room_who)
                    : null;
        }
        RxNetClient.ResponseCallback callback = new RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().updateRoomInfoFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                IRoomSettingView mvpView = getMvpView();
                if (mvpView == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    mvpView.updateRoomInfoSuccess(response.getData());
                } else {
                    mvpView.updateRoomInfoFail(response.getErrorMessage());
                }
            }
        };
        model.updateByAdmin(uid, roomTitle, roomDesc, roomNotice, image, roomType,
                uidNow, CoreManager.getCore(IAccountCore.class).getTicket(), roomTag, videoQuality, smoothLevel, whiteningLevel, callback);
    }

    /**
     * Updates the paid-room price, passed on as the string given, along with the current uid and
     * ticket. Results arrive through updateRoomInfoSuccess with the returned RoomInfo, or through
     * updateRoomInfoFail.
     */
    public void updateRoomMemberPay(String roomMemberPayMoney) {
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        RxNetClient.ResponseCallback callback = new RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().updateRoomInfoFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                IRoomSettingView mvpView = getMvpView();
                if (mvpView == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    mvpView.updateRoomInfoSuccess(response.getData());
                } else if (response != null) {
                    mvpView.updateRoomInfoFail(response.getErrorMessage());
                }
            }
        };
        model.updateRoomPayMoney(roomMemberPayMoney, uid, CoreManager.getCore(IAccountCore.class).getTicket(), callback);
    }

    /**
     * 请求所有房间标签
     */
    public void requestTagAll() {
        // Fetches the full tag list using only the account ticket. The TabInfo list goes to
        // onResultRequestTagAllSuccess, and errors go to onResultRequestTagAllFail.
        RxNetClient.ResponseCallback callback = new RxNetClient.ResponseCallback<ServiceResult<List<TabInfo>>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onResultRequestTagAllFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<TabInfo>> response) {
                IRoomSettingView mvpView = getMvpView();
                if (mvpView == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    mvpView.onResultRequestTagAllSuccess(response.getData());
                } else {
                    mvpView.onResultRequestTagAllFail(response.getErrorMessage());
                }
            }
        };
        model.requestTagAll(CoreManager.getCore(IAccountCore.class).getTicket(), callback);
    }

    /**
     * 获取收费房间的付费金额
     */
    public void requestRoomMemberPayMoney(String roomUidTemp) {
        // Asks for the pay amount of roomUidTemp on behalf of the current uid. Only a successful
        // response reaches the view, as a string; exceptions and unsuccessful responses produce no
        // view call.
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        model.requestMemberPayMoney(String.valueOf(uid), roomUidTemp, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                IRoomSettingView mvpView = getMvpView();
                if (mvpView == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    mvpView.onResultRequestRoomMemberPayMoney(response.getData());
                }
            }
        });
    }
}
