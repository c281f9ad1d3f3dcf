/*
 * Shows the current account's shop items in a two-column grid and reloads them from the server on
 * every resume. Tapping an item asks the room core to use it, passing 2 if it is already in use
 * and 1 otherwise. The result comes back as the onRoomUserSmall core event, which keeps at most
 * the matching item in use and redraws the grid. findViews must run before setupViews, because
 * setupViews configures the recycler view and the SVGA view found there. onDestroy stops any
 * running animation on dynamic items.
 */
package com.pelridor.erban.ui.user;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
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

public class UserShopFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private SVGAImageView svgaImageView;
    private MyShopUserSmallAdapter adapter;

    /**
     * Sends the account uid and ticket. On error it shows a network toast. On failure it shows the
     * server message and keeps the current list.
     */
    private void getData() {
        Map<String, String> param = RequestParams.getDefaultParams();
        param.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        param.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance()
                .request(ApiUrls.getShadingListUrl(), param, new RxNetClient.ResponseCallback<ServiceResult<List<MyShopProfileBean>>>() {
                    @Override
                    public void onError(Exception mException) {
                        if (getDialogManager() != null) {
                            getDialogManager().dismissDialog();
                        }
                        toast(getString(R.string.http_network_anomaly));
                    }

                    @Override
                    public void onResponse(ServiceResult<List<MyShopProfileBean>> response) {
                        // If dismissing the dialog throws, the response is dropped and the list is
                        // left unchanged.
                        try {
                            if (getDialogManager() != null) {
                                getDialogManager().dismissDialog();
                            }
                        } catch (Exception e) {
                            return;
                        }
                        if (!response.isSuccess()) {
                            toast(response.getMessage());
                            return;
                        }
                        List<MyShopProfileBean> list = response.getData();
                        // Replaces the whole grid with the fetched list.
                        adapter.setNewData(list);
                    }
                });
    }

    /**
     * key is stored in the arguments under "key".
     */
    public static UserShopFragment newInstance(long key) {
        Bundle bundle = new Bundle();
        bundle.putLong("key", key);
        UserShopFragment fragment = new UserShopFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupViews() {
        // The shared animation view stays hidden until something plays on it, plays once, is
        // cleared after stopping, and hides itself again when it finishes.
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
            public void onStep(int frame, double percentage) {

            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new MyShopUserSmallAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(-1);
    }

    @Override
    public void onFirstShow() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stops SVGA animations of dynamic items before the view is torn down. Each data index is
        // matched to the laid-out view at that adapter position. Items are skipped when the recycler
        // view or that child is absent.
        for (int i = 0; i < adapter.getData().size(); i++) {
            MyShopProfileBean titleBean = adapter.getData().get(i);
            if (titleBean.isDynamic()) {
                if (recyclerView == null) {
                    continue;
                }
                // findViewByPosition returns null for items that are not laid out, such as rows
                // scrolled off screen; those are skipped.
                View child = recyclerView.getLayoutManager().findViewByPosition(i);
                if (child == null) {
                    continue;
                }
                // This assumes every dynamic item's layout contains iv_wear_svg.
                SVGAImageView svgaImageView = (SVGAImageView) child.findViewById(R.id.iv_wear_svg);
                svgaImageView.stopAnimation(true);
            }
        }
        super.onDestroy();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUserSmall(MyShopProfileBean shopSmallProfileBean) {
        hideLoading();

        for (MyShopProfileBean shopProfileBean : adapter.getData()) {
            if (shopProfileBean.getId() == shopSmallProfileBean.getId()) {
                shopProfileBean.setUse(shopSmallProfileBean.isUse());
            } else {
                shopProfileBean.setUse(false);
            }
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.rv_shop);
        // Taken from the host activity, not from this fragment's layout, so the activity must
        // contain svga_imageview.
        svgaImageView = getActivity().findViewById(R.id.svga_imageview);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores positions beyond the current data, for example a tap arriving just after the
        // list was replaced.
        if (position < this.adapter.getData().size()) {
            MyShopProfileBean shopProfileBean = this.adapter.getData().get(position);
            CoreManager.getCore(IRoomCore.class).useUserSmallBg(CoreManager.getCore(IAccountCore.class).getCurrentUid(), shopProfileBean, shopProfileBean.isUse() ? 2 : 1);
        }
    }

    @Override
    public void onResume() {
        // This runs on the first resume as well, so it also performs the initial load.
        super.onResume();
        getData();
    }
}
