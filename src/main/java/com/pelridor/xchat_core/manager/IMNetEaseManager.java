/*
 * Keeps one shared manager, reached through get(), between the IM SDK's chat room and the room
 * screens. enterRoom registers the message and kick-out observers and enters the chat room. Only
 * after the seat queue and seat states are copied into AvRoomDataManager does it report success
 * and raise event 1; exitRoom undoes all of this. Each incoming batch is filtered to the entered
 * room and split into what the chat shows, which is kept in messages and emitted as one batch, and
 * what only changes state; custom attachments map to numeric events through MESSAGE_EVENTS and
 * FIRST_EVENTS. Seat, role and kick requests go out through the SDK or the app's server: local
 * seats follow the later queue notifications, and roles follow the server's answer.
 */
package com.pelridor.xchat_core.manager;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.util.Entry;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.BrightGiftWindowAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomAllRoomGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomCalculateAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomClearCalculateAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomEggAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomFansAddAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomFullScreenAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameBottleAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameChangeAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameMicBgChangeAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameSurvivorAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameSurvivorEndAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameSurvivorHisAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomLuckBoxAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMemberMarkUpdateAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMicHatAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMicMuteAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMicSkinUpdateAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomModeUpdateAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMusterAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomOnlineMemberAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkFullAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkResultAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkScoreAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkStartAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomQaGameResultAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomQaGameUpAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRankAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRedPackageAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRedPackageBannerAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRedPackageEffectAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRoomMemberAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTagUpdateAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTurntableAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomWarDrumAttachment;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.UserConfigure;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's link to the IM cloud: entering and leaving the chat room, its messages, and the seat
 * queue, which it mirrors into AvRoomDataManager. Screens follow it through two streams: room
 * events (RoomEvent, by numeric code) and batches of incoming chat room messages.
 */
public final class IMNetEaseManager {
    /**
     * Created lazily by get(); volatile, so a thread that reads it as non-null also sees the fully
     * constructed instance.
     */
    private static volatile IMNetEaseManager sInstance;

    /** Queue message: the owner or an admin asks a user onto a seat (invite) or takes them off it (kick). */
    private static final int QUEUE_FIRST = CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE;
    /**
     * Second types under QUEUE_FIRST: sendQueueMessage writes them, and onCustomMessage tells an
     * invite from a kick by them.
     */
    private static final int QUEUE_INVITE_SECOND = CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE;
    private static final int QUEUE_KICK_SECOND = CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_KICK;

    /**
     * The room event each kind of room message raises, as the room screen reads them (by the attachment's
     * class; for the classes that several kinds share, by the message's first type: FIRST_EVENTS).
     */
    private static final Map<Class<?>, Integer> MESSAGE_EVENTS = new HashMap<>();
    /**
     * Consulted only when the attachment's class has no entry in MESSAGE_EVENTS; keyed by
     * CustomAttachment.getFirst().
     */
    private static final Map<Integer, Integer> FIRST_EVENTS = new HashMap<>();

    static {
        // Keys are exact runtime classes, because onReceiveMessages looks them up with getClass();
        // a subclass of a listed class falls through to FIRST_EVENTS.
        MESSAGE_EVENTS.put(RoomPkStartAttachment.class, 30);
        MESSAGE_EVENTS.put(RoomPkFullAttachment.class, 31);
        MESSAGE_EVENTS.put(RoomPkScoreAttachment.class, 32);
        MESSAGE_EVENTS.put(RoomPkResultAttachment.class, 33);
        MESSAGE_EVENTS.put(RoomOnlineMemberAttachment.class, 41);
        MESSAGE_EVENTS.put(RoomTurntableAttachment.class, 42);
        MESSAGE_EVENTS.put(RoomTagUpdateAttachment.class, 44);
        MESSAGE_EVENTS.put(RoomQaGameUpAttachment.class, 47);
        MESSAGE_EVENTS.put(RoomQaGameResultAttachment.class, 48);
        MESSAGE_EVENTS.put(RoomCalculateAttachment.class, 51);
        MESSAGE_EVENTS.put(RoomClearCalculateAttachment.class, 52);
        MESSAGE_EVENTS.put(RoomModeUpdateAttachment.class, 53);
        MESSAGE_EVENTS.put(RoomMicHatAttachment.class, 54);
        MESSAGE_EVENTS.put(RoomMemberMarkUpdateAttachment.class, 56);
        MESSAGE_EVENTS.put(RoomWarDrumAttachment.class, 57);
        MESSAGE_EVENTS.put(RoomLuckBoxAttachment.class, 58);
        MESSAGE_EVENTS.put(RoomFullScreenAttachment.class, 59);
        MESSAGE_EVENTS.put(RoomRedPackageAttachment.class, 63);
        MESSAGE_EVENTS.put(RoomRedPackageBannerAttachment.class, 64);
        MESSAGE_EVENTS.put(RoomRedPackageEffectAttachment.class, 65);
        MESSAGE_EVENTS.put(RoomAllRoomGiftAttachment.class, 66);
        MESSAGE_EVENTS.put(BrightGiftWindowAttachment.class, 67);
        MESSAGE_EVENTS.put(RoomMusterAttachment.class, 68);
        MESSAGE_EVENTS.put(RoomMicSkinUpdateAttachment.class, 69);
        MESSAGE_EVENTS.put(RoomGameChangeAttachment.class, 71);
        MESSAGE_EVENTS.put(RoomGameBottleAttachment.class, 72);
        MESSAGE_EVENTS.put(RoomGameMicBgChangeAttachment.class, 73);
        MESSAGE_EVENTS.put(RoomGameSurvivorAttachment.class, 74);
        MESSAGE_EVENTS.put(RoomGameSurvivorEndAttachment.class, 75);
        MESSAGE_EVENTS.put(RoomGameSurvivorHisAttachment.class, 76);
        MESSAGE_EVENTS.put(RoomFansAddAttachment.class, 77);
        MESSAGE_EVENTS.put(RoomMicMuteAttachment.class, 82);
        MESSAGE_EVENTS.put(RoomRankAttachment.class, 95);
        // First-type fallbacks: a class listed above always wins over these.
        FIRST_EVENTS.put(CustomAttachment.CUSTOM_MSG_HEADER_BOSS_CHANGE, 60);
        FIRST_EVENTS.put(CustomAttachment.CUSTOM_MSG_ROOM_ACT_NUM, 78);
        FIRST_EVENTS.put(CustomAttachment.CUSTOM_MSG_ROOM_ACT_FANS, 79);
        FIRST_EVENTS.put(CustomAttachment.CUSTOM_MSG_ROOM_ACT_STATE, 80);
        FIRST_EVENTS.put(CustomAttachment.CUSTOM_MSG_ROOM_VOTE_OVER, 85);
        FIRST_EVENTS.put(CustomAttachment.CUSTOM_MSG_VOTE_NOTIFY, 86);
        FIRST_EVENTS.put(CustomAttachment.CUSTOM_MSG_ROOM_VOTE, 87);
        FIRST_EVENTS.put(CustomAttachment.CUSTOM_MSG_ROOM_SBOSS_CHANGE, 88);
        FIRST_EVENTS.put(CustomAttachment.CUSTOM_MSG_ROOM_PK_ADD, 89);
        FIRST_EVENTS.put(CustomAttachment.CUSTOM_MSG_ROOM_PK_SCORE_CHANGE, 90);
        FIRST_EVENTS.put(CustomAttachment.CUSTOM_MSG_ROOM_PK_OVER, 91);
        FIRST_EVENTS.put(CustomAttachment.CUSTOM_MSG_ROOM_PK_KICK, 92);
        FIRST_EVENTS.put(CustomAttachment.CUSTOM_MSG_ROOM_PK_TIME_OVER, 93);
        FIRST_EVENTS.put(CustomAttachment.CUSTOM_MSG_PK_NOTIFY, 94);
    }

