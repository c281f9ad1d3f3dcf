/*
 * Part of the stand-in for the app's own server (see StubServer): rooms and the users in them.
 *   /room/open      uid + ticket, type, title   -> RoomInfo of the user's room (made at the first open);
 *                   1500 when it is open already
 *   /room/close     uid + ticket                -> closes the user's room (nobody may enter it)
 *   /room/v2/get    queryUid (the owner)        -> RoomInfo; null when the user has no room (the app then opens one)
 *   /userroom/in    uid + ticket, roomUid (+ roomPwd for another's locked room: 1506 without it) -> the user is in
 *                   that (open) room from now on; 1502 when closed; the
 *                   room is told so (chat room message 100020: the user as RoomOnlineMember)
 *   /userroom/out   uid + ticket, roomUid       -> the user left it
 *   /userroom/get   queryUid                    -> RoomInfo of the room the user is in, null when in none (or, asked by
 *                   another uid, when the user hides his room: SettingsArea's roomHide)
 *   /room/setupAdmin, /room/setupRoomVip  uid + ticket (the owner), targetUid, type 1 (add, else remove) or
 *                   isAdd                       -> the target's role in the owner's room; 1503 for others. The room is
 *                   told: an admin by the IM cloud (ChatRoomManagerAdd/Remove), a member with message 100017 (see
 *                   RoomAdminArea.tellMember)
 *   /room/online/members, /room/online/members/v2   roomUid (+ pageNum, 20 a page: {list})
 *                   -> the users in the room as RoomOnlineMember (uid, nick, avatar, gender, birth, isRoomOwer, isAdmin,
 *                   rankScore)
 *   /room/mic/is/up/mic   uid + roomUid     -> may the user take a seat; 1504 for those the owner blocked
 *   /room/mic/lockpos, /room/mic/lockmic   uid + ticket (owner or admin), roomUid, position, state (1 locked /
 *                   mic closed, 0 not) -> the seat's lock or mic state; 1503 for others. The room's chat room keeps the
 *                   seats' states in its extension ({"micStates": JSON of position -> {posState, micState}}) for those who
 *                   come in, and those in it are told (ImCloud.updateRoomInfo)
 *   /room/send/msg/pre   uid + ticket       -> may the user write in the public chat: only from inside a room (1505)
 * RoomInfo: uid (owner), roomId (the room's chat room in the IM cloud), title, type, valid, onlineNum, screen (the
 * public chat is open), the owner's avatar and erbanNo, and grade (the room's, as /room/getRoomDetail gives it). An
 * open room is listed by the home area (HomeArea) under its tag, which it keeps when users come and go; /room/update
 * (RoomFeaturesArea) changes it.
 * Tests and the start open rooms with openRoom(owner, title); micInListOption(option) sets the client configuration's
 * micInListOption (1: the rooms' seat queue is open), as the app's server's operators do.
 */
