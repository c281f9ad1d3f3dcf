/*
 * Part of the stand-in for the app's own server (see StubServer): the room's own admin buttons: broadcasts sent from a room, the room card, following a room, kicking out, the
 * room's black list, taking someone off a seat, the public screen switch, the room's admins and members.
 * Rooms, their admins and distinguished guests (the room's members) are RoomsArea's; their settings RoomFeaturesArea's;
 * broadcasts HomeArea's; the chat room's black list is the IM cloud's (ImCloud).
 *   /room/broadcast/config  uid + ticket -> {gold: the price of a broadcast (BROADCAST_PRICE, as text), del: the caller
 *                           has broadcasts of their own to delete}
 *   /room/broadcast/send    uid + ticket, roomUid, content -> the sender pays BROADCAST_PRICE gold (10062 when the gold
 *                           does not cover it; 1505 from outside that room) and the broadcast joins HomeArea's list
 *   /room/getRoomDetail     uid + ticket, roomUid -> RoomDetail {uid, roomId, title, avatar, roomDesc, grade, exp, expMax
 *                           (the room's exp is the gold of the gifts given in it, LEVEL_EXP a grade, up to grade 10),
 *                           member (its admins and guests: uid, url, type 1 admin | 2 guest), memberNum, memberMax,
 *                           isFollow and isMember (of the caller), privilege, welfare, roomMedal (none kept: empty)}
 *   /room/myRoomMember      uid (the room's owner), pageNum, pageSize -> {newMember (how many members), maxMember,
 *                           myRoom (the owner, page 1), adminRoom, vipRoom}: the admins, then the guests, a page of them
 *                           (user info with onLine = in the room now, roomExp = the gold of the gifts they gave in
 *                           the room and roomGrade, the grade it makes as the room's exp makes the room's)
 *   /room/memberPayMoney    roomUid -> the price of joining the room's members (its memberCharge setting, "0" free);
 *                           a user who joins themselves (/room/setupRoomVip with their own targetUid, see joinAsGuest)
 *                           pays it (10062 without the gold), and may leave so too
 *   /room/followRoom        uid + ticket, roomUid, type (1 follow, 2 cancel) -> the caller follows the room or not;
 *                           HomeArea's /user/room/follow/get and /room/myRoom list the rooms followed, and the room's
 *                           RoomInfo (/room/v2/get) carries isFollow (1 when the caller follows it)
 *   /room/kick/people       uid + ticket (owner or admin), roomId (the chat room), passiveUid, kickTime (hours) -> the
 *                           user is out of the room and may not come in (/userroom/in: 2101) for those hours
 *   /room/pull/black        uid (owner or admin; the app sends no ticket), roomId, passiveUid, type (1 add, 2 take
 *                           off) -> the user is on the chat room's black list in the IM cloud (out of the room, kept
 *                           out, /userroom/in: 2101), or off it
 *   /room/mic/kickmic       uid + ticket (owner or admin), roomUid, position, targetUid (a user in the room) -> allowed
 *                           (the seats are the chat room's queue, which the app then frees)
 *   /room/close/screen      uid + ticket (owner or admin), roomUid, screen (1 open, 0 closed) -> the RoomInfo's screen;
 *                           the room is told (first 26, second 261 opened | 262 closed, data {type: screen})
 *   /room/all/member        roomUid -> {admin: the admins' uids, member: the distinguished guests' uids}
 * Others on the room's admin buttons (2101 kicked out) and rights (1503) answer the errors named.
 * Tests read the state with follows, kickedUntil and broadcastsOf (and RoomFeaturesArea's roomInfo, guestsOf, adminsOf).
 */
