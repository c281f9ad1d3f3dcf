/*
 * Part of the stand-in for the app's own server (see StubServer): accounts, sign-in and profiles.
 *
 * Sign-in is two steps, as the app's LoginResult (AccountInfo) and TicketResult (TicketInfo) read them:
 *   /oauth/token, /oauth/token/v2  account (phone, e-mail or ID: parameter phone|username|account|erbanNo|email)
 *                                  + password  -> {uid, access_token, refresh_token, token_type, expires_in, netEaseToken}
 *   /acc/email/login               email + password -> the same
 *   /acc/third/login               accessToken + type (1 Google, 2 Facebook) + openId -> the same, for the account of
 *                                  that third-party id (made at its first sign-in, without a profile yet)
 *   /oauth/ticket                  access_token (+ issue_type) -> {issue_type, tickets:[{ticket, expires_in}],
 *                                  writeInformation: 1 while the profile has no nick yet, else 0}
 * Later requests send uid + ticket (Call.user() checks them).
 * Errors: 10005 account not registered, 10075 wrong password, 11220 e-mail already registered,
 * 10076 wrong or unchecked verification code.
 * E-mail registration and reset: /acc/email/code/send (email, type 1 register | 2 reset), /acc/email/code/check
 * (email, code), then /acc/email/register (email, password|pwd; signs in, answers as /oauth/token) or
 * /acc/email/reset (email, pwd as the reset screen sends it: DES with the app's shared key, Base64).
 * Phone registration and reset, the phone verified by the Account Kit sign-in (its token, as /user/bind/phone/result
 * takes it): /fb/account/kit (phone, token, password; the screen's code is not the proof) makes the account,
 * /fb/acc/pwd/reset (phone, token, password) sets its password; /acc/sms (phone, type 1 register | other) "sends" a
 * code to the phone (StubServer.sentCode). 10078 phone already registered.
 * Recommendations for a new account: /user/friend/recommend (uid + ticket) -> up to 6 other users with a profile, most
 * gold first [{uid, erbanNo, avatar, nick, gender}]; /user/friend/recommend/add followUids ("11,12,") follows them
 * (FeedArea's record of who follows whom).
 * Profiles: /user/v3/get (queryUid, else uid) and /user/update, /user/v2/update, /user/update/gender
 * (uid + ticket; any of nick, avatar, gender, birth (yyyy-MM-dd or ms), userDesc, country) -> the profile.
 */
