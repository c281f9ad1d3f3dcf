/*
 * Part of the stand-in for the app's own server (see StubServer): rooms and the users in them.
 *   /room/open      uid + ticket, type, title   -> RoomInfo of the user's room (made at the first open);
 *                   1500 when it is open already
 *   /room/close     uid + ticket                -> closes the user's room (nobody may enter it)
 *   /room/v2/get    queryUid (the owner)        -> RoomInfo; 1501 when the user has no room
 *   /userroom/in    uid + ticket, roomUid       -> the user is in that (open) room from now on; 1502 when closed
 *   /userroom/out   uid + ticket, roomUid       -> the user left it
 *   /userroom/get   queryUid                    -> RoomInfo of the room the user is in, null when in none
 *   /room/setupAdmin, /room/setupRoomVip  uid + ticket (the owner), targetUid, type 1 (add, else remove) or
 *                   isAdd                       -> the target's role in the owner's room; 1503 for others
 * RoomInfo: uid (owner), roomId (the room's chat room in the IM cloud), title, type, valid, onlineNum.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RoomsArea {
    static final int ALREADY_OPEN = 1500;
    static final int NO_ROOM = 1501;
    static final int ROOM_CLOSED = 1502;
    static final int NOT_OWNER = 1503;

    static final class Room {
        final long uid;
        final long roomId;
        String title;
        int type;
        boolean valid;
        final Set<Long> inRoom = new LinkedHashSet<>();
        final Set<Long> admins = new LinkedHashSet<>();
        final Set<Long> vipGuests = new LinkedHashSet<>();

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
            info.putAll(RoomFeaturesArea.fields(uid));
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
        StubServer.route("/room/v2/get", call -> room(call, call.longParam("queryUid", 0)).info());
        StubServer.route("/userroom/in", RoomsArea::in);
        StubServer.route("/userroom/out", RoomsArea::out);
        StubServer.route("/userroom/get", call -> {
            Long owner = userRoom.get(call.longParam("queryUid", 0));
            return owner == null ? null : rooms.get(owner).info();
        });
        StubServer.route("/room/setupAdmin", call -> role(call, true, call.longParam("type", 0) == 1));
        StubServer.route("/room/setupRoomVip", call -> role(call, false, Boolean.parseBoolean(call.required("isAdd"))));
    }

    static void reset() {
        rooms.clear();
        userRoom.clear();
        nextRoomId = 20001;
    }

    private static Room room(Call call, long owner) {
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
        return room.info();
    }

    private static Object close(Call call) {
        Room room = room(call, call.user().uid);
        room.valid = false;
        for (Long uid : new ArrayList<>(room.inRoom)) {
            userRoom.remove(uid);
        }
        room.inRoom.clear();
        return null;
    }

    private static Object in(Call call) {
        User user = call.user();
        Room room = room(call, call.longParam("roomUid", 0));
        if (!room.valid) {
            throw call.fail(ROOM_CLOSED, "This room is closed");
        }
        Long before = userRoom.put(user.uid, room.uid);
        if (before != null && before != room.uid) {
            rooms.get(before).inRoom.remove(user.uid);
        }
        room.inRoom.add(user.uid);
        return null;
    }

    private static Object out(Call call) {
        User user = call.user();
        Room room = room(call, call.longParam("roomUid", 0));
        room.inRoom.remove(user.uid);
        userRoom.remove(user.uid, room.uid);
        return null;
    }

    private static Object role(Call call, boolean admin, boolean add) {
        User owner = call.user();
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
        List<Long> list = new ArrayList<>(members);
        return list;
    }
}