package server;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomAdminArea {
    static final long BROADCAST_PRICE = 50;
    static final long LEVEL_EXP = 1000;
    static final int MAX_GRADE = 10;
    static final int MEMBER_MAX = 50;
    static final int KICKED_OUT = 2101;

    /** The rooms (owners' uids) each user follows. */
    static final Map<Long, Set<Long>> follows = new HashMap<>();
    /** Room owner -> user -> until when (ms) the user is kept out. */
    static final Map<Long, Map<Long, Long>> kicks = new HashMap<>();

    private RoomAdminArea() {
    }

    static void routes() {
        StubServer.route("/room/broadcast/config", RoomAdminArea::broadcastConfig);
        StubServer.route("/room/broadcast/send", RoomAdminArea::sendBroadcast);
        StubServer.route("/room/getRoomDetail", RoomAdminArea::detail);
        StubServer.route("/room/myRoomMember", RoomAdminArea::members);
        StubServer.route("/room/memberPayMoney", call -> String.valueOf(
                RoomFeaturesArea.fields(RoomsArea.room(call, call.longParam("roomUid", 0)).uid).getOrDefault("memberCharge", "0")));
        StubServer.route("/room/followRoom", RoomAdminArea::follow);
        StubServer.route("/room/kick/people", RoomAdminArea::kick);
        StubServer.route("/room/pull/black", RoomAdminArea::black);
        StubServer.route("/room/mic/kickmic", RoomAdminArea::kickFromSeat);
        StubServer.route("/room/close/screen", call -> {
            RoomsArea.Room room = RoomsArea.room(call, call.longParam("roomUid", 0));
            mayManage(call, call.user(), room);
            boolean screen = "1".equals(call.required("screen"));
            RoomFeaturesArea.fields(room.uid).put("screen", screen);
            RoomFeaturesArea.tell(room.uid, call.user().uid, 26, screen ? 261 : 262, new LinkedHashMap<>(Map.of("type", screen ? 1 : 0)));
            return null;
        });
        StubServer.route("/room/all/member", call -> {
            RoomsArea.Room room = RoomsArea.room(call, call.longParam("roomUid", 0));
            Map<String, Object> members = new LinkedHashMap<>();
            members.put("admin", new ArrayList<>(room.admins));
            members.put("member", new ArrayList<>(room.vipGuests));
            return members;
        });
    }

    static void reset() {
        follows.clear();
        kicks.clear();
    }

    /** Does the user follow the owner's room (for tests, and the room's isFollow). */
    public static boolean follows(long uid, long roomUid) {
        synchronized (StubServer.LOCK) {
            return follows.getOrDefault(uid, new LinkedHashSet<>()).contains(roomUid);
        }
    }

    /** Until when (ms) the user is kept out of the owner's room; 0 when not kicked out (for tests). */
    public static long kickedUntil(long roomUid, long uid) {
        synchronized (StubServer.LOCK) {
            return kicks.getOrDefault(roomUid, new HashMap<>()).getOrDefault(uid, 0L);
        }
    }

    /** The texts of the broadcasts the user sent, oldest first (for tests). */
    public static List<String> broadcastsOf(long uid) {
        synchronized (StubServer.LOCK) {
            List<String> texts = new ArrayList<>();
            for (Map<String, Object> broadcast : HomeArea.broadcasts) {
                if ((long) broadcast.get("sendUid") == uid) {
                    texts.add((String) broadcast.get("msg"));
                }
            }
            return texts;
        }
    }

    /** The rooms the caller follows, as RoomInfo, a page of them (pageNum, pageSize): HomeArea's lists of followed rooms. */
    static List<Map<String, Object>> followedRooms(Call call) {
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (long owner : follows.getOrDefault(call.user().uid, new LinkedHashSet<>())) {
            RoomsArea.Room room = RoomsArea.rooms.get(owner);
            if (room != null) {
                rooms.add(room.info());
            }
        }
        int size = (int) Math.max(1, call.longParam("pageSize", 1000));
        int from = (int) Math.min(rooms.size(), (Math.max(1, call.longParam("pageNum", 1)) - 1) * size);
        return new ArrayList<>(rooms.subList(from, Math.min(rooms.size(), from + size)));
    }

    /** /userroom/in: a user kicked out stays out until the time is over, one on the chat room's black list until taken off. */
    static void mayEnter(Call call, RoomsArea.Room room, User user) {
        if (kickedUntil(room.uid, user.uid) > System.currentTimeMillis()) {
            throw call.fail(KICKED_OUT, "You were put out of this room for a while");
        }
        if (ImCloud.inBlackList(String.valueOf(room.roomId), String.valueOf(user.uid))) {
            throw call.fail(KICKED_OUT, "You are on this room's black list");
        }
    }

    /** /room/setupRoomVip with the caller as the target: they join the room's members paying its price, or leave. */
    static Object joinAsGuest(Call call, boolean add) {
        User user = call.user();
        RoomsArea.Room room = byRoomId(call);
        if (add && !room.vipGuests.contains(user.uid)) {
            long price = Long.parseLong(String.valueOf(RoomFeaturesArea.fields(room.uid).getOrDefault("memberCharge", "0")));
            if (user.gold < price) {
                throw call.fail(GiftsArea.NOT_ENOUGH_GOLD, "Not enough gold");
            }
            user.gold -= price;
            room.vipGuests.add(user.uid);
            tellMember(room, user, user.uid, true);
        } else if (!add) {
            room.vipGuests.remove(user.uid);
            tellMember(room, user, user.uid, false);
        }
        return new ArrayList<>(room.vipGuests);
    }

    /** Tells the room (message 100017) that the target joined its members (operation 2) or left them (1): by themselves
     *  (type 4, initiative) or by the owner's hand (type 1). */
    static void tellMember(RoomsArea.Room room, User by, long target, boolean add) {
        User passive = UsersArea.users.get(target);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", by.uid);
        data.put("passiveUid", target);
        data.put("operation", add ? 2 : 1);
        data.put("type", by.uid == target ? 4 : 1);
        data.put("nick", by.nick);
        data.put("passiveNick", passive == null ? null : passive.nick);
        data.put("initiative", by.uid == target);
        RoomFeaturesArea.tell(room.uid, by.uid, 100017, data);
    }

    private static Object broadcastConfig(Call call) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("gold", String.valueOf(BROADCAST_PRICE));
        config.put("del", !broadcastsOf(call.user().uid).isEmpty());
        return config;
    }

    private static Object sendBroadcast(Call call) {
        User user = call.user();
        long roomUid = call.longParam("roomUid", 0);
        String content = call.required("content");
        if (!RoomsArea.isIn(user.uid, roomUid)) {
            throw call.fail(RoomsArea.NOT_IN_ROOM, "You are not in this room");
        }
        if (user.gold < BROADCAST_PRICE) {
            throw call.fail(GiftsArea.NOT_ENOUGH_GOLD, "Not enough gold");
        }
        user.gold -= BROADCAST_PRICE;
        HomeArea.addBroadcast(user, roomUid, content);
        return null;
    }

    private static Object detail(Call call) {
        User user = call.user();
        RoomsArea.Room room = RoomsArea.room(call, call.longParam("roomUid", 0));
        Map<String, Object> info = room.info();
        long exp = exp(room.uid, 0);
        int grade = grade(exp);
        List<Map<String, Object>> members = new ArrayList<>();
        for (long uid : room.admins) {
            members.add(memberBase(uid, 1));
        }
        for (long uid : room.vipGuests) {
            members.add(memberBase(uid, 2));
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("uid", room.uid);
        detail.put("roomId", room.roomId);
        detail.put("title", room.title);
        detail.put("avatar", info.getOrDefault("avatar", ""));
        detail.put("roomDesc", info.getOrDefault("roomDesc", ""));
        detail.put("grade", grade);
        detail.put("exp", exp);
        detail.put("expMax", grade * LEVEL_EXP);
        detail.put("privilege", new ArrayList<>());
        detail.put("welfare", new ArrayList<>());
        detail.put("roomMedal", new ArrayList<>());
        detail.put("member", members);
        detail.put("memberNum", members.size());
        detail.put("memberMax", MEMBER_MAX);
        detail.put("isFollow", follows(user.uid, room.uid));
        detail.put("isMember", room.admins.contains(user.uid) || room.vipGuests.contains(user.uid));
        return detail;
    }

    /** The gold of the gifts given in the room (by that sender; by anyone for 0). */
    static long exp(long roomUid, long senderUid) {
        long exp = 0;
        for (HomeArea.Gift gift : HomeArea.gifts) {
            exp += gift.roomUid == roomUid && (senderUid == 0 || gift.senderUid == senderUid) ? gift.value : 0;
        }
        return exp;
    }

    /** The grade that much exp makes: LEVEL_EXP a grade, up to MAX_GRADE. */
    static int grade(long exp) {
        return (int) Math.min(MAX_GRADE, 1 + exp / LEVEL_EXP);
    }

    private static Map<String, Object> memberBase(long uid, int type) {
        Map<String, Object> member = new LinkedHashMap<>();
        User user = UsersArea.users.get(uid);
        member.put("uid", uid);
        member.put("url", user == null ? "" : user.avatar);
        member.put("type", type);
        return member;
    }

    private static Object members(Call call) {
        RoomsArea.Room room = RoomsArea.room(call, call.longParam("uid", 0));
        int size = (int) Math.max(1, call.longParam("pageSize", 10));
        int page = (int) Math.max(1, call.longParam("pageNum", 1));
        List<Long> all = new ArrayList<>(room.admins);
        all.addAll(room.vipGuests);
        List<Map<String, Object>> admins = new ArrayList<>();
        List<Map<String, Object>> guests = new ArrayList<>();
        for (long uid : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) {
            Map<String, Object> member = member(room, uid);
            if (member != null) {
                (room.admins.contains(uid) ? admins : guests).add(member);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("newMember", all.size());
        result.put("maxMember", MEMBER_MAX);
        if (page == 1) {
            result.put("myRoom", member(room, room.uid));
        }
        result.put("adminRoom", admins);
        result.put("vipRoom", guests);
        return result;
    }

    private static Map<String, Object> member(RoomsArea.Room room, long uid) {
        User user = UsersArea.users.get(uid);
        if (user == null) {
            return null;
        }
        Map<String, Object> member = user.info();
        member.put("onLine", room.inRoom.contains(uid));
        member.put("valid", true);
        member.put("roomExp", exp(room.uid, uid));
        member.put("roomGrade", grade(exp(room.uid, uid)));
        return member;
    }

    private static Object follow(Call call) {
        User user = call.user();
        RoomsArea.Room room = RoomsArea.room(call, call.longParam("roomUid", 0));
        Set<Long> rooms = follows.computeIfAbsent(user.uid, key -> new LinkedHashSet<>());
        if (call.longParam("type", 1) == 1) {
            rooms.add(room.uid);
        } else {
            rooms.remove(room.uid);
        }
        return null;
    }

    private static Object kick(Call call) {
        RoomsArea.Room room = byRoomId(call);
        long target = mayActOn(call, call.user(), room);
        long hours = call.longParam("kickTime", 0);
        kicks.computeIfAbsent(room.uid, key -> new HashMap<>()).put(target, System.currentTimeMillis() + hours * 3_600_000L);
        putOut(room, target);
        return null;
    }

    private static Object black(Call call) {
        RoomsArea.Room room = byRoomId(call);
        User user = UsersArea.users.get(call.longParam("uid", 0));
        if (user == null) {
            throw call.fail(Call.NOT_LOGGED_IN, "Please log in again");
        }
        long target = mayActOn(call, user, room);
        boolean add = call.longParam("type", 1) == 1;
        // the IM cloud keeps the chat room's black list: a user on it leaves the room and can't come back in
        ImCloud.markBlackList(add, new MemberOption(String.valueOf(room.roomId), String.valueOf(target)));
        if (add) {
            putOut(room, target);
        }
        return null;
    }

    private static Object kickFromSeat(Call call) {
        RoomsArea.Room room = RoomsArea.room(call, call.longParam("roomUid", 0));
        mayManage(call, call.user(), room);
        if (!room.inRoom.contains(call.longParam("targetUid", 0))) {
            throw call.fail(RoomsArea.NOT_IN_ROOM, "This user is not in the room");
        }
        return null;
    }

    private static void putOut(RoomsArea.Room room, long uid) {
        room.inRoom.remove(uid);
        RoomsArea.userRoom.remove(uid, room.uid);
        RoomsArea.listed(room);
    }

    /** The target (passiveUid) of an owner's or admin's action: not the owner, nor, for an admin, another admin. */
    private static long mayActOn(Call call, User user, RoomsArea.Room room) {
        mayManage(call, user, room);
        long target = call.longParam("passiveUid", 0);
        if (target == room.uid || (user.uid != room.uid && room.admins.contains(target))) {
            throw call.fail(RoomsArea.NOT_OWNER, "You may not do this to this user");
        }
        return target;
    }

    private static void mayManage(Call call, User user, RoomsArea.Room room) {
        if (user.uid != room.uid && !room.admins.contains(user.uid)) {
            throw call.fail(RoomsArea.NOT_OWNER, "Only the room's owner and admins may do this");
        }
    }

    /** The room whose chat room is roomId. */
    private static RoomsArea.Room byRoomId(Call call) {
        for (RoomsArea.Room room : RoomsArea.rooms.values()) {
            if (String.valueOf(room.roomId).equals(call.param("roomId"))) {
                return room;
            }
        }
        throw call.fail(RoomsArea.NO_ROOM, "No such room");
    }
}
