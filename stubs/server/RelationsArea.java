/*
 * Part of the stand-in for the app's own server (see StubServer): follows and page visits. Who follows whom is
 * FeedArea.follows (the feed and the messages tab read it too); the profile (User.info) carries the counts
 * computed here: followNum, fansNum, visitNum, addVisitNum.
 *   /fans/like             uid + ticket, likedUid, type 1 follow | 2 unfollow (a user can't follow themself)
 *   /fans/islike           uid + ticket, isLikeUid -> whether uid follows isLikeUid
 *   /fans/following        uid + ticket, pageNum, pageSize -> [AttentionInfo {uid, nick, avatar}] of the users uid
 *                          follows, newest first
 *   /visit/record/list     uid + ticket, pageNum, pageSize -> [VisiInfo] of the users who opened uid's profile,
 *                          latest visit first
 *   /visit/add/refresh     uid + ticket: the visits so far count as seen (addVisitNum 0)
 * A visit is recorded when a signed-in user fetches another user's profile (/user/v3/get, see visit()); tests seed
 * follows with FeedArea.follow and visits with addVisit.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RelationsArea {

    /** uid -> (visitor -> time of the latest visit), latest last. */
    private static final Map<Long, LinkedHashMap<Long, Long>> visits = new HashMap<>();
    /** uid -> how many of its visits are not seen yet. */
    private static final Map<Long, Integer> unseenVisits = new HashMap<>();

    private RelationsArea() {
    }

    static void routes() {
        StubServer.route("/fans/like", RelationsArea::like);
        StubServer.route("/fans/islike", call -> FeedArea.follows.getOrDefault(call.user().uid, Set.of())
                .contains(call.longParam("isLikeUid", 0)));
        StubServer.route("/fans/following", RelationsArea::following);
        StubServer.route("/visit/record/list", RelationsArea::visitors);
        StubServer.route("/visit/add/refresh", call -> {
            unseenVisits.remove(call.user().uid);
            return null;
        });
    }

    static void reset() {
        visits.clear();
        unseenVisits.clear();
    }

    /** The counts the profile carries. */
    static Map<String, Object> counts(long uid) {
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("followNum", FeedArea.follows.getOrDefault(uid, Set.of()).size());
        counts.put("fansNum", (int) FeedArea.follows.values().stream().filter(followed -> followed.contains(uid)).count());
        counts.put("visitNum", visits.getOrDefault(uid, new LinkedHashMap<>()).size());
        counts.put("addVisitNum", unseenVisits.getOrDefault(uid, 0));
        return counts;
    }

    /** Seeds a visit: visitor opened the profile of uid. */
    public static void addVisit(long visitor, long uid) {
        synchronized (StubServer.LOCK) {
            visit(visitor, uid);
        }
    }

    /** visitor opened the profile of uid. */
    static void visit(long visitor, long uid) {
        if (visitor == uid || !UsersArea.users.containsKey(visitor)) {
            return;
        }
        LinkedHashMap<Long, Long> visitors = visits.computeIfAbsent(uid, key -> new LinkedHashMap<>());
        visitors.remove(visitor);
        visitors.put(visitor, System.currentTimeMillis());
        unseenVisits.merge(uid, 1, Integer::sum);
    }

    private static Object like(Call call) {
        User user = call.user();
        long target = call.longParam("likedUid", 0);
        if (!UsersArea.users.containsKey(target) || target == user.uid) {
            throw call.fail(Call.MISSING_PARAMETER, "No such user to follow: " + target);
        }
        long type = call.longParam("type", 0);
        if (type == 1) {
            FeedArea.follows.computeIfAbsent(user.uid, key -> new LinkedHashSet<>()).add(target);
        } else if (type == 2) {
            FeedArea.follows.getOrDefault(user.uid, new LinkedHashSet<>()).remove(target);
        } else {
            throw call.fail(Call.MISSING_PARAMETER, "type must be 1 (follow) or 2 (unfollow)");
        }
        return null;
    }

    private static Object following(Call call) {
        List<Object> followed = new ArrayList<>();
        for (long uid : FeedArea.follows.getOrDefault(call.user().uid, Set.of())) {
            User user = UsersArea.users.get(uid);
            if (user != null) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("uid", user.uid);
                info.put("nick", user.nick);
                info.put("avatar", user.avatar);
                followed.add(0, info);
            }
        }
        return page(call, followed);
    }

    private static Object visitors(Call call) {
        User user = call.user();
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, Long> visit : visits.getOrDefault(user.uid, new LinkedHashMap<>()).entrySet()) {
            User visitor = UsersArea.users.get(visit.getKey());
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", user.uid);
            info.put("visitUid", visitor.uid);
            info.put("visitName", visitor.nick);
            info.put("visitAvatar", visitor.avatar);
            info.put("gender", visitor.gender);
            info.put("updateTime", visit.getValue());
            list.add(0, info);
        }
        return page(call, list);
    }

    private static List<Object> page(Call call, List<Object> all) {
        int pageNum = (int) Math.max(1, call.longParam("pageNum", 1));
        int pageSize = (int) Math.max(1, call.longParam("pageSize", 20));
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
