/*
 * Lists the current account's user background decorations and switches one's in-use state on tap,
 * following the same pattern as the profile card page with the decoration list endpoint and
 * IRoomCore.useUserBg. onResume calls getData, which replaces the adapter's list or toasts the
 * server message, and the use result comes back as onRoomUserBg and is applied in place. onDestroy
 * stops the SVGA animations in attached dynamic rows before the base class tears down.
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
 * 商店用户背景界面
 *
 */
public class ShopUserBgFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private MyShopUserBgAdapter userBgAdapter;
    /**
     * Activity-owned animation view; initiate prepares it and hides it when an animation finishes.
     */
    private SVGAImageView svgaImageView;


    private void getData() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // Parsed into the same bean type the profile card page uses.
        RxNetClient.getInstance().request(ApiUrls.getDecorationListUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<MyShopProfileBean>>>() {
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
                    userBgAdapter.setNewData(data);
                } else {
                    toast(service.getMessage());
                }
            }
        });
    }

    /**
     * Requests always use the current account's uid, not the one stored here under "key".
     */
    public static ShopUserBgFragment newInstance(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("key", uid);
        ShopUserBgFragment shopProfileFragment = new ShopUserBgFragment();
        shopProfileFragment.setArguments(bundle);
        return shopProfileFragment;
    }

    @Override
    public void initiate() {
        // Starts hidden, plays a single loop, clears its frames when stopped, and is hidden again
        // when an animation finishes.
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
        userBgAdapter = new MyShopUserBgAdapter(getContext());
        userBgAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(userBgAdapter);
        recyclerView.setItemViewCacheSize(-1);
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
        // Runs before super.onDestroy and needs userBgAdapter, so initiate must have run. Each
        // attached child is matched to its data item by adapter position. Dynamic items with no
        // attached child are skipped.
        for (int i = 0; recyclerView != null && i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int pos = recyclerView.getChildAdapterPosition(child);
            // getChildAdapterPosition returns -1 for a child that is being removed, so the lower
            // bound skips it.
            if (pos >= 0 && pos < userBgAdapter.getData().size() && userBgAdapter.getData().get(pos).isDynamic()) {
                SVGAImageView ll_wear_svg = child.findViewById(R.id.iv_wear_svg);
                // Passing true also clears the row's animation frames, not just stopping playback.
                ll_wear_svg.stopAnimation(true);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions at or past the current data size are ignored.
        if (position < userBgAdapter.getData().size()) {
            MyShopProfileBean myShopProfileBean = userBgAdapter.getData().get(position);
            // Sends 2 for a background already in use and 1 for one that is not; the list changes
            // only when onRoomUserBg comes back.
            CoreManager.getCore(IRoomCore.class).useUserBg(CoreManager.getCore(IAccountCore.class).getCurrentUid(), myShopProfileBean, myShopProfileBean.isUse() ? 2 : 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUserBg(MyShopProfileBean dataBean) {
        hideLoading();
        for (MyShopProfileBean it : userBgAdapter.getData()) {
            // The matching item takes the reported state and all others are cleared. Example:
            // items 4 and 5 with 5 reported in use gives false, true; if 5 is reported not in use,
            // both end false.
            if (it.getId() == dataBean.getId()) {
                it.setUse(dataBean.isUse());
            } else {
                it.setUse(false);
            }
        }
        userBgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.rv_shop);
        // Looked up in the host activity, so the activity layout must contain svga_imageview.
        svgaImageView = (SVGAImageView) getActivity().findViewById(R.id.svga_imageview);
    }
}
