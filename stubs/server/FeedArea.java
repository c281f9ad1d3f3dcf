/*
 * Part of the stand-in for the app's own server (see StubServer): the feed (/user/trends/...). Posts, their
 * comments and replies, likes, votes, forwards, topics, notices, pins, reports and the block list, kept in
 * memory. Every call is made as the signed-in user (uid + ticket, see Call.user()); lists have pages of
 * PAGE_SIZE and pageNum starts at 1. Shapes are those of the app's DynamicBean, DynamicDetailsBean, CommentBean,
 * DynamicTopicBean, DynamicNoticeBean and ForwardBean.
 *   /user/trends/get/tab            the feed tab's pages: [{id -1 recommended, showWay 2}, {id 1 followed, showWay 2}]
 *   /user/trends/get/list           tabId (-1 recommended, 1 posts of followed users), subTabId (0 liked ones,
 *                                   1 hot, 2 new) -> {list, hotSubject (recommended only), toppingTrendsId, topping
 *                                   (the viewer's post pinned in the feed, on page 1 when the list holds it)}
 *   /user/trends/user/page          passiveUid -> that user's posts {list, topping (pinned on the page),
 *                                   toppingTrendsIdV2 (pinned in the feed)}
 *   /user/trends/subject/home       subjectId, subTabId (0 by likes, 1 hot, 2 new) -> {subjectVO, list}
 *   /user/trends/subject/list       -> {hot, all} topics
 *   /user/trends/page/exposure      id -> the topic's lookNum + 1
 *   /user/trends/get/details        trendsId -> the post (NO_SUCH_POST when deleted)
 *   /user/trends/release            subjectId, content, type (1 pictures, 2 text vote, 3 picture vote), picture
 *                                   (","-joined), vote ("#"-joined options), vote_time (hours)
 *   /user/trends/del, /user/trends/top, /user/trends/top/cancellation (trendsId, type 1 feed | 2 page): the
 *                                   author's own posts only
 *   /user/trends/get/comment        trendsId, tabId (1 hot, 2 new), type 1 (comments of the post) | 2 (replies
 *                                   of commentId) -> [CommentBean]
 *   /user/trends/comment            trendsId, content (not blank), type 1 (comment) | 2 (reply to commentId,
 *                                   with interactionUid/interactionContent when it answers a reply) -> CommentBean
 *   /user/trends/del/comment        commentId: its writer or the post's author
 *   /user/trends/like               trendsId, type 1 (post) | 2 (comment commentId), likeType 1 like | 0 unlike
 *   /user/trends/vote               trendsId, position: once, before the vote ends
 *   /user/trends/forward            trendsId: the user joins the post's forwarders
 *   /user/trends/report             id (the post, or the comment), type (1 a post | 2 a comment), reportType (the
 *                                   reason, 1 to 4), other -> null; kept with the reporter (reports())
 *   /user/trends/block              passiveUid, type 0 hide that user's posts | 1 show them again
 *   /user/trends/block/list         -> [ForwardBean] of hidden users
 *   /user/trends/get/shield         -> the uids whose posts the user hides
 *   /user/trends/get/notice/home    type 1 (comments and replies to the user) | 2 (likes) -> [DynamicNoticeBean]
 * Tests seed with addTopic, addPost and follow, and read with post, latestPost and reports.
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Keeps the feed's topics, posts, comments, notices, reports, blocks, follows and pins in static
 * maps that reset clears and that the seeding and reading methods change only under
 * StubServer.LOCK. Topics, posts and comments all draw ids from one counter that reset sets to 1,
 * and creation times come from tick, which rises by at least one per call. Each handler signs the
 * caller in through Call.user(), reads its numbers with longParam, and changes or reads the maps.
 * Lists are filtered by visible, sorted by newest, byLikes or hottest, and cut by slice. Beans are
 * built by view, comment, author and topic. Comments and likes on someone else's post or comment
 * add notices, which noticeList returns newest first.
 */
public final class FeedArea {

