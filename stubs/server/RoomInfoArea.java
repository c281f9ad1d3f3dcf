/*
 * Part of the stand-in for the app's own server (see StubServer): what the room and a profile ask for by themselves: keyword faces, the Q&A game's details, the gift wall,
 * red-packet bills, combo gifts and the events anyone may delete.
 *   /room/get/face/move        -> [RoomFaceVO {url, name: its keywords}]: the keyword faces (seeded; addFace); a chat text of
 *                                 the room's that holds a keyword plays that face
 *   /room/qa/details           roomUid -> QaGameInfo of the room's Q&A game: {roomId, isCrate false, isRun false}, no game. None
 *                                 runs here: the app's only way to create one (item 8 of the room's games) is never offered,
 *                                 and no request of the app starts one, so the room shows no Q&A panel
 *   /giftwall/get              queryUid -> [GiftWallInfo {giftId, giftName, picUrl, reciveCount}]: the gifts that user received
 *                                 (HomeArea's gift log), one entry a gift, in the order first received
 *   /redpacket/list            uid + ticket, pageNo, pageSize, date (ms) -> RedPackageListInfo {billList, pageCount}: the caller's
 *                                 red packets (RoomFeaturesArea's) up to the end of that day, newest first, grouped by day as the
 *                                 wallet's bills: each packet sent (operateType 0, its gold) and each share drawn (operateType 1,
 *                                 the sender's nick and uid, the share), type = the packet's redType
 * Combo gifts (the catalogue's giftType 7; each send of a combo is charged by /gift/sendV3 as any gift, and recorded in the
 * gift log):
 *   /gift/send/continuous      uid + ticket, giftId (a combo gift, else 8000) -> opens the caller's combo of it
 *   /gift/send/continuous/pre  uid + ticket, giftId, count -> closes the caller's combo of that gift (also an ordinary gift's
 *                                 run of sends): {giftId, count, goldNum} of the sends charged in it, from the gift log: the
 *                                 caller's sends of that gift, each less than COMBO_SECONDS after the one before (the app's
 *                                 combo window); tests read them with combos(uid)
 * Events anyone may delete:
 *   /room/act/del/uid/list     -> the uids of the event admins (seeded with addEventAdmin)
 *   /room/act/del/act/special  uid + ticket (an event admin, else 1503), id -> deletes any event (1603 for no such event)
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomInfoArea {
    /** Sends of a gift further apart than this begin a new combo (as GiftContinuityInfo counts them). */
    static final int COMBO_SECONDS = 15;

    static final List<Map<String, Object>> faces = new ArrayList<>();
    static final Set<Long> eventAdmins = new LinkedHashSet<>();
    /** The combos closed, in order: uid, giftId, count, goldNum, opened (by /gift/send/continuous). */
    static final List<Map<String, Object>> combos = new ArrayList<>();
    /** The combo gift each user opened a combo of. */
    private static final Map<Long, Integer> openCombos = new LinkedHashMap<>();

    private RoomInfoArea() {
    }

    static void routes() {
        StubServer.route("/room/get/face/move", call -> faces);
        StubServer.route("/room/qa/details", call -> {
            RoomsArea.Room room = RoomsArea.rooms.get(call.longParam("roomUid", 0));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("roomId", room == null ? 0 : room.roomId);
            info.put("isCrate", false);
            info.put("isRun", false);
            return info;
        });
        StubServer.route("/giftwall/get", RoomInfoArea::giftWall);
        StubServer.route("/redpacket/list", RoomInfoArea::redPacketBills);
        StubServer.route("/gift/send/continuous", call -> {
            User user = call.user();
            Map<String, Object> gift = GiftsArea.catalogue.get((int) call.longParam("giftId", -1));
            if (gift == null || (int) gift.get("giftType") != 7) {
                throw call.fail(GiftsArea.NO_SUCH_GIFT, "No such combo gift");
            }
            openCombos.put(user.uid, (Integer) gift.get("giftId"));
            return gift;
        });
        StubServer.route("/gift/send/continuous/pre", RoomInfoArea::endCombo);
        StubServer.route("/room/act/del/uid/list", call -> new ArrayList<>(eventAdmins));
        StubServer.route("/room/act/del/act/special", call -> {
            if (!eventAdmins.contains(call.user().uid)) {
                throw call.fail(RoomFeaturesArea.NOT_ALLOWED, "Only an event admin may delete others' events");
            }
            int id = (int) call.longParam("id", 0);
            if (RoomFeaturesArea.events.remove(id) == null) {
                throw call.fail(RoomFeaturesArea.NO_SUCH_EVENT, "No such event");
            }
            RoomFeaturesArea.followers.remove(id);
            return "The event is deleted";
        });
    }

    static void reset() {
        faces.clear();
        eventAdmins.clear();
        combos.clear();
        openCombos.clear();
        addFace("face/move/hearts.png", "love", "heart");
        addFace("face/move/laughs.png", "haha", "lol");
    }

    /** A keyword face: its picture and the words that play it. */
    public static void addFace(String url, String... words) {
        synchronized (StubServer.LOCK) {
            Map<String, Object> face = new LinkedHashMap<>();
            face.put("url", url);
            face.put("name", Arrays.asList(words));
            faces.add(face);
        }
    }

    /** The user may delete anyone's event. */
    public static void addEventAdmin(long uid) {
        synchronized (StubServer.LOCK) {
            eventAdmins.add(uid);
        }
    }

    /** The combos the user closed, for tests. */
    public static List<Map<String, Object>> combos(long uid) {
        synchronized (StubServer.LOCK) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> combo : combos) {
                if ((long) combo.get("uid") == uid) {
                    list.add(new LinkedHashMap<>(combo));
                }
            }
            return list;
        }
    }

    private static Object giftWall(Call call) {
        long owner = call.longParam("queryUid", call.longParam("uid", 0));
        Map<Integer, Map<String, Object>> wall = new LinkedHashMap<>();
        for (HomeArea.Gift gift : HomeArea.gifts) {
            Map<String, Object> kind = GiftsArea.catalogue.get(gift.giftId);
            if (gift.receiverUid != owner || kind == null) {
                continue;
            }
            Map<String, Object> info = wall.computeIfAbsent(gift.giftId, id -> {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("giftId", id);
                entry.put("giftName", kind.get("giftName"));
                entry.put("picUrl", kind.get("giftUrl"));
                entry.put("reciveCount", 0);
                return entry;
            });
            info.put("reciveCount", (int) info.get("reciveCount") + gift.count);
        }
        return new ArrayList<>(wall.values());
    }

    private static Map<String, Object> bill(RoomFeaturesArea.RedPacket packet, long uid, int operateType, int gold, long time) {
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("id", packet.id);
        bill.put("uid", uid);
        bill.put("type", packet.redType);
        bill.put("sourceUid", packet.sender.uid);
        bill.put("createTime", time);
        bill.put("nick", packet.sender.nick);
        bill.put("goldNum", gold);
        bill.put("operateType", operateType);
        return bill;
    }

    private static Object redPacketBills(Call call) {
        User user = call.user();
        long until = WalletArea.dayStart(call.longParam("date", System.currentTimeMillis())) + 24L * 3600 * 1000;
        List<Map<String, Object>> bills = new ArrayList<>();
        for (RoomFeaturesArea.RedPacket packet : RoomFeaturesArea.redPackets.values()) {
            if (packet.sender.uid == user.uid) {
                bills.add(bill(packet, user.uid, 0, packet.gold, packet.sendTime));
            }
            for (int i = 0; i < packet.drawUids.size(); i++) {
                if (packet.drawUids.get(i) == user.uid) {
                    // each share is the gold divided by the shares; the last takes what the division leaves
                    int share = i == packet.shares - 1 ? packet.gold - packet.gold / packet.shares * i : packet.gold / packet.shares;
                    bills.add(bill(packet, user.uid, 1, share, packet.drawTimes.get(i)));
                }
            }
        }
        bills.removeIf(bill -> (long) bill.get("createTime") >= until);
        bills.sort((a, b) -> Long.compare((long) b.get("createTime"), (long) a.get("createTime")));
        List<Map<String, Object>> page = WalletArea.page(call, bills);
        List<Long> times = new ArrayList<>();
        page.forEach(bill -> times.add((long) bill.get("createTime")));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("billList", WalletArea.byDay(page, times));
        info.put("pageCount", WalletArea.pageCount(call, bills.size()));
        return info;
    }

    private static Object endCombo(Call call) {
        User user = call.user();
        int giftId = (int) call.longParam("giftId", -1);
        int count = 0;
        long gold = 0;
        long next = Long.MAX_VALUE;
        for (int i = HomeArea.gifts.size() - 1; i >= 0; i--) {
            HomeArea.Gift gift = HomeArea.gifts.get(i);
            if (gift.senderUid != user.uid || gift.giftId != giftId) {
                continue;
            }
            // the sends of one go to several receivers share their time
            if (next != Long.MAX_VALUE && next - gift.time > COMBO_SECONDS * 1000L) {
                break;
            }
            count += gift.count;
            gold += gift.value;
            next = gift.time;
        }
        Map<String, Object> combo = new LinkedHashMap<>();
        combo.put("uid", user.uid);
        combo.put("giftId", giftId);
        combo.put("count", count);
        combo.put("goldNum", gold);
        combo.put("opened", openCombos.remove(user.uid, giftId));
        combos.add(combo);
        return combo;
    }
}
