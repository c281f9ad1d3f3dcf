/*
 * Part of the stand-in for the app's own server (see StubServer): gifts.
 *   /gift/listV2               (uid + ticket) -> GiftListInfo {gift: [the catalogue, each with the caller's count
 *                              of it, userGiftPurseNum; then the gifts the caller holds again as bag gifts, giftType 1,
 *                              for the gift dialog's Bag tab], showGiftMy}. What a user holds is the gifts in their
 *                              room's bag (RoomExtrasArea).
 *   /gift/sendV3               uid + ticket, giftId, targetUid, giftNum (>= 1), roomUid (0 outside a room)
 *                              -> GiftReceiveInfo: sender and receiver (uid, nick, avatar), gift, count, room, and the
 *                              combo the app counts (comboId, comboCount, comboFrequencyCount, as sent).
 *                              The price comes from the catalogue: giftNum x goldPrice gold leaves the sender
 *                              (10062 when the gold does not cover it), the same in diamonds reaches the
 *                              receiver, and both get a bill. With type 0 (the app's send of a bag gift) the
 *                              gifts come out of the sender's bag instead of the gold (2101 when it holds fewer).
 *   /gift/sendWholeMicroV3     the same for targetUids (comma separated) -> MultiGiftReceiveInfo
 * The catalogue is seeded with a few gifts (the sports car plays a full-screen effect; the lucky star is a combo gift,
 * giftType 7, see RoomInfoArea); tests may add more to {@code catalogue}.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GiftsArea {
    static final int NOT_ENOUGH_GOLD = 10062;
    static final int NO_SUCH_GIFT = 8000;

    /** The gifts on offer by id: giftId, giftName, giftType (2 ordinary, 7 combo), goldPrice, giftUrl. */
    static final Map<Integer, Map<String, Object>> catalogue = new LinkedHashMap<>();

    private GiftsArea() {
    }

    static void routes() {
        StubServer.route("/gift/listV2", call -> {
            User user = UsersArea.byTicket(call.param("ticket"));
            Map<Integer, Integer> held = user == null ? new HashMap<>() : RoomExtrasArea.giftsInBag(user.uid);
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (Map<String, Object> gift : catalogue.values()) {
                Map<String, Object> entry = new LinkedHashMap<>(gift);
                entry.put("userGiftPurseNum", held.getOrDefault(gift.get("giftId"), 0));
                gifts.add(entry);
            }
            for (Map<String, Object> gift : new ArrayList<>(gifts)) {
                if ((Integer) gift.get("userGiftPurseNum") > 0) {
                    Map<String, Object> bagGift = new LinkedHashMap<>(gift);
                    bagGift.put("giftType", 1);
                    gifts.add(bagGift);
                }
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("gift", gifts);
            list.put("showGiftMy", false);
            return list;
        });
        StubServer.route("/gift/sendV3", GiftsArea::send);
        StubServer.route("/gift/sendWholeMicroV3", GiftsArea::sendToMany);
    }

    static void reset() {
        catalogue.clear();
        addGift(1, "Rose", 10);
        addGift(2, "Heart", 100);
        addGift(3, "Crown", 1000);
        addGift(4, "Sports car", 2000);
        catalogue.get(4).put("hasEffect", true);
        addGift(5, "Lucky star", 5);
        catalogue.get(5).put("giftType", 7);
    }

    static void addGift(int giftId, String name, long goldPrice) {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("giftId", giftId);
        gift.put("giftName", name);
        gift.put("giftType", 2);
        gift.put("goldPrice", goldPrice);
        gift.put("giftUrl", "gift/" + giftId + ".png");
        catalogue.put(giftId, gift);
    }

    /** Checks the gift and the price for these receivers, and moves the gold; returns the gift. */
    private static Map<String, Object> pay(Call call, User sender, List<User> receivers, int giftNum) {
        Map<String, Object> gift = catalogue.get((int) call.longParam("giftId", -1));
        if (gift == null) {
            throw call.fail(NO_SUCH_GIFT, "No such gift");
        }
        if (giftNum < 1 || receivers.isEmpty()) {
            throw call.fail(Call.MISSING_PARAMETER, "Nothing to send");
        }
        long price = (Long) gift.get("goldPrice") * giftNum;
        boolean fromBag = call.longParam("type", 1) == 0;
        if (fromBag && !RoomExtrasArea.takeFromBag(sender.uid, (Integer) gift.get("giftId"), giftNum * receivers.size())) {
            throw call.fail(RoomExtrasArea.NO_SUCH_ITEM, "Not that many in the bag");
        }
        if (!fromBag && sender.gold < price * receivers.size()) {
            throw call.fail(NOT_ENOUGH_GOLD, "Not enough gold");
        }
        for (User receiver : receivers) {
            sender.gold -= fromBag ? 0 : price;
            WalletArea.diamonds.merge(receiver.uid, (double) price, Double::sum);
            if (!fromBag) {
                WalletArea.addBill(sender.uid, WalletArea.GIFT_EXPEND, bill(gift, giftNum, price, receiver));
            }
            WalletArea.addBill(receiver.uid, WalletArea.GIFT_INCOME, bill(gift, giftNum, price, sender));
            HomeArea.recordGift(sender.uid, receiver.uid, call.longParam("roomUid", 0), ((Number) gift.get("giftId")).intValue(), giftNum, price);
            RoomFeaturesArea.giftSent(call.longParam("roomUid", 0), sender.uid, receiver.uid, (Integer) gift.get("giftId"), giftNum);
            RoomExtrasArea.giftSent(call.longParam("roomUid", 0), sender.uid);
            RoomPkArea.giftSent(call.longParam("roomUid", 0), sender.uid, receiver.uid, price);
        }
        return gift;
    }

    private static Map<String, Object> bill(Map<String, Object> gift, int giftNum, long price, User other) {
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("giftName", gift.get("giftName"));
        bill.put("giftPic", gift.get("giftUrl"));
        bill.put("giftNum", giftNum);
        bill.put("goldNum", price);
        bill.put("targetNick", other.nick);
        return bill;
    }

    private static User user(Call call, String uid) {
        User user = UsersArea.users.get(Long.parseLong(uid.trim()));
        if (user == null) {
            throw call.fail(UsersArea.NOT_REGISTERED, "No such user: " + uid);
        }
        return user;
    }

    private static Map<String, Object> sent(User sender, Map<String, Object> gift, int giftNum, Call call) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", sender.uid);
        info.put("nick", sender.nick);
        info.put("avatar", sender.avatar);
        info.put("giftId", gift.get("giftId"));
        info.put("giftNum", giftNum);
        info.put("roomUid", call.longParam("roomUid", 0));
        for (String combo : new String[]{"comboId", "comboCount", "comboFrequencyCount"}) {
            info.put(combo, call.longParam(combo, 0));
        }
        return info;
    }

    private static Object send(Call call) {
        User sender = call.user();
        User receiver = user(call, call.required("targetUid"));
        int giftNum = (int) call.longParam("giftNum", 1);
        List<User> receivers = new ArrayList<>();
        receivers.add(receiver);
        Map<String, Object> gift = pay(call, sender, receivers, giftNum);
        Map<String, Object> info = sent(sender, gift, giftNum, call);
        info.put("targetUid", receiver.uid);
        info.put("targetNick", receiver.nick);
        info.put("targetAvatar", receiver.avatar);
        return info;
    }

    private static Object sendToMany(Call call) {
        User sender = call.user();
        List<User> receivers = new ArrayList<>();
        List<Long> uids = new ArrayList<>();
        for (String uid : call.required("targetUids").split(",")) {
            User receiver = user(call, uid);
            receivers.add(receiver);
            uids.add(receiver.uid);
        }
        int giftNum = (int) call.longParam("giftNum", 1);
        Map<String, Object> gift = pay(call, sender, receivers, giftNum);
        Map<String, Object> info = sent(sender, gift, giftNum, call);
        info.put("targetUids", uids);
        return info;
    }
}
