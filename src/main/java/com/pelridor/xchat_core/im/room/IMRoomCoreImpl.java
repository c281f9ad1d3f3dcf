/*
 * Keeps the current chat room session and turns NIM chat room SDK calls and events into
 * notifications for IIMRoomCoreClient listeners, each sent through notifyClients with a method
 * name and its arguments. enterRoom stores the entry result in imRoomInfo. addMember,
 * updateMember, the online-status observer and getChatRoomNumber all read that field, and
 * quiteRoom clears it after leaving the room. Incoming notification messages are sorted by type
 * into member lookups or client events, and then the whole batch is forwarded. Request methods
 * wrap SDK calls and report success or failure later, from callbacks, after the method has already
 * returned.
 */
package com.pelridor.xchat_core.im.room;

import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.Entry;
import com.pelridor.xchat_core.R;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;
import com.pelridor.xchat_framework.util.util.log.AppLogger;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Every result sent to clients names its IIMRoomCoreClient method as a string, so the compiler
 * does not check these names against the client interface. Renaming a client method means editing
 * the matching string here as well.
 */
public class IMRoomCoreImpl extends BaseCoreManager implements IIMRoomCore {

    private static final String TAG = "IMRoomCoreImpl";
    /**
     * Holds the result of the last successful enterRoom and is null before entry and after
     * quiteRoom. SDK callbacks write it and it is public, so it can also change from outside.
     * Member lookups, the UNLOGIN check and getChatRoomNumber depend on its room id or room info.
     */
    public EnterChatRoomResultData imRoomInfo;

