/*
 * Part of the stand-in for the app's own server (see StubServer): the shop (/headwear/..., /giftCar/..., /keepsake/...)
 * and what a user owns and wears.
 *
 * Goods of three kinds, each under its own path and id parameter: headwear (/headwear, headwearId), cars
 * (/giftCar, carId) and keepsakes (/keepsake, keepsakeId). A catalogue entry answers as the shop lists read it:
 * {<kind>Id, <kind>Name, picUrl, vggUrl, goldPrice, effectiveTime (days), hornType (0, or 3: VIP grade `grade` or more
 * only, else VIP_ONLY), grade, isPurse (0 not owned, 1 owned); goods given a VAP preview also carry vapUrl (encrypted,
 * as the app's UrlUtil reads it) and typeV2 (2: its picture and text slots filled from fillParamList, here none)}.
 *   <path>/list          uid, ticket -> [goods], isPurse for the caller
 *   <path>/purse         uid, ticket, type (1 buy, 2 renew), <kind>Id -> the user's gold after paying; the price is
 *                        taken from the wallet (User.gold) and the goods' days are added to what the user owns.
 *                        Too little gold answers NOT_ENOUGH_GOLD (10062), as the app expects, and charges nothing.
 *                        A keepsake is bought for a CP (targetUid, else NOT_CP): the pair of the two gets its days.
 *   <path>/give          uid, ticket, targetUid, <kind>Id -> the same, but the target gets the goods (a keepsake: the pair)
 *   <path>/use           uid, ticket, <kind>Id -> null; the goods must be owned, or shared with the user by shareUid
 *                        (ItemsArea); the user now wears it (headwearUrl and vgg, or carUrl and carName, in the
 *                        profile); -1 takes it off
 *   /my/purchase         uid, ticket -> {head, giftCar, keepsake: [owned goods with id, use (worn), isPurse (2 worn,
 *                        1 not) and daysRemaining, and the keepsakes of the user's CP pairs; headwear and cars also
 *                        carry the share fields, and list those
 *                        shared with the user: see ItemsArea],
 *                        bubble, background: [every bubble / room background, see below]}
 * CP pairs and their keepsakes: the keepsakes bought for a CP are that pair's; one of them can be used at a time.
 *   /user/relationship/homepage             operationUid -> {topData: [the user's CPs as RelationshipUser, the first
 *                                           with top true], currentData: the first CP's pair as below, gift: []}
 *   /user/relationship/homepage/additional  operationUid, passiveUid -> {myUserData, cpUserData, leveVo, day, grade,
 *                                           score, newRank (the pair's place in today's CP ranking, from 1),
 *                                           keepsakeList: [{id, keepsakeName, picUrl, vggUrl, day, goldPrice, use}]}
 *   /activity/cp/set                        uid, passiveUid (a CP) -> the user's profile; that CP now comes first
 *   /activity/cp/del                        uid, passiveUid (a CP) -> the user's profile; parting costs DELETE_CP_COST
 *                                           gold (the app's AppConfig.deleteCpCost); too little gold: NOT_ENOUGH_GOLD;
 *                                           the partner is told by the IM's custom notification 10008, second 1
 *   /user/relationship/del                  the same, as the keepsake page (KeepsakeCpActivity) parts with a CP
 *   (the CP ranking, /activity/cp/list, is HomeArea's)
 *   /keepsake/use                           uid, targetUid (the CP), keepsakeId, type 1 use | 2 stop -> null (the CP
 *                                           page sends no ticket: the uid names the user); without targetUid it is
 *                                           the shop's wear, as for the other goods
 * A profile (User.info) carries the user's CP pairs as cpData: [each as /additional answers it, the first with top true],
 * and the CPs' uids as cpList: ["uid", ...].
 * Decorations, with ids shared with the goods above: room backgrounds (kind "roomBg"), chat bubbles ("bubble") and
 * profile backgrounds ("userBg"). Each answers as {id, name, bubbleName, url, picUrl, price, goldPrice, day,
 * effectiveTime, isPurchase, remainingDay, surplusDay, use, isUse}.
 *   /room/bg/purchase/list          -> [room backgrounds]
 *   /room/bg/purchase               bgId (a room background or a bubble) -> the gold left; too little gold: 10062
 *   /room/bg/use                    bgId -> the background, now used (owned ones only)
 *   /bubble/use                     id, type (1 use, 2 stop) -> null
 *   /user/page/decoration/list      -> [profile backgrounds]
 *   /user/page/decoration/purse     id -> the gold left, as above
 *   /user/page/decoration/use       id, type (1 use, 2 stop) -> null
 */
