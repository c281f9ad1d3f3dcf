/*
 * Part of the stand-in for the app's own server (see StubServer): gifts (/gift/..., /giftwall/...).
 *   /gift/listV2                  -> GiftListInfo: the gift catalogue (gifts, seeded at start; addGift adds more)
 *   /gift/sendV3                  uid + ticket + giftId + giftNum + targetUid (+ roomUid) -> sends the gift to one
 *                                 user; /gift/sendWholeMicroV3 takes targetUids (comma separated) and sends to each.
 * A send costs goldPrice x giftNum per receiver, taken from the sender's gold (User.gold, which the wallet shows);
 * without enough gold it is refused with NOT_ENOUGH_GOLD and nothing is taken. The room's totalWealth grows by the
 * cost, and each receiver's charm by it (extra "charm" of the profile).
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GiftsArea {

    static final int NOT_ENOUGH_GOLD = 10062;
    static final int NO_SUCH_GIFT = 8000;
    /** The gift type the gift dialog's first tab shows. */
    static final int TYPE_GIFT = 2;

    static final Map<Integer, Map<String, Object>> gifts = new LinkedHashMap<>();

    private GiftsArea() {
    }

    static void routes() {
        StubServer.route("/gift/listV2", GiftsArea::list);
        StubServer.route("/gift/sendV3", call -> send(call, List.of(call.longParam("targetUid", 0))));
        StubServer.route("/gift/sendWholeMicroV3", call -> send(call, uids(call.required("targetUids"))));
    }

    static void reset() {
        gifts.clear();
        addGift(1, "Rose", 1, false);
        addGift(2, "Heart", 10, false);
        addGift(3, "Sports car", 2000, true);
    }

    /** Adds a gift to the catalogue (giftType 2, the gift tab); hasEffect plays a full-screen effect. */
    public static Map<String, Object> addGift(int giftId, String name, long goldPrice, boolean hasEffect) {
        synchronized (StubServer.LOCK) {
            Map<String, Object> gift = new LinkedHashMap<>();
            gift.put("giftId", giftId);
            gift.put("giftName", name);
            gift.put("giftType", TYPE_GIFT);
            gift.put("goldPrice", goldPrice);
            gift.put("giftUrl", "");
            gift.put("hasEffect", hasEffect);
            gifts.put(giftId, gift);
            return gift;
        }
    }

    private static Object list(Call call) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("gift", new ArrayList<>(gifts.values()));
        info.put("giftVersion", String.valueOf(gifts.size()));
        info.put("showGiftMy", false);
        return info;
    }

    private static List<Long> uids(String list) {
        List<Long> uids = new ArrayList<>();
        for (String uid : list.split(",")) {
            if (!uid.trim().isEmpty()) {
                uids.add(Long.parseLong(uid.trim()));
            }
        }
        return uids;
    }

    private static Object send(Call call, List<Long> targetUids) {
        User sender = call.user();
        Map<String, Object> gift = gifts.get((int) call.longParam("giftId", 0));
        if (gift == null) {
            throw call.fail(NO_SUCH_GIFT, "This gift is no longer offered");
        }
        long giftNum = Math.max(1, call.longParam("giftNum", 1));
        List<User> receivers = new ArrayList<>();
        for (Long uid : targetUids) {
            User receiver = UsersArea.users.get(uid);
            if (receiver == null) {
                throw call.fail(UsersArea.NOT_REGISTERED, "No such user");
            }
            receivers.add(receiver);
        }
        long each = (Long) gift.get("goldPrice") * giftNum;
        long cost = each * receivers.size();
        if (sender.gold < cost) {
            throw call.fail(NOT_ENOUGH_GOLD, "Not enough gold: this gift costs " + cost + ", you have " + sender.gold);
        }
        sender.gold -= cost;
        for (User receiver : receivers) {
            Object charm = receiver.extra.get("charm");
            receiver.extra.put("charm", (charm == null ? 0L : (Long) charm) + each);
        }
        RoomsArea.Room room = RoomsArea.rooms.get(call.longParam("roomUid", 0));
        if (room != null) {
            room.totalWealth += cost;
        }
        return null;
    }
}
