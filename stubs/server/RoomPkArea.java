/*
 * Part of the stand-in for the app's own server (see StubServer): the room's red/blue PK, the lucky egg (rocket) and the room boss.
 * Each follows the gifts given in a room (GiftsArea tells giftSent of each: sender, receiver, room, gold).
 * Red/blue PK inside one room (one at a time a room; its users join a side, up to PK_SIDE a side; a side's score is the
 * gold of the gifts its players receive while it runs):
 *   /room/pk/initial/information  roomUid -> RoomPkData {open true and endTime -1 (the PK is open in every room at all
 *                         times), type: 0 no PK, 1 its sides being joined, 2 running; creType 1 when the room's
 *                         pkAdminOpen lets its admins start one, else 2 (the owner alone); time: the lengths one may
 *                         choose (minutes); pkEndTime, redScore, blueScore of a running one}
 *   /room/pk/establish    uid + ticket (the owner, or an admin when creType is 1), roomUid, time (minutes) -> a PK whose
 *                         sides are being joined; 11217 when one is on already (the app then asks for the state again)
 *   /room/pk/operation    uid + ticket, roomUid, type (1 red, 2 blue), operationType (1 join, 2 leave) -> the user's side,
 *                         before the PK runs; tells the room 100108 with both sides
 *   /room/pk/kick         uid + ticket (its creator or the owner), roomUid, kickUid, type -> the user leaves that side:
 *                         100108 to the room, 100109 to the user taken out (a message directed to that member)
 *   /room/pk/switch       uid + ticket (its creator or the owner), roomUid, type: 1 starts it (both sides manned; it runs
 *                         its minutes), 2 closes it (the app tells the room of both with its own message 35)
 *   /room/pk/eject/list   roomUid, type (the dialog's request; without type the path answers the PK between rooms, see
 *                         RoomFeaturesArea) -> RoomPkDialogData {creUid (-1 without a PK), time, redList and blueList (the
 *                         players, score = the gold they received), redContributionList and blueContributionList (who
 *                         gave to that side, most first), redScore, blueScore, endTime}
 *   The room hears 100112 as a gift moves the scores, 100110 with both sides, scores and senders when its time is over,
 *   and 100111 when a PK whose sides were being joined was not started within PK_WAIT_MINUTES (the server's clock: tick).
 * Lucky egg (the room's rocket): the gold of the gifts given in the room fills it; level n (1 to 5) is filled at
 * ROCKET_LEVELS[n - 1], and then it blasts: for BLAST_SECONDS the users of the room may each take its prize once.
 *   The room hears the blast: 10005 (second 1) {time (BLAST_SECONDS), roomUid, title and avatar (the room's), triggerAvatar
 *                         (the giver's), eggLevel (the level that blasted)}
 *   RoomInfo (RoomsArea adds fields): rocketWater (the gold given), rocketGrade (the level being filled, 6 once all are),
 *                         showEgg (a level is left to fill, or a blast's prize to take), blastGrade and rocketTime (the
 *                         level that blasted and the seconds left to take its prize; -1 when none)
 *   /room/get/rocket/reward   -> [RoomRocketReward {grade, type 2 (the level's prize), url}], one a level
 *   /room/rocket/contribution/data   roomUid, grade -> [RocketUserInfo {uid, nick, avatar, erbanNo, score}]: who gave
 *                         the gold of that level, most first
 *   /duty/rocket/blast/v2 uid + ticket, roomUid -> [SignGift {name, num, type 2, url}]: the prize of the level that blasted,
 *                         gold (1% of the level's water) paid to the user; 182 when there is none or it was taken
 * Room boss: the user who has given the most gold in the room; the first to have given SBOSS_GOLD or more (and more
 * than the one before) is its super boss, which starts a boss time of BOSS_TIME_SECONDS: a gold rain in the room.
 *   The room hears 100081 (its boss changed: uid, nick, bossNick, avatar) and 100106 (its super boss: uid, sBossNick,
 *   avatar, isBossTime true); the room's config (/room/get/additional/data) carries roomBossUid, bossNick, roomBossAva,
 *   roomSBossUid, sBossNick, roomSBossAva (-1 uids when none), the RoomInfo bossUid and sBossUid.
 *   /room/get/boss/data   roomUid -> RoomBossInfo {uid and roomBossUid, nick, roomBossAva, erbanNo, gold (what the boss
 *                         gave), newGold (what takes it over); sBossUid, sBoosNick, sBossAva, sBossErbanNo, sBossGold (what
 *                         the super boss gave, else SBOSS_GOLD), sBossNewGold (what takes it over, 0 without one)}
 *   /room/expand/boos/time/end   uid + ticket, roomUid -> a packet of the boss time's rain: {name "N Coins", nameA, num N,
 *                         type, url}, N = 1% of what the super boss gave, paid to the user once a boss time; 2203 after
 *                         its end or the second time
 */
