/*
 * Wraps the follow and follow-status HTTP endpoints behind a lazily created singleton that builds
 * its Retrofit Api once. follow() takes the ticket and current uid from the account core, posts
 * the request on the IO scheduler, and on the main thread publishes a RoomEvent to the chat room
 * event stream before passing the result on. isFollowed() takes both uids from the caller and only
 * switches threads.
 */
package com.pelridor.xchat_core.follow;

import com.pelridor.erban.libcommon.net.rxnet.RetrofitHelper;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class FollowModel {
    private Api api;
    /**
     * volatile is what lets the double-checked locking in get() hand other threads a fully built
     * instance.
     */
    private static volatile FollowModel INSTANCE;

    private FollowModel() {
        api = RetrofitHelper.create(Api.class);
    }

    public static FollowModel get() {
        if (INSTANCE == null) {
            synchronized (FollowModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FollowModel();
                }
            }
        }
        return INSTANCE;
    }

    public Single<ServiceResult> follow(long uid, final boolean follow) {
        String ticket = CoreManager.getCore(IAccountCore.class).getTicket();
        String myUid = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());
        // A true follow flag is sent as type "1", false as "2".
        String type = String.valueOf(follow ? 1 : 2);
        String targetUid = String.valueOf(uid);
        return api.follow(ticket, myUid, type, targetUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<ServiceResult, SingleSource<? extends ServiceResult>>() {
                    @Override
                    public SingleSource<? extends ServiceResult> apply(final ServiceResult serviceResult) throws Exception {
                        // Runs on the main thread because observeOn comes before flatMap; the
                        // event number is 14 for follow and 15 for unfollow, and success only
                        // reflects whether a result object arrived, not what it holds.
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(follow ? 14 : 15).setSuccess(serviceResult != null));
                        return Single.create(new SingleOnSubscribe<ServiceResult>() {
                            @Override
                            public void subscribe(SingleEmitter<ServiceResult> emitter) throws Exception {
                                // A null result becomes an error naming the action, so subscribers
                                // get "follow fail" or "unfollow fail" in onError.
                                if (serviceResult == null) {
                                    emitter.onError(new Exception(follow ? "follow fail" : "unfollow fail"));
                                } else {
                                    emitter.onSuccess(serviceResult);
                                }
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }

    /**
     * Unlike follow, sends no ticket and does not read the current account; the caller supplies
     * both uids.
     */
    public Single<ServiceResult<Boolean>> isFollowed(long myUid, long targetUid) {
        return api.isFollowed(String.valueOf(myUid), String.valueOf(targetUid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Package-private Retrofit definition; the paths start with a slash, so Retrofit resolves them
     * from the host root of whatever base URL RetrofitHelper sets.
     */
    interface Api {
        @FormUrlEncoded
        @POST("/fans/like")
        Single<ServiceResult> follow(@Field("ticket") String ticket, @Field("uid") String uid, @Field("type") String type
                , @Field("likedUid") String likedUid);

        /**
         * 是否已关注
         */
        @GET("/fans/islike")
        Single<ServiceResult<Boolean>> isFollowed(@Query("uid") String myUid, @Query("isLikeUid") String targetUid);
    }
}