    static final int PAGE_SIZE = 10;
    static final int NO_SUCH_POST = 11194;
    static final int NOT_ALLOWED = 11195;
    static final int INVALID = 11196;
    static final int RECOMMENDED = -1;
    static final int FOLLOWED = 1;

    static final class Topic {
        int id;
        String title;
        String introduction;
        boolean hot;
        int lookNum;
    }

    static final class Post {
        int id;
        long uid;
        int type;
        String content;
        String picture;
        List<String> options = new ArrayList<>();
        long voteTime;
        final Map<Long, Integer> votes = new HashMap<>();
        int subjectId;
        long creTime;
        final Set<Long> likes = new LinkedHashSet<>();
        final List<Long> forwards = new ArrayList<>();
    }

    static final class Comment {
        int id;
        int trendsId;
        int parentId;
        long uid;
        String content;
        long interactionUid;
        long creTime;
        final Set<Long> likes = new LinkedHashSet<>();
    }

    static final class Notice {
        int type;
        int associationType;
        int associationId;
        int commentId = -1;
        long uid;
        long toUid;
        int trendsId;
        String content;
        String passiveContent;
        long creTime;
    }

    static final Map<Integer, Topic> topics = new LinkedHashMap<>();
    static final Map<Integer, Post> posts = new LinkedHashMap<>();
    static final Map<Integer, Comment> comments = new LinkedHashMap<>();
    static final List<Notice> notices = new ArrayList<>();
    static final List<Map<String, Object>> reports = new ArrayList<>();
    /** Who hides whose posts, and who follows whom: uid -> uids. */
    static final Map<Long, Set<Long>> blocks = new HashMap<>();
    static final Map<Long, Set<Long>> follows = new HashMap<>();
    /** Pins per author: type 1 in the feed, type 2 on the author's page. */
    static final Map<Long, Integer> feedPins = new HashMap<>();
    static final Map<Long, Integer> pagePins = new HashMap<>();
    private static int nextId;
    private static long clock;

    private FeedArea() {
    }

    static void routes() {
        StubServer.route("/user/trends/get/tab", FeedArea::tabs);
        StubServer.route("/user/trends/get/list", FeedArea::list);
        StubServer.route("/user/trends/user/page", FeedArea::userPage);
        StubServer.route("/user/trends/subject/home", FeedArea::subjectHome);
        StubServer.route("/user/trends/subject/list", FeedArea::subjectList);
        StubServer.route("/user/trends/page/exposure", FeedArea::exposure);
        StubServer.route("/user/trends/get/details", call -> view(post(call), call.user().uid));
        StubServer.route("/user/trends/release", FeedArea::release);
        StubServer.route("/user/trends/del", FeedArea::delete);
        StubServer.route("/user/trends/top", call -> pin(call, true));
        StubServer.route("/user/trends/top/cancellation", call -> pin(call, false));
        StubServer.route("/user/trends/get/comment", FeedArea::commentList);
        StubServer.route("/user/trends/comment", FeedArea::comment);
        StubServer.route("/user/trends/del/comment", FeedArea::deleteComment);
        StubServer.route("/user/trends/like", FeedArea::like);
        StubServer.route("/user/trends/vote", FeedArea::vote);
        StubServer.route("/user/trends/forward", FeedArea::forward);
        StubServer.route("/user/trends/report", FeedArea::report);
        StubServer.route("/user/trends/block", FeedArea::block);
        StubServer.route("/user/trends/block/list", FeedArea::blockList);
        StubServer.route("/user/trends/get/shield", call -> new ArrayList<>(hidden(call.user().uid)));
        StubServer.route("/user/trends/get/notice/home", FeedArea::noticeList);
    }

    static void reset() {
        topics.clear();
        posts.clear();
        comments.clear();
        notices.clear();
        reports.clear();
        blocks.clear();
        follows.clear();
        feedPins.clear();
        pagePins.clear();
        nextId = 1;
        clock = System.currentTimeMillis();
    }

    // ---- seeding (tests and the start)

    public static int addTopic(String title, boolean hot) {
        synchronized (StubServer.LOCK) {
            Topic topic = new Topic();
            topic.id = nextId++;
            topic.title = title;
            topic.introduction = title;
            topic.hot = hot;
            topics.put(topic.id, topic);
            return topic.id;
        }
    }

