/*
 * Part of the stand-in for the app's own server (see StubServer): what the messages tab reads besides the IM
 * cloud. Who follows whom is FeedArea's record (FeedArea.follow seeds it).
 *   /fans/friends                  uid, pageNum, pageSize -> the profiles of the users uid follows
 *   /fans/new/fans                 uid + ticket, pageNum, pageSize -> the users who follow uid: profile + time (when
 *                                  the server first saw them follow) + isFriend (uid follows them back); reading page 1
 *                                  counts them as seen
 *   /fans/fans/msg                 uid + ticket -> {count: followers not seen yet, name: nick of the newest of them}
 *   /user/family/msg/data          uid + ticket -> {familyVO: the profile's "familyVO" (extra), unreadNum: 0, fill: ""}
 *   /account/secure/device/empower uid + ticket, id, type (1 allow, 2 refuse) -> the state of that sign-in check;
 *                                  the first answer stays
 *   /user/queryUserStatus          queryUid -> {uid, grade (the profile's experLevel), isOnline (holds a ticket)}, what a
 *                                  chat shows of its partner
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MessagesArea {

    /** When each follower of a user was first seen: uid -> (follower -> time); ordered by that time. */
    private static final Map<Long, Map<Long, Long>> followerTimes = new HashMap<>();
    /** The followers each user has seen in the fans list. */
    private static final Map<Long, Set<Long>> seenFans = new HashMap<>();
    /** Sign-in checks: id -> state (1 allowed, 2 refused). */
    private static final Map<Long, Integer> deviceChecks = new HashMap<>();

    private MessagesArea() {
    }

    static void routes() {
        StubServer.route("/fans/friends", MessagesArea::friends);
        StubServer.route("/fans/new/fans", MessagesArea::newFans);
        StubServer.route("/fans/fans/msg", MessagesArea::fansMessage);
        StubServer.route("/user/family/msg/data", MessagesArea::familyMessage);
        StubServer.route("/account/secure/device/empower", MessagesArea::deviceEmpower);
        StubServer.route("/user/queryUserStatus", MessagesArea::userStatus);
    }

    static void reset() {
        followerTimes.clear();
        seenFans.clear();
        deviceChecks.clear();
    }

    private static Object friends(Call call) {
        // the list screens (BaseListFragment) name the user by uid alone
        User user = UsersArea.users.get(call.longParam("uid", 0));
        if (user == null) {
            throw call.fail(UsersArea.NOT_REGISTERED, "No such user");
        }
        List<Object> profiles = new ArrayList<>();
        for (long uid : FeedArea.follows.getOrDefault(user.uid, Set.of())) {
            User followed = UsersArea.users.get(uid);
            if (followed != null) {
                profiles.add(followed.info());
            }
        }
        return page(call, profiles);
    }

    private static Object newFans(Call call) {
        User user = call.user();
        List<Object> fans = new ArrayList<>();
        Map<Long, Long> followers = followers(user.uid);
        Set<Long> following = FeedArea.follows.getOrDefault(user.uid, Set.of());
        for (Map.Entry<Long, Long> follower : followers.entrySet()) {
            User fan = UsersArea.users.get(follower.getKey());
            if (fan != null) {
                Map<String, Object> bean = fan.info();
                bean.put("time", follower.getValue());
                bean.put("isFriend", following.contains(fan.uid));
                fans.add(0, bean);
            }
        }
        if (call.longParam("pageNum", 1) <= 1) {
            seenFans.computeIfAbsent(user.uid, key -> new HashSet<>()).addAll(followers.keySet());
        }
        return page(call, fans);
    }

    private static Object fansMessage(Call call) {
        User user = call.user();
        Set<Long> seen = seenFans.getOrDefault(user.uid, Set.of());
        int count = 0;
        String name = null;
        for (long fan : followers(user.uid).keySet()) {
            if (!seen.contains(fan)) {
                count++;
                User follower = UsersArea.users.get(fan);
                name = follower == null ? name : follower.nick;
            }
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("count", count);
        message.put("name", name);
        return message;
    }

    private static Object familyMessage(Call call) {
        User user = call.user();
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("familyVO", user.extra.get("familyVO"));
        message.put("unreadNum", 0);
        message.put("fill", "");
        return message;
    }

    private static Object deviceEmpower(Call call) {
        call.user();
        long id = call.longParam("id", 0);
        int type = (int) call.longParam("type", 0);
        if (type != 1 && type != 2) {
            throw call.fail(Call.MISSING_PARAMETER, "type must be 1 or 2");
        }
        return deviceChecks.computeIfAbsent(id, key -> type);
    }

    private static Object userStatus(Call call) {
        long uid = call.longParam("queryUid", 0);
        User user = UsersArea.users.get(uid);
        if (user == null) {
            throw call.fail(StubServer.NO_SUCH_ENDPOINT, "No such user " + uid);
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("uid", uid);
        status.put("grade", user.extra.getOrDefault("experLevel", 0));
        status.put("isOnline", UsersArea.tickets.containsValue(uid));
        return status;
    }

    /** The users following uid now, with the time each was first seen following. */
    private static Map<Long, Long> followers(long uid) {
        Map<Long, Long> times = followerTimes.computeIfAbsent(uid, key -> new LinkedHashMap<>());
        for (Map.Entry<Long, Set<Long>> follows : FeedArea.follows.entrySet()) {
            if (follows.getValue().contains(uid) && !times.containsKey(follows.getKey())) {
                times.put(follows.getKey(), System.currentTimeMillis());
            }
        }
        times.keySet().removeIf(follower -> !FeedArea.follows.getOrDefault(follower, Set.of()).contains(uid));
        return times;
    }

    private static List<Object> page(Call call, List<Object> all) {
        int pageNum = (int) Math.max(1, call.longParam("pageNum", 1));
        int pageSize = (int) Math.max(1, call.longParam("pageSize", 20));
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
