package com.pelridor.xchat_core.praise;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

/**
 * Following (liking) users and rooms; results come to IPraiseClient listeners.
 */
public interface IPraiseCore extends ICoreManager {

    void praise(long likedUid);

    void cancelPraise(long canceledUid);

    void isPraised(long uid, long isLikedUid);

    void followRoom(long roomUid);

    void cancelFollowRoom(long roomUid);

    void isFollowRoom(long uid, long roomUid);

    /** Counts a view of a feed post. */
    void exposure(int id, int type);

    /** Fetches the users whose posts the current user hides. */
    void getShield(long uid);
}
