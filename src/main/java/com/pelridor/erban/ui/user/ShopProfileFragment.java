/*
 * Lists the current account's profile cards in a two-column grid and switches a card's in-use
 * state on tap. initiate builds the adapter and shows a progress dialog, and onResume calls
 * getData, which posts uid and ticket to the back list endpoint and then either replaces the list
 * or toasts the server message, dismissing the dialog in both cases. A tap calls
 * IRoomCore.useMyProfileCard, and the outcome arrives later as the onRoomMyProfile or
 * onRoomMyProfileFail core event, which updates the in-use flags in place.
 */
package com.pelridor.erban.ui.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.user.bean.MyShopProfileBean;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * 商店资料卡界面
 *
 */
public class ShopProfileFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private MyShopProfileAdapter profileAdapter;
    /**
     * Activity-owned animation view; initiate prepares it and hides it when an animation finishes.
     */
    private SVGAImageView svgaImageView;


    private void getData() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().request(ApiUrls.getBackListUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<MyShopProfileBean>>>() {
            @Override
            public void onError(Exception e) {
                if (getDialogManager() != null) {
                    getDialogManager().dismissDialog();
                }
                toast(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(ServiceResult<List<MyShopProfileBean>> service) {
                // If dismissing the dialog throws, the response is dropped and the list is left
                // unchanged.
                try {
                    if (getDialogManager() != null) {
                        getDialogManager().dismissDialog();
                    }
                } catch (Exception e) {
                    return;
                }
                // On failure the previous list stays and only the server message is toasted.
                if (service.isSuccess()) {
                    List<MyShopProfileBean> data = service.getData();
                    profileAdapter.setNewData(data);
                } else {
                    toast(service.getMessage());
                }
            }
        });
    }

    /**
     * Requests always use the current account's uid, not the one stored here under "key".
     */
    public static ShopProfileFragment newInstance(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("key", uid);
        ShopProfileFragment shopProfileFragment = new ShopProfileFragment();
        shopProfileFragment.setArguments(bundle);
        return shopProfileFragment;
    }

    @Override
    public void initiate() {
        svgaImageView.setVisibility(View.GONE);
        svgaImageView.setClearsAfterStop(true);
        svgaImageView.setLoops(1);
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                svgaImageView.setVisibility(View.GONE);
                svgaImageView.stopAnimation();
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        profileAdapter = new MyShopProfileAdapter(getContext());
        profileAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(profileAdapter);
        recyclerView.setItemViewCacheSize(-1);

        // Shown once at setup and closed by whichever getData callback runs first after resume.
        getDialogManager().showProgressDialog(getContext(), getString(R.string.loading));
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.shop_fragment;
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions at or past the current data size are ignored.
        if (position < profileAdapter.getData().size()) {
            MyShopProfileBean myShopProfileBean = profileAdapter.getData().get(position);
            // Sends 2 for a card already in use and 1 for one that is not; the list changes only
            // when the core event comes back.
            CoreManager.getCore(IRoomCore.class).useMyProfileCard(CoreManager.getCore(IAccountCore.class).getCurrentUid(), myShopProfileBean, myShopProfileBean.isUse() ? 2 : 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomMyProfile(MyShopProfileBean dataBean) {
        hideLoading();
        // The card with the matching id takes the reported state and every other card is cleared,
        // so at most one is in use. Example: cards 7, 8, 9 with 8 reported in use gives false,
        // true, false; if 8 is reported not in use, all three end false.
        for (MyShopProfileBean it : profileAdapter.getData()) {
            if (it.getId() == dataBean.getId()) {
                it.setUse(dataBean.isUse());
            } else {
                it.setUse(false);
            }
        }
        profileAdapter.notifyDataSetChanged();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomMyProfileFail(String error) {
        hideLoading();
        toast(error);
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.rv_shop);
        svgaImageView = (SVGAImageView) getActivity().findViewById(R.id.svga_imageview);
    }
}
