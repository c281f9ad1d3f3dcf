/*
 * Presenter for the main screen that sends account-scoped requests and routes each result either
 * to the attached IMainView or into shared static state. Most methods start from the default
 * parameters plus the current uid and ticket, send one GET or POST through the RxNetClient
 * singleton, and handle the answer in an anonymous callback. These callbacks run after the request
 * has been sent, so every one that touches the view first checks getMvpView(), because the view
 * may have detached in the meantime. Emoji calls go through MainModel and room exit through
 * AvRoomModel. Broadcast and special-effect settings are written to Constants, and room flags to
 * AppConfig.
 */
package com.pelridor.xchat_core.home.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.session.emoji.SerEmojiTopicDataManager;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.R;
import com.pelridor.xchat_core.home.InitDialogInfo;
import com.pelridor.xchat_core.home.NewSignGift;
import com.pelridor.xchat_core.home.NewcomerSign;
import com.pelridor.xchat_core.home.NewcomerSignGift;
import com.pelridor.xchat_core.home.SignGift;
import com.pelridor.xchat_core.home.model.MainModel;
import com.pelridor.xchat_core.home.view.IMainView;
import com.pelridor.xchat_core.im.custom.bean.MusterInfo;
import com.pelridor.xchat_core.msg.ServerEmojiListRespon;
import com.pelridor.xchat_core.result.SpecialEffectSsettingResult;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_core.user.bean.PublishDynamicBean;
import com.pelridor.xchat_core.user.bean.UserGuildInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.pelridor.erban.libcommon.util.LogUtils;

import java.util.List;
import java.util.Map;

public class MainPresenter extends MvpPresenter<IMainView> {

    /**
     * Created once in the constructor and used only by exitRoom.
     */
    private final AvRoomModel mAvRoomMode;
    /**
     * Used only by the two emoji methods, which add their own uid check on top of the one in the
     * model.
     */
    private final MainModel mainModel;

    /**
     * Each presenter creates its own model instances, so no model state is shared between
     * presenters.
     */
    public MainPresenter() {
        this.mAvRoomMode = new AvRoomModel();
        this.mainModel = new MainModel();
    }


    public void exitRoom() {
        // Only a successful exit reaches the view; onFail is empty, so a failed exit leaves the
        // view unchanged.
        mAvRoomMode.exitRoom(new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().exitRoom();
                }
            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }

