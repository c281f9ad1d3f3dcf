/*
 * Shows a room's online members in a pull-to-refresh list, with the first visible member who ranks
 * as a boss lifted out of the list into a separate header card. Every load goes through
 * requestOnlineList to HomeOnlineListPresenter.getRoomOnlineListV2(1). The success callback
 * refills the shared members list, picks the boss, and hands the rest to the adapter. A load
 * starts when the fragment opens, on a pull to refresh or load more, and on a room state change.
 * Tapping a row or the boss card opens a UserInfoDialog unless the member is hidden from the
 * current user. initView and setListeners use the views that findViews binds.
 */
package com.pelridor.erban.homeparty;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.OnlineMemberAdapter;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.user.LevelView;
import com.pelridor.erban.ui.user.RoomUserIconView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.erban.ui.widget.SBossView;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WrapContentLinearLayoutManager;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.room.presenter.HomeOnlineListPresenter;
import com.pelridor.xchat_core.room.view.IHomeOnlineView;
import com.pelridor.xchat_core.user.bean.UserTitleVo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@CreatePresenter(HomeOnlineListPresenter.class)
public class OnlineMemberFragment extends BaseMvpFragment<IHomeOnlineView, HomeOnlineListPresenter>
        implements BaseQuickAdapter.OnItemClickListener, IHomeOnlineView, OnlineMemberAdapter.OnlineMemberListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Reused on every successful load: it is cleared, refilled with the response, has the boss
     * removed and is then passed to adapter.setNewData. The removal happens only after the search
     * loop has finished.
     */
    private List<RoomOnlineMember> members = new CopyOnWriteArrayList<>();
    private OnlineMemberAdapter adapter;
    private View bossLayout;
    private ImageView bossImage;
    private SBossView bossView;
    private ImageView carImage;
    private HighlightTextView bossNickView;
    private RoomUserIconView userIconView;
    private LevelView svipLevelView;
    /**
     * Optional listener set through setOnUserInfoDialogBtnClickListener. It is attached to a
     * dialog opened from a row or from the boss card only when it is non-null.
     */
    private UserInfoDialog.OnUserInfoDialogBtnClickListener userInfoDialogListener;

    /**
     * Called at the start of every row click, before any check, so it runs even when the click
     * ends without opening a dialog.
     */
    private DismissListener dismissListener;

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(com.lions.mobile.R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        bossLayout = rootView.findViewById(R.id.rl_boss);
        bossImage = (ImageView) rootView.findViewById(R.id.online_boss);
        bossView = (SBossView) rootView.findViewById(R.id.sbv_view);
        carImage = rootView.findViewById(R.id.iv_user_car);
        svipLevelView = rootView.findViewById(R.id.lv_svip);
        bossNickView = rootView.findViewById(R.id.tv_boss_nick);
        userIconView = rootView.findViewById(R.id.room_user_icon_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.online_fragment_view;
    }

    /**
     * Fills the header card for one member. With a null argument the card is left as it was,
     * except that the car image is hidden first.
     */
    private void showBoss(final RoomOnlineMember bossItem) {
        carImage.setVisibility(View.GONE);
        if (bossItem != null) {
            bossLayout.setVisibility(View.VISIBLE);
            // Sizes are given in dp and converted to pixels, so the boss card scales with screen
            // density.
            bossView.setSivSbossWH(ScreenUtil.dip2px(247), ScreenUtil.dip2px(150));
            bossView.setIvBossWH(ScreenUtil.dip2px(212), ScreenUtil.dip2px(138));
            bossView.setCivAvatarWH(ScreenUtil.dip2px(58), ScreenUtil.dip2px(58), ScreenUtil.dip2px(35), ScreenUtil.dip2px(42));
            bossView.showBoss(bossItem);
            bossNickView.setText(bossItem.getNick());
            // The nickname is highlighted only when the SVIP grade is at least 3 and the grade is
            // positive. Otherwise any running highlight is stopped, so a previous boss's effect
            // does not carry over.
            if (bossItem.getSvipGrade() >= 3 && bossItem.getGrade() > 0) {
                bossNickView.setUserInfo(context, bossItem.getSvipGrade(), bossItem.getGrade());
            } else {
                bossNickView.getHighlightAnimHolder().stopHighlightEffect();
            }

            // Earlier badges are cleared first. A room owner gets the owner badge even if also
            // marked admin.
            userIconView.hideAll();
            if (bossItem.isRoomOwer) {
                userIconView.showRoomOwner();
            } else if (bossItem.isAdmin) {
                userIconView.showRoomAdmin();
            }
            userIconView.setExperLevel(bossItem.getExperLevel());
            userIconView.setNewExperLevel(bossItem.getExpLev());
            userIconView.setNewExperLevel(bossItem.getExpLev());
            userIconView.setCountryFlag(bossItem.getCountry(), bossItem.getUid());
            // The car image is shown and loaded only for a non-empty car URL.
            if (!bossItem.getCarUrl().isEmpty()) {
                carImage.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageWithDataSuffix(context, bossItem.getCarUrl(), carImage);
            } else {
                carImage.setVisibility(View.GONE);
            }
            svipLevelView.setSVipLevel(bossItem.getSvipGrade());

            // A title is set only when the member has a UserTitleVo. Dynamic titles load the SVGA
            // URL and static titles load the plain URL.
            UserTitleVo svipTitleView = null;
            if (bossItem.getUserTitleVo() != null) {
                svipTitleView = bossItem.getUserTitleVo();
            }
            if (svipTitleView != null) {
                if (svipTitleView.getDynamic()) {
                    userIconView.setTitle(svipTitleView.getShowSvgaUrl(), svipTitleView.getDynamic());
                } else {
                    userIconView.setTitle(svipTitleView.getShowUrl(), svipTitleView.getDynamic());
                }
            }

            bossLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card opens a profile only if the boss is not room-invisible, or if the
                    // current uid, turned into a string (1001 becomes "1001"), is in
                    // AppConfig.allowedUidList.
                    if (bossItem != null && (!bossItem.isRoomInvisible() || AppConfig.allowedUidList.contains(CoreManager.getCore(IAccountCore.class).getCurrentUid() + ""))) {
                        UserInfoDialog userInfoDialog = new UserInfoDialog(context, bossItem.getUid());
                        if (userInfoDialogListener != null) {
                            userInfoDialog.setUserInfoDialogBtnClickListener(userInfoDialogListener);
                        }
                        userInfoDialog.show();
                        // Called after show(), with the uid passed as a string.
                        userInfoDialog.createAllRoomPublicScreenButtonItems(context, bossItem.getUid() + "");
                    }
                }
            });
        }
    }

    @Override
    public void setListeners() {
        // Both gestures finish their spinner at once, without a request, when there is no network.
        // Load more also stops when the adapter holds no rows. Otherwise both reload page 1
        // through requestOnlineList.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(context)) {
                    OnlineMemberFragment.this.refreshLayout.finishLoadmore();
                    return;
                }
                List<RoomOnlineMember> infos = adapter.getData();
                if (ListUtil.isEmpty(infos)) {
                    OnlineMemberFragment.this.refreshLayout.finishLoadmore();
                    return;
                }
                requestOnlineList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(context)) {
                    OnlineMemberFragment.this.refreshLayout.finishRefresh();
                    return;
                }
                requestOnlineList();
            }
        });
    }

    /**
     * Member joins, leaves and kicks are ignored here. Only a room state change triggers a reload.
     */
    @Override
    public void onMemberStatusChanged(String roomId, boolean add, List<RoomOnlineMember> members) {
    }

    @Override
    public void onRoomStateChanged(String roomId, List<RoomOnlineMember> members) {
        requestOnlineList();
    }

    @Override
    public void onRoomClosed() {
    }

    @Override
    public void onMemberKicked(String roomId, boolean add, List<RoomOnlineMember> kickList) {
    }

    @Override
    public void initView() {
        // The list content stays in place while the refresh header is pulled.
        refreshLayout.setEnableHeaderTranslationContent(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        adapter = new OnlineMemberAdapter(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setListener(this);
        // Logs one analytics event each time the view is built.
        AnalyticsUtils.logEvent(context, "in_room_online_list");
    }

    /** The list shows who is in as it opens; a pull or a room state change loads it again. */
    @Override
    public void initData() {
        requestOnlineList();
    }

    /**
     * Always requests page 1, so refresh and load more both fetch the same first page. It is
     * public so the host can force a reload.
     */
    public void requestOnlineList() {
        getPresenter().getRoomOnlineListV2(1);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public void onDestroy() {
        // The adapter's room-event registration is released here and again in onDestroyView. The
        // null checks cover a fragment whose views were never set up.
        if (adapter != null) {
            adapter.unregisterRoomEvent();
        }
        if (bossView != null) {
            bossView.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.unregisterRoomEvent();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
        // Nothing opens when there is no current room, although the dismiss listener has already
        // fired.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        List<RoomOnlineMember> infos = this.adapter.getData();
        if (ListUtil.isEmpty(infos)) {
            return;
        }
        // Guards against a click position that the current data no longer covers.
        if (position >= infos.size()) {
            return;
        }
        RoomOnlineMember info = infos.get(position);
        if (info != null) {
            // A room-invisible member shows a toast instead of a profile. The exceptions are the
            // current user tapping their own row, or a current uid listed in
            // AppConfig.allowedUidList.
            if (info.isRoomInvisible() && info.getUid() != CoreManager.getCore(IAccountCore.class).getCurrentUid() && !AppConfig.allowedUidList.contains(CoreManager.getCore(IAccountCore.class).getCurrentUid() + "")) {
                ToastUtils.showResource(context, R.string.hide_user_tips);
                return;
            }
            UserInfoDialog userInfoDialog = new UserInfoDialog(context, info.getUid());
            if (userInfoDialogListener != null) {
                userInfoDialog.setUserInfoDialogBtnClickListener(userInfoDialogListener);
            }
            userInfoDialog.show();
            userInfoDialog.createAllRoomPublicScreenButtonItems(context, info.getUid() + "");
        }
    }

    @Override
    public void onRequestChatMemberFail(String error) {
        // On failure the error is shown. Existing rows and the boss card are left as they were.
        showError(error);
        // Both refresh and load-more are finished here, with no delay.
        refreshLayout.finishRefresh(0);
        refreshLayout.finishLoadmore(0);
    }

    @Override
    public void onRequestChatMemberSuccess(List<RoomOnlineMember> models) {
        try {
            // Both indicators are finished with success, whichever gesture started the request.
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadmore(true);
            // A null or empty response leaves the previous list and boss card unchanged.
            if (!ListUtil.isEmpty(models)) {
                members.clear();
                members.addAll(models);
                // The first visible boss is shown in the header instead of the list
                RoomOnlineMember lsitItem = null;
                // Scans in server order for the first member whose isCheckBoss result is above
                // zero and who is not room-invisible. Invisible bosses stay in the normal list.
                for (int i = 0; i < members.size(); i++) {
                    RoomOnlineMember item = members.get(i);
                    if (AvRoomDataManager.get().mServiceRoominfo.isCheckBoss(item.getUid()) > 0) {
                        if (!item.isRoomInvisible()) {
                            lsitItem = item;
                            break;
                        }
                    }
                }
                if (lsitItem != null) {
                    // The boss is removed so that it appears only in the header, not also as a
                    // row.
                    members.remove(lsitItem);
                    showBoss(lsitItem);
                } else {
                    bossLayout.setVisibility(View.GONE);
                }
                adapter.setNewData(members);
            }
        } catch (Exception e) {
            // Any exception is logged, and the adapter is told to redraw with whatever it
            // currently holds.
            APPLog.e(TAG, "onRequestChatMemberSuccess", e);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Must be set before a dialog is opened for it to be attached to that dialog.
     */
    public void setOnUserInfoDialogBtnClickListener(UserInfoDialog.OnUserInfoDialogBtnClickListener listener) {
        this.userInfoDialogListener = listener;
    }
}
