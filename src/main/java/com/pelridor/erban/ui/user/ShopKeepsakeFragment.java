/*
 * Shows the current account's purchased keepsakes in a two-column grid and lets the user preview
 * or give each one. onCreate reads the target user id and avatar from the arguments and caches the
 * logged-in user. initiate then needs the views bound by onFindViews: it builds the adapter, wires
 * the preview and buy listeners and fetches once, and onResume fetches again whenever the page
 * resumes. getData posts uid, ticket and type "5" to the purchase endpoint and replaces the
 * adapter's list with the response's data.keepsake array. The shop tag and loading flag must be
 * set before initiate, because they are copied into the adapter there.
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

/**
 * 商店礼物界面
 *
 */
public class ShopKeepsakeFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private KeepsakeAdapter keepsakeAdapter;
    /**
     * Read from the "key" argument and handed to the adapter; the uid sent with requests is always
     * the current account's, not this one.
     */
    private long userId;
    private String title;

    /**
     * initiate copies this value into the adapter once, so calling setShopTag after initiate does
     * not reach the adapter.
     */
    public String getShopTag() {
        return tag;
    }

    private String tag = "";
    private String source;
    /**
     * When true before initiate, a progress dialog is shown for the first fetch and the adapter's
     * clickable flag is set to true.
     */
    private boolean loading;

    private UserInfo loginUser;
    private SVGAImageView svgaImageView;
    private boolean isAnimating = false;
    private String ownerName;

    /**
     * Avatar from the arguments; the preview falls back to the logged-in user's avatar when this
     * is null or empty.
     */
    private String avatarUrl;

    /**
     * Created on the first preview and reused after that, so later previews only replace its data.
     */
    private HeadwearDialog headwearDialog;

    private void getData() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // The room background page queries the same purchase endpoint but sends type 3 instead.
        params.put("type", "5");
        RxNetClient.ResponseCallback<JsonWrapper> callback = new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onError(Exception e) {
                // Nothing is shown once the page is gone.
                if (getContext() == null) {
                    return;
                }
                // Dismisses only while the page is attached to an activity; the toast below runs
                // either way.
                if (getDialogManager() != null && getActivity() != null) {
                    getDialogManager().dismissDialog();
                }
                toast(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(JsonWrapper jsonWrapper) {
                if (getContext() == null) {
                    return;
                }
                // If dismissing the dialog throws, the response is dropped and the current list
                // stays as it was.
                try {
                    if (getDialogManager() != null) {
                        getDialogManager().dismissDialog();
                    }
                } catch (Exception e) {
                    return;
                }
                // Any code other than 200 shows the server message, or the generic network text if
                // there is none, and keeps the current list.
                if (jsonWrapper.getInt("code") != 200) {
                    toast(jsonWrapper.getString("message", getString(R.string.http_network_anomaly)));
                    return;
                }
                JsonWrapper dataObj = jsonWrapper.getJsonObject("data");
                // Expects a data object that holds a keepsake array; setNewData replaces the whole
                // list, so each fetch shows only what the server returned.
                List<JsonWrapper> jsonWrappers = dataObj.getJsonList("keepsake");

                keepsakeAdapter.setNewData(jsonWrappers);
            }
        };

        RxNetClient.getInstance().request(ApiUrls.getMyPurchaseUrl(), params, callback);
    }

    /**
     * Stores the user id under "key" and the avatar under "user_avatar", which onCreate reads
     * back, so the fragment should be created through this method.
     */
    public static ShopKeepsakeFragment newInstance(long userId, String userAvator) {
        Bundle bundle = new Bundle();
        bundle.putLong("key", userId);
        bundle.putString("user_avatar", userAvator);
        ShopKeepsakeFragment shopKeepsakeFragment = new ShopKeepsakeFragment();
        shopKeepsakeFragment.setArguments(bundle);
        return shopKeepsakeFragment;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void initiate() {
        // The SVGA view belongs to the host activity: it starts hidden, plays a single loop,
        // clears its frames when stopped, and is hidden again by the callback when it finishes.
        svgaImageView.setVisibility(View.GONE);
        svgaImageView.setClearsAfterStop(true);
        svgaImageView.setLoops(1);
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                isAnimating = false;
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
        keepsakeAdapter = new KeepsakeAdapter(getContext());
        keepsakeAdapter.setUserId(userId);
        keepsakeAdapter.setPreviewListener(new KeepsakeAdapter.OnPreviewListener() {
            @Override
            public void onPreview(String url, String dynamicUrl) {
                // Any exception while building or showing the dialog is printed, and that preview
                // is skipped.
                try {
                    if (headwearDialog == null) {
                        headwearDialog = new HeadwearDialog(mContext, false);
                    }
                    // A non-empty dynamic url is converted with UrlUtil.KEY and shown with the
                    // animated flag; otherwise the static url is shown with the flag false.
                    if (!TextUtils.isEmpty(dynamicUrl)) {
                        String newUploadUrl = UrlUtil.convert(dynamicUrl, UrlUtil.KEY);
                        if (StringUtil.isEmpty(avatarUrl)) {
                            headwearDialog.setData(loginUser.getAvatar(), newUploadUrl, true);
                        } else {
                            headwearDialog.setData(avatarUrl, newUploadUrl, true);
                        }

                    } else {
                        if (StringUtil.isEmpty(avatarUrl)) {
                            headwearDialog.setData(loginUser.getAvatar(), url, false);
                        } else {
                            headwearDialog.setData(avatarUrl, url, false);
                        }

                    }
                    if (!headwearDialog.isShowing()) {
                        headwearDialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        //购买监听
        keepsakeAdapter.setBuyListener((carName, eachPrice, carTypeId) -> {
            // Shown through the child fragment manager, so the dialog is tied to this fragment
            // rather than to the activity.
            GiveKeepsakeDialog.newInstanceWithGive(carName, eachPrice, carTypeId, true).show(getChildFragmentManager(), "SelectUserDialog");
        });
        // Both values are copied once here; later calls to setShopTag or setLoading leave the
        // adapter unchanged.
        keepsakeAdapter.tag = getShopTag();
        keepsakeAdapter.clickable = isLoading();

        recyclerView.setAdapter(keepsakeAdapter);
        recyclerView.setItemViewCacheSize(-1);

        // The dialog shown here is dismissed by either getData callback.
        if (isLoading()) {
            getDialogManager().showProgressDialog(getContext(), getString(R.string.loading));
        }
        getData();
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
        userId = getArguments().getLong("key");
        avatarUrl = getArguments().getString("user_avatar");
        // Cached once; the preview reads its avatar when no avatar was passed in the arguments.
        loginUser = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keepsakeAdapter != null) {
            // Every cache entry is cleared, and the cache is emptied afterwards.
            for (String key : keepsakeAdapter.getEntityCache().keySet()) {
                keepsakeAdapter.getEntityCache().get(key).clear();
            }
            keepsakeAdapter.getEntityCache().clear();
        }
    }

    /**
     * Core event delivered through ICommonClient; OK opens the wallet screen and cancel does
     * nothing.
     */
    @CoreEvent(coreClientClass = ICommonClient.class)
    public void onRecieveNeedRecharge() {
        getDialogManager().showOkCancelDialog(getString(R.string.no_money_tip), true, new CommonDialog.ConfirmListener() {
            @Override
            public void onOk() {
                MyWalletNewActivity.launch(mContext);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on every resume, in addition to the fetch made by initiate.
        getData();
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.rv_shop);
        // svga_imageview is looked up in the host activity, so the activity layout must contain
        // it; the profile and user background pages bind that same view.
        svgaImageView = (SVGAImageView) getActivity().findViewById(R.id.svga_imageview);
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setSource(final String activityName) {
        this.source = activityName;
    }

    public void setShopTag(String tag) {
        this.tag = tag;
    }
}