    public void getAgencyData() {
        Map<String, String> params = RequestParams.getDefaultParams();
        // The current uid is sent as it is, even when it is 0; unlike the emoji calls, there is no
        // signed-in check here.
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().get(ApiUrls.getAnchorDataUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<UserGuildInfo>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {

                }
            }

            @Override
            public void onResponse(ServiceResult<UserGuildInfo> response) {
                // The view is never called in this handler, but the global room flags are still
                // updated only while a view is attached.
                if (getMvpView() != null) {
                    if (response.isSuccess()) {
                        // Stores the anchor and union flags from the response in AppConfig, where
                        // other code can read them.
                        AppConfig.updateRoomFlag(response.getData().isAnchor(), response.getData().isUnion());

                    }
                }
            }
        });
    }


    public void getBroadcasePayMoney() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        RxNetClient.getInstance().get(ApiUrls.getBroadcastConfigUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<JSONObject>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {

                }
            }

            @Override
            public void onResponse(ServiceResult<JSONObject> response) {
                // On success the broadcast cost and delete permission go into static fields on
                // Constants instead of the view, and only while a view is attached.
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        // The "gold" value is kept as a String and the "del" value as a boolean,
                        // exactly as read from the JSON object.
                        Constants.SEND_BROADCASE_COST = response.getData().getString("gold");
                        Constants.DELETE_BROADCAST = response.getData().getBoolean("del");


                    }
                } else {
                    if (getMvpView() != null) {

                    }

                }
            }

        });
    }

    /**
     * 获取表情列表
     *
     * @param targetUid 对方的uid
     */
    public void getEmojiListFromServer(long targetUid) {
        // Reads the current uid here so the cache check below can compare it with targetUid; the
        // model reads and checks it again before sending.
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        if (0 == uid) {
            return;
        }
        // Skips the request only when targetUid is the user's own uid and at least one cached list
        // is filled. For example, with uid 5 and targetUid 5, a filled normal list returns early,
        // while two empty lists lead to a fetch. A different targetUid, such as 7, always fetches.
        if (targetUid == uid && !(ListUtil.isEmpty(SerEmojiTopicDataManager.getInstance().serverNormalEmojiList) && ListUtil.isEmpty(SerEmojiTopicDataManager.getInstance().serverHotEmojiList))) {
            return;
        }
        mainModel.getEmojiListFromServer(targetUid, new RxNetClient.ResponseCallback<ServiceResult<List<ServerEmojiListRespon>>>() {
            @Override
            public void onError(Exception e) {
                LogUtils.debug("overseas", "getEmojiListFromServer-->onFailure e:" + e.toString());
            }

            @Override
            public void onResponse(ServiceResult<List<ServerEmojiListRespon>> response) {
                LogUtils.debug("overseas", "getEmojiListFromServer-->onSuccess message:" + String.valueOf(response.getData()));
                if (response.isSuccess()) {
                    List<ServerEmojiListRespon> responseList = response.getData();
                    // The list is positional: element 0 refreshes the normal emoji set and element
                    // 1 the hot set. A one-element list refreshes only the normal set, and an
                    // empty list refreshes neither.
                    if (responseList != null) {
                        if (responseList.size() != 0) {
                            SerEmojiTopicDataManager.getInstance().refreshNormalEmojiList(responseList.get(0).getEntry(), responseList.get(0).getUrlList());
                        }
                        if (responseList.size() > 1) {
                            SerEmojiTopicDataManager.getInstance().refreshHotEmojiList(responseList.get(1).getEntry(), responseList.get(1).getUrlList());
                        }
                    }
                }
                // This runs after every response, successful or not, so listeners are notified
                // even when nothing was refreshed. A transport error goes to onError instead,
                // which only logs.
                SerEmojiTopicDataManager.getInstance().notifyEmojiListDataChanged(targetUid, false);
            }
        });
    }

    public void getMusterInfo(int type, long roomUid) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("type", String.valueOf(type));
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("roomUid", String.valueOf(roomUid));
        // The type value is passed through unchanged as a request parameter.
        RxNetClient.getInstance().get(ApiUrls.getTogetherDataUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<MusterInfo>>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(ServiceResult<MusterInfo> response) {
                if (response != null && response.isSuccess()) {
                    MusterInfo musterInfo = response.getData();
                    if (musterInfo != null && getMvpView() != null) {
                        // The requested roomUid is copied onto the result before it reaches
                        // showMuster, so the view gets the room the request was made for.
                        musterInfo.setRoomUid(roomUid);
                        getMvpView().showMuster(musterInfo);
                    }
                }
            }
        });
    }


    public void getNewcomerReward() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        // Sent as a POST, which claims the reward; loadNewcomerReward reads the reward list with a
        // GET.
        RxNetClient.getInstance().post(ApiUrls.getNewUserRewardUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<NewcomerSignGift>>() {
            @Override
            public void onError(Exception e) {
                // Both error paths pass a message to showMsg: the exception text on a transport
                // error, or the server message on a failed result.
                if (getMvpView() == null) return;
                getMvpView().showMsg(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<NewcomerSignGift> response) {
                if (getMvpView() == null) return;
                if (!response.isSuccess()) {
                    getMvpView().showMsg(response.getMessage());
                } else {
                    getMvpView().newcomerSignInSuccess(response.getData());
                }
            }
        });
    }

    public void getSignList() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        // Follows the same error routing as getNewcomerReward; on success the whole list goes to
        // SignInGift unfiltered.
        RxNetClient.getInstance().get(ApiUrls.getDutySignInListUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<NewSignGift>>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() == null) return;
                getMvpView().showMsg(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<NewSignGift>> response) {
                if (getMvpView() == null) return;
                if (!response.isSuccess()) {
                    getMvpView().showMsg(response.getMessage());
                } else {
                    getMvpView().SignInGift(response.getData());
                }
            }
        });
    }

    public void getSpecialEffects() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // The callback is typed with SpecialEffectSsettingResult directly instead of
        // ServiceResult, so isSuccess and getData come from that type.
        RxNetClient.getInstance().get(ApiUrls.getRoomSpecialUrl(), params, new RxNetClient.ResponseCallback<SpecialEffectSsettingResult>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {

                }
            }

            @Override
            public void onResponse(SpecialEffectSsettingResult response) {
                if (response.isSuccess()) {
                    // A successful result is stored in Constants.specialEffectsSetting whether or
                    // not a view is attached, and it replaces any earlier value.
                    Constants.specialEffectsSetting = response.getData();
                } else {
                    if (getMvpView() != null) {

                    }

                }
            }
        });
    }

    public void loadNewcomerReward() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        // Errors and failed results are ignored; the view is called only for a non-null successful
        // response, while it is attached.
        RxNetClient.getInstance().get(ApiUrls.getNewUserListUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<NewcomerSign>>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(ServiceResult<NewcomerSign> response) {
                if (response != null && response.isSuccess() && getMvpView() != null) {
                    getMvpView().showNewcomerReward(response.getData());
                }
            }
        });
    }

    public void loadShow() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));

        // Same pattern: only a non-null successful response reaches showCountry, while the view is
        // attached; everything else is dropped.
        RxNetClient.getInstance().get(ApiUrls.getIsShowUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<InitDialogInfo>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ServiceResult<InitDialogInfo> response) {
                if (response != null && response.isSuccess() && getMvpView() != null) {
                    getMvpView().showCountry(response.getData());
                }
            }
        });
    }

    public void publishDynamic(PublishDynamicBean publishDynamicBean) {
        Map<String, String> map = RequestParams.getDefaultParams();
        // Every dynamic sends uid, ticket, subjectId, content and type; the fields added after
        // that depend on the type.
        map.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        map.put("subjectId", publishDynamicBean.getSubjectId() + "");
        map.put("content", publishDynamicBean.getContent());
        map.put("type", publishDynamicBean.getType() + "");
        // Type 1 sends a picture only when the photo string is non-empty; an empty photo simply
        // leaves the field out.
        if (publishDynamicBean.getType() == 1 && !TextUtils.isEmpty(publishDynamicBean.getPhoto())) {
            map.put("picture", publishDynamicBean.getPhoto());
        }
        // The "vote" field comes from getVote for type 2 but from getPhoto for type 3. For
        // example, type 3 sends its photo value as "vote" together with vote_time and no "picture"
        // field.
        if (publishDynamicBean.getType() == 2) {
            map.put("vote", publishDynamicBean.getVote());
        } else if (publishDynamicBean.getType() == 3) {
            map.put("vote", publishDynamicBean.getPhoto());
        }
        // The vote_time field is added only for types 2 and 3.
        if (publishDynamicBean.getType() == 2 || publishDynamicBean.getType() == 3) {
            map.put("vote_time", publishDynamicBean.getVote_time() + "");
        }


        RxNetClient.getInstance().post(ApiUrls.getTrendsReleaseUrl(), map, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().publishFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                // A null response returns without calling the view, so neither publishFail nor
                // publishSuccess runs in that case.
                if (response == null) {
                    return;
                }
                if (!response.isSuccess()) {
                    if (getMvpView() != null) {
                        // Failure text here comes from getErrorMessage, not from getMessage as in
                        // the sign-in methods.
                        getMvpView().publishFail(response.getErrorMessage());
                    }

                } else {
                    if (getMvpView() != null) {
                        getMvpView().publishSuccess();
                    }
                }

            }
        });
    }

    public void reportEmojiSent(long targetUid) {
        // This check is repeated inside MainModel.reportEmojiSent; with uid 0 nothing is sent and
        // neither callback runs.
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        if(0 == uid){
            return;
        }
        mainModel.reportEmojiSent(targetUid, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                LogUtils.debug("overseas", "reportEmojiSent-->onFailure e:" + e.toString());
            }

            // The report needs no answer: responses are ignored and only errors are logged.
            @Override
            public void onResponse(ServiceResult<String> response) {
            }
        });
    }

    public void setCountry(String country) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("country", country);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        // Each of the three outcomes calls updateCountryState with a message: the exception text,
        // the server message, or the localized save-success string.
        RxNetClient.getInstance().post(ApiUrls.getConfirmCountryUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<Map>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() == null) return;
                getMvpView().updateCountryState(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<Map> response) {
                if (getMvpView() == null) return;
                if (!response.isSuccess()) {
                    getMvpView().updateCountryState(response.getMessage());
                } else {
                    // The success text is loaded from app resources through BasicConfig's
                    // application context.
                    getMvpView().updateCountryState(BasicConfig.INSTANCE.getAppContext().getString(R.string.save_success));
                }
            }
        });
    }

    public void signIn() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        RxNetClient.getInstance().post(ApiUrls.getDutyReceiveUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<SignGift>>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() == null) return;
                getMvpView().showMsg(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<SignGift>> response) {
                if (getMvpView() == null) return;
                if (!response.isSuccess()) {
                    getMvpView().showMsg(response.getMessage());
                } else {
                    getMvpView().signInSuccess(response.getData());
                }
            }
        });
    }

    /**
     * 违规用户
     */
    public void upLoadExceptionUser(String kuids, long roomUid) {
        Map<String, String> params = RequestParams.getDefaultParams();
        StringBuffer stringBuffer = new StringBuffer();
        try {
            // Packs both values into the single "data" parameter as a query-style string. For
            // example, roomUid 42 and kuids "a,b" give "roomUid=42&kuids=a,b".
            stringBuffer.append("roomUid=" + roomUid + "&" + "kuids=" + kuids);
            params.put("data", stringBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        RxNetClient.getInstance().post(ApiUrls.getKickIllegalUserUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<JsonWrapper>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ServiceResult<JsonWrapper> response) {
                boolean state = response.isSuccess();
            }
        });
    }

    /**
     * Only the default parameters plus pushId are sent, with no uid or ticket.
     */
    public void updateFirePushId(String pushId) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("pushId", pushId);
        // The response is read as a raw JsonWrapper, so success is judged by its "code" field; any
        // value other than 200 logs the server message.
        RxNetClient.getInstance().post(ApiUrls.getPushClickNumUrl(), params, new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onError(Exception e) {
                LogUtil.error(e.getMessage());
            }

            @Override
            public void onResponse(JsonWrapper response) {
                // A response whose code is 200 produces no log and no callback.
                if (response.getInt("code") != 200) {
                    LogUtil.error(response.getString("message"));
                }
            }
        });
    }

    /**
     * Registers the push token with the current uid and ticket; the result is only logged, never
     * passed to the view.
     */
    public void updateFireToken(String token) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("fireToken", token);
        RxNetClient.getInstance().post(ApiUrls.getUpdateFireTokenUrl(), params, new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onError(Exception e) {
                LogUtil.error(e.getMessage());
            }

            @Override
            public void onResponse(JsonWrapper response) {
                if (response.getInt("code") != 200) {
                    LogUtil.error(response.getString("message"));
                }
            }
        });
    }

    /**
     * The uid comes from the caller, not from the signed-in account, while the ticket still comes
     * from the current account.
     */
    public void useHeadwear(long uid, int type, String headwearId) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", uid + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        String api = "";
        // Type 1 sends headwearId to /headwear and type 2 sends carId to /giftCar. An empty id
        // becomes "-1", so useHeadwear(5, 2, "") posts carId=-1 to chatHost + "/giftCar/use".
        if (type == 1) {
            params.put("headwearId", TextUtils.isEmpty(headwearId) ? "-1" : headwearId);
            api = "/headwear";
        } else if (type == 2) {
            params.put("carId", TextUtils.isEmpty(headwearId) ? "-1" : headwearId);
            api = "/giftCar";
        }
        // Built by concatenating strings; for any type other than 1 or 2, api stays empty, no id
        // is added, and the path is chatHost + "/use".
        String url = ApiUrls.chatHost + api + "/use";
        RxNetClient.getInstance().post(url, params, new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onUseHeadwearFail();
                }
            }


            @Override
            public void onResponse(JsonWrapper response) {
                // Success requires code 200 in the JSON body; a non-200 code calls neither
                // onUseHeadwear nor onUseHeadwearFail.
                if (response.getInt("code") == 200 && getMvpView() != null) {
                    getMvpView().onUseHeadwear();
                }
            }
        });
    }
}
