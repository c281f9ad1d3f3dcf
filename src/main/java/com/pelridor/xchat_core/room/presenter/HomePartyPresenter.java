/*
 * Drives a voice party room screen: taps on mic seats, gifts, moving people on and off seats, room
 * games and chat messages become calls on HomePartyModel, PkModel, RoomSettingModel,
 * HomeNewRoomModel, IMNetEaseManager or RxNetClient. The asynchronous replies go back to the
 * attached IHomePartyView through getMvpView(), which is checked for null before nearly every view
 * call. Room state is read from and written to the AvRoomDataManager singleton: mainly
 * mCurrentRoomInfo, which makes most actions return early when null, plus mServiceRoominfo for
 * settings and custom messages, the mic seat maps and the online member caches. Seat changes are
 * refused with a toast while AvRoomDataManager.isGameIng is set. The presenter keeps only a tap
 * timestamp for a 500 ms throttle and two flags that block overlapping lock and unlock requests.
 */
package com.pelridor.xchat_core.room.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.util.Entry;
import com.orhanobut.logger.Logger;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.libcommon.util.SensitiveWordUtil;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.R;
import com.pelridor.xchat_core.bean.RoomConfig;
import com.pelridor.xchat_core.bean.RoomGameConfVO;
import com.pelridor.xchat_core.bean.RoomMicCharm;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.home.FindInfo;
import com.pelridor.xchat_core.home.RoomFaceVO;
import com.pelridor.xchat_core.home.SignGift;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.CallTogetherDetail;
import com.pelridor.xchat_core.im.custom.bean.RedPackageOpenBean;
import com.pelridor.xchat_core.im.custom.bean.RedPacketParam;
import com.pelridor.xchat_core.im.custom.bean.RoomActAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMoraAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomVoteAttachment;
import com.pelridor.xchat_core.im.custom.bean.VoteBean;
import com.pelridor.xchat_core.im.room.IIMRoomCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.result.FingerGuess;
import com.pelridor.xchat_core.result.MoraResult;
import com.pelridor.xchat_core.result.NoCloseMora;
import com.pelridor.xchat_core.result.PkDetails;
import com.pelridor.xchat_core.result.QaGameInfo;
import com.pelridor.xchat_core.result.RoomMemberResult;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.result.RoomOnlineMemberResult;
import com.pelridor.xchat_core.result.TurntableCreateInfo;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.result.WarDrumCreateInfo;
import com.pelridor.xchat_core.result.WarDrumDetails;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.RoomPkData;
import com.pelridor.xchat_core.room.model.HomeNewRoomModel;
import com.pelridor.xchat_core.room.model.HomePartyModel;
import com.pelridor.xchat_core.room.model.PkModel;
import com.pelridor.xchat_core.room.model.RoomSettingModel;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.RoomBossInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.user.bean.UserTitleVo;
import com.pelridor.xchat_core.utils.AppLogReportUtil;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

/**
 * Presenter bound to an IHomePartyView; it never holds the view directly and always reaches it
 * through getMvpView(), so callbacks that arrive after the view is detached mostly fall through
 * without effect.
 */
public class HomePartyPresenter extends MvpPresenter<IHomePartyView> {
    /**
     * Tag used for the APPLog calls in the seat-click, mic-up and kick paths.
     */
    private String TAG = "HomePartyPresenter";
    /**
     * Model behind seat requests, gifts, red packets, charm values, broadcasts, finger-guess games
     * and room config; most seat and message methods below go through it.
     */
    private final HomePartyModel mHomePartyMode;
    /**
     * Model behind online-member lists, room member roles, and the Q&A, turntable, war drum, PK
     * and vote activities.
     */
    private PkModel pkModel;
    /**
     * Set to false just before a lock request is sent and back to true in both callbacks; while
     * false, lockMicroPhone returns at once. If neither callback ever runs, later lock calls stay
     * ignored for the life of this presenter.
     */
    private boolean mIsLockMicPosResultSuccess = true;// 防止快速重复点击锁麦接口调用
    /**
     * Same guard for unLockMicroPhone; it is only cleared when the caller passes the admin or
     * owner check, so refused calls never block later ones.
     */
    private boolean mIsUnLockMicPosResultSuccess = true;// 防止快速重复点击解麦接口调用
    /**
     * Time of the last accepted seat tap by an ordinary user. It starts at construction time, so a
     * tap within 500 ms of creating the presenter is already treated as too fast.
     */
    private long time = System.currentTimeMillis();

    /**
     * Used only by reqFindData.
     */
    private final HomeNewRoomModel mHomeNewRoomModel;
    /**
     * Used for the room tag, room mode and mic skin updates; owner and admin requests take
     * different methods on it.
     */
    private final RoomSettingModel roomSettingModel;

    /**
     * All four models are built eagerly here, so any method can be called right after construction
     * without further setup.
     */
    public HomePartyPresenter() {
        mHomePartyMode = new HomePartyModel();
        pkModel = new PkModel();
        mHomeNewRoomModel = new HomeNewRoomModel();
        roomSettingModel = new RoomSettingModel();
    }

    /**
     * Passes the fixed values 12 and 1 together with the caller's callback; the result is handed
     * to that callback unchanged and the view is not involved.
     */
    public void reqFindData(RxNetClient.ResponseCallback<ServiceResult<FindInfo>> responseCallback) {
        mHomeNewRoomModel.reqFindData(12, 1, responseCallback);
    }

