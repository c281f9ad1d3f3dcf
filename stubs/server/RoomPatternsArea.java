/*
 * Part of the stand-in for the app's own server (see StubServer): a room's seat skins and room patterns, which the
 * room buys with the gold of its owner or admin and keeps (the skins for their days). Tests seed what there is to buy
 * with addSkin and addPattern.
 *   /room/pattern/list     uid + ticket, roomUid -> PatternResult {patternList: [PatternVo {patternId, name, arName,
 *                          url, gold, lock (1 when the room may use it: free or bought)}], micSkinList: [MicSkinVo
 *                          {id, name, arName, micUrl, url, gold, useDay (the days a purchase lasts), vipLimit, lock,
 *                          day (the days left, once bought)}]}
 *   /room/mic/skin/pay     uid + ticket (the room's owner or an admin), roomUid, id -> the room owns the skin for its
 *                          days (more days when bought again); 10062 when the gold does not cover it
 *   /room/pattern/pay      uid + ticket (the room's owner or an admin), roomUid, patternId -> the room owns the pattern;
 *                          10062 when the gold does not cover it
 * The room uses them through its settings (RoomFeaturesArea /room/update: micSkinId, told to the room as 100092, and
 * roomPatternId, told as 100040).
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomPatternsArea {
    static final int NO_SUCH_ITEM = 2201;
    private static final long DAY = 86_400_000L;

    /** The skins and patterns there are, by id. */
    static final Map<Integer, Map<String, Object>> skins = new LinkedHashMap<>();
    static final Map<Integer, Map<String, Object>> patterns = new LinkedHashMap<>();
    /** What each room (by owner uid) bought: skins with the time they last until, patterns. */
    static final Map<Long, Map<Integer, Long>> roomSkins = new HashMap<>();
    static final Map<Long, Set<Integer>> roomPatterns = new HashMap<>();

    private RoomPatternsArea() {
    }

    static void routes() {
        StubServer.route("/room/pattern/list", call -> {
            long owner = RoomsArea.room(call, call.longParam("roomUid", 0)).uid;
            List<Map<String, Object>> patternList = new ArrayList<>();
            for (Map<String, Object> pattern : patterns.values()) {
                Map<String, Object> vo = new LinkedHashMap<>(pattern);
                boolean bought = roomPatterns.getOrDefault(owner, new HashSet<>()).contains((Integer) pattern.get("patternId"));
                vo.put("lock", bought || (long) pattern.get("gold") == 0 ? 1 : 0);
                patternList.add(vo);
            }
            List<Map<String, Object>> micSkinList = new ArrayList<>();
            for (Map<String, Object> skin : skins.values()) {
                Map<String, Object> vo = new LinkedHashMap<>(skin);
                long left = roomSkins.getOrDefault(owner, new HashMap<>()).getOrDefault((Integer) skin.get("id"), 0L)
                        - RoomFeaturesArea.now();
                vo.put("lock", left > 0 || (long) skin.get("gold") == 0 ? 1 : 0);
                vo.put("day", left > 0 ? (left + DAY - 1) / DAY : 0);
                micSkinList.add(vo);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("patternList", patternList);
            result.put("micSkinList", micSkinList);
            return result;
        });
        StubServer.route("/room/mic/skin/pay", call -> {
            Map<String, Object> skin = skins.get((int) call.longParam("id", 0));
            long owner = pay(call, skin);
            Map<Integer, Long> bought = roomSkins.computeIfAbsent(owner, k -> new HashMap<>());
            long from = Math.max(RoomFeaturesArea.now(), bought.getOrDefault((Integer) skin.get("id"), 0L));
            bought.put((Integer) skin.get("id"), from + (int) skin.get("useDay") * DAY);
            return null;
        });
        StubServer.route("/room/pattern/pay", call -> {
            Map<String, Object> pattern = patterns.get((int) call.longParam("patternId", 0));
            roomPatterns.computeIfAbsent(pay(call, pattern), k -> new HashSet<>()).add((Integer) pattern.get("patternId"));
            return null;
        });
    }

    /** The caller (the room's owner or an admin) pays the item's gold; answers the room's owner. */
    private static long pay(Call call, Map<String, Object> item) {
        User user = call.user();
        RoomsArea.Room room = RoomsArea.room(call, call.longParam("roomUid", 0));
        if (user.uid != room.uid && !room.admins.contains(user.uid)) {
            throw call.fail(RoomFeaturesArea.NOT_ALLOWED, "Only the room's owner and admins may do this");
        }
        if (item == null) {
            throw call.fail(NO_SUCH_ITEM, "No such item");
        }
        if (user.gold < (long) item.get("gold")) {
            throw call.fail(GiftsArea.NOT_ENOUGH_GOLD, "Not enough gold");
        }
        user.gold -= (long) item.get("gold");
        return room.uid;
    }

    static void reset() {
        skins.clear();
        patterns.clear();
        roomSkins.clear();
        roomPatterns.clear();
    }

    /** A seat skin for sale: gold for days (ids 2-5 are the skins the seats draw: rose, car, gem, gold). */
    public static void addSkin(int id, String name, long gold, int days) {
        synchronized (StubServer.LOCK) {
            Map<String, Object> skin = new LinkedHashMap<>();
            skin.put("id", id);
            skin.put("name", name);
            skin.put("arName", name);
            skin.put("micUrl", "skin/" + id + "/seat.png");
            skin.put("url", "skin/" + id + "/preview.png");
            skin.put("gold", gold);
            skin.put("useDay", days);
            skin.put("vipLimit", 0);
            skins.put(id, skin);
        }
    }

    /** A room pattern for sale (its id is the room type whose seats it lays out). */
    public static void addPattern(int patternId, String name, long gold) {
        synchronized (StubServer.LOCK) {
            Map<String, Object> pattern = new LinkedHashMap<>();
            pattern.put("patternId", patternId);
            pattern.put("name", name);
            pattern.put("arName", name);
            pattern.put("url", "pattern/" + patternId + ".png");
            pattern.put("gold", gold);
            patterns.put(patternId, pattern);
        }
    }
}
