/*
 * Part of the stand-in for the app's own server (see StubServer): the wallet, recharge orders, diamond exchange,
 * bills and invitations. Gold is User.gold; diamonds (what received gifts earn: GiftsArea moves both and
 * records the gift bills) are kept here. The requests below other than /purse/query send uid + ticket.
 *   /purse/query               (queryUid, else uid) -> WalletInfo {uid, goldNum, diamondNum}
 *   /chargeprod/list/v2        -> ChargeNewBean {list: the products (chargeProdId, prodName, money, giftGoldNum),
 *                                 banner: [], skipUid: the customer-service account (0: none)}
 *   /generate/order/pre        -> the check before a recharge: {uid, orders: the user's unpaid orders}
 *   /generate/order            chargeProdId -> data: a new order number for that product
 *   /check/order               orderId (the order number, or empty: then the purchase's obfuscatedAccountId),
 *                              signtureData (the store's purchase JSON), signture -> verifies the purchase against
 *                              the order (same user, same product, purchased, signed) and credits the product's
 *                              gold + giftGoldNum once: checking a credited purchase again answers success and
 *                              credits nothing; a store order id already used for another order is refused.
 *                              The inviter of the buyer, if any, gets BONUS_PERCENT of that gold as a bonus.
 *   /diamonds/exchange         num -> diamonds to gold: num > 0, a multiple of 10, at most the diamonds held;
 *                              gold grows by num x DIAMONDS_PROPORTION (also sent to the app as the
 *                              diamondsProportion configuration) -> ExchangeAwardInfo (the new WalletInfo)
 *   /chargeprod/getGoldCoinRatio -> the recharge hint text ("" when there is none)
 *   /billrecord/get            type (the constants below), pageNo|pageNum, pageSize, date|time (ms) -> the
 *                              user's bills of that type up to the end of that day, newest first, a page at a time,
 *                              each page grouped by day: {billList: [{"<day start ms>": [entry, ...]}, ...]}
 *   /packetrecord/get          the same for the red bag bills
 *   /invitation/check/code     code -> binds the caller as invited by the code's owner (once; not one's own code)
 *   /invitation/my/list        -> RechargeShare {code, number, numberTotal, bonus, bonusTotal} (number, bonus: today)
 *   /invitation/invitation/list pageNum, pageSize -> {invitationNew, invitationTotal, recordList: the invited users}
 *   /invitation/bonus/list     pageNum, pageSize, time ("yyyy-MM-00": that month, else all) -> {bonusNew,
 *                              bonusTotal, bonusList: grouped by day as the bills}
 * Seeding: addDiamonds, addBill (an entry of the bean that type's list holds; recordTime in ms), invite (a user
 *   invited by another, as if the inviter's code was entered now).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WalletArea {

    /** Bill types (the "type" of /billrecord/get), as BillsCoreImpl and the withdraw tabs ask for them. */
    public static final int GIFT_INCOME = 1;
    public static final int GIFT_EXPEND = 2;
    public static final int CHARGE = 3;
    public static final int RECHARGE_BONUS = 4;
    public static final int CHAT = 5;
    public static final int LUCKY_GIFT = 6;
    public static final int WITHDRAW = 7;
    public static final int WITHDRAW_RED = 8;
    /** Red bag bills (invitation rewards, RedBagInfo), answered by /packetrecord/get. */
    public static final int RED_BAG = 9;

    static final int DIAMONDS_PROPORTION = 4;
    static final int BONUS_PERCENT = 10;
    static final int NO_SUCH_PRODUCT = 3001;
    static final int NO_SUCH_ORDER = 3002;
    static final int PURCHASE_REFUSED = 3003;
    static final int WRONG_AMOUNT = 3101;
    static final int NOT_ENOUGH_DIAMONDS = 3102;
    static final int CODE_REFUSED = 3201;

    private static final Gson GSON = new Gson();
    static final Map<String, Map<String, Object>> products = new LinkedHashMap<>();
    static final Map<String, Order> orders = new HashMap<>();
    static final Set<String> storeOrderIds = new HashSet<>();
    static final Map<Long, Double> diamonds = new HashMap<>();
    static final List<Bill> bills = new ArrayList<>();
    static final Map<Long, String> codes = new HashMap<>();
    /** Invited uid -> inviter uid, and when. */
    static final Map<Long, Long> invitedBy = new LinkedHashMap<>();
    static final Map<Long, Long> invitedAt = new HashMap<>();
    private static long nextOrder;

    static final class Order {
        final String number;
        final long uid;
        final String prodId;
        String storeOrderId;

        Order(String number, long uid, String prodId) {
            this.number = number;
            this.uid = uid;
            this.prodId = prodId;
        }
    }

    static final class Bill {
        final long uid;
        final int type;
        final long recordTime;
        final Map<String, Object> entry;

        Bill(long uid, int type, long recordTime, Map<String, Object> entry) {
            this.uid = uid;
            this.type = type;
            this.recordTime = recordTime;
            this.entry = entry;
        }
    }

    private WalletArea() {
    }

    static void routes() {
        StubServer.route("/purse/query", WalletArea::query);
        StubServer.route("/chargeprod/list/v2", WalletArea::productList);
        StubServer.route("/generate/order/pre", WalletArea::preOrder);
        StubServer.route("/generate/order", WalletArea::order);
        StubServer.route("/check/order", WalletArea::checkOrder);
        StubServer.route("/diamonds/exchange", WalletArea::exchange);
        StubServer.route("/chargeprod/getGoldCoinRatio", call -> "");
        StubServer.route("/billrecord/get", call -> billRecords(call, (int) call.longParam("type", 0)));
        StubServer.route("/packetrecord/get", call -> billRecords(call, RED_BAG));
        StubServer.route("/invitation/check/code", WalletArea::checkCode);
        StubServer.route("/invitation/my/list", WalletArea::myShare);
        StubServer.route("/invitation/invitation/list", WalletArea::invitations);
        StubServer.route("/invitation/bonus/list", WalletArea::bonusList);
    }

    static void reset() {
        products.clear();
        orders.clear();
        storeOrderIds.clear();
        diamonds.clear();
        bills.clear();
        codes.clear();
        invitedBy.clear();
        invitedAt.clear();
        nextOrder = 1;
        addProduct("polar_product_1", "60", 1, 60, 0);
        addProduct("polar_product_2", "300", 5, 300, 10);
        addProduct("polar_product_3", "980", 15, 980, 50);
        addProduct("polar_product_4", "1980", 30, 1980, 150);
        addProduct("polar_product_5", "3280", 50, 3280, 300);
        // type other than 1 (a web page): the app's own recharge screen
        ClientArea.config.put("chargeType", "{\"type\":2}");
        ClientArea.config.put("diamondsProportion", String.valueOf(DIAMONDS_PROPORTION));
    }

    public static void addDiamonds(long uid, double number) {
        synchronized (StubServer.LOCK) {
            diamonds.put(uid, diamonds(uid) + number);
        }
    }

    /** uid entered the code of inviter now, as /invitation/check/code records it. */
    public static void invite(long uid, long inviter) {
        synchronized (StubServer.LOCK) {
            invitedBy.put(uid, inviter);
            invitedAt.put(uid, System.currentTimeMillis());
        }
    }

    /** Records a bill of the user; without a recordTime (or createTime) it is recorded now. */
    public static void addBill(long uid, int type, Map<String, Object> entry) {
        synchronized (StubServer.LOCK) {
            Object time = entry.get("recordTime") != null ? entry.get("recordTime") : entry.get("createTime");
            if (time == null) {
                time = System.currentTimeMillis();
                entry.put("recordTime", time);
            }
            bills.add(new Bill(uid, type, ((Number) time).longValue(), entry));
        }
    }

    private static void addProduct(String id, String name, long money, long gold, long giftGold) {
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("chargeProdId", id);
        product.put("prodName", name);
        product.put("money", money);
        product.put("goldNum", gold);
        product.put("giftGoldNum", giftGold);
        products.put(id, product);
    }

    private static double diamonds(long uid) {
        Double number = diamonds.get(uid);
        return number == null ? 0 : number;
    }

    private static Map<String, Object> wallet(User user) {
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("uid", user.uid);
        wallet.put("goldNum", user.gold);
        wallet.put("diamondNum", diamonds(user.uid));
        return wallet;
    }

    private static Object query(Call call) {
        User user = UsersArea.users.get(call.longParam("queryUid", call.longParam("uid", 0)));
        if (user == null) {
            throw call.fail(UsersArea.NOT_REGISTERED, "No such user");
        }
        return wallet(user);
    }

    private static Object productList(Call call) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("list", new ArrayList<>(products.values()));
        info.put("banner", new ArrayList<>());
        info.put("skipUid", 0);
        return info;
    }

    private static Object preOrder(Call call) {
        User user = UsersArea.users.get(call.longParam("uid", 0));
        if (user == null) {
            throw call.fail(UsersArea.NOT_REGISTERED, "No such user");
        }
        int unpaid = 0;
        for (Order order : orders.values()) {
            if (order.uid == user.uid && order.storeOrderId == null) {
                unpaid++;
            }
        }
        Map<String, Object> check = new LinkedHashMap<>();
        check.put("uid", user.uid);
        check.put("orders", unpaid);
        return check;
    }

    private static Object order(Call call) {
        User user = call.user();
        String prodId = call.required("chargeProdId");
        if (!products.containsKey(prodId)) {
            throw call.fail(NO_SUCH_PRODUCT, "No such product: " + prodId);
        }
        Order order = new Order("GO" + user.uid + "x" + nextOrder++, user.uid, prodId);
        orders.put(order.number, order);
        return order.number;
    }

    private static Object checkOrder(Call call) {
        User user = call.user();
        JsonObject purchase;
        try {
            purchase = GSON.fromJson(call.required("signtureData"), JsonObject.class);
        } catch (RuntimeException e) {
            throw call.fail(PURCHASE_REFUSED, "The purchase data can't be read");
        }
        if (purchase == null || call.param("signture") == null) {
            throw call.fail(PURCHASE_REFUSED, "The purchase is not signed");
        }
        String number = call.param("orderId");
        if (number == null) {
            number = text(purchase, "obfuscatedAccountId");
        }
        Order order = number == null ? null : orders.get(number);
        if (order == null || order.uid != user.uid) {
            throw call.fail(NO_SUCH_ORDER, "No such order");
        }
        String product = text(purchase, "productId");
        JsonArray productIds = purchase.getAsJsonArray("productIds");
        if (product == null && productIds != null && productIds.size() > 0) {
            product = productIds.get(0).getAsString();
        }
        String storeOrderId = text(purchase, "orderId");
        if (!order.prodId.equals(product) || storeOrderId == null
                || (purchase.has("purchaseState") && purchase.get("purchaseState").getAsInt() != 0)) {
            throw call.fail(PURCHASE_REFUSED, "The purchase does not pay this order");
        }
        if (order.storeOrderId != null) {
            if (order.storeOrderId.equals(storeOrderId)) {
                return order.number;
            }
            throw call.fail(PURCHASE_REFUSED, "This order is already paid");
        }
        if (!storeOrderIds.add(storeOrderId)) {
            throw call.fail(PURCHASE_REFUSED, "This purchase already paid another order");
        }
        order.storeOrderId = storeOrderId;
        Map<String, Object> prod = products.get(order.prodId);
        long gold = (Long) prod.get("goldNum") + (Long) prod.get("giftGoldNum");
        user.gold += gold;
        long now = System.currentTimeMillis();
        Map<String, Object> charge = new LinkedHashMap<>();
        charge.put("goldNum", gold);
        charge.put("recordTime", now);
        charge.put("showStr", "$" + prod.get("money"));
        bills.add(new Bill(user.uid, CHARGE, now, charge));
        Long inviter = invitedBy.get(user.uid);
        if (inviter != null && UsersArea.users.containsKey(inviter)) {
            long bonus = gold * BONUS_PERCENT / 100;
            UsersArea.users.get(inviter).gold += bonus;
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("uid", inviter);
            record.put("rechargeUid", user.uid);
            record.put("nick", user.nick);
            record.put("amount", String.valueOf(prod.get("money")));
            record.put("goldNum", String.valueOf(gold));
            record.put("bonusNum", String.valueOf(bonus));
            record.put("recordTime", now);
            record.put("date", now);
            bills.add(new Bill(inviter, RECHARGE_BONUS, now, record));
        }
        return order.number;
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && json.get(name).isJsonPrimitive() && !json.get(name).getAsString().isEmpty()
                ? json.get(name).getAsString() : null;
    }

    private static Object exchange(Call call) {
        User user = call.user();
        long num = call.longParam("num", 0);
        if (num <= 0 || num % 10 != 0) {
            throw call.fail(WRONG_AMOUNT, "The amount must be a multiple of 10");
        }
        if (num > diamonds(user.uid)) {
            throw call.fail(NOT_ENOUGH_DIAMONDS, "Not enough diamonds");
        }
        diamonds.put(user.uid, diamonds(user.uid) - num);
        user.gold += num * DIAMONDS_PROPORTION;
        return wallet(user);
    }

    private static Object billRecords(Call call, int type) {
        User user = call.user();
        long until = dayStart(call.longParam(call.param("date") != null ? "date" : "time", System.currentTimeMillis())) + DAY;
        List<Map<String, Object>> entries = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        for (Bill bill : newestFirst(user.uid, type)) {
            if (bill.recordTime < until) {
                entries.add(bill.entry);
                times.add(bill.recordTime);
            }
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("billList", byDay(page(call, entries), page(call, times)));
        page.put("pageCount", pageCount(call, entries.size()));
        return page;
    }

    private static List<Bill> newestFirst(long uid, int type) {
        List<Bill> list = new ArrayList<>();
        for (Bill bill : bills) {
            if (bill.uid == uid && bill.type == type) {
                list.add(bill);
            }
        }
        list.sort((a, b) -> Long.compare(b.recordTime, a.recordTime));
        return list;
    }

    private static final long DAY = 24L * 3600 * 1000;

    /** The start of the local day holding this time. */
    static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Entries in order, one map per day, keyed by the day's start in ms. */
    static List<Map<String, List<Map<String, Object>>>> byDay(List<Map<String, Object>> entries, List<Long> times) {
        List<Map<String, List<Map<String, Object>>>> days = new ArrayList<>();
        String last = null;
        for (int i = 0; i < entries.size(); i++) {
            String day = String.valueOf(dayStart(times.get(i)));
            if (!day.equals(last)) {
                Map<String, List<Map<String, Object>>> map = new LinkedHashMap<>();
                map.put(day, new ArrayList<>());
                days.add(map);
                last = day;
            }
            days.get(days.size() - 1).get(day).add(entries.get(i));
        }
        return days;
    }

    static <T> List<T> page(Call call, List<T> all) {
        int size = (int) Math.max(1, call.longParam(call.param("pageSize") != null ? "pageSize" : "size", 20));
        int number = (int) Math.max(1, call.longParam(call.param("pageNo") != null ? "pageNo" : "pageNum", 1));
        int from = Math.min(all.size(), (number - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int pageCount(Call call, int total) {
        int size = (int) Math.max(1, call.longParam(call.param("pageSize") != null ? "pageSize" : "size", 20));
        return (total + size - 1) / size;
    }

    private static String codeOf(long uid) {
        String code = codes.get(uid);
        if (code == null) {
            code = Long.toString(uid * 7919 + 100003, 36).toUpperCase();
            codes.put(uid, code);
        }
        return code;
    }

    private static Object checkCode(Call call) {
        User user = call.user();
        String code = call.required("code").trim().toUpperCase();
        Long inviter = null;
        for (User other : UsersArea.users.values()) {
            if (codeOf(other.uid).equals(code)) {
                inviter = other.uid;
            }
        }
        if (inviter == null || inviter == user.uid) {
            throw call.fail(CODE_REFUSED, "This invitation code is not valid");
        }
        if (invitedBy.containsKey(user.uid)) {
            throw call.fail(CODE_REFUSED, "An invitation code was already entered");
        }
        invitedBy.put(user.uid, inviter);
        invitedAt.put(user.uid, System.currentTimeMillis());
        return null;
    }

    private static List<Long> invitees(long uid) {
        List<Long> list = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : invitedBy.entrySet()) {
            if (entry.getValue() == uid) {
                list.add(0, entry.getKey());
            }
        }
        return list;
    }

    private static Object myShare(Call call) {
        User user = call.user();
        long today = dayStart(System.currentTimeMillis());
        int number = 0;
        List<Long> invitees = invitees(user.uid);
        for (Long uid : invitees) {
            if (invitedAt.get(uid) >= today) {
                number++;
            }
        }
        long bonus = 0;
        long bonusTotal = 0;
        for (Bill bill : newestFirst(user.uid, RECHARGE_BONUS)) {
            long value = Long.parseLong((String) bill.entry.get("bonusNum"));
            bonusTotal += value;
            bonus += bill.recordTime >= today ? value : 0;
        }
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("code", codeOf(user.uid));
        share.put("number", number);
        share.put("numberTotal", invitees.size());
        share.put("bonus", String.valueOf(bonus));
        share.put("bonusTotal", String.valueOf(bonusTotal));
        return share;
    }

    private static Object invitations(Call call) {
        User user = call.user();
        long today = dayStart(System.currentTimeMillis());
        List<Map<String, Object>> records = new ArrayList<>();
        int fresh = 0;
        for (Long uid : invitees(user.uid)) {
            User invited = UsersArea.users.get(uid);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("uid", uid);
            record.put("passiveUid", user.uid);
            record.put("code", codeOf(user.uid));
            record.put("nick", invited == null ? null : invited.nick);
            record.put("avatar", invited == null ? null : invited.avatar);
            record.put("createTime", invitedAt.get(uid));
            record.put("registerTime", invitedAt.get(uid));
            records.add(record);
            fresh += invitedAt.get(uid) >= today ? 1 : 0;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("invitationNew", fresh);
        result.put("invitationTotal", records.size());
        result.put("recordList", page(call, records));
        return result;
    }

    private static Object bonusList(Call call) {
        User user = call.user();
        long from = Long.MIN_VALUE;
        long until = Long.MAX_VALUE;
        String month = call.param("time");
        if (month != null) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat("yyyy-MM").parse(month));
                from = calendar.getTimeInMillis();
                calendar.add(Calendar.MONTH, 1);
                until = calendar.getTimeInMillis();
            } catch (ParseException e) {
                throw call.fail(Call.MISSING_PARAMETER, "Parameter time is not a month: " + month);
            }
        }
        long today = dayStart(System.currentTimeMillis());
        long bonusNew = 0;
        long bonusTotal = 0;
        List<Map<String, Object>> entries = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        for (Bill bill : newestFirst(user.uid, RECHARGE_BONUS)) {
            long value = Long.parseLong((String) bill.entry.get("bonusNum"));
            bonusTotal += value;
            bonusNew += bill.recordTime >= today ? value : 0;
            if (bill.recordTime >= from && bill.recordTime < until) {
                entries.add(bill.entry);
                times.add(bill.recordTime);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("bonusNew", String.valueOf(bonusNew));
        result.put("bonusTotal", String.valueOf(bonusTotal));
        result.put("bonusList", byDay(page(call, entries), page(call, times)));
        return result;
    }
}
