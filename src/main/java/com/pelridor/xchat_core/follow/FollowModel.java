package com.pelridor.xchat_core.follow;

import com.pelridor.erban.libcommon.net.rxnet.RetrofitHelper;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import io.reactivex.android.b.a;
import io.reactivex.t;
import io.reactivex.u;
import io.reactivex.w;
import io.reactivex.x;
import io.reactivex.z.h;

import retrofit2.y.c_2;
import retrofit2.y.e_2;
import retrofit2.y.f;
import retrofit2.y.o;

public class FollowModel {
    private Api api;
    private static FollowModel INSTANCE;

    private FollowModel() {
        api = RetrofitHelper.create(Api.class);
    }

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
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

    /**
     * The server gets type "1" to follow and "2" to unfollow. The current account's ticket and uid
     * and the target uid are sent as strings.
     */
    public t<ServiceResult> follow(long uid, final boolean follow) {
        String ticket = CoreManager.getCore(IAccountCore.class).getTicket();
        String myUid = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());
        String type = String.valueOf(follow ? 1 : 2);
        String targetUid = String.valueOf(uid);
        return api.follow(ticket, myUid, type, targetUid)
                .q(io.reactivex.d0.a.b())
                .k(a.a())
                .h(new h<ServiceResult, x<? extends ServiceResult>>() {
                    @Override
                    public x<? extends ServiceResult> apply(final ServiceResult serviceResult) throws Exception {
                        // The room event is 14 for follow and 15 for unfollow. It is posted before
                        // the result reaches the caller. Its success flag only means the response
                        // was not null.
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(follow ? 14 : 15).setSuccess(serviceResult != null));
                        return t.b(new w<ServiceResult>() {
                            @Override
                            public void subscribe(u<ServiceResult> emitter) throws Exception {
                                // A null response becomes an error with "follow fail" or "unfollow
                                // fail", so callers never receive null as a result.
                                if (serviceResult == null) {
                                    emitter.onError(new Exception(follow ? "follow fail" : "unfollow fail"));
                                } else {
                                    emitter.onSuccess(serviceResult);
                                }
                            }
                        }).q(a.a())
                                .k(a.a());
                    }
                });
    }

    public t<ServiceResult<Boolean>> isFollowed(long myUid, long targetUid) {
        return api.isFollowed(String.valueOf(myUid), String.valueOf(targetUid))
                .q(io.reactivex.d0.a.b())
                .k(a.a());
    }

    /**
     * Parameter keys are the names the server reads. Follow sends the target as likedUid, while
     * isFollowed sends it as isLikeUid.
     */
    interface Api {
        @e_2
        @o("/fans/like")
        t<ServiceResult> follow(@c_2("ticket") String ticket, @c_2("uid") String uid, @c_2("type") String type
                , @c_2("likedUid") String likedUid);

        /**
         * 是否已关注
         */
        @f("/fans/islike")
        t<ServiceResult<Boolean>> isFollowed(@retrofit2.y.t("uid") String myUid, @retrofit2.y.t("isLikeUid") String targetUid);
    }
}
