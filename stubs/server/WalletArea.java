/*
 * Part of the stand-in for the app's own server (see StubServer): the wallet and bills.
 *   /purse/query      (queryUid, else uid)  -> WalletInfo {uid, goldNum, diamondNum}
 *   /billrecord/get   uid + ticket, type (1 gift income, 2 gift spending), pageNo, pageSize
 *                     -> {pageCount, billList: [{"yyyy-MM-dd": [entries of that day]}]}, newest first
 * Gold is User.gold; diamonds (what received gifts earn) are kept here. GiftsArea moves both and records
 * the bills.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class WalletArea {
    static final int GIFT_INCOME = 1;
    static final int GIFT_EXPEND = 2;

    /** Diamonds of each user (uid), earned from gifts received. */
    static final Map<Long, Double> diamonds = new HashMap<>();
    /** Bills of each user, oldest first. */
    static final Map<Long, List<Map<String, Object>>> bills = new HashMap<>();

    private WalletArea() {
    }

    static void routes() {
        StubServer.route("/purse/query", WalletArea::query);
        StubServer.route("/billrecord/get", WalletArea::bills);
    }

    static void reset() {
        diamonds.clear();
        bills.clear();
    }

    static Map<String, Object> wallet(User user) {
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("uid", user.uid);
        wallet.put("goldNum", user.gold);
        wallet.put("diamondNum", diamonds.getOrDefault(user.uid, 0.0));
        return wallet;
    }

    static void addBill(long uid, int type, Map<String, Object> entry) {
        entry.put("billType", type);
        entry.put("recordTime", System.currentTimeMillis());
        bills.computeIfAbsent(uid, k -> new ArrayList<>()).add(entry);
    }

    private static Object query(Call call) {
        User user = UsersArea.users.get(call.longParam("queryUid", call.longParam("uid", 0)));
        if (user == null) {
            throw call.fail(UsersArea.NOT_REGISTERED, "No such user");
        }
        return wallet(user);
    }

    private static Object bills(Call call) {
        User user = call.user();
        int type = (int) call.longParam("type", GIFT_INCOME);
        int pageNo = (int) Math.max(1, call.longParam("pageNo", 1));
        int pageSize = (int) Math.max(1, call.longParam("pageSize", 50));
        List<Map<String, Object>> mine = new ArrayList<>();
        List<Map<String, Object>> all = bills.getOrDefault(user.uid, new ArrayList<>());
        for (int i = all.size() - 1; i >= 0; i--) {
            if (((Integer) all.get(i).get("billType")) == type) {
                mine.add(all.get(i));
            }
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Map<String, List<Map<String, Object>>> byDay = new LinkedHashMap<>();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(mine.size(), pageNo * pageSize); i++) {
            Map<String, Object> entry = mine.get(i);
            byDay.computeIfAbsent(day.format(entry.get("recordTime")), k -> new ArrayList<>()).add(entry);
        }
        List<Map<String, List<Map<String, Object>>>> billList = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> group : byDay.entrySet()) {
            Map<String, List<Map<String, Object>>> one = new LinkedHashMap<>();
            one.put(group.getKey(), group.getValue());
            billList.add(one);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("pageCount", (mine.size() + pageSize - 1) / pageSize);
        answer.put("billList", billList);
        return answer;
    }
}