    /** A picture post (type 1) by uid in the topic; pictures may be none. */
    public static int addPost(long uid, int subjectId, String content, String... pictures) {
        synchronized (StubServer.LOCK) {
            Post post = new Post();
            post.id = nextId++;
            post.uid = uid;
            post.type = 1;
            post.content = content;
            post.picture = pictures.length == 0 ? null : String.join(",", pictures);
            post.subjectId = subjectId;
            post.creTime = tick();
            posts.put(post.id, post);
            return post.id;
        }
    }

    public static void follow(long uid, long target) {
        synchronized (StubServer.LOCK) {
            follows.computeIfAbsent(uid, key -> new LinkedHashSet<>()).add(target);
        }
    }

    /** The stored post as the app reads it, seen by viewer; null when there is none. */
    public static Map<String, Object> post(int id, long viewer) {
        synchronized (StubServer.LOCK) {
            Post post = posts.get(id);
            return post == null ? null : view(post, viewer);
        }
    }

    /** The newest post as the app reads it, seen by viewer; null when there is none. */
    public static Map<String, Object> latestPost(long viewer) {
        synchronized (StubServer.LOCK) {
            return posts.values().stream().max(newest().reversed()).map(post -> view(post, viewer)).orElse(null);
        }
    }

    /** The reports kept: reportUid, id, type (1 post, 2 comment), reportType and other. */
    public static List<Map<String, Object>> reports() {
        synchronized (StubServer.LOCK) {
            return new ArrayList<>(reports);
        }
    }

    // ---- lists

    private static Object tabs(Call call) {
        List<Map<String, Object>> tabs = new ArrayList<>();
        tabs.add(tab(RECOMMENDED, "Recommended"));
        tabs.add(tab(FOLLOWED, "Following"));
        return tabs;
    }

