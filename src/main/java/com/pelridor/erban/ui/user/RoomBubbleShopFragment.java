/*
 * Lists the user's purchased chat bubbles (purchase type 4) in a two-column grid, lets the user
 * renew one after grade checks, and toggles which bubble is in use. Renewals and use requests go
 * through IRoomCore, and their results come back to the @CoreEvent methods here. A successful
 * renewal refetches the list, while a use result updates the in-use flags in place. qiPaoList is
 * the list given to the adapter, so click positions index into it directly.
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
import com.pelridor.xchat_core.result.MyQiPaoResult;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.RoomQiPao;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomBubbleShopFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private RecyclerView recyclerView;
    private MyQiPaoAdapter carAdapter;
    private UserInfo userInfo;
    /**
     * Handed to the adapter through setNewData and cleared and refilled in place on each fetch.
     */
    private List<RoomQiPao> qiPaoList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.shop_room_bg_fragment;
    }

    @Override
    public void setupViews() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        carAdapter = new MyQiPaoAdapter(R.layout.myshop_room_qipao_item);
        int spacing = context.getResources().getDimensionPixelOffset(R.dimen.common_space);
        recyclerView.addItemDecoration(new SpacingDecoration(spacing, spacing, true));
        carAdapter.setOnItemChildClickListener(this);
        carAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(carAdapter);
        getData();
    }

    /**
     * Requests purchases of type 4 and replaces the list with the bubble entries; the loading
     * indicator is hidden on every response path.
     */
    private void getData() {
        showLoading();
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("type", "4");

        RxNetClient.getInstance().doGetRequest(ApiUrls.getMyPurchaseUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<MyQiPaoResult>>() {
            @Override
            public void onError(Exception e) {
                hideLoading();
                toast(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(ServiceResult<MyQiPaoResult> response) {
                if (response.isSuccess()) {
                    qiPaoList.clear();
                    qiPaoList.addAll(response.getData().getBubble());
                    hideLoading();
                    carAdapter.setNewData(qiPaoList);
                    // 刷新数据
                    carAdapter.notifyDataSetChanged();
                } else {
                    hideLoading();
                    toast(response.getMessage());
                }
            }
        });
    }

    public static RoomBubbleShopFragment newInstance(long key) {
        Bundle args = new Bundle();
        args.putLong("key", key);
        RoomBubbleShopFragment fragment = new RoomBubbleShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Snapshot used for the VIP-grade and level checks when renewing; it is not refreshed
        // after onCreate.
        userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_shop);
    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RoomQiPao qiPao = qiPaoList.get(position);
        // Only the buy button reacts. After confirmation, a VIP bubble needs vipGrade >= grade and
        // a type-4 bubble needs experLevel >= grade. For example, a grade-3 VIP bubble is refused
        // for a user with vipGrade 2.
        if (view.getId() == R.id.tv_buy) {
            getDialogManager().showOkCancelDialog(context.getString(R.string.room_qipao_renewal_tips, qiPao.getPrice() + "", qiPao.getDay() + ""), true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    if (qiPao.isVip()) {
                        if (userInfo.getVipGrade() < qiPao.getGrade()) {
                            showToast(R.string.room_background_buy_vip_error);
                            return;
                        }
                    }

                    if (qiPao.getType() == 4) {
                        if (userInfo.getExperLevel() < qiPao.getGrade()) {
                            showToast(R.string.room_background_buy_level_error);
                            return;
                        }
                    }

                    // The outcome arrives through onRoomBgBuy or onRoomBgBuyFail, or through
                    // onRecieveNeedRecharge when the balance is too low.
                    CoreManager.getCore(IRoomCore.class).buyRoomBgShop(CoreManager.getCore(IAccountCore.class).getCurrentUid(), qiPao.getId());
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position <= qiPaoList.size()) {
            RoomQiPao qiPao = qiPaoList.get(position);
            // Sends 2 when the bubble is already in use and 1 otherwise, toggling its state; the
            // result arrives in onRoomUseQiPao.
            CoreManager.getCore(IRoomCore.class).useRoomQiPao(CoreManager.getCore(IAccountCore.class).getCurrentUid(), qiPao, qiPao.isUse() ? 2 : 1);
        }
    }

    @CoreEvent(coreClientClass = ICommonClient.class)
    public void onRecieveNeedRecharge() {
        toast(getString(R.string.gold_no_enough_recharge));
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomBgBuy(int day) {
        toast(getString(R.string.black_renewal_success));
        // Refetches so that the renewed bubble's data comes from the server.
        getData();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomBgBuyFail(String error) {
        hideLoading();
        toast(error);
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseQiPao(RoomQiPao qiPao) {
        hideLoading();
        // Only one bubble stays in use: the entry with the matching id takes the returned flag,
        // and every other entry is cleared.
        for (RoomQiPao roomQiPao : qiPaoList) {
            if (roomQiPao.getId() == qiPao.getId()) {
                roomQiPao.setUse(qiPao.isUse());
            } else {
                roomQiPao.setUse(false);
            }
        }
        carAdapter.notifyDataSetChanged();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseQiPaoFail(String error) {
        hideLoading();
        toast(error);
    }
}
