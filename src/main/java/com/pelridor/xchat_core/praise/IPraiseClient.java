/*
 * Callbacks invoked by name from PraiseCoreImpl; the ...Faith and ...Fail methods receive the
 * server's message.
 */
package com.pelridor.xchat_core.praise;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IPraiseClient extends ICoreClient {
    void onCancelFollowRoom(long roomUid);

    void onCanceledPraise(long uid);

    void onCanceledPraiseFaith(String error);

    void onFollowLive(int uid, int type);

    void onFollowRoom(long roomUid);

    void onIsFollowRoom(Boolean isAttention, long roomUid);

    /**
     * liked receives the isLikedUid that was asked about.
     */
    void onIsLiked(Boolean isLiked, long liked);

    void onIsLikedFail(String error);

    /**
     * PraiseCoreImpl passes the likedUid of the request here.
     */
    void onPraise(long isSucc);

    void onPraiseFaith(String error);
}