    /**
     * 点击麦的回调处理，逻辑最好全部写在这里
     */
    public void microPhonePositionClick(int micPosition) {
        // Picks the action by role: the owner and admins get the owner seat dialog, with the final
        // flag true for the owner and false for an admin, while everyone else tries to take the
        // seat themselves, subject to the tap throttle. Nothing happens without a current room.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            APPLog.i(TAG, "microPhonePositionClick currentRoom == null");
            return;
        }
        // The owner check takes the uid as a decimal string, while the admin check below takes the
        // raw long uid.
        String account = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());

        // Checked before the admin test, so a user who is both owner and admin always gets the
        // flag value true.
        if (AvRoomDataManager.get().isRoomOwner(account)) {
            onOwnerUpMicroClick(micPosition, roomInfo.getUid(), true);
        } else if (AvRoomDataManager.get().isRoomAdmin(CoreManager.getCore(IAccountCore.class).getCurrentUid())) {
            onOwnerUpMicroClick(micPosition, roomInfo.getUid(), false);
        } else {
            // 限制点击频率
            if (System.currentTimeMillis() - time > 500) {
                // Only accepted taps move the timestamp, so rejected taps do not extend the wait:
                // accepted at 0, rejected at 300, accepted at 600 because 600 - 0 > 500.
                time = System.currentTimeMillis();
                // Ordinary users ask for the seat without force, so the server can still refuse
                // it, and the refusal reaches the view through showErrorMsg.
                upMicroPhone(micPosition, account, false);
            } else {
                ToastUtils.showAppResource(R.string.operation_too_fast);
            }
        }
    }

    /**
     * 点击麦上头像
     */
    public void avatarClick(int micPosition) {
        // Opens the profile dialog for whoever sits on the given seat. It returns without effect
        // when there is no room, no queue entry for that seat, no member on it, no mic info, or
        // the privacy rule below applies.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueInfo == null) {
            return;
        }
        // Both parts of the queue entry must be present; a seat with mic info but nobody on it
        // opens nothing.
        ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
        RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
        if (chatRoomMember != null && roomMicInfo != null) {
            //是否允许房间私密模式打开个人资料卡
            if (roomQueueInfo.roomInvisible
                    && !chatRoomMember.getAccount().equals("" + CoreManager.getCore(IAccountCore.class).getCurrentUid())
                    && !AppConfig.allowedUidList.contains("" + CoreManager.getCore(IAccountCore.class).getCurrentUid())) {
                // Reached when the seated user is in room-invisible mode, the viewer is someone
                // else, and the viewer's uid, as a decimal string, is not in
                // AppConfig.allowedUidList.
                return;
            }
            // The view gets the seat index together with member, room and mic info, so it can
            // build the dialog without another lookup.
            if (getMvpView() != null)
                getMvpView().showUserDialog(micPosition, chatRoomMember, roomInfo, roomMicInfo);
        }
    }

    /**
     * 送礼物
     */
    public void sendGift(int type, long targetUid, List<Long> targetUids, int receiveGiftNum, long giftId, long acount, long roomUid) {
        // Sends the gift through the model. The server code 10062 is not shown as an error;
        // instead ICommonClient listeners get onRecieveNeedRecharge, and that only happens while a
        // view is attached.
        mHomePartyMode.sendGift(type, targetUid, targetUids, receiveGiftNum, giftId, acount, roomUid, new DataCallback<Boolean>() {

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    // Every other failure code goes straight to the view with the server's text.
                    if (code != 10062) {
                        getMvpView().showErrorMsg(code, error);
                    } else {
                        CoreManager.notifyClient(ICommonClient.class, "onRecieveNeedRecharge");
                    }
                }
            }

            @Override
            public void onSuccess(Boolean sendGiftResult) {
                // The gift dialog is refreshed only for Boolean.TRUE; a null or false result is
                // silently ignored.
                if (sendGiftResult != null && sendGiftResult) {
                    if (getMvpView() != null) {
                        getMvpView().refreshGiftDialog();
                    }
                }
            }
        });
    }

    /**
     * 向房间队列增加用户
     * 上麦
     */
    public void upMicroPhone(int micPosition, final String account, boolean isForce) {
        // Convenience form that always passes false for the trailing modify argument.
        upMicroPhone(micPosition, account, isForce, false);
    }

    /**
     * 向房间队列增加用户
     * 上麦
     */
    public void upMicroPhone(int micPosition, final String account, boolean isForce, boolean modify) {
        // Asks the server to put account on micPosition in the current room. The request is
        // skipped without a room, and refused with a toast while a game is running. isForce and
        // modify are passed through to the model unchanged.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        // Checked after the room test, so with no room nothing is shown even during a game.
        if (AvRoomDataManager.get().isGameIng) {
            ToastUtils.showAppResource(R.string.gameing_mic_tips);
            return;
        }

        // The room id is sent as its decimal string; the callback is the same whoever requested
        // the seat, so seatSuccess always receives the account that was asked for.
        mHomePartyMode.upMicroPhone(micPosition, account, String.valueOf(roomInfo.getRoomId()), isForce,
                new DataCallback<String>() {
                    @Override
                    public void onFail(int code, String error) {
                        // Failures are both shown to the view and logged through APPLog and
                        // Logger, so they stay traceable when no view is attached.
                        if (getMvpView() != null) {
                            getMvpView().showErrorMsg(code, error);
                        }

                        APPLog.e(TAG, String.format("用户%1$s上麦失败：%2$s----", account, error));
                        Logger.d("用户%1$s上麦失败：%2$s----", account, error);
                    }

                    @Override
                    public void onSuccess(String data) {
                        if (getMvpView() != null) {
                            getMvpView().seatSuccess(account);
                        }
                        APPLog.i(TAG, String.format("用户%1$s上麦成功：%2$s", account, data));
                        Logger.d("用户%1$s上麦成功：%2$s", account, data);
                    }
                }, modify);
    }

    /**
     * Takes the current user off micPosition. The game check comes before the room check here,
     * unlike upMicroPhone, so the game toast can appear even with no room.
     */
    public void downMicroPhone(int micPosition, boolean isManagerKick) {
        if (AvRoomDataManager.get().isGameIng) {
            ToastUtils.showAppResource(R.string.gameing_mic_tips);
            return;
        }

        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        // The account is only used in the log lines; the request itself names just the seat
        // position.
        final String account = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());
        // Failures are only logged. On success the view is told through kickDownMicroPhoneSuccess
        // unless isManagerKick is true, so a manager-driven removal does not fire that callback.
        mHomePartyMode.downMicroPhone(micPosition, new DataCallback<String>() {
            @Override
            public void onFail(int code, String error) {
                Logger.d("用户%1$s下麦失败：%2$s----", account, error);
            }

            @Override
            public void onSuccess(String data) {
                Logger.d("用户%1$s下麦成功：%2$s", account, data);
                if (!isManagerKick) {
                    if (getMvpView() != null) {
                        getMvpView().kickDownMicroPhoneSuccess();
                    }
                }
            }
        });
    }

    /**
     * 踢下麦
     */
    public void kickMicroPhone(int micPosition, String account) {
        // Removes account from micPosition. Another user is removed through a server call followed
        // by two SDK steps; the current user skips the server and goes straight to the SDK. The
        // method does nothing during a game or when account is not on a mic.
        if (AvRoomDataManager.get().isGameIng) {
            ToastUtils.showAppResource(R.string.gameing_mic_tips);
            return;
        }

        long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        // account is parsed with NumberUtils.parseLong, so the on-mic check and the SDK kick both
        // work on the numeric uid.
        if (!AvRoomDataManager.get().isOnMic(NumberUtils.parseLong(account))) {
            return;
        }
        // Compared as a string against the current uid, so "123" matches uid 123 and any other
        // text is treated as another user.
        if (!account.equals("" + currentUid)) {
            mHomePartyMode.kickMicroPhone(micPosition, account, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                @Override
                public void onError(Exception e) {
                    APPLog.e(TAG, "kickMicroPhone", e);
                }

                @Override
                public void onResponse(ServiceResult<String> response) {
                    // The SDK steps only run after the server accepts; a refusal only shows the
                    // server error as a toast and leaves the seat as it is.
                    if (response.isSuccess()) {
                        // The report names both the acting uid and the removed account.
                        AppLogReportUtil.reportLog("用户 " + currentUid + "抱用户 " + account + "下麦");
                        // Frees the seat through the SDK with no completion callback.
                        IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, null);
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (roomInfo != null) {
                            // Only runs if the room is still set when the response arrives; the
                            // returned stream is subscribed with no handlers.
                            IMNetEaseManager.get().kickMicroPhoneBySdk(NumberUtils.parseLong(account), roomInfo.getRoomId()).subscribe();
                        }
                    } else {
                        ToastUtils.showText(response.getError());
                    }
                }
            });
        } else {
            // 自己下麦直接通过SDK处理
            IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, null);
            // Same SDK sequence as the success path above, but without the server call or the
            // report.
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                IMNetEaseManager.get().kickMicroPhoneBySdk(NumberUtils.parseLong(account), roomInfo.getRoomId()).subscribe();
            }
        }
    }

    /**
     * 封麦
     */
    public void lockMicroPhone(final int micPosition, final long currentUid) {
        // Sends a lock request for micPosition; while an earlier lock request is still pending,
        // the call returns without doing anything.
        if (!mIsLockMicPosResultSuccess) {
            return;
        }
        // Cleared before the request is built, so a second tap during the request is dropped by
        // the check above.
        mIsLockMicPosResultSuccess = false;
        RxNetClient.ResponseCallback<ServiceResult<String>> lockMicResultCallBack = new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            // Network errors only log and release the guard; nothing reaches the view.
            @Override
            public void onError(Exception e) {
                Logger.d("用户%1$s锁坑失败: %2$s", String.valueOf(currentUid), e.getMessage());
                mIsLockMicPosResultSuccess = true;
            }

            @Override
            public void onResponse(ServiceResult<String> result) {
                // Both outcomes release the guard; the branches differ only in the log line.
                if (result != null && result.isSuccess()) {
                    Logger.d("用户%1$s锁坑成功: %2$s", String.valueOf(currentUid), result);
                    mIsLockMicPosResultSuccess = true;
                } else {
                    Logger.d("用户%1$s锁坑失败: %2$s", String.valueOf(currentUid), result.getError());
                    mIsLockMicPosResultSuccess = true;
                }
            }
        };
        // currentUid comes from the caller and the ticket is read at call time from IAccountCore.
        mHomePartyMode.lockMicroPhone(micPosition,
                String.valueOf(currentUid),
                CoreManager.getCore(IAccountCore.class).getTicket(),
                lockMicResultCallBack);
    }

    /**
     * 解麦
     */
    public void unLockMicroPhone(final int micPosition) {
        // Sends an unlock request for micPosition on behalf of the room owner's uid. The request
        // goes out only when the current user is a room admin or the owner, and only if no earlier
        // unlock is still pending.
        if (!mIsUnLockMicPosResultSuccess) {
            return;
        }
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // The request always names the room owner's uid, not the caller's, even when an admin
        // unlocks.
        final String account = String.valueOf(roomInfo.getUid());
        // Only an admin or the room owner sends the request. The owner check uses the current
        // user.
        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner()) {
            // Taken only inside the role check, so refused callers never leave the guard set.
            mIsUnLockMicPosResultSuccess = false;
            RxNetClient.ResponseCallback<ServiceResult<String>> lockMicResultCallBack = new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                // Errors and responses both only release the guard; no result is shown or logged.
                @Override
                public void onError(Exception e) {
                    mIsUnLockMicPosResultSuccess = true;
                }

                @Override
                public void onResponse(ServiceResult<String> result) {
                    if (result != null && result.isSuccess()) {
                        mIsUnLockMicPosResultSuccess = true;
                    } else {
                        mIsUnLockMicPosResultSuccess = true;
                    }
                }
            };
            mHomePartyMode.unLockMicroPhone(micPosition,
                    account,
                    CoreManager.getCore(IAccountCore.class).getTicket(),
                    lockMicResultCallBack);
        }
    }

    /**
     * 开麦
     */
    public void openMicroPhone(final int micPosition) {
        // Asks the server to open the mic on micPosition, naming the room owner's uid. Results are
        // only logged; the view is not told. getRoomLuckBox also calls this to reopen the current
        // user's own seat.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        RxNetClient.ResponseCallback<ServiceResult<String>> lockMicResultCallBack = new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                Logger.d("用户%1$s闭麦失败: %2$s", String.valueOf(roomInfo.getUid()), e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> result) {
                if (result != null && result.isSuccess()) {
                    Logger.d("用户%1$s开麦成功: %2$s", String.valueOf(roomInfo.getUid()), result);
                } else {
                    Logger.d("用户%1$s开麦失败: %2$s", String.valueOf(roomInfo.getUid()), result.getError());
                }
            }
        };

        // roomInfo.getUid() is passed as a long, unlike the lock calls, which send it as a string
        // with the ticket.
        mHomePartyMode.openMicroPhone(micPosition,
                roomInfo.getUid(),
                lockMicResultCallBack);
    }

    /**
     * 闭麦
     */
    public void closeMicroPhone(int micPosition) {
        // Mirror of openMicroPhone for closing the mic on micPosition: owner uid in the request,
        // results only logged.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        RxNetClient.ResponseCallback<ServiceResult<String>> responseCallback = new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                Logger.d("用户%1$s闭麦失败: %2$s", String.valueOf(roomInfo.getUid()), e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> result) {
                if (result != null && result.isSuccess()) {
                    Logger.d("用户%1$s闭麦成功: %2$s", String.valueOf(roomInfo.getUid()), result);
                } else {
                    Logger.d("用户%1$s闭麦失败: %2$s", String.valueOf(roomInfo.getUid()), result.getError());
                }
            }
        };

        mHomePartyMode.closeMicroPhone(micPosition, roomInfo.getUid(), responseCallback);
    }

    /**
     * Shows the owner/admin seat dialog for a seat. It returns when the seat has no queue entry;
     * the mic info passed along may still be null. currentMicUid receives the room owner's uid
     * from the caller, not the seated user's.
     */
    private void onOwnerUpMicroClick(int roomInfoXpostion, long currentMicUid, boolean isAdmin) {
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(roomInfoXpostion);
        if (roomQueueInfo == null) {
            return;
        }
        if (getMvpView() != null) {
            getMvpView().showOwnerClickDialog(roomQueueInfo.mRoomMicInfo, roomInfoXpostion, currentMicUid, isAdmin);
        }
    }

    /**
     * Stores one mic-queue (排麦) entry from the reconnect fetch under its key. The JSON value is
     * flattened into a JsonWrapper of string values before it is handed to AvRoomDataManager.
     */
    private void addInfoToMicInList(Entry<String, String> entry, JsonParser gson) {
        String key = entry.key;
        String value = entry.value;
        JsonObject jsonObject;
        try {
            // Direct parsing is tried first; if it throws, the text is normalised through
            // JsonWrapper.parse and parsed again, and a failure there propagates to the caller.
            jsonObject = gson.parse(value).getAsJsonObject();
        } catch (Exception e) {
            jsonObject = gson.parse(JsonWrapper.parse(value).toString()).getAsJsonObject();
        }
        Set<String> keys = jsonObject.keySet();
        JsonWrapper jsonWrapper = new JsonWrapper();
        // Each top-level field is copied as text through getAsString; a nested object there makes
        // Gson throw, which ends the whole entry.
        for (String tempKey : keys) {
            JsonElement element = jsonObject.get(tempKey);
            jsonWrapper.put(tempKey, element.getAsString());
        }
        AvRoomDataManager.get().addMicInListInfo(key, jsonWrapper);
    }

    /**
     * Rebuilds the local seat and mic-queue state after the chat room reconnects. It then tries to
     * restore the seat the current user held before the drop. The fetch waits one second and
     * handles the result on the main thread; with no current room nothing is fetched.
     */
    public void chatRoomReConnect(final RoomQueueInfo mRoomQueueInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // 重新拉取麦位信息
        mHomePartyMode.queryRoomMicInfo(String.valueOf(roomInfo.getRoomId()))
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Entry<String, String>>>() {
                    @Override
                    public void accept(List<Entry<String, String>> result) throws Exception {
                        // Non-empty result: entries replace the local state one by one. Empty or
                        // null result: all seat members are reset instead.
                        if (!ListUtil.isEmpty(result)) {
                            JsonParser gson = new JsonParser();
                            // The mic-queue map is emptied first, so only entries present in this
                            // fetch survive; seat entries are updated in place rather than
                            // cleared.
                            AvRoomDataManager.get().mMicInListMap.clear();
                            RoomQueueInfo roomQueueInfo;
                            for (Entry<String, String> entry : result) {
                                LogUtils.debug("micInListLogFetchQueue", "key:" + entry.key + "   content:" + entry.value);
                                // 长度大于2的key为排麦信息
                                if (entry.key != null && entry.key.length() > 2) {
                                    addInfoToMicInList(entry, gson);
                                    continue;
                                }
                                // Seats not already known locally are skipped; the fetch never
                                // creates new seat entries.
                                roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(Integer.parseInt(entry.key));
                                if (roomQueueInfo == null) {
                                    continue;
                                }

                                // Same two-step parse as addInfoToMicInList: plain Gson first,
                                // then the JsonWrapper-normalised text.
                                JsonObject jsonObject;
                                try {
                                    jsonObject = gson.parse(entry.value).getAsJsonObject();
                                } catch (Exception e) {
                                    jsonObject = gson.parse(JsonWrapper.parse(entry.value).toString()).getAsJsonObject();
                                }
                                if (jsonObject != null) {
                                    // A fresh member object is built for each seat, so member
                                    // fields from before the reconnect never leak into the new
                                    // one.
                                    ChatRoomMember chatRoomMember = new ChatRoomMember();
                                    if (jsonObject.has("uid")) {
                                        // The uid is read as a JSON int and turned back into its
                                        // decimal string for the account.
                                        String uid = String.valueOf(jsonObject.get("uid").getAsInt());
                                        chatRoomMember.setAccount(uid);
                                    }
                                    if (jsonObject.has("nick")) {
                                        chatRoomMember.setNick(jsonObject.get("nick").getAsString());
                                    }
                                    if (jsonObject.has("avatar")) {
                                        chatRoomMember.setAvatar(jsonObject.get("avatar").getAsString());
                                    }
                                    // 性别
                                    if (jsonObject.has("gender")) {
                                        // gender, vipGrade and svipGrade are only overwritten when
                                        // present; when absent, the queue entry keeps its earlier
                                        // values.
                                        roomQueueInfo.gender = jsonObject.get("gender").getAsInt();
                                    }
                                    if (jsonObject.has("vipGrade")) {
                                        roomQueueInfo.vipGrade = jsonObject.get("vipGrade").getAsInt();
                                    }
                                    if (jsonObject.has("svipGrade")) {
                                        roomQueueInfo.svipGrade = jsonObject.get("svipGrade").getAsInt();
                                    }
                                    //是否是隐身用户
                                    if (jsonObject.has("roomInvisible")) {
                                        // Unlike the grades, a missing roomInvisible flag resets
                                        // the entry to visible, so a stale invisible state cannot
                                        // outlive the reconnect.
                                        roomQueueInfo.roomInvisible = jsonObject.get("roomInvisible").getAsBoolean();
                                    } else {
                                        roomQueueInfo.roomInvisible = false;
                                    }
                                    // The decoration map is only created when headwearUrl,
                                    // titleUrl or titleVGGUrl is present; headwearVGGUrl alone is
                                    // not enough to make it, though it is copied when one of those
                                    // three is there.
                                    if (jsonObject.has("headwearUrl") || jsonObject.has("titleUrl") || jsonObject.has("titleVGGUrl") ) {
                                        Map<String, Object> extend = new HashMap<>();
                                        if (jsonObject.has("headwearUrl")) {
                                            extend.put("headwearUrl", jsonObject.get("headwearUrl").getAsString());
                                        }
                                        if (jsonObject.has("headwearVGGUrl")) {
                                            extend.put("headwearVGGUrl", jsonObject.get("headwearVGGUrl").getAsString());
                                        }
                                        if (jsonObject.has("titleUrl")) {
                                            extend.put("titleUrl", jsonObject.get("titleUrl").getAsString());
                                        }
                                        if (jsonObject.has("titleVGGUrl")) {
                                            extend.put("titleVGGUrl", jsonObject.get("titleVGGUrl").getAsString());
                                        }
                                        chatRoomMember.setExtension(extend);
                                    }
                                    // The hat URL is merged into the decoration map from above
                                    // when there is one, otherwise it goes into a new map on its
                                    // own.
                                    if (jsonObject.has("roomMicHatUrl")) {
                                        Map<String, Object> extend = new HashMap<>();
                                        if (chatRoomMember.getExtension() != null) {
                                            extend = chatRoomMember.getExtension();
                                        }
                                        extend.put("roomMicHatUrl", jsonObject.get("roomMicHatUrl").getAsString());
                                        chatRoomMember.setExtension(extend);
                                    }
                                    // Only replaced when parsing produced an object, so the
                                    // assignment and the calls below use the new member.
                                    roomQueueInfo.mChatRoomMember = chatRoomMember;
                                }
                                // The seat entry is stored back under its original string key.
                                AvRoomDataManager.get().addRoomQueueInfo(entry.key, roomQueueInfo);
                                // Unmutes the seated user's remote audio stream, taking the
                                // account string as an int uid; a seat whose JSON had no uid
                                // leaves the account unset for this call.
                                RtcEngineManager.get().muteRemoteAudioStream(Integer.valueOf(roomQueueInfo.mChatRoomMember.getAccount()), false);//判断有用户上麦手动管理音量恢复
                            }
                        } else {
                            // An empty fetch is taken to mean nobody is seated, so all seat
                            // members are reset.
                            AvRoomDataManager.get().resetMicMembers();
                        }

                        if (getMvpView() != null) {
                            // The view redraws after the local state is rebuilt and before the
                            // seat restore below starts its own requests.
                            getMvpView().chatRoomReConnectView();
                        }

                        //断网下麦的坑位重新上麦
                        if (mRoomQueueInfo != null && mRoomQueueInfo.mChatRoomMember != null && mRoomQueueInfo.mRoomMicInfo != null &&
                                !mRoomQueueInfo.mRoomMicInfo.isMicLock()) {
                            // Restores the seat the current user held before the drop, unless that
                            // seat is now locked. It acts only if the seat is now empty or still
                            // shows the same uid, clears the local member and then asks for the
                            // seat again with force.
                            RoomQueueInfo temp = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(mRoomQueueInfo.mRoomMicInfo.getPosition());
                            String reconnectUId = mRoomQueueInfo.mChatRoomMember.getAccount();
                            if (temp != null && (temp.mChatRoomMember == null || Objects.equals(reconnectUId, temp.mChatRoomMember.getAccount()))) {
                                LogUtils.debug("remove  mChatRoomMember", "5");
                                temp.mChatRoomMember = null;
                                // Forced re-entry, so the server treats it like an owner or admin
                                // placement rather than an ordinary request.
                                upMicroPhone(mRoomQueueInfo.mRoomMicInfo.getPosition(), reconnectUId, true);
                            }
                        }

                        // Same conditions as the block above, run right after it; if the lookup
                        // returns the same queue object, the member cleared there makes this check
                        // pass too, and kickMicroPhone is then called for the same uid and seat.
                        if (mRoomQueueInfo != null && mRoomQueueInfo.mChatRoomMember != null && mRoomQueueInfo.mRoomMicInfo != null &&
                                !mRoomQueueInfo.mRoomMicInfo.isMicLock()) {
                            RoomQueueInfo temp = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(mRoomQueueInfo.mRoomMicInfo.getPosition());
                            String reconnectUId = mRoomQueueInfo.mChatRoomMember.getAccount();
                            if (temp != null && (temp.mChatRoomMember == null || Objects.equals(reconnectUId, temp.mChatRoomMember.getAccount()))) {
                                LogUtils.debug("remove  mChatRoomMember", "5");
                                temp.mChatRoomMember = null;
                                kickMicroPhone(mRoomQueueInfo.mRoomMicInfo.getPosition(), reconnectUId);
                            }
                        }
                        // Logs the raw entry list once all the steps above have finished.
                        Logger.d("断网重连获取队列信息成功...." + result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Fetch and parsing failures are only printed and logged; the local seat
                        // state is left as it was before this call.
                        throwable.printStackTrace();
                        Logger.d("断网重连获取队列信息失败....");
                    }
                });
    }

    /**
     * Puts account on micPosition by invitation. Nothing happens if that user is already on a mic,
     * and a running game refuses it with a toast. The room owner is seated directly instead of
     * being sent an invite.
     */
    public void inviteMicroPhone(final long account, int micPosition) {
        if (AvRoomDataManager.get().isOnMic(account)) {
            return;
        }

        if (AvRoomDataManager.get().isGameIng) {
            ToastUtils.showAppResource(R.string.gameing_mic_tips);
            return;
        }

        if (AvRoomDataManager.get().isOwner(account)) {
            // Direct forced seating for the owner, so no invite message is sent and the owner
            // never has to accept.
            upMicroPhone(micPosition, String.valueOf(account), true);
            return;
        }

        // Other users get an invite chat room message; the outcome is only logged, and the view is
        // not told either way.
        mHomePartyMode.inviteMicroPhone(account, micPosition).subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
            @Override
            public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                if (throwable != null) {
                    Logger.d("邀请用户%d上麦失败!!!" + account);
                } else {
                    Logger.d("邀请用户%d上麦成功!!!" + account);
                }
            }
        });
    }

    /**
     * 加入排麦，有空麦位时直接上麦
     */
    public void addMicInList() {
        // Joins the mic queue, or takes an empty seat directly when one exists. The method does
        // nothing when isOwnerOnMic() reports true, and it uses the cached login user without
        // checking for null.
        if (AvRoomDataManager.get().isOwnerOnMic()) {
            return;
        }
        final UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        int emptyMicPosition = AvRoomDataManager.get().checkHasEmpteyMic();
        // -2 表示没有空麦位
        if (emptyMicPosition == -2) {
            // The -2 path: the server is asked with isUpMic whether the user may queue, and only a
            // success adds them through updateQueueEx.
            final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                mHomePartyMode.isUpMic(String.valueOf(userInfo.getUid()), String.valueOf(roomInfo.getUid()), 0,
                        new RxNetClient.ResponseCallback<ServiceResult<Map<String, String>>>() {
                            @Override
                            public void onResponse(ServiceResult<Map<String, String>> result) {
                                if (result.isSuccess()) {
                                    if (roomInfo != null) {
                                        // The uid is narrowed to int for updateQueueEx, and the
                                        // last argument is the fixed value 1.
                                        mHomePartyMode.updateQueueEx((int) userInfo.getUid(),
                                                "" + roomInfo.getRoomId(), null, userInfo, 1);
                                    }
                                } else {
                                    // On code 10291 the "gold" value from the response data is
                                    // stored as the room's member charge before the error is
                                    // shown.
                                    if (10291 == result.getCode() && AvRoomDataManager.get().mServiceRoominfo != null) {
                                        AvRoomDataManager.get().mServiceRoominfo.setMemberCharge(result.getData().get("gold"));
                                    }
                                    if (getMvpView() != null) {
                                        getMvpView().showErrorMsg(result.getCode(), result.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
            }
        } else {
            // A free seat is taken without force, and the queue dialog is told to close through
            // IAVRoomCoreClient.micInListDismiss.
            upMicroPhone(emptyMicPosition, "" + userInfo.getUid(), false);
            CoreManager.notifyClient(IAVRoomCoreClient.class, "micInListDismiss", "");
        }
    }

    /**
     * Leaves the mic queue for the current user in the current room. None of the SDK callbacks do
     * anything, and neither the user nor the room is null-checked.
     */
    public void removeMicInList() {
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        IMNetEaseManager.get()
                .removeMicInList("" + userInfo.getUid(), "" + roomInfo.getRoomId(), new RequestCallback() {
                    @Override
                    public void onException(Throwable throwable) {
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                    }
                });
    }

    /**
     * 拉取房间在线成员列表
     */
    public void getRoomOnlineList() {
        // Fetches the whole online list in one request with an empty first argument. A non-empty
        // reply is merged into both AvRoomDataManager caches, and the view then gets the merged
        // list rather than the raw reply; an empty reply shows null.
        pkModel.getRoomOnlineList("", new RxNetClient.ResponseCallback<ServiceResult<List<RoomOnlineMember>>>() {

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    // Network errors use code -1 and the exception message.
                    getMvpView().showErrorMsg(-1, error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<RoomOnlineMember>> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        List<RoomOnlineMember> onlineMemberList = response.getData();
                        if (!ListUtil.isEmpty(response.getData())) {
                            //刷新本地缓存的在线列表
                            AvRoomDataManager.get().addAllOnlineMember(onlineMemberList);
                            // The member list goes into both the online list and the cache before
                            // the view reads getRoomOnlineMembers().
                            AvRoomDataManager.get().addCacheOnlineMember(onlineMemberList);
                            getMvpView().getOnlineList(AvRoomDataManager.get().getRoomOnlineMembers());
                        } else {
                            getMvpView().getOnlineList(null);
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(response.getCode(), response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 分页拉取房间在线成员列表，满一页时继续拉取下一页
     */
    public void getRoomOnlineListV2(final int pageNum) {
        // Paged form of getRoomOnlineList. A full page of 20 triggers a request for the next page,
        // so paging stops at the first page with fewer than 20 members or an empty one. Each page
        // refreshes the view with the merged list.
        pkModel.getRoomOnlineListV2("", pageNum, new RxNetClient.ResponseCallback<ServiceResult<RoomOnlineMemberResult>>() {

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<RoomOnlineMemberResult> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        // Page 1 adds its list directly; an empty first page shows null, while an
                        // empty later page shows nothing.
                        if (pageNum == 1) {
                            if (!ListUtil.isEmpty(response.getData().getList())) {
                                //刷新本地缓存的在线列表
                                AvRoomDataManager.get().addAllOnlineMember(response.getData().getList());
                                AvRoomDataManager.get().addCacheOnlineMember(response.getData().getList());
                                getMvpView().getOnlineList(AvRoomDataManager.get().getRoomOnlineMembers());
                                // 20 is taken as the page size: exactly 20 items means there may
                                // be more.
                                if (response.getData().getList().size() == 20) {
                                    getRoomOnlineListV2(pageNum + 1);
                                }
                            } else {
                                getMvpView().getOnlineList(null);
                            }
                        } else {
                            if (!ListUtil.isEmpty(response.getData().getList())) {
                                // Later pages are merged by uid into a copy of the current list.
                                // Example: 20 known members and a page of 20 holding 2 known uids
                                // gives 38 members, and page 3 is then requested because the page
                                // itself had 20.
                                List<RoomOnlineMember> result = new ArrayList<>();
                                result.addAll(AvRoomDataManager.get().getRoomOnlineMembers());
                                for (RoomOnlineMember tempMember : response.getData().getList()) {
                                    RoomOnlineMember roomOnlineMember = tempMember;
                                    for (int i = 0; i < result.size(); i++) {
                                        // The inner loop stops at the first member with the same
                                        // uid, so that duplicate is dropped while other new
                                        // members are still appended.
                                        if (result.get(i).getUid() == tempMember.getUid()) {
                                            roomOnlineMember = null;
                                            break;
                                        }
                                    }
                                    if (roomOnlineMember != null) {
                                        result.add(roomOnlineMember);
                                    }
                                }
                                // The merged list replaces what was added before, in both the
                                // online list and the cache.
                                AvRoomDataManager.get().addAllOnlineMember(result);
                                AvRoomDataManager.get().addCacheOnlineMember(result);
                                getMvpView().getOnlineList(AvRoomDataManager.get().getRoomOnlineMembers());
                                if (response.getData().getList().size() == 20) {
                                    getRoomOnlineListV2(pageNum + 1);
                                }
                            }
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(response.getCode(), response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取麦上用户魅力值
     */
    public void getRoomMicCharm(final int micPostion) {
        // Collects the accounts of all seated users into a comma list, asks for their charm values
        // and stores them by uid string. Example: seats holding 101, nobody and 205 give
        // "101,205". The view is then told to refresh micPostion.
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            ChatRoomMember member = AvRoomDataManager.get().mMicQueueMemberMap.get(AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i)).mChatRoomMember;
            // Empty seats and members with an empty account add nothing, so the list has no blank
            // items.
            if (member == null || member.getAccount().isEmpty()) {
                continue;
            }
            sb.append(member.getAccount());
            sb.append(",");
        }
        // Removes the trailing comma; when no seat is occupied the string stays empty and is still
        // sent.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        mHomePartyMode.getRoomMicCharm(sb.toString(), new RxNetClient.ResponseCallback<ServiceResult<List<RoomMicCharm>>>() {
            @Override
            public void onResponse(ServiceResult<List<RoomMicCharm>> response) {
                if (response.isSuccess()) {
                    // The whole charm map is replaced, so users who left their seat since the last
                    // fetch lose their value.
                    AvRoomDataManager.get().roomMicCharm.clear();
                    for (int i = 0; i < response.getData().size(); i++) {
                        RoomMicCharm roomMicCharm = response.getData().get(i);
                        String key = roomMicCharm.getUid() + "";
                        AvRoomDataManager.get().roomMicCharm.put(key, roomMicCharm);
                    }
                    if (getMvpView() != null) {
                        getMvpView().updateMicCharm(micPostion);
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                // Errors still make the view refresh with whatever values the map already holds.
                if (getMvpView() != null) {
                    getMvpView().updateMicCharm(micPostion);
                }
            }
        });
    }

    /**
     * 拉取房间成员列表
     */
    public void getRoomMember() {
        // Reloads the room's admin and VIP guest uids into AvRoomDataManager, then tells the view
        // through adminInitSuccess. The old lists are cleared only on a successful response;
        // errors keep the previous roles.
        pkModel.getRoomMember(new RxNetClient.ResponseCallback<ServiceResult<RoomMemberResult>>() {
            @Override
            public void onResponse(ServiceResult<RoomMemberResult> response) {
                if (response.isSuccess()) {
                    AvRoomDataManager.get().clearMembers();
                    RoomMemberResult roomMemberResult = response.getData();
                    // Either list may be null or empty; each is simply skipped in that case.
                    if (!ListUtil.isEmpty(roomMemberResult.getAdmin())) {
                        for (long item : roomMemberResult.getAdmin()) {
                            AvRoomDataManager.get().addAdminMember(item);
                        }
                    }

                    if (!ListUtil.isEmpty(roomMemberResult.getMember())) {
                        for (long item : roomMemberResult.getMember()) {
                            AvRoomDataManager.get().addVipGuestMember(item);
                        }
                    }

                    if (getMvpView() != null) {
                        getMvpView().adminInitSuccess();
                    }
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    /**
     * 关闭活动
     */
    public void closeQaGame() {
        // Closes the Q&A activity. Like the other Q&A calls below, a network error is reported
        // with code -1 and the exception text, and a refused request with the server code and
        // message.
        pkModel.closeQaGame(new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<String> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().closeQaGameSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(stringServiceResult.getCode(), stringServiceResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends a like for questionId; the QaGameInfo in the reply is not passed on, and the view only
     * gets likeQaGameSuccess.
     */
    public void qaLike(long questionId) {
        pkModel.qaGameUp(questionId, new RxNetClient.ResponseCallback<ServiceResult<QaGameInfo>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<QaGameInfo> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().likeQaGameSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(stringServiceResult.getCode(), stringServiceResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Moves the Q&A to the next question; the returned game info is dropped and the view gets only
     * nextQaGameSuccess.
     */
    public void nextQa() {
        pkModel.qaNext(new RxNetClient.ResponseCallback<ServiceResult<QaGameInfo>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<QaGameInfo> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().nextQaGameSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(stringServiceResult.getCode(), stringServiceResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Fetches the current Q&A state; a refused request is ignored, so the view only hears about
     * success or a network error.
     */
    public void getQaGameInfo() {
        pkModel.getQaGameInfo(new RxNetClient.ResponseCallback<ServiceResult<QaGameInfo>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<QaGameInfo> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().qaGameInfo(stringServiceResult.getData());
                    }
                }
            }
        });
    }

    /**
     * Starts the Q&A and passes the returned game info to startQaGameSuccess.
     */
    public void startQaGame() {
        pkModel.startQaGame(new RxNetClient.ResponseCallback<ServiceResult<QaGameInfo>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<QaGameInfo> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().startQaGameSuccess(stringServiceResult.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(stringServiceResult.getCode(), stringServiceResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Creates a Q&A game; success uses the same startQaGameSuccess callback as startQaGame, so the
     * view cannot tell the two apart.
     */
    public void createQaGame() {
        pkModel.qaGameCreate(new RxNetClient.ResponseCallback<ServiceResult<QaGameInfo>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<QaGameInfo> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().startQaGameSuccess(stringServiceResult.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(stringServiceResult.getCode(), stringServiceResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Stops the Q&A; success reuses closeQaGameSuccess, the same callback as closeQaGame.
     */
    public void stopQaGame() {
        pkModel.stopQaGame(new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<String> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().closeQaGameSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(stringServiceResult.getCode(), stringServiceResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 关闭转盘
     */
    public void closeTurntable() {
        // Closes the turntable activity; the returned details are not used, only
        // closeTurntableSuccess is sent.
        pkModel.closeTurntable(new RxNetClient.ResponseCallback<ServiceResult<TurntableDetails>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<TurntableDetails> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().closeTurntableSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(stringServiceResult.getCode(), stringServiceResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Fetches turntable details. A refused request is not an error here: the view is told the
     * turntable closed.
     */
    public void getTurntableInfo() {
        pkModel.getTurntableInfo(new RxNetClient.ResponseCallback<ServiceResult<TurntableDetails>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<TurntableDetails> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().turntableDetail(stringServiceResult.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().closeTurntableSuccess();
                    }
                }
            }
        });
    }

    /**
     * Starts the turntable; the returned details are dropped.
     */
    public void startTurntable() {
        pkModel.startTurntable(new RxNetClient.ResponseCallback<ServiceResult<TurntableDetails>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<TurntableDetails> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().startTurntableSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(stringServiceResult.getCode(), stringServiceResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Joins the turntable; success passes the details to turntableDetail and refusals go to
     * joinTurntableFail with the server code.
     */
    public void joinTurntable() {
        pkModel.joinTurntable(new RxNetClient.ResponseCallback<ServiceResult<TurntableDetails>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<TurntableDetails> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().turntableDetail(stringServiceResult.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().joinTurntableFail(stringServiceResult.getCode(), stringServiceResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Adds num units of gift to the turntable pool, passing isLeader through; refusals use the
     * same joinTurntableFail callback as joining.
     */
    public void addTurntable(int num, int gift, boolean isLeader) {
        pkModel.addTurntable(num, gift, isLeader, new RxNetClient.ResponseCallback<ServiceResult<TurntableDetails>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<TurntableDetails> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().addTurntableSuccess(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().joinTurntableFail(response.getCode(), response.getMessage());
                    }
                }

            }
        });
    }

    /**
     * 关闭战鼓
     */
    public void closeWarDrum() {
        // Closes the war drum activity; success reuses closeTurntableSuccess rather than a war
        // drum callback.
        pkModel.closeWarDrum(new RxNetClient.ResponseCallback<ServiceResult<TurntableDetails>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<TurntableDetails> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().closeTurntableSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(stringServiceResult.getCode(), stringServiceResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Fetches war drum details; as with the turntable, a refused request is shown as closed
     * through closeWarDrumSuccess.
     */
    public void getWardrumInfo() {
        pkModel.getWardrumInfo(new RxNetClient.ResponseCallback<ServiceResult<WarDrumDetails>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<WarDrumDetails> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().warDrumDetail(stringServiceResult.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().closeWarDrumSuccess();
                    }
                }
            }
        });
    }

    /**
     * Starts the war drum; the view gets only a success flag or the error.
     */
    public void startWarDrum() {
        pkModel.startWarDrum(new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<String> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().startWarDrumSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(stringServiceResult.getCode(), stringServiceResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Joins the war drum with num and gift; refusals go to joinTurntableFail, shared with the
     * turntable.
     */
    public void joinWarDrum(int num, int gift) {
        pkModel.joinWarDrum(num, gift, new RxNetClient.ResponseCallback<ServiceResult<WarDrumDetails>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<WarDrumDetails> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().warDrumDetail(stringServiceResult.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().joinTurntableFail(stringServiceResult.getCode(), stringServiceResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Adds num to the war drum, passing isLeader through; refusals also use joinTurntableFail.
     */
    public void addWardrum(int num, boolean isLeader) {
        pkModel.addWardrum(num, isLeader, new RxNetClient.ResponseCallback<ServiceResult<WarDrumDetails>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<WarDrumDetails> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().addWardrumSuccess(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().joinTurntableFail(response.getCode(), response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends beat drum hits; success only hides the dialog and the returned details are dropped.
     */
    public void clickWarDrum(int beat) {
        pkModel.clickWarDrum(beat, new RxNetClient.ResponseCallback<ServiceResult<WarDrumDetails>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<WarDrumDetails> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().hideDialog();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(stringServiceResult.getCode(), stringServiceResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Loads the setup options for creating a turntable and passes them to getTurntableInit.
     */
    public void getTurntableInitInfo() {
        pkModel.getTurntableInit(new RxNetClient.ResponseCallback<ServiceResult<TurntableCreateInfo>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<TurntableCreateInfo> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().getTurntableInit(stringServiceResult.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(stringServiceResult.getCode(), stringServiceResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Loads the setup options for creating a war drum and passes them to getWarDrumInit.
     */
    public void getWarDrumInitInfo() {
        pkModel.getWarDrumInit(new RxNetClient.ResponseCallback<ServiceResult<WarDrumCreateInfo>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<WarDrumCreateInfo> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().getWarDrumInit(stringServiceResult.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(stringServiceResult.getCode(), stringServiceResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取房间PK详情
     */
    public void getRoomPkDetail() {
        // Fetches PK details; both errors and refusals pass null to pkDetail, so null is the
        // view's only failure signal.
        pkModel.getPkDetails(new RxNetClient.ResponseCallback<ServiceResult<PkDetails>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().pkDetail(null);
                }
            }

            @Override
            public void onResponse(ServiceResult<PkDetails> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().pkDetail(stringServiceResult.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().pkDetail(null);
                    }
                }
            }
        });
    }

    /**
     * 获取投票信息
     */
    public void getRoomVote() {
        // Fetches vote data with the same null-on-failure rule as getRoomPkDetail.
        pkModel.getVote(new RxNetClient.ResponseCallback<ServiceResult<VoteBean>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().voteData(null);
                }
            }

            @Override
            public void onResponse(ServiceResult<VoteBean> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().voteData(stringServiceResult.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().voteData(null);
                    }
                }
            }
        });
    }

    /**
     * 加入PK
     */
    public void joinPk(long val) {
        // Joins the PK with val; the view gets joinPkSuccess or joinPkFail with the exception or
        // server message.
        pkModel.joinPk(val, new RxNetClient.ResponseCallback<ServiceResult<String>>() {

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().joinPkFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<String> result) {
                if (result.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().joinPkSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().joinPkFail(result.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 红包
     */
    public void openRedPackage(final RedPacketParam redPacketParam) {
        // Opens a red packet in the current room, sending the packet's outsideId, the room owner's
        // uid and the ticket. Success passes the open result and the packet's redType to the view;
        // every failure is shown with code -1.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        mHomePartyMode.openRedPackage(String.valueOf(redPacketParam.getOutsideId()),
                String.valueOf(roomInfo.getUid()),
                CoreManager.getCore(IAccountCore.class).getTicket(),
                new RxNetClient.ResponseCallback<ServiceResult<RedPackageOpenBean>>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().showErrorMsg(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult<RedPackageOpenBean> result) {
                        if (result.isSuccess()) {
                            if (getMvpView() != null) {
                                getMvpView().opeRedPackageSuccess(result.getData(), redPacketParam.getRedType());
                            }
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().showErrorMsg(-1, result.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Sends the charm calculation request of the given type for the current room's owner uid; the
     * view gets calculateSuccess or the error.
     */
    public void calculate(int type) {
        RoomInfo mCurrentRoominfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoominfo == null) {
            return;
        }

        mHomePartyMode.calculate(String.valueOf(mCurrentRoominfo.getUid()), type,
                new RxNetClient.ResponseCallback<ServiceResult>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().showErrorMsg(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult result) {
                        if (result.isSuccess()) {
                            if (getMvpView() != null) {
                                getMvpView().calculateSuccess();
                            }
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().showErrorMsg(result.getCode(), result.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Clears the charm calculation on the server. On success the local charm map is emptied, the
     * dialog hidden and the seats redrawn, all only while a view is attached.
     */
    public void clearCalculate() {
        RoomInfo mCurrentRoominfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoominfo == null) {
            return;
        }

        mHomePartyMode.clearCalculate(String.valueOf(mCurrentRoominfo.getUid()),
                new RxNetClient.ResponseCallback<ServiceResult>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().showErrorMsg(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult result) {
                        if (result.isSuccess()) {
                            if (getMvpView() != null) {
                                //清除麦上魅力值
                                AvRoomDataManager.get().roomMicCharm.clear();
                                // Integer.MIN_VALUE is passed instead of a seat index, unlike
                                // getRoomMicCharm, which passes the seat it was called for.
                                getMvpView().hideDialog();
                                getMvpView().updateMicCharm(Integer.MIN_VALUE);
                            }
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().showErrorMsg(result.getCode(), result.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 修改房间标签
     */
    public void updateRoomInfo(String roomTag, int tagId, final RxNetClient.ResponseCallback<ServiceResult<RoomInfo>> roomInfoResponseCallback) {
        // Changes only the tag: every other setting is copied from the cached mServiceRoominfo,
        // which is used without a null check. roomTag fills both tag slots that updateRoomModel
        // fills with getRoomTag(). The caller's callback handles the reply.
        long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mServiceRoominfo;
        roomSettingModel.updateRoomInfo(roomInfo.getTitle(), roomTag, roomInfo.getRoomPwd(),
                roomTag, tagId, currentUid, CoreManager.getCore(IAccountCore.class).getTicket(),
                roomInfo.getBackPic(), roomInfo.getAvatar(), roomInfo.getGif(), roomInfo.getRoomPatternId(), roomInfo.getMicSkinId(),
                roomInfo.getParentPatternId(), roomInfo.isPkAdminOpen(), roomInfoResponseCallback);
    }

    /**
     * 修改房间模式
     *
     * @param parentPatternId 房间模式id
     */
    public void updateRoomModel(int parentPatternId) {
        // Changes the room mode. The owner and admins use different requests; anyone else sends
        // nothing. On success the returned pattern ids are written back into mServiceRoominfo, but
        // only while a view is attached, and the view then refreshes through updateRoomModel.
        long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mServiceRoominfo;
        if (AvRoomDataManager.get().isRoomOwner()) {
            // The owner path sends the full settings, including avatar, gif and the PK-admin flag,
            // with the new parentPatternId replacing the cached one.
            roomSettingModel.updateRoomInfo(roomInfo.getTitle(), roomInfo.getRoomTag(), roomInfo.getRoomPwd(),
                    roomInfo.getRoomTag(), roomInfo.tagId, currentUid, CoreManager.getCore(IAccountCore.class).getTicket(),
                    roomInfo.getBackPic(), roomInfo.getAvatar(), roomInfo.getGif(), roomInfo.getRoomPatternId(), roomInfo.getMicSkinId(), parentPatternId,
                    roomInfo.isPkAdminOpen(), new RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {
                        @Override
                        public void onError(Exception e) {
                            // Errors only hide the dialog; no message is shown.
                            if (getMvpView() != null) {
                                getMvpView().hideDialog();
                            }
                        }

                        @Override
                        public void onResponse(ServiceResult<RoomInfo> response) {
                            if (response.isSuccess()) {
                                if (getMvpView() != null) {
                                    AvRoomDataManager.get().mServiceRoominfo.setRoomPatternId(response.getData().getRoomPatternId());
                                    AvRoomDataManager.get().mServiceRoominfo.setParentPatternId(response.getData().getParentPatternId());
                                    getMvpView().updateRoomModel();
                                }
                            } else {
                                if (getMvpView() != null) {
                                    getMvpView().showErrorMsg(response.getCode(), response.getMessage());
                                }
                            }
                        }
                    });
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            // The admin path names the room by owner uid and sends the description but no avatar,
            // gif or PK-admin flag.
            roomSettingModel.updateByAdmin(roomInfo.getUid(), roomInfo.getTitle(),
                    roomInfo.getRoomDesc(), roomInfo.getRoomPwd(), roomInfo.getRoomTag(),
                    roomInfo.tagId, currentUid, CoreManager.getCore(IAccountCore.class).getTicket(),
                    roomInfo.getBackPic(), roomInfo.getRoomPatternId(), roomInfo.getMicSkinId(), parentPatternId,
                    new RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {
                        @Override
                        public void onError(Exception e) {
                            if (getMvpView() != null) {
                                getMvpView().hideDialog();
                            }
                        }

                        @Override
                        public void onResponse(ServiceResult<RoomInfo> response) {
                            if (response.isSuccess()) {
                                if (getMvpView() != null) {
                                    AvRoomDataManager.get().mServiceRoominfo.setRoomPatternId(response.getData().getRoomPatternId());
                                    AvRoomDataManager.get().mServiceRoominfo.setParentPatternId(response.getData().getParentPatternId());
                                    getMvpView().updateRoomModel();
                                }
                            } else {
                                if (getMvpView() != null) {
                                    getMvpView().showErrorMsg(response.getCode(), response.getMessage());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 修改麦皮肤
     *
     * @param micSkinId 麦皮肤id
     */
    public void updateRoomMicSkin(int micSkinId) {
        // Changes the mic skin through the same owner/admin split as updateRoomModel. The new
        // micSkinId is not written back locally: the owner path copies only roomPatternId from the
        // reply, the admin path both pattern ids.
        long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mServiceRoominfo;
        if (AvRoomDataManager.get().isRoomOwner()) {
            roomSettingModel.updateRoomInfo(roomInfo.getTitle(), roomInfo.getRoomTag(), roomInfo.getRoomPwd(),
                    roomInfo.getRoomTag(), roomInfo.tagId, currentUid, CoreManager.getCore(IAccountCore.class).getTicket(),
                    roomInfo.getBackPic(), roomInfo.getAvatar(), roomInfo.getGif(), roomInfo.getRoomPatternId(), micSkinId, roomInfo.getParentPatternId(),
                    roomInfo.isPkAdminOpen(), new RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {
                        @Override
                        public void onError(Exception e) {
                            if (getMvpView() != null) {
                                getMvpView().hideDialog();
                            }
                        }

                        @Override
                        public void onResponse(ServiceResult<RoomInfo> response) {
                            if (response.isSuccess()) {
                                if (getMvpView() != null) {
                                    AvRoomDataManager.get().mServiceRoominfo.setRoomPatternId(response.getData().getRoomPatternId());
                                    getMvpView().updateRoomModel();
                                }
                            } else {
                                if (getMvpView() != null) {
                                    getMvpView().showErrorMsg(response.getCode(), response.getMessage());
                                }
                            }
                        }
                    });
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            roomSettingModel.updateByAdmin(roomInfo.getUid(), roomInfo.getTitle(),
                    roomInfo.getRoomDesc(), roomInfo.getRoomPwd(), roomInfo.getRoomTag(),
                    roomInfo.tagId, currentUid, CoreManager.getCore(IAccountCore.class).getTicket(),
                    roomInfo.getBackPic(), roomInfo.getRoomPatternId(), micSkinId, roomInfo.getParentPatternId(),
                    new RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {
                        @Override
                        public void onError(Exception e) {
                            if (getMvpView() != null) {
                                getMvpView().hideDialog();
                            }
                        }

                        @Override
                        public void onResponse(ServiceResult<RoomInfo> response) {
                            if (response.isSuccess()) {
                                if (getMvpView() != null) {
                                    AvRoomDataManager.get().mServiceRoominfo.setRoomPatternId(response.getData().getRoomPatternId());
                                    AvRoomDataManager.get().mServiceRoominfo.setParentPatternId(response.getData().getParentPatternId());
                                    getMvpView().updateRoomModel();
                                }
                            } else {
                                if (getMvpView() != null) {
                                    getMvpView().showErrorMsg(response.getCode(), response.getMessage());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends a text message to the current room. Empty text or a missing room does nothing, and a
     * running mute blocks it with a toast. On success the message is added to the local list at
     * once.
     */
    public void sendTextMsg(String msg) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        // 禁言期间不能发言
        if (AvRoomDataManager.get().getSpeakTime() > 0 && System.currentTimeMillis() < AvRoomDataManager.get().getSpeakTime()) {
            ToastUtils.showResource(BasicConfig.INSTANCE.getAppContext(), R.string.prohibit_o);
            return;
        }
        IMNetEaseManager.get()
                .sendTextMsg(roomInfo.getRoomId(), msg)
                .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                    @Override
                    public void accept(ChatRoomMessage message, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            LogUtils.error("jdoe", "发送房间信息失败:" + throwable.getMessage());
                        } else {
                            // The sent message is shown locally right away, so the sender's own
                            // text appears on screen.
                            IMNetEaseManager.get().addMessagesImmediately(message);
                            LogUtils.error("jdoe", "发送房间信息成功:" + message);
                        }
                    }
                });
    }

    /**
     * Image form of sendTextMsg with the same room and mute checks. The view's sendImgComplate is
     * called whether sending worked or not, before the message is added locally.
     */
    public void sendImgMsg(File file, String path) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) {
            return;
        }
        if (AvRoomDataManager.get().getSpeakTime() > 0 && System.currentTimeMillis() < AvRoomDataManager.get().getSpeakTime()) {
            ToastUtils.showResource(BasicConfig.INSTANCE.getAppContext(), R.string.prohibit_o);
            return;
        }
        IMNetEaseManager.get()
                .sendImgMsg(roomInfo.getRoomId(), file, path)
                .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                    @Override
                    public void accept(ChatRoomMessage message, Throwable throwable) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().sendImgComplate();
                        }
                        if (throwable != null) {
                            LogUtils.debug("jdoe", "发送房间信息失败:" + throwable.getMessage());
                        } else {
                            IMNetEaseManager.get().addMessagesImmediately(message);
                            LogUtils.debug("jdoe", "发送房间信息成功:" + message);
                        }
                    }
                });
    }

    /**
     * Sends a paid broadcast for the current room. The text first goes through the sensitive-word
     * filter in max-match mode, so the filtered text is what goes out, not broadCastContent.
     */
    public void sendBroadcast(String broadCastContent) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) {
            return;
        }
        String content = SensitiveWordUtil.filterSensitiveWords(broadCastContent, SensitiveWordUtil.MAX_MATCH_TYPE);
        mHomePartyMode.sendBroadcast(String.valueOf(roomInfo.getUid()), content,
                new RxNetClient.ResponseCallback<ServiceResult>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().showErrorMsg(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult result) {
                        if (result.isSuccess()) {
                            if (getMvpView() != null) {
                                getMvpView().sendBroadcastSuccess();
                            }
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().showErrorMsg(result.getCode(), result.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Reads the broadcast cost and delete permission into the static Constants.SEND_BROADCASE_COST
     * and DELETE_BROADCAST. These are only written while a view is attached, even though nothing
     * is passed to the view.
     */
    public void getBroadcasePayMoney() {
        mHomePartyMode.getBroadcasePayMoney(
                new RxNetClient.ResponseCallback<ServiceResult<JSONObject>>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().showErrorMsg(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult<JSONObject> result) {
                        if (result.isSuccess()) {
                            if (getMvpView() != null) {
                                Constants.SEND_BROADCASE_COST = result.getData().getString("gold");
                                Constants.DELETE_BROADCAST = result.getData().getBoolean("del");
                            }
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().showErrorMsg(result.getCode(), result.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 获取房间表情列表
     */
    public void getFaceMove() {
        // Replaces AvRoomDataManager.faceVOList with the server's emoticon list on success; errors
        // and refusals keep the old list.
        mHomePartyMode.getFaceMove(CoreManager.getCore(IAccountCore.class).getTicket(),
                new RxNetClient.ResponseCallback<ServiceResult<List<RoomFaceVO>>>() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onResponse(ServiceResult<List<RoomFaceVO>> stringServiceResult) {
                        if (stringServiceResult.isSuccess()) {
                            AvRoomDataManager.get().faceVOList.clear();
                            AvRoomDataManager.get().faceVOList.addAll(stringServiceResult.getData());
                        }
                    }
                });
    }

    /**
     * 获取房间配置
     */
    public void getRoomLuckBox() {
        // Loads the room config and spreads it over AvRoomDataManager fields: boss info, mute
        // time, game settings and lists, the family, the mic lock list and more. The view gets the
        // config through getLuckBoxInfo. Everything happens only on success with a view attached;
        // errors are ignored.
        mHomePartyMode.getRoomConfig(new RxNetClient.ResponseCallback<ServiceResult<RoomConfig>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ServiceResult<RoomConfig> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        // One RoomBossInfo collects both kinds of boss and is stored again after
                        // each part is filled.
                        RoomBossInfo roomBossInfo = new RoomBossInfo();
                        if (stringServiceResult.getData().getRoomSBossUid() > 0) {
                            roomBossInfo.setsBossUid(stringServiceResult.getData().getRoomSBossUid());
                            roomBossInfo.setsBossAva(stringServiceResult.getData().getRoomSBossAva());
                            roomBossInfo.setsBoosNick(stringServiceResult.getData().getsBossNick());
                            AvRoomDataManager.get().setBossInfo(roomBossInfo);
                        }

                        if (stringServiceResult.getData().getRoomBossUid() > 0) {
                            roomBossInfo.setRoomBossUid(stringServiceResult.getData().getRoomBossUid());
                            roomBossInfo.setRoomBossAva(stringServiceResult.getData().getRoomBossAva());
                            roomBossInfo.setNick(stringServiceResult.getData().getBossNick());
                            AvRoomDataManager.get().setBossInfo(roomBossInfo);
                        }

                        // Cleared only when both uids are negative. Example: sBoss 0 and boss -1
                        // match no branch, so the earlier boss info stays.
                        if (stringServiceResult.getData().getRoomSBossUid() < 0 && stringServiceResult.getData().getRoomBossUid() < 0) {
                            AvRoomDataManager.get().setBossInfo(null);
                        }

                        // sendTextMsg and sendImgMsg compare this stored mute time with the
                        // current time.
                        AvRoomDataManager.get().setSpeakTime(stringServiceResult.getData().getSpeakTime());
                        AvRoomDataManager.get().romeGameBackId = stringServiceResult.getData().getRomeGameBackId();
                        AvRoomDataManager.get().roomGameBackConfList = stringServiceResult.getData().getRoomGameBackConfList();

                        AvRoomDataManager.get().upNewMode = stringServiceResult.getData().getUpNewMode();
                        AvRoomDataManager.get().upFilmMode = stringServiceResult.getData().isUpFilmMode();
                        if (stringServiceResult.getData().getRoomGameVO() != null) {
                            // The selected list and its last position are only replaced when the
                            // server sends a list; otherwise the earlier selection stays.
                            if (stringServiceResult.getData().getRoomGameVO().getSelectedUidList() != null) {
                                AvRoomDataManager.get().selectedUidList.clear();
                                AvRoomDataManager.get().lastSelectPosition = stringServiceResult.getData().getRoomGameVO().getPosition();
                                AvRoomDataManager.get().selectedUidList.addAll(stringServiceResult.getData().getRoomGameVO().getSelectedUidList());
                            }
                        }
                        if (stringServiceResult.getData().getConductActDetailVo() != null) {
                            AvRoomDataManager.get().conductActDetailVo = stringServiceResult.getData().getConductActDetailVo();
                        }
                        if (stringServiceResult.getData().getGiftRankIds() != null) {
                            AvRoomDataManager.get().giftRankIds = stringServiceResult.getData().getGiftRankIds();
                        }
                        // The view is called before familyVO, roomGameConfList and micLockUidList
                        // are updated below, so during this callback it still sees their earlier
                        // values.
                        getMvpView().getLuckBoxInfo(stringServiceResult.getData());
                        AvRoomDataManager.get().familyVO = stringServiceResult.getData().getFamilyVO();


                        // buyGame updates items in this list in place after a purchase.
                        AvRoomDataManager.get().roomGameConfList = stringServiceResult.getData().getRoomGameConfList();
                        //锁麦列表
                        AvRoomDataManager.get().micLockUidList = stringServiceResult.getData().getMicLockUidList();
                        //自己被闭麦时重新开麦
                        if(AppConfig.isMicMuteByUid && AvRoomDataManager.get().isMicMute((int) CoreManager.getCore(IAccountCore.class).getCurrentUid())){
                            // Runs when AppConfig.isMicMuteByUid is on and the current user is
                            // mic-muted: their seat is looked up, and Integer.MIN_VALUE there
                            // means they hold no seat, so nothing is reopened.
                            int micPosition = AvRoomDataManager.get().getMicPosition(CoreManager.getCore(IAccountCore.class).getCurrentUid());
                            if (micPosition != Integer.MIN_VALUE) {
                                openMicroPhone(micPosition);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Buys the room game gameID. On success every entry in roomGameConfList whose id string equals
     * gameID gets setLock(TRUE), and only while a view is attached; refusals show the server
     * message as a toast.
     */
    public void buyGame(final String gameID) {
        mHomePartyMode.buyRoomGame(gameID, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ServiceResult<String> result) {
                if (result.isSuccess()) {
                    if (getMvpView() != null) {
                        for (RoomGameConfVO roomGameConfVO : AvRoomDataManager.get().roomGameConfList) {
                            if (roomGameConfVO.getId().toString().equals(gameID)) {
                                roomGameConfVO.setLock(Boolean.TRUE);
                            }
                        }
                    }
                } else {
                    ToastUtils.showText(result.getMessage());
                }
            }
        });
    }

    public void changeGame(String gameId) {
        // Switches the room game. The reply is a plain String and is not inspected, so any
        // response makes the view refresh through updateRoomModel; errors are ignored.
        mHomePartyMode.changeRoomGame(gameId, new RxNetClient.ResponseCallback<String>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(String response) {
                if (getMvpView() != null) {
                    getMvpView().updateRoomModel();
                }
            }
        });
    }

    public void changeGameMicBg(String micBg) {
        // Sends the game mic background change and ignores every outcome.
        mHomePartyMode.changeGameMicBg(micBg, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ServiceResult<String> result) {

            }
        });
    }

    /**
     * 拉取pk信息
     */
    public void getPkInformation() {
        // Fetches PK data for the room; a null reply or a refusal is ignored, and only success
        // reaches getPkData.
        mHomePartyMode.getPkInformation(new RxNetClient.ResponseCallback<ServiceResult<RoomPkData>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ServiceResult<RoomPkData> stringServiceResult) {
                if (stringServiceResult == null) {
                    return;
                }
                if (stringServiceResult.isSuccess() && getMvpView() != null) {
                    getMvpView().getPkData(stringServiceResult.getData());
                }
            }
        });
    }

    public void getInRoomTime() {
        // Fetches the room's schedule JSON; like getPkInformation, only success reaches the view.
        mHomePartyMode.getInRoomTime(new RxNetClient.ResponseCallback<ServiceResult<JSONObject>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ServiceResult<JSONObject> stringServiceResult) {
                if (stringServiceResult == null) {
                    return;
                }
                if (stringServiceResult.isSuccess() && getMvpView() != null) {
                    getMvpView().getRoomSchedule(stringServiceResult.getData());
                }
            }
        });
    }

    public void startMuster() {
        // Starts a muster call; the response's message is shown through showErrorMsg with code -1
        // whether or not it succeeded.
        mHomePartyMode.startMuster(new RxNetClient.ResponseCallback<ServiceResult<CallTogetherDetail>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getLocalizedMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<CallTogetherDetail> result) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, result.getMessage());
                }
            }
        });
    }

    /**
     * Starts the bottle game. isGameIng is cleared on a network error, a refusal, or a success
     * with no view; only a success with a view attached leaves it as the caller set it.
     */
    public void startBottleGame() {
        mHomePartyMode.startBottleGame(new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                AvRoomDataManager.get().isGameIng = false;
            }

            @Override
            public void onResponse(ServiceResult<String> result) {
                if (getMvpView() != null && result.isSuccess()) {
                    getMvpView().startBottleGameSuccess();
                } else {
                    AvRoomDataManager.get().isGameIng = false;
                }
            }
        });
    }

    /**
     * Triggers the rocket blast for the current room's owner uid. Code 182 is not shown as an
     * error: a single SignGift with type -1 is passed to the success callback instead, so the view
     * handles it on the success path.
     */
    public void dutyRocketBlast() {
        RoomInfo mCurrentRoominfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoominfo == null) {
            return;
        }
        mHomePartyMode.dutyRocketBlast(String.valueOf(mCurrentRoominfo.getUid()),
                CoreManager.getCore(IAccountCore.class).getTicket(), new RxNetClient.ResponseCallback<ServiceResult<List<SignGift>>>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().showErrorMsg(-1, e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult<List<SignGift>> result) {
                        if (result.isSuccess()) {
                            if (getMvpView() != null) {
                                getMvpView().dutyRocketBlastSuccess(result.getData());
                            }
                        } else {
                            if (182 == result.getCode()) {
                                SignGift signGift = new SignGift();
                                signGift.setType(-1);
                                List<SignGift> signGifts = new ArrayList<>();
                                signGifts.add(signGift);
                                if (getMvpView() != null) {
                                    getMvpView().dutyRocketBlastSuccess(signGifts);
                                }
                            } else {
                                if (getMvpView() != null) {
                                    getMvpView().showErrorMsg(result.getCode(), result.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Starts the survive game. A refusal with a view attached clears isGameIng, shows the message
     * as a toast except for code 11160, and passes the code to startSurvivorGameFail. Success does
     * nothing here.
     */
    public void startSurviveGame() {
        mHomePartyMode.startSurviveGame(new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                AvRoomDataManager.get().isGameIng = false;
            }

            @Override
            public void onResponse(ServiceResult<String> result) {
                if (getMvpView() != null && !result.isSuccess()) {
                    AvRoomDataManager.get().isGameIng = false;
                    if (11160 != result.getCode())
                        ToastUtils.showText(result.getMessage());
                    getMvpView().startSurvivorGameFail(result.getCode());
                }
            }
        });
    }

    /**
     * Moves the survive game to its next round; success clears gameNeedNext, and refusals show the
     * message as a toast.
     */
    public void surviveNext() {
        mHomePartyMode.surviveNext(new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ServiceResult<String> result) {
                if (result.isSuccess()) {
                    AvRoomDataManager.get().gameNeedNext = false;
                } else {
                    ToastUtils.showText(result.getMessage());
                }
            }
        });
    }

    /**
     * 获取竞猜玩法礼物
     */
    public void getFingerguessGift() {
        // Loads the gifts that can be staked in a finger-guess game and passes them to the view.
        mHomePartyMode.getFingerguessGift(new RxNetClient.ResponseCallback<ServiceResult<FingerGuess>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<FingerGuess> result) {
                if (result.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().getFingerGuessGiftSuccess(result.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(result.getCode(), result.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 创建猜拳
     */
    public void sendFingerGuess(final String choice, final String giftUrl, final long giftId, final int giftNum, final long roomUid) {
        // Creates a finger-guess game. Once the server accepts it, a start message carrying the
        // new game id, stake and choice is built. The sender's profile fields are attached, and
        // the message is sent to the room and added locally. choice must be an integer string,
        // since it is parsed for the message type.
        mHomePartyMode.sendFingerGuess(choice, giftId, giftNum, roomUid, new RxNetClient.ResponseCallback<ServiceResult<Long>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Long> result) {
                if (result.isSuccess()) {
                    // The second argument is 0 here, while getFingerGuessList builds the same kind
                    // of attachment with -1.
                    RoomMoraAttachment moraAttachment = new RoomMoraAttachment(CustomAttachment.CUSTOM_MSG_ROOM_START_MORA, 0);
                    moraAttachment.setGiftId(String.valueOf(giftId));
                    moraAttachment.setGiftNum(String.valueOf(giftNum));
                    // The id of the new game comes from the server's reply.
                    moraAttachment.setMoraId(String.valueOf(result.getData()));
                    moraAttachment.setRoomUid(roomUid);
                    moraAttachment.setUrl(giftUrl);
                    moraAttachment.setType(Integer.parseInt(choice));
                    moraAttachment.setStartUid(CoreManager.getCore(IAccountCore.class).getCurrentUid());
                    String nick = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getNick();
                    moraAttachment.setNick(nick);
                    String avater = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getAvatar();
                    moraAttachment.setAvatar(avater);
                    // The message targets mServiceRoominfo's room id, not mCurrentRoomInfo's.
                    ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(AvRoomDataManager.get().mServiceRoominfo.getRoomId()), moraAttachment);

                    UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();

                    Map<String, Object> map = new HashMap<>();
                    // Remote extension fields are only attached when the cached user is present;
                    // without it the message goes out with no profile data.
                    if (userInfo != null) {
                        map.put("vipGrade", userInfo.getVipGrade());
                        map.put("charmLevel", userInfo.getCharmLevel());
                        map.put("newExpLevel", userInfo.getNewExpLevel());
                        RoomOnlineMember onlineMember = AvRoomDataManager.get().getMyRoomMemberInfo();
                        if (onlineMember != null) {
                            // Falls back to 0 when this user has no cached room member info.
                            map.put("roomNumberGrade", onlineMember.getRoomNumberGrade());
                        } else {
                            map.put("roomNumberGrade", 0);
                        }
                        map.put("gender", userInfo.getGender());
                        map.put("userMedal", userInfo.getWear());
                        map.put("userMedalLevel", userInfo.getWearLevels());
                        map.put("user_family_type", userInfo.getNameplate());
                        map.put("user_family_name", userInfo.getFamilyName());
                        map.put("userPrettyNo", userInfo.isHasPrettyErbanNo());
                        map.put("prettyErbanNoLevel", userInfo.getPrettyErbanLev());
                        map.put("user_icon_list", StringUtils2.join(userInfo.getIconList(), ","));
                        if (userInfo.getFamilyVO() != null) {
                            // Family id and nameplate are only added with a family; a family with
                            // no grade info is given level 1.
                            map.put("user_family_id", userInfo.getFamilyVO().getId());
                            map.put("user_family_nameplate", userInfo.getFamilyVO().getNameplate());
                            if (userInfo.getFamilyVO().getFamilyGradeVO() != null) {
                                map.put("user_family_level", userInfo.getFamilyVO().getFamilyGradeVO().getLev());
                            } else {
                                map.put("user_family_level", 1);
                            }
                        }

                        UserTitleVo userTitleVo = userInfo.getUserTitle();
                        if (userTitleVo != null) {
                            // A dynamic title uses its SVGA URL and a static one its image URL;
                            // user_title_svga tells the receiver which one was sent.
                            if (userTitleVo.getDynamic()) {
                                map.put("user_title_url", userTitleVo.getShowSvgaUrl());
                            } else {
                                map.put("user_title_url", userTitleVo.getShowUrl());
                            }
                            map.put("user_title_svga", userTitleVo.getDynamic());
                        }
                        map.put("user_title_url_min", userInfo.getUserTitleUrlList());

                        // memberType is 1 for the owner, 2 for an admin, and left out for everyone
                        // else.
                        if (AvRoomDataManager.get().isRoomOwner(userInfo.getUid())) {
                            map.put("memberType", 1);
                        } else if (AvRoomDataManager.get().isRoomAdmin()) {
                            map.put("memberType", 2);
                        }

                        chatRoomMessage.setRemoteExtension(map);
                    }

                    // Sent through IIMRoomCore and also added through IRoomCore, so the sender
                    // sees the message without waiting for it to come back.
                    CoreManager.getCore(IIMRoomCore.class).sendMessage(chatRoomMessage);
                    CoreManager.getCore(IRoomCore.class).addMessages(chatRoomMessage);
                    if (getMvpView() != null) {
                        getMvpView().sendFingerGuessSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(result.getCode(), result.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取未参与的猜拳列表
     */
    public void getFingerGuessList(long roomUid) {
        // Lists open finger-guess games for roomUid and turns each into a local start message,
        // which the view receives as a list. An empty list sends nothing to the view.
        mHomePartyMode.getFingerGuessList(roomUid, new RxNetClient.ResponseCallback<ServiceResult<List<NoCloseMora>>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<NoCloseMora>> result) {
                if (result.isSuccess()) {
                    if (getMvpView() != null) {
                        if (!ListUtil.isEmpty(result.getData())) {
                            List<ChatRoomMessage> mMessageList = new ArrayList<>();

                            for (NoCloseMora noCloseMora : result.getData()) {
                                // Built with -1 as the second argument, unlike the 0 used when
                                // this user creates a game.
                                RoomMoraAttachment moraAttachment = new RoomMoraAttachment(CustomAttachment.CUSTOM_MSG_ROOM_START_MORA, -1);

                                moraAttachment.setGiftId(String.valueOf(noCloseMora.getGiftId()));
                                moraAttachment.setGiftNum(String.valueOf(noCloseMora.getGiftNum()));
                                moraAttachment.setMoraId(String.valueOf(noCloseMora.getId()));
                                moraAttachment.setRoomUid(roomUid);
                                moraAttachment.setUrl(noCloseMora.getGiftUrl());
                                moraAttachment.setType(noCloseMora.getChoice());
                                moraAttachment.setStartUid(noCloseMora.getUid());
                                moraAttachment.setNick(noCloseMora.getNick());
                                moraAttachment.setAvatar(noCloseMora.getAvatar());

                                // Every message uses mServiceRoominfo's room id, while roomUid
                                // only fills the attachment.
                                ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(AvRoomDataManager.get().mServiceRoominfo.getRoomId()), moraAttachment);
                                mMessageList.add(chatRoomMessage);
                            }
                            getMvpView().getFingerGuessNoJoin(mMessageList);
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(result.getCode(), result.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 参与竞猜
     */
    public void joinFingerGuess(final long roomUid, final String choice, final String fingerGuessingId) {
        // Joins the finger-guess game fingerGuessingId with choice. On success the view is told,
        // then a result message built from the server's outcome, gift and opponent details is sent
        // and added locally. choice must be an integer string.
        mHomePartyMode.joinFingerGuess(roomUid, choice, fingerGuessingId, new RxNetClient.ResponseCallback<ServiceResult<MoraResult>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<MoraResult> result) {
                if (result.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().joinFingerGuessSuccess();
                        // The fixed type 29 is used here instead of a CustomAttachment constant,
                        // and the server's result value goes in as the second argument.
                        RoomMoraAttachment moraAttachment = new RoomMoraAttachment(29, result.getData().getResult());
                        moraAttachment.setGiftId(String.valueOf(result.getData().getGiftId()));
                        moraAttachment.setGiftNum(String.valueOf(result.getData().getGiftNum()));
                        moraAttachment.setMoraId(fingerGuessingId);
                        moraAttachment.setRoomUid(roomUid);
                        moraAttachment.setUrl(result.getData().getGiftUrl());
                        moraAttachment.setType(Integer.parseInt(choice));
                        // The starter uid is set to the current user, while nick and avatar come
                        // from the server's result.
                        moraAttachment.setStartUid(CoreManager.getCore(IAccountCore.class).getCurrentUid());
                        moraAttachment.setNick(result.getData().getNick());
                        moraAttachment.setAvatar(result.getData().getAvatar());

                        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(AvRoomDataManager.get().mServiceRoominfo.getRoomId()), moraAttachment);
                        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();

                        Map<String, Object> map = new HashMap<>();
                        // Same profile fields as in sendFingerGuess, except that roomNumberGrade
                        // is not included.
                        if (userInfo != null) {
                            map.put("vipGrade", userInfo.getVipGrade());
                            map.put("newExpLevel", userInfo.getNewExpLevel());
                            map.put("charmLevel", userInfo.getCharmLevel());
                            map.put("gender", userInfo.getGender());
                            map.put("userMedal", userInfo.getWear());
                            map.put("userMedalLevel", userInfo.getWearLevels());
                            map.put("user_family_type", userInfo.getNameplate());
                            map.put("user_family_name", userInfo.getFamilyName());
                            map.put("userPrettyNo", userInfo.isHasPrettyErbanNo());
                            map.put("prettyErbanNoLevel", userInfo.getPrettyErbanLev());
                            map.put("user_icon_list", StringUtils2.join(userInfo.getIconList(), ","));
                            if (userInfo.getFamilyVO() != null) {
                                map.put("user_family_id", userInfo.getFamilyVO().getId());
                                map.put("user_family_nameplate", userInfo.getFamilyVO().getNameplate());
                                if (userInfo.getFamilyVO().getFamilyGradeVO() != null) {
                                    map.put("user_family_level", userInfo.getFamilyVO().getFamilyGradeVO().getLev());
                                } else {
                                    map.put("user_family_level", 1);
                                }
                            }

                            UserTitleVo userTitleVo = userInfo.getUserTitle();
                            if (userTitleVo != null) {
                                if (userTitleVo.getDynamic()) {
                                    map.put("user_title_url", userTitleVo.getShowSvgaUrl());
                                } else {
                                    map.put("user_title_url", userTitleVo.getShowUrl());
                                }
                                map.put("user_title_svga", userTitleVo.getDynamic());
                            }
                            map.put("user_title_url_min", userInfo.getUserTitleUrlList());

                            if (AvRoomDataManager.get().isRoomOwner(userInfo.getUid())) {
                                map.put("memberType", 1);
                            } else if (AvRoomDataManager.get().isRoomAdmin()) {
                                map.put("memberType", 2);
                            }

                            chatRoomMessage.setRemoteExtension(map);
                        }

                        CoreManager.getCore(IIMRoomCore.class).sendMessage(chatRoomMessage);
                        CoreManager.getCore(IRoomCore.class).addMessages(chatRoomMessage);
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(result.getCode(), result.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 竞猜状态验证
     */
    public void getFingerGuessState(long roomId, String giftId) {
        // Checks a finger-guess game's state for roomId and giftId and passes the integer state to
        // the view.
        mHomePartyMode.getFingerGuessState(roomId, giftId, new RxNetClient.ResponseCallback<ServiceResult<Integer>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<Integer> result) {
                if (result.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().getFingerGuessState(result.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showErrorMsg(result.getCode(), result.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Equips a headwear (type 1) or car (type 2). Both go to the same /use endpoint; the parameter
     * named uid carries the item id, and the room's uid is sent as "uid". An empty item id is sent
     * as "-1". Any other type builds chatHost + "/use" with no item parameter.
     */
    public void useHeadwear(long roomUid, int type, String uid) {
        // 1：头饰，2座驾
        Map<String, String> params = RequestParams.newParams();
        // roomUid, not the current user, goes into the "uid" parameter.
        params.put("uid", roomUid + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        String url = "";
        if (type == 1) {
            url = "/headwear";
            params.put("headwearId", TextUtils.isEmpty(uid) ? "-1" : uid);
        } else if (type == 2) {
            url = "/giftCar";
            // Example: type 2 with an empty id requests chatHost + "/giftCar/use" with carId=-1.
            params.put("carId", TextUtils.isEmpty(uid) ? "-1" : uid);
        }

        RxNetClient.get().request(ApiUrls.chatHost + url + "/use", params, new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onError(Exception error) {
                CoreManager.notifyClient(IRoomCoreClient.class, "onRoomUseHeadwearFail");
            }

            @Override
            public void onResponse(JsonWrapper response) {
                // Success is read from the JSON "code" field being 200, not from the HTTP outcome;
                // all other cases and network errors notify onRoomUseHeadwearFail.
                if (response.getInt("code") == 200) {
                    CoreManager.notifyClient(IRoomCoreClient.class, "onRoomUseHeadwear");
                } else {
                    CoreManager.notifyClient(IRoomCoreClient.class, "onRoomUseHeadwearFail");
                }
            }
        });
    }

    /**
     * 发送投票结束的公屏消息
     */
    public void setNotifyMsgOver() {
        // Posts a vote-ended notice to the room carrying the current user's nick and type 0, both
        // sending it and adding it locally. The room and the cached user are used without null
        // checks.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Both arguments are CUSTOM_MSG_VOTE_NOTIFY.
        RoomVoteAttachment attachment = new RoomVoteAttachment(CustomAttachment.CUSTOM_MSG_VOTE_NOTIFY, CustomAttachment.CUSTOM_MSG_VOTE_NOTIFY);

        JsonWrapper jsonWrapper = new JsonWrapper();
        jsonWrapper.put("nick", CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getNick());
        jsonWrapper.put("type", 0);
        attachment.setParams(jsonWrapper.toString());

        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
        CoreManager.getCore(IIMRoomCore.class).sendMessage(chatRoomMessage);
        CoreManager.getCore(IRoomCore.class).addMessages(chatRoomMessage);
    }

    /**
     * 结束投票
     */
    public void endRoomVote() {
        // Ends the vote; only success with a view attached has an effect, a toast. The bare
        // getMvpView() calls in the other branches do nothing.
        pkModel.endVote(new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                getMvpView();
            }

            @Override
            public void onResponse(ServiceResult<String> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        ToastUtils.showAppResource(R.string.over_vote);
                    }
                } else {
                    getMvpView();
                }
            }
        });
    }

    /**
     * 获取召集详情数据
     */
    public void getTogetherDetail() {
        // Stores the muster details in AvRoomDataManager.callTogetherDetail on success; nothing
        // reaches the view.
        mHomePartyMode.getTogetherDetail(new RxNetClient.ResponseCallback<ServiceResult<CallTogetherDetail>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ServiceResult<CallTogetherDetail> callTogetherDetailServiceResult) {
                if (callTogetherDetailServiceResult.isSuccess()) {
                    AvRoomDataManager.get().callTogetherDetail = callTogetherDetailServiceResult.getData();
                }
            }
        });
    }

    /**
     * 点赞
     */
    public void likeUser(ChatRoomMessage message) {
        // Sends a like for message. Both success and refusal pass the response code to
        // changeLikeStyle, so the view picks the style from the code alone; network errors have no
        // effect.
        mHomePartyMode.likeUser(message, new RxNetClient.ResponseCallback<ServiceResult<CallTogetherDetail>>() {
            @Override
            public void onError(Exception e) {
                getMvpView();
            }

            @Override
            public void onResponse(ServiceResult<CallTogetherDetail> stringServiceResult) {
                if (stringServiceResult.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().changeLikeStyle(stringServiceResult.getCode());
                    }
                } else {
                    if (getMvpView() != null) {
                        if (getMvpView() != null) {
                            getMvpView().changeLikeStyle(stringServiceResult.getCode());
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds a local activity card to the room's messages, never sent to the server. It needs the
     * service room, an activity to show and isScreen(). The sender is set to the room owner's uid.
     */
    public void addActMsg() {
        RoomInfo roomInfo = AvRoomDataManager.get().mServiceRoominfo;
        if (roomInfo == null || AvRoomDataManager.get().conductActDetailVo == null || !roomInfo.isScreen()) {
            return;
        }
        RoomActAttachment attachment = new RoomActAttachment(CustomAttachment.CUSTOM_MSG_ROOM_SEND_ACT, 0);
        attachment.setConductActDetailVo(AvRoomDataManager.get().conductActDetailVo);
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
        chatRoomMessage.setFromAccount(roomInfo.getUid() + "");
        IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
    }

    /**
     * Adds a local follow prompt, not sent to the server, when the user does not follow the room,
     * is not its owner and isScreen() is set.
     */
    public void addFollowMsg() {
        RoomInfo roomInfo = AvRoomDataManager.get().mServiceRoominfo;
        if (roomInfo == null) {
            return;
        }
        if (roomInfo.getIsFollow() == 0 && !AvRoomDataManager.get().isRoomOwner() && roomInfo.isScreen()) {
            CustomAttachment attachment = new CustomAttachment(CustomAttachment.CUSTOM_MSG_ROOM_FOLLOW, 0);
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
            chatRoomMessage.setFromAccount(roomInfo.getUid() + "");
            IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
        }
    }

    /**
     * Adds a local take-a-seat prompt for anyone but the owner when isScreen() is set; like the
     * follow prompt it appears to come from the owner's uid.
     */
    public void addSeatMsg() {
        RoomInfo roomInfo = AvRoomDataManager.get().mServiceRoominfo;
        if (roomInfo == null) {
            return;
        }
        if (!AvRoomDataManager.get().isRoomOwner() && roomInfo.isScreen()) {
            CustomAttachment attachment = new CustomAttachment(CustomAttachment.CUSTOM_MSG_ROOM_SEAT, 0);
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
            chatRoomMessage.setFromAccount(roomInfo.getUid() + "");
            IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
        }
    }

    /**
     * Delegates to IMNetEaseManager.filterMsg with a fixed argument; which messages that removes
     * is decided there.
     */
    public void removeFollowMsg() {
        IMNetEaseManager.get().filterMsg(30);
    }

    /**
     * Follows the live item liveId of type liveType for the current user. On success the view gets
     * attentionLiveSuccess with the arguments in the order id, then type; failures and errors are
     * shown as toasts.
     */
    public void attentionLive(int liveType, int liveId) {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("type", liveType + "");
        params.put("id", liveId + "");
        RxNetClient.get()
                .request(ApiUrls.getActFollowUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtils.showText(e.getMessage());
                    }

                    @Override
                    public void onResponse(ServiceResult<String> response) {
                        if (response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            if (getMvpView() != null) {
                                getMvpView().attentionLiveSuccess(liveId, liveType);
                            }
                        } else {
                            ToastUtils.showText(response.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Builds the uid and ticket parameters for the pre-send check and hands the reply straight to
     * the caller's callback; this presenter does not look at the result.
     */
    public void isSendText(RxNetClient.ResponseCallback<ServiceResult<Map<String, String>>> responseCallback) {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.get()
                .request(ApiUrls.getPreSendMsgUrl(), params, responseCallback);
    }

}
