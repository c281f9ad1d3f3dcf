/*
 * Part of the stand-in for the app's own server (see StubServer): the room's games: mora in the room and the room's game
 * list (bottle, survivor, paid games).
 * Mora (finger guess) in a room; the moras are HomeArea's (moras, addMora), so the home Mora list shows them too:
 *   /room/fingerguess/gift     -> FingerGuess {gift1, gift2, gift3}: the three cheapest ordinary gifts (giftType 2) of the
 *                              catalogue (GiftsArea), one of each, that a mora may stake
 *   /room/fingerguess/create   uid + ticket, roomUid, choice (1 scissors, 2 rock, 3 paper), giftId, giftNum -> the mora's
 *                              id; the stake (giftNum x the gift's price) leaves the creator's gold and is held (10062
 *                              without the gold); the mora waits in the room (/room/fingerguess/list/nojoin)
 *   /room/fingerguess/isend    fingerGuessingId -> 1 when the mora is over (or unknown), else 0
 *   /room/fingerguess/join     uid + ticket, fingerGuessingId, choice -> MoraResult {the creator's uid, nick, avatar and
 *                              choice, result for the creator (1 lost, 2 draw, 3 won), id, the stake's giftId, giftNum,
 *                              giftUrl}; the joiner pays the same stake (10062 without the gold); the winner gets the stake
 *                              back and receives the loser's as a gift (its gold price in diamonds, in the gift log); a
 *                              draw gives both back. MORA_OVER when the mora is over, MORA_OWN for the creator
 * The room's games (RoomFeaturesArea's room configuration, /room/get/additional/data, carries config(roomUid): upNewMode,
 * which lets the owner put the room in game mode (parentPatternId 1, saved with /room/update), roomGameConfList: the
 * games {id, gold, isLock (may be played: free or bought), isShow}, and roomGameVO: the survivor round's seats out; the
 * RoomInfo carries roomGameId, the game chosen, 0 the bottle until changed):
 *   /room/expand/pay/room/game uid + ticket (owner or admin), roomUid, gameId -> buys a paid game for the room: its gold
 *                              once (10062 without it; GAME_BOUGHT when it may be played already)
 *   /room/pattern/up/byadmin   with gameId (RoomFeaturesArea calls gameChanged): a game of the list becomes the room's
 *                              (GAME_LOCKED for a paid one not bought); the room is told
 *   /room/game/bottle/go       uid + ticket (owner or admin, on a seat), roomUid -> the bottle turns to one of the others
 *                              on the seats (the chat room's queue, at random); the room is told
 *   /room/game/survive/go      the same for the survivor: one of those on the seats still in is out (at random); 11160
 *                              when one is left (the survivor): the round is over
 *   /room/game/survive/next    uid + ticket (owner or admin), roomUid -> a new round: nobody is out; the room is told
 * Both games need the room in game mode with that game chosen (GAME_LOCKED) and two or more on the seats (SEATS).
 * The room hears of them (custom messages through the IM stand-in, RoomFeaturesArea.tell): the game changed (100094
 * {roomGameId}), the bottle turned (100095 {selectedUidNow, triggerUid, position: the seat, timeLong}), one out of the
 * survivor (100096 {selectedUidNow, triggerUid, selectedUidList: all out}), a new round (100097 {autoOver}).
 * Tests read the room's moras with moras(roomUid) and the survivor's round with out(roomUid).
 */
package server;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

public final class RoomGamesArea {
    static final int MORA_OVER = 2301;
    static final int MORA_OWN = 2302;
    static final int GAME_LOCKED = 2303;
    static final int SEATS = 2304;
    static final int GAME_BOUGHT = 2305;
    static final int ROUND_OVER = 11160;
    static final int BOTTLE = 0;
    static final int SURVIVOR = 1;
    /** The room's games: id -> its gold price (0 free). */
    static final Map<Integer, Integer> GAMES = Map.of(BOTTLE, 0, SURVIVOR, 50);

    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    /** The paid games each room (owner uid) bought. */
    private static final Map<Long, Set<Integer>> bought = new HashMap<>();
    /** The survivor's round in each room: those out, in turn. */
    private static final Map<Long, List<Long>> out = new HashMap<>();