    /** The custom messages (by first type) the public chat has a row for (MessageView's adapter); the others only raise their room events. */
    private static final Set<Integer> CHAT_ROWS = new HashSet<>(Arrays.asList(-1, 2, 3, 9, 12, 16, 26, 27, 28, 29, 30, 34, 35, 40, 42, 43,
            10031, 100011, 100016, 100017, 100022, 100025, 100027, 100058, 100059, 100060, 100081, 100091, 100097, 100105, 100106, 100110, 100111));

    /** The chat room's messages since entering, shown when the message view opens. */
    public final List<ChatRoomMessage> messages = new ArrayList<>();

    /**
     * A PublishSubject keeps nothing, so a screen that subscribes late misses earlier events, such
     * as the event 1 raised while entering.
     */
    private final PublishSubject<RoomEvent> roomEventSubject = PublishSubject.create();
    /**
     * Likewise replays nothing; a screen that opens late has to read the kept messages list.
     */
    private final PublishProcessor<List<ChatRoomMessage>> msgProcessor = PublishProcessor.create();
    /**
     * Set when entering succeeds and cleared by exitRoom; its room id filters incoming messages,
     * and while it is null no message is filtered out by room.
     */
    private EnterChatRoomResultData enterResult;
    /**
     * Set to true before the queue is fetched, so it can be true while the seats are still being
     * read; exitRoom sets it back to false.
     */
    private boolean connected;
    /**
     * Counts faces announced through addFaceMove and not yet finished by nextFaceMove;
     * nextFaceMove will not remove from playFace while it is zero.
     */
    private int faceMoveCount;

