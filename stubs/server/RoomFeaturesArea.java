/*
 * Part of the stand-in for the app's own server (see StubServer): the voice room's features.
 * Settings (the room of the owner; roomUid names it for its admins):
 *   /room/buy/lock         uid + ticket: the owner buys the right to lock the room with a password (LOCK_PRICE
 *                          gold, 10062 when the gold does not cover it; the client configuration's roomLockPrice
 *                          and roomLockDay tell the price and the days); until then the RoomInfo's buyLock is
 *                          absent (the app reads it as true: to be bought), then false
 *   /room/update           uid + ticket (the owner): any of title, roomNotice, roomDesc, roomPwd, roomTag, tagId,
 *                          backPic, micSkinId, roomPatternId, memberCharge, sayHello, pkAdminOpen, parentPatternId
 *                          (the room's mode: 1 game), avatar and gif (the room's own picture, 1 animated; until set
 *                          the owner's) -> RoomInfo; a new mode (roomPatternId, parentPatternId) is
 *                          told to the room (100040), a new tagId too (100029), a new micSkinId (the seats' skin,
 *                          RoomPatternsArea) too (100092 {roomMicSkinId})
 *   /room/updateByAdmin    uid + ticket (an admin), roomUid, the same fields -> RoomInfo; 1503 for others
 *   /room/change/room/member/title   uid + ticket (owner or admin), roomUid, title -> the members' mark
 *                          (roomMemberTitle), told to the room (100041)
 *   /room/mic/mic/status   roomUid -> the seats' mode (micStatus, 1 until set);  /room/mic/setup/mic  uid + ticket
 *                          (owner or admin), roomUid, type -> sets it
 *   /room/pattern/up/byadmin   uid + ticket: the owner with roomId (the chat room) and type sets patternUpAdmin (may
 *                          the admins change the room's mode); with roomUid and gameId the owner, or an admin when
 *                          allowed, changes the mode (roomPatternId; a game of RoomGamesArea's list becomes the
 *                          room's roomGameId)
 *   /room/myRoomVIP, /room/myRoomAdmin   uid (the room's owner), pageNo, pageSize -> the room's distinguished guests
 *                          or its admins, a page
 *                          (uid, nick, avatar, gender, levels, onLine = in the room now)
 * Votes (one at a time in a room; a vote is a gift of the vote's kind sent to a participant, see giftSent):
 *   /room/vote/gift/list   -> the gifts a vote may use (the catalogue);  /room/vote/cre  uid + ticket (owner or admin), roomUid,
 *                          giftId, participateUids (comma separated), time (minutes), voteLimit (votes per
 *                          voter, -1 unlimited) -> 1601 when a vote is on
 *   /room/vote/eject/list  uid, roomUid -> VoteBean: participants with their score, the asker's votes and limit
 *   /room/vote/over        uid + ticket (the vote's creator, the owner or an admin), roomUid -> ends it
 * Room events ("live"): types of events, and a room's events that users follow:
 *   /room/act/theme/data   -> the types, each with its themes;  /room/act/create/act  uid + ticket, roomUid,
 *                          beginTime, explain, themeId, time (hours);  /room/act/up/act  id, explain, themeId;
 *   /room/act/del/act      id (the creator);  /room/act/home  roomUid -> the room's events, soonest first, as the square
 *                          shows them (HomeArea: state, gold);
 *   /room/act/follow       id, type (0 follow, else unfollow)
 * PK between two rooms (one at a time a room; the score of a side is the PK gift received in that room while it runs):
 *   /pk/initial/information  -> PkCreateInfo {gold (the price of starting one), gift (the catalogue), time (minutes)}
 *   /pk/gift/list            -> the gifts a PK may count
 *   /pk/establish            uid + ticket (owner or admin), roomUid, gift, time -> the room waits for a rival and
 *                            pays the price (10062 when the gold does not cover it; 1701 when the room is in a PK)
 *   /pk/entrance/list        -> {wait: the waiting PKs, pk: those that run, time = seconds left}
 *   /pk/add                  uid + ticket (owner or admin of roomUid), pkRoomUid (a waiting room) -> the PK runs
 *   /room/pk/eject/list      roomUid -> PkDetails of the room's PK: both sides, scores, their senders' avatars
 *                            by what they gave, seconds left (0 once over) and, once over, receiveUid = the winner
 *                            room's uid ("0" for a draw)
 * Muster (call the room's friends together; a few runs a day, each for a while, with a pause between):
 *   /room/get/together/detail  uid, roomUid -> CallTogetherDetail {callNum, runNum, callLastTime and
 *                              callIntervalTime (minutes), run, lastRun (when the next may start), num (who came)}
 *   /room/call/together        uid + ticket (owner or admin), roomUid -> starts one; 1801 while one runs, before
 *                              the pause is over or once the day's runs are used
 *   /room/get/together/list    roomUid -> CallTogetherList {num, time (when it ends), list: the users who came into the
 *                              room while it ran}
 * Lottery box (pound the egg), a plain stand-in of the game's server (the client configuration's
 * lottery_box_option turns it on in the room; its lotteryBoxBigGift names the biggest prize, the dearest gift):
 *   /gift/lucky/box/integral   uid + ticket, type (1 one draw, 2 ten), roomUid -> {giftId: count} of the gifts won,
 *                              drawn at random from the catalogue; each draw costs EGG_PRICE gold (10062 when the
 *                              gold does not cover them); the won gifts go to the user's purse
 *   /user/giftPurse/getRank    type (1 today, 2 yesterday) -> the users who drew most that day, most first
 * Turntable, a plain stand-in of the game's server (one at a time a room; the stake is paid on joining):
 *   /turn/initial/information  -> {golds, people}: the stakes and sizes one may choose
 *   /turn/add                  uid + ticket, roomUid, gold (the stake), people (how many may join), sign (the
 *                              initiator joins too) -> TurntableDetails; 1901 while one is on
 *   /turn/establish            uid + ticket, roomUid -> joins (pays the stake; 10062 without the gold, 1902 when
 *                              full or already in) -> TurntableDetails
 *   /turn/start                the initiator, with two or more in -> the wheel turns at once: all but one are out,
 *                              the last one gets the pond (the stakes) -> TurntableDetails of the end: uid, nick,
 *                              avatar of the winner, pond, run false, and the room has no turntable any more
 *   /turn/stop                 the initiator -> closes it before the start and gives the stakes back
 *   /turn/details              roomUid -> TurntableDetails of the room's turntable; NO_TURNTABLE when it has none (the
 *                              room reads a failure as no turntable)
 * War drum, a plain stand-in of the game's server (two teams of up to five; the stake is paid on joining; a board
 * of 42 drums, the drum at position p hides card p % 3 + 1 of WARDRUM_CARDS, which the client configuration's
 * wardrumCardVos lists):
 *   /app/wardrum/initial/information  -> {goldList}: the stakes one may choose
 *   /app/wardrum/add           uid + ticket, roomUid, gold, people, sign (the initiator joins the left team)
 *                              -> WarDrumDetails; 1901 while one is on
 *   /app/wardrum/establish     uid + ticket, roomUid, position, direction (0 left, 1 right) -> joins that team
 *                              (10062 without the gold, 1902 when full or already in)
 *   /app/wardrum/start         the initiator, with both teams manned -> it runs: both scores WARDRUM_SCORE, the
 *                              left team's turn
 *   /app/wardrum/click         uid + ticket, roomUid, position -> the player whose turn it is beats an unopened drum:
 *                              its card's score leaves the other team, the turn passes to the other team's next
 *                              player; a team at 0 loses, and the winners share the pond at once (1902 otherwise)
 *   /app/wardrum/stop          the initiator -> closes it before the start and gives the stakes back
 *   /app/wardrum/details       roomUid -> WarDrumDetails: teams, scores, run, direction (whose turn) and runPoint (the
 *                              player's place in that team), the opened drums and the last card (pictureId); once
 *                              over, win, fail and winGold, each winner's share; null when the room has none
 * Red packets (gold a user leaves in a room, drawn in equal shares by the first comers; the app's web page sends
 * them, which the app holds no request for: sendRedPacket stands in for it):
 *   /room/get/additional/data  roomUid -> RoomConfig {redPacketList: the room's packets with shares left, each
 *                              drawable from its sending until endTime, RED_PACKET_SECONDS later; callTogetherRun:
 *                              the muster {run, num (who came)}; payMoney, micLockUidList, and the room's games
 *                              (RoomGamesArea.config: upNewMode, roomGameConfList, roomGameVO)}
 *   /room/red/packet/draw      uid + ticket, redPacketId, roomUid -> RedPackageOpenBean {drawGoldNum (the share
 *                              drawn, paid to the drawer; 0 once none is left), goldNum, type, uid, nick and avatar
 *                              of the sender, list: the room's packets with shares left}; 2001 for no such packet,
 *                              2002 when the user drew from it before
 * The room's RoomInfo (RoomsArea) carries the settings; tests read it with roomInfo(owner), and a room's events with
 * eventsOf(owner).
 * The room hears of its games' turns as the app's server tells it: custom messages ({"first", "second", "data"}, as the
 * app's CustomAttachment writes them) in the room's chat room through the IM stand-in (tell): a PK waiting for a rival
 * (100011), started (100014), scored (100013) and, when its time is over, its result (100012, to both rooms); the
 * turntable created (100022), joined (100023), turned (100024), each player out (100026) and the winner (100027);
 * the war drum created (100050), joined (100051), started (100052), each beat (100057), its result (100054), closed
 * (100053); lottery prizes (100058); a red packet sent (100083); a muster started (100090, 100091), who came (100089)
 * and its end (100090); a vote's count (100107) and end (100105); a room event created (100101). Timed ends come from
 * the server's clock (tick).
 */
