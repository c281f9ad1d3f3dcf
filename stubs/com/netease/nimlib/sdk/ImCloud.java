// Stand-in for the NetEase IM cloud itself: the in-process state behind NIMClient's services, with hooks for other accounts.
package com.netease.nimlib.sdk;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent.ChatRoomKickOutReason;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.util.Entry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * This app is the cloud's one client. The public hooks (reset, enter, exit, receive, receiveCustom, updateRoomInfo, broadcast,
 * kickOut, manager, sent, cards) are how a test, or the stand-in server, acts as another account or as the server.
 */
public final class ImCloud {
    public static final String ONLINE_STATUS = "onlineStatus";
    public static final String ROOM_MESSAGES = "roomMessages";
    public static final String ROOM_STATUS = "roomStatus";
    public static final String ROOM_KICK_OUT = "roomKickOut";
    public static final String MESSAGES = "messages";
    public static final String MESSAGE_STATUS = "messageStatus";
    public static final String RECENT_CONTACTS = "recentContacts";
    public static final String CUSTOM_NOTIFICATIONS = "customNotifications";
    public static final String BROADCASTS = "broadcasts";

    private static final Map<String, List<Observer<Object>>> observers = new HashMap<>();
    private static final Map<String, Room> rooms = new HashMap<>();
    private static final Map<String, Integer> enterErrors = new HashMap<>();
    private static final Map<String, List<IMMessage>> histories = new HashMap<>();
    private static final Map<String, RecentContact> recents = new HashMap<>();
    /** Each account's black list (FriendService): the accounts whose messages it no longer gets. */
    private static final Map<String, Set<String>> blackLists = new HashMap<>();
    private static MsgAttachmentParser parser;
    /** Each account's card (nick, avatar) as the app's server registered it with the cloud; null for an unknown account. */
    private static Function<String, ChatRoomMember> cards = memberAccount -> null;
    private static String account;
    private static String lastAccount;
    private static int kickedClientType;
    private static long lastTime;

    private static final class Room {
        final String id;
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final Set<String> online = new LinkedHashSet<>();
        final Map<String, String> queue = new LinkedHashMap<>();
        final Map<String, String> transientOwners = new HashMap<>();
        final List<ChatRoomMessage> sent = new ArrayList<>();
        Map<String, Object> extension;

        Room(String id) {
            this.id = id;
        }
    }

    /** What a request answered: handed to the callback as soon as one is set, or read by NIMClient.syncRequest. */
    static final class Future<T> implements AbortableFuture<T> {
        final int code;
        final T data;
        final Throwable exception;

        Future(int code, T data) {
            this.code = code;
            this.data = data;
            this.exception = null;
        }

