/*
 * Data access for the "me" screen's user details. loadGuildInfo sends one request and answers
 * through the caller's callback. It takes the framework's default parameters, adds the signed-in
 * account's uid and ticket, and posts them to the guild-info URL through RxNetClient.
 * getCachedUserInfo reads only the local user cache for the current account and makes no request.
 * UserService is a Retrofit interface for two GET endpoints, instantiated through RetrofitHelper.
 */
package com.pelridor.erban.ui.home.me.model;

import com.netease.nim.uikit.common.util.log.APPLog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.net.rxnet.RetrofitHelper;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserGuildInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.params.CommonParams;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class UserMvpModel extends BaseMvpModel {

    /**
     * Built once per model instance, when the model is constructed, from the UserService
     * annotations below.
     */
    private UserService userService = RetrofitHelper.create(UserService.class);

    public void loadGuildInfo(RxNetClient.ResponseCallback<ServiceResult<UserGuildInfo>> responseCallback) {
        Map<String, String> params = CommonParams.getDefaultParams();
        // Both uid and ticket are read from the account core at call time, so the request reflects
        // whoever is signed in at that moment.
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().request(ApiUrls.getUserGuildUrl(), params, responseCallback);
    }

    /**
     * Each method maps to a GET path, with the uid passed as a query parameter and the response
     * wrapped in a ServiceResult.
     */
    public interface UserService {
        @GET("/user/anchor/data")
        Observable<ServiceResult<JsonWrapper>> getAnchor(@Query("uid") String uid);

        @GET("/user/isBindPhone")
        Observable<ServiceResult<String>> isBindPhone(@Query("uid") String uid);
    }

    /**
     * This reads from the cache only, so it can return whatever the user core has cached for this
     * uid, including nothing if the uid was never loaded.
     */
    public UserInfo getCachedUserInfo() {
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentAccount().getUid();
        APPLog.i("UserMvpModel", " getUserDate " + uid);
        return CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
    }
}
