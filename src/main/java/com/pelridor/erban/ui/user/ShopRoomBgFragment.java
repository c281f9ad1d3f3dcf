/*
 * Lists the current account's purchased room backgrounds and lets the user renew or apply one.
 * getData shows loading, posts uid, ticket and type "3" to the purchase endpoint, and copies the
 * result into the backgrounds field, which the adapter holds and both click handlers index by
 * position. The renew button confirms the price and days, checks VIP grade and experience level
 * locally, then calls IRoomCore.buyRoomBgShop, while tapping the item calls useRoomBg. Results
 * come back as core events: a successful buy refetches, a successful use marks one background in
 * use, and failures toast.
 */
package com.pelridor.erban.ui.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.result.MyRoomBackgroundResult;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.RoomBackground;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商店房间背景界面
 *
 */
public class ShopRoomBgFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView recyclerView;
    private MyShopRoomBgAdapter roomBgAdapter;
    /**
     * One list object for the whole life of the fragment: handed to the adapter by setNewData and
     * refilled in place on each fetch, so click positions index the items the adapter shows.
     */
    private List<RoomBackground> backgrounds = new ArrayList<>();
    /**
     * Cached once in onCreate; its VIP grade and experience level decide whether a renewal may go
     * ahead.
     */
    private UserInfo loginUser;

    private void getData() {
        // Loading is hidden on every path below: error, failed result and success.
        showLoading();
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("type", "3");
        RxNetClient.getInstance().request(ApiUrls.getMyPurchaseUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<MyRoomBackgroundResult>>() {
            @Override
            public void onError(Exception e) {
                hideLoading();
                toast(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(ServiceResult<MyRoomBackgroundResult> result) {
                // A failed result keeps the current list and toasts the server message.
                if (!result.isSuccess()) {
                    hideLoading();
                    toast(result.getMessage());
                    return;
                }
                // Cleared and refilled rather than replaced, so the adapter keeps pointing at the
                // same list.
                backgrounds.clear();
                backgrounds.addAll(result.getData().getBackground());
                hideLoading();
                roomBgAdapter.setNewData(backgrounds);
                roomBgAdapter.notifyDataSetChanged();
            }
        });
    }

    public static ShopRoomBgFragment newInstance(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("key", uid);
        ShopRoomBgFragment shopProfileFragment = new ShopRoomBgFragment();
        shopProfileFragment.setArguments(bundle);
        return shopProfileFragment;
    }

    @Override
    public void initiate() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        roomBgAdapter = new MyShopRoomBgAdapter(R.layout.myshop_room_bg_item);
        int space = mContext.getResources().getDimensionPixelOffset(R.dimen.common_space);
        // Applies common_space as the gap between grid cells in both directions.
        recyclerView.addItemDecoration(new SpacingDecoration(space, space, true));
        roomBgAdapter.setOnItemChildClickListener(this);
        roomBgAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(roomBgAdapter);
        // This page fetches only here and after a successful buy; it does not refetch on resume.
        getData();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.shop_room_bg_fragment;
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginUser = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the fragment's own list, which is the same object the adapter
        // holds.
        RoomBackground roomBackground = backgrounds.get(position);
        int id = view.getId();
        // Only the tv_buy child starts a renewal; clicks on other child views do nothing.
        if (id == R.id.tv_buy) {
            // The confirm text is filled with the item's price and number of days.
            getDialogManager().showOkCancelDialog(mContext.getString(R.string.room_background_renewal_tips, "" + roomBackground.getPrice(), "" + roomBackground.getDay()), true, new CommonDialog.ConfirmListener() {
                        @Override
                        public void onOk() {
                            // VIP-only items need a VIP grade at least equal to the item's grade;
                            // e.g. an item of grade 3 with a user at grade 2 shows the VIP error
                            // and nothing is bought.
                            if (roomBackground.isVip() && loginUser.getVipGrade() < roomBackground.getGrade()) {
                                showToast(R.string.room_background_buy_vip_error);
                                return;
                            }
                            // Items with horn type 4 instead compare the user's experience level
                            // with the item's grade, and stop the same way when it is lower.
                            if (roomBackground.getHornType() == 4 && loginUser.getExperLevel() < roomBackground.getGrade()) {
                                showToast(R.string.room_background_buy_level_error);
                                return;
                            }
                            // Both checks passed; the outcome arrives as onRoomBgBuy or
                            // onRoomBgBuyFail.
                            CoreManager.getCore(IRoomCore.class).buyRoomBgShop(CoreManager.getCore(IAccountCore.class).getCurrentUid(), roomBackground.getId());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position <= backgrounds.size()) {
            RoomBackground roomBackground = backgrounds.get(position);
            // The outcome arrives as onRoomUseBg or onRoomUseBgFail.
            CoreManager.getCore(IRoomCore.class).useRoomBg(CoreManager.getCore(IAccountCore.class).getCurrentUid(), roomBackground.getId());
        }
    }

    @CoreEvent(coreClientClass = ICommonClient.class)
    public void onRecieveNeedRecharge() {
        // Only a toast here, whereas the keepsake page offers to open the wallet for the same
        // event.
        toast(getString(R.string.gold_no_enough_recharge));
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomBgBuy(int id) {
        // Refetches after a renewal so the list shows the server's updated data.
        toast(getString(R.string.black_renewal_success));
        getData();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomBgBuyFail(String error) {
        hideLoading();
        toast(error);
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseBg(RoomBackground bean) {
        hideLoading();
        // Only the background whose id matches is marked in use; if no id matches, every entry
        // ends up cleared.
        for (RoomBackground it : backgrounds) {
            if (it.getId() == bean.getId()) {
                it.setUse(true);
            } else {
                it.setUse(false);
            }
        }
        roomBgAdapter.notifyDataSetChanged();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseBgFail(String error) {
        hideLoading();
        toast(error);
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.rv_shop);
    }
}