package server;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.ImCloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomsArea {
    static final int ALREADY_OPEN = 1500;
    static final int NO_ROOM = 1501;
    static final int ROOM_CLOSED = 1502;
    static final int NOT_OWNER = 1503;
    static final int MAY_NOT_TAKE_SEAT = 1504;
    static final int NOT_IN_ROOM = 1505;
    static final int WRONG_PASSWORD = 1506;
    static final int PAGE_SIZE = 20;

    static final class Room {
        final long uid;
        final long roomId;
        String title;
        int type;
        boolean valid;
        final Set<Long> inRoom = new LinkedHashSet<>();
        final Set<Long> admins = new LinkedHashSet<>();
        final Set<Long> vipGuests = new LinkedHashSet<>();
        final Set<Long> blocked = new LinkedHashSet<>();
        final Map<Integer, Integer> lockedPositions = new HashMap<>();
        final Map<Integer, Integer> closedMics = new HashMap<>();

        Room(long uid, long roomId) {
            this.uid = uid;
            this.roomId = roomId;
        }

        Map<String, Object> info() {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", uid);
            info.put("roomId", roomId);
            info.put("title", title);
            info.put("type", type);
            info.put("valid", valid);
            info.put("onlineNum", inRoom.size());
            info.put("screen", true);
            User owner = UsersArea.users.get(uid);
            if (owner != null) {
                info.put("avatar", owner.avatar);
                info.put("erbanNo", owner.erbanNo);
            }
            info.putAll(RoomFeaturesArea.fields(uid));
            info.putAll(RoomPkArea.fields(uid));
            info.put("roomMicCharm", RoomExtrasArea.counting(uid));
            info.put("weekSupportTop", RoomExtrasArea.weekSupportTop(uid));
            info.put("grade", RoomAdminArea.grade(RoomAdminArea.exp(uid, 0)));
            return info;
        }
    }

    /** Rooms by owner uid. */
    static final Map<Long, Room> rooms = new LinkedHashMap<>();
    /** The room (owner uid) each user is in. */
    static final Map<Long, Long> userRoom = new HashMap<>();
    private static long nextRoomId;

    private RoomsArea() {
    }

    static void routes() {
        StubServer.route("/room/open", RoomsArea::open);
        StubServer.route("/room/close", RoomsArea::close);
        StubServer.route("/room/v2/get", call -> {
            Room room = rooms.get(call.longParam("queryUid", 0));
            Map<String, Object> info = room == null ? null : room.info();
            if (info != null) {
                info.put("isFollow", RoomAdminArea.follows(call.longParam("uid", 0), room.uid) ? 1 : 0);
            }
            return info;
        });
        StubServer.route("/userroom/in", RoomsArea::in);
        StubServer.route("/userroom/out", RoomsArea::out);
        StubServer.route("/userroom/get", call -> {
            long uid = call.longParam("queryUid", 0);
            Long owner = userRoom.get(uid);
            boolean hidden = uid != call.longParam("uid", 0) && SettingsArea.hides(uid, "roomHide");
            return owner == null || hidden ? null : rooms.get(owner).info();
        });
        StubServer.route("/room/setupAdmin", call -> role(call, true, call.longParam("type", 0) == 1));
        StubServer.route("/room/setupRoomVip", call -> role(call, false, Boolean.parseBoolean(call.required("isAdd"))));
        StubServer.route("/room/online/members", call -> members(room(call, call.longParam("roomUid", 0))));
        StubServer.route("/room/online/members/v2", RoomsArea::membersPage);
        StubServer.route("/room/mic/is/up/mic", RoomsArea::mayTakeSeat);
        StubServer.route("/room/mic/lockpos", call -> seatState(call, true));
        StubServer.route("/room/mic/lockmic", call -> seatState(call, false));
        StubServer.route("/room/send/msg/pre", RoomsArea::maySpeak);
    }

    /** Is the user in the room of that owner (for tests). */
    public static boolean isIn(long uid, long roomOwner) {
        synchronized (StubServer.LOCK) {
            return Long.valueOf(roomOwner).equals(userRoom.get(uid));
        }
    }

    /** The client configuration's micInListOption (/client/configure): 1 opens the rooms' seat queue. */
    public static void micInListOption(int option) {
        synchronized (StubServer.LOCK) {
            ClientArea.config.put("micInListOption", option);
        }
    }

    /** Opens the owner's room (making it at the first open), as /room/open does; answers it as RoomInfo. */
    public static Map<String, Object> openRoom(User owner, String title) {
        synchronized (StubServer.LOCK) {
            Room room = rooms.get(owner.uid);
            if (room == null) {
                room = new Room(owner.uid, nextRoomId++);
                rooms.put(owner.uid, room);
            }
            room.title = title;
            room.type = 3;
            room.valid = true;
            listed(room);
            return room.info();
        }
    }

    /** The home lists show the open room with its number of users, under its tag: the one its owner set
     *  (/room/update), else the one it is listed under already. */
    static void listed(Room room) {
        User owner = UsersArea.users.get(room.uid);
        if (owner != null) {
            HomeArea.Room home = HomeArea.rooms.get(room.uid);
            String set = String.valueOf(RoomFeaturesArea.fields(room.uid).get("tagId"));
            int tagId = set.matches("\\d+") ? Integer.parseInt(set) : home != null ? home.tagId : 0;
            HomeArea.openRoom(owner, room.title, tagId, room.inRoom.size());
        }
    }

    static void reset() {
        rooms.clear();
        userRoom.clear();
        nextRoomId = 20001;
    }

    /** The room of the request's roomUid; NO_ROOM when there is none. */
    static Room room(Call call) {
        return room(call, call.longParam("roomUid", 0));
    }

    /** The room of this owner; NO_ROOM when there is none. */
    static Room room(Call call, long owner) {
        Room room = rooms.get(owner);
        if (room == null) {
            throw call.fail(NO_ROOM, "This user has no room");
        }
        return room;
    }

    private static Object open(Call call) {
        User user = call.user();
        Room room = rooms.get(user.uid);
        if (room != null && room.valid) {
            throw call.fail(ALREADY_OPEN, "Your room is open already");
        }
        if (room == null) {
            room = new Room(user.uid, nextRoomId++);
            rooms.put(user.uid, room);
        }
        String title = call.param("title");
        room.title = title != null ? title : (user.nick == null ? "" : user.nick) + "'s room";
        room.type = (int) call.longParam("type", 3);
        room.valid = true;
        listed(room);
        return room.info();
    }

    private static Object close(Call call) {
        Room room = room(call, call.user().uid);
        room.valid = false;
        for (Long uid : new ArrayList<>(room.inRoom)) {
            userRoom.remove(uid);
        }
        room.inRoom.clear();
        HomeArea.rooms.remove(room.uid);
        return null;
    }

    private static Object in(Call call) {
        User user = call.user();
        Room room = room(call, call.longParam("roomUid", 0));
        if (!room.valid) {
            throw call.fail(ROOM_CLOSED, "This room is closed");
        }
        RoomAdminArea.mayEnter(call, room, user);
        String password = String.valueOf(RoomFeaturesArea.fields(room.uid).getOrDefault("roomPwd", ""));
        if (!password.isEmpty() && user.uid != room.uid && !password.equals(call.param("roomPwd"))) {
            throw call.fail(WRONG_PASSWORD, "Wrong password");
        }
        Long before = userRoom.put(user.uid, room.uid);
        if (before != null && before != room.uid) {
            rooms.get(before).inRoom.remove(user.uid);
        }
        room.inRoom.add(user.uid);
        listed(room);
        HomeArea.visit(user.uid, room.uid);
        RoomFeaturesArea.cameIn(room.uid, user.uid);
        RoomFeaturesArea.tell(room.uid, user.uid, 100020, member(room, user)); // the room's row of who is in adds them
        return null;
    }

    private static Object out(Call call) {
        User user = call.user();
        Room room = room(call, call.longParam("roomUid", 0));
        room.inRoom.remove(user.uid);
        userRoom.remove(user.uid, room.uid);
        if (room.valid) {
            listed(room);
        }
        return null;
    }

    private static Object role(Call call, boolean admin, boolean add) {
        User owner = call.user();
        if (!admin && call.longParam("targetUid", 0) == owner.uid) {
            return RoomAdminArea.joinAsGuest(call, add); // a user joins a room's members, or leaves them
        }
        Room room = rooms.get(owner.uid);
        if (room == null || !String.valueOf(room.roomId).equals(call.param("roomId"))) {
            throw call.fail(NOT_OWNER, "Only the room's owner may do this");
        }
        long target = call.longParam("targetUid", 0);
        Set<Long> members = admin ? room.admins : room.vipGuests;
        if (add) {
            members.add(target);
        } else {
            members.remove(target);
        }
        if (admin) {
            ImCloud.manager(String.valueOf(room.roomId), String.valueOf(owner.uid), String.valueOf(target), add);
        } else {
            RoomAdminArea.tellMember(room, owner, target, add);
        }
        List<Long> list = new ArrayList<>(members);
        return list;
    }

    private static List<Map<String, Object>> members(Room room) {
        List<Map<String, Object>> members = new ArrayList<>();
        for (Long uid : room.inRoom) {
            User user = UsersArea.users.get(uid);
            if (user != null) {
                members.add(member(room, user));
            }
        }
        return members;
    }

    /** A user in the room as RoomOnlineMember; rankScore puts the owner, then the admins, first. */
    private static Map<String, Object> member(Room room, User user) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("uid", user.uid);
        member.put("erbanNo", user.erbanNo);
        member.put("nick", user.nick);
        member.put("avatar", user.avatar);
        member.put("gender", user.gender);
        member.put("birth", user.birth);
        member.put("country", user.country == null ? "" : user.country);
        member.put("isRoomOwer", user.uid == room.uid);
        member.put("isAdmin", room.admins.contains(user.uid));
        member.put("rankScore", user.uid == room.uid ? 2 : room.admins.contains(user.uid) ? 1 : 0);
        return member;
    }

    private static Object membersPage(Call call) {
        List<Map<String, Object>> members = members(room(call, call.longParam("roomUid", 0)));
        int page = (int) Math.max(1, call.longParam("pageNum", 1));
        int from = Math.min(members.size(), (page - 1) * PAGE_SIZE);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", new ArrayList<>(members.subList(from, Math.min(members.size(), from + PAGE_SIZE))));
        return result;
    }

    private static Object mayTakeSeat(Call call) {
        Room room = room(call, call.longParam("roomUid", 0));
        if (room.blocked.contains(call.longParam("uid", 0))) {
            throw call.fail(MAY_NOT_TAKE_SEAT, "You may not take a seat in this room");
        }
        return new LinkedHashMap<String, String>();
    }

    /** Locks a seat (lockpos) or closes its mic (lockmic); position -1 is the owner's seat. */
    private static Object seatState(Call call, boolean lock) {
        User user = call.user();
        Room room = room(call, call.longParam("roomUid", 0));
        if (user.uid != room.uid && !room.admins.contains(user.uid)) {
            throw call.fail(NOT_OWNER, "Only the room's owner and admins may do this");
        }
        int position = (int) call.longParam("position", Integer.MIN_VALUE);
        if (position == Integer.MIN_VALUE) {
            throw call.fail(Call.MISSING_PARAMETER, "Missing parameter position");
        }
        (lock ? room.lockedPositions : room.closedMics).put(position, (int) call.longParam("state", 1));
        Map<String, Object> states = new LinkedHashMap<>();
        Set<Integer> seats = new LinkedHashSet<>(room.lockedPositions.keySet());
        seats.addAll(room.closedMics.keySet());
        for (int seat : seats) {
            states.put(String.valueOf(seat), Map.of("posState", room.lockedPositions.getOrDefault(seat, 0),
                    "micState", room.closedMics.getOrDefault(seat, 0)));
        }
        ImCloud.updateRoomInfo(String.valueOf(room.roomId), String.valueOf(user.uid), Map.of("micStates", new Gson().toJson(states)));
        return null;
    }

    private static Object maySpeak(Call call) {
        if (!userRoom.containsKey(call.user().uid)) {
            throw call.fail(NOT_IN_ROOM, "You are not in a room");
        }
        return new LinkedHashMap<String, String>();
    }
}