package server;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.ImCloud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public final class RoomFeaturesArea {
    static final int NOT_ALLOWED = 1503;
    static final int VOTE_ON = 1601;
    static final int NO_VOTE = 1602;
    static final int NO_SUCH_EVENT = 1603;
    static final int NO_SUCH_THEME = 1604;
    static final int IN_PK = 1701;
    static final int NO_PK = 1702;
    /** The gold a room pays to start a PK. */
    static final long PK_PRICE = 20;
    static final int MUSTER_REFUSED = 1801;
    static final long EGG_PRICE = 20;
    static final int TURNTABLE_ON = 1901;
    static final int TURNTABLE_REFUSED = 1902;
    static final int NO_TURNTABLE = 1903;
    static final long LOCK_PRICE = 100;
    static final int LOCK_DAYS = 30;
    static final int NO_RED_PACKET = 2001;
    static final int RED_PACKET_DRAWN = 2002;
    static final int RED_PACKET_SECONDS = 60;

    static final class RedPacket {
        long id;
        long roomUid;
        User sender;
        int redType;
        int gold;
        int shares;
        int drawnGold;
        final List<Long> drawUids = new ArrayList<>();
        final List<Long> drawTimes = new ArrayList<>();
        long sendTime;
    }

    /** Red packets by id, in the order they were sent. */
    static final Map<Long, RedPacket> redPackets = new LinkedHashMap<>();
    static long nextRedPacketId = 1;

    static final class Turntable {
        long initiatorUid;
        int gold;
        int people;
        final List<Long> participants = new ArrayList<>();
    }

    /** Each team's score when a war drum starts; the scores of the cards (ids 1, 2, 3) its drums hide. */
    static final int WARDRUM_SCORE = 200;
    static final int[] WARDRUM_CARDS = {40, 70, 100};

    static final class WarDrum {
        long initiatorUid;
        int gold;
        boolean run;
        boolean over;
        int direction;
        int pictureId;
        final int[] next = new int[2];
        final int[] scores = {WARDRUM_SCORE, WARDRUM_SCORE};
        final List<List<Integer>> opened = Arrays.asList(new ArrayList<>(), new ArrayList<>());
        final Map<Long, Integer> teamOf = new LinkedHashMap<>();
        final Map<Long, Integer> positionOf = new HashMap<>();
    }

    /** War drums by room owner uid. */
    static final Map<Long, WarDrum> warDrums = new HashMap<>();

    /** Turntables by room owner uid. */
    static final Map<Long, Turntable> turntables = new HashMap<>();
    private static final java.util.Random RANDOM = new java.util.Random();
    /** Draws by day (days since the epoch) and user; the gifts each user won (giftId to count). */
    static final Map<Long, Map<Long, Integer>> draws = new HashMap<>();
    static final Map<Long, Map<Integer, Integer>> purses = new HashMap<>();
    /** A day's musters, how long one runs and the pause after it (minutes). */
    static final int MUSTER_RUNS = 3;
    static final int MUSTER_MINUTES = 5;
    static final int MUSTER_PAUSE_MINUTES = 10;
    /** Tests move the PKs', votes' and musters' clock forward with this. */
    public static long clockOffset;

    /** The settings a room update may change, as the app sends and reads them. */
    private static final List<String> SETTINGS = Arrays.asList("roomNotice", "roomDesc", "roomPwd", "roomTag",
            "tagId", "backPic", "micSkinId", "roomPatternId", "memberCharge", "sayHello", "pkAdminOpen",
            "roomMemberTitle", "parentPatternId", "avatar", "gif");

    /** Settings by room owner uid (title lives on RoomsArea.Room). */
    static final Map<Long, Map<String, Object>> settings = new HashMap<>();

    static final class Vote {
        long creUid;
        int giftId;
        String giftUrl;
        int voteLimit;
        long endTime;
        boolean told;
        final List<Long> participants = new ArrayList<>();
        final Map<Long, Long> score = new HashMap<>();
        final Map<Long, Integer> cast = new HashMap<>();
    }

    static final class Pk {
        long leftUid;
        long rightUid;
        long initiatorUid;
        int giftId;
        String giftUrl;
        int minutes;
        long endTime;
        boolean told;
        final Map<Long, Long> leftSenders = new LinkedHashMap<>();
        final Map<Long, Long> rightSenders = new LinkedHashMap<>();
    }

    static final class Muster {
        int runNum;
        long runEnd;
        boolean told;
        final Set<Long> present = new LinkedHashSet<>();
    }

    /** Musters by room owner uid. */
    static final Map<Long, Muster> musters = new HashMap<>();

    /** PKs by the uid of the room that started them. */
    static final Map<Long, Pk> pks = new LinkedHashMap<>();

    static long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private static final Gson GSON = new Gson();

    /**
     * Tells the room (by its owner's uid) of a game's turn as the app's server does: a custom message from the
     * account in the room's chat room, {"first", "second", "data"} as CustomAttachment.toJson writes it. Returns data.
     */
    static Map<String, Object> tell(long roomUid, long fromUid, int first, Map<String, Object> data) {
        return tell(roomUid, fromUid, first, first, data);
    }

    /** As tell, with the message's second (its kind within first) apart from its first. */
    static Map<String, Object> tell(long roomUid, long fromUid, int first, int second, Map<String, Object> data) {
        RoomsArea.Room room = RoomsArea.rooms.get(roomUid);
        if (room != null) {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("first", first);
            message.put("second", second);
            message.put("data", data);
            ImCloud.receiveCustom(String.valueOf(room.roomId), String.valueOf(fromUid), GSON.toJson(message));
        }
        return data;
    }

    /** The server's clock (StubServer runs it): PKs, votes and musters whose time is over tell their rooms so. */
    static void tick() {
        for (Pk pk : pks.values()) {
            if (pk.rightUid != 0 && !pk.told && pk.endTime <= now()) {
                tellPkResult(pk);
            }
        }
        for (Map.Entry<Long, Vote> vote : votes.entrySet()) {
            if (!vote.getValue().told && vote.getValue().endTime <= now()) {
                vote.getValue().told = true;
                tellVote(vote.getKey(), vote.getValue().creUid, 100105, vote.getValue());
            }
        }
        for (Map.Entry<Long, Muster> muster : musters.entrySet()) {
            if (muster.getValue().runNum > 0 && !muster.getValue().told && muster.getValue().runEnd <= now()) {
                muster.getValue().told = true;
                tell(muster.getKey(), muster.getKey(), 100090, musterState(muster.getKey()));
            }
        }
    }

    /** The vote on in each room, by owner uid. */
    static final Map<Long, Vote> votes = new HashMap<>();

    /** Event types: id, typeName, typeIcon, bannerVoList (themes: id, name, bannerPic). */
    static final List<Map<String, Object>> eventTypes = new ArrayList<>();
    /** Events by id. */
    static final Map<Integer, Map<String, Object>> events = new LinkedHashMap<>();
    static final Map<Integer, Set<Long>> followers = new HashMap<>();
    private static int nextEventId;

    private RoomFeaturesArea() {
    }

    static void routes() {
        StubServer.route("/room/update", call -> update(call, call.user().uid));
        StubServer.route("/room/updateByAdmin", call -> update(call, adminOf(call)));
        StubServer.route("/room/change/room/member/title", call -> {
            long owner = call.longParam("roomUid", 0);
            mayManage(call, owner);
            fields(owner).put("roomMemberTitle", call.params.getOrDefault("title", ""));
            tell(owner, call.user().uid, 100041, new LinkedHashMap<>(Map.of("roomMemberTitle", fields(owner).get("roomMemberTitle"))));
            return null;
        });
        StubServer.route("/room/mic/mic/status", call -> {
            Object status = fields(RoomsArea.room(call, call.longParam("roomUid", 0)).uid).getOrDefault("micStatus", "1");
            return Integer.parseInt(status.toString());
        });
        StubServer.route("/room/mic/setup/mic", call -> {
            long owner = call.longParam("roomUid", 0);
            mayManage(call, owner);
            fields(owner).put("micStatus", call.required("type"));
            return null;
        });
        StubServer.route("/room/pattern/up/byadmin", RoomFeaturesArea::changeMode);
        StubServer.route("/room/myRoomVIP", call -> roleList(call, false));
        StubServer.route("/room/myRoomAdmin", call -> roleList(call, true));
        StubServer.route("/room/vote/gift/list", call -> voteGifts());
        StubServer.route("/room/vote/cre", RoomFeaturesArea::createVote);
        StubServer.route("/room/vote/eject/list", RoomFeaturesArea::voteState);
        StubServer.route("/room/vote/over", RoomFeaturesArea::endVote);
        StubServer.route("/pk/initial/information", call -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("gold", PK_PRICE);
            info.put("gift", voteGifts());
            info.put("time", Arrays.asList(5, 10, 15));
            return info;
        });
        StubServer.route("/pk/gift/list", call -> voteGifts());
        StubServer.route("/pk/establish", RoomFeaturesArea::createPk);
        StubServer.route("/pk/entrance/list", RoomFeaturesArea::pkList);
        StubServer.route("/pk/add", RoomFeaturesArea::joinPk);
        StubServer.route("/room/pk/eject/list", call -> call.param("type") != null ? RoomPkArea.details(call) : pkDetails(call));
        StubServer.route("/room/get/together/detail", RoomFeaturesArea::musterDetail);
        StubServer.route("/room/call/together", RoomFeaturesArea::startMuster);
        StubServer.route("/room/get/together/list", RoomFeaturesArea::musterList);
        StubServer.route("/gift/lucky/box/integral", RoomFeaturesArea::poundEgg);
        StubServer.route("/user/giftPurse/getRank", RoomFeaturesArea::eggRank);
        StubServer.route("/turn/initial/information", call -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("golds", Arrays.asList(10, 50, 100));
            info.put("people", Arrays.asList(3, 5, 8));
            return info;
        });
        StubServer.route("/turn/add", RoomFeaturesArea::createTurntable);
        StubServer.route("/turn/establish", call -> {
            Turntable turntable = turntableOf(call);
            joinTurntable(call, turntable, call.user());
            long roomUid = call.longParam("roomUid", 0);
            return tell(roomUid, call.user().uid, 100023, turntableInfo(roomUid, turntable));
        });
        StubServer.route("/turn/start", RoomFeaturesArea::spinTurntable);
        StubServer.route("/turn/stop", call -> {
            long roomUid = call.longParam("roomUid", 0);
            Turntable turntable = turntableOf(call);
            if (turntable.initiatorUid != call.user().uid) {
                throw call.fail(NOT_ALLOWED, "Only its initiator may close the turntable");
            }
            for (long uid : turntable.participants) {
                UsersArea.users.get(uid).gold += turntable.gold;
            }
            turntables.remove(roomUid);
            tell(roomUid, call.user().uid, 100025, turntableInfo(roomUid, turntable));
            return null;
        });
        StubServer.route("/turn/details", call -> {
            long roomUid = call.longParam("roomUid", 0);
            Turntable turntable = turntables.get(roomUid);
            if (turntable == null) {
                throw call.fail(NO_TURNTABLE, "No turntable in this room");
            }
            return turntableInfo(roomUid, turntable);
        });
        StubServer.route("/app/wardrum/initial/information", call -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("goldList", Arrays.asList(10, 50, 100));
            return info;
        });
        StubServer.route("/app/wardrum/add", RoomFeaturesArea::createWarDrum);
        StubServer.route("/app/wardrum/establish", call -> {
            WarDrum drum = warDrumOf(call);
            joinWarDrum(call, drum, call.user(), (int) call.longParam("direction", 0), (int) call.longParam("position", 0));
            return tell(call.longParam("roomUid", 0), call.user().uid, 100051, warDrumInfo(drum));
        });
        StubServer.route("/app/wardrum/start", call -> {
            WarDrum drum = warDrumOf(call);
            if (drum.initiatorUid != call.user().uid) {
                throw call.fail(NOT_ALLOWED, "Only its initiator may start the war drum");
            }
            if (!drum.teamOf.containsValue(0) || !drum.teamOf.containsValue(1)) {
                throw call.fail(TURNTABLE_REFUSED, "Both teams need a player");
            }
            drum.run = true;
            return tell(call.longParam("roomUid", 0), call.user().uid, 100052, warDrumInfo(drum));
        });
        StubServer.route("/app/wardrum/click", RoomFeaturesArea::beatWarDrum);
        StubServer.route("/app/wardrum/stop", call -> {
            WarDrum drum = warDrumOf(call);
            if (drum.initiatorUid != call.user().uid || drum.run) {
                throw call.fail(NOT_ALLOWED, "Only its initiator may close the war drum before it starts");
            }
            for (long uid : drum.teamOf.keySet()) {
                UsersArea.users.get(uid).gold += drum.gold;
            }
            warDrums.remove(call.longParam("roomUid", 0));
            tell(call.longParam("roomUid", 0), call.user().uid, 100053, new LinkedHashMap<>());
            return null;
        });
        StubServer.route("/app/wardrum/details", call -> {
            WarDrum drum = warDrums.get(call.longParam("roomUid", 0));
            return drum == null ? null : warDrumInfo(drum);
        });
        StubServer.route("/room/act/theme/data", call -> eventTypes);
        StubServer.route("/room/act/create/act", RoomFeaturesArea::createEvent);
        StubServer.route("/room/act/up/act", RoomFeaturesArea::editEvent);
        StubServer.route("/room/act/del/act", call -> {
            Map<String, Object> event = ownEvent(call);
            events.remove((Integer) event.get("id"));
            return null;
        });
        StubServer.route("/room/act/home", RoomFeaturesArea::roomEvents);
        StubServer.route("/room/buy/lock", call -> {
            User user = call.user();
            RoomsArea.room(call, user.uid);
            if (user.gold < LOCK_PRICE) {
                throw call.fail(GiftsArea.NOT_ENOUGH_GOLD, "Not enough gold");
            }
            user.gold -= LOCK_PRICE;
            fields(user.uid).put("buyLock", false);
            return null;
        });
        StubServer.route("/room/get/additional/data", call -> {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("redPacketList", redPacketsIn(call.longParam("roomUid", 0)));
            config.put("callTogetherRun", musterState(call.longParam("roomUid", 0)));
            config.put("payMoney", 0);
            config.put("micLockUidList", new ArrayList<>());
            config.putAll(RoomPkArea.bossConfig(call.longParam("roomUid", 0)));
            config.putAll(RoomGamesArea.config(call.longParam("roomUid", 0)));
            return config;
        });
        StubServer.route("/room/red/packet/draw", RoomFeaturesArea::drawRedPacket);
        StubServer.route("/room/act/follow", RoomFeaturesArea::follow);
    }

    static void reset() {
        settings.clear();
        votes.clear();
        pks.clear();
        musters.clear();
        draws.clear();
        purses.clear();
        turntables.clear();
        warDrums.clear();
        redPackets.clear();
        nextRedPacketId = 1;
        clockOffset = 0;
        events.clear();
        followers.clear();
        nextEventId = 1;
        eventTypes.clear();
        ClientArea.config.put("roomLockPrice", LOCK_PRICE);
        ClientArea.config.put("roomLockDay", LOCK_DAYS);
        // the lottery box is served here: the room's bottom bar shows its button
        ClientArea.config.put("lottery_box_option", 1);
        ClientArea.config.put("lotteryBoxBigGift", (Supplier<Object>) RoomFeaturesArea::biggestPrize);
        List<Map<String, Object>> cards = new ArrayList<>();
        for (int id = 1; id <= WARDRUM_CARDS.length; id++) {
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("id", id);
            card.put("url", "wardrum/card" + id + ".png");
            card.put("score", WARDRUM_CARDS[id - 1]);
            cards.add(card);
        }
        ClientArea.config.put("wardrumCardVos", cards);
        eventTypes.add(eventType(1, "Music", 11, "Singing", 12, "Concert"));
        eventTypes.add(eventType(2, "Talk", 21, "Chat night", 22, "Stories"));
    }

    private static Map<String, Object> eventType(int id, String name, int themeA, String nameA, int themeB, String nameB) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("id", id);
        type.put("typeName", name);
        type.put("typeIcon", "act/type" + id + ".png");
        List<Map<String, Object>> themes = new ArrayList<>();
        for (Object[] theme : new Object[][]{{themeA, nameA}, {themeB, nameB}}) {
            Map<String, Object> banner = new LinkedHashMap<>();
            banner.put("id", theme[0]);
            banner.put("name", theme[1]);
            banner.put("bannerPic", "act/theme" + theme[0] + ".png");
            themes.add(banner);
        }
        type.put("bannerVoList", themes);
        return type;
    }

    /** The RoomInfo the server holds for the owner's room, for tests. */
    public static Map<String, Object> roomInfo(long owner) {
        synchronized (StubServer.LOCK) {
            RoomsArea.Room room = RoomsArea.rooms.get(owner);
            return room == null ? null : room.info();
        }
    }

    private static Object changeMode(Call call) {
        User user = call.user();
        if (call.param("gameId") != null) {
            RoomsArea.Room room = RoomsArea.room(call, call.longParam("roomUid", 0));
            boolean adminMay = room.admins.contains(user.uid) && "1".equals(String.valueOf(fields(room.uid).get("patternUpAdmin")));
            if (user.uid != room.uid && !adminMay) {
                throw call.fail(NOT_ALLOWED, "Only the owner, or admins when allowed, may change the room's mode");
            }
            RoomGamesArea.gameChanged(call, room);
            fields(room.uid).put("roomPatternId", call.param("gameId"));
            return room.info();
        }
        for (RoomsArea.Room room : RoomsArea.rooms.values()) {
            if (String.valueOf(room.roomId).equals(call.param("roomId"))) {
                if (room.uid != user.uid) {
                    throw call.fail(NOT_ALLOWED, "Only the owner may let the admins change the mode");
                }
                fields(room.uid).put("patternUpAdmin", call.required("type"));
                return room.info();
            }
        }
        throw call.fail(RoomsArea.NO_ROOM, "No such room");
    }

    private static Object roleList(Call call, boolean admins) {
        RoomsArea.Room room = RoomsArea.room(call, call.longParam("uid", 0));
        List<Map<String, Object>> people = new ArrayList<>();
        for (long uid : admins ? room.admins : room.vipGuests) {
            User user = UsersArea.users.get(uid);
            if (user != null) {
                Map<String, Object> person = user.info();
                person.put("onLine", room.inRoom.contains(uid));
                person.put("valid", true);
                people.add(person);
            }
        }
        int size = (int) call.longParam("pageSize", 20);
        int from = (int) Math.min(people.size(), (call.longParam("pageNo", 1) - 1) * size);
        return people.subList(from, Math.min(people.size(), from + size));
    }

    /** The admins of the owner's room, for tests. */
    public static List<Long> adminsOf(long owner) {
        synchronized (StubServer.LOCK) {
            RoomsArea.Room room = RoomsArea.rooms.get(owner);
            return room == null ? new ArrayList<>() : new ArrayList<>(room.admins);
        }
    }

    /** The distinguished guests of the owner's room, for tests. */
    public static List<Long> guestsOf(long owner) {
        synchronized (StubServer.LOCK) {
            RoomsArea.Room room = RoomsArea.rooms.get(owner);
            return room == null ? new ArrayList<>() : new ArrayList<>(room.vipGuests);
        }
    }

    /**
     * Sends a red packet in a room, as the app's web page does: the sender pays the gold, which the room's
     * users then draw in equal shares (the last share takes what the division leaves). Returns its id.
     */
    public static long sendRedPacket(long senderUid, long roomUid, int redType, int gold, int shares) {
        synchronized (StubServer.LOCK) {
            User sender = UsersArea.users.get(senderUid);
            if (sender.gold < gold) {
                throw new IllegalStateException("Not enough gold");
            }
            sender.gold -= gold;
            RedPacket packet = new RedPacket();
            packet.id = nextRedPacketId++;
            packet.roomUid = roomUid;
            packet.sender = sender;
            packet.redType = redType;
            packet.gold = gold;
            packet.shares = shares;
            packet.sendTime = System.currentTimeMillis();
            redPackets.put(packet.id, packet);
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("redPacketList", redPacketsIn(roomUid));
            tell(roomUid, senderUid, 100083, sent);
            return packet.id;
        }
    }

    /** The room's red packets that have shares left, as RedPacketParam. */
    private static List<Map<String, Object>> redPacketsIn(long roomUid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (RedPacket packet : redPackets.values()) {
            if (packet.roomUid != roomUid || packet.drawUids.size() >= packet.shares || endTime(packet) <= now()) {
                continue;
            }
            Map<String, Object> param = new LinkedHashMap<>();
            param.put("outsideId", packet.id);
            param.put("sendUid", packet.sender.uid);
            param.put("avatar", packet.sender.avatar);
            param.put("type", packet.redType);
            param.put("redType", packet.redType);
            param.put("goldNum", packet.gold);
            param.put("drawGold", packet.drawnGold);
            param.put("drawNum", packet.drawUids.size());
            param.put("drawUids", new ArrayList<>(packet.drawUids));
            param.put("drawTime", packet.sendTime);
            param.put("endTime", endTime(packet));
            param.put("nowTime", System.currentTimeMillis());
            list.add(param);
        }
        return list;
    }

    private static long endTime(RedPacket packet) {
        return packet.sendTime + RED_PACKET_SECONDS * 1000L;
    }

    private static Object drawRedPacket(Call call) {
        User user = call.user();
        RedPacket packet = redPackets.get(call.longParam("redPacketId", 0));
        if (packet == null || packet.roomUid != call.longParam("roomUid", 0) || endTime(packet) <= now()) {
            throw call.fail(NO_RED_PACKET, "No such red packet");
        }
        if (packet.drawUids.contains(user.uid)) {
            throw call.fail(RED_PACKET_DRAWN, "You drew from this red packet before");
        }
        int share = 0;
        if (packet.drawUids.size() < packet.shares) {
            share = packet.drawUids.size() == packet.shares - 1
                    ? packet.gold - packet.drawnGold : packet.gold / packet.shares;
            packet.drawUids.add(user.uid);
            packet.drawTimes.add(System.currentTimeMillis());
            packet.drawnGold += share;
            user.gold += share;
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("drawGoldNum", share);
        bean.put("goldNum", packet.gold);
        bean.put("type", packet.redType);
        bean.put("uid", packet.sender.uid);
        bean.put("nick", packet.sender.nick);
        bean.put("avatar", packet.sender.avatar);
        bean.put("list", redPacketsIn(packet.roomUid));
        return bean;
    }

    /** The events of the owner's room, for tests. */
    public static List<Map<String, Object>> eventsOf(long owner) {
        synchronized (StubServer.LOCK) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> event : events.values()) {
                if ((Long) event.get("roomUid") == owner) {
                    list.add(new LinkedHashMap<>(event));
                }
            }
            return list;
        }
    }

    /** The room's settings (a new room has none); RoomsArea adds them to the RoomInfo. */
    static Map<String, Object> fields(long owner) {
        return settings.computeIfAbsent(owner, k -> {
            Map<String, Object> fields = new LinkedHashMap<>();
            // the web games' banners the room's games dialog lists: none here
            fields.put("banners", new ArrayList<>());
            // a new room's topic title is empty, as /room/getRoomDetail answers it
            fields.put("roomDesc", "");
            return fields;
        });
    }

    /** The owner of the room named by roomUid, when the caller is one of its admins. */
    private static long adminOf(Call call) {
        User user = call.user();
        RoomsArea.Room room = RoomsArea.room(call, call.longParam("roomUid", 0));
        if (!room.admins.contains(user.uid)) {
            throw call.fail(NOT_ALLOWED, "Only the room's admins may do this");
        }
        return room.uid;
    }

    /** The caller owns the room or is one of its admins. */
    private static User mayManage(Call call, long owner) {
        User user = call.user();
        RoomsArea.Room room = RoomsArea.room(call, owner);
        if (user.uid != owner && !room.admins.contains(user.uid)) {
            throw call.fail(NOT_ALLOWED, "Only the room's owner and admins may do this");
        }
        return user;
    }

    private static Object update(Call call, long owner) {
        RoomsArea.Room room = RoomsArea.room(call, owner);
        String title = call.param("title");
        if (title != null) {
            room.title = title;
        }
        Map<String, Object> fields = fields(owner);
        String mode = fields.getOrDefault("roomPatternId", 0) + "/" + fields.getOrDefault("parentPatternId", 0);
        String tag = String.valueOf(fields.getOrDefault("tagId", 0));
        String skin = String.valueOf(fields.getOrDefault("micSkinId", 0));
        for (String name : SETTINGS) {
            if (call.params.containsKey(name)) {
                String value = call.params.get(name);
                fields.put(name, "null".equals(value) ? "" : value);
            }
        }
        if (room.valid) {
            RoomsArea.listed(room); // the home lists show its title and tag
        }
        // the members in the room hear of a new mode (their seats are laid out again) or a new tag
        if (!mode.equals(fields.getOrDefault("roomPatternId", 0) + "/" + fields.getOrDefault("parentPatternId", 0))) {
            tell(owner, call.user().uid, 100040, new LinkedHashMap<>(Map.of("roomPatternId", fields.getOrDefault("roomPatternId", 0),
                    "parentPatternId", fields.getOrDefault("parentPatternId", 0))));
        }
        if (!tag.equals(String.valueOf(fields.getOrDefault("tagId", 0)))) {
            tell(owner, call.user().uid, 100029, new LinkedHashMap<>(Map.of("tagId", fields.get("tagId"))));
        }
        if (!skin.equals(String.valueOf(fields.getOrDefault("micSkinId", 0)))) {
            tell(owner, call.user().uid, 100092, new LinkedHashMap<>(Map.of("roomMicSkinId", fields.get("micSkinId"))));
        }
        return room.info();
    }

    /** Any gift of the catalogue may carry a vote. */
    private static List<Map<String, Object>> voteGifts() {
        return new ArrayList<>(GiftsArea.catalogue.values());
    }

    private static Object createVote(Call call) {
        long owner = call.longParam("roomUid", 0);
        User user = mayManage(call, owner);
        Vote old = votes.get(owner);
        if (old != null && old.endTime > now()) {
            throw call.fail(VOTE_ON, "A vote is on in this room");
        }
        int giftId = (int) call.longParam("giftId", 0);
        Map<String, Object> gift = null;
        for (Map<String, Object> candidate : voteGifts()) {
            if (candidate.get("giftId").equals(giftId)) {
                gift = candidate;
            }
        }
        if (gift == null) {
            throw call.fail(GiftsArea.NO_SUCH_GIFT, "No such gift");
        }
        Vote vote = new Vote();
        vote.creUid = user.uid;
        vote.giftId = giftId;
        vote.giftUrl = (String) gift.get("giftUrl");
        vote.voteLimit = (int) call.longParam("voteLimit", -1);
        vote.endTime = now() + call.longParam("time", 5) * 60_000L;
        for (String uid : call.required("participateUids").split(",")) {
            vote.participants.add(Long.parseLong(uid.trim()));
        }
        votes.put(owner, vote);
        return "";
    }

    private static Object voteState(Call call) {
        Vote vote = votes.get(call.longParam("roomUid", 0));
        if (vote == null) {
            throw call.fail(NO_VOTE, "No vote in this room");
        }
        long asker = call.longParam("uid", 0);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("list", voteData(vote));
        bean.put("giftId", vote.giftId);
        bean.put("giftUrl", vote.giftUrl);
        bean.put("voteNum", vote.cast.getOrDefault(asker, 0));
        bean.put("voteLimit", vote.voteLimit);
        bean.put("endTime", vote.endTime);
        bean.put("creUid", vote.creUid);
        return bean;
    }

    /** The vote's participants with their scores, as VoteData. */
    private static List<Map<String, Object>> voteData(Vote vote) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (long uid : vote.participants) {
            User user = UsersArea.users.get(uid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", uid);
            data.put("nick", user == null ? null : user.nick);
            data.put("avatar", user == null ? null : user.avatar);
            data.put("score", vote.score.getOrDefault(uid, 0L));
            data.put("giftId", vote.giftId);
            data.put("giftUrl", vote.giftUrl);
            list.add(data);
        }
        return list;
    }

    private static Object endVote(Call call) {
        long owner = call.longParam("roomUid", 0);
        Vote vote = votes.get(owner);
        if (vote == null) {
            throw call.fail(NO_VOTE, "No vote in this room");
        }
        User user = call.user();
        if (user.uid != vote.creUid) {
            mayManage(call, owner);
        }
        vote.endTime = now();
        vote.told = true;
        tellVote(owner, user.uid, 100105, vote);
        return "";
    }

    /**
     * GiftsArea tells of each gift sent in a room: a gift of the vote's kind to one of its participants, while
     * the vote is on, counts one vote a piece up to the sender's limit.
     */
    static void giftSent(long roomUid, long sender, long receiver, int giftId, int giftNum) {
        for (Pk pk : pks.values()) {
            if (pk.rightUid != 0 && pk.endTime > now() && pk.giftId == giftId && (pk.leftUid == roomUid || pk.rightUid == roomUid)) {
                (pk.leftUid == roomUid ? pk.leftSenders : pk.rightSenders).merge(sender, (long) giftNum, Long::sum);
                Map<String, Object> score = new LinkedHashMap<>();
                score.put("uid", pk.leftUid);
                score.put("leftScore", total(pk.leftSenders));
                score.put("rightScore", total(pk.rightSenders));
                score.put("leftRank", senders(pk.leftSenders));
                score.put("rightRank", senders(pk.rightSenders));
                tell(pk.leftUid, sender, 100013, score);
                tell(pk.rightUid, sender, 100013, score);
            }
        }
        Vote vote = votes.get(roomUid);
        if (vote == null || vote.giftId != giftId || vote.endTime <= now()
                || !vote.participants.contains(receiver)) {
            return;
        }
        int cast = vote.cast.getOrDefault(sender, 0);
        int counted = vote.voteLimit < 0 ? giftNum : Math.max(0, Math.min(giftNum, vote.voteLimit - cast));
        vote.cast.put(sender, cast + counted);
        vote.score.merge(receiver, (long) counted, Long::sum);
        if (counted > 0) {
            tellVote(roomUid, sender, 100107, vote);
        }
    }

    /** A vote's count (100107) or its end (100105): the participants with their scores. */
    private static void tellVote(long roomUid, long fromUid, int first, Vote vote) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("voteData", voteData(vote));
        data.put("giftUrl", vote.giftUrl);
        tell(roomUid, fromUid, first, data);
    }

    /** The senders of a PK's side, most first, as its messages rank them. */
    private static List<Map<String, String>> senders(Map<Long, Long> senders) {
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(senders.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Map<String, String>> rank = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : entries) {
            User user = UsersArea.users.get(entry.getKey());
            Map<String, String> one = new LinkedHashMap<>();
            one.put("uid", String.valueOf(entry.getKey()));
            one.put("nick", user == null ? "" : user.nick);
            one.put("avatar", user == null || user.avatar == null ? "" : user.avatar);
            rank.add(one);
        }
        return rank;
    }

    /** A PK whose time is over tells both rooms who won (type 1 the left room, 2 the right, 0 a draw). */
    private static void tellPkResult(Pk pk) {
        pk.told = true;
        long left = total(pk.leftSenders);
        long right = total(pk.rightSenders);
        User leftOwner = UsersArea.users.get(pk.leftUid);
        User rightOwner = UsersArea.users.get(pk.rightUid);
        User winner = right > left ? rightOwner : leftOwner;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("type", left == right ? 0 : left > right ? 1 : 2);
        result.put("winNum", Math.max(left, right));
        result.put("leftUid", pk.leftUid);
        result.put("leftNick", leftOwner.nick);
        result.put("leftAvater", leftOwner.avatar);
        result.put("rightUid", pk.rightUid);
        result.put("rightNick", rightOwner.nick);
        result.put("rightAvater", rightOwner.avatar);
        result.put("nick", winner.nick);
        result.put("avatar", winner.avatar);
        result.put("giftUrl", pk.giftUrl);
        result.put("giftName", GiftsArea.catalogue.get(pk.giftId).get("giftName"));
        result.put("rank", senders(right > left ? pk.rightSenders : pk.leftSenders));
        tell(pk.leftUid, pk.initiatorUid, 100012, result);
        tell(pk.rightUid, pk.initiatorUid, 100012, result);
    }

    /** The room's PK, on either side (a finished one too, until the room starts another). */
    private static Pk pkOf(long roomUid) {
        for (Pk pk : pks.values()) {
            if (pk.leftUid == roomUid || pk.rightUid == roomUid) {
                return pk;
            }
        }
        return null;
    }

    private static Object createPk(Call call) {
        long roomUid = call.longParam("roomUid", 0);
        User user = mayManage(call, roomUid);
        Pk old = pkOf(roomUid);
        if (old != null && (old.rightUid == 0 || old.endTime > now())) {
            throw call.fail(IN_PK, "This room is in a PK");
        }
        int giftId = (int) call.longParam("gift", 0);
        Map<String, Object> gift = GiftsArea.catalogue.get(giftId);
        if (gift == null) {
            throw call.fail(GiftsArea.NO_SUCH_GIFT, "No such gift");
        }
        if (user.gold < PK_PRICE) {
            throw call.fail(GiftsArea.NOT_ENOUGH_GOLD, "Not enough gold");
        }
        user.gold -= PK_PRICE;
        if (old != null) {
            pks.remove(old.leftUid);
        }
        Pk pk = new Pk();
        pk.leftUid = roomUid;
        pk.initiatorUid = user.uid;
        pk.giftId = giftId;
        pk.giftUrl = (String) gift.get("giftUrl");
        pk.minutes = (int) call.longParam("time", 5);
        pks.put(roomUid, pk);
        Map<String, Object> waiting = new LinkedHashMap<>();
        waiting.put("num", pk.minutes);
        waiting.put("giftUrl", pk.giftUrl);
        waiting.put("nick", user.nick);
        waiting.put("avatar", user.avatar);
        waiting.put("roomUid", roomUid);
        tell(roomUid, user.uid, 100011, waiting);
        return "";
    }

    private static Map<String, Object> pkInfo(Pk pk) {
        Map<String, Object> info = new LinkedHashMap<>();
        User left = UsersArea.users.get(pk.leftUid);
        User right = UsersArea.users.get(pk.rightUid);
        info.put("giftUrl", pk.giftUrl);
        info.put("initiatorUid", pk.initiatorUid);
        info.put("leftUid", pk.leftUid);
        info.put("leftNick", left == null ? null : left.nick);
        info.put("leftAvatar", left == null ? null : left.avatar);
        info.put("leftErbanNo", left == null ? 0 : left.erbanNo);
        info.put("rightUid", pk.rightUid);
        info.put("rightNick", right == null ? null : right.nick);
        info.put("rightAvatar", right == null ? null : right.avatar);
        info.put("rightErbanNo", right == null ? 0 : right.erbanNo);
        info.put("time", pk.rightUid == 0 ? pk.minutes * 60L : Math.max(0, (pk.endTime - now()) / 1000));
        return info;
    }

    private static Object pkList(Call call) {
        List<Map<String, Object>> wait = new ArrayList<>();
        List<Map<String, Object>> running = new ArrayList<>();
        for (Pk pk : pks.values()) {
            if (pk.rightUid == 0) {
                wait.add(pkInfo(pk));
            } else if (pk.endTime > now()) {
                running.add(pkInfo(pk));
            }
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("wait", wait);
        list.put("pk", running);
        return list;
    }

    private static Object joinPk(Call call) {
        long roomUid = call.longParam("roomUid", 0);
        mayManage(call, roomUid);
        Pk pk = pks.get(call.longParam("pkRoomUid", 0));
        if (pk == null || pk.rightUid != 0) {
            throw call.fail(NO_PK, "This PK is not waiting for a rival");
        }
        if (pk.leftUid == roomUid) {
            throw call.fail(NO_PK, "A room can't PK itself");
        }
        Pk own = pkOf(roomUid);
        if (own != null && (own.rightUid == 0 || own.endTime > now())) {
            throw call.fail(IN_PK, "This room is in a PK");
        }
        if (own != null) {
            pks.remove(own.leftUid);
        }
        pk.rightUid = roomUid;
        pk.endTime = now() + pk.minutes * 60_000L;
        Map<String, Object> start = new LinkedHashMap<>();
        start.put("leftRoomUid", pk.leftUid);
        start.put("leftUrl", UsersArea.users.get(pk.leftUid).avatar);
        start.put("rightRoomUid", pk.rightUid);
        start.put("rightUrl", UsersArea.users.get(pk.rightUid).avatar);
        tell(pk.leftUid, call.user().uid, 100014, start);
        tell(pk.rightUid, call.user().uid, 100014, start);
        return "";
    }

    private static long total(Map<Long, Long> senders) {
        long sum = 0;
        for (long value : senders.values()) {
            sum += value;
        }
        return sum;
    }

    private static List<String> rank(Map<Long, Long> senders) {
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(senders.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<String> avatars = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : entries) {
            User user = UsersArea.users.get(entry.getKey());
            avatars.add(user == null || user.avatar == null ? "" : user.avatar);
        }
        return avatars;
    }

    private static Object pkDetails(Call call) {
        Pk pk = pkOf(call.longParam("roomUid", 0));
        if (pk == null) {
            throw call.fail(NO_PK, "This room has no PK");
        }
        Map<String, Object> details = pkInfo(pk);
        long left = total(pk.leftSenders);
        long right = total(pk.rightSenders);
        details.put("leftScore", String.valueOf(left));
        details.put("rightScore", String.valueOf(right));
        details.put("leftRnak", rank(pk.leftSenders));
        details.put("rightRank", rank(pk.rightSenders));
        if (pk.rightUid != 0 && pk.endTime <= now()) {
            details.put("receiveUid", String.valueOf(left == right ? 0 : left > right ? pk.leftUid : pk.rightUid));
        }
        return details;
    }

    private static Muster muster(long owner) {
        return musters.computeIfAbsent(owner, k -> new Muster());
    }

    /** The users who came into the room while its muster ran (those there at its start not counted). */
    private static List<Long> cameToMuster(RoomsArea.Room room) {
        Muster muster = muster(room.uid);
        List<Long> came = new ArrayList<>();
        if (muster.runNum > 0) {
            for (long uid : room.inRoom) {
                if (!muster.present.contains(uid)) {
                    came.add(uid);
                }
            }
        }
        return came;
    }

    private static Object musterDetail(Call call) {
        long owner = call.longParam("roomUid", 0);
        Muster muster = muster(owner);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("callNum", MUSTER_RUNS);
        detail.put("callLastTime", MUSTER_MINUTES);
        detail.put("callIntervalTime", MUSTER_PAUSE_MINUTES);
        detail.put("runNum", muster.runNum);
        detail.put("run", muster.runEnd > now());
        detail.put("lastRun", muster.runNum == 0 ? 0 : muster.runEnd + MUSTER_PAUSE_MINUTES * 60_000L);
        detail.put("num", cameToMuster(RoomsArea.room(call, owner)).size());
        detail.put("role", 2); // who may start one: the owner or an admin (1 would be the owner alone)
        return detail;
    }

    private static Object startMuster(Call call) {
        long owner = call.longParam("roomUid", 0);
        mayManage(call, owner);
        Muster muster = muster(owner);
        if (muster.runEnd > now()) {
            throw call.fail(MUSTER_REFUSED, "A muster is on");
        }
        if (muster.runNum >= MUSTER_RUNS) {
            throw call.fail(MUSTER_REFUSED, "No musters left today");
        }
        if (muster.runNum > 0 && now() < muster.runEnd + MUSTER_PAUSE_MINUTES * 60_000L) {
            throw call.fail(MUSTER_REFUSED, "Wait for the next muster");
        }
        muster.runNum++;
        muster.runEnd = now() + MUSTER_MINUTES * 60_000L;
        muster.told = false;
        muster.present.clear();
        muster.present.addAll(RoomsArea.room(call, owner).inRoom);
        tell(owner, call.user().uid, 100090, musterState(owner));
        tell(owner, call.user().uid, 100091, musterState(owner));
        return "";
    }

    /** The room's muster as the room reads it (CallTogetherBO): whether it runs and how many came; null for no room. */
    private static Map<String, Object> musterState(long owner) {
        RoomsArea.Room room = RoomsArea.rooms.get(owner);
        if (room == null) {
            return null;
        }
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("run", muster(owner).runEnd > now());
        state.put("num", cameToMuster(room).size());
        state.put("runScreen", false);
        return state;
    }

    /** RoomsArea tells of a user coming into a room: one who comes while its muster runs is told to the room. */
    static void cameIn(long owner, long uid) {
        Muster muster = muster(owner);
        if (muster.runEnd > now() && !muster.present.contains(uid)) {
            tell(owner, uid, 100089, musterState(owner));
        }
    }

    private static Object musterList(Call call) {
        long owner = call.longParam("roomUid", 0);
        List<Map<String, Object>> users = new ArrayList<>();
        for (long uid : cameToMuster(RoomsArea.room(call, owner))) {
            User user = UsersArea.users.get(uid);
            if (user != null) {
                users.add(user.info());
            }
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("num", users.size());
        list.put("time", muster(owner).runEnd - clockOffset); // its end, on the app's clock
        list.put("list", users);
        return list;
    }

    private static long today() {
        return Math.floorDiv(now(), 86_400_000L);
    }

    private static Object poundEgg(Call call) {
        User user = call.user();
        int times = call.longParam("type", 1) == 2 ? 10 : 1;
        if (user.gold < EGG_PRICE * times) {
            throw call.fail(GiftsArea.NOT_ENOUGH_GOLD, "Not enough gold");
        }
        List<Integer> gifts = new ArrayList<>(GiftsArea.catalogue.keySet());
        if (gifts.isEmpty()) {
            throw call.fail(GiftsArea.NO_SUCH_GIFT, "Nothing to win");
        }
        user.gold -= EGG_PRICE * times;
        Map<String, Integer> won = new LinkedHashMap<>();
        Map<Integer, Integer> purse = purses.computeIfAbsent(user.uid, k -> new HashMap<>());
        for (int i = 0; i < times; i++) {
            int giftId = gifts.get(RANDOM.nextInt(gifts.size()));
            won.merge(String.valueOf(giftId), 1, Integer::sum);
            purse.merge(giftId, 1, Integer::sum);
        }
        draws.computeIfAbsent(today(), k -> new HashMap<>()).merge(user.uid, times, Integer::sum);
        for (Map.Entry<String, Integer> prize : won.entrySet()) {
            Map<String, Object> box = new LinkedHashMap<>();
            box.put("lev", prize.getValue());
            box.put("boxId", 0);
            box.put("type", 1);
            box.put("showEndTime", 0);
            box.put("receiveEndTime", 0);
            box.put("nick", user.nick);
            box.put("giftName", GiftsArea.catalogue.get(Integer.parseInt(prize.getKey())).get("giftName"));
            tell(call.longParam("roomUid", 0), user.uid, 100058, box);
        }
        return won;
    }

    /** The lottery box's biggest prize: the name of the dearest gift it draws from (the catalogue). */
    private static Object biggestPrize() {
        Map<String, Object> biggest = null;
        for (Map<String, Object> gift : GiftsArea.catalogue.values()) {
            if (biggest == null || (Long) gift.get("goldPrice") > (Long) biggest.get("goldPrice")) {
                biggest = gift;
            }
        }
        return biggest == null ? null : biggest.get("giftName");
    }

    private static Object eggRank(Call call) {
        Map<Long, Integer> day = draws.getOrDefault(today() - (call.longParam("type", 1) == 2 ? 1 : 0), new HashMap<>());
        List<Map.Entry<Long, Integer>> entries = new ArrayList<>(day.entrySet());
        entries.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map.Entry<Long, Integer> entry : entries) {
            User user = UsersArea.users.get(entry.getKey());
            if (user != null) {
                users.add(user.info());
            }
        }
        return users;
    }

    private static Turntable turntableOf(Call call) {
        Turntable turntable = turntables.get(call.longParam("roomUid", 0));
        if (turntable == null) {
            throw call.fail(TURNTABLE_REFUSED, "There is no turntable in this room");
        }
        return turntable;
    }

    private static void joinTurntable(Call call, Turntable turntable, User user) {
        if (turntable.participants.contains(user.uid) || turntable.participants.size() >= turntable.people) {
            throw call.fail(TURNTABLE_REFUSED, "You can't join this turntable");
        }
        if (user.gold < turntable.gold) {
            throw call.fail(GiftsArea.NOT_ENOUGH_GOLD, "Not enough gold");
        }
        user.gold -= turntable.gold;
        turntable.participants.add(user.uid);
    }

    private static Map<String, Object> turntableInfo(long roomUid, Turntable turntable) {
        Map<String, Object> info = new LinkedHashMap<>();
        User initiator = UsersArea.users.get(turntable.initiatorUid);
        info.put("initiatorUid", turntable.initiatorUid);
        info.put("nick", initiator == null ? null : initiator.nick);
        info.put("avatar", initiator == null ? null : initiator.avatar);
        info.put("gold", turntable.gold);
        info.put("people", turntable.participants.size());
        info.put("totalPeople", turntable.people);
        info.put("pond", turntable.gold * turntable.participants.size());
        info.put("roomUid", roomUid);
        info.put("run", false);
        info.put("isActive", true);
        List<Map<String, Object>> participate = new ArrayList<>();
        for (long uid : turntable.participants) {
            User user = UsersArea.users.get(uid);
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("uid", uid);
            one.put("nick", user == null ? null : user.nick);
            one.put("avatar", user == null ? null : user.avatar);
            participate.add(one);
        }
        info.put("participate", participate);
        return info;
    }

    private static Object createTurntable(Call call) {
        long roomUid = call.longParam("roomUid", 0);
        RoomsArea.room(call, roomUid);
        User user = call.user();
        if (turntables.containsKey(roomUid)) {
            throw call.fail(TURNTABLE_ON, "A turntable is on in this room");
        }
        Turntable turntable = new Turntable();
        turntable.initiatorUid = user.uid;
        turntable.gold = (int) call.longParam("gold", 10);
        turntable.people = (int) call.longParam("people", 3);
        if (Boolean.parseBoolean(call.param("sign"))) {
            joinTurntable(call, turntable, user);
        }
        turntables.put(roomUid, turntable);
        return tell(roomUid, user.uid, 100022, turntableInfo(roomUid, turntable));
    }

    private static Object spinTurntable(Call call) {
        long roomUid = call.longParam("roomUid", 0);
        Turntable turntable = turntableOf(call);
        if (turntable.initiatorUid != call.user().uid) {
            throw call.fail(NOT_ALLOWED, "Only its initiator may start the turntable");
        }
        if (turntable.participants.size() < 2) {
            throw call.fail(TURNTABLE_REFUSED, "A turntable needs two players");
        }
        Map<String, Object> end = turntableInfo(roomUid, turntable);
        long winner = turntable.participants.get(RANDOM.nextInt(turntable.participants.size()));
        User user = UsersArea.users.get(winner);
        user.gold += turntable.gold * turntable.participants.size();
        turntables.remove(roomUid);
        end.put("run", true);
        tell(roomUid, turntable.initiatorUid, 100024, end);
        // the wheel puts the others out one by one, then the last one wins
        for (long uid : turntable.participants) {
            if (uid != winner) {
                Map<String, Object> out = new LinkedHashMap<>(end);
                out.put("uid", uid);
                out.put("nick", UsersArea.users.get(uid).nick);
                out.put("avatar", UsersArea.users.get(uid).avatar);
                tell(roomUid, turntable.initiatorUid, 100026, out);
            }
        }
        end.put("run", false);
        end.put("uid", winner);
        end.put("nick", user.nick);
        end.put("avatar", user.avatar);
        end.put("isActive", false);
        return tell(roomUid, turntable.initiatorUid, 100027, end);
    }

    private static WarDrum warDrumOf(Call call) {
        WarDrum drum = warDrums.get(call.longParam("roomUid", 0));
        if (drum == null) {
            throw call.fail(TURNTABLE_REFUSED, "There is no war drum in this room");
        }
        return drum;
    }

    private static void joinWarDrum(Call call, WarDrum drum, User user, int team, int position) {
        int inTeam = 0;
        for (int side : drum.teamOf.values()) {
            inTeam += side == team ? 1 : 0;
        }
        if (drum.teamOf.containsKey(user.uid) || inTeam >= 5 || drum.run) {
            throw call.fail(TURNTABLE_REFUSED, "You can't join this war drum");
        }
        if (user.gold < drum.gold) {
            throw call.fail(GiftsArea.NOT_ENOUGH_GOLD, "Not enough gold");
        }
        user.gold -= drum.gold;
        drum.teamOf.put(user.uid, team);
        drum.positionOf.put(user.uid, position);
    }

    private static List<Map<String, Object>> warDrumTeam(WarDrum drum, int team) {
        List<Map<String, Object>> players = new ArrayList<>();
        for (Map.Entry<Long, Integer> entry : drum.teamOf.entrySet()) {
            if (entry.getValue() == team) {
                User user = UsersArea.users.get(entry.getKey());
                Map<String, Object> player = new LinkedHashMap<>();
                player.put("uid", entry.getKey());
                player.put("avatar", user == null ? null : user.avatar);
                player.put("direction", team);
                player.put("position", drum.positionOf.get(entry.getKey()));
                players.add(player);
            }
        }
        return players;
    }

    private static Map<String, Object> warDrumInfo(WarDrum drum) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("gold", drum.gold);
        info.put("totalGold", drum.gold * drum.teamOf.size());
        info.put("run", drum.run && !drum.over);
        info.put("leftScore", String.valueOf(Math.max(0, drum.scores[0])));
        info.put("rightScore", String.valueOf(Math.max(0, drum.scores[1])));
        info.put("direction", drum.direction);
        info.put("runPoint", drum.next[drum.direction]);
        info.put("pictureId", drum.pictureId);
        info.put("openPositionLeft", drum.opened.get(0));
        info.put("openPositionRight", drum.opened.get(1));
        info.put("teamsLeft", warDrumTeam(drum, 0));
        info.put("teamsRight", warDrumTeam(drum, 1));
        if (drum.over) {
            int winner = drum.scores[0] > 0 ? 0 : 1;
            List<Map<String, Object>> win = warDrumTeam(drum, winner);
            info.put("win", win);
            info.put("fail", warDrumTeam(drum, 1 - winner));
            info.put("winGold", drum.gold * drum.teamOf.size() / win.size());
        }
        return info;
    }

    /** The player whose turn it is beats an unopened drum; the team that brings the other to 0 shares the pond. */
    private static Object beatWarDrum(Call call) {
        long roomUid = call.longParam("roomUid", 0);
        WarDrum drum = warDrumOf(call);
        User user = call.user();
        int position = (int) call.longParam("position", -1);
        List<Map<String, Object>> team = warDrumTeam(drum, drum.direction);
        if (!drum.run || drum.over || (Long) team.get(drum.next[drum.direction]).get("uid") != user.uid
                || position < 0 || position >= 42 || drum.opened.get(0).contains(position) || drum.opened.get(1).contains(position)) {
            throw call.fail(TURNTABLE_REFUSED, "It is not your turn, or this drum is open");
        }
        int side = drum.direction;
        drum.pictureId = position % WARDRUM_CARDS.length + 1;
        drum.scores[1 - side] -= WARDRUM_CARDS[drum.pictureId - 1];
        drum.opened.get(side).add(position);
        drum.next[side] = (drum.next[side] + 1) % team.size();
        drum.direction = 1 - side;
        Map<String, Object> info;
        if (drum.scores[1 - side] <= 0) {
            drum.over = true;
            info = warDrumInfo(drum);
            for (Map<String, Object> winner : warDrumTeam(drum, side)) {
                UsersArea.users.get((Long) winner.get("uid")).gold += (Integer) info.get("winGold");
            }
            tell(roomUid, user.uid, 100057, info);
            return tell(roomUid, user.uid, 100054, info);
        }
        return tell(roomUid, user.uid, 100057, warDrumInfo(drum));
    }

    private static Object createWarDrum(Call call) {
        long roomUid = call.longParam("roomUid", 0);
        RoomsArea.room(call, roomUid);
        User user = call.user();
        WarDrum old = warDrums.get(roomUid);
        if (old != null && !old.over) {
            throw call.fail(TURNTABLE_ON, "A war drum is on in this room");
        }
        WarDrum drum = new WarDrum();
        drum.initiatorUid = user.uid;
        drum.gold = (int) call.longParam("gold", 10);
        if (Boolean.parseBoolean(call.param("sign"))) {
            joinWarDrum(call, drum, user, 0, 0);
        }
        warDrums.put(roomUid, drum);
        return tell(roomUid, user.uid, 100050, warDrumInfo(drum));
    }

    private static Map<String, Object> theme(Call call, long themeId) {
        for (Map<String, Object> type : eventTypes) {
            for (Object banner : (List<?>) type.get("bannerVoList")) {
                Map<?, ?> theme = (Map<?, ?>) banner;
                if (((Integer) theme.get("id")) == themeId) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("id", theme.get("id"));
                    out.put("name", theme.get("name"));
                    out.put("bannerPic", theme.get("bannerPic"));
                    out.put("typeName", type.get("typeName"));
                    out.put("typeIcon", type.get("typeIcon"));
                    return out;
                }
            }
        }
        throw call.fail(NO_SUCH_THEME, "No such event type");
    }

    private static Object createEvent(Call call) {
        User user = call.user();
        long owner = call.longParam("roomUid", user.uid);
        RoomsArea.room(call, owner);
        Map<String, Object> event = new LinkedHashMap<>();
        int id = nextEventId++;
        long begin = call.longParam("beginTime", System.currentTimeMillis());
        event.put("id", id);
        event.put("roomUid", owner);
        event.put("creUid", user.uid);
        event.put("nick", user.nick);
        event.put("avatar", user.avatar);
        event.put("beginTime", begin);
        event.put("endTime", begin + call.longParam("time", 1) * 3_600_000L);
        event.put("explain", call.required("explain"));
        event.put("theme", theme(call, call.longParam("themeId", -1)));
        events.put(id, event);
        Map<String, Object> count = new LinkedHashMap<>();
        count.put("num", eventsOf(owner).size());
        tell(owner, user.uid, 100101, count);
        return "The event is created";
    }

    private static Map<String, Object> ownEvent(Call call) {
        User user = call.user();
        Map<String, Object> event = events.get((int) call.longParam("id", 0));
        if (event == null) {
            throw call.fail(NO_SUCH_EVENT, "No such event");
        }
        if ((Long) event.get("creUid") != user.uid) {
            throw call.fail(NOT_ALLOWED, "Only its creator may change an event");
        }
        return event;
    }

    private static Object editEvent(Call call) {
        Map<String, Object> event = ownEvent(call);
        event.put("explain", call.required("explain"));
        event.put("theme", theme(call, call.longParam("themeId", -1)));
        return "";
    }

    private static Object roomEvents(Call call) {
        long asker = call.longParam("uid", 0);
        long owner = call.longParam("roomUid", asker);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> event : events.values()) {
            if ((Long) event.get("roomUid") == owner) {
                list.add(HomeArea.shown(event, asker));
            }
        }
        list.sort((a, b) -> Long.compare((Long) a.get("beginTime"), (Long) b.get("beginTime")));
        return list;
    }

    private static Object follow(Call call) {
        User user = call.user();
        int id = (int) call.longParam("id", 0);
        if (!events.containsKey(id)) {
            throw call.fail(NO_SUCH_EVENT, "No such event");
        }
        Set<Long> fans = followers.computeIfAbsent(id, k -> new LinkedHashSet<>());
        if (call.longParam("type", 0) == 0) {
            fans.add(user.uid);
        } else {
            fans.remove(user.uid);
        }
        return "";
    }
}