    private static Map<String, Object> tab(int id, String name) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("id", id);
        tab.put("name", name);
        tab.put("showWay", 2);
        return tab;
    }

    private static Object list(Call call) {
        long viewer = call.user().uid;
        int tabId = (int) call.longParam("tabId", RECOMMENDED);
        int subTab = (int) call.longParam("subTabId", 2);
        Set<Long> followed = follows.getOrDefault(viewer, Set.of());
        List<Post> shown = visible(viewer).stream()
                .filter(post -> tabId != FOLLOWED || followed.contains(post.uid))
                .filter(post -> subTab != 0 || !post.likes.isEmpty())
                .sorted(subTab == 2 ? newest() : subTab == 0 ? byLikes() : hottest())
                .collect(Collectors.toList());
        Post topping = posts.get(feedPins.getOrDefault(viewer, -1));
        boolean listed = shown.remove(topping);
        Map<String, Object> bean = page(call, shown, viewer);
        bean.put("toppingTrendsId", feedPins.getOrDefault(viewer, -1));
        if (listed && call.longParam("pageNum", 1) == 1) {
            bean.put("topping", view(topping, viewer));
        }
        if (tabId == RECOMMENDED) {
            bean.put("hotSubject", topics.values().stream().filter(topic -> topic.hot).map(FeedArea::topic)
                    .collect(Collectors.toList()));
        }
        return bean;
    }

    private static Object userPage(Call call) {
        long viewer = call.user().uid;
        long owner = call.longParam("passiveUid", viewer);
        Integer pinned = pagePins.get(owner);
        List<Post> shown = posts.values().stream()
                .filter(post -> post.uid == owner && !Integer.valueOf(post.id).equals(pinned))
                .sorted(newest()).collect(Collectors.toList());
        Map<String, Object> bean = page(call, shown, viewer);
        if (pinned != null && call.longParam("pageNum", 1) == 1) {
            bean.put("topping", view(posts.get(pinned), viewer));
        }
        bean.put("toppingTrendsIdV2", feedPins.getOrDefault(owner, -1));
        return bean;
    }

    private static Object subjectHome(Call call) {
        long viewer = call.user().uid;
        Topic topic = topics.get((int) call.longParam("subjectId", 0));
        if (topic == null) {
            throw call.fail(NO_SUCH_POST, "This topic does not exist");
        }
        int subTab = (int) call.longParam("subTabId", 2);
        List<Post> shown = visible(viewer).stream().filter(post -> post.subjectId == topic.id)
                .sorted(subTab == 2 ? newest() : subTab == 0 ? byLikes() : hottest()).collect(Collectors.toList());
        Map<String, Object> bean = page(call, shown, viewer);
        bean.put("subjectVO", topic(topic));
        return bean;
    }

    private static Object subjectList(Call call) {
        call.user();
        Map<String, Object> lists = new LinkedHashMap<>();
        lists.put("hot", topics.values().stream().filter(topic -> topic.hot).map(FeedArea::topic).collect(Collectors.toList()));
        lists.put("all", topics.values().stream().map(FeedArea::topic).collect(Collectors.toList()));
        return lists;
    }

    private static Object exposure(Call call) {
        Topic topic = topics.get((int) call.longParam("id", 0));
        if (topic != null) {
            topic.lookNum++;
        }
        return null;
    }

    /** Posts the viewer may see: not by a user whose posts the viewer hides. */
    private static List<Post> visible(long viewer) {
        Set<Long> hidden = hidden(viewer);
        return posts.values().stream().filter(post -> !hidden.contains(post.uid)).collect(Collectors.toList());
    }

    private static Map<String, Object> page(Call call, List<Post> all, long viewer) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("type", 0);
        bean.put("list", slice(call, all).stream().map(post -> view(post, viewer)).collect(Collectors.toList()));
        return bean;
    }

    private static <T> List<T> slice(Call call, List<T> all) {
        int from = (int) Math.max(0, (call.longParam("pageNum", 1) - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static Comparator<Post> newest() {
        return Comparator.comparingLong((Post post) -> post.creTime).reversed();
    }

    private static Comparator<Post> byLikes() {
        return Comparator.comparingInt((Post post) -> post.likes.size()).reversed().thenComparing(newest());
    }

    private static Comparator<Post> hottest() {
        return Comparator.comparingLong((Post post) -> post.likes.size() + commentsOf(post.id, 0).size()
                + post.forwards.size()).reversed().thenComparing(newest());
    }

    // ---- posts

    private static Object release(Call call) {
        User user = call.user();
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw call.fail(INVALID, "Please write something");
        }
        Topic topic = topics.get((int) call.longParam("subjectId", 0));
        if (topic == null) {
            throw call.fail(INVALID, "Please choose a topic");
        }
        Post post = new Post();
        post.type = (int) call.longParam("type", 1);
        if (post.type == 1) {
            post.picture = call.param("picture");
            if (post.picture != null && post.picture.split(",").length > 9) {
                throw call.fail(INVALID, "At most 9 pictures");
            }
        } else if (post.type == 2 || post.type == 3) {
            String vote = call.param("vote");
            post.options = vote == null ? new ArrayList<>()
                    : Arrays.stream(vote.split("#")).filter(option -> !option.trim().isEmpty()).collect(Collectors.toList());
            if (post.options.size() < 2 || post.options.size() > 4) {
                throw call.fail(INVALID, "A vote has 2 to 4 options");
            }
            long hours = call.longParam("vote_time", 0);
            if (hours <= 0) {
                throw call.fail(INVALID, "Please choose how long the vote lasts");
            }
            post.voteTime = System.currentTimeMillis() + hours * 3600_000L;
        } else {
            throw call.fail(INVALID, "Unknown post type " + post.type);
        }
        post.id = nextId++;
        post.uid = user.uid;
        post.content = content;
        post.subjectId = topic.id;
        post.creTime = tick();
        posts.put(post.id, post);
        return null;
    }

    private static Post post(Call call) {
        Post post = posts.get((int) call.longParam("trendsId", 0));
        if (post == null) {
            throw call.fail(NO_SUCH_POST, "This post has been deleted");
        }
        return post;
    }

    private static Post ownPost(Call call) {
        Post post = post(call);
        if (post.uid != call.user().uid) {
            throw call.fail(NOT_ALLOWED, "Only the author may do this");
        }
        return post;
    }

    private static Object delete(Call call) {
        Post post = ownPost(call);
        posts.remove(post.id);
        comments.values().removeIf(comment -> comment.trendsId == post.id);
        feedPins.values().remove(post.id);
        pagePins.values().remove(post.id);
        return null;
    }

    private static Object pin(Call call, boolean on) {
        Post post = ownPost(call);
        Map<Long, Integer> pins = call.longParam("type", 1) == 2 ? pagePins : feedPins;
        if (on) {
            pins.put(post.uid, post.id);
        } else if (Integer.valueOf(post.id).equals(pins.get(post.uid))) {
            pins.remove(post.uid);
        }
        return null;
    }

    private static Object vote(Call call) {
        long uid = call.user().uid;
        Post post = post(call);
        int position = (int) call.longParam("position", -1);
        if (post.options.isEmpty() || position < 0 || position >= post.options.size()) {
            throw call.fail(INVALID, "No such option");
        }
        if (post.voteTime <= System.currentTimeMillis()) {
            throw call.fail(INVALID, "The vote has ended");
        }
        if (post.votes.putIfAbsent(uid, position) != null) {
            throw call.fail(INVALID, "You have voted already");
        }
        return "Voted";
    }

    private static Object forward(Call call) {
        long uid = call.user().uid;
        Post post = post(call);
        post.forwards.remove(uid);
        post.forwards.add(0, uid);
        return null;
    }

    private static Object report(Call call) {
        long uid = call.user().uid;
        int id = (int) call.longParam("id", 0);
        long type = call.longParam("type", 1);
        long reason = call.longParam("reportType", 0);
        if (type == 1 ? !posts.containsKey(id) : type != 2 || !comments.containsKey(id)) {
            throw call.fail(NO_SUCH_POST, "No such post or comment");
        }
        if (reason < 1 || reason > 4) {
            throw call.fail(INVALID, "No such reason");
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("reportUid", uid);
        report.put("id", id);
        report.put("type", type);
        report.put("reportType", reason);
        report.put("other", call.param("other"));
        reports.add(report);
        return null;
    }

    /** The post as the app's DynamicDetailsBean reads it, seen by viewer. */
    static Map<String, Object> view(Post post, long viewer) {
        Map<String, Object> bean = author(post.uid);
        bean.put("id", post.id);
        bean.put("content", post.content);
        bean.put("type", post.type);
        bean.put("creTime", post.creTime);
        if (post.type == 1) {
            bean.put("picture", post.picture);
        } else {
            String options = String.join("#", post.options);
            bean.put(post.type == 2 ? "voteText" : "votePicture", options);
            bean.put("voteTime", post.voteTime);
            bean.put("votePosition", post.votes.getOrDefault(viewer, -1));
            List<Double> counts = new ArrayList<>();
            for (int i = 0; i < post.options.size(); i++) {
                final int option = i;
                counts.add((double) post.votes.values().stream().filter(position -> position == option).count());
            }
            bean.put("voteData", counts);
        }
        bean.put("likeNum", post.likes.size());
        bean.put("isLike", post.likes.contains(viewer));
        List<Comment> topLevel = commentsOf(post.id, 0);
        bean.put("commentNum", comments.values().stream().filter(comment -> comment.trendsId == post.id).count());
        topLevel.stream().filter(comment -> !comment.likes.isEmpty()).max(Comparator.comparingInt(comment -> comment.likes.size()))
                .ifPresent(comment -> bean.put("commentHot", comment(comment, viewer)));
        bean.put("forwardUser", post.forwards.stream().limit(3).map(uid -> {
            Map<String, Object> user = author(uid);
            user.put("uid", uid);
            return user;
        }).collect(Collectors.toList()));
        bean.put("isFollow", follows.getOrDefault(viewer, Set.of()).contains(post.uid));
        bean.put("shieldList", new ArrayList<>(hidden(viewer)));
        Integer pinned = feedPins.get(post.uid);
        bean.put("topId", pinned == null ? -1 : pinned);
        Topic topic = topics.get(post.subjectId);
        if (topic != null) {
            bean.put("subjectVO", topic(topic));
        }
        return bean;
    }

    private static Map<String, Object> author(long uid) {
        Map<String, Object> bean = new LinkedHashMap<>();
        User user = UsersArea.users.get(uid);
        bean.put("uid", uid);
        if (user != null) {
            bean.put("nick", user.nick);
            bean.put("avatar", user.avatar);
            bean.put("gender", user.gender);
            bean.put("country", user.country);
            bean.put("erbanNo", user.erbanNo);
        }
        return bean;
    }

    private static Map<String, Object> topic(Topic topic) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", topic.id);
        bean.put("type", 1);
        bean.put("title", topic.title);
        bean.put("introduction", topic.introduction);
        bean.put("num", posts.values().stream().filter(post -> post.subjectId == topic.id).count());
        bean.put("lookNum", topic.lookNum);
        bean.put("label", 0);
        bean.put("state", 1);
        bean.put("endTime", -1);
        return bean;
    }

    // ---- comments

    private static List<Comment> commentsOf(int trendsId, int parentId) {
        return comments.values().stream().filter(comment -> comment.trendsId == trendsId && comment.parentId == parentId)
                .collect(Collectors.toList());
    }

    private static Object commentList(Call call) {
        long viewer = call.user().uid;
        Post post = post(call);
        int parentId = call.longParam("type", 1) == 2 ? (int) call.longParam("commentId", 0) : 0;
        Comparator<Comment> newest = Comparator.comparingLong((Comment comment) -> comment.creTime).reversed();
        Comparator<Comment> order = call.longParam("tabId", 1) == 2 ? newest
                : Comparator.comparingInt((Comment comment) -> comment.likes.size()).reversed().thenComparing(newest);
        List<Comment> all = commentsOf(post.id, parentId).stream().sorted(order).collect(Collectors.toList());
        return slice(call, all).stream().map(comment -> comment(comment, viewer)).collect(Collectors.toList());
    }

    /** A comment as the app's CommentBean reads it; a top-level one carries its reply count and hottest reply. */
    static Map<String, Object> comment(Comment comment, long viewer) {
        Map<String, Object> bean = author(comment.uid);
        bean.put("id", comment.id);
        bean.put("content", comment.content);
        bean.put("creTime", comment.creTime);
        bean.put("likeNum", comment.likes.size());
        bean.put("isLike", comment.likes.contains(viewer));
        if (comment.interactionUid != 0) {
            bean.put("interactionUid", String.valueOf(comment.interactionUid));
            User answered = UsersArea.users.get(comment.interactionUid);
            bean.put("interactionNick", answered == null ? null : answered.nick);
        }
        if (comment.parentId == 0) {
            List<Comment> replies = commentsOf(comment.trendsId, comment.id);
            bean.put("commentNum", replies.size());
            replies.stream().max(Comparator.comparingInt((Comment reply) -> reply.likes.size())
                    .thenComparingLong(reply -> reply.creTime)).ifPresent(reply -> bean.put("commentHot", comment(reply, viewer)));
        }
        return bean;
    }

    private static Object comment(Call call) {
        User user = call.user();
        Post post = post(call);
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw call.fail(INVALID, "Please write a comment");
        }
        Comment comment = new Comment();
        Notice notice = new Notice();
        notice.type = 1;
        if (call.longParam("type", 1) == 2) {
            Comment parent = comments.get((int) call.longParam("commentId", 0));
            if (parent == null || parent.trendsId != post.id || parent.parentId != 0) {
                throw call.fail(NO_SUCH_POST, "This comment has been deleted");
            }
            comment.parentId = parent.id;
            comment.interactionUid = call.longParam("interactionUid", 0);
            notice.associationType = 2;
            notice.commentId = parent.id;
            notice.toUid = comment.interactionUid != 0 ? comment.interactionUid : parent.uid;
            String answered = call.param("interactionContent");
            notice.passiveContent = comment.interactionUid != 0 && answered != null ? answered : parent.content;
        } else {
            notice.associationType = 1;
            notice.toUid = post.uid;
            notice.passiveContent = post.content;
        }
        comment.id = nextId++;
        comment.trendsId = post.id;
        comment.uid = user.uid;
        comment.content = content.trim();
        comment.creTime = tick();
        comments.put(comment.id, comment);
        notice.associationId = comment.id;
        notice.uid = user.uid;
        notice.trendsId = post.id;
        notice.content = comment.content;
        notice.creTime = comment.creTime;
        if (notice.toUid != user.uid) {
            notices.add(notice);
        }
        return comment(comment, user.uid);
    }

    private static Object deleteComment(Call call) {
        long uid = call.user().uid;
        Comment comment = comments.get((int) call.longParam("commentId", 0));
        if (comment == null) {
            throw call.fail(NO_SUCH_POST, "This comment has been deleted");
        }
        Post post = posts.get(comment.trendsId);
        if (comment.uid != uid && (post == null || post.uid != uid)) {
            throw call.fail(NOT_ALLOWED, "Only the writer or the post's author may delete this");
        }
        comments.values().removeIf(other -> other.id == comment.id || other.parentId == comment.id);
        return null;
    }

    private static Object like(Call call) {
        long uid = call.user().uid;
        Post post = post(call);
        boolean like = call.longParam("likeType", 1) == 1;
        Set<Long> likes;
        Notice notice = new Notice();
        notice.type = 2;
        notice.trendsId = post.id;
        if (call.longParam("type", 1) == 2) {
            Comment comment = comments.get((int) call.longParam("commentId", 0));
            if (comment == null || comment.trendsId != post.id) {
                throw call.fail(NO_SUCH_POST, "This comment has been deleted");
            }
            likes = comment.likes;
            notice.associationType = 2;
            notice.associationId = comment.id;
            notice.toUid = comment.uid;
            notice.passiveContent = comment.content;
        } else {
            likes = post.likes;
            notice.associationType = 1;
            notice.associationId = post.id;
            notice.toUid = post.uid;
            notice.passiveContent = post.content;
        }
        if (like ? !likes.add(uid) : !likes.remove(uid)) {
            throw call.fail(INVALID, like ? "You like this already" : "You don't like this");
        }
        if (like && notice.toUid != uid) {
            notice.uid = uid;
            notice.creTime = tick();
            notices.add(notice);
        }
        return null;
    }

    // ---- blocks and notices

    static Set<Long> hidden(long uid) {
        return blocks.getOrDefault(uid, Set.of());
    }

    private static Object block(Call call) {
        long uid = call.user().uid;
        long other = call.longParam("passiveUid", 0);
        if (other == 0 || other == uid) {
            throw call.fail(INVALID, "No such user");
        }
        if (call.longParam("type", 0) == 1) {
            blocks.getOrDefault(uid, new LinkedHashSet<>()).remove(other);
        } else {
            blocks.computeIfAbsent(uid, key -> new LinkedHashSet<>()).add(other);
        }
        return null;
    }

    private static Object blockList(Call call) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (long other : hidden(call.user().uid)) {
            Map<String, Object> bean = author(other);
            bean.put("state", 1);
            users.add(bean);
        }
        return users;
    }

    private static Object noticeList(Call call) {
        long uid = call.user().uid;
        int type = (int) call.longParam("type", 1);
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice notice = notices.get(i);
            if (notice.toUid != uid || notice.type != type || hidden(uid).contains(notice.uid)) {
                continue;
            }
            Map<String, Object> bean = author(notice.uid);
            bean.put("associationType", notice.associationType);
            bean.put("associationId", notice.associationId);
            bean.put("commentId", notice.commentId);
            bean.put("trendsId", notice.trendsId);
            bean.put("content", notice.content);
            bean.put("passiveContent", notice.passiveContent);
            bean.put("creTime", notice.creTime);
            Comment answer = comments.get(notice.associationId);
            bean.put("isLike", type == 1 && answer != null && answer.likes.contains(uid));
            all.add(bean);
        }
        return slice(call, all);
    }

    /** Creation times strictly increase, so "new" orders are stable. */
    private static long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }
}
