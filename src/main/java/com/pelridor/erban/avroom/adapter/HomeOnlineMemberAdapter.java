/*
 * Binds room online members into rows that show an avatar, a capped grade badge and a wealth
 * count, and relays chat room events to an OnlineMemberListener. The constructor subscribes to the
 * IMNetEaseManager chat room event stream at once, and the subscription lasts until dispose is
 * called. Each handled event either redraws the whole list or passes the event's account and the
 * adapter's current data list to the listener.
 */
package com.pelridor.erban.avroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.glide.GlideApp;
import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class HomeOnlineMemberAdapter extends BaseQuickAdapter<RoomOnlineMember, BaseViewHolder> {

    /**
     * Subscription created in the constructor and released only by dispose.
     */
    private Disposable chatRoomEventDisposable;//网易监听
    private OnlineMemberListener onlineMemberListener;
    private int realPosition;

    public HomeOnlineMemberAdapter(int layoutResId) {
        super(layoutResId);
        subscribeRoomEvents();
    }

    private void subscribeRoomEvents() {
        chatRoomEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        if (roomEvent == null)
                            return;
                        int event = roomEvent.getEvent();
                        // Events 8, 6 and 2 form one group. For 8 and 2, the event is ignored when
                        // a listener is set and the current user is not the room owner. With an
                        // empty list nothing happens. Otherwise 6 reports the account offline to
                        // the listener, and 8 or 2 redraw the whole list.
                        if (roomEvent.getEvent() == 8
                                || roomEvent.getEvent() == 6
                                || roomEvent.getEvent() == 2) {
                            if (roomEvent.getEvent() == 8 || roomEvent.getEvent() == 2) {
                                if (onlineMemberListener != null && !AvRoomDataManager.get().isOwner(CoreManager.getCore(IAccountCore.class).getCurrentUid())) {
                                    return;
                                }
                            }
                            if (ListUtil.isEmpty(mData)) {
                                return;
                            }
                            if (roomEvent.getEvent() == 6) {
                                notifyOnlineState(roomEvent.getAccount(), false);
                            } else {
                                notifyDataSetChanged();
                            }
                        } else if (roomEvent.getEvent() == 9) {
                            notifyOnlineState(roomEvent.getAccount(), true);
                        } else if (event == 34) {
                            notifyMemberJoined(roomEvent);
                        } else if (event == 35) {
                            notifyMemberLeft(roomEvent);
                        } else if (roomEvent.getEvent() == 11
                                || roomEvent.getEvent() == 12) {
                            notifyMemberStateChanged(roomEvent);
                        }
                    }
                });
    }

    /**
     * Like the other notify helpers, does nothing without a listener and passes the adapter's own
     * data list reference, not a copy.
     */
    private void notifyOnlineState(String account, boolean online) {
        if (onlineMemberListener != null) {
            onlineMemberListener.onMemberOnlineChanged(account, online, mData);
        }
    }

    /**
     * The boolean handed to the listener is true only for event 12 and false for 11.
     */
    private void notifyMemberStateChanged(RoomEvent event) {
        if (onlineMemberListener != null) {
            onlineMemberListener.onMemberStateChanged(
                    event.getAccount(),
                    event.getEvent() == 12,
                    mData);
        }
    }

    private void notifyMemberLeft(RoomEvent event) {
        if (onlineMemberListener != null) {
            onlineMemberListener.onMemberLeft(event.getAccount(), mData);
        }
    }

    private void notifyMemberJoined(RoomEvent event) {
        if (onlineMemberListener != null) {
            onlineMemberListener.onMemberJoined(event.getAccount(), mData);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomOnlineMember item) {
        try {
            CircleImageView onlineAvator = helper.getView(R.id.civ_online_avatar);
            RelativeLayout aristocracyRL = helper.getView(R.id.rl_online_aristocracy);
            ImageView aristocratIcon = helper.getView(R.id.iv_online_aristocracy);
            RelativeLayout contributeRL = helper.getView(R.id.rl_online_contribute);
            TextView contributeTV = helper.getView(R.id.tv_online_contribute_num);
            // Clearing the pending Glide request before setting the placeholder stops an earlier
            // avatar load on a recycled row from overwriting it.
            if (item.isRoomInvisible()) {
                GlideApp.with(mContext)
                        .clear(onlineAvator);
                onlineAvator.setImageResource(R.drawable.room_hide_user_header);
            } else {
                ImageLoadUtils.loadAvatarWithSuffix(mContext, item.getAvatar(), onlineAvator, AppConfig.thumbSuffix48);
            }
            // Grades above 8 are clamped to 8 and the drawable is looked up by name, e.g. grade 11
            // uses vip8; lookup errors are only logged.
            if (item.getGrade() != 0) {
                aristocracyRL.setVisibility(View.VISIBLE);
                int grade = item.getGrade();
                if (grade > 8) {
                    grade = 8;
                }
                try {
                    int res = mContext.getResources().getIdentifier("vip" + grade, "drawable", mContext.getPackageName());
                    aristocratIcon.setImageResource(res);
                } catch (Exception e) {
                    com.orhanobut.logger.Logger.d("资源图片不存在");
                }
            } else {
                aristocracyRL.setVisibility(View.GONE);
            }
            // Zero wealth hides the badge with INVISIBLE, which keeps its space in the layout,
            // unlike the GONE used for the grade badge.
            if (item.getWealth() != 0) {
                contributeRL.setVisibility(View.VISIBLE);
                contributeTV.setText("" + item.getWealth());
            } else {
                contributeRL.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // errors while binding an item are ignored
        }
    }

    /**
     * Nulling the field after disposing makes repeat calls do nothing.
     */
    public void dispose() {
        if (chatRoomEventDisposable != null) {
            chatRoomEventDisposable.dispose();
            chatRoomEventDisposable = null;
        }
    }

    public void setOnlineMemberListener(OnlineMemberListener listener) {
        this.onlineMemberListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        realPosition = position - getHeaderLayoutCount() + 1;
    }

    /**
     * Each callback gets the account from the event and the adapter's data list.
     */
    public interface OnlineMemberListener {
        void onMemberJoined(String account, List<RoomOnlineMember> list);

        void onMemberLeft(String account, List<RoomOnlineMember> list);

        void onMemberStateChanged(String account, boolean removedFromBlacklist, List<RoomOnlineMember> list);

        void onMemberOnlineChanged(String account, boolean online, List<RoomOnlineMember> list);
    }
}
