/*
 * Part of the stand-in for the app's own server (see StubServer): rooms and mic seats (/room/..., /userroom/...).
 * A room belongs to its owner (uid) and is known by the owner's uid; roomId is its chat room in the IM stand-in.
 *   /room/open           uid + ticket (+ title, roomDesc, backPic, type) -> the owner's room, opened (valid)
 *   /room/close          uid + ticket -> closes the owner's room
 *   /room/v2/get, /room/get   uid (the room's) -> RoomInfo, or null when the user has no room
 *   /userroom/in, /userroom/out   uid + ticket + roomUid -> the caller joins or leaves the room's online list
 *   /userroom/get        uid -> the room the user is in, or null
 *   /room/online/members, /room/online/members/v2   roomUid (+ pageNum, 20 a page) -> the online members
 *   /room/mic/is/up/mic  uid + roomUid -> may the user take a seat (the room's blocked users may not)
 *   /room/mic/lockpos, /room/mic/lockmic   roomUid + position + state (1 locked / closed, 0 not) -> the seat state;
 *                        only the owner and the room's admins may change it
 * Tests and the start seed rooms with openRoom(owner, title); other areas list them with openRooms().
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomsArea {

    static final int NO_SUCH_ROOM = 1500;
    static final int NOT_ROOM_MANAGER = 1501;
    static final int MAY_NOT_TAKE_SEAT = 1502;
    static final int PAGE_SIZE = 20;

    /** One room: its fields as RoomInfo reads them, who is in it and the state of its seats. */
    static final class Room {
        final long uid;
        final long roomId;
        String title;
        String roomDesc = "";
        String backPic = "";
        int type = 3;
        boolean valid;
        long totalWealth;
        final Set<Long> online = new LinkedHashSet<>();
        final Set<Long> admins = new LinkedHashSet<>();
        final Set<Long> blocked = new LinkedHashSet<>();
        final Map<Integer, Integer> lockedPositions = new HashMap<>();
        final Map<Integer, Integer> closedMics = new HashMap<>();

        Room(long uid, long roomId) {
            this.uid = uid;
            this.roomId = roomId;
        }

        Map<String, Object> info() {
            User owner = UsersArea.users.get(uid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", uid);
            info.put("roomId", roomId);
            info.put("erbanNo", owner == null ? 0 : owner.erbanNo);
            info.put("title", title);
            info.put("type", type);
            info.put("valid", valid);
            info.put("avatar", owner == null || owner.avatar == null ? "" : owner.avatar);
            info.put("roomDesc", roomDesc);
            info.put("roomNotice", roomDesc);
            info.put("backPic", backPic);
            info.put("onlineNum", online.size());
            info.put("screen", true);
            info.put("totalWealth", totalWealth);
            return info;
        }
    }

    static final Map<Long, Room> rooms = new LinkedHashMap<>();
    /** The room each user is in (by the room's uid). */
    static final Map<Long, Long> userRoom = new HashMap<>();
    private static long nextRoomId;

    private RoomsArea() {
    }

    static void routes() {
        StubServer.route("/room/open", RoomsArea::open);
        StubServer.route("/room/close", RoomsArea::close);
        StubServer.route("/room/v2/get", RoomsArea::get);
        StubServer.route("/room/get", RoomsArea::get);
        StubServer.route("/userroom/in", RoomsArea::in);
        StubServer.route("/userroom/out", RoomsArea::out);
        StubServer.route("/userroom/get", RoomsArea::userRoom);
        StubServer.route("/room/online/members", RoomsArea::onlineMembers);
        StubServer.route("/room/online/members/v2", RoomsArea::onlineMembersPage);
        StubServer.route("/room/mic/is/up/mic", RoomsArea::mayTakeSeat);
        StubServer.route("/room/mic/lockpos", call -> seatState(call, true));
        StubServer.route("/room/mic/lockmic", call -> seatState(call, false));
    }

    static void reset() {
        rooms.clear();
        userRoom.clear();
        nextRoomId = 80001;
    }

    /** Opens the owner's room (making it first if needed); answers it as RoomInfo. */
    public static Map<String, Object> openRoom(User owner, String title) {
        synchronized (StubServer.LOCK) {
            Room room = rooms.get(owner.uid);
            if (room == null) {
                room = new Room(owner.uid, nextRoomId++);
                rooms.put(owner.uid, room);
            }
            room.title = title;
            room.valid = true;
            return room.info();
        }
    }

    /** The open rooms, as RoomInfo, most people first: for the lists of other areas. */
    static List<Map<String, Object>> openRooms() {
        List<Room> open = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.valid) {
                open.add(room);
            }
        }
        open.sort((a, b) -> Integer.compare(b.online.size(), a.online.size()));
        List<Map<String, Object>> infos = new ArrayList<>();
        for (Room room : open) {
            infos.add(room.info());
        }
        return infos;
    }

    static Room room(Call call, String... names) {
        Room room = rooms.get(call.longParam(names[0], names.length > 1 ? call.longParam(names[1], 0) : 0));
        if (room == null || !room.valid) {
            throw call.fail(NO_SUCH_ROOM, "This room is closed");
        }
        return room;
    }

    private static Object open(Call call) {
        User owner = call.user();
        String title = call.param("title");
        openRoom(owner, title == null ? owner.nick : title);
        Room room = rooms.get(owner.uid);
        if (call.param("roomDesc") != null) {
            room.roomDesc = call.param("roomDesc");
        }
        if (call.param("backPic") != null) {
            room.backPic = call.param("backPic");
        }
        room.type = (int) call.longParam("type", room.type);
        return room.info();
    }

    private static Object close(Call call) {
        Room room = rooms.get(call.user().uid);
        if (room != null) {
            room.valid = false;
            for (Long uid : room.online) {
                userRoom.remove(uid);
            }
            room.online.clear();
        }
        return null;
    }

    private static Object get(Call call) {
        Room room = rooms.get(call.longParam("uid", 0));
        return room == null ? null : room.info();
    }

    private static Object in(Call call) {
        User user = call.user();
        Room room = room(call, "roomUid");
        leave(user.uid);
        room.online.add(user.uid);
        userRoom.put(user.uid, room.uid);
        return null;
    }

    private static Object out(Call call) {
        leave(call.user().uid);
        return null;
    }

    private static void leave(long uid) {
        Long roomUid = userRoom.remove(uid);
        if (roomUid != null && rooms.containsKey(roomUid)) {
            rooms.get(roomUid).online.remove(uid);
        }
    }

    private static Object userRoom(Call call) {
        Long roomUid = userRoom.get(call.longParam("queryUid", call.longParam("uid", 0)));
        return roomUid == null ? null : rooms.get(roomUid).info();
    }

    private static List<Map<String, Object>> members(Room room) {
        List<Map<String, Object>> members = new ArrayList<>();
        for (Long uid : room.online) {
            User user = UsersArea.users.get(uid);
            if (user == null) {
                continue;
            }
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("uid", user.uid);
            member.put("erbanNo", user.erbanNo);
            member.put("nick", user.nick);
            member.put("avatar", user.avatar);
            member.put("gender", user.gender);
            member.put("country", user.country == null ? "" : user.country);
            member.put("isRoomOwer", user.uid == room.uid);
            member.put("isAdmin", room.admins.contains(user.uid));
            members.add(member);
        }
        return members;
    }

    private static Object onlineMembers(Call call) {
        return members(room(call, "roomUid"));
    }

    private static Object onlineMembersPage(Call call) {
        List<Map<String, Object>> members = members(room(call, "roomUid"));
        int page = (int) Math.max(1, call.longParam("pageNum", 1));
        int from = Math.min(members.size(), (page - 1) * PAGE_SIZE);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", new ArrayList<>(members.subList(from, Math.min(members.size(), from + PAGE_SIZE))));
        return result;
    }

    private static Object mayTakeSeat(Call call) {
        Room room = room(call, "roomUid");
        if (room.blocked.contains(call.longParam("uid", 0))) {
            throw call.fail(MAY_NOT_TAKE_SEAT, "You may not take a seat in this room");
        }
        return new LinkedHashMap<>();
    }

    /** Locks a seat (lockpos) or closes its mic (lockmic); position -1 is the owner's seat. */
    private static Object seatState(Call call, boolean lock) {
        User user = call.user();
        Room room = room(call, "roomUid");
        if (user.uid != room.uid && !room.admins.contains(user.uid)) {
            throw call.fail(NOT_ROOM_MANAGER, "Only the room's owner and admins may do this");
        }
        int position = (int) call.longParam("position", call.longParam("micPosition", Integer.MIN_VALUE));
        if (position == Integer.MIN_VALUE) {
            throw call.fail(Call.MISSING_PARAMETER, "Missing parameter position");
        }
        int state = (int) call.longParam("state", 1);
        (lock ? room.lockedPositions : room.closedMics).put(position, state);
        return null;
    }
}