package server;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class UsersArea {

    static final int NOT_REGISTERED = 10005;
    static final int WRONG_PASSWORD = 10075;
    static final int EMAIL_TAKEN = 11220;
    static final int WRONG_CODE = 10076;
    static final long TOKEN_SECONDS = 30L * 24 * 3600;

    static final Map<Long, User> users = new LinkedHashMap<>();
    static final Map<String, Long> accessTokens = new HashMap<>();
    static final Map<String, Long> tickets = new HashMap<>();
    /** Last verification code sent to each e-mail address or phone, and the addresses whose code was checked. */
    static final Map<String, String> codes = new HashMap<>();
    static final Set<String> checkedEmails = new HashSet<>();
    /** Google (type 1) and Facebook (type 2) accounts: "type:openId" -> uid. */
    static final Map<String, Long> thirdAccounts = new HashMap<>();
    private static final Random random = new Random();
    private static long nextUid;

    private UsersArea() {
    }

    static void routes() {
        StubServer.route("/oauth/token", UsersArea::login);
        StubServer.route("/oauth/token/v2", UsersArea::login);
        StubServer.route("/acc/email/login", UsersArea::login);
        StubServer.route("/acc/third/login", UsersArea::thirdLogin);
        StubServer.route("/oauth/ticket", UsersArea::ticket);
        StubServer.route("/acc/email/code/send", UsersArea::sendEmailCode);
        StubServer.route("/acc/email/code/check", UsersArea::checkEmailCode);
        StubServer.route("/acc/email/register", UsersArea::registerByEmail);
        StubServer.route("/acc/email/reset", UsersArea::resetByEmail);
        StubServer.route("/acc/sms", UsersArea::sendSms);
        StubServer.route("/fb/account/kit", UsersArea::registerByPhone);
        StubServer.route("/fb/acc/pwd/reset", UsersArea::resetByPhone);
        StubServer.route("/user/v3/get", UsersArea::get);
        StubServer.route("/user/friend/recommend", UsersArea::recommend);
        StubServer.route("/user/friend/recommend/add", UsersArea::followRecommended);
        StubServer.route("/user/update", UsersArea::update);
        StubServer.route("/user/v2/update", UsersArea::update);
        StubServer.route("/user/update/gender", UsersArea::update);
        tasksRoutes();
        ImCloud.cards(UsersArea::card);
    }

    static void reset() {
        users.clear();
        accessTokens.clear();
        tickets.clear();
        codes.clear();
        checkedEmails.clear();
        thirdAccounts.clear();
        nextUid = 1001;
        tasksReset();
    }

    static User create(String phone, String email, String password) {
        long uid = nextUid++;
        User user = new User(uid, 100000 + uid);
        user.phone = phone;
        user.email = email;
        user.password = password;
        users.put(uid, user);
        return user;
    }

    /** The user whose phone, e-mail, ID (erbanNo) or uid is the given account, or null. */
    static User find(String account) {
        for (User user : users.values()) {
            if (account.equals(user.phone) || account.equalsIgnoreCase(user.email)
                    || account.equals(String.valueOf(user.erbanNo)) || account.equals(String.valueOf(user.uid))) {
                return user;
            }
        }
        return null;
    }

    /** The user's card with the IM cloud, as the server registers each account there (its nick and avatar), or null. */
    static ChatRoomMember card(String account) {
        User user = find(account);
        if (user == null) {
            return null;
        }
        ChatRoomMember card = new ChatRoomMember();
        card.setNick(user.nick == null ? "" : user.nick);
        card.setAvatar(user.avatar);
        card.setExtension(new HashMap<>());
        return card;
    }

    static User byTicket(String ticket) {
        Long uid = ticket == null ? null : tickets.get(ticket);
        return uid == null ? null : users.get(uid);
    }

    private static Object login(Call call) {
        String account = call.required("phone", "username", "account", "erbanNo", "email").trim();
        String password = call.required("password");
        User user = find(account);
        if (user == null) {
            throw call.fail(NOT_REGISTERED, "This account is not registered");
        }
        if (!password.equals(user.password)) {
            throw call.fail(WRONG_PASSWORD, "Wrong password");
        }
        return signIn(user);
    }

    /** A third-party sign-in (accessToken, type, openId): the account of that id, made at its first sign-in. */
    private static Object thirdLogin(Call call) {
        call.required("accessToken");
        String key = call.required("type") + ":" + call.required("openId");
        Long uid = thirdAccounts.get(key);
        if (uid == null) {
            uid = create(null, null, null).uid;
            thirdAccounts.put(key, uid);
            AppCallsArea.newcomers.add(uid);
        }
        return signIn(users.get(uid));
    }

    private static Map<String, Object> signIn(User user) {
        String accessToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, user.uid);
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("uid", user.uid);
        account.put("access_token", accessToken);
        account.put("refresh_token", UUID.randomUUID().toString());
        account.put("token_type", "bearer");
        account.put("expires_in", TOKEN_SECONDS);
        account.put("netEaseToken", user.netEaseToken);
        return account;
    }

    private static Object ticket(Call call) {
        Long uid = accessTokens.get(call.required("access_token"));
        if (uid == null) {
            throw call.fail(Call.NOT_LOGGED_IN, "Please log in again");
        }
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, uid);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("ticket", ticket);
        entry.put("expires_in", String.valueOf(TOKEN_SECONDS));
        Map<String, Object> info = new LinkedHashMap<>();
        String issueType = call.param("issue_type");
        info.put("issue_type", issueType == null ? "multi" : issueType);
        info.put("tickets", Collections.singletonList(entry));
        String nick = users.get(uid).nick;
        info.put("writeInformation", nick == null || nick.isEmpty() ? 1 : 0);
        return info;
    }

    private static Object sendEmailCode(Call call) {
        String email = call.required("email").trim();
        boolean registered = find(email) != null;
        if ("1".equals(call.param("type")) && registered) {
            throw call.fail(EMAIL_TAKEN, "This e-mail is already registered");
        }
        if (!"1".equals(call.param("type")) && !registered) {
            throw call.fail(NOT_REGISTERED, "This e-mail is not registered");
        }
        codes.put(email, String.valueOf(100000 + random.nextInt(900000)));
        checkedEmails.remove(email);
        return null;
    }

    private static Object checkEmailCode(Call call) {
        String email = call.required("email").trim();
        if (!call.required("code").trim().equals(codes.get(email))) {
            throw call.fail(WRONG_CODE, "Wrong verification code");
        }
        codes.remove(email);
        checkedEmails.add(email);
        return null;
    }

    private static Object registerByEmail(Call call) {
        String email = call.required("email").trim();
        String password = call.required("password", "pwd");
        if (find(email) != null) {
            throw call.fail(EMAIL_TAKEN, "This e-mail is already registered");
        }
        if (!checkedEmails.remove(email)) {
            throw call.fail(WRONG_CODE, "Please verify the e-mail first");
        }
        User user = create(null, email, password);
        AppCallsArea.newcomers.add(user.uid);
        return signIn(user);
    }

    private static Object resetByEmail(Call call) {
        String email = call.required("email").trim();
        User user = find(email);
        if (user == null) {
            throw call.fail(NOT_REGISTERED, "This e-mail is not registered");
        }
        if (!checkedEmails.remove(email)) {
            throw call.fail(WRONG_CODE, "Please verify the e-mail first");
        }
        String pwd = call.param("pwd");
        user.password = pwd != null ? decryptPassword(call, pwd) : call.required("password");
        return null;
    }

    /** The user whose phone this is, or null. */
    private static User byPhone(String phone) {
        return users.values().stream().filter(user -> phone.equals(user.phone)).findFirst().orElse(null);
    }

    private static Object sendSms(Call call) {
        String phone = call.required("phone").trim();
        boolean registered = byPhone(phone) != null;
        if ("1".equals(call.param("type")) && registered) {
            throw call.fail(SettingsArea.PHONE_TAKEN, "This phone number is already registered");
        }
        if (!"1".equals(call.param("type")) && !registered) {
            throw call.fail(NOT_REGISTERED, "This phone number is not registered");
        }
        codes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
        return null;
    }

    private static Object registerByPhone(Call call) {
        String phone = call.required("phone").trim();
        call.required("token");
        String password = call.required("password");
        if (byPhone(phone) != null) {
            throw call.fail(SettingsArea.PHONE_TAKEN, "This phone number is already registered");
        }
        AppCallsArea.newcomers.add(create(phone, null, password).uid);
        return "success";
    }

    private static Object resetByPhone(Call call) {
        String phone = call.required("phone").trim();
        call.required("token");
        User user = byPhone(phone);
        if (user == null) {
            throw call.fail(NOT_REGISTERED, "This phone number is not registered");
        }
        user.password = call.required("password");
        return "success";
    }

    /** The reset screen sends its password DES-encrypted (ECB, PKCS5) with the app's shared key, then Base64. */
    private static String decryptPassword(Call call, String pwd) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, javax.crypto.SecretKeyFactory.getInstance("DES")
                    .generateSecret(new javax.crypto.spec.DESKeySpec("xchat-url-key".getBytes(java.nio.charset.StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(java.util.Base64.getMimeDecoder().decode(pwd.trim())), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            throw call.fail(Call.MISSING_PARAMETER, "The password is not readable");
        }
    }

    private static Object get(Call call) {
        User user = users.get(call.longParam("queryUid", call.longParam("uid", 0)));
        if (user == null) {
            throw call.fail(NOT_REGISTERED, "No such user");
        }
        if (byTicket(call.param("ticket")) != null) {
            RelationsArea.visit(byTicket(call.param("ticket")).uid, user.uid);
        }
        return user.info();
    }

    private static Object recommend(Call call) {
        User me = call.user();
        java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
        users.values().stream().filter(user -> user.uid != me.uid && user.nick != null)
                .sorted((a, b) -> Long.compare(b.gold, a.gold)).limit(6).forEach(user -> {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("uid", user.uid);
                    entry.put("erbanNo", user.erbanNo);
                    entry.put("avatar", user.avatar);
                    entry.put("nick", user.nick);
                    entry.put("gender", user.gender);
                    list.add(entry);
                });
        return list;
    }

    private static Object followRecommended(Call call) {
        User me = call.user();
        for (String uid : call.required("followUids").split(",")) {
            if (!uid.trim().isEmpty() && users.containsKey(Long.parseLong(uid.trim()))) {
                FeedArea.follow(me.uid, Long.parseLong(uid.trim()));
            }
        }
        return "success";
    }

    private static Object update(Call call) {
        User user = call.user();
        String value;
        if ((value = call.param("nick")) != null) user.nick = value;
        if ((value = call.param("avatar")) != null) user.avatar = value;
        if ((value = call.param("userDesc")) != null) user.userDesc = value;
        if ((value = call.param("country")) != null) user.country = value;
        if (call.param("messageRestriction") != null) user.extra.put("messageRestriction", (int) call.longParam("messageRestriction", 0));
        if (call.param("gender") != null) user.gender = (int) call.longParam("gender", 0);
        if ((value = call.param("birth", "birthStr")) != null) user.birth = parseBirth(call, value);
        return user.info();
    }

    private static long parseBirth(Call call, String value) {
        try {
            return value.matches("-?\\d+") ? Long.parseLong(value) : User.birthFormat().parse(value).getTime();
        } catch (ParseException e) {
            throw call.fail(Call.MISSING_PARAMETER, "Birthday is not yyyy-MM-dd: " + value);
        }
    }

    // ---- Daily sign-in and tasks (the profile part) ----
    // Sign-in is a 7-day round: /user/isShow -> {signInDay (days signed in this round), signInShow (not yet today),
    // and newDay, newShow, countryShow of a new user (AppCallsArea.newcomerState)}; /duty/receive/sign/list -> the 7
    // days' rewards [{num, type 1 (gold), name, url}]; /duty/receive/sign/in/new signs in for today: the next day's gold goes to the wallet and the answer
    // is [that reward]; a second sign-in on the same day answers ALREADY_SIGNED_IN; a missed day or a full round
    // starts a new round. /new/user/list -> the newcomer round's 3 days of gifts {name0..2, url0..2}, asked first on the
    // main screen; the answer leads on to /user/isShow. Only users who signed up through the app have a newcomer round
    // (AppCallsArea: /new/user/reward takes a day's gift).
    // Tasks: /duty/list -> {fresh, daily, dailyTime: [{dutyId, dutyName, goldAmount, udStatus}], roomTime: 0}, where
    // udStatus is 1 not done, 2 done and the reward waiting, 3 reward taken; /duty/achieve dutyId takes a waiting
    // reward into the wallet (NOTHING_TO_CLAIM otherwise). Tasks: 5 bind a phone (newcomer, once), 6 sign in today
    // and 7 buy something in the shop (daily).

    static final int ALREADY_SIGNED_IN = 10101;
    static final int NOTHING_TO_CLAIM = 10102;
    static final long[] SIGN_IN_GOLD = {10, 20, 30, 40, 50, 60, 100};
    static final long[] NEWCOMER_GOLD = {50, 100, 200};
    /** uid -> the day (days since 1970, UTC) of the last sign-in, and days signed in this round. */
    static final Map<Long, long[]> signIns = new HashMap<>();
    /** uid -> duty ids whose reward was taken (daily ones keyed with the day). */
    static final Map<Long, Set<String>> claimed = new HashMap<>();

    private static void tasksRoutes() {
        StubServer.route("/user/isShow", UsersArea::signInState);
        StubServer.route("/duty/receive/sign/list", call -> signInRewards());
        StubServer.route("/new/user/list", call -> newcomerRewards());
        StubServer.route("/duty/receive/sign/in/new", UsersArea::signInToday);
        StubServer.route("/duty/list", UsersArea::tasks);
        StubServer.route("/duty/achieve", UsersArea::claim);
        StubServer.route("/medal/list", UsersArea::medalList);
        StubServer.route("/medal/wear", UsersArea::wearMedals);
        StubServer.route("/photo/upload", UsersArea::addPhoto);
        StubServer.route("/photo/delPhoto", UsersArea::deletePhoto);
        StubServer.route("/matching/message", UsersArea::matching);
        StubServer.route("/matching/love", call -> answerLike(call, likes));
        StubServer.route("/matching/unLove", call -> answerLike(call, dislikes));
    }

    private static void tasksReset() {
        signIns.clear();
        claimed.clear();
        medals.clear();
        medalsOwned.clear();
        medalsWorn.clear();
        likes.clear();
        dislikes.clear();
        photos.clear();
        nextPhotoId = 1;
    }

    static long today() {
        return Math.floorDiv(System.currentTimeMillis(), 24L * 3600 * 1000);
    }

    /** Days signed in this round, as of today: 0 after a missed day or a full round. */
    private static int signedDays(long uid) {
        long[] state = signIns.get(uid);
        if (state == null || state[0] < today() - 1 || (state[0] == today() - 1 && state[1] == SIGN_IN_GOLD.length)) {
            return 0;
        }
        return (int) state[1];
    }

    /** The user last signed in the given days ago, with that many days in the round then. */
    static void signedIn(long uid, int daysAgo, int days) {
        signIns.put(uid, new long[]{today() - daysAgo, days});
    }

    private static boolean signedToday(long uid) {
        long[] state = signIns.get(uid);
        return state != null && state[0] == today();
    }

    private static Object signInState(Call call) {
        User user = call.user();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("signInDay", signedDays(user.uid));
        info.put("signInShow", !signedToday(user.uid));
        info.putAll(AppCallsArea.newcomerState(user));
        return info;
    }

    private static Map<String, Object> signInReward(int day) {
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("num", SIGN_IN_GOLD[day]);
        reward.put("type", 1);
        reward.put("name", SIGN_IN_GOLD[day] + " gold");
        reward.put("url", "");
        return reward;
    }

    private static Object signInRewards() {
        java.util.List<Map<String, Object>> rewards = new java.util.ArrayList<>();
        for (int day = 0; day < SIGN_IN_GOLD.length; day++) {
            rewards.add(signInReward(day));
        }
        return rewards;
    }

    private static Object newcomerRewards() {
        Map<String, Object> rewards = new LinkedHashMap<>();
        for (int day = 0; day < NEWCOMER_GOLD.length; day++) {
            rewards.put("name" + day, NEWCOMER_GOLD[day] + " gold");
            rewards.put("url" + day, "");
        }
        return rewards;
    }

    private static Object signInToday(Call call) {
        User user = call.user();
        if (signedToday(user.uid)) {
            throw call.fail(ALREADY_SIGNED_IN, "You have signed in today");
        }
        int day = signedDays(user.uid);
        signIns.put(user.uid, new long[]{today(), day + 1});
        user.gold += SIGN_IN_GOLD[day];
        return Collections.singletonList(signInReward(day));
    }

    private static Map<String, Object> task(User user, int dutyId, String name, long gold, boolean done, boolean daily) {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("dutyId", dutyId);
        task.put("dutyName", name);
        task.put("goldAmount", gold);
        boolean taken = claimed.getOrDefault(user.uid, Collections.emptySet()).contains(dutyId + (daily ? "@" + today() : ""));
        task.put("udStatus", taken ? 3 : done ? 2 : 1);
        return task;
    }

    static java.util.List<Map<String, Object>> taskList(User user) {
        java.util.List<Map<String, Object>> tasks = new java.util.ArrayList<>();
        tasks.add(task(user, 5, "Bind a phone", 50, user.phone != null && !user.phone.isEmpty(), false));
        tasks.add(task(user, 6, "Sign in today", 10, signedToday(user.uid), true));
        tasks.add(task(user, 7, "Buy something in the shop", 20, !ShopArea.owned.getOrDefault(user.uid, Collections.emptyMap()).isEmpty(), true));
        return tasks;
    }

    private static Object tasks(Call call) {
        java.util.List<Map<String, Object>> tasks = taskList(call.user());
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("fresh", tasks.subList(0, 1));
        bean.put("daily", tasks.subList(1, tasks.size()));
        bean.put("dailyTime", Collections.emptyList());
        bean.put("roomTime", 0);
        return bean;
    }

    private static Object claim(Call call) {
        User user = call.user();
        long dutyId = call.longParam("dutyId", 0);
        for (Map<String, Object> task : taskList(user)) {
            if (((Integer) task.get("dutyId")) == dutyId && ((Integer) task.get("udStatus")) == 2) {
                claimed.computeIfAbsent(user.uid, uid -> new HashSet<>()).add(dutyId + (dutyId == 5 ? "" : "@" + today()));
                user.gold += (Long) task.get("goldAmount");
                return user.gold;
            }
        }
        throw call.fail(NOTHING_TO_CLAIM, "There is no reward to take");
    }

    // ---- Medals (the profile part) ----
    // A medal has a type (1 honour, 2 activity); users own some (giveMedal). /medal/list queryUid, type -> type 0: the
    // medals the user wears, each with its pit 1 to 6; type 1 or 2: all medals of that type, have = owned by the user.
    // /medal/wear pit1 ... pit6 (a medal id, -1 for an empty pit) -> the medals worn now. Only owned medals can be worn,
    // and pit 5 needs VIP grade 4 or more, pit 6 grade 5 or more (the profile's vipGrade): else WEAR_REFUSED and
    // nothing changes.

    static final int WEAR_REFUSED = 10201;
    /** medal id -> {type, name, when it was given}. */
    static final Map<Long, Object[]> medals = new LinkedHashMap<>();
    static final Map<Long, Set<Long>> medalsOwned = new HashMap<>();
    /** uid -> pit (1 to 6) -> medal id. */
    static final Map<Long, Map<Integer, Long>> medalsWorn = new HashMap<>();

    /** Adds a medal of type 1 (honour) or 2 (activity) and gives it to the users named; returns its id. */
    public static long addMedal(int type, String name, long... owners) {
        synchronized (StubServer.LOCK) {
            long id = medals.size() + 1;
            medals.put(id, new Object[]{type, name, System.currentTimeMillis()});
            for (long uid : owners) {
                medalsOwned.computeIfAbsent(uid, u -> new HashSet<>()).add(id);
            }
            return id;
        }
    }

    private static Map<String, Object> medal(long uid, long id, int pit) {
        Map<String, Object> medal = new LinkedHashMap<>();
        medal.put("id", id);
        medal.put("type", medals.get(id)[0]);
        medal.put("name", medals.get(id)[1]);
        medal.put("url", "");
        medal.put("urlMin", "");
        medal.put("have", medalsOwned.getOrDefault(uid, Collections.emptySet()).contains(id));
        medal.put("state", pit > 0);
        medal.put("pit", pit);
        return medal;
    }

    static java.util.List<Map<String, Object>> worn(long uid) {
        java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Map.Entry<Integer, Long> pit : new java.util.TreeMap<>(medalsWorn.getOrDefault(uid, Collections.emptyMap())).entrySet()) {
            list.add(medal(uid, pit.getValue(), pit.getKey()));
        }
        return list;
    }

    private static Object medalList(Call call) {
        long uid = call.longParam("queryUid", call.user().uid);
        long type = call.longParam("type", 0);
        if (type == 0) {
            return worn(uid);
        }
        java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
        Map<Integer, Long> wearing = medalsWorn.getOrDefault(uid, Collections.emptyMap());
        for (long id : medals.keySet()) {
            if (((Integer) medals.get(id)[0]) == type) {
                int pit = 0;
                for (Map.Entry<Integer, Long> entry : wearing.entrySet()) {
                    if (entry.getValue() == id) {
                        pit = entry.getKey();
                    }
                }
                list.add(medal(uid, id, pit));
            }
        }
        return list;
    }

    private static Object wearMedals(Call call) {
        User user = call.user();
        Object grade = user.extra.get("vipGrade");
        long vipGrade = grade instanceof Number ? ((Number) grade).longValue() : 0;
        Map<Integer, Long> wearing = new HashMap<>();
        for (int pit = 1; pit <= 6; pit++) {
            long id = call.longParam("pit" + pit, -1);
            if (id == -1) {
                continue;
            }
            if (!medalsOwned.getOrDefault(user.uid, Collections.emptySet()).contains(id)) {
                throw call.fail(WEAR_REFUSED, "You don't have this medal");
            }
            if ((pit == 5 && vipGrade < 4) || (pit == 6 && vipGrade < 5)) {
                throw call.fail(WEAR_REFUSED, "This place needs a higher VIP grade");
            }
            wearing.put(pit, id);
        }
        medalsWorn.put(user.uid, wearing);
        return worn(user.uid);
    }

    // ---- Matching (the profile part) ----
    // /matching/love targetUid, type -> null: the caller likes the target; /matching/unLove the same: the caller passes
    // on them. /matching/message -> {pickNum, pickList: the users liked both ways, loveNum, loveList: the users who like
    // the caller and whom the caller has neither liked nor passed on}, each as the app's MateUserInfo reads a user.

    /** uid -> the users they liked, and the users they passed on. */
    static final Map<Long, Set<Long>> likes = new HashMap<>();
    static final Map<Long, Set<Long>> dislikes = new HashMap<>();

    /** The first user likes the second (as /matching/love does). */
    static void like(long uid, long targetUid) {
        synchronized (StubServer.LOCK) {
            likes.computeIfAbsent(uid, u -> new HashSet<>()).add(targetUid);
        }
    }

    static boolean likes(long uid, long targetUid) {
        synchronized (StubServer.LOCK) {
            return likes.getOrDefault(uid, Collections.emptySet()).contains(targetUid);
        }
    }

    private static Object answerLike(Call call, Map<Long, Set<Long>> answers) {
        long target = call.longParam("targetUid", 0);
        if (!users.containsKey(target)) {
            throw call.fail(Call.MISSING_PARAMETER, "No such user: " + target);
        }
        answers.computeIfAbsent(call.user().uid, u -> new HashSet<>()).add(target);
        return null;
    }

    private static Map<String, Object> mate(User user) {
        Map<String, Object> mate = user.info();
        mate.put("region", user.country);
        return mate;
    }

    private static Object matching(Call call) {
        long uid = call.user().uid;
        java.util.List<Map<String, Object>> pairs = new java.util.ArrayList<>();
        java.util.List<Map<String, Object>> likers = new java.util.ArrayList<>();
        for (User other : users.values()) {
            if (!likes.getOrDefault(other.uid, Collections.emptySet()).contains(uid)) {
                continue;
            }
            if (likes.getOrDefault(uid, Collections.emptySet()).contains(other.uid)) {
                pairs.add(mate(other));
            } else if (!dislikes.getOrDefault(uid, Collections.emptySet()).contains(other.uid)) {
                likers.add(mate(other));
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("pickNum", pairs.size());
        result.put("pickList", pairs);
        result.put("loveNum", likers.size());
        result.put("loveList", likers);
        return result;
    }

    // ---- Profile photos (the profile part) ----
    // A user's background photos go with the profile as backgroundPhoto [{pid, photoUrl, seqNo}] (seqNo: the place,
    // 0 to 4). /photo/upload photoStr (an uploaded file's url), seqNo -> null: the photo takes that place;
    // /photo/delPhoto pid -> null: the user's photo is removed.

    static final Map<Long, java.util.List<Map<String, Object>>> photos = new HashMap<>();
    private static long nextPhotoId;

    /** The user's background photos, as the profile sends them. */
    static java.util.List<Map<String, Object>> photos(long uid) {
        return new java.util.ArrayList<>(photos.getOrDefault(uid, Collections.emptyList()));
    }

    /** Adds a photo to the user's profile in the given place; returns its id. */
    static long addPhoto(long uid, String url, int seqNo) {
        java.util.List<Map<String, Object>> list = photos.computeIfAbsent(uid, u -> new java.util.ArrayList<>());
        list.removeIf(photo -> ((Integer) photo.get("seqNo")) == seqNo);
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("pid", nextPhotoId);
        photo.put("photoUrl", url);
        photo.put("seqNo", seqNo);
        list.add(photo);
        return nextPhotoId++;
    }

    private static Object addPhoto(Call call) {
        addPhoto(call.user().uid, call.param("photoStr"), (int) call.longParam("seqNo", 0));
        return null;
    }

    private static Object deletePhoto(Call call) {
        long pid = call.longParam("pid", 0);
        if (!photos.getOrDefault(call.user().uid, new java.util.ArrayList<>()).removeIf(photo -> ((Long) photo.get("pid")) == pid)) {
            throw call.fail(Call.MISSING_PARAMETER, "No such photo: " + pid);
        }
        return null;
    }
}
