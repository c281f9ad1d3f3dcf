/*
 * Builds request parameter maps for room-setting calls and sends them through the shared
 * RxNetClient singleton, handing each response to the caller's callback instead of returning a
 * value. Each method starts from RequestParams.create(), adds its fields as strings, then posts or
 * gets against a URL taken from ApiUrls. Some methods take the ticket as an argument, while others
 * read it from IAccountCore at call time, so those need an account core registered with
 * CoreManager. No state is kept between calls apart from the Retrofit service built once in the
 * constructor.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RetrofitHelper;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RoomSettingModel extends BaseMvpModel {

    private final RoomSettingService mRoomSettingService;

    /**
     * Retrofit declarations for three form-encoded POST endpoints whose paths resolve against the
     * Retrofit base URL; each returns a Single that emits one ServiceResult wrapping the parsed
     * body, or an error.
     */
    public interface RoomSettingService {

        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomInfo(@Field("title") String title,
                                                  @Field("roomDesc") String roomDesc,
                                                  @Field("roomPwd") String roomPwd,
                                                  @Field("roomTag") String roomTag,
                                                  @Field("tagId") int tagId,
                                                  @Field("uid") long uid,
                                                  @Field("ticket") String ticket,
                                                  @Field("backPic") String backPic );
        @FormUrlEncoded
        @POST("room/tag/all")
        Single<ServiceResult<List<TabInfo>>> requestTagAll(@Field("ticket") String ticket);

        /**
         * Differs from updateRoomInfo by the extra leading roomUid field, while uid and ticket
         * stay in the same order after it.
         */
        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(@Field("roomUid") long roomUid,
                                                 @Field("title") String title,
                                                 @Field("roomDesc") String roomDesc,
                                                 @Field("roomPwd") String roomPwd,
                                                 @Field("roomTag") String roomTag,
                                                 @Field("tagId") int tagId,
                                                 @Field("uid") long uid,
                                                 @Field("ticket") String ticket,
                                                 @Field("backPic") String backPic);
    }

    public RoomSettingModel() {
        // Built eagerly so the final field is set before any method on the model can run.
        mRoomSettingService = RetrofitHelper.create(RoomSettingService.class);
    }

    /**
     * Sends every room setting in one form post; ints and the boolean become text by string
     * concatenation, so tagId 3 goes as "3" and pkAdminOpen true goes as "true". The caller's
     * ticket is used as given rather than read from the account core.
     */
    public void updateRoomInfo(String title, String roomNotice, String roomPwd, String roomTag,
                               int tagId, long uid, String ticket, String backPic, String avatar,
                               int gif, int roomPatternId, int micSkinId, int parentPatternId,
                               boolean pkAdminOpen, RxNetClient.ResponseCallback responseCallback) {
        Map<String, String> params = RequestParams.create();
        params.put("title", title);
        params.put("roomNotice", roomNotice);
        params.put("roomPwd", roomPwd);
        params.put("roomTag", roomTag);
        params.put("tagId", tagId + "");
        params.put("uid", uid + "");
        params.put("ticket", ticket);
        params.put("backPic", backPic);
        params.put("avatar", avatar);
        params.put("gif", gif + "");
        params.put("roomPatternId", roomPatternId + "");
        params.put("micSkinId", micSkinId + "");
        params.put("parentPatternId", parentPatternId + "");
        params.put("pkAdminOpen", pkAdminOpen + "");
        RxNetClient.getInstance().post(ApiUrls.getUpdateRoomInfoUrl(), params, responseCallback);
    }

    /**
     * Posts to the same update URL as updateRoomInfo but carries only memberCharge, uid and
     * ticket, so the request holds just the charge value for that user.
     */
    public void updateRoomPayMoney(String memberCharge, long uid, String ticket, RxNetClient.ResponseCallback responseCallback) {
        Map<String, String> params = RequestParams.create();
        params.put("memberCharge", memberCharge);
        params.put("uid", uid + "");
        params.put("ticket", ticket);
        RxNetClient.getInstance().post(ApiUrls.getUpdateRoomInfoUrl(), params, responseCallback);
    }

    /**
     * Fetches the tag list with only the caller's ticket; the callback is raw, so the caller
     * decides how to read the result.
     */
    public void requestTagAll(String ticket, RxNetClient.ResponseCallback responseCallback) {
        Map<String, String> params = RequestParams.create();
        params.put("ticket", ticket);
        RxNetClient.getInstance().post(ApiUrls.getAllRoomTagUrl(), params, responseCallback);
    }

    /**
     * One of the two GET requests in this model; the ticket actually sent is read from
     * IAccountCore when the call is made, and the callback expects a String payload.
     */
    public void requestMemberPayMoney(String uid, String ticket, RxNetClient.ResponseCallback<ServiceResult<String>> responseCallback) {
        Map<String, String> params = RequestParams.create();
        params.put("roomUid", ticket);
        params.put("uid", uid);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().get(ApiUrls.getRoomMemberPayUrl(), params, responseCallback);
    }

    /**
     * Same shape as requestMemberPayMoney but aimed at the mic-status URL, with the callback typed
     * to an Integer payload.
     */
    public void requestMicStatus( String uid, String ticket, RxNetClient.ResponseCallback<ServiceResult<Integer>> responseCallback) {
        Map<String, String> params = RequestParams.create();
        params.put("roomUid", ticket);
        params.put("uid", uid);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().get(ApiUrls.getMicStatusUrl(), params, responseCallback);
    }

    /**
     * The type string is passed through unchanged, and the ticket comes from IAccountCore at call
     * time rather than from the caller.
     */
    public void updateMicStatus(String uid, String roomUid, String type, RxNetClient.ResponseCallback<ServiceResult> responseCallback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", uid);
        params.put("roomUid", roomUid);
        params.put("type", type);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().post(ApiUrls.getSetupMicUrl(), params, responseCallback);
    }

    /**
     * Needs only the user id; the ticket is added from the account core before posting.
     */
    public void buyRoomPwd(String uid, RxNetClient.ResponseCallback<ServiceResult> responseCallback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", uid);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().post(ApiUrls.getBuyLockUrl(), params, responseCallback);
    }

    /**
     * Posts roomId rather than roomUid, together with the pattern type, to the admin pattern URL.
     */
    public void updateRoomType(String uid, String roomId, String type, RxNetClient.ResponseCallback<ServiceResult> responseCallback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", uid);
        params.put("roomId", roomId);
        params.put("type", type);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().post(ApiUrls.getPatternUpByAdminUrl(), params, responseCallback);
    }

    /**
     * Purchase request naming both the buyer uid and the room; all three ids arrive as strings and
     * are sent unchanged.
     */
    public void buyRoomModel(String uid, String roomUid, String patternId, RxNetClient.ResponseCallback<ServiceResult> responseCallback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", uid);
        params.put("patternId", patternId);
        params.put("roomUid", roomUid);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().post(ApiUrls.getPatternPayUrl(), params, responseCallback);
    }

    /**
     * Map-based counterpart of the Retrofit updateByAdmin declaration; roomUid and the numeric ids
     * are turned into text by concatenation, so roomUid 1001 becomes "1001". Unlike updateRoomInfo
     * it sends no avatar, gif or pkAdminOpen fields.
     */
    public void updateByAdmin(long roomUid, String title, String roomDesc, String roomPwd, String roomTag,
                              int tagId, long uid, String ticket, String backPic, int roomPatternId, int micSkinId, int parentPatternId, RxNetClient.ResponseCallback responseCallback) {
        Map<String, String> params = RequestParams.create();
        params.put("roomUid", roomUid+"");
        params.put("title", title);
        params.put("roomDesc", roomDesc);
        params.put("roomPwd", roomPwd);
        params.put("roomTag", roomTag);
        params.put("tagId", tagId + "");
        params.put("uid", uid + "");
        params.put("ticket", ticket);
        params.put("backPic", backPic);
        params.put("roomPatternId", roomPatternId + "");
        params.put("micSkinId", micSkinId + "");
        params.put("parentPatternId", parentPatternId + "");

        // Posted to a separate admin update URL, not the URL that updateRoomInfo uses.
        RxNetClient.getInstance().post(ApiUrls.getUpdateByAdminUrl(), params, responseCallback);
    }

    /**
     * Mirrors buyRoomModel, sending micSkinId in place of patternId to the mic-skin purchase URL.
     */
    public void buyRoomMicSkin(String uid, String roomUid, String micSkinId, RxNetClient.ResponseCallback<ServiceResult> responseCallback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", uid);
        params.put("micSkinId", micSkinId);
        params.put("roomUid", roomUid);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().post(ApiUrls.getMicSkinPayUrl(), params, responseCallback);
    }


}
