/*
 * Part of the stand-in for the app's own server (see StubServer): what the home screens list and rank.
 *
 * The client configuration (ClientArea) gets "roomTag": the tags with their names and colour.
 * Rooms: open rooms by owner uid (openRoom adds one; the rooms area's /room/open can call it too), each with a
 * tag, a country (its owner's) and an online count.
 *   /home/v2/home/tag             -> {roomTagList:[TabInfo]}, the room tags; /room/tag/all -> [TabInfo], the same tags
 *                                 (the room settings' label choice)
 *   /home/v2/tagindex             tagId, pageNum, pageSize -> [HomeRoom] of that tag, most online first
 *   /home/v2/home/hot             pageNum, pageSize -> {listRoom:[HomeRoom]}, all rooms, most online first
 *   /home/v2/new/room             pageNum, pageSize -> [HomeRoom], newest first
 *   /home/v2/country/tab          -> {banners, countryTabList:[{id, name, countryList}]}
 *   /home/v2/country/tab/data     countryTabId, pageNum, pageSize -> {countryTabDataList:[HomeRoom]} of its countries
 *   /search/room, /search/user    key -> [HomeRoom] whose title or owner ID contains the key; [UserInfo] whose
 *                                 nick or ID contains it
 *   /home/v2/get/country/room     country, pageNum, pageSize -> [HomeRoom] of owners from that country
 *   /home/v2/country/icon/more    -> [CountryInfo {country, countryName}], the countries that have open rooms
 *   /home/v2/home/find/v2         pageNum, pageSize -> FindInfo {the home list's banners and rank, allRoom (most online
 *                                 first), giftRankList (today's top givers' avatars), countryList, roomTagList,
 *                                 conductActDetailVos (the next five events)}
 *   /room/act/square              type 1 all events not over | 2 those the caller follows | 3 the caller's own, pageNum
 *                                 -> [event] soonest first, 20 a page (the events of RoomFeaturesArea; state 0 not
 *                                 started, 1 on, 2 over with gold: the gifts given in its room while it ran)
 *   /room/act/gold/rank           id (an event), type 1 givers | 2 receivers -> [{uid, erbanNo, nick, avatar, gender,
 *                                 score}] by the gold of the gifts given in its room while it ran, most first
 *   /home/v2/home/list            -> HomeInfo {banners, rank: FindRank (today's top three rooms, wealth and charm as
 *                                 avatars, cpList: the avatars of today's top three CP pairs, two a pair, and
 *                                 cpKeepsakeList: the keepsake each of them uses, fameUser: today's richest)}
 *   /activity/cp/list             type 1 today | 2 this week | 3 keepsakes, pageNum -> CpRankResult {data: the CP pairs
 *                                 (ShopArea's makeCp), 20 a page, as [CpRankInfo {uid1, head1, nick1, gender1, the same
 *                                 with 2, sweet, rank, useKeepsake}], my: the caller's pairs (the caller as 1), gift: []};
 *                                 sweet is the gold of the gifts the two gave each other that day or week (type 3: the
 *                                 gold price of the keepsakes they hold), most first, the newest pair first on a tie
 *   /room/myRoom                  uid + ticket -> RoomHistoryResultInfo {myRoom (the caller's open room), roomNews (rooms
 *                                 the caller entered lately, visit records), myJoinRooms, myFollowRooms (RoomAdminArea)}
 *   /user/room/join/get -> [] (no joined rooms are kept here); /user/room/follow/get -> the rooms the caller follows
 *                                 (RoomAdminArea), as RoomInfo
 *   /activity/query, /home/v2/buoy/data, /new/user/tips/type, /new/user/tips: no events, no buoy, no guide
 * Banners (addBanner, seeded like the rooms): [{bannerId, bannerName, bannerPic, skipType (2 a room: skipUri is its
 * owner's uid, 3 a web page: skipUri its address), skipUri}], the home list's, the square's and the global page's.
 * Rankings: gifts given (recordGift; the gifts area calls it for every gift sent) summed over the current day,
 * week (from Monday) or month (UTC).
 *   /allrank/geth5                type 1 charm (received), 2 wealth (given), 3 rooms (received in the room),
 *                                 datetype 1 day | 2 week | 3 month, country ("" for all), pageSize; users who hide
 *                                 in rankings (SettingsArea's rankHide) are left out of 1 and 2
 *                                 -> BankingListInfo {endTime, rankVoList, myVo (the caller's place, 0-based), mycharmLevel
 *                                 (the caller's own sum, 0 when not ranked)}
 *   /gift/rank/gift/list          -> [GiftInfo] the gifts of the catalogue (GiftsArea)
 *   /gift/rank/home               type 0 this week | 1 last week -> GiftRankResult {rankList: the king (top giver) of each
 *                                 gift sent, oldOne: the king of the most sent gift, endTime}
 *   /gift/rank/gift/rank          giftId, type -> GiftRankResult {list: givers of that gift, most first; my: the caller}
 * Mora games (addMora; the room's finger-guess games): /room/fingerguess/list lastId -> [MoraInfo] older than lastId
 * (0: from the newest), newest first, 20 a page; /room/fingerguess/list/nojoin roomUid -> [MoraInfo] of that room
 * still waiting for a player (type 1), which the room shows as it opens.
 * Broadcasts (addBroadcast): /room/broadcast/list (lastId, pageSize: older than lastId, newest first; 0 from the
 * newest), /room/broadcast/new/list (the newest pageSize), /room/broadcast/del (id; only the sender).
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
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
            room.put("avatar", RoomFeaturesArea.fields(owner.uid).getOrDefault("avatar", owner.avatar)); // the room's picture, else its owner's
            room.put("roomPwd", RoomFeaturesArea.fields(owner.uid).getOrDefault("roomPwd", "")); // its password ("" open: no lock)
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

    /** One gift sent (the gifts area records each); other areas read the log too. */
    static final class Gift {
        final long time;
        final long senderUid;
        final long receiverUid;
        final long roomUid;
        final int giftId;
        final int count;
        final long value;

        Gift(long time, long senderUid, long receiverUid, long roomUid, int giftId, int count, long value) {
            this.time = time;
            this.senderUid = senderUid;
            this.receiverUid = receiverUid;
            this.roomUid = roomUid;
            this.giftId = giftId;
            this.count = count;
            this.value = value;
        }
    }

    static final Map<Long, Room> rooms = new LinkedHashMap<>();
    static final Map<Integer, String> tags = new LinkedHashMap<>();
    /** Country tabs of the global page: id -> {name, countries (comma separated)}. */
    static final Map<Integer, String[]> countryTabs = new LinkedHashMap<>();
    static final List<Gift> gifts = new ArrayList<>();
    static final List<Map<String, Object>> broadcasts = new ArrayList<>();
    static final List<Map<String, Object>> moras = new ArrayList<>();
    private static final List<Map<String, Object>> banners = new ArrayList<>();
    /** The rooms each user entered, latest last: uid -> room owners' uids. */
    private static final Map<Long, List<Long>> visits = new LinkedHashMap<>();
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
        StubServer.route("/home/v2/get/country/room", call -> page(call, sorted(room -> call.required("country").equals(room.owner.country), true)));
        StubServer.route("/home/v2/country/icon/more", call -> countries());
        StubServer.route("/home/v2/home/list", call -> homeList());
        StubServer.route("/activity/cp/list", HomeArea::cpList);
        StubServer.route("/home/v2/home/find/v2", HomeArea::find);
        StubServer.route("/room/act/square", HomeArea::eventSquare);
        StubServer.route("/room/act/gold/rank", HomeArea::eventRank);
        StubServer.route("/room/myRoom", HomeArea::myRoom);
        StubServer.route("/user/room/join/get", call -> new ArrayList<>());
        StubServer.route("/user/room/follow/get", RoomAdminArea::followedRooms);
        StubServer.route("/activity/query", call -> new ArrayList<>());
        StubServer.route("/home/v2/buoy/data", call -> new LinkedHashMap<>());
        StubServer.route("/new/user/tips/type", call -> new LinkedHashMap<>());
        StubServer.route("/new/user/tips", call -> "success");
        StubServer.route("/gift/rank/gift/list", call -> new ArrayList<>(GiftsArea.catalogue.values()));
        StubServer.route("/gift/rank/home", HomeArea::giftKings);
        StubServer.route("/gift/rank/gift/rank", HomeArea::giftRank);
        StubServer.route("/room/fingerguess/list", call -> {
            long lastId = call.longParam("lastId", 0);
            return newest(moras.stream().filter(mora -> lastId <= 0 || (long) mora.get("id") < lastId)
                    .collect(Collectors.toList()), 20);
        });
        StubServer.route("/room/fingerguess/list/nojoin", call -> moras.stream()
                .filter(mora -> (long) mora.get("roomUid") == call.longParam("roomUid", 0) && (int) mora.get("type") == 1)
                .collect(Collectors.toList()));
        StubServer.route("/room/tag/all", call -> tagList());
    }

    static void reset() {
        rooms.clear();
        gifts.clear();
        broadcasts.clear();
        moras.clear();
        banners.clear();
        visits.clear();
        nextRoomId = 100000;
        nextBroadcastId = 1;
        tags.clear();
        tags.put(1, "Chat");
        tags.put(2, "Music");
        tags.put(3, "Games");
        tags.put(4, "Friends");
        // the client configuration's room tags (VersionsCore.getRoomTagColor: a room's tag label and colours)
        List<Map<String, Object>> roomTags = new ArrayList<>();
        for (Map.Entry<Integer, String> tag : tags.entrySet()) {
            Map<String, Object> roomTag = new LinkedHashMap<>();
            roomTag.put("id", tag.getKey());
            roomTag.put("name", tag.getValue());
            roomTag.put("name_a", tag.getValue());
            roomTag.put("colour", "#8F3AFF");
            roomTags.add(roomTag);
        }
        ClientArea.config.put("roomTag", roomTags);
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

    /** count of gift giftId, worth value gold, given in a room (roomUid 0 outside rooms), now. */
    public static void recordGift(long senderUid, long receiverUid, long roomUid, int giftId, int count, long value) {
        recordGift(System.currentTimeMillis(), senderUid, receiverUid, roomUid, giftId, count, value);
    }

    public static void recordGift(long time, long senderUid, long receiverUid, long roomUid, int giftId, int count, long value) {
        synchronized (StubServer.LOCK) {
            gifts.add(new Gift(time, senderUid, receiverUid, roomUid, giftId, count, value));
        }
    }

    /** A user entered a room. */
    public static void visit(long uid, long roomUid) {
        synchronized (StubServer.LOCK) {
            List<Long> rooms = visits.computeIfAbsent(uid, key -> new ArrayList<>());
            rooms.remove(roomUid);
            rooms.add(roomUid);
        }
    }

    /** A finger-guess game in a room: type 1 started (waiting), else choice 1 scissors | 2 rock | 3 paper and result 1
     *  lost | 2 draw | 3 won; returns its id. */
    public static long addMora(User user, long roomUid, int type, int choice, int result, String giftUrl, int giftNum) {
        synchronized (StubServer.LOCK) {
            Map<String, Object> mora = new LinkedHashMap<>();
            long id = moras.size() + 1;
            mora.put("id", id);
            mora.put("roomUid", roomUid);
            mora.put("type", type);
            mora.put("choice", choice);
            mora.put("result", result);
            mora.put("giftUrl", giftUrl);
            mora.put("giftNum", String.valueOf(giftNum));
            mora.put("uid", user.uid);
            mora.put("avatar", user.avatar);
            mora.put("nick", user.nick);
            moras.add(mora);
            return id;
        }
    }

    /** A banner of the home lists: skipType 2 opens the room of uid skipUri, 3 the web page skipUri; returns its id. */
    public static long addBanner(String name, String pic, int skipType, String skipUri) {
        synchronized (StubServer.LOCK) {
            Map<String, Object> banner = new LinkedHashMap<>();
            long id = banners.size() + 1;
            banner.put("bannerId", id);
            banner.put("bannerName", name);
            banner.put("bannerPic", pic);
            banner.put("skipType", skipType);
            banner.put("skipUri", skipUri);
            banners.add(banner);
            return id;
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
            // the chosen tab's gradient (HomeFragment.createTabBackground parses both)
            tab.put("colourBegin", "#8F3AFF");
            tab.put("colourEnd", "#C17BFF");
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
        list.put("banners", new ArrayList<>(banners));
        list.put("countryTabList", tabs);
        return list;
    }

    private static Object countryRooms(Call call) {
        String[] tab = countryTabs.get((int) call.longParam("countryTabId", 0));
        if (tab == null) {
            throw call.fail(StubServer.NO_SUCH_ENDPOINT, "No such country tab");
        }
        List<String> countries = List.of(tab[1].split(","));
        Map<String, Object> homeInfo = new LinkedHashMap<>();
        homeInfo.put("countryTabDataList", page(call, sorted(room -> room.owner.country != null && countries.contains(room.owner.country), true)));
        return homeInfo;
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

    /** The current day, week (from Monday) or month (UTC) as [start, end); weeksBack moves a week back. */
    static long[] period(String dateType, int weeksBack) {
        long now = System.currentTimeMillis();
        long dayStart = now - now % DAY;
        if ("1".equals(dateType)) {
            return new long[] {dayStart, dayStart + DAY};
        }
        if ("2".equals(dateType)) {
            // 1970-01-01 was a Thursday
            long weekStart = dayStart - ((dayStart / DAY + 3) % 7) * DAY - weeksBack * 7 * DAY;
            return new long[] {weekStart, weekStart + 7 * DAY};
        }
        java.time.LocalDate first = java.time.Instant.ofEpochMilli(now).atZone(java.time.ZoneOffset.UTC).toLocalDate().withDayOfMonth(1);
        return new long[] {first.atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli(),
                first.plusMonths(1).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()};
    }

    private static Object rank(Call call) {
        String type = call.required("type");
        long[] period = period(call.param("datetype"), 0);
        String country = call.param("country");
        int pageSize = (int) call.longParam("pageSize", 20);
        boolean rooms = "3".equals(type);
        Map<Long, Long> sums = new LinkedHashMap<>();
        for (Gift gift : gifts) {
            if (gift.time < period[0] || gift.time >= period[1]) {
                continue;
            }
            long uid = rooms ? gift.roomUid : "2".equals(type) ? gift.senderUid : gift.receiverUid;
            if (uid == 0 || (rooms && !HomeArea.rooms.containsKey(uid)) || (!rooms && SettingsArea.hides(uid, "rankHide"))) {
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

    private static Object countries() {
        Map<String, Map<String, Object>> list = new LinkedHashMap<>();
        for (Room room : rooms.values()) {
            if (room.owner.country != null) {
                Map<String, Object> country = new LinkedHashMap<>();
                country.put("country", room.owner.country);
                country.put("countryName", room.owner.country);
                list.put(room.owner.country, country);
            }
        }
        return new ArrayList<>(list.values());
    }

    /** Today's sums by uid: of rooms (3), givers (2) or receivers (1). */
    private static List<Long> top(String type, int count) {
        long[] period = period("1", 0);
        Map<Long, Long> sums = new LinkedHashMap<>();
        for (Gift gift : gifts) {
            long uid = "3".equals(type) ? gift.roomUid : "2".equals(type) ? gift.senderUid : gift.receiverUid;
            if (gift.time >= period[0] && gift.time < period[1] && uid != 0) {
                sums.merge(uid, gift.value, Long::sum);
            }
        }
        return sums.entrySet().stream().sorted(Map.Entry.<Long, Long>comparingByValue().reversed()).limit(count)
                .map(Map.Entry::getKey).collect(Collectors.toList());
    }

    private static List<String> avatars(List<Long> uids) {
        List<String> list = new ArrayList<>();
        for (long uid : uids) {
            User user = UsersArea.users.get(uid);
            list.add(user == null ? null : user.avatar);
        }
        return list;
    }

    private static Object homeList() {
        Map<String, Object> rank = new LinkedHashMap<>();
        rank.put("roomList", avatars(top("3", 3)));
        rank.put("localTyrantList", avatars(top("2", 3)));
        rank.put("charismaList", avatars(top("1", 3)));
        List<String> cpList = new ArrayList<>();
        List<Map<String, Object>> cpKeepsakes = new ArrayList<>();
        List<long[]> cps = cpRanking("1");
        for (long[] cp : cps.subList(0, Math.min(3, cps.size()))) {
            cpList.add(UsersArea.users.get(cp[0]).avatar);
            cpList.add(UsersArea.users.get(cp[1]).avatar);
            Map<String, Object> keepsake = cpKeepsake(cp[0], cp[1]);
            cpKeepsakes.add(keepsake == null ? new LinkedHashMap<>() : keepsake);
        }
        rank.put("cpList", cpList);
        rank.put("cpKeepsakeList", cpKeepsakes);
        List<Long> richest = top("2", 1);
        if (!richest.isEmpty() && UsersArea.users.containsKey(richest.get(0))) {
            rank.put("fameUser", UsersArea.users.get(richest.get(0)).info());
        }
        Map<String, Object> homeInfo = new LinkedHashMap<>();
        homeInfo.put("banners", new ArrayList<>(banners));
        homeInfo.put("rank", rank);
        return homeInfo;
    }

    /** The CP pairs as {uid, partner uid, since, sweet}, ranked: type 1 today's sweet, 2 this week's, 3 keepsakes. */
    private static List<long[]> cpRanking(String type) {
        long[] period = period("2".equals(type) ? "2" : "1", 0);
        List<long[]> pairs = new ArrayList<>();
        for (Map.Entry<Long, Map<Long, Long>> cps : ShopArea.cps.entrySet()) {
            for (Map.Entry<Long, Long> cp : cps.getValue().entrySet()) {
                long one = cps.getKey();
                long two = cp.getKey();
                if (one > two || !UsersArea.users.containsKey(one) || !UsersArea.users.containsKey(two)) {
                    continue;
                }
                long sweet = 0;
                if ("3".equals(type)) {
                    for (Map<String, Object> keepsake : ShopArea.pairKeepsakes(one, two)) {
                        sweet += (Long) keepsake.get("goldPrice");
                    }
                } else {
                    for (Gift gift : gifts) {
                        boolean between = (gift.senderUid == one && gift.receiverUid == two) || (gift.senderUid == two && gift.receiverUid == one);
                        if (between && gift.time >= period[0] && gift.time < period[1]) {
                            sweet += gift.value;
                        }
                    }
                }
                pairs.add(new long[] {one, two, cp.getValue(), sweet});
            }
        }
        pairs.sort(Comparator.comparingLong((long[] pair) -> pair[3]).thenComparingLong(pair -> pair[2]).reversed());
        return pairs;
    }

    /** A CP pair's place in today's CP ranking, from 1 (the rank /activity/cp/list gives it). */
    static int cpPlace(long one, long two) {
        List<long[]> ranking = cpRanking("1");
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i)[0] == Math.min(one, two) && ranking.get(i)[1] == Math.max(one, two)) {
                return i + 1;
            }
        }
        return 999;
    }

    /** The keepsake a CP pair uses, as KeepsakeShow reads it, or null. */
    private static Map<String, Object> cpKeepsake(long one, long two) {
        for (Map<String, Object> keepsake : ShopArea.pairKeepsakes(one, two)) {
            if (Boolean.TRUE.equals(keepsake.get("use"))) {
                return keepsake;
            }
        }
        return null;
    }

    /** A ranked pair as CpRankInfo reads it, the given user as 1. */
    private static Map<String, Object> cpEntry(long[] pair, int place, long first) {
        User one = UsersArea.users.get(first);
        User two = UsersArea.users.get(first == pair[0] ? pair[1] : pair[0]);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("uid1", String.valueOf(one.uid));
        entry.put("head1", one.avatar);
        entry.put("nick1", one.nick);
        entry.put("gender1", one.gender);
        entry.put("uid2", String.valueOf(two.uid));
        entry.put("head2", two.avatar);
        entry.put("nick2", two.nick);
        entry.put("gender2", two.gender);
        entry.put("sweet", String.valueOf(pair[3]));
        entry.put("rank", String.valueOf(place + 1));
        entry.put("useKeepsake", cpKeepsake(pair[0], pair[1]));
        return entry;
    }

    private static Object cpList(Call call) {
        User me = call.user();
        List<long[]> ranking = cpRanking(call.params.getOrDefault("type", "1"));
        int pageNum = (int) Math.max(1, call.longParam("pageNum", 1));
        List<Map<String, Object>> data = new ArrayList<>();
        List<Map<String, Object>> my = new ArrayList<>();
        for (int i = 0; i < ranking.size(); i++) {
            long[] pair = ranking.get(i);
            if (i >= (pageNum - 1) * 20 && i < pageNum * 20) {
                data.add(cpEntry(pair, i, pair[0]));
            }
            if (pair[0] == me.uid || pair[1] == me.uid) {
                my.add(cpEntry(pair, i, me.uid));
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("data", data);
        result.put("my", my);
        result.put("gift", new ArrayList<>());
        return result;
    }

    /** The square's discover page: the home list's rankings, gift kings' avatars, countries, events and rooms. */
    private static Object find(Call call) {
        @SuppressWarnings("unchecked")
        Map<String, Object> find = (Map<String, Object>) homeList();
        find.put("allRoom", page(call, sorted(room -> true, true)));
        find.put("giftRankList", avatars(top("2", 3)));
        find.put("familyRankList", new ArrayList<>());
        find.put("countryList", countries());
        find.put("roomTagList", tagList());
        List<Map<String, Object>> events = events(call, "1");
        find.put("conductActDetailVos", events.size() > 5 ? events.subList(0, 5) : events);
        return find;
    }

    /** The events square (type 1 all, 2 those the caller follows, 3 the caller's own), 20 a page. */
    private static Object eventSquare(Call call) {
        List<Map<String, Object>> all = events(call, call.params.getOrDefault("type", "1"));
        int pageNum = (int) Math.max(1, call.longParam("pageNum", 1));
        return new ArrayList<>(all.subList(Math.min(all.size(), (pageNum - 1) * 20), Math.min(all.size(), pageNum * 20)));
    }

    /** Events not over yet, soonest first, as a room's event list shows them (RoomFeaturesArea keeps them). */
    private static List<Map<String, Object>> events(Call call, String type) {
        long asker = call.longParam("uid", 0);
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> event : RoomFeaturesArea.events.values()) {
            Set<Long> fans = RoomFeaturesArea.followers.getOrDefault((Integer) event.get("id"), new LinkedHashSet<>());
            boolean shown = "2".equals(type) ? fans.contains(asker)
                    : "3".equals(type) ? (Long) event.get("creUid") == asker : (Long) event.get("endTime") > now;
            if (shown) {
                list.add(shown(event, asker));
            }
        }
        list.sort(Comparator.comparingLong(event -> (Long) event.get("beginTime")));
        return list;
    }

    /** The event as the lists show it to the asker (here and the room's, RoomFeaturesArea): state 0 not started, 1 on, 2 over with its gold. */
    static Map<String, Object> shown(Map<String, Object> event, long asker) {
        long now = System.currentTimeMillis();
        Set<Long> fans = RoomFeaturesArea.followers.getOrDefault((Integer) event.get("id"), new LinkedHashSet<>());
        Map<String, Object> entry = new LinkedHashMap<>(event);
        entry.put("follow", fans.contains(asker));
        entry.put("followNum", fans.size());
        entry.put("state", now >= (Long) event.get("endTime") ? 2 : now >= (Long) event.get("beginTime") ? 1 : 0);
        entry.put("gold", eventGold(event, true).values().stream().mapToLong(Long::longValue).sum());
        return entry;
    }

    /** The gold of the gifts given in the event's room while it ran, by giver (or by receiver). */
    private static Map<Long, Long> eventGold(Map<String, Object> event, boolean byGiver) {
        Map<Long, Long> sums = new LinkedHashMap<>();
        for (Gift gift : gifts) {
            if (gift.roomUid == (Long) event.get("roomUid") && gift.time >= (Long) event.get("beginTime")
                    && gift.time < (Long) event.get("endTime")) {
                sums.merge(byGiver ? gift.senderUid : gift.receiverUid, gift.value, Long::sum);
            }
        }
        return sums;
    }

    private static Object eventRank(Call call) {
        Map<String, Object> event = RoomFeaturesArea.events.get((int) call.longParam("id", -1));
        List<Map<String, Object>> list = new ArrayList<>();
        if (event == null) {
            return list;
        }
        List<Map.Entry<Long, Long>> order = new ArrayList<>(eventGold(event, !"2".equals(call.param("type"))).entrySet());
        order.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        for (Map.Entry<Long, Long> place : order) {
            User user = UsersArea.users.get(place.getKey());
            if (user != null) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("uid", user.uid);
                entry.put("erbanNo", user.erbanNo);
                entry.put("nick", user.nick);
                entry.put("avatar", user.avatar);
                entry.put("gender", user.gender);
                entry.put("score", place.getValue());
                list.add(entry);
            }
        }
        return list;
    }

    private static Object myRoom(Call call) {
        User user = call.user();
        Map<String, Object> info = new LinkedHashMap<>();
        Room mine = rooms.get(user.uid);
        if (mine != null) {
            info.put("myRoom", mine.info());
        }
        List<Map<String, Object>> news = new ArrayList<>();
        List<Long> visited = visits.getOrDefault(user.uid, new ArrayList<>());
        for (int i = visited.size() - 1; i >= 0; i--) {
            Room room = rooms.get(visited.get(i));
            if (room != null) {
                news.add(room.info());
            }
        }
        info.put("roomNews", news);
        info.put("myJoinRooms", new ArrayList<>());
        info.put("myFollowRooms", RoomAdminArea.followedRooms(call));
        return info;
    }

    private static Map<String, Object> giftUser(User user, Map<String, Object> gift, int count) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("uid", user.uid);
        entry.put("erbanNo", user.erbanNo);
        entry.put("nick", user.nick);
        entry.put("avatar", user.avatar);
        entry.put("gender", user.gender);
        entry.put("score", count);
        entry.put("giftNum", count);
        if (gift != null) {
            entry.put("giftId", gift.get("giftId"));
            entry.put("giftName", gift.get("giftName"));
            entry.put("giftUrl", gift.get("giftUrl"));
        }
        return entry;
    }

    /** How many of each gift each user gave in the week: giftId -> (uid -> count), in the order of the first gift. */
    private static Map<Integer, Map<Long, Integer>> givenInWeek(int weeksBack) {
        long[] week = period("2", weeksBack);
        Map<Integer, Map<Long, Integer>> given = new LinkedHashMap<>();
        for (Gift gift : gifts) {
            if (gift.time >= week[0] && gift.time < week[1]) {
                given.computeIfAbsent(gift.giftId, key -> new LinkedHashMap<>()).merge(gift.senderUid, gift.count, Integer::sum);
            }
        }
        return given;
    }

    private static List<Map.Entry<Long, Integer>> mostFirst(Map<Long, Integer> counts) {
        List<Map.Entry<Long, Integer>> order = new ArrayList<>(counts.entrySet());
        order.sort(Map.Entry.<Long, Integer>comparingByValue().reversed());
        return order;
    }

    private static Object giftKings(Call call) {
        int weeksBack = (int) call.longParam("type", 0) == 1 ? 1 : 0;
        List<Map<String, Object>> kings = new ArrayList<>();
        Map<String, Object> oldOne = null;
        int mostSent = 0;
        for (Map.Entry<Integer, Map<Long, Integer>> entry : givenInWeek(weeksBack).entrySet()) {
            Map.Entry<Long, Integer> king = mostFirst(entry.getValue()).get(0);
            User user = UsersArea.users.get(king.getKey());
            if (user == null) {
                continue;
            }
            Map<String, Object> kingInfo = giftUser(user, GiftsArea.catalogue.get(entry.getKey()), king.getValue());
            kings.add(kingInfo);
            int sent = entry.getValue().values().stream().mapToInt(Integer::intValue).sum();
            if (sent > mostSent) {
                mostSent = sent;
                oldOne = kingInfo;
            }
        }
        int pageNum = (int) Math.max(1, call.longParam("pageNum", 1));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("rankList", kings.subList(Math.min(kings.size(), (pageNum - 1) * 20), Math.min(kings.size(), pageNum * 20)));
        result.put("oldOne", oldOne);
        result.put("endTime", period("2", weeksBack)[1]);
        return result;
    }

    private static Object giftRank(Call call) {
        User me = call.user();
        int giftId = (int) call.longParam("giftId", -1);
        int weeksBack = (int) call.longParam("type", 0) == 1 ? 1 : 0;
        Map<String, Object> gift = GiftsArea.catalogue.get(giftId);
        List<Map.Entry<Long, Integer>> order = mostFirst(givenInWeek(weeksBack).getOrDefault(giftId, new LinkedHashMap<>()));
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> my = giftUser(me, gift, 0);
        my.put("rank", -1);
        for (int i = 0; i < order.size(); i++) {
            User user = UsersArea.users.get(order.get(i).getKey());
            if (user == null) {
                continue;
            }
            Map<String, Object> entry = giftUser(user, gift, order.get(i).getValue());
            entry.put("rank", i);
            list.add(entry);
            if (user.uid == me.uid) {
                my = entry;
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", list);
        result.put("my", my);
        result.put("endTime", period("2", weeksBack)[1]);
        return result;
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
