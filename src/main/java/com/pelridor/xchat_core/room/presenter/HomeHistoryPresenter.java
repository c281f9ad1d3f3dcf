/*
 * Loads the home screen's room history and several extra data sets, and pushes each result to the
 * attached IHomeHistoryView. loadData asks RoomHistoryModel for the history, then turns the one
 * reply into three view shapes: the user's own room entry, a list built from roomNews and a list
 * built from family. It passes them, with the family flag, in a single success call. getGiftData,
 * getBuoyData and loadNewUserShow each add the account ticket and uid to the common request
 * parameters and post straight through RxNetClient. Each callback that reaches the view checks
 * getMvpView() for null first, so a reply that arrives with no view attached is dropped.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.home.BuoyVo;
import com.pelridor.xchat_core.home.InitNewUserInfo;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;
import com.pelridor.xchat_core.room.bean.RoomHistoryResultInfo;
import com.pelridor.xchat_core.room.model.RoomHistoryModel;
import com.pelridor.xchat_core.room.view.IHomeHistoryView;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeHistoryPresenter extends MvpPresenter<IHomeHistoryView> {

    /**
     * Created once in the constructor and never reassigned; loadData and newUserTips both send
     * their requests through it.
     */
    private RoomHistoryModel model;

    public HomeHistoryPresenter() {
        model = new RoomHistoryModel();
    }

    /**
     * On success the reply's data object is read four times: by convertMy, convertBean,
     * convertFamily and isFamily. It must therefore be non-null whenever isSuccess() is true.
     */
    public void loadData() {
        model.reqRoomHistory(new RxNetClient.ResponseCallback<ServiceResult<RoomHistoryResultInfo>>() {

            @Override
            public void onError(Exception e) {
                // A transport error reaches the view as a bare failure call, with no message or
                // exception attached.
                if (getMvpView() != null) {
                    getMvpView().loadHomeHistoryDataFail();
                }
            }

            @Override
            public void onResponse(ServiceResult<RoomHistoryResultInfo> result) {
                if (result.isSuccess()) {
                    if (getMvpView() != null) {
                        // All four arguments come from the same reply. The two lists may be empty
                        // but are never null, because each converter returns a new list in every
                        // case.
                        getMvpView().loadHomeHistoryDataSuccess(convertMy(result.getData()),
                                convertBean(result.getData()), convertFamily(result.getData()), result.getData().isFamily());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().loadHomeHistoryDataFail();
                    }
                }
            }
        });
    }

    // Entry for the user's own room; without a room it is a placeholder with roomId 0
    private RoomHistoryInfo convertMy(RoomHistoryResultInfo resultInfo) {
        RoomHistoryInfo roomHistoryInfo = new RoomHistoryInfo();
        roomHistoryInfo.setShowTitleType(1);
        RoomHistoryInfo roomHistoryInfoS;
        // With a room, every displayed field is copied from myRoom. Member type is 1 in both
        // branches, while entries built by the list converters get 0.
        if (resultInfo.getMyRoom() != null) {
            roomHistoryInfoS = new RoomHistoryInfo();
            roomHistoryInfoS.setAvatar(resultInfo.getMyRoom().getAvatar());
            roomHistoryInfoS.setTitle(resultInfo.getMyRoom().getTitle());
            roomHistoryInfoS.setTagPict(resultInfo.getMyRoom().getTagPict());
            roomHistoryInfoS.setTagId(resultInfo.getMyRoom().getTagId());
            roomHistoryInfoS.setRoomDesc(resultInfo.getMyRoom().getRoomDesc());
            roomHistoryInfoS.setRoomNotice(resultInfo.getMyRoom().getRoomNotice());
            roomHistoryInfoS.setRoomPwd(resultInfo.getMyRoom().getRoomPwd());
            roomHistoryInfoS.setRoomId(resultInfo.getMyRoom().getRoomId());
            roomHistoryInfoS.setUid(resultInfo.getMyRoom().getUid());
            roomHistoryInfoS.setCountry(resultInfo.getMyRoom().getCountry());
            roomHistoryInfoS.setOnlineNum(resultInfo.getMyRoom().getOnlineNum());
            roomHistoryInfoS.setIconList(resultInfo.getMyRoom().getIconList());
            roomHistoryInfoS.setGif(resultInfo.getMyRoom().getGif());
            roomHistoryInfoS.setRoomLev(resultInfo.getMyRoom().getRoomLev());
            roomHistoryInfoS.setRoomPatternId(resultInfo.getMyRoom().getRoomPatternId());
            roomHistoryInfoS.setParentPatternId(resultInfo.getMyRoom().getParentPatternId());
            roomHistoryInfoS.setRoomGameId(resultInfo.getMyRoom().getRoomGameId());
            roomHistoryInfoS.setMemberType(1);
        } else {
            // Only room id, uid, member type and country are filled, from the account and user
            // cores. Title, avatar and the other fields keep RoomHistoryInfo's defaults, and
            // getCacheLoginUserInfo() must return non-null here.
            roomHistoryInfoS = new RoomHistoryInfo();
            roomHistoryInfoS.setRoomId(0L);
            roomHistoryInfoS.setUid(CoreManager.getCore(IAccountCore.class).getCurrentUid());
            roomHistoryInfoS.setMemberType(1);
            roomHistoryInfoS.setCountry(CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getCountry());
        }
        // Applied after either branch, so both the real entry and the placeholder carry title type
        // 1.
        roomHistoryInfoS.setShowTitleType(1);
        return roomHistoryInfoS;
    }

    /**
     * Maps roomNews one-to-one, in server order, to RoomHistoryInfo entries with member type 0.
     * For example, three news entries give a three-element list. A null or empty roomNews gives an
     * empty list, not null.
     */
    private List<RoomHistoryInfo> convertBean(RoomHistoryResultInfo resultInfo) {
        List<RoomHistoryInfo> roomHistoryInfos = new ArrayList<>();
        if (resultInfo.getRoomNews() != null && resultInfo.getRoomNews().size() > 0) {
            for (RoomHistoryResultInfo.RoomNewsBean roomNewsBean : resultInfo.getRoomNews()) {
                RoomHistoryInfo roomHistoryInfo = new RoomHistoryInfo();
                roomHistoryInfo.setAvatar(roomNewsBean.getAvatar());
                roomHistoryInfo.setTitle(roomNewsBean.getTitle());
                roomHistoryInfo.setTagPict(roomNewsBean.getTagPict());
                roomHistoryInfo.setTagId(roomNewsBean.getTagId());
                roomHistoryInfo.setRoomDesc(roomNewsBean.getRoomDesc());
                roomHistoryInfo.setRoomNotice(roomNewsBean.getRoomNotice());
                roomHistoryInfo.setRoomPwd(roomNewsBean.getRoomPwd());
                roomHistoryInfo.setRoomId(roomNewsBean.getRoomId());
                roomHistoryInfo.setUid(roomNewsBean.getUid());
                roomHistoryInfo.setCountry(roomNewsBean.getCountry());
                roomHistoryInfo.setOnlineNum(roomNewsBean.getOnlineNum());
                roomHistoryInfo.setIconList(roomNewsBean.getIconList());
                roomHistoryInfo.setGif(roomNewsBean.getGif());
                roomHistoryInfo.setRoomLev(roomNewsBean.getRoomLev());
                roomHistoryInfo.setRoomPatternId(roomNewsBean.getRoomPatternId());
                roomHistoryInfo.setMemberType(0);
                roomHistoryInfo.setParentPatternId(roomNewsBean.getParentPatternId());
                roomHistoryInfo.setRoomGameId(roomNewsBean.getRoomGameId());
                // List entries carry the live-activity flag, which convertMy does not copy for the
                // user's own room.
                roomHistoryInfo.setRoomActLive(roomNewsBean.isRoomActLive());
                roomHistoryInfos.add(roomHistoryInfo);
            }
        }
        return roomHistoryInfos;
    }

    /**
     * Same field mapping and the same empty-list rule as convertBean, but it reads the family
     * list. Its result fills the third argument of loadHomeHistoryDataSuccess.
     */
    private List<RoomHistoryInfo> convertFamily(RoomHistoryResultInfo resultInfo) {
        List<RoomHistoryInfo> roomHistoryInfos = new ArrayList<>();
        if (resultInfo.getFamily() != null && resultInfo.getFamily().size() > 0) {
            for (RoomHistoryResultInfo.RoomNewsBean familyBean : resultInfo.getFamily()) {
                RoomHistoryInfo roomHistoryInfo = new RoomHistoryInfo();
                roomHistoryInfo.setAvatar(familyBean.getAvatar());
                roomHistoryInfo.setTitle(familyBean.getTitle());
                roomHistoryInfo.setTagPict(familyBean.getTagPict());
                roomHistoryInfo.setTagId(familyBean.getTagId());
                roomHistoryInfo.setRoomDesc(familyBean.getRoomDesc());
                roomHistoryInfo.setRoomNotice(familyBean.getRoomNotice());
                roomHistoryInfo.setRoomPwd(familyBean.getRoomPwd());
                roomHistoryInfo.setRoomId(familyBean.getRoomId());
                roomHistoryInfo.setUid(familyBean.getUid());
                roomHistoryInfo.setCountry(familyBean.getCountry());
                roomHistoryInfo.setOnlineNum(familyBean.getOnlineNum());
                roomHistoryInfo.setIconList(familyBean.getIconList());
                roomHistoryInfo.setGif(familyBean.getGif());
                roomHistoryInfo.setMemberType(0);
                roomHistoryInfo.setRoomLev(familyBean.getRoomLev());
                roomHistoryInfo.setRoomPatternId(familyBean.getRoomPatternId());
                roomHistoryInfo.setParentPatternId(familyBean.getParentPatternId());
                roomHistoryInfo.setRoomGameId(familyBean.getRoomGameId());
                roomHistoryInfo.setRoomActLive(familyBean.isRoomActLive());
                roomHistoryInfos.add(roomHistoryInfo);
            }
        }
        return roomHistoryInfos;
    }

    /**
     * Maps myFollowRooms with member type 0 and the same empty-list rule. parentPatternId and
     * roomGameId are not copied, so they keep RoomHistoryInfo's defaults.
     */
    private List<RoomHistoryInfo> convertFollow(RoomHistoryResultInfo resultInfo) {
        List<RoomHistoryInfo> roomHistoryInfos = new ArrayList<>();
        if (resultInfo.getMyFollowRooms() != null && resultInfo.getMyFollowRooms().size() > 0) {
            for (RoomHistoryResultInfo.RoomNewsBean familyBean : resultInfo.getMyFollowRooms()) {
                RoomHistoryInfo roomHistoryInfo = new RoomHistoryInfo();
                roomHistoryInfo.setAvatar(familyBean.getAvatar());
                roomHistoryInfo.setTitle(familyBean.getTitle());
                roomHistoryInfo.setTagPict(familyBean.getTagPict());
                roomHistoryInfo.setTagId(familyBean.getTagId());
                roomHistoryInfo.setRoomDesc(familyBean.getRoomDesc());
                roomHistoryInfo.setRoomNotice(familyBean.getRoomNotice());
                roomHistoryInfo.setRoomPwd(familyBean.getRoomPwd());
                roomHistoryInfo.setRoomId(familyBean.getRoomId());
                roomHistoryInfo.setUid(familyBean.getUid());
                roomHistoryInfo.setCountry(familyBean.getCountry());
                roomHistoryInfo.setMemberType(0);
                roomHistoryInfo.setOnlineNum(familyBean.getOnlineNum());
                roomHistoryInfo.setIconList(familyBean.getIconList());
                roomHistoryInfo.setGif(familyBean.getGif());
                roomHistoryInfo.setRoomLev(familyBean.getRoomLev());
                roomHistoryInfo.setRoomPatternId(familyBean.getRoomPatternId());
                roomHistoryInfo.setRoomActLive(familyBean.isRoomActLive());
                roomHistoryInfos.add(roomHistoryInfo);
            }
        }
        return roomHistoryInfos;
    }

    /**
     * Same mapping as convertFollow but reads myJoinRooms. parentPatternId and roomGameId are
     * again left at their defaults.
     */
    private List<RoomHistoryInfo> convertJoin(RoomHistoryResultInfo resultInfo) {
        List<RoomHistoryInfo> roomHistoryInfos = new ArrayList<>();
        if (resultInfo.getMyJoinRooms() != null && resultInfo.getMyJoinRooms().size() > 0) {
            for (RoomHistoryResultInfo.RoomNewsBean familyBean : resultInfo.getMyJoinRooms()) {
                RoomHistoryInfo roomHistoryInfo = new RoomHistoryInfo();
                roomHistoryInfo.setAvatar(familyBean.getAvatar());
                roomHistoryInfo.setTitle(familyBean.getTitle());
                roomHistoryInfo.setTagPict(familyBean.getTagPict());
                roomHistoryInfo.setTagId(familyBean.getTagId());
                roomHistoryInfo.setRoomDesc(familyBean.getRoomDesc());
                roomHistoryInfo.setRoomNotice(familyBean.getRoomNotice());
                roomHistoryInfo.setRoomPwd(familyBean.getRoomPwd());
                roomHistoryInfo.setRoomId(familyBean.getRoomId());
                roomHistoryInfo.setUid(familyBean.getUid());
                roomHistoryInfo.setCountry(familyBean.getCountry());
                roomHistoryInfo.setMemberType(0);
                roomHistoryInfo.setOnlineNum(familyBean.getOnlineNum());
                roomHistoryInfo.setGif(familyBean.getGif());
                roomHistoryInfo.setIconList(familyBean.getIconList());
                roomHistoryInfo.setRoomLev(familyBean.getRoomLev());
                roomHistoryInfo.setRoomPatternId(familyBean.getRoomPatternId());
                roomHistoryInfo.setRoomActLive(familyBean.isRoomActLive());
                roomHistoryInfos.add(roomHistoryInfo);
            }
        }
        return roomHistoryInfos;
    }

    /**
     * Posts to the activity query URL with type "1" added to the common parameters, ticket and
     * uid. The list of ActionDialogInfo goes to getGiftDataSucess, and a failure passes either the
     * exception message or the server message to getGiftDataFail.
     */
    public void getGiftData() {
        // Ticket and uid are read from the account core at call time, so each request carries
        // whatever account is current when the method runs.
        Map<String, String> paramMap = RequestParams.getCommonParams();
        paramMap.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        paramMap.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        paramMap.put("type", "1");
        RxNetClient.get().post(ApiUrls.getActivityQueryUrl(),
                paramMap, new RxNetClient.ResponseCallback<ServiceResult<List<ActionDialogInfo>>>() {

                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            // getMessage() can be null for an exception built without a message,
                            // and that null is passed to the view unchanged.
                            getMvpView().getGiftDataFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult<List<ActionDialogInfo>> response) {
                        if (response.isSuccess()) {
                            if (getMvpView() != null) {
                                getMvpView().getGiftDataSucess(response.getData());
                            }
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().getGiftDataFail(response.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Same request shape as getGiftData but without the type parameter, posted to the buoy URL.
     * The reply is a single BuoyVo rather than a list.
     */
    public void getBuoyData() {
        Map<String, String> paramMap = RequestParams.getCommonParams();
        paramMap.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        paramMap.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        RxNetClient.get().post(ApiUrls.getBuoyDataUrl(),
                paramMap, new RxNetClient.ResponseCallback<ServiceResult<BuoyVo>>() {

                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().getBuoyFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult<BuoyVo> response) {
                        if (response.isSuccess()) {
                            if (getMvpView() != null) {
                                getMvpView().getBuoySucess(response.getData());
                            }
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().getBuoyFail(response.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 请求获取新用户显示的状态
     */
    public void loadNewUserShow() {
        // Only a non-null, successful reply reaches the view through showNewUserInfo. A null
        // reply, a failed reply or a transport error produces no view call at all.
        Map<String, String> paramsList = RequestParams.getCommonParams();
        paramsList.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        paramsList.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        RxNetClient.get().post(ApiUrls.getNewUserTipsTypeUrl(), paramsList, new RxNetClient.ResponseCallback<ServiceResult<InitNewUserInfo>>() {

            @Override
            public void onResponse(ServiceResult<InitNewUserInfo> response) {
                if (response != null) {
                    if (response.isSuccess() && getMvpView() != null) {
                        getMvpView().showNewUserInfo(response.getData());
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Forwards type and set unchanged to the model's request. Neither the reply nor an error is
     * reported to the view.
     */
    public void newUserTips(int type, int set) {
        model.newUserTips(type, set, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                    } else {
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

}
