/*
 * Shows a room's online members in a list and keeps that list in step with chat-room events. When
 * the adapter is attached to a RecyclerView it subscribes to the room event stream. Each event
 * either prunes rows from the adapter's own data list or is forwarded to an OnlineMemberListener
 * along with the live list. convert binds each row from the member's fields, and also reads cached
 * user info to pick the member's title. The owning screen sets the listener and must call
 * unregisterRoomEvent to dispose the subscription.
 */
package com.pelridor.erban.avroom.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.user.LevelView;
import com.pelridor.erban.ui.user.RoomUserIconView;
import com.pelridor.erban.ui.user.UserGenderView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.user.bean.UserTitleVo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.GradeColorUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class OnlineMemberAdapter extends BaseQuickAdapter<RoomOnlineMember, BaseViewHolder> {
    /**
     * Receives close, kick, status and room-state callbacks. While it is null, the dispatch
     * methods drop events, and events 8 and 2 fall through to local pruning instead of closing.
     */
    private OnlineMemberListener listener;
    /**
     * Fixed at construction. When true, event 6 goes to the listener as a kick instead of removing
     * the row locally.
     */
    private boolean kickEnabled;
    /**
     * Holds the subscription made on attach so unregisterRoomEvent can dispose it. It is null
     * after disposal.
     */
    private Disposable chatRoomEventSubscription;

    public OnlineMemberAdapter(boolean kickEnabled) {
        super(R.layout.list_item_online_user);
        this.kickEnabled = kickEnabled;
    }

    /**
     * Events 8, 6 and 2 either close the room or remove the event's account from the list. Events
     * 11 and 12 report a status change, 9 reports a kick with mic removal, and 34 a room-state
     * change. Any other code is ignored. Exceptions thrown while handling are logged inside accept
     * rather than propagated out of it.
     */
    private void registerRoomEvent() {
        chatRoomEventSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        if (null == roomEvent) {
                            return;
                        }
                        try {
                            int event = roomEvent.getEvent();
                            if (roomEvent.getEvent() == 8
                                    || roomEvent.getEvent() == 6
                                    || roomEvent.getEvent() == 2) {
                                // Only non-owners are sent to onRoomClosed. For the room owner,
                                // the event's account is pruned from the list like any other
                                // removal.
                                if ((roomEvent.getEvent() == 8 || roomEvent.getEvent() == 2) && listener != null) {
                                    boolean isRoomOwner = AvRoomDataManager.get().isOwner(CoreManager.getCore(IAccountCore.class).getCurrentUid());
                                    if (!isRoomOwner) {
                                        listener.onRoomClosed();
                                        return;
                                    }
                                }
                                // An empty list has nothing to prune or report, so even the kick
                                // dispatch for event 6 is skipped.
                                if (ListUtil.isEmpty(mData)) {
                                    return;
                                }
                                if (kickEnabled && roomEvent.getEvent() == 6) {
                                    dispatchKick(roomEvent.getAccount(), false);
                                } else {
                                    // Rows match by turning the uid into a string and comparing it
                                    // with the event account; for example, uid 1024 matches
                                    // "1024". Every matching row is removed, duplicates included.
                                    // The list is then redrawn once, even if nothing matched.
                                    for (ListIterator<RoomOnlineMember> iterator = mData.listIterator(); iterator.hasNext(); ) {
                                        RoomOnlineMember item = iterator.next();
                                        if (Objects.equals("" + item.getUid(), roomEvent.getAccount())) {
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
                        } catch (Exception e) {
                            APPLog.e(TAG, "registerRoomEvent", e);
                        }
                    }
                });
    }

    /**
     * isDownMic is false for event 6 and true for event 9. The adapter's own data list is passed,
     * so any change the listener makes to it shows up after the next notify.
     */
    private void dispatchKick(String account, boolean isDownMic) {
        if (null != listener) {
            listener.onMemberKicked(account, isDownMic, mData);
        }
    }

    /**
     * isShutdown is true only for event 12; event 11 gives false.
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
    protected void convert(BaseViewHolder helper, RoomOnlineMember item) {
        if (item != null) {
            try {
                UserGenderView userGenderView = helper.getView(R.id.user_gender_age);
                ImageView ivUserCar = helper.getView(R.id.iv_user_car);
                LevelView lvSvip = helper.getView(R.id.lv_svip);
                // Gender codes 1 and 2 show the badge with the age taken from the birth value. Any
                // other code hides the badge.
                if (item.getGender() == 1) {
                    userGenderView.setVisibility(View.VISIBLE);
                    userGenderView.setUserGender(1);
                    userGenderView.setUserBirth(item.getBirth());
                } else if (item.getGender() == 2) {
                    userGenderView.setVisibility(View.VISIBLE);
                    userGenderView.setUserGender(2);
                    userGenderView.setUserBirth(item.getBirth());
                } else {
                    userGenderView.setVisibility(View.GONE);
                }
                RoomUserIconView userIconView = helper.getView(R.id.user_icon);
                // Every badge is reset first so a recycled row does not keep another member's
                // owner or admin icon. Owner wins over admin when both flags are set.
                userIconView.hideAll();
                if (item.isRoomOwer) {
                    userIconView.showRoomOwner();
                } else if (item.isAdmin) {
                    userIconView.showRoomAdmin();
                }
                userIconView.setExperLevel(item.getExperLevel());
                userIconView.setNewExperLevel(item.getExpLev());
                userIconView.setCountryFlag(item.getCountry(), item.getUid());
                // A car image is shown only for a non-empty URL; otherwise the view is hidden, so
                // recycled rows drop an old car.
                if (!item.getCarUrl().isEmpty()) {
                    ivUserCar.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadImageWithDataSuffix(mContext, item.getCarUrl(), ivUserCar);
                } else {
                    ivUserCar.setVisibility(View.GONE);
                }
                lvSvip.setSVipLevel(item.getSvipGrade());
                ImageView portrait = helper.getView(R.id.avatar);
                // Invisible members get a placeholder name and avatar. The pending image request
                // is cleared before the placeholder is set, so a late load for a recycled row
                // cannot replace it. The grade colour, highlight, VIP animation and title below
                // still apply to these rows.
                if (item.isRoomInvisible()) {
                    userIconView.hideAll();
                    helper.setText(R.id.nick, mContext.getString(R.string.hide_user));
                    GlideApp.with(mContext).clear(portrait);
                    userGenderView.setVisibility(View.GONE);
                    portrait.setImageResource(R.drawable.room_hide_user_header);
                } else {
                    helper.setText(R.id.nick, item.getNick());
                    ImageLoadUtils.loadAvatarWithSuffix(mContext, item.getAvatar(), portrait, AppConfig.AVATAR_LOAD_OPTION);
                }

                HighlightTextView nickTv = helper.getView(R.id.nick);
                // A grade above zero takes its colour from the grade colour table; zero or below
                // uses the default text colour.
                if (item.getGrade() > 0) {
                    nickTv.setTextColor(ContextCompat.getColor(mContext, GradeColorUtils.getGradeColorRes(item.getGrade())));
                } else {
                    nickTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_1A1A1A));
                }

                // The highlight needs both conditions. For example, svip 3 with grade 1 animates,
                // while svip 5 with grade 0 or svip 2 with grade 4 stops it. Stopping it
                // explicitly resets recycled rows.
                if (item.getSvipGrade() >= 3 && item.getGrade() > 0) {
                    nickTv.getHighlightAnimHolder().startHighlightEffect();
                } else {
                    nickTv.getHighlightAnimHolder().stopHighlightEffect();
                }

                SVGAImageView svgaImageView = helper.getView(R.id.user_vip);
                SVGUtil.playVipSvga(item.getGrade(), mContext, svgaImageView);
                UserTitleVo userTitleVo;
                // The cached profile's title takes precedence over the title carried on the list
                // item. A title is set only when one is found: dynamic titles use the animated
                // asset URL, static ones the image URL.
                UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(item.getUid(), true);
                if (userInfo != null) {
                    userTitleVo = userInfo.getUserTitle();
                } else {
                    userTitleVo = item.getUserTitleVo();
                }
                if (userTitleVo != null) {
                    if (userTitleVo.getDynamic()) {
                        userIconView.setTitle(userTitleVo.getShowSvgaUrl(), userTitleVo.getDynamic());
                    } else {
                        userIconView.setTitle(userTitleVo.getShowUrl(), userTitleVo.getDynamic());
                    }
                }
            } catch (Exception e) {
                APPLog.e(TAG, "convert", e);
            }
        }
    }

    /**
     * Disposes the event subscription. The field is nulled afterwards, so a second call does
     * nothing.
     */
    public void unregisterRoomEvent() {
        if (null != chatRoomEventSubscription) {
            chatRoomEventSubscription.dispose();
            chatRoomEventSubscription = null;
        }
    }

    public void setListener(OnlineMemberListener listener) {
        this.listener = listener;
    }

    /**
     * Subscribes on each attach, so room events are handled only once the adapter is attached to a
     * list.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        registerRoomEvent();
    }

    public interface OnlineMemberListener {
        /**
         * 管理员状态发生改变
         *
         * @param account     找到用户的uid
         * @param isShutdown  是否变为非管理员
         * @param onlineUsers 当前在线列表
         */
        void onMemberStatusChanged(String account, boolean isShutdown, List<RoomOnlineMember> onlineUsers);

        /**
         * 房间状态发生了改变
         *
         * @param account     房间状态被操作房间的uid
         * @param onlineUsers 当前在线列表
         */
        void onRoomStateChanged(String account, List<RoomOnlineMember> onlineUsers);

        /**
         * 成员被踢出房间
         *
         * @param account     被踢成员的uid
         * @param onlineUsers 房间在线列表
         */
        void onMemberKicked(String account, boolean isKickDownMic, List<RoomOnlineMember> onlineUsers);

        /**
         * Called only for events 8 and 2 when the current user is not the room owner. The list is
         * left untouched in that case.
         */
        void onRoomClosed();
    }
}
