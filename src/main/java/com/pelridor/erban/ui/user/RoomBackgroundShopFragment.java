/*
 * Shows a two-column grid of room backgrounds for sale and handles preview, purchase and applying
 * a bought background. Loading, buying and applying go through IRoomCore, and their results come
 * back as CoreEvent callbacks on this fragment. The fragment keeps its own backgrounds list in
 * step with the adapter, and both click handlers index into that list by position. After a
 * successful buy, confirming the follow-up prompt asks the core to apply the new background.
 */
package com.pelridor.erban.ui.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.ShopRoomBackgroundAdapter;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.widget.RoomBackgroundDialog;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.RoomBackground;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.util.ArrayList;
import java.util.List;

public class RoomBackgroundShopFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView recyclerView;
    private ShopRoomBackgroundAdapter adapter;
    private long userId;
    private String label;
    /**
     * Copy of the last loaded list. Click positions index into it, so it has to match the
     * adapter's rows.
     */
    private List<RoomBackground> backgrounds = new ArrayList<>();
    private RoomBackgroundDialog previewDialog;
    private UserInfo loginUser;
    /**
     * Blocks a second list request until onRoomBgShopList or onRoomBgShopListFail resets it.
     */
    private boolean loadingList = false;

    public static RoomBackgroundShopFragment newInstance(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("key", uid);
        RoomBackgroundShopFragment fragment = new RoomBackgroundShopFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void findViews() {
        recyclerView = mRootView.findViewById(R.id.rv_shop);
    }

    @Override
    public void setupViews() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new ShopRoomBackgroundAdapter(R.layout.shop_room_bg_item);
        int space = mContext.getResources().getDimensionPixelOffset(R.dimen.common_space);
        recyclerView.addItemDecoration(new SpacingDecoration(space, space, true));
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        if (loadingList) {
            return;
        }
        loadingList = true;
        // This only starts the load. The list arrives later in onRoomBgShopList.
        CoreManager.getCore(IRoomCore.class).getRoomBgShopList(CoreManager.getCore(IAccountCore.class).getCurrentUid());
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set, so the fragment must be created through newInstance.
        userId = getArguments().getLong("key");
        loginUser = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_room_bg_fragment;
    }

    @Override
    public void onFirstShow() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Read from backgrounds, not from the adapter, so both must hold the same list.
        final RoomBackground background = backgrounds.get(position);
        if (view.getId() == R.id.tv_buy) {
            // The price and the day count are turned into strings for the room_background_buy_tips
            // format.
            getDialogManager().showOkCancelDialog(mContext.getString(R.string.room_background_buy_tips, background.getPrice() + "", background.getDay() + ""),
                    true, new CommonDialog.ConfirmListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            // These checks run only after the user confirms. A VIP item needs
                            // vipGrade of at least grade; for example, grade 3 with vipGrade 2 is
                            // refused. A hornType of 4 needs experLevel of at least grade.
                            if (background.isVip() && loginUser.getVipGrade() < background.getGrade()) {
                                showToast(R.string.room_background_buy_vip_error);
                                return;
                            }
                            if (background.getHornType() == 4 && loginUser.getExperLevel() < background.getGrade()) {
                                showToast(R.string.room_background_buy_level_error);
                                return;
                            }
                            // The outcome comes back through onRoomBgBuy or onRoomBgBuyFail.
                            CoreManager.getCore(IRoomCore.class).buyRoomBgShop(CoreManager.getCore(IAccountCore.class).getCurrentUid(),
                                    background.getId());
                        }
                    });
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (previewDialog == null) {
            previewDialog = new RoomBackgroundDialog(mContext);
        }

        // Taps while the preview is open are ignored.
        if (previewDialog.isShowing()) {
            return;
        }

        // The same dialog is reused each time; the URL is set after showing it.
        previewDialog.show();
        previewDialog.setUrl(backgrounds.get(position).getUrl());
    }

    @CoreEvent(coreClientClass = ICommonClient.class)
    public void onRecieveNeedRecharge() {
        getDialogManager().showOkCancelDialog(getString(R.string.no_money_tip), true, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {
                MyWalletNewActivity.launch(mContext);
            }
        });
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomBgBuy(final int bgId) {
        // After the user confirms, bgId goes to useRoomBg, and the result arrives in onRoomUseBg
        // or onRoomUseBgFail.
        getDialogManager().showOkCancelDialog(getString(R.string.room_background_buy_success), true, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {
                CoreManager.getCore(IRoomCore.class).useRoomBg(CoreManager.getCore(IAccountCore.class).getCurrentUid(), bgId);
            }
        });
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomBgBuyFail(String error) {
        showToast(error);
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomBgShopList(final List<RoomBackground> list) {
        // The flag is reset at once, but the list swap is posted through the recycler so that
        // backgrounds and the adapter change together on the UI thread.
        loadingList = false;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                backgrounds.clear();
                backgrounds.addAll(list);
                adapter.setNewData(list);
            }
        });
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomBgShopListFail(final String error) {
        // Resetting the flag lets a later getData call retry after a failure.
        loadingList = false;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                showToast(error);
            }
        });
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseBg(RoomBackground background) {
        showToast(getString(R.string.black_operate_success));
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseBgFail(String error) {
        showToast(error);
    }
}
