/*
 * Lists chat-room members for a room and reacts to room events the same way the member list does.
 * On attach it subscribes to the room event stream. Events 8, 6, 35 and 2 prune rows by account or
 * close the room, while the others are forwarded to an OnlineUserListener together with the live
 * data list. convert binds name and avatar from each row's chat-room member. Gender comes from a
 * user-info cache, or from an asynchronous remote lookup when the cache has no entry.
 * unregisterRoomEvent disposes the subscription.
 */
package com.pelridor.erban.avroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.user.UserGenderView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.room.bean.OnlineChatMember;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class OnlineUserAdapter extends BaseQuickAdapter<OnlineChatMember, BaseViewHolder> {
    private OnlineUserListener listener;
    /**
     * When true, event 6 is passed to the listener as a kick instead of pruning the row here.
     */
    private boolean kickEnabled;
    private Disposable chatRoomEventSubscription;

    public OnlineUserAdapter(boolean kickEnabled) {
        super(R.layout.list_item_online_user);
        this.kickEnabled = kickEnabled;
    }

    /**
     * Routing matches the member list, except that event 35 is grouped with 8, 6 and 2 as a
     * removal event.
     */
    private void registerRoomEvent() {
        chatRoomEventSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        if (null == roomEvent) {
                            return;
                        }
                        int event = roomEvent.getEvent();
                        if (roomEvent.getEvent() == 8
                                || roomEvent.getEvent() == 6
                                || event == 35
                                || roomEvent.getEvent() == 2) {
                            // Only a non-owner is closed out; for the room owner, these events
                            // prune the account like any removal.
                            if ((roomEvent.getEvent() == 8 || roomEvent.getEvent() == 2) && listener != null) {
                                boolean isRoomOwner = AvRoomDataManager.get().isOwner(CoreManager.getCore(IAccountCore.class).getCurrentUid());
                                if (!isRoomOwner) {
                                    listener.onRoomClosed();
                                    return;
                                }
                            }
                            // With an empty list, nothing is pruned or dispatched for removal
                            // events, including the kick for event 6.
                            if (ListUtil.isEmpty(mData)) {
                                return;
                            }
                            if (kickEnabled && roomEvent.getEvent() == 6) {
                                dispatchKick(roomEvent.getAccount(), false);
                            } else {
                                // Rows without a chat-room member are skipped. The others match on
                                // the account string directly, and every match is removed before a
                                // single redraw.
                                for (ListIterator<OnlineChatMember> iterator = mData.listIterator(); iterator.hasNext(); ) {
                                    OnlineChatMember item = iterator.next();
                                    ChatRoomMember roomMember = item.chatRoomMember;
                                    if (roomMember != null && Objects.equals(roomMember.getAccount(), roomEvent.getAccount())) {
                                        iterator.remove();
                                    }
                                }

                                notifyDataSetChanged();
                            }

                        } else if (roomEvent.getEvent() == 11
                                || roomEvent.getEvent() == 12) {
                            dispatchMemberStatusChange(roomEvent);
                        } else if (roomEvent.getEvent() == 9) {
                            dispatchKick(roomEvent.getAccount(), true);
                        } else if (event == 34) {
                            dispatchRoomStateChange(roomEvent);
                        }
                    }
                });
    }

    /**
     * isDownMic is false for event 6 and true for event 9; the listener receives the adapter's own
     * list.
     */
    private void dispatchKick(String account, boolean isDownMic) {
        if (null != listener) {
            listener.onMemberKicked(account, isDownMic, mData);
        }
    }

    /**
     * isShutdown is true only for event 12.
     */
    private void dispatchMemberStatusChange(RoomEvent roomEvent) {
        if (null != listener) {
            listener.onMemberStatusChanged(roomEvent.getAccount(), roomEvent.getEvent() == 12, mData);
        }
    }

    private void dispatchRoomStateChange(RoomEvent roomEvent) {
        if (null != listener) {
            listener.onRoomStateChanged(roomEvent.getAccount(), mData);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineChatMember item) {
        if (item != null && item.chatRoomMember != null) {
            final UserGenderView userGenderView = helper.getView(R.id.user_gender_age);
            final String account = item.chatRoomMember.getAccount();
            // The account is tagged on the view before any lookup starts. The async callback can
            // then tell whether the view has since been rebound to another member.
            userGenderView.setTag(R.id.user_gender_age, account);
            NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(item.chatRoomMember.getAccount());
            if (userInfo == null) {
                // The badge is hidden until the remote result arrives, so a recycled row never
                // shows the previous member's gender.
                userGenderView.setVisibility(View.GONE);
                // The callback sets the captured gender view when the result arrives, if that view
                // still shows the same account. A null result leaves the view as it was.
                NimUserInfoCache.getInstance().getUserInfoFromRemote(item.chatRoomMember.getAccount(), new RequestCallbackWrapper<NimUserInfo>() {
                    @Override
                    public void onResult(int i, NimUserInfo userInfo, Throwable throwable) {
                        if (userInfo != null && Objects.equals(account, userGenderView.getTag(R.id.user_gender_age))) {
                            if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                                userGenderView.setVisibility(View.VISIBLE);
                                userGenderView.setUserGender(1);
                            } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                                userGenderView.setVisibility(View.VISIBLE);
                                userGenderView.setUserGender(2);
                            } else {
                                userGenderView.setVisibility(View.GONE);
                            }
                        }
                    }
                });


            } else {
                // A cached entry sets the badge at once; an unknown or unset gender hides it.
                if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                    userGenderView.setVisibility(View.VISIBLE);
                    userGenderView.setUserGender(1);//男
                } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                    userGenderView.setVisibility(View.VISIBLE);
                    userGenderView.setUserGender(2);//女
                } else {
                    userGenderView.setVisibility(View.GONE);
                }
            }
            // The nick and avatar come straight from the chat-room member, not from the user-info
            // cache.
            helper.setText(R.id.nick, item.chatRoomMember.getNick());
            ImageView portrait = helper.getView(R.id.avatar);
            ImageLoadUtils.loadImage(mContext, item.chatRoomMember.getAvatar(), portrait);

            View container = helper.getView(R.id.container);
            int position = helper.getLayoutPosition();
            TextView nick = helper.getView(R.id.nick);
            // A vipGrade extension above zero selects the accent text colour. A missing extension
            // map or key falls back to the default colour. The value is cast to int, so it has to
            // be stored as an Integer.
            if (item.chatRoomMember.getExtension() != null && item.chatRoomMember.getExtension().containsKey("vipGrade") && (int) item.chatRoomMember.getExtension().get("vipGrade") > 0) {
                nick.setTextColor(ContextCompat.getColor(mContext, R.color.color_F4B146));
            } else {
                nick.setTextColor(ContextCompat.getColor(mContext, R.color.text_1A1A1A));
            }
        }
    }

    /**
     * Disposes the event subscription. Nulling the field makes a repeated call a no-op.
     */
    public void unregisterRoomEvent() {
        if (null != chatRoomEventSubscription) {
            chatRoomEventSubscription.dispose();
            chatRoomEventSubscription = null;
        }
    }

    public void setListener(OnlineUserListener listener) {
        this.listener = listener;
    }

    /**
     * Registers for room events on each attach; pair with unregisterRoomEvent on teardown.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        registerRoomEvent();
    }

    public interface OnlineUserListener {
        /**
         * 管理员状态发生改变
         *
         * @param account     找到用户的uid
         * @param isShutdown  是否变为非管理员
         * @param onlineUsers 当前在线列表
         */
        void onMemberStatusChanged(String account, boolean isShutdown, List<OnlineChatMember> onlineUsers);

        /**
         * 房间状态发生了改变
         *
         * @param account     房间状态被操作房间的uid
         * @param onlineUsers 当前在线列表
         */
        void onRoomStateChanged(String account, List<OnlineChatMember> onlineUsers);

        /**
         * 成员被踢出房间
         *
         * @param account     被踢成员的uid
         * @param onlineUsers 房间在线列表
         */
        void onMemberKicked(String account, boolean isKickDownMic, List<OnlineChatMember> onlineUsers);

        /**
         * Raised only for events 8 and 2 when the current user does not own the room; the list
         * stays as it was.
         */
        void onRoomClosed();

    }
}
