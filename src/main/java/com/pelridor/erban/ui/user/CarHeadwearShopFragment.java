/*
 * Shows the user's purchased headwear or cars in a two-column grid and lets them preview an item's
 * effect, equip it, or share it. The host sets type, urlPath, tabType and loading through setters
 * before the views are built. Each onResume fetches the purchase list, and loadItems picks the
 * headwear or car list from the result according to tabType. Adapter callbacks send effect
 * previews to an SVGA view or a VAP AnimView (both taken from the host activity) or to a headwear
 * dialog. Child clicks either share an item or equip it through useItem, and the playing flag
 * allows only one SVGA at a time.
 */
package com.pelridor.erban.ui.user;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nim.uikit.utils.VapUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;
import com.tencent.qgame.animplayer.util.ScaleType;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.HeadwearDialog;
import com.pelridor.xchat_core.bean.GiftCarFillParam;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.GiftOrCarResult;
import com.pelridor.xchat_core.user.bean.HeadwearOrCarInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CarHeadwearShopFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private MyCarAdapter carAdapter;
    /**
     * Gates playback and selection: when false, playSvg and playSvgWithAvatar return at once and
     * the adapter is created non-selectable. When true, setupViews opens a progress dialog.
     */
    private boolean loading;
    /**
     * Category string compared with "car" and "headwear" and used as the prefix of the request key
     * in useItem, so "car" sends carId.
     */
    private String type = "";
    /**
     * 1 takes the head list and 2 the giftCar list from the purchase result; any other value hands
     * null to the adapter.
     */
    private int tabType;
    /**
     * Path segment placed between ApiUrls.chatHost and "/use" when equipping an item.
     */
    private String urlPath;
    /**
     * Written by the adapter's select listener with the selected item's id, or an empty string
     * when the selection is cleared.
     */
    private String pendingValue;
    /**
     * Cached login user read once in onCreate; its avatar is shown in the headwear dialog.
     */
    private UserInfo userInfo;

    private SVGAImageView svgaImageView;
    private AnimView animView;
    private HeadwearDialog headwearDialog;

    private boolean playing = false;//判断播放状态，只能一次播一个svga

    public String getType() {
        return type;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public int getTabType() {
        return tabType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Posts a share request (operationType 0) for the car's giftCatId with the item's current
     * shareUid. On success it clears shareAva and shareUid on the local item and redraws the grid.
     * Both callbacks close the progress dialog that the child-click listener opened.
     */
    private void shareCar(final HeadwearOrCarInfo info) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("operationType", "0");  //操作类型 ： 0 分享
        params.put("shareUid", "" + info.getShareUid());  //用户
        params.put("giftCatId", "" + info.getCarId());
        RxNetClient.getInstance().doPostRequest(ApiUrls.getGiftCarShareUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                if (getDialogManager() != null) {
                    getDialogManager().dismissDialog();
                }
                toast(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                // If dismissing the dialog throws, the whole response is dropped, including the
                // list update.
                try {
                    if (getDialogManager() != null) {
                        getDialogManager().dismissDialog();
                    }
                } catch (Exception e) {
                    return;
                }
                if (response.isSuccess()) {
                    info.setShareAva("");
                    info.setShareUid(0);
                    carAdapter.notifyDataSetChanged();
                } else {
                    toast(response.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as shareCar, but it posts to the headwear share URL and identifies the item by
     * headwearId.
     */
    private void shareHeadwear(final HeadwearOrCarInfo info) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("operationType", "0");  //操作类型 ： 0 分享
        params.put("shareUid", "" + info.getShareUid());  //用户
        params.put("headwearId", "" + info.getHeadwearId());
        RxNetClient.getInstance().doPostRequest(ApiUrls.getHeadwearShareUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                if (getDialogManager() != null) {
                    getDialogManager().dismissDialog();
                }
                toast(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                try {
                    if (getDialogManager() != null) {
                        getDialogManager().dismissDialog();
                    }
                } catch (Exception e) {
                    return;
                }
                if (response.isSuccess()) {
                    info.setShareAva("");
                    info.setShareUid(0);
                    carAdapter.notifyDataSetChanged();
                } else {
                    toast(response.getMessage());
                }
            }
        });
    }

    /**
     * svga播放
     *
     * @param url
     * @throws Exception
     */
    private void playSvg(String url) throws Exception {
        // 正在播放或 isLoading() 为 false 时不播放
        if (playing || !isLoading()) {
            return;
        }
        // Set before the asynchronous parse so that a second request made during parsing is
        // rejected. It is reset here on a parse error and in the SVGA onFinished callback.
        playing = true;

        SVGUtil.playSvg(url, getContext(), new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
                playing = false;
            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.startAnimation();
                svgaImageView.setVisibility(View.VISIBLE);
                // Fades the view from fully transparent to opaque over 800 ms with ease-in-out
                // while the single-loop animation runs.
                ObjectAnimator oa = ObjectAnimator.ofFloat(svgaImageView, "alpha", 0f, 1.0f).setDuration(800);
                oa.setInterpolator(new AccelerateDecelerateInterpolator());
                oa.start();

            }
        });
    }

    /**
     * new  svga
     *
     * @param url
     * @param time
     * @param key
     * @throws Exception
     */
    private void playSvgWithAvatar(String url, String time, String key, int width, int height) throws Exception {
        // 正在播放、isLoading() 为 false 或地址为空时不播放
        if (playing || !isLoading() || url.isEmpty() || TextUtils.isEmpty(time)) {
            return;
        }
        // After parsing, the bitmap at the time argument's URL is loaded at width x height and
        // bound to the SVGA image key named by key before playback. A failed parse or a failed
        // image load resets playing, so a later request can play.
        playing = true;

        SVGUtil.playSvg(url, getContext(), new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
                if (null != getDialogManager()) {
                    getDialogManager().dismissDialog();
                }
                playing = false;
            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                ImageLoadUtils.loadBitmapResized(context, time, width, height, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                        // The bitmap only replaces a layer if key matches an image key inside the
                        // SVGA file.
                        dynamicEntity.setDynamicImage(resource, key);
                        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.startAnimation();
                        svgaImageView.setVisibility(View.VISIBLE);
                        ObjectAnimator oa = ObjectAnimator.ofFloat(svgaImageView, "alpha", 0f, 1.0f).setDuration(800);
                        oa.setInterpolator(new AccelerateDecelerateInterpolator());
                        oa.start();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        playing = false;
                    }
                });
            }
        });
    }

    /**
     * The numeric type argument is sent as "type". onResume passes tabType, so the same number
     * both filters the request and selects which list is read from the response.
     */
    private void loadItems(int type) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("type", type + "");

        RxNetClient.getInstance().doGetRequest(ApiUrls.getMyPurchaseUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<GiftOrCarResult>>() {
            @Override
            public void onError(Exception e) {
                if (getDialogManager() != null) {
                    getDialogManager().dismissDialog();
                }
                toast(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(ServiceResult<GiftOrCarResult> response) {
                try {
                    if (getDialogManager() != null) {
                        getDialogManager().dismissDialog();
                    }
                } catch (Exception e) {
                    return;
                }
                if (response.isSuccess()) {
                    GiftOrCarResult data = response.getData();
                    // Stays null when tabType is neither 1 nor 2, and setNewData receives it as it
                    // is.
                    List<HeadwearOrCarInfo> listItems = null;
                    if (getTabType() == 1) {
                        //头饰
                        listItems = data.getHead();
                    } else if (getTabType() == 2) {
                        //座驾
                        listItems = data.getGiftCar();
                    }
                    carAdapter.setNewData(listItems);
                } else {
                    toast(response.getMessage());
                }
            }
        });

    }

    /**
     * Only key goes into the arguments. type, urlPath, tabType and loading come from setters and
     * are not kept in the arguments.
     */
    public static CarHeadwearShopFragment newInstance(long key) {
        Bundle args = new Bundle();
        args.putLong("key", key);
        CarHeadwearShopFragment fragment = new CarHeadwearShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Equips the item by posting "<type>Id" to chatHost + urlPath + "/use". On code 200 it asks
     * IUserCore to reload the current user's info; any other code only closes the dialog.
     */
    public void useItem(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The shared state comes from the adapter's selectedItem, not from id, so the caller's id
        // is expected to belong to that same item.
        HeadwearOrCarInfo attention = carAdapter.selectedItem;
        getDialogManager().showProgressDialog(context, "");
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // Only an item whose shareUid is above 0 adds type=1 and that shareUid to the request.
        if (attention != null && attention.getShareUid() > 0) {
            params.put("type", "1");
            params.put("shareUid", "" + attention.getShareUid());
        }
        // For example, type "car" and id "12" send carId=12; empty ids have already returned
        // above.
        params.put(getType() + "Id", TextUtils.isEmpty(id) ? "-1" : id);
        RxNetClient.getInstance().doPostRequest(ApiUrls.chatHost + getUrlPath() + "/use", params, new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onError(Exception e) {
                getDialogManager().dismissDialog();
                toast(BasicConfig.INSTANCE.getAppContext().getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(JsonWrapper json) {
                getDialogManager().dismissDialog();
                if (json.getInt("code") == 200) {
                    CoreManager.getCore(IUserCore.class).requestUserInfo(CoreManager.getCore(IAccountCore.class).getCurrentUid());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads on every resume, so the grid follows the server's list each time the page becomes
     * visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadItems(getTabType());
    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_shop);
        // Both player views are looked up in the host activity rather than rootView, so the
        // activity layout must contain svga_imageview and av_vap.
        svgaImageView = (SVGAImageView) getActivity().findViewById(R.id.svga_imageview);
        animView = (AnimView) getActivity().findViewById(R.id.av_vap);
    }

    @Override
    public void onPageReady() {

    }

    public void setPendingValue(String pendingValue) {
        this.pendingValue = pendingValue;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /**
     * 初始化 svga 与 vap 播放控件
     */
    private void initVapAndSvgaPlay() {
        //svga
        svgaImageView.setVisibility(View.GONE);
        // Clears the drawable after stopping and plays once; onFinished then hides the view and
        // releases the playing flag.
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


        //vap
        animView.enableVersion1(true);
        // Fits the video inside the view and plays it once; the listener hides the view when the
        // video completes or is destroyed.
        animView.setScaleType(ScaleType.FIT_CENTER);
        animView.setLoop(1);
        animView.setAnimListener(new IAnimListener() {
            @Override
            public void onFailed(int i, String s) {
                Log.i("tys", "onFailed errorType=s errorMsg=" + s + "errorType:" + i);
            }

            @Override
            public void onVideoComplete() {
                // The visibility change is posted to the view's thread because the listener may
                // not be called on it.
                animView.post(new Runnable() {
                    @Override
                    public void run() {
                        animView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoRender(int i, AnimConfig animConfig) {
            }

            @Override
            public void onVideoDestroy() {
                animView.post(new Runnable() {
                    @Override
                    public void run() {
                        animView.setVisibility(View.GONE);
                    }
                });

            }


            @Override
            public boolean onVideoConfigReady(AnimConfig animConfig) {
                // Returning true accepts the config and lets playback go on.
                return true;
            }
        });

    }

    @Override
    public void setupViews() {
        // The player views must be configured before the adapter exists, because its callbacks use
        // them.
        initVapAndSvgaPlay();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        carAdapter = new MyCarAdapter(getContext());
        carAdapter.setEffectCallback(new MyCarAdapter.CarEffectCallback() {//播放特效
            @Override
            public void playSvgaEffect(String url, String time, int width, int height, boolean playVoice, String giftId) {
                try {
                    // The adapter passes an encrypted URL, which is decrypted before it is parsed.
                    String path = UrlUtil.decrypt(url, UrlUtil.DECRYPT_KEY);

                    UserInfo user = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();

                    // Arguments map by position to url, time and key: the avatar URL fills time
                    // (the bitmap source) and the adapter's time value fills key (the SVGA layer).
                    playSvgWithAvatar(path, user.getAvatar(), time, width, height);
                    // The car voice plays even when the SVGA was skipped because another one was
                    // still playing.
                    if (!giftId.isEmpty()) {
                        SVGUtil.playCarVoice(giftId);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void playPicEffect(String normalUrl, String encryptionUrl, String voice) {
                try {
                    // 这里判断是否为头饰,其他则为座驾
                    if ("headwear".equals(getType())) {
                        // The dialog is created once and reused; each call replaces its data and
                        // shows it only if it is hidden.
                        if (headwearDialog == null) {
                            headwearDialog = new HeadwearDialog(context);
                        }

                        // The encrypted URL wins when present, and the boolean is true only when
                        // its decrypted form is passed.
                        if (!TextUtils.isEmpty(encryptionUrl)) {
                            String realUrl = UrlUtil.decrypt(encryptionUrl, UrlUtil.DECRYPT_KEY);
                            headwearDialog.setData(userInfo.getAvatar(), realUrl, true);
                        } else {
                            headwearDialog.setData(userInfo.getAvatar(), normalUrl, false);
                        }

                        if (!headwearDialog.isShowing()) {
                            headwearDialog.show();
                        }
                    } else {
                        // Any type other than "headwear" is treated as a car and goes through
                        // playSvg, which does nothing while another SVGA is playing.
                        String path = UrlUtil.decrypt(encryptionUrl, UrlUtil.DECRYPT_KEY);
                        playSvg(path);
                        if (!voice.isEmpty()) {
                            SVGUtil.playCarVoice(voice);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void playVapEffect(String url, int formType, List<GiftCarFillParam> fillParams, String voice) {

                try {
                    // The view is shown first, then VapUtil delivers the file asynchronously and
                    // playback starts only for a non-null file.
                    String path = UrlUtil.decrypt(url, UrlUtil.DECRYPT_KEY);
                    animView.setVisibility(View.VISIBLE);
                    VapUtil.playVap(path, (file) -> {
                        if (file != null) {
                            animView.startPlay(file);
                            // With formType 2 the animation has fill slots: each slot's tag is
                            // matched against the GiftCarFillParam keys, and the matching content
                            // is used as an image URL or as text.
                            if (formType == 2) {//外部数据
                                animView.setFetchResource(new IFetchResource() {
                                    @Override
                                    public void fetchImage(Resource resource, Function1<? super Bitmap, Unit> result) {
                                        String tag = resource.getTag();
                                        if (fillParams.size() > 0) {
                                            for (int i = 0; i < fillParams.size(); i++) {
                                                if (fillParams.get(i).getKey().equals(tag)) {
                                                    Glide.with(getContext()).asBitmap().load(fillParams.get(i).getContent())
                                                            .into(new SimpleTarget<Bitmap>() {
                                                                @Override
                                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                                    // A copy is handed to the player because
                                                                    // releaseResource recycles the bitmaps it received,
                                                                    // which would otherwise hit the bitmap Glide
                                                                    // delivered.
                                                                    result.invoke(resource.copy(resource.getConfig(), false));
                                                                }
                                                            });
                                                }
                                            }
                                        } else {
                                            // An empty fill list invokes the result with null; a
                                            // non-empty list with no matching key never invokes
                                            // it.
                                            result.invoke(null);
                                        }
                                    }

                                    @Override
                                    public void fetchText(Resource resource, Function1<? super String, Unit> result) {
                                        String tag = resource.getTag();
                                        if (fillParams.size() > 0) {
                                            for (int i = 0; i < fillParams.size(); i++) {
                                                if (fillParams.get(i).getKey().equals(tag)) {
                                                    result.invoke(fillParams.get(i).getContent());
                                                }
                                            }
                                        } else {
                                            result.invoke(null);
                                        }
                                    }

                                    @Override
                                    public void releaseResource(List<Resource> list) {
                                        // Recycles each non-null bitmap in the list when the
                                        // player releases its resources.
                                        if (list.size() > 0) {
                                            for (int i = 0; i < list.size(); i++) {
                                                if (list.get(i).getBitmap() != null) {
                                                    list.get(i).getBitmap().recycle();
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                    if (!voice.isEmpty()) {
                        SVGUtil.playCarVoice(voice);
                    }
                } catch (Exception e) {
                    // Unlike the other two effect callbacks, failures here are rethrown unchecked
                    // instead of being swallowed.
                    throw new RuntimeException(e);
                }
            }
        });
        carAdapter.setSelectListener(new MyCarAdapter.CarSelectListener() {
            @Override
            public void onSelect(HeadwearOrCarInfo info) {
                // Keeps the current selection as a string id, empty when nothing is selected.
                if (info == null) {
                    setPendingValue("");
                } else {
                    setPendingValue(info.getId() + "");
                }
            }
        });
        // category and selectable are copied only once here, so setType and setLoading must run
        // before setupViews for the adapter to see them.
        carAdapter.category = getType();
        carAdapter.selectable = isLoading();
        carAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (carAdapter != null) {
                    // The share button opens a progress dialog that the share callbacks close. Any
                    // other child view equips the adapter's selectedId, which useItem ignores when
                    // it is empty.
                    if (view.getId() == R.id.ll_use_share) {
                        getDialogManager().showProgressDialog(getContext(), getString(R.string.loading));
                        if (getType().equals("car")) {
                            HeadwearOrCarInfo attention = carAdapter.getItem(position);
                            shareCar(attention);
                        } else if (getType().equals("headwear")) {
                            HeadwearOrCarInfo attention = carAdapter.getItem(position);
                            shareHeadwear(attention);
                        }
                    } else {
                        String typeId = carAdapter.selectedId;
                        useItem(typeId);
                    }
                }
            }
        });
        recyclerView.setAdapter(carAdapter);
        recyclerView.setItemViewCacheSize(-1);

        // Dismissed by the callbacks of the loadItems request started in onResume.
        if (isLoading()) {
            getDialogManager().showProgressDialog(getContext(), getString(R.string.loading));
        }
    }
}