    /**
     * For each notification message, reads the attachment type and starts a member lookup or sends
     * a client event. Messages of other types only pass through. After the loop the full list,
     * including the notifications, is forwarded once as onReceiveChatRoomMessages. A null or empty
     * list produces no events at all.
     */
    Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages != null && messages.size() > 0) {
                for (ChatRoomMessage msg : messages) {
                    if (msg.getMsgType() == MsgTypeEnum.notification) {
                        // The cast assumes every notification message carries a
                        // NotificationAttachment. When the attachment is null, the type dispatch
                        // is skipped but the message is still forwarded with the batch.
                        NotificationAttachment attachment = (NotificationAttachment) msg.getAttachment();
                        if (attachment != null) {
                            if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                                // A member joining triggers an asynchronous lookup of the sender's
                                // full record. onMemberIn fires only later, and only if that
                                // lookup succeeds and returns at least one member.
                                addMember(msg.getFromAccount());
                            } else if (attachment.getType() == NotificationType.ChatRoomMemberExit) {
                                // Leaving needs no lookup, so the sender's account goes straight
                                // out as onMemberExit.
                                removeMember(msg.getFromAccount());
                            } else if (attachment.getType() == NotificationType.ChatRoomMemberKicked) {
                                // For kicks, blacklisting and manager changes, the affected
                                // account is read from the attachment targets rather than from the
                                // sender. Only the first target is used, so this expects a
                                // non-empty list.
                                List<String> targets = ((ChatRoomNotificationAttachment) attachment).getTargets();
                                removeMember(targets.get(0));
                            } else if (attachment.getType() == NotificationType.ChatRoomManagerAdd) {
                                List<String> targets = ((ChatRoomNotificationAttachment) attachment).getTargets();
                                updateMember(targets.get(0));
                                // onMemberBeManager is sent right away. The onMemberUpdate from
                                // updateMember arrives only when its lookup returns, so clients
                                // normally see the role event before the refreshed record.
                                notifyClients(IIMRoomCoreClient.class, "onMemberBeManager", targets.get(0));
                            } else if (attachment.getType() == NotificationType.ChatRoomMemberBlackAdd) {
                                List<String> targets = ((ChatRoomNotificationAttachment) attachment).getTargets();
                                // Blacklisting is reported to clients the same way as leaving:
                                // onMemberExit for the target account.
                                removeMember(targets.get(0));
                            } else if (attachment.getType() == NotificationType.ChatRoomManagerRemove) {
                                List<String> targets = ((ChatRoomNotificationAttachment) attachment).getTargets();
                                updateMember(targets.get(0));
                                notifyClients(IIMRoomCoreClient.class, "onMemberBeRemoveManager", targets.get(0));
                            } else if (attachment.getType() == NotificationType.ChatRoomMyRoomRoleUpdated) {
                                // A role update refetches the sender's own member record and
                                // reports it as onMemberUpdate.
                                updateMember(msg.getFromAccount());
                            } else if (attachment.getType() == NotificationType.ChatRoomQueueChange) {
                                // The queue change attachment is passed on as it is. The cast
                                // relies on the SDK attaching that type for this notification.
                                notifyClients(IIMRoomCoreClient.class, "onReceiveChatRoomQueueChanged",
                                        (ChatRoomQueueChangeAttachment) msg.getAttachment());
                            } else if (attachment.getType() == NotificationType.ChatRoomInfoUpdated) {
                                ChatRoomNotificationAttachment roomInfoAttachment = (ChatRoomNotificationAttachment) msg.getAttachment();
                                notifyClients(IIMRoomCoreClient.class, "onRoomInfoUpdate", roomInfoAttachment);
                            }
                        }

                    }
                }
                notifyClients(IIMRoomCoreClient.class, "onReceiveChatRoomMessages", messages);
            }
        }
    };

    /**
     * 被kick out观察者
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent event) {
            AppLogger.debug(TAG, "ChatRoomKickOutEvent");
            // Only the reason from the event is forwarded. imRoomInfo is left unchanged here, so a
            // later quiteRoom still calls exitChatRoom with the old room id.
            notifyClients(IIMRoomCoreClient.class, "onKickOut", event.getReason());
        }
    };

    /**
     * 在线状态变化Observer
     */
    Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData statusCode) {
            AppLogger.debug(TAG, "ChatRoomStatusChangeData");
            // isOnline becomes true only for LOGINED while a room is entered. CONNECTING,
            // LOGINING, NET_BROKEN and every other status therefore also send
            // onOnlineStateChanged(false).
            boolean isOnline = false;
            if (statusCode.status == StatusCode.CONNECTING) {
                AppLogger.info(TAG, "连接中...");
            } else if (statusCode.status == StatusCode.UNLOGIN) {
                // On UNLOGIN with a room entered, the code asks the SDK for that room's enter
                // error code. Only RES_ECHATROOM_STATE raises onException. Any other code is only
                // logged.
                if (imRoomInfo != null) {
                    ChatRoomService roomService = NIMClient.getService(ChatRoomService.class);
                    int code = roomService.getEnterErrorCode(imRoomInfo.getRoomId());
                    if (code == ResponseCode.RES_ECHATROOM_STATE) {
                        // 聊天室状态异常
                        AppLogger.error(TAG, "聊天室状态异常！");
                        notifyClients(IIMRoomCoreClient.class, "onException");
                    }
                    AppLogger.error(TAG, "聊天室在线状态变为UNLOGIN！");
                }
            } else if (statusCode.status == StatusCode.LOGINING) {
                AppLogger.info(TAG, "登录中...");
            } else if (statusCode.status == StatusCode.LOGINED) {
                if (imRoomInfo != null) {
                    // Each login, including a re-login after a drop, refreshes the member lists
                    // through queryChatRoomMembers, which reports later as
                    // onRoomOnlineMemberUpdate. Without an entered room the state stays offline
                    // and no query runs.
                    queryChatRoomMembers(imRoomInfo.getRoomId());
                    isOnline = true;
                }
            } else if (statusCode.status.wontAutoLogin()) {
                // 帐号被踢出、验证失败等原因需要重新登录
                AppLogger.info(TAG, "需要重新登录（被踢或验证信息错误）...");
                // wontAutoLogin is tested only after the explicit CONNECTING, UNLOGIN, LOGINING
                // and LOGINED branches, so those statuses never reach it. Statuses that match send
                // onNeedOut.
                notifyClients(IIMRoomCoreClient.class, "onNeedOut");
            } else if (statusCode.status == StatusCode.NET_BROKEN) {
                // 网络断开
                AppLogger.info(TAG, "网络断开...");
            }

            // Sent after the branches for every status event, whichever branch ran.
            notifyClients(IIMRoomCoreClient.class, "onOnlineStateChanged", isOnline);
            AppLogger.info(TAG, "Chat Room Online Status:" + statusCode.status.name());
        }
    };

    Observer<IMMessage> sendMsgObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage imMessage) {
            MsgStatusEnum status = imMessage.getStatus();
            if (status == MsgStatusEnum.success) {

            }
        }
    };

    /**
     * Fetches the record of one account in the current room and returns at once with no event when
     * no room has been entered. Only the first member of the result is reported.
     */
    private void addMember(String account) {
        if (imRoomInfo == null) {
            return;
        }
        List<String> accounts = new ArrayList<>();
        accounts.add(account);
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(imRoomInfo.getRoomId(), accounts).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                if (code == ResponseCode.RES_SUCCESS) {
                    if (result != null && result.size() > 0) {
                        notifyClients(IIMRoomCoreClient.class, "onMemberIn", result.get(0));
                    }
                }
            }
        });
    }

    /**
     * Runs two queries in a chain. The GUEST list comes first, and the ONLINE_NORMAL query starts
     * only if that succeeds. Both lists are sorted by enter time, newest first, and delivered
     * together in one onRoomOnlineMemberUpdate. If either query fails, no event is sent.
     */
    private void queryChatRoomMembers(final String roomId) {
        IMNetEaseManager.get().getAllRoomMembers(roomId, MemberQueryType.GUEST, new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> guestChatRoomMember, Throwable exception) {
                if (code == ResponseCode.RES_SUCCESS) {
                    // The comparator returns 1 when lhs entered earlier, which places later
                    // entries first. For example, enter times 100, 300, 200 become 300, 200, 100.
                    // Collections.sort is stable, so members with equal times keep their original
                    // order.
                    Collections.sort(guestChatRoomMember, new Comparator<ChatRoomMember>() {
                        @Override
                        public int compare(ChatRoomMember lhs, ChatRoomMember rhs) {
                            if (lhs.getEnterTime() < rhs.getEnterTime()) {
                                return 1;
                            } else if (lhs.getEnterTime() == rhs.getEnterTime()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });

                    IMNetEaseManager.get().getAllRoomMembers(roomId, MemberQueryType.ONLINE_NORMAL, new RequestCallbackWrapper<List<ChatRoomMember>>() {
                        @Override
                        public void onResult(int code, List<ChatRoomMember> normalChatRoomMember, Throwable exception) {
                            if (code == ResponseCode.RES_SUCCESS) {
                                // A null list returned on success is replaced by an empty one, so
                                // sorting and notifying still work and clients receive an empty
                                // list.
                                if (normalChatRoomMember == null) {
                                    normalChatRoomMember = new ArrayList<>();
                                }
                                AppLogger.info(TAG, "guest count:" + normalChatRoomMember.size());

                                Collections.sort(normalChatRoomMember, new Comparator<ChatRoomMember>() {
                                    @Override
                                    public int compare(ChatRoomMember lhs, ChatRoomMember rhs) {
                                        if (lhs.getEnterTime() < rhs.getEnterTime()) {
                                            return 1;
                                        } else if (lhs.getEnterTime() == rhs.getEnterTime()) {
                                            return 0;
                                        } else {
                                            return -1;
                                        }
                                    }
                                });


                                // 更新房间在线成员列表
                                notifyClients(IIMRoomCoreClient.class, "onRoomOnlineMemberUpdate", guestChatRoomMember, normalChatRoomMember);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * 将成员踢出聊天室
     *
     * @param roomId
     * @param memberAccount
     * @param ext
     */
    @Override
    public void kickMember(String roomId, String memberAccount, Map<String, Object> ext) {
        ChatRoomService roomService = NIMClient.getService(ChatRoomService.class);
        // The kick request is sent, but every callback is empty, so clients get no event for
        // success, failure or exception.
        roomService.kickMember(roomId, memberAccount, ext).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailed(int i) {
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
    }

    @Override
    public void markBlackList(String chatRoomId, String account, boolean isAdd) {
        // An empty room id or account returns with no event, so a caller waiting for
        // onMarkBlackList or onMarkBlackListFail hears nothing.
        if (StringUtils2.isEmpty(chatRoomId) || StringUtils2.isEmpty(account)) {
            return;
        }
        ChatRoomService chatRoomService = NIMClient.getService(ChatRoomService.class);
        // MemberOption names the target by room and account. isAdd chooses between adding the
        // account to the blacklist and removing it.
        MemberOption option = new MemberOption(chatRoomId, account);
        chatRoomService.markChatRoomBlackList(isAdd, option).setCallback(new RequestCallback<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember member) {
                // Success carries the updated member returned by the SDK. Failure and exception
                // both become onMarkBlackListFail with no code or cause.
                notifyClients(IIMRoomCoreClient.class, "onMarkBlackList", member);
            }

            @Override
            public void onException(Throwable throwable) {
                notifyClients(IIMRoomCoreClient.class, "onMarkBlackListFail");
            }

            @Override
            public void onFailed(int i) {
                notifyClients(IIMRoomCoreClient.class, "onMarkBlackListFail");
            }
        });
    }

    @Override
    public void markManagerList(String chatRoomId, String account, boolean isAdd) {
        // Empty arguments return silently here too, with neither onMarkManagerList nor its fail
        // event sent.
        if (StringUtils2.isEmpty(chatRoomId) || StringUtils2.isEmpty(account)) {
            return;
        }
        ChatRoomService chatRoomService = NIMClient.getService(ChatRoomService.class);
        MemberOption option = new MemberOption(chatRoomId, account);
        // isAdd chooses between granting and removing manager status. Failure and exception both
        // map to onMarkManagerListFail without detail.
        chatRoomService.markChatRoomManager(isAdd, option).setCallback(new RequestCallback<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember member) {
                notifyClients(IIMRoomCoreClient.class, "onMarkManagerList", member);
            }

            @Override
            public void onException(Throwable throwable) {
                notifyClients(IIMRoomCoreClient.class, "onMarkManagerListFail");
            }

            @Override
            public void onFailed(int i) {
                notifyClients(IIMRoomCoreClient.class, "onMarkManagerListFail");
            }
        });

    }

    @Override
    public void queryBlackList(String roomId) {
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        // The blacklist is built by filtering the NORMAL member query on isInBlackList, not by a
        // separate request. A successful query with no matches gives an empty list, not a failure.
        IMNetEaseManager.get().getAllRoomMembers(roomId, MemberQueryType.NORMAL, new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> normalChatRoomMember, Throwable exception) {
                if (code == ResponseCode.RES_SUCCESS) {
                    if (normalChatRoomMember == null) {
                        normalChatRoomMember = new ArrayList<>();
                    }
                    List<ChatRoomMember> list = new ArrayList<ChatRoomMember>();
                    for (int i = 0; i < normalChatRoomMember.size(); i++) {
                        ChatRoomMember member = normalChatRoomMember.get(i);
                        if (member.isInBlackList()) {
                            list.add(member);
                        }
                    }

                    notifyClients(IIMRoomCoreClient.class, "onQueryBlackList", list);
                } else {
                    // Any non-success code becomes onQueryBlackListFail, and the code itself is
                    // dropped.
                    notifyClients(IIMRoomCoreClient.class, "onQueryBlackListFail");
                }
            }
        });


    }

    @Override
    public void queryManagerList(String roomId) {
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        // The manager list is built by filtering the same NORMAL member query on MemberType.ADMIN.
        // A null or empty result reports an empty list.
        IMNetEaseManager.get().getAllRoomMembers(roomId, MemberQueryType.NORMAL, new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> normalChatRoomMember, Throwable exception) {
                if (code == ResponseCode.RES_SUCCESS) {
                    if (normalChatRoomMember == null) {
                        normalChatRoomMember = new ArrayList<>();
                    }
                    List<ChatRoomMember> list = new ArrayList<ChatRoomMember>();
                    for (int i = 0; i < normalChatRoomMember.size(); i++) {
                        ChatRoomMember member = normalChatRoomMember.get(i);
                        if (member.getMemberType() == MemberType.ADMIN) {
                            list.add(member);
                        }
                    }

                    notifyClients(IIMRoomCoreClient.class, "onQueryManagerList", list);
                } else {
                    // Any non-success code becomes onQueryManagerListFail, and the code itself is
                    // dropped.
                    notifyClients(IIMRoomCoreClient.class, "onQueryManagerListFail");
                }
            }
        });


    }

    @Override
    public void queryQueue(String roomId) {
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        // Queue entries are key/value string pairs passed to clients as received. A null result is
        // still reported as onQueryChatRoomQueueSuccess with null, so handlers must accept a null
        // list.
        NIMClient.getService(ChatRoomService.class).fetchQueue(roomId).setCallback(new RequestCallback<List<Entry<String, String>>>() {
            @Override
            public void onSuccess(List<Entry<String, String>> entries) {
                if (entries != null) {
                    for (Entry<String, String> entry : entries) {
                    }
                    notifyClients(IIMRoomCoreClient.class, "onQueryChatRoomQueueSuccess", entries);
                } else {
                    notifyClients(IIMRoomCoreClient.class, "onQueryChatRoomQueueSuccess", entries);
                }
            }

            @Override
            public void onFailed(int i) {
                // SDK failure and exception both map to onQueryChatRoomQueueFail without the code
                // or cause.
                notifyClients(IIMRoomCoreClient.class, "onQueryChatRoomQueueFail");
            }

            @Override
            public void onException(Throwable throwable) {
                notifyClients(IIMRoomCoreClient.class, "onQueryChatRoomQueueFail");
            }
        });
    }

    @Override
    public void quiteRoom() {
        // Does nothing if no room was entered. Clearing imRoomInfo makes member lookups no-ops,
        // makes getChatRoomNumber return 0, and stops LOGINED from refreshing the member lists.
        if (imRoomInfo != null) {
            LogUtils.debug("nim_sdk", "exitChatRoom_2");
            NIMClient.getService(ChatRoomService.class).exitChatRoom(imRoomInfo.getRoomId());
            imRoomInfo = null;
        }
    }

    @Override
    public void enterRoom(String roomId) {
        // The start time is kept only to log how many milliseconds entry took when it succeeds.
        final long time = System.currentTimeMillis();
        APPLog.i("enterRoom", "im enterRoom--->");
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        ChatRoomService roomService = NIMClient.getService(ChatRoomService.class);
        roomService.enterChatRoom(data).setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                APPLog.i("enterRoom", "im enterRoom Success--->" + (System.currentTimeMillis() - time));
                // imRoomInfo is set before onEnterRoom, so client handlers can already use the
                // room state. Failure leaves any earlier value in place.
                imRoomInfo = result;
                notifyClients(IIMRoomCoreClient.class, "onEnterRoom");
            }

            @Override
            public void onFailed(int code) {
                String errorMsg = null;

                // Literal codes and SDK constants each map to a fixed message. Any other code
                // falls back to the app's network-anomaly string resource. Clients receive both
                // the code and the message.
                if (code == 403) {
                    errorMsg = "无权限";
                } else if (code == ResponseCode.RES_ENONEXIST) {
                    errorMsg = "聊天室不存在";
                } else if (code == 414) {
                    errorMsg = "参数错误";
                } else if (code == 500) {
                    errorMsg = "服务器内部错误";
                } else if (code == ResponseCode.RES_ECHATROOM_BLACKLIST) {
                    errorMsg = "黑名单用户禁止进入聊天室";
                } else if (code == ResponseCode.RES_ECHATROOM_STATE) {
                    errorMsg = "聊天室状态异常";
                } else if (code == ResponseCode.RES_ENOT_LOGIN) {
                    errorMsg = "IM主连接状态异常";
                } else {
                    errorMsg = getContext().getResources().getString(R.string.http_network_anomaly);
                }
                AppLogger.error(TAG, "code :" + code + " " + errorMsg);
                notifyClients(IIMRoomCoreClient.class, "onEnterRoomFail", code, errorMsg);
            }

            @Override
            public void onException(Throwable exception) {
                //参数错误
                AppLogger.error(TAG, "参数错误");
                // An exception is reported through the same onEnterRoomFail event, with code -1
                // and an empty message instead of an SDK code.
                notifyClients(IIMRoomCoreClient.class, "onEnterRoomFail", -1, "");
            }
        });
    }

    @Override
    public int getChatRoomNumber() {
        // Returns 0 when no room has been entered or the result has no room info. Otherwise it
        // returns the online count from the stored entry result, which nothing in this class
        // refreshes.
        return imRoomInfo != null && imRoomInfo.getRoomInfo() != null ? imRoomInfo.getRoomInfo().getOnlineUserCount() : 0;
    }

    @Override
    public void updateMyRoomRole(String roomId, ChatRoomMemberUpdate
            memberUpdate, String account) {
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        // The SDK call gets the fixed arguments true and null besides the update. On success the
        // given account's record is refetched, arriving later as onMemberUpdate, and clients
        // receive the requested update object, not a server echo.
        NIMClient.getService(ChatRoomService.class).updateMyRoomRole(roomId, memberUpdate, true, null).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                APPLog.i(TAG, "onSuccess");
                // updateMember does nothing if no room is entered, so only
                // onUpdateMyRoomRoleSuccess arrives in that case.
                updateMember(account);
                notifyClients(IIMRoomCoreClient.class, "onUpdateMyRoomRoleSuccess", memberUpdate);
            }

            @Override
            public void onFailed(int i) {
                APPLog.i(TAG, "onFailed");
                notifyClients(IIMRoomCoreClient.class, "onUpdateMyRoomRoleFail");
            }

            @Override
            public void onException(Throwable throwable) {
                APPLog.i(TAG, "onException");
                notifyClients(IIMRoomCoreClient.class, "onUpdateMyRoomRoleFail");
            }
        });
    }

    /**
     * Adds the given observer to kick-out events when register is true and removes it when false.
     * This works on whatever instance is passed, which is not necessarily the kickOutObserver
     * field.
     */
    public void registerKickOut(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class)
                .observeKickOutEvent(observer, register);
    }

    @Override
    public void updateQueue(String roomId, String account, String content) {
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        // Writes content under the account key in the room queue. Success carries no data, and
        // failure and exception share onUpdateChatRoomQueueFail.
        NIMClient.getService(ChatRoomService.class).updateQueue(roomId, account, content).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                notifyClients(IIMRoomCoreClient.class, "onUpdateChatRoomQueueSuccess");
            }

            @Override
            public void onFailed(int i) {
                notifyClients(IIMRoomCoreClient.class, "onUpdateChatRoomQueueFail");
            }

            @Override
            public void onException(Throwable throwable) {
                notifyClients(IIMRoomCoreClient.class, "onUpdateChatRoomQueueFail");
            }
        });
    }

    @Override
    public void sendMessage(ChatRoomMessage message) {
        // Sends through IMNetEaseManager with the flag false. In the BiConsumer, a non-null
        // sentMessage means success and a null one means failure. Success notifies clients with
        // the original message object rather than the returned one.
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                    @Override
                    public void accept(ChatRoomMessage sentMessage, Throwable throwable) throws Exception {
                        if (sentMessage != null) {
                            notifyClients(IIMRoomCoreClient.class, "onSendRoomMessageSuccess", message);
                            if (message.getMsgType() == MsgTypeEnum.custom) {
                                // The cast assumes custom messages carry a CustomAttachment, and
                                // getFirst gives the header type compared below.
                                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                                if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT ||
                                        attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP ||
                                        attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT ||
                                        attachment.getFirst() == CustomAttachment.CUSTOM_MSG_LOTTERY_BOX ||
                                        attachment.getFirst() == CustomAttachment.CUSTOM_MSG_MIC_IN_LIST ||
                                        attachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_MSG ||
                                        attachment.getFirst() == CustomAttachment.CUSTOM_MSG_KIT_OUT_ROOM ||
                                        attachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_CP_UP_MIC ||
                                        attachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_START_MORA ||
                                        attachment.getFirst() == CustomAttachment.CUSTOM_MSG_VOTE_NOTIFY) {
                                    // Only the ten header types listed are added through
                                    // addMessagesImmediately, and only after clients have already
                                    // been notified of the send. Other custom types and all
                                    // non-custom messages skip this step.
                                    IMNetEaseManager.get().addMessagesImmediately(message);
                                }
                            }
                        } else {
                            // A failed send is only logged, and clients receive no event for it.
                            APPLog.e(TAG, throwable.getMessage(), throwable);
                        }
                    }
                });
    }

    /**
     * Sends only the account, with no lookup, so it works even when no room is entered.
     */
    private void removeMember(String account) {
        notifyClients(IIMRoomCoreClient.class, "onMemberExit", account);
    }

    /**
     * Uses the same single-account lookup as addMember but reports onMemberUpdate. It is skipped
     * when no room is entered, and it reports nothing on failure or an empty result.
     */
    private void updateMember(String account) {
        if (imRoomInfo == null) {
            return;
        }
        List<String> accounts = new ArrayList<>();
        accounts.add(account);
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(imRoomInfo.getRoomId(), accounts).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                if (code == ResponseCode.RES_SUCCESS) {
                    if (result != null && result.size() > 0) {
                        notifyClients(IIMRoomCoreClient.class, "onMemberUpdate", result.get(0));
                    }
                }
            }
        });
    }
}
