/*
 * Each method sends one CoreRequest and, on a successful answer, calls notifyClients with an
 * IPraiseClient event name and values captured from the call. One like URL serves praise and
 * cancelPraise, and one follow-room URL serves followRoom and cancelFollowRoom, with type 1 or 2
 * in the params choosing which. The class keeps no state. Methods that pass null as the error
 * handler send no failure event, and exposure and getShield send no event at all.
 */
package com.pelridor.xchat_core.praise;

import com.google.gson.reflect.TypeToken;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;
import com.pelridor.xchat_core.utils.CoreRequest;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;

import java.util.List;

/**
 * Following users (liking them) and rooms, on the server; IPraiseClient listeners hear of each
 * answer.
 */
public class PraiseCoreImpl extends BaseCoreManager implements IPraiseCore {

    @Override
    public void praise(final long likedUid) {
        // The answer body is ignored; onPraise gets likedUid from the call, and failures go to
        // onPraiseFaith with the server message.
        CoreRequest.post(ApiUrls.getFansLikeUrl(), CoreRequest.params("type", 1, "likedUid", likedUid), new TypeToken<Object>() {},
                data -> notifyClients(IPraiseClient.class, "onPraise", likedUid),
                (code, message) -> notifyClients(IPraiseClient.class, "onPraiseFaith", message));
    }

    @Override
    public void cancelPraise(final long canceledUid) {
        // Same URL and param name as praise, with type 2 instead of 1.
        CoreRequest.post(ApiUrls.getFansLikeUrl(), CoreRequest.params("type", 2, "likedUid", canceledUid), new TypeToken<Object>() {},
                data -> notifyClients(IPraiseClient.class, "onCanceledPraise", canceledUid),
                (code, message) -> notifyClients(IPraiseClient.class, "onCanceledPraiseFaith", message));
    }

    @Override
    public void isPraised(long uid, final long isLikedUid) {
        // Only isLikeUid is sent; the parsed Boolean goes to onIsLiked together with that uid, so
        // a listener can match each answer to its request.
        CoreRequest.get(ApiUrls.getFansIsLikeUrl(), CoreRequest.params("isLikeUid", isLikedUid), new TypeToken<Boolean>() {},
                liked -> notifyClients(IPraiseClient.class, "onIsLiked", liked, isLikedUid),
                (code, message) -> notifyClients(IPraiseClient.class, "onIsLikedFail", message));
    }

    @Override
    public void followRoom(final long roomUid) {
        // Type 1 follows, while cancelFollowRoom sends type 2; no event is sent if the request
        // fails.
        CoreRequest.post(ApiUrls.getFollowRoomUrl(), CoreRequest.params("roomUid", roomUid, "type", 1), new TypeToken<Object>() {},
                data -> notifyClients(IPraiseClient.class, "onFollowRoom", roomUid), null);
    }

    @Override
    public void cancelFollowRoom(final long roomUid) {
        CoreRequest.post(ApiUrls.getFollowRoomUrl(), CoreRequest.params("roomUid", roomUid, "type", 2), new TypeToken<Object>() {},
                data -> notifyClients(IPraiseClient.class, "onCancelFollowRoom", roomUid), null);
    }

    /** Whether the room is among the rooms the user follows. */
    @Override
    public void isFollowRoom(long uid, final long roomUid) {
        // Asks for page 1 with up to 1000 rooms and decides locally, so a room not on that page is
        // reported as not followed.
        CoreRequest.get(ApiUrls.getFollowRoomGetUrl(), CoreRequest.params("pageNum", 1, "pageSize", 1000),
                new TypeToken<List<RoomHistoryInfo>>() {},
                rooms -> {
                    boolean follows = false;
                    // A null answer counts as an empty list, giving false. With rooms of uid 5 and
                    // 9 and roomUid 9, follows stays false after 5 and turns true at 9; |= keeps
                    // it true whatever rooms follow.
                    for (RoomHistoryInfo room : rooms == null ? java.util.Collections.<RoomHistoryInfo>emptyList() : rooms) {
                        follows |= room.getUid() == roomUid;
                    }
                    notifyClients(IPraiseClient.class, "onIsFollowRoom", follows, roomUid);
                }, null);
    }

    @Override
    public void exposure(int id, int type) {
        // The answer is ignored and no listener is told, whether the request succeeds or not.
        CoreRequest.post(ApiUrls.getTrendsExposureUrl(), CoreRequest.params("id", id, "type", type), new TypeToken<Object>() {},
                data -> {
                }, null);
    }

    @Override
    public void getShield(long uid) {
        CoreRequest.get(ApiUrls.getTrendsShieldUrl(), CoreRequest.params("queryUid", uid), new TypeToken<Object>() {},
                data -> {
                }, null);
    }
}
