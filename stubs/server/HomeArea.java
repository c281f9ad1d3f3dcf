/*
 * Part of the stand-in for the app's own server (see StubServer): what the home screens list and rank.
 *
 * Rooms: open rooms by owner uid (openRoom adds one; the rooms area's /room/open can call it too), each with a
 * tag, a country (its owner's) and an online count.
 *   /home/v2/home/tag             -> {roomTagList:[TabInfo]}, the room tags
 *   /home/v2/tagindex             tagId, pageNum, pageSize -> [HomeRoom] of that tag, most online first
 *   /home/v2/home/hot             pageNum, pageSize -> {listRoom:[HomeRoom]}, all rooms, most online first
 *   /home/v2/new/room             pageNum, pageSize -> [HomeRoom], newest first
 *   /home/v2/country/tab          -> {banners, countryTabList:[{id, name, countryList}]}
 *   /home/v2/country/tab/data     countryTab (a tab id), pageNum, pageSize -> {listRoom:[HomeRoom]} of its countries
 *   /search/room, /search/user    key -> [HomeRoom] whose title or owner ID contains the key; [UserInfo] whose
 *                                 nick or ID contains it
 * Rankings: gifts given (recordGift; the gifts area calls it for every gift sent) summed over the day, week or
 * month up to now.
 *   /allrank/geth5                type 1 charm (received), 2 wealth (given), 3 rooms (received in the room),
 *                                 datetype 1 day | 2 week | 3 month, country ("" for all), pageSize
 *                                 -> BankingListInfo {endTime, rankVoList, myVo (the caller's place, 0-based), mycharmLevel
 *                                 (the caller's own sum, 0 when not ranked)}
 * Broadcasts (addBroadcast): /room/broadcast/list (lastId, pageSize: older than lastId, newest first; 0 from the
 * newest), /room/broadcast/new/list (the newest pageSize), /room/broadcast/del (id; only the sender).
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class HomeArea {

    static final long DAY = 24L * 3600 * 1000;

    /** An open room as the home lists show it. */
    public static final class Room {
        public final User owner;
        public final long roomId;
        public String title;
        public int tagId;
        public int onlineNum;
        final long seq;

        Room(User owner, long roomId, long seq) {
            this.owner = owner;
            this.roomId = roomId;
            this.seq = seq;
        }

        Map<String, Object> info() {
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("uid", owner.uid);
            room.put("roomId", roomId);
            room.put("title", title);
            room.put("type", 3);
            room.put("avatar", owner.avatar);
            room.put("nick", owner.nick);
            room.put("gender", owner.gender);
            room.put("erbanNo", owner.erbanNo);
            room.put("country", owner.country);
            room.put("tagId", tagId);
            room.put("roomTag", tagName(tagId));
            room.put("onlineNum", onlineNum);
            room.put("valid", true);
            return room;
        }
    }

    private static final class Gift {
        final long time;
        final long senderUid;
        final long receiverUid;
        final long roomUid;
        final long value;

        Gift(long time, long senderUid, long receiverUid, long roomUid, long value) {
            this.time = time;
            this.senderUid = senderUid;
            this.receiverUid = receiverUid;
            this.roomUid = roomUid;
            this.value = value;
        }
    }

    static final Map<Long, Room> rooms = new LinkedHashMap<>();
    static final Map<Integer, String> tags = new LinkedHashMap<>();
    /** Country tabs of the global page: id -> {name, countries (comma separated)}. */
    static final Map<Integer, String[]> countryTabs = new LinkedHashMap<>();
    private static final List<Gift> gifts = new ArrayList<>();
    private static final List<Map<String, Object>> broadcasts = new ArrayList<>();
    private static long nextRoomId;
    private static long nextBroadcastId;

    private HomeArea() {
    }

    static void routes() {
        StubServer.route("/home/v2/home/tag", call -> {
            Map<String, Object> homeTags = new LinkedHashMap<>();
            homeTags.put("roomTagList", tagList());
            return homeTags;
        });
        StubServer.route("/home/v2/tagindex", call -> page(call, sorted(room -> room.tagId == call.longParam("tagId", 0), true)));
        StubServer.route("/home/v2/home/hot", call -> listRoom(page(call, sorted(room -> true, true))));
        StubServer.route("/home/v2/new/room", call -> page(call, sorted(room -> true, false)));
        StubServer.route("/home/v2/country/tab", call -> countryTabs());
        StubServer.route("/home/v2/country/tab/data", HomeArea::countryRooms);
        StubServer.route("/search/room", HomeArea::searchRooms);
        StubServer.route("/search/user", HomeArea::searchUsers);
        StubServer.route("/allrank/geth5", HomeArea::rank);
        StubServer.route("/room/broadcast/list", HomeArea::broadcastList);
        StubServer.route("/room/broadcast/new/list", call -> newest(broadcasts, (int) call.longParam("pageSize", 20)));
        StubServer.route("/room/broadcast/del", HomeArea::deleteBroadcast);
    }

    static void reset() {
        rooms.clear();
        gifts.clear();
        broadcasts.clear();
        nextRoomId = 100000;
        nextBroadcastId = 1;
        tags.clear();
        tags.put(1, "Chat");
        tags.put(2, "Music");
        tags.put(3, "Games");
        tags.put(4, "Friends");
        countryTabs.clear();
        countryTabs.put(1, new String[] {"Middle East", "SA,AE,EG,KW,QA"});
        countryTabs.put(2, new String[] {"Asia", "CN,IN,ID,PH,TR"});
        countryTabs.put(3, new String[] {"Americas", "US,BR,MX,CA"});
    }

    /** Opens (or renames) the room of this user; tests and the rooms area call it. */
    public static Room openRoom(User owner, String title, int tagId, int onlineNum) {
        synchronized (StubServer.LOCK) {
            Room room = rooms.get(owner.uid);
            if (room == null) {
                room = new Room(owner, nextRoomId++, rooms.size());
                rooms.put(owner.uid, room);
            }
            room.title = title;
            room.tagId = tagId;
            room.onlineNum = onlineNum;
            return room;
        }
    }

    /** A gift of this value given in a room (roomUid 0 outside rooms), now. */
    public static void recordGift(long senderUid, long receiverUid, long roomUid, long value) {
        recordGift(System.currentTimeMillis(), senderUid, receiverUid, roomUid, value);
    }

    public static void recordGift(long time, long senderUid, long receiverUid, long roomUid, long value) {
        synchronized (StubServer.LOCK) {
            gifts.add(new Gift(time, senderUid, receiverUid, roomUid, value));
        }
    }

    /** A broadcast sent from a room by a user; returns its id. */
    public static long addBroadcast(User sender, long roomUid, String msg) {
        synchronized (StubServer.LOCK) {
            Map<String, Object> broadcast = new LinkedHashMap<>();
            long id = nextBroadcastId++;
            broadcast.put("id", id);
            broadcast.put("roomUid", roomUid);
            Room room = rooms.get(roomUid);
            broadcast.put("roomId", room == null ? 0 : room.roomId);
            broadcast.put("msg", msg);
            broadcast.put("sendUid", sender.uid);
            broadcast.put("avatar", sender.avatar);
            broadcast.put("nick", sender.nick);
            broadcast.put("gender", sender.gender);
            broadcast.put("erbanNo", sender.erbanNo);
            broadcast.put("birth", sender.birth);
            broadcast.put("crateTime", String.valueOf(System.currentTimeMillis()));
            broadcasts.add(broadcast);
            return id;
        }
    }

    static String tagName(int tagId) {
        return tags.get(tagId);
    }

    private static List<Map<String, Object>> tagList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, String> tag : tags.entrySet()) {
            Map<String, Object> tab = new LinkedHashMap<>();
            tab.put("id", tag.getKey());
            tab.put("name", tag.getValue());
            tab.put("status", true);
            list.add(tab);
        }
        return list;
    }

    /** Rooms that pass the filter, most online first (or newest first). */
    private static List<Room> sorted(Predicate<Room> filter, boolean byOnline) {
        Comparator<Room> order = byOnline
                ? Comparator.comparingInt((Room room) -> room.onlineNum).reversed().thenComparingLong(room -> room.seq)
                : Comparator.comparingLong((Room room) -> room.seq).reversed();
        return rooms.values().stream().filter(filter).sorted(order).collect(Collectors.toList());
    }

    /** Page pageNum (from 1) of pageSize rooms. */
    static List<Map<String, Object>> page(Call call, List<Room> all) {
        int pageNum = (int) Math.max(1, call.longParam("pageNum", 1));
        int pageSize = (int) Math.max(1, call.longParam("pageSize", 20));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < all.size() && i < pageNum * pageSize; i++) {
            page.add(all.get(i).info());
        }
        return page;
    }

    private static Map<String, Object> listRoom(List<Map<String, Object>> rooms) {
        Map<String, Object> homeInfo = new LinkedHashMap<>();
        homeInfo.put("listRoom", rooms);
        return homeInfo;
    }

    private static Object countryTabs() {
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (Map.Entry<Integer, String[]> entry : countryTabs.entrySet()) {
            Map<String, Object> tab = new LinkedHashMap<>();
            tab.put("id", entry.getKey());
            tab.put("name", entry.getValue()[0]);
            tab.put("countryList", entry.getValue()[1]);
            tab.put("state", 1);
            tab.put("sort", entry.getKey());
            tabs.add(tab);
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("banners", new ArrayList<>());
        list.put("countryTabList", tabs);
        return list;
    }

    private static Object countryRooms(Call call) {
        String[] tab = countryTabs.get((int) call.longParam("countryTab", call.longParam("tabId", 0)));
        if (tab == null) {
            throw call.fail(StubServer.NO_SUCH_ENDPOINT, "No such country tab");
        }
        List<String> countries = List.of(tab[1].split(","));
        return listRoom(page(call, sorted(room -> countries.contains(room.owner.country), true)));
    }

    private static Object searchRooms(Call call) {
        String key = call.required("key").toLowerCase();
        return sorted(room -> (room.title != null && room.title.toLowerCase().contains(key))
                || String.valueOf(room.owner.erbanNo).contains(key), true)
                .stream().map(Room::info).collect(Collectors.toList());
    }

    private static Object searchUsers(Call call) {
        String key = call.required("key").toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        for (User user : UsersArea.users.values()) {
            if ((user.nick != null && user.nick.toLowerCase().contains(key)) || String.valueOf(user.erbanNo).contains(key)) {
                found.add(user.info());
            }
        }
        return found;
    }

    /** The start of the current day, week (7 days) or month (30 days) ranking, and its end. */
    private static long[] period(String dateType) {
        long days = "1".equals(dateType) ? 1 : "2".equals(dateType) ? 7 : 30;
        long now = System.currentTimeMillis();
        long dayStart = now - now % DAY;
        return new long[] {dayStart - (days - 1) * DAY, dayStart + DAY};
    }

    private static Object rank(Call call) {
        String type = call.required("type");
        long[] period = period(call.param("datetype"));
        String country = call.param("country");
        int pageSize = (int) call.longParam("pageSize", 20);
        boolean rooms = "3".equals(type);
        Map<Long, Long> sums = new LinkedHashMap<>();
        for (Gift gift : gifts) {
            if (gift.time < period[0] || gift.time >= period[1]) {
                continue;
            }
            long uid = rooms ? gift.roomUid : "2".equals(type) ? gift.senderUid : gift.receiverUid;
            if (uid == 0 || (rooms && !HomeArea.rooms.containsKey(uid))) {
                continue;
            }
            User user = UsersArea.users.get(uid);
            if (country != null && !"all".equals(country) && (user == null || !country.equals(user.country))) {
                continue;
            }
            sums.merge(uid, gift.value, Long::sum);
        }
        List<Map.Entry<Long, Long>> order = new ArrayList<>(sums.entrySet());
        order.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < order.size() && i < pageSize; i++) {
            long uid = order.get(i).getKey();
            User user = UsersArea.users.get(uid);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("uid", uid);
            entry.put("erbanNo", user == null ? 0 : user.erbanNo);
            entry.put("avatar", user == null ? null : user.avatar);
            entry.put("nick", rooms ? HomeArea.rooms.get(uid).title : user == null ? null : user.nick);
            entry.put("gender", user == null ? 0 : user.gender);
            entry.put("country", user == null ? null : user.country);
            entry.put("totalNum", order.get(i).getValue());
            list.add(entry);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("endTime", period[1]);
        info.put("rankVoList", list);
        User me = UsersArea.users.get(call.longParam("uid", 0));
        if (me != null) {
            long mine = sums.getOrDefault(me.uid, 0L);
            int place = 0;
            while (place < order.size() && order.get(place).getKey() != me.uid) {
                place++;
            }
            Map<String, Object> myVo = new LinkedHashMap<>();
            myVo.put("uid", me.uid);
            myVo.put("erbanNo", me.erbanNo);
            myVo.put("avatar", me.avatar);
            myVo.put("nick", me.nick);
            myVo.put("score", mine);
            myVo.put("rank", place);
            info.put("myVo", myVo);
            info.put("mycharmLevel", mine);
        }
        return info;
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> all, int count) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && list.size() < count; i--) {
            list.add(all.get(i));
        }
        return list;
    }

    private static Object broadcastList(Call call) {
        long lastId = call.longParam("lastId", 0);
        List<Map<String, Object>> older = broadcasts.stream()
                .filter(broadcast -> lastId <= 0 || (long) broadcast.get("id") < lastId)
                .collect(Collectors.toList());
        return newest(older, (int) call.longParam("pageSize", 20));
    }

    private static Object deleteBroadcast(Call call) {
        User user = call.user();
        long id = call.longParam("id", 0);
        for (Map<String, Object> broadcast : broadcasts) {
            if ((long) broadcast.get("id") == id) {
                if ((long) broadcast.get("sendUid") != user.uid) {
                    throw call.fail(StubServer.SERVER_ERROR, "Only the sender can delete a broadcast");
                }
                broadcasts.remove(broadcast);
                return "success";
            }
        }
        throw call.fail(StubServer.NO_SUCH_ENDPOINT, "No such broadcast");
    }
}