package server;

import com.netease.nimlib.sdk.ImCloud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomPkArea {
    static final int PK_ON = 11217;
    static final int PK_REFUSED = 2201;
    static final int NOTHING_TO_TAKE = 182;
    static final int NO_BOSS_TIME = 2203;
    static final int PK_SIDE = 4;
    static final int PK_WAIT_MINUTES = 10;
    static final List<Integer> PK_MINUTES = Arrays.asList(5, 10, 30, 60);
    /** The rocket's water that fills levels 1 to 5 (the app's AppConfig shows the same marks). */
    static final long[] ROCKET_LEVELS = {5000, 10000, 30000, 60000, 100000};
    /** The room's egg shows from this much water on (AppConfig.level0Egg). */
    static final long EGG_SHOWN = 1000;
    static final int BLAST_SECONDS = 60;
    static final long SBOSS_GOLD = 10000;
    static final int BOSS_TIME_SECONDS = 60;

    static final class Pk {
        long creUid;
        int minutes;
        long createTime;
        long endTime;
        boolean run;
        boolean over;
        final List<Long> red = new ArrayList<>();
        final List<Long> blue = new ArrayList<>();
        final Map<Long, Long> received = new HashMap<>();
        final Map<Long, Long> redSenders = new LinkedHashMap<>();
        final Map<Long, Long> blueSenders = new LinkedHashMap<>();
    }

    static final class Rocket {
        long water;
        int grade = 1;
        int blastGrade = -1;
        long blastEnd;
        final Set<Long> taken = new LinkedHashSet<>();
        /** By level: sender -> gold. */
        final Map<Integer, Map<Long, Long>> givers = new HashMap<>();
    }

    static final class Boss {
        long uid = -1;
        long sBossUid = -1;
        long bossTimeEnd;
        final Set<Long> rained = new LinkedHashSet<>();
        /** sender -> gold given in the room. */
        final Map<Long, Long> spent = new LinkedHashMap<>();
    }

    /** By room (owner uid). */
    static final Map<Long, Pk> pks = new HashMap<>();
    static final Map<Long, Rocket> rockets = new HashMap<>();
    static final Map<Long, Boss> bosses = new HashMap<>();

    private RoomPkArea() {
    }

    static void routes() {
        StubServer.route("/room/pk/initial/information", RoomPkArea::pkInformation);
        StubServer.route("/room/pk/establish", RoomPkArea::establish);
        StubServer.route("/room/pk/operation", RoomPkArea::operate);
        StubServer.route("/room/pk/kick", RoomPkArea::kick);
        StubServer.route("/room/pk/switch", RoomPkArea::pkSwitch);
        StubServer.route("/room/get/rocket/reward", call -> {
            List<Map<String, Object>> rewards = new ArrayList<>();
            for (int grade = 1; grade <= ROCKET_LEVELS.length; grade++) {
                Map<String, Object> reward = new LinkedHashMap<>();
                reward.put("grade", grade);
                reward.put("type", 2);
                reward.put("url", "rocket/gold.png");
                rewards.add(reward);
            }
            return rewards;
        });
        StubServer.route("/room/rocket/contribution/data", call -> {
            Rocket rocket = rockets.getOrDefault(call.longParam("roomUid", 0), new Rocket());
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> one : ranked(rocket.givers.getOrDefault((int) call.longParam("grade", 1), new HashMap<>()))) {
                Map<String, Object> user = new LinkedHashMap<>(one);
                user.put("erbanNo", UsersArea.users.get((Long) one.get("uid")).erbanNo);
                users.add(user);
            }
            return users;
        });
        StubServer.route("/duty/rocket/blast/v2", RoomPkArea::takeBlast);
        StubServer.route("/room/get/boss/data", call -> bossData(call.longParam("roomUid", 0)));
        StubServer.route("/room/expand/boos/time/end", RoomPkArea::bossRain);
    }

    static void reset() {
        pks.clear();
        rockets.clear();
        bosses.clear();
    }

    // ---- what the other areas ask ----

    /** A gift of this much gold was given in the room (roomUid 0 outside rooms): the PK, the rocket and the boss follow it. */
    static void giftSent(long roomUid, long senderUid, long receiverUid, long gold) {
        RoomsArea.Room room = RoomsArea.rooms.get(roomUid);
        if (room == null) {
            return;
        }
        Pk pk = pks.get(roomUid);
        if (pk != null && pk.run && !pk.over && (pk.red.contains(receiverUid) || pk.blue.contains(receiverUid))) {
            pk.received.merge(receiverUid, gold, Long::sum);
            (pk.red.contains(receiverUid) ? pk.redSenders : pk.blueSenders).merge(senderUid, gold, Long::sum);
            Map<String, Object> score = new LinkedHashMap<>();
            score.put("redScore", total(pk.redSenders));
            score.put("blueScore", total(pk.blueSenders));
            RoomFeaturesArea.tell(roomUid, senderUid, 100112, score);
        }
        fillRocket(roomUid, senderUid, gold);
        followBoss(room, senderUid, gold);
    }

    /** The RoomInfo's fields of the rocket and the boss (RoomsArea adds them). */
    static Map<String, Object> fields(long roomUid) {
        Rocket rocket = rockets.getOrDefault(roomUid, new Rocket());
        Boss boss = bosses.getOrDefault(roomUid, new Boss());
        boolean blast = rocket.blastEnd > RoomFeaturesArea.now();
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("rocketWater", rocket.water);
        fields.put("rocketGrade", String.valueOf(rocket.grade));
        fields.put("showEgg", rocket.grade <= ROCKET_LEVELS.length || blast);
        fields.put("blastGrade", String.valueOf(blast ? rocket.blastGrade : -1));
        fields.put("rocketTime", blast ? (int) ((rocket.blastEnd - RoomFeaturesArea.now()) / 1000) : -1);
        fields.put("bossUid", boss.uid);
        fields.put("sBossUid", boss.sBossUid);
        return fields;
    }

    /** The room config's boss fields (/room/get/additional/data). */
    static Map<String, Object> bossConfig(long roomUid) {
        Boss boss = bosses.getOrDefault(roomUid, new Boss());
        Map<String, Object> config = new LinkedHashMap<>();
        User user = UsersArea.users.get(boss.uid);
        config.put("roomBossUid", boss.uid);
        config.put("bossNick", user == null ? null : user.nick);
        config.put("roomBossAva", user == null ? null : user.avatar);
        User sBoss = UsersArea.users.get(boss.sBossUid);
        config.put("roomSBossUid", boss.sBossUid);
        config.put("sBossNick", sBoss == null ? null : sBoss.nick);
        config.put("roomSBossAva", sBoss == null ? null : sBoss.avatar);
        return config;
    }

    /** The server's clock: a PK whose time is over tells its result; one never started lapses. */
    static void tick() {
        for (Map.Entry<Long, Pk> entry : new ArrayList<>(pks.entrySet())) {
            Pk pk = entry.getValue();
            if (pk.run && !pk.over && pk.endTime <= RoomFeaturesArea.now()) {
                pk.over = true;
                Map<String, Object> result = sides(pk);
                result.put("redScore", total(pk.redSenders));
                result.put("blueScore", total(pk.blueSenders));
                result.put("redContributionList", ranked(pk.redSenders));
                result.put("blueContributionList", ranked(pk.blueSenders));
                RoomFeaturesArea.tell(entry.getKey(), pk.creUid, 100110, result);
            } else if (!pk.run && pk.createTime + PK_WAIT_MINUTES * 60_000L <= RoomFeaturesArea.now()) {
                pks.remove(entry.getKey());
                RoomFeaturesArea.tell(entry.getKey(), pk.creUid, 100111, new LinkedHashMap<>());
            }
        }
    }

    /** The red/blue PK of the room, for tests: {run, over, red, blue, redScore, blueScore}; null when it has none. */
    public static Map<String, Object> pkOf(long roomUid) {
        synchronized (StubServer.LOCK) {
            Pk pk = pks.get(roomUid);
            if (pk == null) {
                return null;
            }
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("run", pk.run);
            state.put("over", pk.over);
            state.put("red", new ArrayList<>(pk.red));
            state.put("blue", new ArrayList<>(pk.blue));
            state.put("redScore", total(pk.redSenders));
            state.put("blueScore", total(pk.blueSenders));
            return state;
        }
    }

    // ---- red/blue PK ----

    private static Pk running(long roomUid) {
        Pk pk = pks.get(roomUid);
        return pk == null || pk.over ? null : pk;
    }

    private static Object pkInformation(Call call) {
        long roomUid = call.longParam("roomUid", 0);
        Pk pk = running(roomUid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("open", true);
        data.put("endTime", -1);
        data.put("startTime", -1);
        data.put("openTimeType", 0);
        data.put("type", pk == null ? 0 : pk.run ? 2 : 1);
        data.put("creType", adminsMayStart(roomUid) ? 1 : 2);
        data.put("time", PK_MINUTES);
        if (pk != null && pk.run) {
            data.put("pkEndTime", pk.endTime);
            data.put("redScore", total(pk.redSenders));
            data.put("blueScore", total(pk.blueSenders));
        }
        return data;
    }

    private static boolean adminsMayStart(long roomUid) {
        Object open = RoomFeaturesArea.fields(roomUid).get("pkAdminOpen");
        return "true".equals(String.valueOf(open)) || "1".equals(String.valueOf(open));
    }

    private static Object establish(Call call) {
        RoomsArea.Room room = RoomsArea.room(call);
        User user = call.user();
        if (user.uid != room.uid && !(room.admins.contains(user.uid) && adminsMayStart(room.uid))) {
            throw call.fail(RoomFeaturesArea.NOT_ALLOWED, "Only the owner may start a PK here");
        }
        if (running(room.uid) != null) {
            throw call.fail(PK_ON, "A PK is on in this room");
        }
        int minutes = (int) call.longParam("time", 10);
        if (!PK_MINUTES.contains(minutes)) {
            throw call.fail(Call.MISSING_PARAMETER, "A PK lasts 5, 10, 30 or 60 minutes");
        }
        Pk pk = new Pk();
        pk.creUid = user.uid;
        pk.minutes = minutes;
        pk.createTime = RoomFeaturesArea.now();
        pks.put(room.uid, pk);
        return "";
    }

    private static Pk waiting(Call call) {
        Pk pk = running(RoomsArea.room(call).uid);
        if (pk == null || pk.run) {
            throw call.fail(PK_REFUSED, "No PK is waiting for its sides in this room");
        }
        return pk;
    }

    private static Object operate(Call call) {
        long roomUid = RoomsArea.room(call).uid;
        Pk pk = waiting(call);
        User user = call.user();
        List<Long> side = call.longParam("type", 1) == 1 ? pk.red : pk.blue;
        if (call.longParam("operationType", 1) == 1) {
            if (pk.red.contains(user.uid) || pk.blue.contains(user.uid) || side.size() >= PK_SIDE) {
                throw call.fail(PK_REFUSED, "You can't join this side");
            }
            side.add(user.uid);
        } else if (!side.remove(user.uid)) {
            throw call.fail(PK_REFUSED, "You are not on this side");
        }
        RoomFeaturesArea.tell(roomUid, user.uid, 100108, sides(pk));
        return "";
    }

    private static void mayLead(Call call, Pk pk, long roomUid) {
        long uid = call.user().uid;
        if (uid != pk.creUid && uid != roomUid) {
            throw call.fail(RoomFeaturesArea.NOT_ALLOWED, "Only the PK's creator or the owner may do this");
        }
    }

    private static Object kick(Call call) {
        long roomUid = RoomsArea.room(call).uid;
        Pk pk = waiting(call);
        mayLead(call, pk, roomUid);
        long kicked = call.longParam("kickUid", 0);
        if (!(call.longParam("type", 1) == 1 ? pk.red : pk.blue).remove(kicked)) {
            throw call.fail(PK_REFUSED, "This user is not on this side");
        }
        Map<String, Object> sides = sides(pk);
        RoomFeaturesArea.tell(roomUid, call.user().uid, 100108, sides);
        // a message directed to the member taken out: the IM stand-in's one client gets it when it is theirs
        if (String.valueOf(kicked).equals(ImCloud.account())) {
            RoomFeaturesArea.tell(roomUid, call.user().uid, 100109, sides);
        }
        return "";
    }

    private static Object pkSwitch(Call call) {
        long roomUid = RoomsArea.room(call).uid;
        Pk pk = running(roomUid);
        if (pk == null) {
            throw call.fail(PK_REFUSED, "No PK is on in this room");
        }
        mayLead(call, pk, roomUid);
        if (call.longParam("type", 0) == 2) {
            pks.remove(roomUid);
            return "";
        }
        if (pk.run || pk.red.isEmpty() || pk.blue.isEmpty()) {
            throw call.fail(PK_REFUSED, "Both sides need a player");
        }
        pk.run = true;
        pk.endTime = RoomFeaturesArea.now() + pk.minutes * 60_000L;
        return "";
    }

    /** /room/pk/eject/list with a type (the red/blue PK's dialog asks so): the room's PK as RoomPkDialogData. */
    static Object details(Call call) {
        Pk pk = pks.get(RoomsArea.room(call).uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("redList", players(pk == null ? new Pk() : pk, true));
        data.put("blueList", players(pk == null ? new Pk() : pk, false));
        if (pk == null) {
            data.put("creUid", -1);
            return data;
        }
        data.put("creUid", pk.creUid);
        data.put("time", pk.minutes);
        data.put("redScore", total(pk.redSenders));
        data.put("blueScore", total(pk.blueSenders));
        data.put("redContributionList", ranked(pk.redSenders));
        data.put("blueContributionList", ranked(pk.blueSenders));
        data.put("endTime", pk.endTime);
        return data;
    }

    /** Both sides' players, as the PK's messages carry them. */
    private static Map<String, Object> sides(Pk pk) {
        Map<String, Object> sides = new LinkedHashMap<>();
        sides.put("red", players(pk, true));
        sides.put("blue", players(pk, false));
        return sides;
    }

    /** A side's players as the app's PkUserinfo, with the gold they received as their score. */
    private static List<Map<String, Object>> players(Pk pk, boolean red) {
        List<Map<String, Object>> players = new ArrayList<>();
        for (long uid : red ? pk.red : pk.blue) {
            players.add(person(uid, pk.received.getOrDefault(uid, 0L)));
        }
        return players;
    }

    private static Map<String, Object> person(long uid, long score) {
        User user = UsersArea.users.get(uid);
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("uid", uid);
        person.put("nick", user.nick);
        person.put("avatar", user.avatar);
        person.put("score", score);
        return person;
    }

    /** Givers by the gold they gave, most first. */
    private static List<Map<String, Object>> ranked(Map<Long, Long> givers) {
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(givers.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Map<String, Object>> ranked = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : entries) {
            ranked.add(person(entry.getKey(), entry.getValue()));
        }
        return ranked;
    }

    private static long total(Map<Long, Long> givers) {
        long total = 0;
        for (long gold : givers.values()) {
            total += gold;
        }
        return total;
    }

    // ---- the rocket ----

    private static void fillRocket(long roomUid, long senderUid, long gold) {
        Rocket rocket = rockets.computeIfAbsent(roomUid, k -> new Rocket());
        if (rocket.grade > ROCKET_LEVELS.length) {
            return;
        }
        rocket.givers.computeIfAbsent(rocket.grade, k -> new LinkedHashMap<>()).merge(senderUid, gold, Long::sum);
        rocket.water += gold;
        while (rocket.grade <= ROCKET_LEVELS.length && rocket.water >= ROCKET_LEVELS[rocket.grade - 1]) {
            rocket.blastGrade = rocket.grade++;
            rocket.blastEnd = RoomFeaturesArea.now() + BLAST_SECONDS * 1000L;
            rocket.taken.clear();
            Map<String, Object> egg = new LinkedHashMap<>();
            egg.put("time", BLAST_SECONDS);
            egg.put("roomUid", roomUid);
            egg.put("title", RoomsArea.rooms.get(roomUid).title);
            egg.put("avatar", UsersArea.users.get(roomUid).avatar);
            egg.put("triggerAvatar", UsersArea.users.get(senderUid).avatar);
            egg.put("eggLevel", rocket.blastGrade);
            RoomFeaturesArea.tell(roomUid, senderUid, 10005, 1, egg);
        }
    }

    private static Object takeBlast(Call call) {
        User user = call.user();
        Rocket rocket = rockets.get(RoomsArea.room(call).uid);
        if (rocket == null || rocket.blastEnd <= RoomFeaturesArea.now() || !rocket.taken.add(user.uid)) {
            throw call.fail(NOTHING_TO_TAKE, "No prize of the rocket is left for you");
        }
        long gold = ROCKET_LEVELS[rocket.blastGrade - 1] / 100;
        user.gold += gold;
        Map<String, Object> prize = new LinkedHashMap<>();
        prize.put("name", gold + " gold");
        prize.put("num", gold);
        prize.put("type", 2);
        prize.put("url", "rocket/gold.png");
        List<Map<String, Object>> prizes = new ArrayList<>();
        prizes.add(prize);
        return prizes;
    }

    // ---- the boss ----

    private static void followBoss(RoomsArea.Room room, long senderUid, long gold) {
        Boss boss = bosses.computeIfAbsent(room.uid, k -> new Boss());
        long spent = boss.spent.merge(senderUid, gold, Long::sum);
        User sender = UsersArea.users.get(senderUid);
        if (boss.uid != senderUid && spent > boss.spent.getOrDefault(boss.uid, 0L)) {
            boss.uid = senderUid;
            Map<String, Object> change = new LinkedHashMap<>();
            change.put("uid", senderUid);
            change.put("roomId", room.roomId);
            change.put("nick", sender.nick);
            change.put("bossNick", sender.nick);
            change.put("avatar", sender.avatar);
            RoomFeaturesArea.tell(room.uid, senderUid, 100081, change);
        }
        if (boss.sBossUid != senderUid && spent >= Math.max(SBOSS_GOLD, boss.spent.getOrDefault(boss.sBossUid, 0L) + 1)) {
            boss.sBossUid = senderUid;
            boss.bossTimeEnd = RoomFeaturesArea.now() + BOSS_TIME_SECONDS * 1000L;
            boss.rained.clear();
            Map<String, Object> change = new LinkedHashMap<>();
            change.put("uid", senderUid);
            change.put("roomId", room.roomId);
            change.put("nick", sender.nick);
            change.put("sBossNick", sender.nick);
            change.put("avatar", sender.avatar);
            change.put("isBossTime", true);
            RoomFeaturesArea.tell(room.uid, senderUid, 100106, change);
        }
    }

    private static Object bossData(long roomUid) {
        Boss boss = bosses.getOrDefault(roomUid, new Boss());
        Map<String, Object> info = new LinkedHashMap<>();
        User user = UsersArea.users.get(boss.uid);
        long gold = boss.spent.getOrDefault(boss.uid, 0L);
        info.put("uid", boss.uid);
        info.put("roomBossUid", boss.uid);
        info.put("nick", user == null ? null : user.nick);
        info.put("roomBossAva", user == null ? null : user.avatar);
        info.put("erbanNo", user == null ? 0 : user.erbanNo);
        info.put("gold", gold);
        info.put("newGold", gold + 1);
        User sBoss = UsersArea.users.get(boss.sBossUid);
        long sGold = boss.spent.getOrDefault(boss.sBossUid, 0L);
        info.put("sBossUid", boss.sBossUid);
        info.put("sBoosNick", sBoss == null ? null : sBoss.nick);
        info.put("sBossAva", sBoss == null ? null : sBoss.avatar);
        info.put("sBossErbanNo", sBoss == null ? 0 : sBoss.erbanNo);
        info.put("sBossGold", sBoss == null ? SBOSS_GOLD : sGold);
        info.put("sBossNewGold", sBoss == null ? 0 : sGold + 1);
        return info;
    }

    private static Object bossRain(Call call) {
        User user = call.user();
        Boss boss = bosses.get(RoomsArea.room(call).uid);
        if (boss == null || boss.bossTimeEnd <= RoomFeaturesArea.now() || !boss.rained.add(user.uid)) {
            throw call.fail(NO_BOSS_TIME, "No gold of the boss time is left for you");
        }
        long gold = boss.spent.get(boss.sBossUid) / 100;
        user.gold += gold;
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("name", gold + " Coins");
        packet.put("nameA", gold + " Coins");
        packet.put("num", gold);
        packet.put("type", 0);
        packet.put("url", "boss/coins.png");
        return packet;
    }
}