    private RoomGamesArea() {
    }

    static void routes() {
        StubServer.route("/room/fingerguess/gift", call -> {
            List<Map<String, Object>> gifts = GiftsArea.catalogue.values().stream().filter(gift -> Integer.valueOf(2).equals(gift.get("giftType")))
                    .sorted(Comparator.comparingLong(gift -> (Long) gift.get("goldPrice"))).limit(3).collect(Collectors.toList());
            Map<String, Object> guess = new LinkedHashMap<>();
            for (int i = 0; i < gifts.size(); i++) {
                Map<String, Object> gift = new LinkedHashMap<>(gifts.get(i));
                gift.put("giftNum", 1);
                guess.put("gift" + (i + 1), gift);
            }
            return guess;
        });
        StubServer.route("/room/fingerguess/create", RoomGamesArea::createMora);
        StubServer.route("/room/fingerguess/isend", call -> {
            Map<String, Object> mora = mora(call.longParam("fingerGuessingId", 0));
            return mora == null || (int) mora.get("type") != 1 ? 1 : 0;
        });
        StubServer.route("/room/fingerguess/join", RoomGamesArea::joinMora);
        StubServer.route("/room/expand/pay/room/game", RoomGamesArea::buy);
        StubServer.route("/room/game/bottle/go", RoomGamesArea::bottle);
        StubServer.route("/room/game/survive/go", RoomGamesArea::survive);
        StubServer.route("/room/game/survive/next", call -> {
            RoomsArea.Room room = managed(call);
            out.remove(room.uid);
            RoomFeaturesArea.tell(room.uid, call.user().uid, 100097, new LinkedHashMap<>(Map.of("autoOver", false)));
            return "next round";
        });
    }

    static void reset() {
        bought.clear();
        out.clear();
    }

    // ---- mora ----

    private static Object createMora(Call call) {
        User user = call.user();
        RoomsArea.Room room = RoomsArea.rooms.get(call.longParam("roomUid", 0));
        if (room == null || !room.valid) {
            throw call.fail(RoomsArea.NO_ROOM, "No such room");
        }
        Map<String, Object> gift = GiftsArea.catalogue.get((int) call.longParam("giftId", -1));
        if (gift == null) {
            throw call.fail(GiftsArea.NO_SUCH_GIFT, "No such gift");
        }
        int giftNum = (int) call.longParam("giftNum", 1);
        pay(call, user, (Long) gift.get("goldPrice") * giftNum);
        long id = HomeArea.addMora(user, room.uid, 1, (int) call.longParam("choice", 2), 0, (String) gift.get("giftUrl"), giftNum);
        mora(id).put("giftId", gift.get("giftId"));
        return id;
    }