        /**
         * The callback runs at once on the calling thread, inside the request and while the
         * cloud's lock is held, whereas the SDK answers asynchronously. onException is never
         * called, since exception is always null.
         */
        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            if (code == ResponseCode.RES_SUCCESS) {
                callback.onSuccess(data);
            } else {
                callback.onFailed(code);
            }
        }
    }

    private ImCloud() {
    }

    // ---- hooks: what other accounts (or the app's server) do ----

    /** Forgets accounts, rooms and sessions; registered observers and the attachment parser stay. */
    public static synchronized void reset() {
        rooms.clear();
        enterErrors.clear();
        histories.clear();
        recents.clear();
        blackLists.clear();
        account = null;
        lastAccount = null;
        kickedClientType = 0;
    }

    /** The messages this client sent to the chat room, oldest first: what the other members' clients received. */
    public static synchronized List<ChatRoomMessage> sent(String roomId) {
        return rooms.containsKey(roomId) ? new ArrayList<>(rooms.get(roomId).sent) : new ArrayList<>();
    }

    /** Is the account on the chat room's black list (the app's server asks it as a user comes in). */
    public static synchronized boolean inBlackList(String roomId, String memberAccount) {
        ChatRoomMember member = rooms.containsKey(roomId) ? rooms.get(roomId).members.get(memberAccount) : null;
        return member != null && member.isInBlackList();
    }

    /** Another account enters a chat room with the nick, avatar, extension and level of the given member. */
    public static synchronized void enter(String roomId, ChatRoomMember member) {
        Room room = room(roomId);
        ChatRoomMember record = record(room, member.getAccount());
        if (record.isInBlackList()) {
            return;
        }
        record.setNick(member.getNick());
        record.setAvatar(member.getAvatar());
        record.setExtension(member.getExtension());
        record.setMemberLevel(member.getMemberLevel());
        record.setEnterTime(now());
        if (room.online.add(member.getAccount())) {
            deliverToRoom(room, notification(room, member.getAccount(), NotificationType.ChatRoomMemberIn, member.getAccount()));
        }
    }

    /** Another account leaves a chat room. */
    public static synchronized void exit(String roomId, String memberAccount) {
        Room room = rooms.get(roomId);
        if (room != null && room.online.contains(memberAccount)) {
            leave(room, memberAccount, NotificationType.ChatRoomMemberExit);
        }
    }

    /** The app's server makes a member a manager of a chat room, or takes it away, for an account (the room is told). */
    public static synchronized void manager(String roomId, String fromAccount, String target, boolean isAdd) {
        Room room = room(roomId);
        record(room, target).setMemberType(isAdd ? MemberType.ADMIN : MemberType.NORMAL);
        deliverToRoom(room, notification(room, fromAccount, isAdd ? NotificationType.ChatRoomManagerAdd : NotificationType.ChatRoomManagerRemove, target));
    }

    /**
     * A message from another account reaches this one: a ChatRoomMessage the room it names (if this account is in
     * it, with the sender's room profile, or its card if it isn't in the room), any other message the session with its sender, unless this account put the
     * sender on its black list.
     */
    public static synchronized void receive(IMMessage message) {
        if (account == null) {
            return;
        }
        message.setStatus(MsgStatusEnum.success);
        parse(message);
        if (message instanceof ChatRoomMessage) {
            Room room = rooms.get(message.getSessionId());
            if (room == null) {
                return;
            }
            ChatRoomMessage roomMessage = (ChatRoomMessage) message;
            // stamped with the sender's room profile, or, for an account not in the room (the server posts for it), its card
            ChatRoomMember sender = room.members.containsKey(message.getFromAccount()) ? room.members.get(message.getFromAccount())
                    : cards.apply(message.getFromAccount());
            if (roomMessage.getChatRoomMessageExtension() == null && sender != null) {
                roomMessage.setChatRoomMessageExtension(new ChatRoomMessageExtension(sender.getNick(), sender.getAvatar(), sender.getExtension()));
                roomMessage.setFromNick(sender.getNick());
            }
            deliverToRoom(room, roomMessage);
            return;
        }
        if (blackList().contains(message.getFromAccount())) {
            return;
        }
        if (message.getSessionType() == SessionTypeEnum.P2P) {
            message.setSessionId(message.getFromAccount());
        }
        history(message).add(message);
        RecentContact recent = touchRecent(message, 1);
        notify(MESSAGES, new ArrayList<>(Collections.singletonList(message)));
        notify(RECENT_CONTACTS, new ArrayList<>(Collections.singletonList(recent)));
    }

    /**
     * A custom message reaches a chat room from an account (the app's server posts its rooms' news so): the wire carries
     * its attachment as JSON ({"first", "second", "data"}), which the registered parser turns into the attachment.
     */
    public static synchronized void receiveCustom(String roomId, String fromAccount, String json) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.custom, now());
        message.setFromAccount(fromAccount);
        message.setAttachment(send -> json);
        receive(message);
    }

    /**
     * The app's server sets a chat room's extension: the room keeps it for those who enter (their ChatRoomInfo), and
     * those in it hear ChatRoomInfoUpdated with it, from the account that made the change.
     */
    public static synchronized void updateRoomInfo(String roomId, String fromAccount, Map<String, Object> extension) {
        Room room = room(roomId);
        room.extension = extension;
        deliverToRoom(room, roomNotice(room, fromAccount, new ChatRoomNotificationAttachment(NotificationType.ChatRoomInfoUpdated,
                Collections.<String>emptyList(), Collections.<String>emptyList(), extension)));
    }

    /** The app's server registers its accounts with the cloud: their cards (nick, avatar) by account. */
    public static synchronized void cards(Function<String, ChatRoomMember> accountCards) {
        cards = accountCards;
    }

    /** A custom notification from another account (its session id is that account) reaches this one. */
    public static synchronized void receive(CustomNotification notification) {
        if (account != null) {
            notify(CUSTOM_NOTIFICATIONS, notification);
        }
    }

    /** The server broadcasts to every logged-in account. */
    public static synchronized void broadcast(String content) {
        if (account != null) {
            notify(BROADCASTS, new BroadcastMessage(content));
        }
    }

    /** The same account logs in on another client: this one is put out of its rooms and logged out. */
    public static synchronized void kickOut(int clientType) {
        if (account == null) {
            return;
        }
        for (Room room : rooms.values()) {
            if (room.online.contains(account)) {
                putOut(room, ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN);
            }
        }
        account = null;
        kickedClientType = clientType;
        notify(ONLINE_STATUS, StatusCode.KICKOUT);
    }

    // ---- AuthService ----

    public static synchronized String account() {
        return account;
    }

    public static synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        // Any non-empty account and token log in. The token is never checked against the account
        // as the real service does, so only an empty or missing field fails.
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            return fail(ResponseCode.RES_EUIDPASS);
        }
        if (account != null) {
            logout();
        }
        // Logging in as a different account drops all histories and recent contacts. The SDK keeps
        // each account's local data on the device.
        if (!info.getAccount().equals(lastAccount)) {
            histories.clear();
            recents.clear();
        }
        account = info.getAccount();
        lastAccount = account;
        kickedClientType = 0;
        notify(ONLINE_STATUS, StatusCode.LOGINED);
        return ok(info);
    }

    public static synchronized void logout() {
        if (account == null) {
            return;
        }
        for (Room room : rooms.values()) {
            if (room.online.contains(account)) {
                leave(room, account, NotificationType.ChatRoomMemberExit);
            }
        }
        account = null;
    }

    public static synchronized int kickedClientType() {
        return kickedClientType;
    }

    // ---- observers ----

    @SuppressWarnings("unchecked")
    public static synchronized void observe(String topic, Observer<?> observer, boolean register) {
        List<Observer<Object>> list = observers.get(topic);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(topic, list);
        }
        list.remove(observer);
        if (register) {
            list.add((Observer<Object>) observer);
        }
    }

    /** Observers hear of events on the main thread, after the request that caused them has answered. */
    private static void notify(final String topic, final Object event) {
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                List<Observer<Object>> targets;
                synchronized (ImCloud.class) {
                    List<Observer<Object>> list = observers.get(topic);
                    targets = list == null ? Collections.<Observer<Object>>emptyList() : new ArrayList<>(list);
                }
                for (Observer<Object> observer : targets) {
                    observer.onEvent(event);
                }
            }
        };
        Looper main = Looper.getMainLooper();
        // With no main looper, observers are called at once on the calling thread, still inside
        // the synchronized request, unlike the SDK's later delivery on the main thread.
        if (main == null) {
            delivery.run();
        } else {
            new Handler(main).post(delivery);
        }
    }

    // ---- ChatRoomService ----

    public static synchronized AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String roomId = data.getRoomId();
        if (account == null) {
            enterErrors.put(roomId, (int) ResponseCode.RES_ENOT_LOGIN);
            return fail(ResponseCode.RES_ENOT_LOGIN);
        }
        // Any room id can be entered, because the room is made on first use, whereas the real
        // service refuses a room that does not exist.
        Room room = room(roomId);
        ChatRoomMember me = record(room, account);
        if (me.isInBlackList()) {
            enterErrors.put(roomId, (int) ResponseCode.RES_ECHATROOM_BLACKLIST);
            return fail(ResponseCode.RES_ECHATROOM_BLACKLIST);
        }
        enterErrors.remove(roomId);
        if (data.getNick() != null) {
            me.setNick(data.getNick());
        }
        if (data.getAvatar() != null) {
            me.setAvatar(data.getAvatar());
        }
        if (data.getExtension() != null) {
            me.setExtension(data.getExtension());
        }
        me.setEnterTime(now());
        boolean entering = room.online.add(account);
        notify(ROOM_STATUS, new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
        if (entering) {
            deliverToRoom(room, notification(room, account, NotificationType.ChatRoomMemberIn, account));
        }
        return ok(new EnterChatRoomResultData(roomId, new ChatRoomInfo(room.online.size(), room.extension)));
    }

    public static synchronized int enterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    public static synchronized void exitChatRoom(String roomId) {
        Room room = rooms.get(roomId);
        if (room != null && account != null && room.online.contains(account)) {
            leave(room, account, NotificationType.ChatRoomMemberExit);
        }
    }

    /** Kept by the room; other accounts' clients would get it, this one's observers don't. */
    public static synchronized InvocationFuture<Void> sendChatRoomMessage(ChatRoomMessage message) {
        Room room = joined(message.getSessionId());
        if (room == null) {
            message.setStatus(MsgStatusEnum.fail);
            return fail(ResponseCode.RES_ECHATROOM_STATE);
        }
        message.setFromAccount(account);
        message.setTime(now());
        message.setStatus(MsgStatusEnum.success);
        room.sent.add(message);
        return ok(null);
    }

    public static synchronized InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room room = joined(roomId);
        return room == null ? ImCloud.<ChatRoomInfo>fail(ResponseCode.RES_ECHATROOM_STATE) : ok(new ChatRoomInfo(room.online.size(), room.extension));
    }

    public static synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, final MemberQueryType type, long time, int limit) {
        Room room = joined(roomId);
        if (room == null) {
            return fail(ResponseCode.RES_ECHATROOM_STATE);
        }
        List<ChatRoomMember> found = new ArrayList<>();
        for (ChatRoomMember member : room.members.values()) {
            boolean fixed = fixed(member);
            boolean on = room.online.contains(member.getAccount());
            boolean wanted = type == MemberQueryType.NORMAL ? fixed : type == MemberQueryType.ONLINE_NORMAL ? fixed && on : !fixed && on;
            if (wanted && (time <= 0 || sortTime(member, type) < time)) {
                found.add(member);
            }
        }
        Collections.sort(found, (a, b) -> Long.compare(sortTime(b, type), sortTime(a, type)));
        List<ChatRoomMember> page = new ArrayList<>();
        for (ChatRoomMember member : found.subList(0, Math.min(Math.max(limit, 0), found.size()))) {
            page.add(copy(member));
        }
        return ok(page);
    }

    public static synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        Room room = joined(roomId);
        if (room == null) {
            return fail(ResponseCode.RES_ECHATROOM_STATE);
        }
        List<ChatRoomMember> found = new ArrayList<>();
        for (String id : accounts) {
            ChatRoomMember member = room.members.get(id);
            if (member != null) {
                found.add(copy(member));
            }
        }
        return ok(found);
    }

    /** A member put on the black list leaves the room and can't enter it until taken off. */
    public static synchronized InvocationFuture<ChatRoomMember> markBlackList(boolean isAdd, MemberOption option) {
        Room room = joined(option.getRoomId());
        if (room == null) {
            return fail(ResponseCode.RES_ECHATROOM_STATE);
        }
        String target = option.getAccount();
        ChatRoomMember member = record(room, target);
        member.setInBlackList(isAdd);
        member.setUpdateTime(now());
        ChatRoomMember answer = copy(member);
        deliverToRoom(room, notification(room, account, isAdd ? NotificationType.ChatRoomMemberBlackAdd : NotificationType.ChatRoomMemberBlackRemove, target));
        if (isAdd && room.online.contains(target)) {
            if (target.equals(account)) {
                putOut(room, ChatRoomKickOutReason.BE_BLACKLISTED);
            } else {
                leave(room, target, null);
            }
        } else if (!isAdd && !fixed(member) && !room.online.contains(target)) {
            room.members.remove(target);
        }
        return ok(answer);
    }

    public static synchronized InvocationFuture<ChatRoomMember> markManager(boolean isAdd, MemberOption option) {
        Room room = joined(option.getRoomId());
        if (room == null) {
            return fail(ResponseCode.RES_ECHATROOM_STATE);
        }
        ChatRoomMember member = record(room, option.getAccount());
        member.setMemberType(isAdd ? MemberType.ADMIN : MemberType.NORMAL);
        member.setUpdateTime(now());
        deliverToRoom(room, notification(room, account, isAdd ? NotificationType.ChatRoomManagerAdd : NotificationType.ChatRoomManagerRemove, option.getAccount()));
        return ok(copy(member));
    }

    public static synchronized InvocationFuture<Void> kickMember(String roomId, String target) {
        Room room = joined(roomId);
        if (room == null || !room.online.contains(target)) {
            return fail(room == null ? ResponseCode.RES_ECHATROOM_STATE : ResponseCode.RES_ENONEXIST);
        }
        deliverToRoom(room, notification(room, account, NotificationType.ChatRoomMemberKicked, target));
        if (target.equals(account)) {
            putOut(room, ChatRoomKickOutReason.KICK_OUT_BY_MANAGER);
        } else {
            leave(room, target, null);
        }
        return ok(null);
    }

    public static synchronized InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify) {
        Room room = joined(roomId);
        if (room == null) {
            return fail(ResponseCode.RES_ECHATROOM_STATE);
        }
        ChatRoomMember me = room.members.get(account);
        if (update != null && update.getNick() != null) {
            me.setNick(update.getNick());
        }
        if (update != null && update.getAvatar() != null) {
            me.setAvatar(update.getAvatar());
        }
        if (update != null && update.getExtension() != null) {
            me.setExtension(update.getExtension());
        }
        me.setUpdateTime(now());
        if (needNotify) {
            deliverToRoom(room, notification(room, account, NotificationType.ChatRoomMyRoomRoleUpdated, account));
        }
        return ok(null);
    }

    public static synchronized InvocationFuture<Void> updateQueue(String roomId, String key, String value, boolean isTransient) {
        Room room = joined(roomId);
        if (room == null || key == null) {
            return fail(room == null ? ResponseCode.RES_ECHATROOM_STATE : ResponseCode.RES_ENONEXIST);
        }
        room.queue.put(key, value);
        if (isTransient) {
            room.transientOwners.put(key, account);
        } else {
            room.transientOwners.remove(key);
        }
        deliverToRoom(room, queueChange(room, ChatRoomQueueChangeType.OFFER, key, value));
        return ok(null);
    }

    public static synchronized InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        Room room = joined(roomId);
        if (room == null) {
            return fail(ResponseCode.RES_ECHATROOM_STATE);
        }
        if (key == null && !room.queue.isEmpty()) {
            key = room.queue.keySet().iterator().next();
        }
        if (key == null || !room.queue.containsKey(key)) {
            return fail(ResponseCode.RES_ENONEXIST);
        }
        String value = room.queue.remove(key);
        room.transientOwners.remove(key);
        deliverToRoom(room, queueChange(room, ChatRoomQueueChangeType.POLL, key, value));
        return ok(new Entry<>(key, value));
    }

    public static synchronized InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        Room room = joined(roomId);
        if (room == null) {
            return fail(ResponseCode.RES_ECHATROOM_STATE);
        }
        List<Entry<String, String>> entries = new ArrayList<>();
        for (Map.Entry<String, String> element : room.queue.entrySet()) {
            entries.add(new Entry<>(element.getKey(), element.getValue()));
        }
        return ok(entries);
    }

    // ---- MsgService ----

    /** Kept in the session's history; other accounts' clients would get it, this one hears its status. */
    public static synchronized InvocationFuture<Void> sendMessage(IMMessage message) {
        if (account == null) {
            message.setStatus(MsgStatusEnum.fail);
            notify(MESSAGE_STATUS, message);
            return fail(ResponseCode.RES_ENOT_LOGIN);
        }
        if (message.getAttachment() instanceof ImageAttachment) {
            ImageAttachment image = (ImageAttachment) message.getAttachment();
            // Nothing is uploaded: an image with no URL gets the file URI of its local path. The
            // SDK instead uploads the file and sets its remote URL.
            if (image.getUrl() == null) {
                image.setUrl(Uri.fromFile(new File(image.getPath())).toString());
            }
        }
        message.setFromAccount(account);
        message.setTime(now());
        message.setStatus(MsgStatusEnum.success);
        history(message).add(message);
        RecentContact recent = touchRecent(message, 0);
        notify(MESSAGE_STATUS, message);
        notify(RECENT_CONTACTS, new ArrayList<>(Collections.singletonList(recent)));
        return ok(null);
    }

    public static synchronized InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        // The notification reaches no one, and only the login is checked, whereas the service
        // delivers it to the account its session names.
        return account == null ? ImCloud.<Void>fail(ResponseCode.RES_ENOT_LOGIN) : ok(null);
    }

    public static synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>(recents.values());
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return ok(list);
    }

    public static synchronized void clearUnreadCount(String contactId, SessionTypeEnum sessionType) {
        RecentContact old = recents.get(key(sessionType, contactId));
        if (old != null && old.getUnreadCount() > 0) {
            List<IMMessage> messages = histories.get(key(sessionType, contactId));
            RecentContact recent = touchRecent(messages.get(messages.size() - 1), -old.getUnreadCount());
            notify(RECENT_CONTACTS, new ArrayList<>(Collections.singletonList(recent)));
        }
    }

    public static synchronized InvocationFuture<List<IMMessage>> queryMessageList(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> all = histories.get(key(anchor.getSessionType(), anchor.getSessionId()));
        List<IMMessage> picked = new ArrayList<>();
        long time = anchor.getTime();
        if (all != null && direction == QueryDirectionEnum.QUERY_OLD) {
            for (int i = all.size() - 1; i >= 0 && picked.size() < limit; i--) {
                if (time <= 0 || all.get(i).getTime() < time) {
                    picked.add(0, all.get(i));
                }
            }
        } else if (all != null) {
            for (int i = 0; i < all.size() && picked.size() < limit; i++) {
                if (all.get(i).getTime() > time) {
                    picked.add(all.get(i));
                }
            }
        }
        if (!asc) {
            Collections.reverse(picked);
        }
        return ok(picked);
    }

    public static synchronized void clearHistory(String contactId, SessionTypeEnum sessionType) {
        histories.remove(key(sessionType, contactId));
    }

    public static synchronized void registerParser(MsgAttachmentParser attachmentParser) {
        parser = attachmentParser;
    }

    // ---- FriendService ----

    public static synchronized InvocationFuture<Void> blackList(String target, boolean isAdd) {
        if (account == null) {
            return fail(ResponseCode.RES_ENOT_LOGIN);
        }
        if (isAdd) {
            blackList().add(target);
        } else {
            blackList().remove(target);
        }
        return ok(null);
    }

    /** This account's black list, in the order the accounts were put on it (empty while logged out). */
    public static synchronized List<String> blackListOf() {
        return account == null ? new ArrayList<String>() : new ArrayList<>(blackList());
    }

    // ---- inside the cloud ----

    private static Set<String> blackList() {
        Set<String> list = blackLists.get(account);
        if (list == null) {
            list = new LinkedHashSet<>();
            blackLists.put(account, list);
        }
        return list;
    }

    private static <T> Future<T> ok(T data) {
        return new Future<>(ResponseCode.RES_SUCCESS, data);
    }

    private static <T> Future<T> fail(int code) {
        return new Future<>(code, null);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** Strictly increasing, so that enter, update and message times order events even within one millisecond. */
    private static long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room(roomId);
            rooms.put(roomId, room);
        }
        return room;
    }

    /** The room, if this account is in it. */
    private static Room joined(String roomId) {
        Room room = rooms.get(roomId);
        return room != null && account != null && room.online.contains(account) ? room : null;
    }

    private static ChatRoomMember record(Room room, String memberAccount) {
        ChatRoomMember member = room.members.get(memberAccount);
        if (member == null) {
            member = new ChatRoomMember();
            member.setAccount(memberAccount);
            member.setUpdateTime(now());
            room.members.put(memberAccount, member);
        }
        return member;
    }

    /** Fixed members (creator, managers, normal members, and those on the black list) stay members while away. */
    private static boolean fixed(ChatRoomMember member) {
        return member.getMemberType() != MemberType.GUEST || member.isInBlackList();
    }

    private static long sortTime(ChatRoomMember member, MemberQueryType type) {
        return type == MemberQueryType.NORMAL ? member.getUpdateTime() : member.getEnterTime();
    }

    private static ChatRoomMember copy(ChatRoomMember member) {
        ChatRoomMember copy = new ChatRoomMember();
        copy.setAccount(member.getAccount());
        copy.setNick(member.getNick());
        copy.setAvatar(member.getAvatar());
        copy.setExtension(member.getExtension() == null ? null : new HashMap<>(member.getExtension()));
        copy.setMemberLevel(member.getMemberLevel());
        copy.setMemberType(member.getMemberType());
        copy.setInBlackList(member.isInBlackList());
        copy.setEnterTime(member.getEnterTime());
        copy.setUpdateTime(member.getUpdateTime());
        return copy;
    }

    /** A member goes; its transient queue elements go with it, and a guest is forgotten. */
    private static void leave(Room room, String memberAccount, NotificationType notice) {
        room.online.remove(memberAccount);
        ChatRoomMember member = room.members.get(memberAccount);
        if (member != null && !fixed(member)) {
            room.members.remove(memberAccount);
        }
        for (String key : new ArrayList<>(room.transientOwners.keySet())) {
            if (memberAccount.equals(room.transientOwners.get(key))) {
                room.transientOwners.remove(key);
                deliverToRoom(room, queueChange(room, ChatRoomQueueChangeType.PARTCLEAR, key, room.queue.remove(key)));
            }
        }
        if (notice != null) {
            ChatRoomMessage message = notification(room, memberAccount, notice, memberAccount);
            deliverToRoom(room, message);
        }
    }

    private static void putOut(Room room, ChatRoomKickOutReason reason) {
        leave(room, account, null);
        notify(ROOM_KICK_OUT, new ChatRoomKickOutEvent(reason));
    }

    private static ChatRoomMessage notification(Room room, String from, NotificationType type, String target) {
        ChatRoomMember member = room.members.get(target);
        ChatRoomMessage message = roomNotice(room, from, new ChatRoomNotificationAttachment(type, Collections.singletonList(target),
                Collections.singletonList(member == null ? null : member.getNick())));
        // like every room message, a notification carries its sender's nick, avatar and extension in the room
        ChatRoomMember sender = room.members.get(from);
        if (sender != null) {
            message.setChatRoomMessageExtension(new ChatRoomMessageExtension(sender.getNick(), sender.getAvatar(), sender.getExtension()));
        }
        return message;
    }

    private static ChatRoomMessage queueChange(Room room, ChatRoomQueueChangeType type, String key, String value) {
        return roomNotice(room, account, new ChatRoomQueueChangeAttachment(type, key, value));
    }

    private static ChatRoomMessage roomNotice(Room room, String from, ChatRoomNotificationAttachment attachment) {
        ChatRoomMessage message = new ChatRoomMessage(room.id, MsgTypeEnum.notification, now());
        message.setFromAccount(from);
        message.setAttachment(attachment);
        message.setStatus(MsgStatusEnum.success);
        return message;
    }

    /** Only this account's client is in the process, so a room's messages reach it while it is in the room. */
    private static void deliverToRoom(Room room, ChatRoomMessage message) {
        if (account != null && room.online.contains(account)) {
            notify(ROOM_MESSAGES, new ArrayList<>(Collections.singletonList(message)));
        }
    }

    /** The wire carries a custom attachment as its JSON, which the receiving side parses back. */
    private static void parse(IMMessage message) {
        if (parser != null && message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null) {
            message.setAttachment(parser.parse(message.getAttachment().toJson(false)));
        }
    }

    private static String key(SessionTypeEnum type, String id) {
        return type + "/" + id;
    }

    private static List<IMMessage> history(IMMessage message) {
        String key = key(message.getSessionType(), message.getSessionId());
        List<IMMessage> list = histories.get(key);
        if (list == null) {
            list = new ArrayList<>();
            histories.put(key, list);
        }
        return list;
    }

    private static RecentContact touchRecent(IMMessage last, int unreadChange) {
        String key = key(last.getSessionType(), last.getSessionId());
        RecentContact old = recents.get(key);
        RecentContact recent = new RecentContact(last.getSessionId(), last.getSessionType(), last,
                (old == null ? 0 : old.getUnreadCount()) + unreadChange);
        recents.put(key, recent);
        return recent;
    }
}
