/*
 * Wraps the room-feature server calls into one stateless class: PK matches, votes, member and
 * online lists, the turntable, the war drum and the Q&A game. Each method builds a fresh parameter
 * map from RequestParams.defaultParams() and adds the signed-in account's uid and ticket from
 * IAccountCore. All methods except reqPkCreateInfo, reqPkList and getPkGift also read the current
 * room from AvRoomDataManager and add its uid. The turntable, war drum and Q&A calls, apart from
 * the two init calls, add its roomId as well. Methods named get or req go through getRequest and
 * all others through postRequest, and results come back only through the caller's callback.
 */
package com.pelridor.xchat_core.room.model;

import android.text.TextUtils;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.im.custom.bean.VoteBean;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.PkCreateInfo;
import com.pelridor.xchat_core.result.PkDetails;
import com.pelridor.xchat_core.result.PkListResult;
import com.pelridor.xchat_core.result.RoomMemberResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * PK Model
 */
public class PkModel {
    /**
     * 请求pk依赖信息
     *
     * @param responseCallback
     */
    public void reqPkCreateInfo(final RxNetClient.ResponseCallback<ServiceResult<PkCreateInfo>> responseCallback) {
        // Only the account's uid and ticket are added here, and no room check is done, so this
        // request goes out even when no room is loaded. String concatenation turns the numeric uid
        // into decimal text, so uid 10086 becomes "10086".
        Map<String, String> params = RequestParams.defaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // The method returns nothing; any result or error is handed to responseCallback by
        // RxNetClient.
        RxNetClient.getInstance().getRequest(ApiUrls.getInitialInfoUrl(), params, responseCallback);
    }

    /**
     * 请求pk入口列表
     *
     * @param responseCallback
     */
    public void reqPkList(final RxNetClient.ResponseCallback<ServiceResult<PkListResult>> responseCallback) {
        // Takes the same two parameters as reqPkCreateInfo and needs no room; only the endpoint
        // differs.
        Map<String, String> params = RequestParams.defaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().getRequest(ApiUrls.getPkEntranceListUrl(), params, responseCallback);
    }