    private static Object joinMora(Call call) {
        User joiner = call.user();
        Map<String, Object> mora = mora(call.longParam("fingerGuessingId", 0));
        if (mora == null || (int) mora.get("type") != 1) {
            throw call.fail(MORA_OVER, "This mora is over");
        }
        if ((long) mora.get("uid") == joiner.uid) {
            throw call.fail(MORA_OWN, "You can't join your own mora");
        }
        // the stake's gift: kept at the creation (a mora seeded with HomeArea.addMora names only its picture)
        Map<String, Object> gift = GiftsArea.catalogue.values().stream().filter(one -> one.get("giftId").equals(mora.get("giftId"))
                || one.get("giftUrl").equals(mora.get("giftUrl"))).findFirst().orElseThrow(() -> call.fail(GiftsArea.NO_SUCH_GIFT, "No such gift"));
        int giftId = (int) gift.get("giftId");
        int giftNum = Integer.parseInt((String) mora.get("giftNum"));
        long stake = (Long) gift.get("goldPrice") * giftNum;
        pay(call, joiner, stake);
        User creator = UsersArea.users.get((long) mora.get("uid"));
        int mine = (int) mora.get("choice");
        int theirs = (int) call.longParam("choice", 2);
        // scissors (1) beats paper (3), rock (2) scissors, paper rock
        int result = mine == theirs ? 2 : mine == theirs % 3 + 1 ? 3 : 1;
        mora.put("type", 2);
        mora.put("result", result);
        long roomUid = (long) mora.get("roomUid");
        if (result == 2) {
            creator.gold += stake;
            joiner.gold += stake;
        } else {
            User winner = result == 3 ? creator : joiner;
            User loser = result == 3 ? joiner : creator;
            winner.gold += stake;
            WalletArea.diamonds.merge(winner.uid, (double) stake, Double::sum);
            HomeArea.recordGift(loser.uid, winner.uid, roomUid, giftId, giftNum, stake);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("uid", creator.uid);
        answer.put("nick", creator.nick);
        answer.put("avatar", creator.avatar);
        answer.put("choice", mine);
        answer.put("result", result);
        answer.put("id", mora.get("id"));
        answer.put("giftId", giftId);
        answer.put("giftNum", giftNum);
        answer.put("giftUrl", mora.get("giftUrl"));
        return answer;
    }

    private static void pay(Call call, User user, long gold) {
        if (user.gold < gold) {
            throw call.fail(GiftsArea.NOT_ENOUGH_GOLD, "Not enough gold");
        }
        user.gold -= gold;
    }

    private static Map<String, Object> mora(long id) {
        return HomeArea.moras.stream().filter(mora -> (long) mora.get("id") == id).findFirst().orElse(null);
    }

    /** The room's moras (HomeArea's), oldest first, for tests. */
    public static List<Map<String, Object>> moras(long roomUid) {
        synchronized (StubServer.LOCK) {
            return HomeArea.moras.stream().filter(mora -> (long) mora.get("roomUid") == roomUid)
                    .map(LinkedHashMap::new).collect(Collectors.toList());
        }
    }

    // ---- the room's game list ----

    /** What the room's configuration (/room/get/additional/data) carries of its games. */
    static Map<String, Object> config(long roomUid) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("upNewMode", true);
        List<Map<String, Object>> games = new ArrayList<>();
        for (Map.Entry<Integer, Integer> game : new TreeMap<>(GAMES).entrySet()) {
            Map<String, Object> conf = new LinkedHashMap<>();
            conf.put("id", game.getKey());
            conf.put("gold", game.getValue());
            conf.put("isLock", mayPlay(roomUid, game.getKey()));
            conf.put("isShow", true);
            games.add(conf);
        }
        config.put("roomGameConfList", games);
        List<Long> gone = out.get(roomUid);
        if (gone != null && !gone.isEmpty()) {
            Map<String, Object> round = new LinkedHashMap<>();
            round.put("position", seats(RoomsArea.rooms.get(roomUid)).getOrDefault(gone.get(gone.size() - 1), -99));
            round.put("selectedUidList", gone);
            config.put("roomGameVO", round);
        }
        return config;
    }

    private static boolean mayPlay(long roomUid, int gameId) {
        return GAMES.get(gameId) == 0 || bought.getOrDefault(roomUid, new HashSet<>()).contains(gameId);
    }

    private static Object buy(Call call) {
        RoomsArea.Room room = managed(call);
        int gameId = (int) call.longParam("gameId", -1);
        if (!GAMES.containsKey(gameId) || mayPlay(room.uid, gameId)) {
            throw call.fail(GAME_BOUGHT, "This game may be played already");
        }
        pay(call, call.user(), GAMES.get(gameId));
        bought.computeIfAbsent(room.uid, key -> new HashSet<>()).add(gameId);
        return "unlocked";
    }

    /** The owner (or an admin) chose a game of the list (/room/pattern/up/byadmin with gameId): the room is told. */
    static void gameChanged(Call call, RoomsArea.Room room) {
        int gameId = (int) call.longParam("gameId", -1);
        if (!GAMES.containsKey(gameId)) {
            return;
        }
        if (!mayPlay(room.uid, gameId)) {
            throw call.fail(GAME_LOCKED, "Buy this game first");
        }
        RoomFeaturesArea.fields(room.uid).put("roomGameId", gameId);
        out.remove(room.uid);
        RoomFeaturesArea.tell(room.uid, call.user().uid, 100094, new LinkedHashMap<>(Map.of("roomGameId", gameId)));
    }

