/*
 * Shows a two-column grid of shop items fetched as raw JSON, with preview and buy actions on each
 * item. The host should call the list path, title and loading setters before the view is set up,
 * because setupViews copies the title and loading flag into the adapter and getData builds its URL
 * from the path. Preview opens a reused HeadwearDialog with the user's avatar, and buy opens
 * GiveKeepsakeDialog. A requesting flag allows only one list request at a time, and onDestroy
 * empties the adapter's entity cache.
 */
package com.pelridor.erban.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.widget.HeadwearDialog;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import java.util.List;
import java.util.Map;

public class KeepsakeShopFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private KeepsakeAdapter adapter;
    /**
     * Read from the "key" argument and passed on to the adapter.
     */
    private long userId;
    /**
     * Looked up in the host activity's views, not the fragment's, so the activity layout must
     * contain svga_imageview or setupViews fails on a null view.
     */
    private SVGAImageView svgaImageView;
    private String source;
    private UserInfo loginUser;
    private String listPath;
    private boolean showLoading;
    private String giftName;
    /**
     * True while a list request is in flight. Both callbacks reset it.
     */
    private boolean requesting = false;
    private String shopTitle = "";

    /**
     * Avatar passed to newInstance. When it is empty, previews fall back to the cached login
     * user's avatar.
     */
    private String avatar;
    private HeadwearDialog headwearDialog;

    public static KeepsakeShopFragment newInstance(long uid, String userAvatar) {
        Bundle bundle = new Bundle();
        bundle.putLong("key", uid);
        bundle.putString("user_avatar", userAvatar);
        KeepsakeShopFragment fragment = new KeepsakeShopFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public void setListPath(String listPath) {
        this.listPath = listPath;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @Override
    public void findViews() {
        recyclerView = mRootView.findViewById(R.id.rv_shop);
        svgaImageView = getActivity().findViewById(R.id.svga_imageview);
    }

    private boolean playing = false;  //是否有播放动画

    @Override
    public void setupViews() {
        svgaImageView.setVisibility(View.GONE);
        // One loop that clears after stopping, so onFinished runs once per play and hides the view
        // again.
        svgaImageView.setClearsAfterStop(true);
        svgaImageView.setLoops(1);
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                playing = false;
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

        adapter = new KeepsakeAdapter(getContext());
        adapter.setUserId(userId);
        adapter.setPreviewListener(new KeepsakeAdapter.OnPreviewListener() {
            @Override
            public void onPreview(String res, String headRes) {
                // Any exception while preparing or showing the preview is printed and swallowed,
                // for example a null loginUser when no avatar was passed.
                try {
                    if (headwearDialog == null) {
                        headwearDialog = new HeadwearDialog(mContext, false);
                    }
                    // A non-empty headRes means a headwear preview: it is converted with
                    // UrlUtil.KEY and shown with the flag true. Otherwise res is shown with false.
                    if (!TextUtils.isEmpty(headRes)) {
                        headRes = UrlUtil.convert(headRes, UrlUtil.KEY);

                        if (StringUtil.isEmpty(avatar)) {
                            headwearDialog.setData(loginUser.getAvatar(), headRes, true);
                        } else {
                            headwearDialog.setData(avatar, headRes, true);
                        }

                    } else {
                        if (StringUtil.isEmpty(avatar)) {
                            headwearDialog.setData(loginUser.getAvatar(), res, false);
                        } else {
                            headwearDialog.setData(avatar, res, false);
                        }
                    }

                    // The dialog is created once and reused. A second preview while it is open
                    // only updates its data.
                    if (!headwearDialog.isShowing()) {
                        headwearDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.setBuyListener(new KeepsakeAdapter.OnBuyListener() {
            @Override
            public void onBuy(String image, String name, int type) {
                // The first two listener arguments become the keepsake id and name. newInstance
                // leaves give false, so the purchase endpoint is used.
                GiveKeepsakeDialog.newInstance(image, name, type).show(getChildFragmentManager(), "SelectUserDialog");
            }
        });

        // The title and loading flag are read only here, so setting them after setupViews has no
        // effect on the adapter.
        adapter.tag = getShopTitle();
        adapter.clickable = isShowLoading();
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(-1);

        if (isShowLoading()) {
            getDialogManager().showProgressDialog(getContext(), getString(R.string.loading));
        }

        getData();
    }

    private void getData() {
        // A call during an outstanding request is dropped. Both callbacks reset the flag first, so
        // a detached fragment does not block later loads.
        if (requesting) {
            return;
        }
        requesting = true;
        Map<String, String> params = RequestParams.defaultParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // Only the first page is requested, with at most 50 items.
        params.put("pageNum", "1");
        params.put("pageSize", "50");
        RxNetClient.ResponseCallback<JsonWrapper> responseCallback = new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onResponse(JsonWrapper response) {
                requesting = false;
                if (getContext() == null) {
                    return;
                }
                // If dismissing the dialog throws, the response is dropped without updating the
                // list.
                try {
                    if (getDialogManager() != null) {
                        getDialogManager().dismissDialog();
                    }
                } catch (Exception e) {
                    return;
                }
                int code = response.getInt("code");
                // Success is code 200 in the JSON body. Any other code shows the body's message,
                // falling back to the network error text.
                if (code == 200) {
                    List<JsonWrapper> data = response.getJsonList("data");
                    adapter.setNewData(data);
                } else {
                    showToast(response.getString("message", getString(R.string.http_network_anomaly)));
                }
            }

            @Override
            public void onError(Exception error) {

                requesting = false;
                if (getContext() == null) {
                    return;
                }
                if (getDialogManager() != null && getActivity() != null) {
                    getDialogManager().dismissDialog();
                }

                showToast(getString(R.string.http_network_anomaly));
            }
        };
        // The URL is chatHost + listPath + "/list". For example, a path "/keepsake" gives chatHost
        // followed by "/keepsake/list".
        RxNetClient.getInstance().getRequest(ApiUrls.chatHost + getListPath() + "/list", params, responseCallback);
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public String getListPath() {
        return listPath;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set, so the fragment must be created through newInstance.
        userId = getArguments().getLong("key");
        avatar = getArguments().getString("user_avatar");
        loginUser = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // clear() is called on every cached entry before the cache is cleared.
            for (String key : adapter.getEntityCache().keySet()) {
                adapter.getEntityCache().get(key).clear();
            }
            adapter.getEntityCache().clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment;
    }

    @Override
    public void onFirstShow() {

    }

    /**
     * Core event from ICommonClient. OK launches MyWalletNewActivity; cancel does nothing.
     */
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

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
}
