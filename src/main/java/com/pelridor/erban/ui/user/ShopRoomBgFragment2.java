/*
 * Lists room backgrounds for sale in a two-column grid and handles previewing and buying them.
 * initView requests the list for the current account from the room core. The result arrives
 * through onRoomUserBgShopList, which fills both shopList and the adapter on the UI thread.
 * Tapping an item previews its picture in a UserBgDialog. Tapping the buy button asks for
 * confirmation, applies a level check and sends the purchase. A successful purchase shows a second
 * prompt whose OK applies the background, while failures and low balance are reported through
 * toasts and a recharge prompt.
 */
package com.pelridor.erban.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.common.widget.dialog.DialogManager;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.widget.UserBgDialog;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.MyShopProfileBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopRoomBgFragment2 extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {


    private RecyclerView recyclerView;
    private ShopUserBgAdapter shopAdapter;
    private long userId;
    private UserInfo userInfo;
    private String sourceKey;
    private UserBgDialog bgDialog;
    private List<MyShopProfileBean> shopList = new ArrayList<>();
    /**
     * Guards getData so only one list request is in flight at a time; both the success and the
     * failure callback clear it, and until one of them arrives further calls do nothing.
     */
    private boolean requesting = false;

    private void getData() {
        if (!requesting) {
            requesting = true;
            // Uses the logged-in account's uid; the reply arrives asynchronously through
            // onRoomUserBgShopList or onRoomUserBgShopListFail.
            CoreManager.getCore(IRoomCore.class).getRoomUserBgList(CoreManager.getCore(IAccountCore.class).getCurrentUid());
        }
    }

    /**
     * Stores userId in the arguments bundle under "key" so it survives fragment recreation;
     * onCreate reads it back from there.
     */
    public static ShopRoomBgFragment2 newInstance(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("key", userId);
        ShopRoomBgFragment2 fragment = new ShopRoomBgFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_room_bg_fragment;
    }


    @Override
    public void onLazyLoad() {
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        shopAdapter = new ShopUserBgAdapter(getContext());
        // One dimension resource supplies both spacing arguments of the decoration.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.common_space);
        recyclerView.addItemDecoration(new SpacingDecoration(padding, padding, true));
        shopAdapter.setOnItemChildClickListener(this);
        shopAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(shopAdapter);
        // Issued last so the adapter is already attached when the result comes back.
        getData();
    }


    public void setSourceKey(String key) {
        this.sourceKey = key;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getLong("key");
        // Captured once here and read later by the level check in the buy dialog; it is not
        // refreshed afterwards.
        userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
    }


    @Override
    public void onDestroy() {
        // Stops SVGA playback for dynamic items whose rows are laid out;
        // findViewHolderForAdapterPosition returns null for positions without a current view, and
        // those are skipped. This runs before super.onDestroy.
        for (int i = 0; i < shopAdapter.getData().size(); i++) {
            if (shopAdapter.getData().get(i).isDynamic()) {
                if (recyclerView != null && recyclerView.findViewHolderForAdapterPosition(i) != null) {
                    SVGAImageView ivWearSvg = recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_wear_svg);
                    ivWearSvg.stopAnimation(true);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up by adapter position in shopList, which onRoomUserBgShopList fills with the same
        // items as the adapter so positions line up.
        MyShopProfileBean mCar = shopList.get(position);
        //购买
        if (view.getId() == R.id.bu_car_buy) {
            // The prompt text is built from the price and the effective time; the purchase itself
            // is only sent from onOk.
            getDialogManager().showOkCancelDialog(context.getString(R.string.room_background_renewal_tips, "" + mCar.getGoldPrice(), "" + mCar.getEffectiveTime()),
                    true, new DialogManager.OkCancelDialogListener() {
                @Override
                public void onOk() {
                    // Only items with horn type 4 are gated on level. For example, a user at level
                    // 5 tapping OK on a grade 8 item gets the error toast and no request is sent.
                    if (mCar.getHornType() == 4) {
                        if (userInfo.getExperLevel() < mCar.getGrade()) {
                            toast(R.string.room_background_buy_level_error);
                            return;
                        }
                    }
                    // The item id is cast to int for this call; the outcome comes back as
                    // onRoomUserBgBuy or onRoomUserBgBuyFail.
                    CoreManager.getCore(IRoomCore.class).buyRoomUserBgShop(CoreManager.getCore(IAccountCore.class).getCurrentUid(), (int) mCar.getId());
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The dialog is created on the first tap and reused for later taps.
        if (bgDialog == null) {
            bgDialog = new UserBgDialog(context, true);
        }

        // When a second picture URL exists it is decoded with UrlUtil and shown with the flag
        // true; otherwise the plain picture URL is shown with false. A decode failure is rethrown
        // as an unchecked exception.
        if (!TextUtils.isEmpty(shopList.get(position).getPicUrlTwo())) {
            String url;
            try {
                url = UrlUtil.decode(shopList.get(position).getPicUrlTwo(), UrlUtil.KEY);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            bgDialog.setData(url, true);
        } else {
            bgDialog.setData(shopList.get(position).getPicUrl(), false);
        }
        // Showing is skipped when the dialog is already visible, so a repeated tap only updates
        // its data.
        if (!bgDialog.isShowing()) {
            bgDialog.show();
        }
    }

    @CoreEvent(coreClientClass = ICommonClient.class)
    public void onRecieveNeedRecharge() {
        getDialogManager().showOkCancelDialog(getString(R.string.no_money_tip), true, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onOk() {
                //打开充值界面
                MyWalletNewActivity.launch(context);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUserBg(MyShopProfileBean bean) {
        toast(getString(R.string.black_operate_success));
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUserBgBuy(final int id) {
        getDialogManager().showOkCancelDialog(getString(R.string.room_background_buy_success), true, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onOk() {
                MyShopProfileBean carInfo = new MyShopProfileBean();
                carInfo.setId(id);
                CoreManager.getCore(IRoomCore.class).useUserBg(CoreManager.getCore(IAccountCore.class).getCurrentUid(), carInfo, 1);

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUserBgBuyFail(String error) {
        toast(error);
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUserBgShopList(final List<MyShopProfileBean> list) {
        requesting = false;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                shopList.clear();
                shopList.addAll(list);
                shopAdapter.setNewData(list);
            }
        });
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUserBgShopListFail(final String error) {
        requesting = false;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                toast(error);
            }
        });
    }

    @Override
    public void findViews() {
        recyclerView = rootView.findViewById(R.id.rv_shop);
    }
}
