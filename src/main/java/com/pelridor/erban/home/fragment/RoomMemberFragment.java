/*
 * Shows a paged, pull-to-refresh list of a room's members and lets the viewer act on them
 * according to their own role. lazyLoad and pull-to-refresh both request page 1, while load-more
 * requests pageNum + 1. Each response is flattened by convertToMemberInfos into owner, admin and
 * VIP rows, which either replace or extend the adapter's data. Tapping a row opens either a
 * profile or a popup of actions; those actions call setMemberRole or setVipGuest, whose success
 * callbacks reload page 1 and re-run updateView. Chat-room events from the messaging SDK can also
 * trigger that reload.
 */
package com.pelridor.erban.home.fragment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.RoomMemberAdapter;
import com.pelridor.erban.base.LazyFragment;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.room.bean.RoomMemberInfo;
import com.pelridor.xchat_core.room.bean.RoomMemberResultInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomMemberFragment extends LazyFragment {
    private static final String TAG = RoomMemberFragment.class.getSimpleName();
    /**
     * Created in setupMemberList with an empty list and filled only by requestMemberPage, through
     * setNewData for page 1 and addData for later pages.
     */
    private RoomMemberAdapter memberAdapter = null;
    private TextView addMemberText;
    private RecyclerView recyclerView;
    private View addMemberLayout;
    private TextView memberNumText;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last page whose response carried data; starts at 1 so the first load-more asks for page 2.
     */
    private int pageNum = 1;

    private int loadState = 0;
    private String currentUid;


    /**
     * Builds one flat list in a fixed order: the getMyRoom entry first, then every admin, then
     * every VIP entry. resultInfo must be non-null; the caller checks getData() before passing it
     * in. Sections that are null or empty add nothing, so the result can be an empty list.
     */
    private List<RoomMemberInfo> convertToMemberInfos(RoomMemberResultInfo resultInfo) {
        List<RoomMemberInfo> memberInfoList = new ArrayList<>();

        if (resultInfo.getMyRoom() != null) {
            RoomMemberInfo memberInfo = new RoomMemberInfo();
            memberInfo.setAvatar(resultInfo.getMyRoom().getAvatar());
            memberInfo.setUid(resultInfo.getMyRoom().getUid());
            memberInfo.setNick(resultInfo.getMyRoom().getNick());
            memberInfo.setValid(resultInfo.getMyRoom().isValid());
            memberInfo.setGender(resultInfo.getMyRoom().getGender());
            memberInfo.setExperLevel(resultInfo.getMyRoom().getExperLevel());
            memberInfo.setNewExpLevel(resultInfo.getMyRoom().getNewExpLevel());
            memberInfo.setCharmLevel(resultInfo.getMyRoom().getCharmLevel());
            memberInfo.setVipGrade(resultInfo.getMyRoom().getVipGrade());
            memberInfo.setBirth(resultInfo.getMyRoom().getBirth());
            memberInfo.setRoomExp(resultInfo.getMyRoom().getRoomExp());
            memberInfo.setRoomGrade(resultInfo.getMyRoom().getRoomGrade());
            // Each section gets its own memberType value: 1 here, 2 for admins and 0 for VIP
            // entries. These are the only values this method writes.
            memberInfo.setMemberType(1);

            memberInfoList.add(memberInfo);
        }


        // A null list and an empty list both skip the loop, so a page with no admins just yields
        // fewer rows.
        if (resultInfo.getAdminRoom() != null && resultInfo.getAdminRoom().size() > 0) {
            for (int index = 0; index < resultInfo.getAdminRoom().size(); index++) {
                RoomMemberResultInfo.AdminRoomBean adminRoomBean = resultInfo.getAdminRoom().get(index);

                RoomMemberInfo memberInfo = new RoomMemberInfo();
                memberInfo.setAvatar(adminRoomBean.getAvatar());
                memberInfo.setUid(adminRoomBean.getUid());
                memberInfo.setNick(adminRoomBean.getNick());
                memberInfo.setValid(adminRoomBean.isValid());
                memberInfo.setGender(adminRoomBean.getGender());
                memberInfo.setExperLevel(adminRoomBean.getExperLevel());
                memberInfo.setCharmLevel(adminRoomBean.getCharmLevel());
                memberInfo.setNewExpLevel(adminRoomBean.getNewExpLevel());
                memberInfo.setVipGrade(adminRoomBean.getVipGrade());
                memberInfo.setBirth(adminRoomBean.getBirth());
                memberInfo.setRoomExp(adminRoomBean.getRoomExp());
                memberInfo.setRoomGrade(adminRoomBean.getRoomGrade());
                memberInfo.setMemberType(2);

                memberInfoList.add(memberInfo);

            }
        }

        if (resultInfo.getVipRoom() != null && resultInfo.getVipRoom().size() > 0) {
            for (int index = 0; index < resultInfo.getVipRoom().size(); index++) {
                // The variable is named adminRoomBean but holds a VipRoomBean from getVipRoom.
                RoomMemberResultInfo.VipRoomBean adminRoomBean = resultInfo.getVipRoom().get(index);

                RoomMemberInfo memberInfo = new RoomMemberInfo();
                memberInfo.setAvatar(adminRoomBean.getAvatar());
                memberInfo.setUid(adminRoomBean.getUid());
                memberInfo.setNick(adminRoomBean.getNick());
                memberInfo.setValid(adminRoomBean.isValid());
                memberInfo.setGender(adminRoomBean.getGender());
                memberInfo.setNewExpLevel(adminRoomBean.getNewExpLevel());
                memberInfo.setCharmLevel(adminRoomBean.getCharmLevel());
                memberInfo.setExperLevel(adminRoomBean.getExperLevel());
                memberInfo.setVipGrade(adminRoomBean.getVipGrade());
                memberInfo.setBirth(adminRoomBean.getBirth());
                memberInfo.setRoomExp(adminRoomBean.getRoomExp());
                memberInfo.setRoomGrade(adminRoomBean.getRoomGrade());
                memberInfo.setMemberType(0);

                memberInfoList.add(memberInfo);

            }
        }

        return memberInfoList;
    }

    /**
     * Asks for confirmation before removing a member. The admin check runs when OK is pressed, not
     * when the row was tapped: an admin is removed through setMemberRole with type 2, and anyone
     * else through setVipGuest(false).
     */
    private void showDeleteMemberDialog(final long uid) {
        getDialogManager()
                .showOkCancelDialog(getString(R.string.del_room_member), true, new CommonDialog.ConfirmListener() {
                    @Override
                    public void onOk() {
                        if (AvRoomDataManager.get().isRoomAdmin(uid)) {
                            setMemberRole(2,"" + uid);
                        } else {
                            setVipGuest(false, "" + uid);
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Runs once from onFindViews after the view fields are assigned, because updateView and the
     * listeners below dereference them.
     */
    private void setupMemberList() {
        List<RoomMemberInfo> memberInfos = new ArrayList<RoomMemberInfo>();
        memberAdapter = new RoomMemberAdapter(memberInfos);
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onMemberItemClick(position);
            }
        });

        updateView();
        addMemberText.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(memberAdapter);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // With no network, the load-more spinner is ended at once and no request is made.
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    RoomMemberFragment.this.refreshLayout.finishLoadmore();
                    return;
                }

                // Load-more is refused while a refresh is running, so a page-1 reply and a page-N
                // reply cannot race to set pageNum. refreshMembers makes the mirror check with
                // isLoading.
                if (RoomMemberFragment.this.refreshLayout.isRefreshing()) {
                    RoomMemberFragment.this.refreshLayout.finishLoadmore();
                    return;
                }

                // Counts from pageNum, the last page that actually returned data. For example, if
                // page 2 arrived and page 3 failed, the next load-more asks for 3 again.
                requestMemberPage(pageNum + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshMembers();
            }
        });

        // The fragment itself is passed along with the consumer, which ties the subscription to
        // this fragment.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent roomEvent) throws Exception {
                onRoomEvent(roomEvent);
            }
        }, this);
    }

    /**
     * Decides, from the viewer's role and the tapped member's role, whether to open a profile
     * directly or to show a popup of actions. It returns quietly if the row is missing or there is
     * no current room.
     */
    private void onMemberItemClick(final int position) {
        final RoomMemberInfo memberInfo = memberAdapter.getItem(position);
        if (memberInfo == null) {
            return;
        }

        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        // Tapping the room's own uid or the owner always opens the profile and never shows an
        // action menu.
        if (memberInfo.getUid() == AvRoomDataManager.get().mCurrentRoomInfo.getUid() || AvRoomDataManager.get().isRoomOwner(memberInfo.getUid())) {
            NewUserInfoActivity.Companion.start(mContext, memberInfo.getUid());
            return;
        }

        List<PopupButton> buttonList = new ArrayList<>(4);

        PopupButton buttonLook = new PopupButton(getString(R.string.see_data), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                NewUserInfoActivity.Companion.start(RoomMemberFragment.this.mContext, memberInfo.getUid());
            }
        });
        PopupButton buttonDelMember = new PopupButton(getString(R.string.black_delete), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                showDeleteMemberDialog(memberInfo.getUid());
            }
        });
        PopupButton buttonCancelRoomAdmin = new PopupButton(getString(R.string.cancel_team_admin), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                setMemberRole(3,"" + memberInfo.getUid());
            }
        });
        PopupButton buttonSetRoomAdmin = new PopupButton(getString(R.string.set_team_admin), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                setMemberRole(1,  "" + memberInfo.getUid());
            }
        });

        // An owner sees view and remove, plus exactly one role button that depends on the target's
        // current state. For example, tapping an admin shows view, remove and cancel-admin, while
        // tapping a VIP shows view, remove and set-admin.
        if (AvRoomDataManager.get().isRoomOwner()) {
            buttonList.add(buttonLook);
            buttonList.add(buttonDelMember);
            if (AvRoomDataManager.get().isRoomAdmin(memberInfo.getUid())) {
                buttonList.add(buttonCancelRoomAdmin);
            } else {
                buttonList.add(buttonSetRoomAdmin);
            }

            getDialogManager().showCommonPopupDialog(buttonList,
                    getString(R.string.cancel));
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            if (AvRoomDataManager.get().isRoomAdmin(memberInfo.getUid())) {
                //管理员查看管理员属性
                NewUserInfoActivity.Companion.start(mContext, memberInfo.getUid());
            } else {
                buttonList.add(buttonLook);
                buttonList.add(buttonDelMember);

                getDialogManager().showCommonPopupDialog(buttonList,
                        getString(R.string.cancel));

            }
        } else {
            // Viewers who are neither owner nor admin only get the profile.
            NewUserInfoActivity.Companion.start(mContext, memberInfo.getUid());
        }
    }

    /**
     * Fetches one page of members for the room in mServiceRoominfo and routes the result by page
     * number. Page 1 comes from refresh and controls the refresh spinner; any other page comes
     * from load-more and controls the load-more spinner.
     */
    private void requestMemberPage(final int page) {
        if (AvRoomDataManager.get().mServiceRoominfo == null) {
            toast(getString(R.string.return_data_error));
            return;
        }
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", AvRoomDataManager.get().mServiceRoominfo.getUid() + "");
        // Page size is fixed at 10 rows per request.
        params.put("pageSize", "10");
        params.put("pageNum", page + "");

        RxNetClient.getInstance()
                .request(ApiUrls.getMyRoomMemberUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<RoomMemberResultInfo>>() {
                    @Override
                    public void onError(Exception error) {
                        toast(getString(R.string.return_data_error));
                        // The page number picks which spinner to end, because page 1 was started
                        // by refresh and the others by load-more.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult<RoomMemberResultInfo> roomMemberResultInfoServiceResult) {
                        if (roomMemberResultInfoServiceResult != null) {
                            if (roomMemberResultInfoServiceResult.getData() == null) {
                                toast(getString(R.string.return_data_error));
                                if (page == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadmore();
                                }
                                return;
                            }
                            // pageNum is set only on a response with data. Later load-mores count
                            // from the last page actually shown, not the last one asked for.
                            pageNum = page;
                            showMemberCount(roomMemberResultInfoServiceResult);

                            List<RoomMemberInfo> memberInfoList = convertToMemberInfos(roomMemberResultInfoServiceResult.getData());

                            // Page 1 replaces the whole list, so a refresh drops rows from earlier
                            // pages; later pages are appended. For example, if pageNum is 2,
                            // load-more requests 3, and on success 3 is stored and its rows are
                            // added to the end.
                            if (page == 1) {
                                memberAdapter.setNewData(memberInfoList);
                                refreshLayout.finishRefresh();
                            } else {
                                memberAdapter.addData(memberInfoList);
                                // The argument 0 ends load-more with no delay.
                                refreshLayout.finishLoadmore(0);
                            }
                        }
                    }
                });
    }

    /**
     * Ignores null events and event code 0. For codes 11, 12, 22 and 23 it reloads the list and
     * the bottom button, but only when isOwner accepts the event's account.
     */
    private void onRoomEvent(RoomEvent event) {
        if (event == null || event.getEvent() == 0)
            return;

        int eventType = event.getEvent();
        // Both branches currently perform the same reload.
        if(eventType == 11 || eventType == 12){
            if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                refreshMembers();
                updateView();
            }
        } else if (eventType == 22 || eventType == 23) {
            if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                refreshMembers();
                updateView();
            }
        }


    }

    /**
     * Reloads from page 1 unless the device is offline or a load-more is in progress. In either of
     * those cases only the refresh spinner is ended. A successful reload sets pageNum back to 1.
     */
    private void refreshMembers() {

        if (!NetworkUtil.isNetAvailable(mContext)) {
            refreshLayout.finishRefresh();
            return;
        }

        if (refreshLayout.isLoading()) {
            refreshLayout.finishRefresh();
            return;
        }
        requestMemberPage(1);


    }

    /**
     * Builds the text "label: new / max" and colours only the new-member count white. For example,
     * if the label plus ": " is 9 characters, with newMember 5 and maxMember 100, the span covers
     * characters 9 to 10, which is just "5".
     */
    private void showMemberCount(ServiceResult<RoomMemberResultInfo> resultInfo) {
        if (resultInfo.getData() == null)
            return;

        String staticText = getString(R.string.room_member)+": ";

        String firstTextViewValue = staticText + resultInfo.getData().getNewMember();
        String secondTextViewValue = firstTextViewValue + " / " + resultInfo.getData().getMaxMember();

        SpannableStringBuilder spannable = new SpannableStringBuilder(secondTextViewValue);
        // If setSpan throws, the failure is only logged and the text is still set, uncoloured.
        try {
            spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.white)), staticText.length(), firstTextViewValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch (Exception e){
            LogUtil.log("setSpan Exception!");
        }

        memberNumText.setText(spannable);

    }

    /**
     * 设置成员身份
     */
    private void setMemberRole(final int type, String uid) {
        // Sends the role change for the room in mCurrentRoomInfo, so that room must be non-null
        // when this runs. The type value 1, 2 or 3 picks the success message; any other value
        // keeps the generic one.
        IMNetEaseManager.get().setManagerByService(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId() + "", uid, type, new DataCallback<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember data) {
                String tip = getString(R.string.black_operate_success);
                if (1 == type) {
                    tip = getString(R.string.set_room_admin_success);
                } else if (2 == type) {
                    tip = getString(R.string.del_room_admin_member);
                } else if (3 == type) {
                    tip = getString(R.string.cancel_room_admin_member);
                }
                // No toast is shown when the changed uid equals the signed-in account's uid.
                if (!uid.equals(CoreManager.getCore(IAccountCore.class).getCurrentUid() + "")) {
                    ToastUtils.showText(tip);
                }
                // After a successful change, page 1 is reloaded and the bottom button is
                // re-evaluated, since the viewer's own role may be the one that changed.
                refreshMembers();
                updateView();
            }

            @Override
            public void onFail(int code, String error) {
                ToastUtils.showText(error);
            }
        });
    }

    /**
     * Uses the room id from mServiceRoominfo and returns without feedback when it is null. The
     * only caller passes false, to remove a VIP guest.
     */
    private void setVipGuest(Boolean isGuest, String uid) {
        if (AvRoomDataManager.get().mServiceRoominfo==null) {
            return;
        }
        IMNetEaseManager.get().joinVipGuestByService(AvRoomDataManager.get().mServiceRoominfo.getRoomId() + "", uid,
                isGuest, new DataCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember data) {
                        ToastUtils.showText(getString(R.string.black_operate_success));
                        refreshMembers();
                        updateView();
                    }

                    @Override
                    public void onFail(int code, String error) {
                        // Only failure code 10062 gets a response: a dialog whose OK opens the
                        // wallet screen. Every other failure shows nothing.
                        if (10062 == code) {
                            getDialogManager().showOkCancelDialog(getString(R.string.no_money_tip), true, new CommonDialog.ConfirmListener() {
                                @Override
                                public void onOk() {
                                    MyWalletNewActivity.launch(RoomMemberFragment.this.mContext);

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * The owner never sees the bottom join/quit area. A VIP guest or an admin sees the quit label
     * in green-on-outline style, and everyone else sees the add label in white-on-green style.
     */
    private void updateView() {
        if (AvRoomDataManager.get().isRoomOwner()) {
            addMemberLayout.setVisibility(View.GONE);
        } else {
            if (AvRoomDataManager.get().isRoomVipGuest()|| AvRoomDataManager.get().isRoomAdmin()) {
                addMemberText.setTextColor(mContext.getResources().getColor(R.color.color_0BC998));
                addMemberText.setText(R.string.quit_room_member);
                addMemberText.setBackgroundResource(R.drawable.shape_room_bg_while_green_22);
            } else {
                addMemberText.setTextColor(mContext.getResources().getColor(R.color.white));
                addMemberText.setText(R.string.add_room_member);
                addMemberText.setBackgroundResource(R.drawable.shape_room_bg_green_login_22);
            }
        }
    }

    /**
     * The first page is requested only when the lazy-loading base class decides the fragment
     * should load.
     */
    @Override
    protected void lazyLoad() {
        requestMemberPage(1);
        currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid() + "";
    }


    @Override
    public void initiate() {

    }

    @Override
    public void onSetListener() {

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.room_member_fragment;
    }

    /**
     * The ids come from the com.lions.mobile R class. setupMemberList is called last because it
     * needs every field assigned here.
     */
    @Override
    public void onFindViews() {
        addMemberText = mView.findViewById(com.lions.mobile.R.id.tv_add_member);
        recyclerView = mView.findViewById(com.lions.mobile.R.id.recycler_view);
        addMemberLayout = mView.findViewById(com.lions.mobile.R.id.ll_add_member);
        memberNumText = mView.findViewById(com.lions.mobile.R.id.tv_room_member_num);
        refreshLayout = mView.findViewById(com.lions.mobile.R.id.refresh_layout_base_list);
        setupMemberList();

    }

    /**
     * A null disposable, or a missing composite, is silently ignored.
     */
    @Override
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable != null && disposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on addMemberText, registered in setupMemberList, are handled by the superclass.
        super.onClick(v);
        v.getId();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // updateView re-runs each time the fragment becomes visible, so the bottom button matches
        // the viewer's role at that moment.
        if(isVisibleToUser){
            updateView();
        }
    }



}
