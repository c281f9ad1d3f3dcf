/*
 * Part of the stand-in for the app's own server (see StubServer): a user's items: titles, profile cards, page shading, medal details, keepsake targets, sharing headwear or a
 * car, reports and bans.
 *
 * Titles, profile cards and page shading are the shop's goods (ShopArea's catalogue, owning and wearing), of the kinds
 * "title" (the Title tab, type 0), "plainTitle" (the Ordinary user tab, type 1), "infoBack" (profile cards) and
 * "pageShading" (the second Profile card tile). A user comes to own them as the other dress-up goods: bought in the
 * shop; the app buys these on the shop's web page, which no request of the app makes, so ShopArea.own stands in for it.
 * One of each kind is worn at a time.
 *   /user/title/list         uid, ticket, type (0 | 1) -> the user's titles of that type, as UserTitle reads them:
 *                            [{id, userTitleName(A), picUrl(A), picUrlTwo(A), dynamic, use (worn), surplusDay, day,
 *                            price, type, grade, isVip}]
 *   /user/info/back/list     uid, ticket -> the user's profile cards as MyShopProfileBean reads them: [{id, name(A),
 *   /user/page/shading/list  picUrl, picUrlTwo, dynamic, use, surplusDay, effectiveTime, goldPrice, hornType, grade}];
 *                            the same for page shading
 *   /user/title/use, /user/info/back/use, /user/page/shading/use   uid, ticket, id, type (1 wear: owned ones only, else
 *                            ShopArea.NOT_OWNED; 2 take off) -> null
 * Medals (UsersArea's): a medal may have a description for each of its levels and the days it lasts (describeMedal).
 *   /medal/details           uid, medalId, grade (a level, else the first) -> MedalDetail {detail (that level's
 *                            description), grade, gradeMax (the levels), time (owned: the day it was given plus its days,
 *                            else 0), url, urlDynamic ""}
 * Keepsakes (ShopArea's CP pairs):
 *   /keepsake/get/target     uid, ticket, type (1 CP, 2 close friends: none kept here) -> the user's CPs, the one on top
 *                            first, as CPAndKeepsakeUser reads them: [{uid, nick, head, gender, sweet (the gold of all the
 *                            gifts the two gave each other, HomeArea's log)}]
 * Sharing headwear or a car (goods with share true) with a friend; one friend at a time:
 *   /headwear/share (headwearId), /giftCar/share (giftCatId)   uid, ticket, operationType 0, shareUid: the owner shares
 *                            the goods with that user, or, when already shared with that user, takes it back -> null.
 *                            ShopArea's /my/purchase then carries on each owned headwear or car share, obtainType 0,
 *                            shareUid and shareAva (the friend's uid and avatar, 0 and "" when not shared) and useShare
 *                            (shareable and not shared), and lists for the friend the goods shared with them
 *                            (obtainType 1, shareUid and shareAva the owner's), which the friend may wear (ShopArea's
 *                            <path>/use with shareUid) while it is shared.
 * Reports and bans:
 *   /user/report/save        reportUid (the reporter), type (1 a user, 2 a room, as the app sends it), reportType (the
 *                            reason, 1 to 4), uid (the room the reporter is in, 0 for none), phoneNo -> null; kept
 *                            (reports()). The app names no reported user: the report keeps what it sends.
 *   /user/acc/block          uid, ticket (a block admin: blockAdmin true in the profile, seeded with blockAdmin),
 *                            targetUid, reason (1 to 4), duration (1 a day, 2 a week, 3 a month) -> null; the ban is
 *                            kept with its length, reason and end (banOf); others get NOT_BLOCK_ADMIN.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ItemsArea {

    static final int NOT_SHAREABLE = 10301;
    static final int NOT_BLOCK_ADMIN = 10302;
    static final int BAD_REQUEST = 10303;
    static final long DAY = 24L * 3600 * 1000;
    static final int[] BAN_DAYS = {1, 7, 30};

    /** medal id -> {days it lasts, the description of each level}. */
    static final Map<Long, Object[]> medalTexts = new HashMap<>();
    /** owner uid -> goods id -> the friend it is shared with. */
    static final Map<Long, Map<Long, Long>> shares = new HashMap<>();
    static final List<Map<String, Object>> reports = new ArrayList<>();
    /** uid -> the ban on that user. */
    static final Map<Long, Map<String, Object>> bans = new HashMap<>();

    private ItemsArea() {
    }

    static void routes() {
        StubServer.route("/user/title/list", call -> call.longParam("type", 0) == 1
                ? list(call, ShopArea.Kind.PLAIN_TITLE, 1) : list(call, ShopArea.Kind.TITLE, 0));
        StubServer.route("/user/info/back/list", call -> list(call, ShopArea.Kind.INFO_BACK, 0));
        StubServer.route("/user/page/shading/list", call -> list(call, ShopArea.Kind.PAGE_SHADING, 0));
        StubServer.route("/user/title/use", call -> wear(call, ShopArea.Kind.TITLE, ShopArea.Kind.PLAIN_TITLE));
        StubServer.route("/user/info/back/use", call -> wear(call, ShopArea.Kind.INFO_BACK));
        StubServer.route("/user/page/shading/use", call -> wear(call, ShopArea.Kind.PAGE_SHADING));
        StubServer.route("/medal/details", ItemsArea::medalDetails);
        StubServer.route("/keepsake/get/target", ItemsArea::keepsakeTargets);
        StubServer.route("/headwear/share", call -> share(call, ShopArea.Kind.HEADWEAR, "headwearId"));
        StubServer.route("/giftCar/share", call -> share(call, ShopArea.Kind.CAR, "giftCatId"));
        StubServer.route("/user/report/save", ItemsArea::report);
        StubServer.route("/user/acc/block", ItemsArea::ban);
    }

    static void reset() {
        medalTexts.clear();
        shares.clear();
        reports.clear();
        bans.clear();
    }

    /** Gives a medal (UsersArea.addMedal) its days and a description for each of its levels. */
    public static void describeMedal(long medalId, int days, String... levels) {
        synchronized (StubServer.LOCK) {
            medalTexts.put(medalId, new Object[]{days, levels});
        }
    }

    /** Names the user a block admin: their profile carries blockAdmin, and they may ban. */
    public static void blockAdmin(User user) {
        synchronized (StubServer.LOCK) {
            user.extra.put("blockAdmin", true);
        }
    }

    /** The goods the owner shares with the friend, of every kind. */
    public static List<Long> sharedWith(long ownerUid, long friendUid) {
        synchronized (StubServer.LOCK) {
            List<Long> list = new ArrayList<>();
            shares.getOrDefault(ownerUid, Collections.emptyMap()).forEach((id, friend) -> {
                if (friend == friendUid) {
                    list.add(id);
                }
            });
            return list;
        }
    }

    public static List<Map<String, Object>> reports() {
        synchronized (StubServer.LOCK) {
            return new ArrayList<>(reports);
        }
    }

    /** The ban on the user {adminUid, reason, duration, days, until}, or null. */
    public static Map<String, Object> banOf(long uid) {
        synchronized (StubServer.LOCK) {
            return bans.get(uid);
        }
    }

    // ---- titles, profile cards, page shading ----

    private static Object list(Call call, ShopArea.Kind kind, int type) {
        User user = call.user();
        Long wearing = ShopArea.worn.getOrDefault(user.uid, Collections.emptyMap()).get(kind);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Integer> own : ShopArea.owned.getOrDefault(user.uid, Collections.emptyMap()).entrySet()) {
            ShopArea.Goods item = ShopArea.goods.get(own.getKey());
            if (item.kind != kind) {
                continue;
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("id", item.id);
            boolean title = kind == ShopArea.Kind.TITLE || kind == ShopArea.Kind.PLAIN_TITLE;
            entry.put(title ? "userTitleName" : "name", item.name);
            entry.put(title ? "userTitleNameA" : "nameA", item.name);
            entry.put("picUrl", item.picUrl);
            entry.put("picUrlA", item.picUrl);
            entry.put("picUrlTwo", "");
            entry.put("picUrlTwoA", "");
            entry.put("dynamic", false);
            entry.put("use", Long.valueOf(item.id).equals(wearing));
            entry.put("surplusDay", own.getValue());
            entry.put("day", item.days);
            entry.put("effectiveTime", item.days);
            entry.put("price", item.price);
            entry.put("goldPrice", item.price);
            entry.put("type", type);
            entry.put("hornType", item.hornType);
            entry.put("grade", item.grade);
            entry.put("isVip", item.hornType == 3);
            list.add(entry);
        }
        return list;
    }

    /** type 1 wears the owned goods (one of its kind at a time), 2 takes it off. */
    private static Object wear(Call call, ShopArea.Kind... kinds) {
        User user = call.user();
        ShopArea.Goods item = ShopArea.goods.get(call.longParam("id", 0));
        if (item == null || !java.util.Arrays.asList(kinds).contains(item.kind)) {
            throw call.fail(ShopArea.NO_SUCH_GOODS, "No such goods");
        }
        Map<ShopArea.Kind, Long> wearing = ShopArea.worn.computeIfAbsent(user.uid, uid -> new HashMap<>());
        if (call.longParam("type", 1) == 2) {
            wearing.remove(item.kind, item.id);
            return null;
        }
        if (!ShopArea.owned.getOrDefault(user.uid, Collections.emptyMap()).containsKey(item.id)) {
            throw call.fail(ShopArea.NOT_OWNED, "You don't have this item");
        }
        wearing.put(item.kind, item.id);
        return null;
    }

    // ---- medals ----

    private static Object medalDetails(Call call) {
        long id = call.longParam("medalId", 0);
        Object[] medal = UsersArea.medals.get(id);
        if (medal == null) {
            throw call.fail(BAD_REQUEST, "No such medal");
        }
        Object[] texts = medalTexts.getOrDefault(id, new Object[]{0, new String[]{(String) medal[1]}});
        String[] levels = (String[]) texts[1];
        int grade = (int) Math.max(1, Math.min(levels.length, call.longParam("grade", 1)));
        boolean owned = UsersArea.medalsOwned.getOrDefault(call.user().uid, Collections.emptySet()).contains(id);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("detail", levels[grade - 1]);
        detail.put("grade", grade);
        detail.put("gradeMax", levels.length);
        detail.put("time", owned ? (Long) medal[2] + (Integer) texts[0] * DAY : 0L);
        detail.put("url", "");
        detail.put("urlDynamic", "");
        return detail;
    }

    // ---- keepsakes ----

    private static Object keepsakeTargets(Call call) {
        User user = call.user();
        List<Map<String, Object>> list = new ArrayList<>();
        if (call.longParam("type", 1) != 1) {
            return list;
        }
        for (long partnerUid : ShopArea.cps.getOrDefault(user.uid, Collections.emptyMap()).keySet()) {
            User partner = UsersArea.users.get(partnerUid);
            long sweet = 0;
            for (HomeArea.Gift gift : HomeArea.gifts) {
                if ((gift.senderUid == user.uid && gift.receiverUid == partnerUid) || (gift.senderUid == partnerUid && gift.receiverUid == user.uid)) {
                    sweet += gift.value;
                }
            }
            Map<String, Object> target = new LinkedHashMap<>();
            target.put("uid", partner.uid);
            target.put("nick", partner.nick);
            target.put("head", partner.avatar);
            target.put("gender", partner.gender);
            target.put("sweet", sweet);
            list.add(target);
        }
        return list;
    }

    // ---- sharing headwear and cars ----

    private static Object share(Call call, ShopArea.Kind kind, String idName) {
        User user = call.user();
        ShopArea.Goods item = ShopArea.goods.get(call.longParam(idName, 0));
        if (item == null || item.kind != kind || !ShopArea.owned.getOrDefault(user.uid, Collections.emptyMap()).containsKey(item.id)) {
            throw call.fail(ShopArea.NOT_OWNED, "You don't have this item");
        }
        User friend = UsersArea.users.get(call.longParam("shareUid", 0));
        if (!item.share || friend == null || friend == user) {
            throw call.fail(NOT_SHAREABLE, "This item cannot be shared with that user");
        }
        Map<Long, Long> mine = shares.computeIfAbsent(user.uid, uid -> new HashMap<>());
        if (mine.remove(item.id, friend.uid)) {
            if (ShopArea.worn.getOrDefault(friend.uid, new HashMap<>()).remove(kind, item.id)) {
                ShopArea.show(friend, kind, null);
            }
            return null;
        }
        mine.put(item.id, friend.uid);
        return null;
    }

    /** The share fields of the owner's goods in /my/purchase. */
    static void shareFields(long ownerUid, ShopArea.Goods item, Map<String, Object> entry) {
        Long friend = shares.getOrDefault(ownerUid, Collections.emptyMap()).get(item.id);
        entry.put("share", item.share);
        entry.put("obtainType", 0);
        entry.put("shareUid", friend == null ? 0 : friend);
        entry.put("shareAva", friend == null ? "" : UsersArea.users.get(friend).avatar);
        entry.put("useShare", item.share && friend == null);
    }

    /** The goods of that kind others share with the user, as /my/purchase lists them. */
    static List<Map<String, Object>> sharedTo(long uid, ShopArea.Kind kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Map<Long, Long>> owner : shares.entrySet()) {
            for (Map.Entry<Long, Long> shared : owner.getValue().entrySet()) {
                ShopArea.Goods item = ShopArea.goods.get(shared.getKey());
                Integer days = ShopArea.owned.getOrDefault(owner.getKey(), Collections.emptyMap()).get(item.id);
                if (shared.getValue() != uid || item.kind != kind || days == null) {
                    continue;
                }
                Map<String, Object> entry = ShopArea.entry(item);
                entry.put("id", item.id);
                boolean use = Long.valueOf(item.id).equals(ShopArea.worn.getOrDefault(uid, Collections.emptyMap()).get(kind));
                entry.put("use", use);
                entry.put("isPurse", use ? 2 : 1);
                entry.put("daysRemaining", days);
                entry.put("share", true);
                entry.put("obtainType", 1);
                entry.put("shareUid", owner.getKey());
                entry.put("shareAva", UsersArea.users.get(owner.getKey()).avatar);
                entry.put("useShare", false);
                list.add(entry);
            }
        }
        return list;
    }

    // ---- reports and bans ----

    private static Object report(Call call) {
        User reporter = UsersArea.users.get(call.longParam("reportUid", 0));
        long reason = call.longParam("reportType", 0);
        if (reporter == null || reason < 1 || reason > 4) {
            throw call.fail(BAD_REQUEST, "No such user or reason");
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("reportUid", reporter.uid);
        report.put("type", call.longParam("type", 0));
        report.put("reportType", reason);
        report.put("roomUid", call.longParam("uid", 0));
        report.put("phoneNo", call.param("phoneNo"));
        report.put("time", System.currentTimeMillis());
        reports.add(report);
        return null;
    }

    private static Object ban(Call call) {
        User admin = call.user();
        if (!Boolean.TRUE.equals(admin.extra.get("blockAdmin"))) {
            throw call.fail(NOT_BLOCK_ADMIN, "Only block admins may ban");
        }
        User target = UsersArea.users.get(call.longParam("targetUid", 0));
        long reason = call.longParam("reason", 0);
        long duration = call.longParam("duration", 0);
        if (target == null || reason < 1 || reason > 4 || duration < 1 || duration > 3) {
            throw call.fail(BAD_REQUEST, "No such user, reason or length");
        }
        Map<String, Object> ban = new LinkedHashMap<>();
        ban.put("adminUid", admin.uid);
        ban.put("reason", reason);
        ban.put("duration", duration);
        ban.put("days", BAN_DAYS[(int) duration - 1]);
        ban.put("until", System.currentTimeMillis() + BAN_DAYS[(int) duration - 1] * DAY);
        bans.put(target.uid, ban);
        return null;
    }
}