package server;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShopArea {

    static final int NOT_ENOUGH_GOLD = 10062;
    static final int NO_SUCH_GOODS = 10063;
    static final int NOT_OWNED = 10064;
    static final int VIP_ONLY = 10066;

    /** The kinds of goods: path and the name the parameters and fields use. */
    enum Kind {
        HEADWEAR("/headwear", "headwear"), CAR("/giftCar", "car"), KEEPSAKE("/keepsake", "keepsake"),
        ROOM_BG("/room/bg", "roomBg"), BUBBLE("/bubble", "bubble"), USER_BG("/user/page/decoration", "userBg"),
        // worn through ItemsArea: titles (list type 0), ordinary users' titles (type 1), profile cards, page shading
        TITLE("/user/title", "title"), PLAIN_TITLE("/user/title", "plainTitle"), INFO_BACK("/user/info/back", "infoBack"),
        PAGE_SHADING("/user/page/shading", "pageShading");

        final String path;
        final String key;

        Kind(String path, String key) {
            this.path = path;
            this.key = key;
        }
    }

    /** One item of the catalogue. */
    public static final class Goods {
        public final Kind kind;
        public final long id;
        public final String name;
        public final long price;
        public final int days;
        public String picUrl = "";
        public String vggUrl = "";
        /** The VAP preview's url as the server sends it (encrypted), or null for goods without one. */
        public String vapUrl;
        public int typeV2;
        /** 0 for anyone; 3 only for VIP grade {@code grade} or more (the app checks it too). */
        public int hornType;
        public int grade;
        /** The owner may share it with a friend (headwear and cars: ItemsArea's /headwear/share, /giftCar/share). */
        public boolean share;

        Goods(Kind kind, long id, String name, long price, int days) {
            this.kind = kind;
            this.id = id;
            this.name = name;
            this.price = price;
            this.days = days;
        }
    }

    static final Map<Long, Goods> goods = new LinkedHashMap<>();
    /** uid -> goods id -> days owned. */
    static final Map<Long, Map<Long, Integer>> owned = new HashMap<>();
    /** uid -> kind -> goods id worn. */
    static final Map<Long, Map<Kind, Long>> worn = new HashMap<>();
    private static long nextId;

    private ShopArea() {
    }

    static void routes() {
        for (Kind kind : new Kind[]{Kind.HEADWEAR, Kind.CAR, Kind.KEEPSAKE}) {
            StubServer.route(kind.path + "/list", call -> list(call, kind));
            StubServer.route(kind.path + "/purse", call -> buy(call, kind, kind == Kind.KEEPSAKE ? target(call) : call.user()));
            StubServer.route(kind.path + "/give", call -> buy(call, kind, target(call)));
            StubServer.route(kind.path + "/use", call -> kind == Kind.KEEPSAKE && call.param("targetUid") != null ? useKeepsake(call) : use(call, kind));
        }
        StubServer.route("/my/purchase", ShopArea::myPurchase);
        decorationRoutes();
        StubServer.route("/user/relationship/homepage", ShopArea::relations);
        StubServer.route("/user/relationship/homepage/additional", ShopArea::relation);
        StubServer.route("/activity/cp/set", ShopArea::setTopCp);
        StubServer.route("/activity/cp/del", ShopArea::deleteCp);
        StubServer.route("/user/relationship/del", ShopArea::deleteCp);
    }

    static void reset() {
        cps.clear();
        keepsakeUsed.clear();
        pairOwned.clear();
        goods.clear();
        owned.clear();
        worn.clear();
        nextId = 1;
    }

    /** Puts goods in the catalogue: kind "headwear", "car", "keepsake", or a kind of Kind below them. */
    public static Goods addGoods(String kind, String name, long price, int days) {
        synchronized (StubServer.LOCK) {
            Goods item = new Goods(kindOf(kind), nextId++, name, price, days);
            goods.put(item.id, item);
            return item;
        }
    }

    /** The goods id the user wears of that kind, or 0. */
    public static long worn(long uid, String kind) {
        synchronized (StubServer.LOCK) {
            Long id = worn.getOrDefault(uid, new HashMap<>()).get(kindOf(kind));
            return id == null ? 0 : id;
        }
    }

    private static Kind kindOf(String key) {
        for (Kind kind : Kind.values()) {
            if (kind.key.equals(key)) {
                return kind;
            }
        }
        throw new IllegalArgumentException("no such kind of goods: " + key);
    }

    private static Object list(Call call, Kind kind) {
        User user = call.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Goods item : goods.values()) {
            if (item.kind == kind) {
                Map<String, Object> entry = entry(item);
                entry.put("isPurse", owned.getOrDefault(user.uid, new HashMap<>()).containsKey(item.id) ? 1 : 0);
                list.add(entry);
            }
        }
        return list;
    }

    static Map<String, Object> entry(Goods item) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put(item.kind.key + "Id", item.id);
        entry.put(item.kind.key + "Name", item.name);
        entry.put("picUrl", item.picUrl);
        entry.put("vggUrl", item.vggUrl);
        entry.put("goldPrice", String.valueOf(item.price));
        entry.put("effectiveTime", item.days);
        entry.put("hornType", item.hornType);
        entry.put("grade", item.grade);
        if (item.vapUrl != null) {
            entry.put("vapUrl", item.vapUrl);
            entry.put("typeV2", item.typeV2);
        }
        return entry;
    }

    private static User target(Call call) {
        call.user();
        User target = UsersArea.users.get(call.longParam("targetUid", 0));
        if (target == null) {
            throw call.fail(UsersArea.NOT_REGISTERED, "No such user");
        }
        return target;
    }

    private static Goods goods(Call call, Kind kind) {
        Goods item = goods.get(call.longParam(kind.key + "Id", 0));
        if (item == null || item.kind != kind) {
            throw call.fail(NO_SUCH_GOODS, "No such goods");
        }
        return item;
    }

    /** The caller pays; owner gets the goods' days (a keepsake: the pair of the caller and owner, a CP). */
    private static Object buy(Call call, Kind kind, User owner) {
        User payer = call.user();
        Goods item = goods(call, kind);
        if (kind == Kind.KEEPSAKE) {
            partners(call, payer, owner);
        }
        Object vipGrade = payer.extra.get("vipGrade");
        if (item.hornType == 3 && (vipGrade instanceof Number ? ((Number) vipGrade).intValue() : 0) < item.grade) {
            throw call.fail(VIP_ONLY, "This needs a higher VIP grade");
        }
        if (payer.gold < item.price) {
            throw call.fail(NOT_ENOUGH_GOLD, "Not enough gold");
        }
        payer.gold -= item.price;
        (kind == Kind.KEEPSAKE ? pairOwned.computeIfAbsent(pair(payer.uid, owner.uid), p -> new HashMap<>())
                : owned.computeIfAbsent(owner.uid, uid -> new HashMap<>())).merge(item.id, item.days, Integer::sum);
        return payer.gold;
    }

    private static Object use(Call call, Kind kind) {
        User user = call.user();
        Map<Kind, Long> wearing = worn.computeIfAbsent(user.uid, uid -> new HashMap<>());
        if (call.longParam(kind.key + "Id", 0) == -1) {
            wearing.remove(kind);
            show(user, kind, null);
            return null;
        }
        Goods item = goods(call, kind);
        if (!owned.getOrDefault(user.uid, new HashMap<>()).containsKey(item.id)
                && !ItemsArea.sharedWith(call.longParam("shareUid", 0), user.uid).contains(item.id)) {
            throw call.fail(NOT_OWNED, "You don't have this item");
        }
        wearing.put(kind, item.id);
        show(user, kind, item);
        return null;
    }

    /** What the profile shows of the worn goods. */
    static void show(User user, Kind kind, Goods item) {
        if (kind == Kind.HEADWEAR) {
            user.extra.put("headwearUrl", item == null ? null : item.picUrl);
            user.extra.put("vgg", item == null ? null : item.vggUrl);
            user.extra.put("headwearId", item == null ? 0 : item.id);
        } else if (kind == Kind.CAR) {
            user.extra.put("carUrl", item == null ? null : item.vggUrl);
            user.extra.put("carName", item == null ? null : item.name);
            user.extra.put("carId", item == null ? 0 : item.id);
        }
    }

    private static Object myPurchase(Call call) {
        User user = call.user();
        Map<String, Object> purchase = new LinkedHashMap<>();
        purchase.put("head", owned(user, Kind.HEADWEAR));
        purchase.put("giftCar", owned(user, Kind.CAR));
        purchase.put("keepsake", owned(user, Kind.KEEPSAKE));
        purchase.put("bubble", decorations(user, Kind.BUBBLE));
        purchase.put("background", decorations(user, Kind.ROOM_BG));
        return purchase;
    }

    private static List<Map<String, Object>> owned(User user, Kind kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        Long wearing = worn.getOrDefault(user.uid, new HashMap<>()).get(kind);
        for (Map.Entry<Long, Integer> own : owned.getOrDefault(user.uid, new HashMap<>()).entrySet()) {
            Goods item = goods.get(own.getKey());
            if (item.kind == kind) {
                Map<String, Object> entry = entry(item);
                entry.put("id", item.id);
                entry.put("use", Long.valueOf(item.id).equals(wearing));
                entry.put("isPurse", Long.valueOf(item.id).equals(wearing) ? 2 : 1);
                entry.put("daysRemaining", own.getValue());
                ItemsArea.shareFields(user.uid, item, entry);
                list.add(entry);
            }
        }
        list.addAll(ItemsArea.sharedTo(user.uid, kind));
        for (Map.Entry<String, Map<Long, Integer>> held : pairOwned.entrySet()) {
            if (kind == Kind.KEEPSAKE && Arrays.asList(held.getKey().split("-")).contains(String.valueOf(user.uid))) {
                held.getValue().forEach((id, days) -> {
                    Map<String, Object> entry = entry(goods.get(id));
                    entry.put("id", id);
                    entry.put("daysRemaining", days);
                    list.add(entry);
                });
            }
        }
        return list;
    }

    private static void decorationRoutes() {
        StubServer.route("/room/bg/purchase/list", call -> decorations(call.user(), Kind.ROOM_BG));
        StubServer.route("/room/bg/purchase", call -> buyDecoration(call, call.longParam("bgId", 0), Kind.ROOM_BG, Kind.BUBBLE));
        StubServer.route("/room/bg/use", call -> {
            Goods item = wear(call, call.longParam("bgId", 0), 1, Kind.ROOM_BG);
            return decoration(call.user(), item);
        });
        StubServer.route("/bubble/use", call -> {
            wear(call, call.longParam("id", 0), call.longParam("type", 1), Kind.BUBBLE);
            return null;
        });
        StubServer.route("/user/page/decoration/list", call -> decorations(call.user(), Kind.USER_BG));
        StubServer.route("/user/page/decoration/purse", call -> buyDecoration(call, call.longParam("id", 0), Kind.USER_BG));
        StubServer.route("/user/page/decoration/use", call -> {
            wear(call, call.longParam("id", 0), call.longParam("type", 1), Kind.USER_BG);
            return null;
        });
    }

    static List<Map<String, Object>> decorations(User user, Kind kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Goods item : goods.values()) {
            if (item.kind == kind) {
                list.add(decoration(user, item));
            }
        }
        return list;
    }

    private static Map<String, Object> decoration(User user, Goods item) {
        Integer days = owned.getOrDefault(user.uid, new HashMap<>()).get(item.id);
        boolean use = Long.valueOf(item.id).equals(worn.getOrDefault(user.uid, new HashMap<>()).get(item.kind));
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", item.id);
        entry.put("name", item.name);
        entry.put("bubbleName", item.name);
        entry.put("url", item.picUrl);
        entry.put("picUrl", item.picUrl);
        entry.put("price", item.price);
        entry.put("goldPrice", item.price);
        entry.put("day", item.days);
        entry.put("effectiveTime", item.days);
        entry.put("isPurchase", days != null);
        entry.put("remainingDay", days == null ? 0 : days);
        entry.put("surplusDay", days == null ? 0 : days);
        entry.put("use", use);
        entry.put("isUse", use);
        return entry;
    }

    private static Object buyDecoration(Call call, long id, Kind... kinds) {
        User user = call.user();
        Goods item = goods.get(id);
        if (item == null || !java.util.Arrays.asList(kinds).contains(item.kind)) {
            throw call.fail(NO_SUCH_GOODS, "No such goods");
        }
        if (user.gold < item.price) {
            throw call.fail(NOT_ENOUGH_GOLD, "Not enough gold");
        }
        user.gold -= item.price;
        owned.computeIfAbsent(user.uid, uid -> new HashMap<>()).merge(item.id, item.days, Integer::sum);
        return user.gold;
    }

    /** type 1 uses the (owned) decoration, type 2 stops using it. */
    private static Goods wear(Call call, long id, long type, Kind kind) {
        User user = call.user();
        Goods item = goods.get(id);
        if (item == null || item.kind != kind) {
            throw call.fail(NO_SUCH_GOODS, "No such goods");
        }
        Map<Kind, Long> wearing = worn.computeIfAbsent(user.uid, uid -> new HashMap<>());
        if (type == 2) {
            wearing.remove(kind, item.id);
        } else {
            if (!owned.getOrDefault(user.uid, new HashMap<>()).containsKey(item.id)) {
                throw call.fail(NOT_OWNED, "You don't have this item");
            }
            wearing.put(kind, item.id);
        }
        if (kind == Kind.BUBBLE) {
            user.extra.put("bubbleUrl", wearing.get(kind) == null ? null : item.picUrl);
        }
        return item;
    }

    // ---- CP pairs and keepsakes ----

    static final int NOT_CP = 10065;
    static final long DELETE_CP_COST = 1000;
    /** uid -> partner uid -> since when (ms). */
    static final Map<Long, Map<Long, Long>> cps = new HashMap<>();
    /** "lowUid-highUid" -> the keepsake the pair uses. */
    static final Map<String, Long> keepsakeUsed = new HashMap<>();
    /** "lowUid-highUid" -> keepsake id -> the days the pair holds it. */
    static final Map<String, Map<Long, Integer>> pairOwned = new HashMap<>();

    /** Makes two users a CP (as the room's CP gifts do). */
    public static void makeCp(long uid, long partnerUid) {
        synchronized (StubServer.LOCK) {
            long now = System.currentTimeMillis();
            cps.computeIfAbsent(uid, u -> new LinkedHashMap<>()).put(partnerUid, now);
            cps.computeIfAbsent(partnerUid, u -> new LinkedHashMap<>()).put(uid, now);
        }
    }

    /** The user's CPs, the one on top first. */
    public static List<Long> cpsOf(long uid) {
        synchronized (StubServer.LOCK) {
            return new ArrayList<>(cps.getOrDefault(uid, new LinkedHashMap<>()).keySet());
        }
    }

    /** The user's CP pairs as the profile carries them (cpData), the one on top first and marked top. */
    static List<Map<String, Object>> cpData(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Long> cp : cps.getOrDefault(user.uid, new LinkedHashMap<>()).entrySet()) {
            Map<String, Object> bean = relationBean(user, UsersArea.users.get(cp.getKey()), cp.getValue());
            bean.put("top", list.isEmpty());
            list.add(bean);
        }
        return list;
    }

    /** Gives a user goods for some days, as a purchase would. */
    public static void own(long uid, long goodsId, int days) {
        synchronized (StubServer.LOCK) {
            owned.computeIfAbsent(uid, u -> new HashMap<>()).merge(goodsId, days, Integer::sum);
        }
    }

    /** The keepsake a CP pair uses, or 0. */
    public static long keepsakeUsed(long uid, long partnerUid) {
        synchronized (StubServer.LOCK) {
            return keepsakeUsed.getOrDefault(pair(uid, partnerUid), 0L);
        }
    }

    private static String pair(long a, long b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    private static Map<String, Object> relationUser(User user, long since) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("uid", user.uid);
        entry.put("nick", user.nick);
        entry.put("avatar", user.avatar);
        entry.put("time", since);
        entry.put("day", (int) ((System.currentTimeMillis() - since) / (24L * 3600 * 1000)) + 1);
        return entry;
    }

    private static User someone(Call call, String name) {
        User user = UsersArea.users.get(call.longParam(name, 0));
        if (user == null) {
            throw call.fail(UsersArea.NOT_REGISTERED, "No such user");
        }
        return user;
    }

    private static Object relations(Call call) {
        User user = someone(call, "operationUid");
        List<Map<String, Object>> top = new ArrayList<>();
        Map<String, Object> current = null;
        for (Map.Entry<Long, Long> cp : cps.getOrDefault(user.uid, new LinkedHashMap<>()).entrySet()) {
            Map<String, Object> entry = relationUser(UsersArea.users.get(cp.getKey()), cp.getValue());
            entry.put("top", top.isEmpty());
            if (top.isEmpty()) {
                current = relationBean(user, UsersArea.users.get(cp.getKey()), cp.getValue());
            }
            top.add(entry);
        }
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("currentData", current);
        home.put("topData", top);
        home.put("gift", new ArrayList<>());
        return home;
    }

    static List<Map<String, Object>> pairKeepsakes(long a, long b) {
        List<Map<String, Object>> list = new ArrayList<>();
        Long used = keepsakeUsed.get(pair(a, b));
        for (Goods item : goods.values()) {
            Integer days = pairOwned.getOrDefault(pair(a, b), new HashMap<>()).get(item.id);
            if (item.kind != Kind.KEEPSAKE || days == null) {
                continue;
            }
            Map<String, Object> show = new LinkedHashMap<>();
            show.put("id", item.id);
            show.put("keepsakeName", item.name);
            show.put("picUrl", item.picUrl);
            show.put("vggUrl", item.vggUrl);
            show.put("day", days);
            show.put("goldPrice", item.price);
            show.put("use", Long.valueOf(item.id).equals(used));
            list.add(show);
        }
        return list;
    }

    private static Object relation(Call call) {
        User user = someone(call, "operationUid");
        User partner = someone(call, "passiveUid");
        Long since = cps.getOrDefault(user.uid, new HashMap<>()).get(partner.uid);
        if (since == null) {
            throw call.fail(NOT_CP, "You are not a CP");
        }
        return relationBean(user, partner, since);
    }

    private static Map<String, Object> relationBean(User user, User partner, long since) {
        Map<String, Object> level = new LinkedHashMap<>();
        level.put("lev", 1);
        level.put("exp", 0);
        level.put("nextExp", 100);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("myUserData", relationUser(user, since));
        bean.put("cpUserData", relationUser(partner, since));
        bean.put("leveVo", level);
        bean.put("keepsakeList", pairKeepsakes(user.uid, partner.uid));
        bean.put("day", relationUser(user, since).get("day"));
        bean.put("grade", 1);
        bean.put("score", 0);
        bean.put("newRank", HomeArea.cpPlace(user.uid, partner.uid));
        bean.put("timeEnd", 0L);
        bean.put("photoUrl", new ArrayList<>());
        return bean;
    }

    private static Object useKeepsake(Call call) {
        User user = call.param("ticket") != null ? call.user() : someone(call, "uid");
        User partner = someone(call, "targetUid");
        if (!cps.getOrDefault(user.uid, new HashMap<>()).containsKey(partner.uid)) {
            throw call.fail(NOT_CP, "You are not a CP");
        }
        long id = call.longParam("keepsakeId", 0);
        boolean theirs = false;
        for (Map<String, Object> show : pairKeepsakes(user.uid, partner.uid)) {
            theirs |= ((Long) show.get("id")) == id;
        }
        if (!theirs) {
            throw call.fail(NOT_OWNED, "You don't have this keepsake");
        }
        if (call.longParam("type", 1) == 2) {
            keepsakeUsed.remove(pair(user.uid, partner.uid), id);
        } else {
            keepsakeUsed.put(pair(user.uid, partner.uid), id);
        }
        return null;
    }

    private static Map<Long, Long> partners(Call call, User user, User partner) {
        Map<Long, Long> partners = cps.getOrDefault(user.uid, new LinkedHashMap<>());
        if (!partners.containsKey(partner.uid)) {
            throw call.fail(NOT_CP, "You are not a CP");
        }
        return partners;
    }

    private static Object setTopCp(Call call) {
        User user = someone(call, "uid");
        User partner = someone(call, "passiveUid");
        Map<Long, Long> partners = partners(call, user, partner);
        Map<Long, Long> reordered = new LinkedHashMap<>();
        reordered.put(partner.uid, partners.get(partner.uid));
        reordered.putAll(partners);
        cps.put(user.uid, reordered);
        return user.info();
    }

    private static Object deleteCp(Call call) {
        User user = someone(call, "uid");
        User partner = someone(call, "passiveUid");
        partners(call, user, partner);
        if (user.gold < DELETE_CP_COST) {
            throw call.fail(NOT_ENOUGH_GOLD, "Not enough gold");
        }
        user.gold -= DELETE_CP_COST;
        cps.get(user.uid).remove(partner.uid);
        cps.getOrDefault(partner.uid, new HashMap<>()).remove(user.uid);
        keepsakeUsed.remove(pair(user.uid, partner.uid));
        // the partner is told (10008, second 1: parted; the IM stand-in's one client gets it when it is theirs)
        if (String.valueOf(partner.uid).equals(ImCloud.account())) {
            CustomNotification parted = new CustomNotification();
            parted.setSessionId(String.valueOf(user.uid));
            parted.setContent("{\"first\":10008,\"second\":1}");
            ImCloud.receive(parted);
        }
        return user.info();
    }
}
