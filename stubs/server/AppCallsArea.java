/*
 * Part of the stand-in for the app's own server (see StubServer): what the app calls by itself: the anchor/agency data, faces and stickers, the heartbeat, the first start
 * after sign-up, push tokens and icons.
 *
 * Anchors and agencies (the agency web pages make them; agency(head, anchors...) stands in for those pages):
 *   /user/anchor/data          uid + ticket -> UserGuildInfo {isAnchor: an anchor of an agency, isUnion: the head of one}
 * Faces of the room and stickers of the private chat, from the server's catalogues (seeded at reset):
 *   /client/face/v2            GET (FaceCoreImpl at sign-in) -> FaceListInfo {faces: the old-style faces (FaceInfo),
 *                              version}; POST (the room's face sheet, SvgaFaceDialog) -> [FaceResult {faceList: the
 *                              sheet's faces (SvgaFaceInfo), tabUrl, limitType, limitNum}], one a tab
 *   /privateChat/expressionList  without targetUid (FaceCoreImpl at sign-in) -> the face sheet's tabs as above;
 *                              with targetUid (the chat's stickers, MainPresenter) -> [ServerEmojiListRespon {entry:
 *                              [Entry {id, name, picture, staticPicture, hasDynamic, type, status}], urlList}]: all the
 *                              stickers, then the animated ones
 *   /privateChat/sendExpression  uid + ticket, targetUid -> the number of stickers uid has sent targetUid (sentStickers)
 * The heartbeat (MainActivity, every 30 s):
 *   /basicusers/keep/alive     uid + ticket (roomUid while in a room) -> KeepAliveVO {type 1 and roomUid: a muster runs
 *                              in the room of a user this one follows, who is not in it (each muster run told once);
 *                              noticeType 1 and noticeMsg1 (the authors' avatars, up to 3): posts by users this one
 *                              follows made since this user's previous beat (FeedArea); else noticeType -1; while
 *                              in a room, msgList: a notice of each task whose reward waits (UsersArea's tasks), once a
 *                              day: {type 1, elementPre (its picture), elementMiddle (the task), elementMiddleSub (the
 *                              reward), elementBehind "Get", skipType 3, skipPram: the tasks web page}}
 *   /room/get/together/data    uid + ticket, roomUid, type -> MusterInfo of that room: its owner (uid, nick, avatar,
 *                              erbanNo, gender), roomNick, roomAvatar, userNum (who is in it) and avatarList (theirs)
 * The first start after sign-up: users made by the app's sign-up (e-mail, phone, a first third-party sign-in) are new
 * users (newcomers; tests mark a seeded one with newcomer(uid)). UsersArea's /user/isShow asks newcomerState:
 *   countryShow: a new user without a country; newShow: a new user whose newcomer round (3 days, NEWCOMER_GOLD) is not
 *   over and who has not taken today's reward; newDay: the days taken.
 *   /new/user/reward           uid + ticket -> NewcomerSignGift {day, name, num, type 0, url} of the round's next day,
 *                              its gold into the wallet; NOTHING_TO_TAKE when newShow is false
 *   /user/confirm/country      uid + ticket, country -> {country}: the user's country
 * Called by the app itself:
 *   /client/user/icon          uid + ticket -> {uid, icons: the pictures of the medals the user wears}
 *   /user/acc/updateFireToken  uid + ticket, fireToken -> the token kept on the user (fireToken(uid))
 *   /user/acc/countPushClickNum  pushId -> how often that push was opened (pushClicks(pushId))
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public final class AppCallsArea {

    static final int NOTHING_TO_TAKE = 10103;
    static final long[] NEWCOMER_GOLD = UsersArea.NEWCOMER_GOLD;

    /** Agency head -> its anchors. */
    static final Map<Long, Set<Long>> agencies = new HashMap<>();
    /** The face sheet's tabs (FaceResult), the old-style faces (FaceInfo) and the chat's stickers (Entry). */
    static final List<Map<String, Object>> faceTabs = new ArrayList<>();
    static final List<Map<String, Object>> oldFaces = new ArrayList<>();
    static final List<Map<String, Object>> stickers = new ArrayList<>();
    /** "uid:targetUid" -> stickers sent. */
    static final Map<String, Integer> sentStickers = new HashMap<>();
    /** uid -> time of the user's last heartbeat; "uid:room owner:run" of the muster invitations told. */
    static final Map<Long, Long> lastBeat = new HashMap<>();
    static final Set<String> musterInvites = new HashSet<>();
    /** "uid:dutyId:day" of the task notices told. */
    static final Set<String> toldTasks = new HashSet<>();
    /** New users, and uid -> {day of the last newcomer reward, days taken}. */
    static final Set<Long> newcomers = new HashSet<>();
    static final Map<Long, long[]> newcomerDays = new HashMap<>();
    static final Map<Long, String> fireTokens = new HashMap<>();
    static final Map<String, Integer> pushClicks = new HashMap<>();

    private AppCallsArea() {
    }

    static void routes() {
        StubServer.route("/user/anchor/data", AppCallsArea::anchorData);
        StubServer.route("/client/face/v2", call -> "GET".equals(call.method) ? faceList() : faceTabs);
        StubServer.route("/privateChat/expressionList", call -> call.param("targetUid") == null ? faceTabs : stickerLists());
        StubServer.route("/privateChat/sendExpression", AppCallsArea::sendSticker);
        StubServer.route("/basicusers/keep/alive", AppCallsArea::keepAlive);
        StubServer.route("/room/get/together/data", AppCallsArea::musterData);
        StubServer.route("/new/user/reward", AppCallsArea::newcomerReward);
        StubServer.route("/user/confirm/country", AppCallsArea::confirmCountry);
        StubServer.route("/client/user/icon", AppCallsArea::icons);
        StubServer.route("/user/acc/updateFireToken", call -> fireTokens.put(call.user().uid, call.required("fireToken")) == null ? "success" : "updated");
        StubServer.route("/user/acc/countPushClickNum", call -> pushClicks.merge(call.required("pushId"), 1, Integer::sum));
    }

    static void reset() {
        agencies.clear();
        sentStickers.clear();
        lastBeat.clear();
        musterInvites.clear();
        toldTasks.clear();
        newcomers.clear();
        newcomerDays.clear();
        fireTokens.clear();
        pushClicks.clear();
        faceTabs.clear();
        faceTabs.add(faceTab(0, 0, face(1, "Laugh"), face(2, "Cry"), face(3, "Wink"), face(4, "Angry")));
        faceTabs.add(faceTab(2, 1, face(11, "Crown"), face(12, "Rocket")));
        oldFaces.clear();
        oldFaces.add(oldFace(1, "Dice", true, 1, 6));
        oldFaces.add(oldFace(2, "Blush", false, 0, 0));
        stickers.clear();
        stickers.add(sticker(1, "Wave", false));
        stickers.add(sticker(2, "Hug", true));
        stickers.add(sticker(3, "Thanks", false));
        stickers.add(sticker(4, "Party", true));
    }

    // ---- seeding and reading (tests)

    /** The head's agency takes these anchors in, as the agency web pages do. */
    public static void agency(long head, long... anchors) {
        synchronized (StubServer.LOCK) {
            Set<Long> members = agencies.computeIfAbsent(head, h -> new LinkedHashSet<>());
            Arrays.stream(anchors).forEach(members::add);
        }
    }

    /** The user has just signed up (as the app's sign-up makes them). */
    public static void newcomer(long uid) {
        synchronized (StubServer.LOCK) {
            newcomers.add(uid);
        }
    }

    public static String fireToken(long uid) {
        synchronized (StubServer.LOCK) {
            return fireTokens.get(uid);
        }
    }

    public static int pushClicks(String pushId) {
        synchronized (StubServer.LOCK) {
            return pushClicks.getOrDefault(pushId, 0);
        }
    }

    public static int sentStickers(long uid, long targetUid) {
        synchronized (StubServer.LOCK) {
            return sentStickers.getOrDefault(uid + ":" + targetUid, 0);
        }
    }

    /** When the user's last heartbeat came, 0 for none. */
    public static long lastBeat(long uid) {
        synchronized (StubServer.LOCK) {
            return lastBeat.getOrDefault(uid, 0L);
        }
    }

    // ---- anchors and agencies

    private static Object anchorData(Call call) {
        long uid = call.user().uid;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("isAnchor", agencies.values().stream().anyMatch(anchors -> anchors.contains(uid)));
        info.put("isUnion", agencies.containsKey(uid));
        return info;
    }

    // ---- faces and stickers

    private static Map<String, Object> face(int id, String name) {
        Map<String, Object> face = new LinkedHashMap<>();
        face.put("id", id);
        face.put("faceName", name);
        face.put("faceNameA", name);
        face.put("seqNo", id);
        face.put("faceStatus", 0);
        face.put("picUrl", "face/" + id + ".png");
        face.put("picUrlA", "");
        face.put("picUrlDo", "face/" + id + ".svga");
        face.put("picUrlDoA", "");
        face.put("type", 1);
        face.put("playbackTime", 3);
        face.put("playbackNum", 1);
        return face;
    }

    /** A tab of the face sheet; limitType 2 with limitNum n: VIP grade n or more may send its faces. */
    @SafeVarargs
    private static Map<String, Object> faceTab(int limitType, int limitNum, Map<String, Object>... faces) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("faceList", new ArrayList<>(Arrays.asList(faces)));
        tab.put("limitType", limitType);
        tab.put("limitNum", limitNum);
        tab.put("tabUrl", faces[0].get("picUrl"));
        return tab;
    }

    /** An old-style face; a lucky one draws a result between resultIndexStart and resultIndexEnd. */
    private static Map<String, Object> oldFace(int id, String name, boolean lucky, int resultStart, int resultEnd) {
        Map<String, Object> face = new LinkedHashMap<>();
        face.put("id", id);
        face.put("name", name);
        face.put("animationDuration", 1000);
        face.put("animationIndexStart", 0);
        face.put("animationIndexEnd", 5);
        face.put("displayType", 1);
        face.put("repeatCount", 1);
        face.put("resultCount", lucky ? 1 : 0);
        face.put("resultDuration", lucky ? 2000 : 0);
        face.put("resultIndexStart", resultStart);
        face.put("resultIndexEnd", resultEnd);
        face.put("iconPosition", id);
        face.put("pinyin", name.toLowerCase());
        face.put("isLuckFace", lucky);
        return face;
    }

    private static Map<String, Object> faceList() {
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("faces", oldFaces);
        list.put("version", oldFaces.size());
        return list;
    }

    private static Map<String, Object> sticker(int id, String name, boolean animated) {
        Map<String, Object> sticker = new LinkedHashMap<>();
        sticker.put("id", id);
        sticker.put("name", "[" + name + "]");
        sticker.put("picture", "sticker/" + id + (animated ? ".gif" : ".png"));
        sticker.put("staticPicture", "sticker/" + id + ".png");
        sticker.put("hasDynamic", animated ? 1 : 0);
        sticker.put("type", 1);
        sticker.put("status", 1);
        return sticker;
    }

    private static Object stickerLists() {
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("entry", stickers);
        all.put("urlList", stickers.get(0).get("staticPicture"));
        Map<String, Object> animated = new LinkedHashMap<>();
        animated.put("entry", stickers.stream().filter(s -> ((Integer) s.get("hasDynamic")) == 1).collect(Collectors.toList()));
        animated.put("urlList", stickers.get(1).get("staticPicture"));
        return Arrays.asList(all, animated);
    }

    private static Object sendSticker(Call call) {
        long target = call.longParam("targetUid", 0);
        if (!UsersArea.users.containsKey(target)) {
            throw call.fail(Call.MISSING_PARAMETER, "No such user: " + target);
        }
        return String.valueOf(sentStickers.merge(call.user().uid + ":" + target, 1, Integer::sum));
    }

    // ---- the heartbeat

    private static Object keepAlive(Call call) {
        User user = call.user();
        long now = System.currentTimeMillis();
        Long previous = lastBeat.put(user.uid, now);
        Set<Long> followed = FeedArea.follows.getOrDefault(user.uid, Collections.emptySet());
        Map<String, Object> alive = new LinkedHashMap<>();
        alive.put("type", 0);
        alive.put("roomUid", 0);
        for (Map.Entry<Long, RoomFeaturesArea.Muster> muster : RoomFeaturesArea.musters.entrySet()) {
            RoomsArea.Room room = RoomsArea.rooms.get(muster.getKey());
            String invite = user.uid + ":" + muster.getKey() + ":" + muster.getValue().runNum;
            if (room != null && room.valid && followed.contains(room.uid) && !room.inRoom.contains(user.uid)
                    && muster.getValue().runEnd > RoomFeaturesArea.now() && musterInvites.add(invite)) {
                alive.put("type", 1);
                alive.put("roomUid", room.uid);
                break;
            }
        }
        List<String> authors = previous == null ? Collections.emptyList() : FeedArea.posts.values().stream()
                .filter(post -> followed.contains(post.uid) && post.creTime > previous)
                .map(post -> UsersArea.users.get(post.uid).avatar).distinct().limit(3).collect(Collectors.toList());
        alive.put("noticeType", authors.isEmpty() ? -1 : 1);
        alive.put("noticeMsg1", authors);
        if (call.param("roomUid") != null) {
            List<Map<String, Object>> notices = new ArrayList<>();
            for (Map<String, Object> task : UsersArea.taskList(user)) {
                if (((Integer) task.get("udStatus")) == 2 && toldTasks.add(user.uid + ":" + task.get("dutyId") + ":" + UsersArea.today())) {
                    Map<String, Object> notice = new LinkedHashMap<>();
                    notice.put("type", 1);
                    notice.put("elementPre", "duty/" + task.get("dutyId") + ".png");
                    notice.put("elementMiddle", task.get("dutyName"));
                    notice.put("elementMiddleSub", "+" + task.get("goldAmount") + " gold");
                    notice.put("elementBehind", "Get");
                    notice.put("skipType", 3);
                    notice.put("skipPram", "http://" + call.param("Host") + "/front/everyTask/index.html?&closeNav&hideTopBar");
                    notices.add(notice);
                }
            }
            alive.put("msgList", notices);
        }
        return alive;
    }

    private static Object musterData(Call call) {
        call.user();
        RoomsArea.Room room = RoomsArea.rooms.get(call.longParam("roomUid", 0));
        if (room == null) {
            throw call.fail(RoomsArea.NO_ROOM, "No such room");
        }
        User owner = UsersArea.users.get(room.uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", owner.uid);
        info.put("nick", owner.nick);
        info.put("avatar", owner.avatar);
        info.put("erbanNo", owner.erbanNo);
        info.put("gender", owner.gender);
        info.put("roomUid", room.uid);
        info.put("roomNick", room.title);
        info.put("roomAvatar", owner.avatar);
        info.put("userNum", room.inRoom.size());
        info.put("avatarList", room.inRoom.stream().map(uid -> UsersArea.users.get(uid).avatar).collect(Collectors.toList()));
        return info;
    }

    // ---- the first start after sign-up

    /** What /user/isShow tells of the newcomer round and the country (see the top comment). */
    static Map<String, Object> newcomerState(User user) {
        long[] days = newcomerDays.getOrDefault(user.uid, new long[]{-1, 0});
        boolean newcomer = newcomers.contains(user.uid);
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("newDay", days[1]);
        state.put("newShow", newcomer && days[1] < NEWCOMER_GOLD.length && days[0] != UsersArea.today());
        state.put("countryShow", newcomer && (user.country == null || user.country.isEmpty()));
        return state;
    }

    private static Object newcomerReward(Call call) {
        User user = call.user();
        if (!Boolean.TRUE.equals(newcomerState(user).get("newShow"))) {
            throw call.fail(NOTHING_TO_TAKE, "There is no newcomer reward to take");
        }
        long[] days = newcomerDays.computeIfAbsent(user.uid, uid -> new long[]{-1, 0});
        int day = (int) days[1];
        days[0] = UsersArea.today();
        days[1]++;
        user.gold += NEWCOMER_GOLD[day];
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("day", day + 1);
        gift.put("id", day + 1);
        gift.put("name", "Gold");
        gift.put("num", NEWCOMER_GOLD[day]);
        gift.put("type", 0);
        gift.put("url", "");
        return gift;
    }

    private static Object confirmCountry(Call call) {
        User user = call.user();
        user.country = call.required("country");
        return Collections.singletonMap("country", user.country);
    }

    // ---- called by the app itself

    private static Object icons(Call call) {
        User user = call.user();
        Map<String, Object> icons = new LinkedHashMap<>();
        icons.put("uid", user.uid);
        icons.put("icons", UsersArea.worn(user.uid).stream().map(medal -> medal.get("url")).collect(Collectors.toList()));
        return icons;
    }
}
