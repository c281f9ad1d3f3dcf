/*
 * Part of the stand-in for the app's own server (see StubServer): the room's extras: seat charm counting, room backgrounds, the room's bag, the contribution ranking.
 * Seat charm counting (the owner or an admin turns it on in the room; a seat's charm is the gold value of the gifts its
 * user received in that room since it was turned on or last cleared, read from the gift log HomeArea.gifts):
 *   /room/update/room/mic/charm   uid + ticket (owner or admin), roomUid, type (1 on, 0 off) -> null; 1503 for others.
 *                                 While it is on the room's RoomInfo (RoomsArea) carries roomMicCharm true. The room is
 *                                 told as the app's server tells it: custom message 100038 {type} in its chat room.
 *   /room/empty/room/mic/charm    uid + ticket (owner or admin), roomUid -> null; the count starts again from now, and
 *                                 the room is told (100039)
 *   /room/get/room/mic/charm      roomUid, uids (comma separated) -> [RoomMicCharm {uid, charm}] for those users
 * Room backgrounds (the shop's room backgrounds, ShopArea kind "roomBg": bought with /room/bg/purchase, used with
 * /room/bg/use):
 *   /room/bg/list                 uid + ticket -> [RoomBackground]: every room background of the shop with its price,
 *                                 days, whether the user bought it (isPurchase) and uses it (isUse), backgroundType 1
 *   /room/bg/custom/information   uid + ticket -> {sign: may the user upload a picture (not while one is in review),
 *                                 price, day (as the text the app reads them by)}
 *   /room/bg/custom               uid + ticket, chart (the picture's address, uploaded through the OSS stand-in) -> the
 *                                 picture {url, price, day}; costs CUSTOM_BG_PRICE gold (10062 when the gold does not
 *                                 cover it) and stays in review (nobody here reviews it: customOf tells it)
 * The room's bag (items the owner may give away in the room). The app has no request that puts items in: the app's
 * server gives them to rooms as rewards; addToBag stands in for that (a gift of the catalogue by count, or headwear or
 * a car of the shop by days, each for some hours):
 *   /room/get/room/knapsack       uid + ticket, roomUid -> [RoomBag {id, name, url, type (1 gift, 2 headwear, 3 car),
 *                                 num (count, or days), gold (worth), overdueTime (hours left)}]; expired items go
 *   /user/get/erbanNo             erbanNo -> UserInfo of the user with that ID; 10005 for none
 *   /room/bag/gift/send           uid + ticket (the room's owner), roomUid, erbanNo (the receiver), id (a bag item) ->
 *                                 null; a gift goes to the receiver as a gift given in the room (its gold value in
 *                                 diamonds, a gift income bill, the gift log), one of its count leaving the bag;
 *                                 headwear or a car goes whole into what the receiver owns (ShopArea), leaving the bag;
 *                                 1503 for others, 2101 for no such item
 *   The bag's gifts are also the owner's gifts in the gift dialog's Bag tab (GiftsArea: /gift/listV2 counts them, a
 *   send from that tab takes them out).
 * Contribution ranking of a room, from the gift log (HomeArea.gifts) of the gifts given in it:
 *   /roomctrb/queryByType         roomUid (or uid: the room's), type (1 givers, 2 receivers), dataType (1 today, 2 this
 *                                 week, UTC from Monday) -> [RoomConsumeInfo {uid, ctrbUid, nick, avatar, gender, birth,
 *                                 sumGold}], most first
 *   The room's RoomInfo (RoomsArea) carries the avatars of the week's three biggest givers (weekSupportTop); after each
 *   gift given in the room (GiftsArea, the room's bag) the room hears them: 100035 {weekSupportTop}.
 * Tests read the state with charmOf(owner, uid), customOf(uid) and bagOf(owner).
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class RoomExtrasArea {
    static final long CUSTOM_BG_PRICE = 200;
    static final int CUSTOM_BG_DAYS = 30;
    static final int NO_SUCH_ITEM = 2101;

    /** The rooms (by owner) counting their seats' charm: from which gift of the log (HomeArea.gifts) on. */
    static final Map<Long, Integer> charmFrom = new HashMap<>();
    /** The custom background pictures in review, by user. */
    static final Map<Long, Map<String, Object>> customs = new HashMap<>();

    static final class BagItem {
        final int id;
        final int type;
        final long ref;
        int num;
        final long until;

        BagItem(int id, int type, long ref, int num, long until) {
            this.id = id;
            this.type = type;
            this.ref = ref;
            this.num = num;
            this.until = until;
        }
    }

    /** The rooms' bags, by owner. */
    static final Map<Long, List<BagItem>> bags = new HashMap<>();
    private static int nextItemId;

    private RoomExtrasArea() {
    }

    static void routes() {
        StubServer.route("/room/update/room/mic/charm", RoomExtrasArea::countCharm);
        StubServer.route("/room/empty/room/mic/charm", RoomExtrasArea::clearCharm);
        StubServer.route("/room/get/room/mic/charm", RoomExtrasArea::charms);
        StubServer.route("/room/bg/list", RoomExtrasArea::backgrounds);
        StubServer.route("/room/bg/custom/information", call -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("sign", !customs.containsKey(call.user().uid));
            info.put("price", String.valueOf(CUSTOM_BG_PRICE));
            info.put("day", String.valueOf(CUSTOM_BG_DAYS));
            return info;
        });
        StubServer.route("/room/bg/custom", RoomExtrasArea::custom);
        StubServer.route("/room/get/room/knapsack", call -> bag(owner(call)));
        StubServer.route("/user/get/erbanNo", call -> byErbanNo(call).info());
        StubServer.route("/room/bag/gift/send", RoomExtrasArea::sendFromBag);
        StubServer.route("/roomctrb/queryByType", RoomExtrasArea::contributions);
    }

    static void reset() {
        charmFrom.clear();
        customs.clear();
        bags.clear();
        nextItemId = 1;
    }

    /** Is the room counting its seats' charm (RoomsArea's RoomInfo carries it as roomMicCharm). */
    static boolean counting(long owner) {
        return charmFrom.containsKey(owner);
    }

    /** The charm of the user's seat in the owner's room, as /room/get/room/mic/charm answers it (for tests). */
    public static long charmOf(long owner, long uid) {
        synchronized (StubServer.LOCK) {
            long charm = 0;
            for (HomeArea.Gift gift : HomeArea.gifts.subList(charmFrom.getOrDefault(owner, HomeArea.gifts.size()), HomeArea.gifts.size())) {
                if (gift.roomUid == owner && gift.receiverUid == uid) {
                    charm += gift.value;
                }
            }
            return charm;
        }
    }

    /** The user's custom background picture in review, or null (for tests). */
    public static Map<String, Object> customOf(long uid) {
        synchronized (StubServer.LOCK) {
            return customs.get(uid);
        }
    }

    /**
     * Puts an item in the room's bag, as the app's server's rewards do: type 1 a gift of the catalogue (num: how many),
     * 2 headwear or 3 a car of the shop (num: days); it stays for that many hours. Returns its id.
     */
    public static int addToBag(long owner, int type, long ref, int num, int hours) {
        synchronized (StubServer.LOCK) {
            BagItem item = new BagItem(nextItemId++, type, ref, num, System.currentTimeMillis() + hours * 3_600_000L);
            bags.computeIfAbsent(owner, k -> new ArrayList<>()).add(item);
            return item.id;
        }
    }

    /** The room's bag as /room/get/room/knapsack answers it (for tests). */
    public static List<Map<String, Object>> bagOf(long owner) {
        synchronized (StubServer.LOCK) {
            return bag(owner);
        }
    }

    /** The gifts in the user's bag, giftId to count (GiftsArea: the gift dialog's Bag tab). */
    static Map<Integer, Integer> giftsInBag(long owner) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        bag(owner); // expired items go
        for (BagItem item : bags.getOrDefault(owner, new ArrayList<>())) {
            if (item.type == 1) {
                counts.merge((int) item.ref, item.num, Integer::sum);
            }
        }
        return counts;
    }

    /** Takes that many of the gift out of the user's bag (a send from the Bag tab); false when it holds fewer. */
    static boolean takeFromBag(long owner, int giftId, int count) {
        if (giftsInBag(owner).getOrDefault(giftId, 0) < count) {
            return false;
        }
        for (BagItem item : bags.getOrDefault(owner, new ArrayList<>())) {
            int taken = item.type == 1 && item.ref == giftId ? Math.min(item.num, count) : 0;
            item.num -= taken;
            count -= taken;
        }
        bag(owner); // an item given away goes
        return true;
    }

    /** The owner of the room named by roomUid, when the caller owns it or is one of its admins. */
    private static long manager(Call call) {
        User user = call.user();
        RoomsArea.Room room = RoomsArea.room(call);
        if (user.uid != room.uid && !room.admins.contains(user.uid)) {
            throw call.fail(RoomFeaturesArea.NOT_ALLOWED, "Only the room's owner and admins may do this");
        }
        return room.uid;
    }

    /** The room named by roomUid, when the caller owns it. */
    private static long owner(Call call) {
        User user = call.user();
        if (RoomsArea.room(call).uid != user.uid) {
            throw call.fail(RoomFeaturesArea.NOT_ALLOWED, "Only the room's owner may do this");
        }
        return user.uid;
    }

    private static Object countCharm(Call call) {
        long owner = manager(call);
        boolean on = call.longParam("type", 0) == 1;
        if (on) {
            charmFrom.put(owner, HomeArea.gifts.size());
        } else {
            charmFrom.remove(owner);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", on ? 1 : 0);
        RoomFeaturesArea.tell(owner, call.user().uid, 100038, data);
        return null;
    }

    private static Object clearCharm(Call call) {
        long owner = manager(call);
        if (counting(owner)) {
            charmFrom.put(owner, HomeArea.gifts.size());
        }
        RoomFeaturesArea.tell(owner, call.user().uid, 100039, new LinkedHashMap<>());
        return null;
    }

    private static Object charms(Call call) {
        long owner = RoomsArea.room(call).uid;
        List<Map<String, Object>> list = new ArrayList<>();
        for (String uid : call.params.getOrDefault("uids", "").split(",")) {
            if (uid.trim().matches("\\d+")) {
                Map<String, Object> charm = new LinkedHashMap<>();
                charm.put("uid", Long.parseLong(uid.trim()));
                charm.put("charm", charmOf(owner, Long.parseLong(uid.trim())));
                list.add(charm);
            }
        }
        return list;
    }

    private static Object backgrounds(Call call) {
        List<Map<String, Object>> list = ShopArea.decorations(call.user(), ShopArea.Kind.ROOM_BG);
        for (Map<String, Object> background : list) {
            ShopArea.Goods item = ShopArea.goods.get((Long) background.get("id"));
            background.put("backgroundType", 1);
            background.put("hornType", item.hornType);
            background.put("grade", item.grade);
            background.put("isVip", item.hornType == 3);
        }
        return list;
    }

    private static Object custom(Call call) {
        User user = call.user();
        String url = call.required("chart");
        if (customs.containsKey(user.uid)) {
            throw call.fail(RoomFeaturesArea.NOT_ALLOWED, "Your picture is in review");
        }
        if (user.gold < CUSTOM_BG_PRICE) {
            throw call.fail(GiftsArea.NOT_ENOUGH_GOLD, "Not enough gold");
        }
        user.gold -= CUSTOM_BG_PRICE;
        Map<String, Object> picture = new LinkedHashMap<>();
        picture.put("url", url);
        picture.put("price", CUSTOM_BG_PRICE);
        picture.put("day", CUSTOM_BG_DAYS);
        customs.put(user.uid, picture);
        return picture;
    }

    private static List<Map<String, Object>> bag(long owner) {
        List<BagItem> items = bags.getOrDefault(owner, new ArrayList<>());
        items.removeIf(item -> item.until <= System.currentTimeMillis() || item.num <= 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (BagItem item : items) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("id", item.id);
            if (item.type == 1) {
                Map<String, Object> gift = GiftsArea.catalogue.get((int) item.ref);
                entry.put("name", gift.get("giftName"));
                entry.put("url", gift.get("giftUrl"));
                entry.put("gold", (Long) gift.get("goldPrice") * item.num);
            } else {
                ShopArea.Goods goods = ShopArea.goods.get(item.ref);
                entry.put("name", goods.name);
                entry.put("url", goods.picUrl);
                entry.put("gold", goods.price);
            }
            entry.put("type", item.type);
            entry.put("num", item.num);
            entry.put("overdueTime", (item.until - System.currentTimeMillis()) / 3_600_000L);
            list.add(entry);
        }
        return list;
    }

    private static User byErbanNo(Call call) {
        String erbanNo = call.required("erbanNo").trim();
        for (User user : UsersArea.users.values()) {
            if (String.valueOf(user.erbanNo).equals(erbanNo)) {
                return user;
            }
        }
        throw call.fail(UsersArea.NOT_REGISTERED, "No user has this ID");
    }

    private static Object sendFromBag(Call call) {
        long owner = owner(call);
        User receiver = byErbanNo(call);
        bag(owner); // expired items go
        long id = call.longParam("id", 0);
        BagItem item = bags.getOrDefault(owner, new ArrayList<>()).stream().filter(i -> i.id == id).findFirst()
                .orElseThrow(() -> call.fail(NO_SUCH_ITEM, "No such item in the room's bag"));
        if (item.type == 1) {
            Map<String, Object> gift = GiftsArea.catalogue.get((int) item.ref);
            long value = (Long) gift.get("goldPrice");
            WalletArea.addDiamonds(receiver.uid, value);
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("giftName", gift.get("giftName"));
            bill.put("giftPic", gift.get("giftUrl"));
            bill.put("giftNum", 1);
            bill.put("goldNum", value);
            bill.put("targetNick", UsersArea.users.get(owner).nick);
            WalletArea.addBill(receiver.uid, WalletArea.GIFT_INCOME, bill);
            HomeArea.recordGift(owner, receiver.uid, owner, (int) item.ref, 1, value);
            giftSent(owner, owner);
            item.num--;
        } else {
            ShopArea.own(receiver.uid, item.ref, item.num);
            item.num = 0;
        }
        bag(owner); // an item given away goes
        return null;
    }

    private static Object contributions(Call call) {
        return ranking(Long.parseLong(call.required("roomUid", "uid")), !"2".equals(call.param("type")), call.param("dataType"));
    }

    /** The avatars of the room's three biggest givers of the week, as its RoomInfo carries them (weekSupportTop). */
    static List<Object> weekSupportTop(long roomUid) {
        return ranking(roomUid, true, "2").stream().limit(3).map(giver -> giver.get("avatar")).collect(Collectors.toList());
    }

    /** A gift was given in the room: the room hears its week's top givers (100035). */
    static void giftSent(long roomUid, long senderUid) {
        Map<String, Object> rank = new LinkedHashMap<>();
        rank.put("weekSupportTop", weekSupportTop(roomUid));
        RoomFeaturesArea.tell(roomUid, senderUid, 100035, rank);
    }

    private static List<Map<String, Object>> ranking(long roomUid, boolean givers, String dataType) {
        long[] period = HomeArea.period(dataType, 0);
        Map<Long, Long> sums = new LinkedHashMap<>();
        for (HomeArea.Gift gift : HomeArea.gifts) {
            if (gift.roomUid == roomUid && gift.time >= period[0] && gift.time < period[1]) {
                sums.merge(givers ? gift.senderUid : gift.receiverUid, gift.value, Long::sum);
            }
        }
        List<Map.Entry<Long, Long>> order = new ArrayList<>(sums.entrySet());
        order.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Long> sum : order) {
            User user = UsersArea.users.get(sum.getKey());
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("uid", sum.getKey());
            entry.put("ctrbUid", sum.getKey());
            entry.put("nick", user == null ? null : user.nick);
            entry.put("avatar", user == null ? null : user.avatar);
            entry.put("gender", user == null ? 0 : user.gender);
            entry.put("birth", user == null ? 0 : user.birth);
            entry.put("sumGold", sum.getValue());
            list.add(entry);
        }
        return list;
    }
}