    private static Object bottle(Call call) {
        RoomsArea.Room room = playing(call, BOTTLE);
        Map<Long, Integer> seats = seats(room);
        List<Long> others = new ArrayList<>(seats.keySet());
        others.remove(call.user().uid);
        long chosen = others.get(RANDOM.nextInt(others.size()));
        Map<String, Object> turn = new LinkedHashMap<>();
        turn.put("selectedUidNow", chosen);
        turn.put("triggerUid", call.user().uid);
        turn.put("position", seats.get(chosen));
        turn.put("timeLong", 3);
        RoomFeaturesArea.tell(room.uid, call.user().uid, 100095, turn);
        return String.valueOf(chosen);
    }

    private static Object survive(Call call) {
        RoomsArea.Room room = playing(call, SURVIVOR);
        List<Long> gone = out.computeIfAbsent(room.uid, key -> new ArrayList<>());
        List<Long> in = new ArrayList<>(seats(room).keySet());
        in.removeAll(gone);
        if (in.size() <= 1) {
            throw call.fail(ROUND_OVER, "The round is over: start the next one");
        }
        long chosen = in.get(RANDOM.nextInt(in.size()));
        gone.add(chosen);
        Map<String, Object> turn = new LinkedHashMap<>();
        turn.put("selectedUidNow", chosen);
        turn.put("triggerUid", call.user().uid);
        turn.put("selectedUidList", new ArrayList<>(gone));
        RoomFeaturesArea.tell(room.uid, call.user().uid, 100096, turn);
        return String.valueOf(chosen);
    }

    /** The room of roomUid, which the caller owns or manages. */
    private static RoomsArea.Room managed(Call call) {
        User user = call.user();
        RoomsArea.Room room = RoomsArea.room(call);
        if (user.uid != room.uid && !room.admins.contains(user.uid)) {
            throw call.fail(RoomsArea.NOT_OWNER, "Only the room's owner and admins may start its games");
        }
        return room;
    }

    /** The managed room, in game mode with this game chosen (and may play it), the caller and another on the seats. */
    private static RoomsArea.Room playing(Call call, int gameId) {
        RoomsArea.Room room = managed(call);
        Map<String, Object> fields = RoomFeaturesArea.fields(room.uid);
        if (!"1".equals(String.valueOf(fields.get("parentPatternId")))
                || ((Number) fields.getOrDefault("roomGameId", BOTTLE)).intValue() != gameId || !mayPlay(room.uid, gameId)) {
            throw call.fail(GAME_LOCKED, "The room does not play this game");
        }
        Map<Long, Integer> seats = seats(room);
        if (seats.size() < 2 || !seats.containsKey(call.user().uid)) {
            throw call.fail(SEATS, "Two or more must be on the seats, the starter too");
        }
        return room;
    }

    /** Who is on the room's seats (uid -> position), as its chat room's queue holds them. */
    private static Map<Long, Integer> seats(RoomsArea.Room room) {
        Map<Long, Integer> seats = new LinkedHashMap<>();
        List<Entry<String, String>> queue = room == null ? null
                : NIMClient.syncRequest(ImCloud.fetchQueue(String.valueOf(room.roomId))).data;
        for (Entry<String, String> seat : queue == null ? new ArrayList<Entry<String, String>>() : queue) {
            Map<?, ?> member = GSON.fromJson(seat.value, Map.class);
            if (member != null && member.get("uid") != null) {
                seats.put((long) Double.parseDouble(String.valueOf(member.get("uid"))), Integer.parseInt(seat.key));
            }
        }
        return seats;
    }

    /** Those out of the room's survivor round, in turn, for tests. */
    public static List<Long> out(long roomUid) {
        synchronized (StubServer.LOCK) {
            return new ArrayList<>(out.getOrDefault(roomUid, new ArrayList<>()));
        }
    }
}