    /**
     * Registered in enterRoom and unregistered in exitRoom; it passes each SDK batch to
     * onReceiveMessages.
     */
    private final Observer<List<ChatRoomMessage>> incomingMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> chatRoomMessages) {
            onReceiveMessages(chatRoomMessages);
        }
    };

    private final Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent event) {
            // The current user's own uid is passed as the account, so noticeKickOutChatMember
            // takes its current-user branch: event 2, then leaving the room.
            noticeKickOutChatMember(event, String.valueOf(currentUid()));
        }
    };

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static IMNetEaseManager get() {
        if (sInstance == null) {
            synchronized (IMNetEaseManager.class) {
                if (sInstance == null) {
                    sInstance = new IMNetEaseManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Read fresh from the account core on every call, so a change of login is seen without
     * resetting this manager.
     */
    private static long currentUid() {
        return CoreManager.getCore(IAccountCore.class).getCurrentUid();
    }

    // ---- event streams ----

    public PublishSubject<RoomEvent> getChatRoomEventObservable() {
        // Subscriptions made on the raw subject are not tied to any lifecycle; the caller must
        // dispose them.
        return roomEventSubject;
    }

    /** Follows room events until the owner is destroyed. */
    public Disposable subscribeChatRoomEventObservable(Consumer<RoomEvent> consumer, LifecycleOwner owner) {
        // The subscription is disposed when the owner reaches ON_DESTROY; with a null owner it
        // lasts until the caller disposes it.
        return disposeOnDestroy(roomEventSubject.subscribe(consumer), owner);
    }

    /** Follows batches of incoming chat room messages until the owner is destroyed. */
    /** The room's incoming messages, a batch at a time. */
    public PublishProcessor<List<ChatRoomMessage>> getChatRoomMsgFlowable() {
        return msgProcessor;
    }

    /**
     * Same lifecycle rule as subscribeChatRoomEventObservable, applied to message batches.
     */
    public Disposable subscribeChatRoomMsgFlowable(Consumer<List<ChatRoomMessage>> consumer, LifecycleOwner owner) {
        return disposeOnDestroy(msgProcessor.subscribe(consumer), owner);
    }

    /**
     * The lifecycle observer disposes on ON_DESTROY and then removes itself, so neither the
     * subscription nor the observer outlives the owner. The disposable is returned either way, so
     * the caller can still dispose it earlier.
     */
    private static Disposable disposeOnDestroy(final Disposable disposable, LifecycleOwner owner) {
        if (owner != null) {
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        disposable.dispose();
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
        return disposable;
    }

    private void noticeRoomEvent(RoomEvent event) {
        // Subscribers run synchronously on whichever thread calls this.
        roomEventSubject.onNext(event);
    }

    // ---- entering and leaving ----

    public boolean isConnected() {
        return connected;
    }

    /**
     * Enters the room's chat room, then reads its seat queue into AvRoomDataManager and tells the
     * screens (event 1).
     */
    public void enterRoom(final RoomInfo roomInfo, final DataCallback<EnterChatRoomResultData> callback) {
        // The room id as a string serves as the chat room id, both for entering and for fetching
        // the queue.
        final String roomId = String.valueOf(roomInfo.getRoomId());
        // The observers are registered before the enter request, so messages and kick-outs that
        // arrive as the room is entered are caught.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, true);
        NIMClient.getService(ChatRoomService.class).enterChatRoom(enterData(roomId))
                .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData result) {
                        // This state is set only on success; the seats are read next, and the
                        // caller's callback waits for that read in fetchQueue.
                        enterResult = result;
                        connected = true;
                        // Drops messages kept from any earlier room; a plain clear() raises no
                        // event 20, unlike clearMessages().
                        messages.clear();
                        // fetchQueue, exitRoom and the seat methods read the room from
                        // AvRoomDataManager, so it is stored before the queue is fetched.
                        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
                        fetchQueue(roomId, callback, result);
                    }

                    @Override
                    public void onFailed(int code) {
                        // On failure nothing is stored: enterResult, connected and the current
                        // room keep their previous values.
                        if (callback != null) {
                            callback.onFail(code, "enter chat room failed");
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        if (callback != null) {
                            callback.onFail(-1, throwable.getMessage());
                        }
                    }
                });
    }

    /** The nick, avatar and extension the room shows with this user's messages and notices (MessageView reads them). */
    private static EnterChatRoomData enterData(String roomId) {
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        // Without a cached login user, the room is entered with the room id only: no nick, avatar
        // or extension.
        UserInfo me = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (me != null) {
            data.setNick(me.getNick());
            data.setAvatar(me.getAvatar());
            Map<String, Object> extension = new HashMap<>();
            extension.put("experLevel", me.getExperLevel());
            UserConfigure configure = CoreManager.getCore(VersionsCore.class).getClientConfigure();
            // True only when a client configure exists and its room-hide value is 1; a missing
            // configure enters the room visible.
            extension.put("roomInvisible", configure != null && configure.getRoomHide() == 1);
            data.setExtension(extension);
        }
        return data;
    }

    /**
     * Second half of entering: the callback passed to enterRoom reports success only after the
     * seat queue has been read.
     */
    private void fetchQueue(String roomId, final DataCallback<EnterChatRoomResultData> callback, final EnterChatRoomResultData result) {
        NIMClient.getService(ChatRoomService.class).fetchQueue(roomId).setCallback(new RequestCallbackWrapper<List<Entry<String, String>>>() {
            @Override
            public void onResult(int code, List<Entry<String, String>> entries, Throwable exception) {
                // A failed read leaves the room entirely through exitRoom, so the user does not
                // stay in the chat room with an unknown seat layout. The caller then receives the
                // code, together with the exception's message when there is one.
                if (code != ResponseCode.RES_SUCCESS || exception != null) {
                    exitRoom();
                    if (callback != null) {
                        callback.onFail(code, exception == null ? "fetch queue failed" : exception.getMessage());
                    }
                    return;
                }
                AvRoomDataManager manager = AvRoomDataManager.get();
                // Both maps are rebuilt from scratch, so seats and waiters from a previous room do
                // not carry over.
                manager.mMicQueueMemberMap.clear();
                manager.mMicInListMap.clear();
                // Every position from OWNER_MIC_POSITION up to 7 starts with a
                // RoomMicInfo(position, 0, 0) and no member. For example, a queue holding only key
                // "3" leaves every other seat as one of these empty entries.
                for (int position = AvRoomDataManager.OWNER_MIC_POSITION; position < 8; position++) {
                    manager.mMicQueueMemberMap.put(position, new RoomQueueInfo(new RoomMicInfo(position, 0, 0), null));
                }
                if (entries != null) {
                    for (Entry<String, String> entry : entries) {
                        // Each entry fills its seat, or the mic-in list for keys longer than two
                        // characters. No per-seat events are raised here; only the single event 1
                        // follows.
                        applyQueueEntry(entry.key, entry.value);
                    }
                }
                // Locks and mic states from the chat room's extension are applied after the
                // members, on the fresh seats; this can raise events 7 and 1 before the event 1
                // below.
                applySeatStates(result.getRoomInfo().getExtension());
                // Set only after the entries and seat states are in, so the flag marks a complete
                // seat map.
                manager.roomQueueInfoInit = true;
                noticeRoomEvent(new RoomEvent().setEvent(1));
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /** Leaves the chat room and forgets the room's state. */
    public void exitRoom() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // The room is read before AvRoomDataManager.release() runs at the end of this method.
            NIMClient.getService(ChatRoomService.class).exitChatRoom(String.valueOf(roomInfo.getRoomId()));
        }
        // The observers are removed whether or not a room was set.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, false);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, false);
        enterResult = null;
        connected = false;
        // Goes through clearMessages, so screens receive event 20 and can empty their chat lists.
        clearMessages();
        AvRoomDataManager.get().release();
    }

    /** Called once the voice channel is joined: the owner takes the owner's seat. */
    public void joinAvRoom() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Only when the current user owns the room and the owner seat has no member is event 5
        // raised for that seat; whoever handles event 5 does the seating, as for an invite.
        if (roomInfo != null && roomInfo.getUid() == currentUid()) {
            RoomQueueInfo ownerSeat = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(AvRoomDataManager.OWNER_MIC_POSITION);
            if (ownerSeat != null && ownerSeat.mChatRoomMember == null) {
                noticeRoomEvent(new RoomEvent().setEvent(5).setMicPosition(AvRoomDataManager.OWNER_MIC_POSITION));
            }
        }
    }

    // ---- incoming messages ----

    private void onReceiveMessages(List<ChatRoomMessage> chatRoomMessages) {
        // A null or empty batch ends here: nothing is stored, emitted or raised.
        if (chatRoomMessages == null || chatRoomMessages.isEmpty()) {
            return;
        }
        // Without an enter result every message is accepted; otherwise messages of any other
        // session are skipped entirely, with no events.
        String roomId = enterResult == null ? null : enterResult.getRoomId();
        // Collects only the messages the chat can show; events are raised for the others as well.
        List<ChatRoomMessage> roomMessages = new ArrayList<>();
        for (ChatRoomMessage message : chatRoomMessages) {
            if (roomId != null && !roomId.equals(message.getSessionId())) {
                continue;
            }
            // of the chat room's notices the public chat shows only who came in (MessageView writes no other), of the custom messages those it has a row for
            // (of 100017 only joining the room's members, operation 2)
            if (message.getMsgType() == MsgTypeEnum.notification ? ((NotificationAttachment) message.getAttachment()).getType() == NotificationType.ChatRoomMemberIn
                    : message.getMsgType() != MsgTypeEnum.custom || message.getAttachment() instanceof CustomAttachment
                    && CHAT_ROWS.contains(((CustomAttachment) message.getAttachment()).getFirst())
                    && !(message.getAttachment() instanceof RoomRoomMemberAttachment && ((RoomRoomMemberAttachment) message.getAttachment()).getOperation() != 2)) {
                // The condition above works out as follows. A notification is kept only when it is
                // a member-in notice, and any type other than notification or custom (text, image)
                // is kept. A custom message is kept only with a CustomAttachment whose first type
                // is in CHAT_ROWS, and a RoomRoomMemberAttachment also needs operation 2. For
                // example, a RoomRoomMemberAttachment with operation 1 raises event 23 but stays
                // out of the chat.
                roomMessages.add(message);
            }
            // State changes and events run for every message of this room, whether the chat shows
            // it or not.
            if (message.getMsgType() == MsgTypeEnum.notification) {
                onNotification(message);
            } else if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof CustomAttachment) {
                // onCustomMessage runs first, so seat and role changes are already in
                // AvRoomDataManager when the mapped event reaches the screens.
                onCustomMessage((CustomAttachment) message.getAttachment());
                // The class lookup comes first and the first type is the fallback. A
                // RoomPkStartAttachment raises event 30 whatever its first type; an attachment of
                // an unlisted class with first type CUSTOM_MSG_ROOM_PK_ADD raises event 89; if
                // neither matches, no mapped event is raised.
                Integer event = MESSAGE_EVENTS.get(message.getAttachment().getClass());
                if (event == null) {
                    event = FIRST_EVENTS.get(((CustomAttachment) message.getAttachment()).getFirst());
                }
                if (event != null) {
                    // The mapped event carries the whole message and the sender's account, so
                    // handlers read the attachment from it.
                    noticeRoomEvent(new RoomEvent().setEvent(event).setChatRoomMessage(message).setAccount(message.getFromAccount()));
                }
            }
        }
        // The kept list grows before the batch is emitted, so a subscriber reading messages
        // already sees the new ones. A batch with nothing to show is neither stored nor emitted.
        if (!roomMessages.isEmpty()) {
            messages.addAll(roomMessages);
            msgProcessor.onNext(roomMessages);
        }
    }

    private void onNotification(ChatRoomMessage message) {
        NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
        // A null attachment changes no state and raises no event.
        if (attachment == null) {
            return;
        }
        NotificationType type = attachment.getType();
        if (type == NotificationType.ChatRoomQueueChange) {
            ChatRoomQueueChangeAttachment change = (ChatRoomQueueChangeAttachment) attachment;
            // OFFER writes the entry's content into its seat; POLL passes null content, which
            // empties the seat or drops the waiter.
            if (change.getChatRoomQueueChangeType() == ChatRoomQueueChangeType.OFFER) {
                onQueueChange(change.getKey(), change.getContent());
            } else if (change.getChatRoomQueueChangeType() == ChatRoomQueueChangeType.POLL) {
                onQueueChange(change.getKey(), null);
            } else {
                // Any other queue change type empties every seat and the mic-in list at once,
                // followed by a single event 1 instead of per-seat events.
                AvRoomDataManager.get().resetMicMembers();
                AvRoomDataManager.get().mMicInListMap.clear();
                noticeRoomEvent(new RoomEvent().setEvent(1));
            }
        } else if (type == NotificationType.ChatRoomInfoUpdated) {
            // Only the seat states in the room's extension are read from an info update.
            applySeatStates(((ChatRoomNotificationAttachment) attachment).getExtension());
        } else if (type == NotificationType.ChatRoomMemberIn) {
            // Event 34 for a member coming in and event 35 for one leaving, both carrying the
            // sender's account.
            noticeRoomEvent(new RoomEvent().setEvent(34).setAccount(message.getFromAccount()));
        } else if (type == NotificationType.ChatRoomMemberExit) {
            noticeRoomEvent(new RoomEvent().setEvent(35).setAccount(message.getFromAccount()));
        } else if (type == NotificationType.ChatRoomManagerAdd || type == NotificationType.ChatRoomManagerRemove) {
            // an admin made (11) or removed (12): every member's admin list follows
            String target = ((ChatRoomNotificationAttachment) attachment).getTargets().get(0);
            // Only the first target is used. It is parsed to a long for the admin list, while the
            // event keeps the string.
            if (type == NotificationType.ChatRoomManagerAdd) {
                AvRoomDataManager.get().addAdminMember(Long.parseLong(target));
            } else {
                AvRoomDataManager.get().removeAdminMember(Long.parseLong(target));
            }
            noticeRoomEvent(new RoomEvent().setEvent(type == NotificationType.ChatRoomManagerAdd ? 11 : 12).setAccount(target));
        } else if (type == NotificationType.ChatRoomMemberKicked || type == NotificationType.ChatRoomMemberBlackAdd) {
            // Kicked and blacklisted members raise the same event 35 as a member who leaves, with
            // the first target as the account rather than the sender.
            noticeRoomEvent(new RoomEvent().setEvent(35).setAccount(((ChatRoomNotificationAttachment) attachment).getTargets().get(0)));
        }
    }

    private void onCustomMessage(CustomAttachment attachment) {
        // Second type CUSTOM_MSG_ROOM_MSG_CLOSE gives event 25 and any other second type gives 24;
        // processing continues below.
        if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_MSG) {
            noticeRoomEvent(new RoomEvent().setEvent(attachment.getSecond() == CustomAttachment.CUSTOM_MSG_ROOM_MSG_CLOSE ? 25 : 24));
        }
        // Only a RoomEggAttachment with second type CUSTOM_MSG_EGG_ROOM_1 raises event 26; other
        // egg messages get only their mapped event, if any.
        if (attachment instanceof RoomEggAttachment && attachment.getSecond() == CustomAttachment.CUSTOM_MSG_EGG_ROOM_1) {
            // a rocket blasted: the room screen reads the room by the event's account
            RoomEggAttachment egg = (RoomEggAttachment) attachment;
            noticeRoomEvent(new RoomEvent().setEvent(26).setAccount(String.valueOf(egg.getRoomUid())).setEggTime(egg.getEggTime())
                    .setEggTitle(egg.getTitle()).setEggAvatar(egg.getAvatar()).setEgg_level(egg.getEggLevel()).setTriggerAvatar(egg.getTriggerAvatar()));
        }
        if (attachment instanceof RoomRoomMemberAttachment) {
            // the target joined the room's members (22) or left them (23): every member's list of them follows
            RoomRoomMemberAttachment member = (RoomRoomMemberAttachment) attachment;
            // Operation 2 adds the passive uid to the VIP guest list; any other operation value
            // removes it.
            if (member.getOperation() == 2) {
                AvRoomDataManager.get().addVipGuestMember(member.getPassiveUid());
            } else {
                AvRoomDataManager.get().removeVipGuestMember(member.getPassiveUid());
            }
            noticeRoomEvent(new RoomEvent().setEvent(member.getOperation() == 2 ? 22 : 23).setAccount(String.valueOf(member.getPassiveUid())));
            // Member changes end here and never reach the queue handling below.
            return;
        }
        // From here on, only queue messages under QUEUE_FIRST are handled, and only those
        // addressed to this user.
        if (attachment.getFirst() != QUEUE_FIRST) {
            return;
        }
        // Reads the data object back out of the attachment's JSON: the uid and micPosition that
        // sendQueueMessage packs.
        JSONObject data = JSON.parseObject(attachment.toJson(false)).getJSONObject("data");
        // A message for another uid, or one without data, is ignored, so only the named user acts
        // on it; getLongValue reads a missing uid as 0.
        if (data == null || data.getLongValue("uid") != currentUid()) {
            return;
        }
        // getIntValue reads a missing micPosition as 0.
        int micPosition = data.getIntValue("micPosition");
        // An invite raises event 5 and a kick raises event 4, both with the position; other second
        // types do nothing.
        if (attachment.getSecond() == QUEUE_INVITE_SECOND) {
            noticeRoomEvent(new RoomEvent().setEvent(5).setMicPosition(micPosition));
        } else if (attachment.getSecond() == QUEUE_KICK_SECOND) {
            noticeRoomEvent(new RoomEvent().setEvent(4).setMicPosition(micPosition));
        }
    }

    /**
     * A seat key ("-1" to "7") holds the JSON of the user on it; an empty content frees the seat.
     * Longer keys are users waiting in the mic-in list.
     */
    private void onQueueChange(String key, String content) {
        // A null key changes nothing.
        if (key == null) {
            return;
        }
        // Keys of three or more characters are mic-in list entries (a numeric key such as
        // "12345"); one- and two-character keys such as "-1" or "7" are seats.
        if (key.length() > 2) {
            if (TextUtils.isEmpty(content)) {
                // The map is keyed by the key parsed as an int, so the key must be numeric and fit
                // in an int.
                AvRoomDataManager.get().mMicInListMap.remove(Integer.parseInt(key));
            } else {
                AvRoomDataManager.get().addMicInListInfo(key, JsonWrapper.parse(content));
            }
            // Changes to the mic-in list are announced to core clients rather than as a room
            // event.
            CoreManager.notifyClients(IAVRoomCoreClient.class, "onMicInListChange");
            return;
        }
        int position = Integer.parseInt(key);
        RoomQueueInfo before = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        // The seat's previous occupant is read before the entry is applied, because
        // applyQueueEntry overwrites mChatRoomMember in place.
        String leftAccount = before == null || before.mChatRoomMember == null ? null : before.mChatRoomMember.getAccount();
        RoomQueueInfo after = applyQueueEntry(key, content);
        // A filled seat raises event 6 with the new member and the up-mic type. A seat emptied of
        // someone raises event 9 with the account that left, and emptying an already empty seat
        // raises nothing. For example, OFFER "2" with uid 5 gives event 6; a later POLL "2" gives
        // event 9 for account "5".
        if (after != null && after.mChatRoomMember != null) {
            // Clears the up-mic state of the user now seated here (or, in the branch below, of the
            // user who left); the account is parsed as an int.
            AvRoomDataManager.get().removeUserUpMicState(Integer.parseInt(after.mChatRoomMember.getAccount()));
            noticeRoomEvent(new RoomEvent().setEvent(6).setMicPosition(position)
                    .setAccount(after.mChatRoomMember.getAccount()).setUpMicType(after.upMicType));
        } else if (leftAccount != null) {
            AvRoomDataManager.get().removeUserUpMicState(Integer.parseInt(leftAccount));
            noticeRoomEvent(new RoomEvent().setEvent(9).setMicPosition(position).setAccount(leftAccount));
        }
    }

    /** Writes one queue entry into the seat it names; returns that seat, or null for other keys. */
    private RoomQueueInfo applyQueueEntry(String key, String content) {
        if (key == null) {
            return null;
        }
        // Waiters are only ever added here; an empty content for such a key changes nothing,
        // whereas onQueueChange removes the waiter.
        if (key.length() > 2) {
            if (!TextUtils.isEmpty(content)) {
                AvRoomDataManager.get().addMicInListInfo(key, JsonWrapper.parse(content));
            }
            return null;
        }
        int position = Integer.parseInt(key);
        RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        // A position missing from the seat map is created on demand, so any numeric seat key gets
        // a seat.
        if (info == null) {
            info = new RoomQueueInfo(new RoomMicInfo(position, 0, 0), null);
            AvRoomDataManager.get().mMicQueueMemberMap.put(position, info);
        }
        // Empty content, or JSON without a uid, leaves the seat without a member but keeps its
        // RoomMicInfo with its lock and mic state.
        if (TextUtils.isEmpty(content)) {
            info.mChatRoomMember = null;
            return info;
        }
        JSONObject json = JSON.parseObject(content);
        if (!json.containsKey("uid")) {
            info.mChatRoomMember = null;
            return info;
        }
        // A fresh member is built from the JSON each time. Missing numeric or boolean fields read
        // as 0 or false through fastjson's get*Value methods, and a missing nick or avatar reads
        // as null.
        ChatRoomMember member = new ChatRoomMember();
        member.setAccount(json.getString("uid"));
        member.setNick(json.getString("nick"));
        member.setAvatar(json.getString("avatar"));
        info.mChatRoomMember = member;
        info.gender = json.getIntValue("gender");
        info.vipGrade = json.getIntValue("vipGrade");
        info.svipGrade = json.getIntValue("svipGrade");
        info.roomInvisible = json.getBooleanValue("roomInvisible");
        info.upMicType = json.getIntValue("upMicType");
        info.time = json.getLongValue("time");
        return info;
    }

    /**
     * The seats' locks (posState) and closed mics (micState), as the server keeps them in the chat room's extension
     * ({"micStates": JSON of position -> {posState, micState}}): a seat whose lock changed raises event 7 and a mic
     * that changed event 1, as HomePartyModel does for its own changes.
     */
    private void applySeatStates(Map<String, Object> extension) {
        // With no extension or no micStates, the seats are left as they are.
        if (extension == null || extension.get("micStates") == null) {
            return;
        }
        // micStates is held as a JSON string inside the extension, so it is cast and parsed. For
        // example, {"3":{"posState":1,"micState":0}} makes seat 3 locked when it is not already.
        JSONObject states = JSON.parseObject((String) extension.get("micStates"));
        boolean micChanged = false;
        for (String key : states.keySet()) {
            RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(Integer.parseInt(key));
            // Positions with no seat in the map are skipped, not created.
            if (info == null) {
                continue;
            }
            int posState = states.getJSONObject(key).getIntValue("posState");
            int micState = states.getJSONObject(key).getIntValue("micState");
            // Events fire only on a real change: a lock that already matches raises nothing, and
            // each changed lock gets its own event 7 with the position and new state.
            if (info.mRoomMicInfo.isMicLock() != (posState == 1)) {
                info.mRoomMicInfo.setPosState(posState);
                noticeRoomEvent(new RoomEvent().setEvent(7).setMicPosition(info.mRoomMicInfo.getPosition()).setPosState(posState));
            }
            // Mic changes are collected and answered by one event 1 after the loop, however many
            // seats changed.
            if (info.mRoomMicInfo.isMicMute() != (micState == 1)) {
                info.mRoomMicInfo.setMicState(micState);
                micChanged = true;
            }
        }
        if (micChanged) {
            noticeRoomEvent(new RoomEvent().setEvent(1));
        }
    }

    // ---- seats ----

    public void downMicroPhoneBySdk(int micPosition) {
        downMicroPhoneBySdk(micPosition, null);
    }

    /** Frees the seat by removing its queue entry; the queue change then updates every client. */
    public void downMicroPhoneBySdk(int micPosition, final DataCallback<String> callback) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Integer.MIN_VALUE is the value kickMicroPhoneBySdk treats as "not seated", so such a
        // call also ends here; 404 is this method's own failure code.
        if (roomInfo == null || micPosition == Integer.MIN_VALUE) {
            if (callback != null) {
                callback.onFail(404, "not in a room");
            }
            return;
        }
        // pollQueue removes the seat's key; the seat is emptied locally when the queue-change
        // notification reaches onNotification and onQueueChange.
        NIMClient.getService(ChatRoomService.class).pollQueue(String.valueOf(roomInfo.getRoomId()), String.valueOf(micPosition))
                .setCallback(new RequestCallback<Entry<String, String>>() {
                    @Override
                    public void onSuccess(Entry<String, String> entry) {
                        if (callback != null) {
                            // Success means only that the queue entry was removed; the local seat
                            // state changes when the notification arrives.
                            callback.onSuccess("down mic");
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) {
                            callback.onFail(code, "down mic failed");
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        if (callback != null) {
                            callback.onFail(-1, throwable.getMessage());
                        }
                    }
                });
    }

    /** Asks a user onto a seat; the invited user's client seats itself (event 5). */
    public Single<ChatRoomMessage> inviteMicroPhoneBySdk(long uid, int micPosition) {
        // Sends a QUEUE_FIRST invite message naming the uid and the seat; the queue does not
        // change until that user takes the seat.
        return sendQueueMessage(QUEUE_INVITE_SECOND, uid, micPosition);
    }

    /** Takes a user off their seat and tells them (event 4 on their client). */
    public Single<ChatRoomMessage> kickMicroPhoneBySdk(long uid, long roomId) {
        // If the user is seated, the seat is freed and the kick message then tells the user. If
        // not, the message still goes out, with micPosition Integer.MIN_VALUE.
        int micPosition = AvRoomDataManager.get().getMicPosition(uid);
        if (micPosition != Integer.MIN_VALUE) {
            // The poll is started without waiting for its result, so the kick message can be sent
            // before the seat is freed.
            downMicroPhoneBySdk(micPosition, null);
        }
        return sendQueueMessage(QUEUE_KICK_SECOND, uid, micPosition);
    }

    private Single<ChatRoomMessage> sendQueueMessage(int second, final long uid, final int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            // With no room set, the Single fails with IllegalStateException and nothing is sent.
            return Single.error(new IllegalStateException("not in a room"));
        }
        // An anonymous attachment under QUEUE_FIRST with the given second type; packData writes
        // the uid and seat that receivers check in onCustomMessage.
        CustomAttachment attachment = new CustomAttachment(QUEUE_FIRST, second) {
            @Override
            protected JSONObject packData() {
                JSONObject data = new JSONObject();
                data.put("uid", uid);
                data.put("micPosition", micPosition);
                return data;
            }
        };
        // Sent as a new message, not a resend; the Single succeeds with the sent message.
        return sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment), false);
    }

    /** Takes a user out of the mic-in list. */
    public void removeMicInList(String account, String roomId, RequestCallback<Entry<String, String>> callback) {
        // A waiter's queue key is the account, so polling that key removes the waiter; clients
        // update their mic-in lists from the resulting queue change.
        NIMClient.getService(ChatRoomService.class).pollQueue(roomId, account).setCallback(callback);
    }

    // ---- members and roles ----

    public void getAllRoomMembers(String roomId, MemberQueryType type, RequestCallbackWrapper<List<ChatRoomMember>> callback) {
        // One request starting at 0, with a limit of 500 members of the given query type.
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId, type, 0, 500).setCallback(callback);
    }

    /**
     * Sets or removes a room admin through the app's server (type 1 makes an admin, 2 and 3 take
     * the role away), then records the role.
     */
    public void setManagerByService(String roomId, final String account, final int type, final DataCallback<ChatRoomMember> callback) {
        // The request carries this user's uid and ticket, the room, the target uid and the type.
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(currentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("roomId", roomId);
        params.put("targetUid", account);
        params.put("type", String.valueOf(type));
        // The role is recorded locally only after the server reports success, through
        // RoleCallback.onResponse.
        RxNetClient.getInstance().post(ApiUrls.getSetupAdminUrl(), params, new RoleCallback(account, callback) {
            @Override
            void apply(long uid) {
                // Type 1 adds the admin; any other type removes the role, and only type 2 also
                // raises event 8 for the account.
                if (type == 1) {
                    AvRoomDataManager.get().addAdminMember(uid);
                } else {
                    AvRoomDataManager.get().removeAdminMember(uid);
                    if (type == 2) {
                        noticeRoomEvent(new RoomEvent().setEvent(8).setAccount(account));
                    }
                }
            }
        });
    }

    /** Makes a user a VIP guest of the room, or takes it away, through the app's server. */
    public void setVipGuestByService(String roomId, final String account, final boolean isGuest, final DataCallback<ChatRoomMember> callback) {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(currentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("roomId", roomId);
        params.put("targetUid", account);
        // isAdd is sent as the string "true" or "false".
        params.put("isAdd", String.valueOf(isGuest));
        RxNetClient.getInstance().post(ApiUrls.getSetupRoomVipUrl(), params, new RoleCallback(account, callback) {
            @Override
            void apply(long uid) {
                if (isGuest) {
                    AvRoomDataManager.get().addVipGuestMember(uid);
                } else {
                    AvRoomDataManager.get().removeVipGuestMember(uid);
                }
            }
        });
    }

    public void joinVipGuestByService(String roomId, String account, boolean join, DataCallback<ChatRoomMember> callback) {
        // Passes join through as isGuest.
        setVipGuestByService(roomId, account, join, callback);
    }

    /** Answers a role change: on success the role is recorded and the member handed on. */
    private abstract static class RoleCallback extends RxNetClient.ResponseCallback<ServiceResult<Object>> {
        /**
         * The target as a decimal uid string; onResponse parses it for apply, so a non-numeric
         * account throws NumberFormatException there.
         */
        private final String account;
        private final DataCallback<ChatRoomMember> callback;

        RoleCallback(String account, DataCallback<ChatRoomMember> callback) {
            this.account = account;
            this.callback = callback;
        }

        /**
         * Subclasses update AvRoomDataManager for the uid; this runs before the callback hears of
         * success.
         */
        abstract void apply(long uid);

        @Override
        public void onResponse(ServiceResult<Object> result) {
            // A null result and a non-success result both go to onFail; for null the code is -1
            // and the message null.
            if (result != null && result.isSuccess()) {
                apply(Long.parseLong(account));
                // The caller receives a member carrying only the account, not a fetched profile.
                ChatRoomMember member = new ChatRoomMember();
                member.setAccount(account);
                if (callback != null) {
                    callback.onSuccess(member);
                }
            } else if (callback != null) {
                callback.onFail(result == null ? -1 : result.getCode(), result == null ? null : result.getMessage());
            }
        }

        @Override
        public void onError(Exception e) {
            // Request errors report code -1 with the exception's message.
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        }
    }

    public void markBlackListBySdk(String roomId, String account, boolean mark, final DataCallback<ChatRoomMember> callback) {
        // Marks (true) or unmarks the account on the chat room's black list; no local state
        // changes here, and a ChatRoomMemberBlackAdd notice later raises event 35 in
        // onNotification.
        NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(mark, new MemberOption(roomId, account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember member) {
                        if (callback != null) {
                            callback.onSuccess(member);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) {
                            callback.onFail(code, "black list failed");
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        if (callback != null) {
                            callback.onFail(-1, throwable.getMessage());
                        }
                    }
                });
    }

    /** Puts a user out of the chat room. */
    public Single<String> kickMemberFromRoomBySdk(final long roomId, final long account, final Map<String, Object> extension) {
        // Nothing is sent until the Single is subscribed, and each subscription sends a new kick
        // request carrying the extension map.
        return Single.create(emitter -> NIMClient.getService(ChatRoomService.class)
                .kickMember(String.valueOf(roomId), String.valueOf(account), extension)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Succeeds with the kicked account as a string.
                        emitter.onSuccess(String.valueOf(account));
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Exception("kick failed: " + code));
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        emitter.onError(throwable);
                    }
                }));
    }

    /**
     * A member left the room by force. When it is the current user, the room is left (event 2,
     * with the reason); otherwise the others are told to drop the member (event 8 is for admins,
     * so event 35 is used).
     */
    public void noticeKickOutChatMember(ChatRoomKickOutEvent event, String account) {
        // The account is compared with the current uid written as a decimal string.
        if (String.valueOf(currentUid()).equals(account)) {
            // Event 2 is raised before exitRoom, so screens receive the reason while the room
            // state is still set; exitRoom then raises event 20 through clearMessages.
            noticeRoomEvent(new RoomEvent().setEvent(2).setAccount(account).setReason(event));
            exitRoom();
        } else {
            noticeRoomEvent(new RoomEvent().setEvent(35).setAccount(account));
        }
    }

    // ---- sending ----

    public Single<ChatRoomMessage> sendChatRoomMessage(final ChatRoomMessage message, final boolean resend) {
        // The message is sent on subscribe, and subscribing again sends it again. It is not added
        // to messages here; sendRoomCustomMessage adds it through addMessagesImmediately.
        return Single.create(emitter -> NIMClient.getService(ChatRoomService.class).sendMessage(message, resend)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        emitter.onSuccess(message);
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Exception("send failed: " + code));
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        emitter.onError(throwable);
                    }
                }));
    }

    public Single<ChatRoomMessage> sendTextMsg(long roomId, String text) {
        // Sends plain text to the room's chat room; the message is not added to the local list.
        return sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(roomId), text), false);
    }

    public Single<ChatRoomMessage> sendImgMsg(long roomId, File file, String displayName) {
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomImageMessage(String.valueOf(roomId), file, displayName);
        // the chat's picture row reads whether to play it as a GIF (MessageView)
        Map<String, Object> extension = new HashMap<>();
        // The GIF flag is decided from the file name's extension alone, ignoring case.
        extension.put("isGif", file.getName().toLowerCase().endsWith(".gif"));
        message.setRemoteExtension(extension);
        return sendChatRoomMessage(message, false);
    }

    /** Sends a custom message to the current room and shows it to this user at once. */
    public void sendRoomCustomMessage(CustomAttachment attachment) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room, nothing is sent and nothing is reported.
        if (roomInfo == null) {
            return;
        }
        // On success the sent message is shown locally; a failed send reaches the empty error
        // handler, and the message is not shown.
        sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment), false)
                .subscribe(this::addMessagesImmediately, error -> {
                });
    }

    /** Puts a message the user sent into the room's list at once, without waiting for the echo (once: a sent mora
     *  card is put there by the sending core and by the room's presenter both). */
    public void addMessagesImmediately(ChatRoomMessage message) {
        // contains compares using the message's equals, so a message already kept is neither added
        // nor announced a second time.
        if (messages.contains(message)) {
            return;
        }
        List<ChatRoomMessage> list = new ArrayList<>();
        list.add(message);
        messages.add(message);
        // The user's own text goes out as event 3 rather than as a batch; other types, such as
        // images and custom cards, go out as a one-message batch, like incoming ones.
        if (message.getMsgType() == MsgTypeEnum.text) {
            // a text of one's own is the chat's new message (event 3): MessageView shows it and plays the keyword faces it names
            noticeRoomEvent(new RoomEvent().setEvent(3).setChatRoomMessage(message));
            return;
        }
        msgProcessor.onNext(list);
    }

    /** The room's topic and tag changed: the screens show them again (event 10). */
    public void addTopicMessage() {
        noticeRoomEvent(new RoomEvent().setEvent(10));
    }

    /** Drops the kept custom messages of the given first type. */
    public void filterMsg(int first) {
        // The iterator is used so elements can be removed while walking the list; no event or
        // emission follows, so screens are not told.
        Iterator<ChatRoomMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            ChatRoomMessage message = iterator.next();
            if (message.getAttachment() instanceof CustomAttachment && ((CustomAttachment) message.getAttachment()).getFirst() == first) {
                iterator.remove();
            }
        }
    }

    public void clearMessages() {
        messages.clear();
        // Event 20 tells screens the list was emptied.
        noticeRoomEvent(new RoomEvent().setEvent(20));
    }

    // ---- face rain ----

    /** A face picked from a message waits in AvRoomDataManager.playFace; the room plays the head of the list (event 110). */
    public void addFaceMove() {
        // Counts every call, but only a face arriving in an empty queue starts playback. Event 110
        // fires when playFace holds exactly one face, so the caller must add the face before
        // calling. For example, adding to a list of 2 gives size 3 and no event, since a face is
        // already playing.
        faceMoveCount++;
        if (AvRoomDataManager.get().playFace.size() == 1) {
            noticeRoomEvent(new RoomEvent().setEvent(110));
        }
    }

    /** The face shown last is done: the next one, if any, comes to the head of the list and plays. */
    public void nextFaceMove() {
        // Needs both a counted face and a non-empty list; the head is removed and event 110 plays
        // the new head. Going from 3 faces to 2 raises the event; going from 1 to 0 does not, and
        // playback stops until addFaceMove sees a size of 1 again.
        if (faceMoveCount > 0 && !AvRoomDataManager.get().playFace.isEmpty()) {
            faceMoveCount--;
            AvRoomDataManager.get().playFace.remove(0);
            if (!AvRoomDataManager.get().playFace.isEmpty()) {
                noticeRoomEvent(new RoomEvent().setEvent(110));
            }
        }
    }
}