    /**
     * 获取pk中的详细信息
     *
     * @param responseCallback
     */
    public void getPkDetails(final RxNetClient.ResponseCallback<ServiceResult<PkDetails>> responseCallback) {
        // If no room info is loaded, nothing happens: no request is built, no request is sent and
        // responseCallback is never invoked. A caller that shows a loading state or waits on the
        // callback must handle that case itself. The same guard opens every room-bound method
        // below.
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            // roomUid comes from the current room object and is a separate value from the account
            // uid put above, even though both are sent as decimal text.
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            RxNetClient.getInstance().getRequest(ApiUrls.getPkEjectListUrl(), params, responseCallback);
        }
    }

    /**
     * 获取pk礼物列表
     *
     * @param responseCallback
     */
    public void getPkGift(final RxNetClient.ResponseCallback<ServiceResult<List<GiftInfo>>> responseCallback) {
        // Like the two req methods, this call skips the room check and sends no roomUid, so the
        // gift list can be fetched while no room is loaded.
        Map<String, String> params = RequestParams.defaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());

        RxNetClient.getInstance().getRequest(ApiUrls.getPkGiftListUrl(), params, responseCallback);
    }

    /**
     * 获取房间成员信息
     *
     * @param responseCallback
     */
    public void getRoomMember(final RxNetClient.ResponseCallback<ServiceResult<RoomMemberResult>> responseCallback) {
        // Same guard and the same three parameters as getPkDetails; only the endpoint differs.
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            RxNetClient.getInstance().getRequest(ApiUrls.getAllMembersUrl(), params, responseCallback);
        }
    }

    /**
     * 加入pk
     *
     * @param pkRoomUid
     */
    public void joinPk(long pkRoomUid, final RxNetClient.ResponseCallback<ServiceResult<String>> responseCallback) {
        // pkRoomUid is forwarded under its own key, next to the current room's roomUid, with no
        // range or equality check; for example 20001 is sent as pkRoomUid="20001".
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("pkRoomUid", "" + pkRoomUid);
            // This is the first method here that uses postRequest rather than getRequest.
            RxNetClient.getInstance().postRequest(ApiUrls.getPkAddUrl(), params, responseCallback);
        }
    }

    /**
     * pk初始化创建
     *
     * @param gift
     * @param time
     * @param responseCallback
     */
    public void pkCreateInfo(int gift, int time, final RxNetClient.ResponseCallback<ServiceResult<String>> responseCallback) {
        // gift and time are passed through as decimal text without validation. For gift 3 and time
        // 5 the map gets gift="3" and time="5", added after roomUid.
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("time", "" + time);
            params.put("gift", "" + gift);
            RxNetClient.getInstance().postRequest(ApiUrls.getPkEstablishUrl(), params, responseCallback);
        }
    }

    /**
     * 获取在线用户列表
     *
     * @param leaveUid
     * @param responseCallback
     */
    public void getRoomOnlineList(String leaveUid, final RxNetClient.ResponseCallback responseCallback) {
        // Takes a raw ResponseCallback, so the compiler does not pin the result type the callback
        // receives, and the caller must match what the endpoint returns. Several methods below do
        // the same.
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());

            // TextUtils.isEmpty is true for null and for a zero-length string, so in either case
            // the leaveUid key is left out entirely rather than sent blank.
            if (!TextUtils.isEmpty(leaveUid)) {
                params.put("leaveUid", leaveUid);
            }

            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            RxNetClient.getInstance().getRequest(ApiUrls.getOnlineMembersUrl(), params, responseCallback);
        }
    }

    /**
     * Paged form of getRoomOnlineList: it has the same room guard and the same leaveUid handling,
     * adds pageNum and uses its own endpoint.
     */
    public void getRoomOnlineListV2(String leaveUid, int pageNumber, final RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            // pageNumber is sent as given, with no lower bound, so 0 or negative values reach the
            // server unchanged; page 2 becomes pageNum="2".
            params.put("pageNum", "" + pageNumber);

            if (!TextUtils.isEmpty(leaveUid)) {
                params.put("leaveUid", leaveUid);
            }

            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            RxNetClient.getInstance().getRequest(ApiUrls.getOnlineMembersV2Url(), params, responseCallback);
        }
    }

    /**
     * 获取投票信息
     *
     * @param responseCallback
     */
    public void getVote(final RxNetClient.ResponseCallback<ServiceResult<VoteBean>> responseCallback) {
        // Sends only the room's uid, not its roomId, like the other PK and vote calls.
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            RxNetClient.getInstance().getRequest(ApiUrls.getEjectListUrl(), params, responseCallback);
        }
    }

    /**
     * 结束投票
     *
     * @param responseCallback
     */
    public void endVote(final RxNetClient.ResponseCallback<ServiceResult<String>> responseCallback) {
        // Sends the same three parameters as getVote. Only the endpoint and the HTTP method
        // differ, so the URL alone separates reading the vote from ending it.
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            RxNetClient.getInstance().postRequest(ApiUrls.getVoteOverUrl(), params, responseCallback);
        }
    }

    /**
     * 获取转盘初始化数据
     *
     * @param responseCallback
     */
    public void getTurntableInit(final RxNetClient.ResponseCallback responseCallback) {
        // Unlike getTurntableInfo below, this init call sends roomUid but no roomId.
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            RxNetClient.getInstance().getRequest(ApiUrls.getTurnInfoUrl(), params, responseCallback);
        }
    }

    /**
     * 获取转盘基础数据
     *
     * @param responseCallback
     */
    public void getTurntableInfo(final RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            // roomId is read from the same room object as roomUid and goes out as a second
            // identifier of that room. The turntable, war drum and Q&A action calls send both
            // values.
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().getRequest(ApiUrls.getTurnDetailsUrl(), params, responseCallback);
        }
    }

    /**
     * 获取战鼓初始化数据
     *
     * @param responseCallback
     */
    public void getWarDrumInit(final RxNetClient.ResponseCallback responseCallback) {
        // Mirrors getTurntableInit: it sends roomUid without roomId and uses GET.
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            RxNetClient.getInstance().getRequest(ApiUrls.getWardrumInfoUrl(), params, responseCallback);
        }
    }

    /**
     * 获取战鼓信息
     *
     * @param responseCallback
     */
    public void getWardrumInfo(final RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            // Mirrors getTurntableInfo by adding roomId, and differs from getWarDrumInit only in
            // that key and the endpoint.
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().getRequest(ApiUrls.getWardrumDetailsUrl(), params, responseCallback);
        }
    }

    /**
     * 添加转盘
     *
     * @param gold
     * @param people
     * @param sign
     * @param responseCallback
     */
    public void addTurntable(int gold, int people, boolean sign, final RxNetClient.ResponseCallback responseCallback) {
        // Nothing checks gold or people, so zero or negative numbers are posted as written.
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("gold", "" + gold);
            params.put("people", "" + people);
            // Concatenating a boolean gives the words "true" or "false", so gold 100, people 5 and
            // sign true produce gold="100", people="5" and sign="true".
            params.put("sign", "" + sign);
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().postRequest(ApiUrls.getTurnAddUrl(), params, responseCallback);
        }
    }

    /**
     * joinTurntable, startTurntable and closeTurntable post the same four parameters and differ
     * only in endpoint. The URL is the only thing that tells these requests apart.
     */
    public void joinTurntable(final RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().postRequest(ApiUrls.getTurnEstablishUrl(), params, responseCallback);
        }
    }


    /**
     * Same parameters as joinTurntable; only the endpoint differs.
     */
    public void startTurntable(final RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().postRequest(ApiUrls.getTurnStartUrl(), params, responseCallback);
        }
    }

    /**
     * Posts the same four parameters as startTurntable, to the war drum start endpoint.
     */
    public void startWarDrum(final RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().postRequest(ApiUrls.getWardrumStartUrl(), params, responseCallback);
        }
    }

    /**
     * Mirrors addTurntable but takes no people argument. gold and sign are converted the same way,
     * so gold 50 and sign false send gold="50" and sign="false".
     */
    public void addWardrum(int gold, boolean sign, final RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("gold", "" + gold);
            // people is always the fixed text "10" here, whatever the caller passes for gold or
            // sign.
            params.put("people", "10");
            params.put("sign", "" + sign);
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().postRequest(ApiUrls.getWardrumAddUrl(), params, responseCallback);
        }
    }

    /**
     * The argument names do not match the keys: id is sent as position and index is sent as
     * direction. For example, joinWarDrum(3, 1, cb) posts position="3" and direction="1".
     */
    public void joinWarDrum(int id, int index, final RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("position", "" + id);
            params.put("direction", "" + index);
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().postRequest(ApiUrls.getWardrumEstablishUrl(), params, responseCallback);
        }
    }

    /**
     * Here index goes out as position, the key that joinWarDrum fills from its id argument, and no
     * direction is sent.
     */
    public void clickWarDrum(int index, final RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("position", "" + index);
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().postRequest(ApiUrls.getWardrumClickUrl(), params, responseCallback);
        }
    }

    /**
     * Posts the same four parameters as the other turntable actions, to the stop endpoint.
     */
    public void closeTurntable(final RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().postRequest(ApiUrls.getStopTurnUrl(), params, responseCallback);
        }
    }

    /**
     * Same four parameters as closeTurntable, posted to the war drum stop endpoint.
     */
    public void closeWarDrum(final RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().postRequest(ApiUrls.getStopWardrumUrl(), params, responseCallback);
        }
    }


    /**
     * This is the only Q&A call that uses GET. It needs the room guard and sends both roomUid and
     * roomId.
     */
    public void getQaGameInfo(RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().getRequest(ApiUrls.getRoomQaDetailsUrl(), params, responseCallback);
        }
    }

    /**
     * Posts the same four parameters as getQaGameInfo, to the run endpoint.
     */
    public void startQaGame(RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().postRequest(ApiUrls.getQaRunUrl(), params, responseCallback);
        }
    }

    /**
     * closeQaGame and qaGameCreate post to the same endpoint, and type is the only parameter that
     * differs between them: "2" here and "1" there. Changing either literal changes what that
     * shared endpoint receives.
     */
    public void closeQaGame(RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("type", "2");
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().postRequest(ApiUrls.getQaCreatorOrCloseUrl(), params, responseCallback);
        }
    }


    /**
     * Posts only the shared four parameters; the skip endpoint itself carries the request's
     * meaning.
     */
    public void qaNext(RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().postRequest(ApiUrls.getQaSkipUrl(), params, responseCallback);
        }
    }

    /**
     * Shares its endpoint with closeQaGame and differs from it only in sending type="1".
     */
    public void qaGameCreate(RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("type", "1");
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().postRequest(ApiUrls.getQaCreatorOrCloseUrl(), params, responseCallback);
        }
    }

    /**
     * The uid argument is another user and is sent as upUid, while the uid key still carries the
     * signed-in account. Passing the current account's uid therefore sends the same number under
     * both keys.
     */
    public void qaGameUp(long uid, RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            params.put("upUid", "" + uid);
            RxNetClient.getInstance().postRequest(ApiUrls.getQaUpUrl(), params, responseCallback);
        }
    }

    /**
     * Sends type="2" just as closeQaGame does, but posts to a different endpoint, so the two calls
     * are not interchangeable even though their parameter maps are identical.
     */
    public void stopQaGame(RxNetClient.ResponseCallback responseCallback) {
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            Map<String, String> params = RequestParams.defaultParams();
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("type", "2");
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            params.put("roomId", "" + AvRoomDataManager.get().mServiceRoominfo.getRoomId());
            RxNetClient.getInstance().postRequest(ApiUrls.getStopRoomQaUrl(), params, responseCallback);
        }
    }
}
