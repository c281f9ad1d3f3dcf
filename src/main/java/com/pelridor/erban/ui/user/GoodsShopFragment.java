/*
 * Shows a two-column grid of shop goods and lets the user preview each item's animation, buy it
 * for themselves, or give it to a target user. The host sets goodsType, apiPath, loadingEnabled
 * and targetName through the setters, and newInstance supplies the target uid and avatar. The
 * setters must run before initView, because initView copies the goods type and loading flag into
 * the adapter and then loads the list with getData. Previews share one SVGA view and one VAP view
 * taken from the host activity, and the playing flag keeps SVGA previews from overlapping. A
 * purchase passes through PurchaseConfirmListener, PurchaseOkHandler and PurchaseResponseCallback,
 * which call back into onBuySuccess to reload the list and equip the item.
 */
package com.pelridor.erban.ui.user;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.common.util.string.StringUtil;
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
import com.pelridor.erban.chatroom.RoomMenuActions;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.widget.HeadwearDialog;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GoodsShopFragment extends BaseFragment {
    /**
     * Cached login user read in onCreate. The headwear preview uses its avatar as a fallback, and
     * PurchaseOkHandler reads its VIP grade and level, which is why the field is package-private.
     */
    UserInfo loginUser;
    /**
     * Avatar passed in under "user_avatar". When it is empty, the headwear preview falls back to
     * loginUser's avatar.
     */
    private String userAvatar;
    private RecyclerView goodsList;
    private CarAdapter goodsAdapter;
    private SVGAImageView svgaView;
    /**
     * Uid passed in under "key". sendGift refuses to send when it is 0 or negative.
     */
    private long targetUid;
    /**
     * Used only in the confirmation text of confirmGiveGift.
     */
    private String targetName;
    private AnimView vapView;
    private String pathSuffix;

    /**
     * Set to true as soon as an SVGA preview starts parsing, so a second tap during parsing or
     * playback is ignored. It is cleared by the svgaView onFinished callback, by a parse error, or
     * by a failed avatar load.
     */
    private boolean playing = false;

    /**
     * Selects the give endpoint and its id parameter, the HTTP method used for the list request,
     * the "<goodsType>Id" parameter for use and purchase requests, and whether playPic opens the
     * headwear dialog.
     */
    private String goodsType = "";
    /**
     * Path segment placed between chatHost and "/list", "/use" or "/purse".
     */
    private String apiPath;
    /**
     * When false, previews do nothing, no progress dialog is shown before the first load, and the
     * adapter's clickable flag is false.
     */
    private boolean loadingEnabled;
    /**
     * True while a list request is in flight. getData uses it to keep at most one request
     * outstanding.
     */
    private boolean dataLoading = false;
    /**
     * Records that getData was called while a request was in flight, so the response is discarded
     * and the list is fetched again.
     */
    private boolean reloadPending = false;

    /**
     * Created on the first headwear preview and reused for later ones.
     */
    private HeadwearDialog headwearDialog;

    /**
     * Plays an SVGA preview with no dynamic images. It returns without action while another
     * preview is playing, when loading is disabled, or when the url is empty. A null url throws,
     * and both callers catch the exception.
     */
    private void playSvgGift(String url) throws Exception {
        if (playing) {
            return;
        }
        if (!getLoadingEnabled()) {
            return;
        }
        if (url.isEmpty()) {
            return;
        }
        // The progress dialog appears only while a context is available. Both parse callbacks
        // dismiss it.
        if (null != getContext()) {
            getDialogManager().showProgressDialog(getContext(), getContext().getString(R.string.loading));
        }
        // The flag is set before the asynchronous parse starts, so taps made during parsing are
        // rejected as well.
        playing = true;
        SVGUtil.playSvg(url, getContext(), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                if (getDialogManager() != null) {
                    getDialogManager().dismissDialog();
                }
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                svgaView.setImageDrawable(drawable);
                svgaView.startAnimation();
                svgaView.setVisibility(View.VISIBLE);
                // Fades the view from transparent to opaque over 800 ms while the animation runs.
                // The view hides itself in onFinished.
                ObjectAnimator anim = ObjectAnimator.ofFloat(svgaView, "alpha", 0f, 1f).setDuration(800);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.start();
            }
            @Override
            public void onError() {
                if (getDialogManager() != null) {
                    getDialogManager().dismissDialog();
                }
                // Clearing the flag on a parse error allows the next tap to retry. After success,
                // the flag stays set until onFinished.
                playing = false;
            }
        });
    }

    // Plays the SVGA with the avatar bitmap bound to the given dynamic image key
    private void playSvgWithAvatar(String url, String avatar, String name, int width, int height) throws Exception {
        if (playing) {
            return;
        }
        if (!getLoadingEnabled()) {
            return;
        }
        // Without an avatar the method returns before setting playing, so nothing appears and
        // later taps are not blocked.
        if (url.isEmpty() || TextUtils.isEmpty(avatar)) {
            return;
        }
        if (null != getContext()) {
            getDialogManager().showProgressDialog(getContext(), getContext().getString(R.string.loading));
        }
        playing = true;
        SVGUtil.playSvg(url, getContext(), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                if (getDialogManager() != null) {
                    getDialogManager().dismissDialog();
                }
                // The avatar is scaled to width x height before it is bound. The animation starts
                // only after the bitmap arrives, so until then the view stays hidden and playing
                // stays true unless the load fails.
                ImageLoadUtils.loadBitmapResized(context, avatar, width, height, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                        // The bitmap is bound under the animName key supplied by the adapter, so
                        // the animation layers that use that key draw the avatar.
                        dynamicEntity.setDynamicImage(resource, name);
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();
                        svgaView.setVisibility(View.VISIBLE);
                        ObjectAnimator anim = ObjectAnimator.ofFloat(svgaView, "alpha", 0f, 1f).setDuration(800);
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.start();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The loading dialog has already been dismissed. Clearing the flag here
                        // only unblocks later previews.
                        playing = false;
                    }
                });
            }
            @Override
            public void onError() {
                if (getDialogManager() != null) {
                    getDialogManager().dismissDialog();
                }
                playing = false;
            }
        });
    }
    /**
     * Puts the uid under "key" and the avatar under "user_avatar". onCreate reads both back, and
     * without arguments getArguments() returns null there.
     */
    public static GoodsShopFragment newInstance(long uid, String userAvatar) {
        Bundle data = new Bundle();
        data.putLong("key", uid);
        data.putString("user_avatar", userAvatar);
        GoodsShopFragment fragment = new GoodsShopFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Shows a progress dialog and posts a give request chosen by goodsType. "car" goes to
     * /giftCar/give with carId, "headwear" goes to /headwear/give with headwearId, and any other
     * type goes to /keepsake/give with bubbleId.
     */
    private void sendGift(String goodsId) {
        // An empty id or a target uid of 0 or less only shows a parameter-error toast, and no
        // request is sent.
        if (TextUtils.isEmpty(goodsId) || targetUid <= 0) {
            showToast(getString(R.string.param_error));
            return;
        }
        getDialogManager().showProgressDialog(getContext(), getString(R.string.waiting_text));
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("targetUid", String.valueOf(targetUid));
        RxNetClient.ResponseCallback<JsonWrapper> netCallback = new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onError(Exception e) {
                getDialogManager().dismissDialog();
                GoodsShopFragment.this.showToast(getString(R.string.room_network_anomaly));
            }

            @Override
            public void onResponse(@NonNull JsonWrapper result) {
                getDialogManager().dismissDialog();
                // On code 200, IUserClient listeners receive onRequestGift. Any other code shows
                // the server message, or the network-anomaly text when there is no message.
                if (result.getInt("code") == 200) {
                    CoreManager.notifyClients(IUserClient.class, "onRequestGift");
                    GoodsShopFragment.this.showToast(getString(R.string.send_success));
                } else {
                    GoodsShopFragment.this.showToast(result.getString("message", getString(R.string.room_network_anomaly)));
                }
            }
        };
        if ("car".equals(goodsType)) {
            params.put("carId", goodsId);
            RxNetClient.getInstance().postRequest(ApiUrls.chatHost + "/giftCar/give", params, netCallback);
        } else if ("headwear".equals(goodsType)) {
            params.put("headwearId", goodsId);
            RxNetClient.getInstance().postRequest(ApiUrls.chatHost + "/headwear/give", params, netCallback);
        } else {
            params.put("bubbleId", goodsId);
            RxNetClient.getInstance().postRequest(ApiUrls.chatHost + "/keepsake/give", params, netCallback);
        }

    }

    /**
     * Requests page 1 of up to 50 items from chatHost + apiPath + "/list" and replaces the adapter
     * contents. For example, if onBuySuccess calls getData and useGoods calls it again before the
     * first response arrives, the second call only sets reloadPending. The first response is then
     * ignored and exactly one fresh request is sent.
     */
    private void getData() {
        if (dataLoading) {
            reloadPending = true;
            return;
        }
        dataLoading = true;
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("pageNum", "1");
        params.put("pageSize", "50");
        RxNetClient.ResponseCallback<JsonWrapper> netCallback = new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onError(Exception e) {
                // An error clears both flags, so a queued reload is dropped and the next call
                // starts a new request.
                dataLoading = false;
                reloadPending = false;
                if (null != getDialogManager() && null != GoodsShopFragment.this.getActivity()) {
                    getDialogManager().dismissDialog();
                }
                GoodsShopFragment.this.showToast(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(@NonNull JsonWrapper result) {
                dataLoading = false;
                // The stale response is thrown away before the dialog is dismissed, so the
                // progress dialog stays up until the reissued request completes.
                if (reloadPending) {
                    reloadPending = false;
                    getData();
                    return;
                }
                // If dismissing the dialog throws, the response is dropped and the adapter keeps
                // its old data.
                try {
                    if (null != getDialogManager()) {
                        getDialogManager().dismissDialog();
                    }
                } catch (Exception e) {
                    return;
                }
                if (result.getInt("code") == 200) {
                    List<JsonWrapper> data = result.getJsonList("data");
                    goodsAdapter.setNewData(data);
                } else {
                    GoodsShopFragment.this.showToast(result.getString("message", getString(R.string.http_network_anomaly)));
                }
            }
        };
        // Keepsake lists are fetched with GET, and every other type with POST.
        if ("keepsake".equals(goodsType)) {
            RxNetClient.getInstance().getRequest(ApiUrls.chatHost + getApiPath() + "/list", params, netCallback);
        } else {
            RxNetClient.getInstance().postRequest(ApiUrls.chatHost + getApiPath() + "/list", params, netCallback);
        }
    }

    /**
     * The item's action is a PurchaseConfirmListener. goodsName goes into that listener's
     * effectiveTime slot, which feeds the confirmation prompt.
     */
    private PopupButton buildBuyForMeItem(int type, String goodsId, String goodsName, JsonWrapper data) {
        return RoomMenuActions.createCallbackItem(getString(R.string.buy_for_myself), new PurchaseConfirmListener(this, goodsName, data, type, goodsId));
    }

    /**
     * Used for the adapter's onBuy. The menu offers buying for oneself and giving the item, which
     * opens GiveGoodsActivity with the name, the id and a type of 0 for "car" or 1 for any other
     * goods type.
     */
    private void showCarOptions(int type, String goodsId, String goodsName, JsonWrapper data) {
        List<PopupButton> buttons = new ArrayList<>();
        buttons.add(buildBuyForMeItem(type, goodsId, goodsName, data));
        buttons.add(RoomMenuActions.createCallbackItem(getString(R.string.send_to_ta), new RoomMenuActions.MenuAction() {
            @Override
            public void execute() {
                Intent intent = new Intent(context, GiveGoodsActivity.class);
                intent.putExtra("carName", goodsName);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("type", "car".equals(goodsType) ? 0 : 1);
                context.startActivity(intent);
            }
        }));
        getDialogManager().showCommonPopupDialog(buttons, getString(R.string.cancel));
    }


    /**
     * Used for the adapter's onSpecialBuy. The menu offers only the buy-for-myself option.
     */
    private void showBuyOnlyOptions(int type, String goodsId, String goodsName, JsonWrapper data) {
        List<PopupButton> buttons = new ArrayList<>();
        buttons.add(buildBuyForMeItem(type, goodsId, goodsName, data));
        getDialogManager().showCommonPopupDialog(buttons, getString(R.string.cancel));
    }
    private void confirmGiveGift(final String goodsName, final String goodsId) {
        // The goods name is quoted and shown in a colored font tag, followed by targetName, and
        // Html.fromHtml turns the whole text into styled text for the dialog.
        Spanned cnt = Html.fromHtml(getString(R.string.ensure_buy) + "<font color='#0BC998'>“" + goodsName + "”"
                + "</font>" + getString(R.string.and_give_it_to) + targetName + "？");
        getDialogManager().showOkCancelDialog(cnt, "", context.getResources().getString(R.string.ensure),context.getResources().getString(R.string.cancel), true,new CommonDialog.OkOnlyListener() {
            @Override
            public void onOk() {
                // Only the OK button triggers the give request. Cancel closes the dialog.
                sendGift(goodsId);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the arguments written by newInstance. A missing "key" reads as 0, which makes
        // sendGift refuse.
        targetUid = getArguments().getLong("key");
        userAvatar = getArguments().getString("user_avatar");
        loginUser = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getApiPath() {
        return apiPath;
    }

    public boolean getLoadingEnabled() {
        return loadingEnabled;
    }

    /**
     * Called by PurchaseResponseCallback on code 200. OK reloads the list and equips the item
     * through useGoods. Cancel leaves the item bought but not in use.
     */
    public void onBuySuccess(String goodsId) {
        getDialogManager().showConfirmDialog(getString(R.string.my_goods_buy_success), true, new CommonDialog.ConfirmListener() {
            @Override
            public void onOk() {
                getData();
                useGoods(goodsId);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Posts to chatHost + apiPath + "/use" with the id under "<goodsType>Id", so goodsType "car"
     * sends carId. On code 200 it shows a toast, refreshes the login user's info and reloads the
     * list. Other codes are ignored silently.
     */
    public void useGoods(String goodsId) {
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put(getGoodsType() + "Id", TextUtils.isEmpty(goodsId) ? "-1" : goodsId);
        RxNetClient.getInstance().postRequest(ApiUrls.chatHost + getApiPath() + "/use", params, new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onError(Exception e) {
                // The string comes from the application context, which does not depend on the
                // fragment still being attached.
                showToast(BasicConfig.INSTANCE.getAppContext().getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(@NonNull JsonWrapper result) {
                if (result.getInt("code") == 200) {
                    showToast(getString(R.string.dressup_success));
                    CoreManager.getCore(IUserCore.class).requestUserInfo(CoreManager.getCore(IAccountCore.class).getCurrentUid());
                    getData();
                }
            }
        });
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setPathSuffix(String pathSuffix) {
        this.pathSuffix = pathSuffix;
    }

    /**
     * Prepares the shared SVGA and VAP views, builds the adapter with its preview and buy
     * listeners, and starts the first load.
     */
    @Override
    public void initView() {
        svgaView.setVisibility(View.GONE);
        // The SVGA view clears its frame after stopping and plays one loop, so onFinished fires
        // once per preview.
        svgaView.setClearsAfterStop(true);
        svgaView.setLoops(1);
        svgaView.setCallback(new SVGACallback() {

            @Override
            public void onFinished() {
                // Clearing playing here is what allows the next SVGA preview to start after a
                // successful playback.
                playing = false;
                svgaView.setVisibility(View.GONE);
                svgaView.stopAnimation();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }
        });
        // The VAP view plays once with fit-center scaling and hides itself when playback completes
        // or the player is destroyed.
        vapView.enableVersion1(true);
        vapView.setScaleType(ScaleType.FIT_CENTER);
        vapView.setLoop(1);
        vapView.setAnimListener(new IAnimListener() {
            @Override
            public boolean onVideoConfigReady(@Nullable AnimConfig animConfig) {
                // Returns true for every config, so playback continues with the config as loaded.
                return true;
            }
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoRender(int frameIndex, @Nullable AnimConfig animConfig) {

            }

            @Override
            public void onVideoComplete() {
                // Posting queues the visibility change on the view's UI thread.
                vapView.post(new Runnable() {
                    @Override
                    public void run() {
                        vapView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onVideoDestroy() {
                vapView.post(new Runnable() {
                    @Override
                    public void run() {
                        vapView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailed(int i, @Nullable String s) {

            }
        });
        goodsList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        goodsAdapter = new CarAdapter(getContext());
        goodsAdapter.setGiftCount(targetUid);
        goodsAdapter.setClickListener(new CarAdapter.CarClickListener() {
            @Override
            public void playSvga(String svgaPath,String animName,int width,int height, boolean hasText, String soundPath) {
                try {
                    // The stored path is decoded with UrlUtil before it is passed to the player.
                    String url = UrlUtil.decode(svgaPath, UrlUtil.KEY);
                    // The avatar comes from the cached login user at tap time, not from
                    // userAvatar. A missing cached user, a null soundPath or any other exception
                    // ends the preview silently.
                    String avatar = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getAvatar();
                    playSvgWithAvatar(url,avatar,animName,width,height);
                    // The sound starts right after the SVGA request, whether or not the animation
                    // actually plays.
                    if(!soundPath.isEmpty()){
                        SVGUtil.playCarVoice(soundPath);
                    }
                } catch (Exception ignored) {
                }
            }

            // For headwear, the shared dialog receives an avatar (userAvatar, or loginUser's
            // avatar when userAvatar is empty) and either the decoded svgaPath with the flag true
            // or animUrl unchanged with the flag false. It is shown only if it is not already
            // showing. Other goods types play the decoded SVGA with sound.
            @Override
            public void playPic(String animUrl, String svgaPath, String soundPath) {
                try {
                    if ("headwear".equals(getGoodsType())) {
                        if (headwearDialog == null) {
                            headwearDialog = new HeadwearDialog(context);
                        }
                        if (!TextUtils.isEmpty(svgaPath)) {
                            String url = UrlUtil.decode(svgaPath, UrlUtil.KEY);
                            if (StringUtil.isEmpty(userAvatar)) {
                               headwearDialog.setData(loginUser.getAvatar(), url,true);
                            } else {
                                headwearDialog.setData(userAvatar, url,true);
                            }
                        } else {
                            if (StringUtil.isEmpty(userAvatar)) {
                                headwearDialog.setData(loginUser.getAvatar(), animUrl, false);
                            } else {
                                headwearDialog.setData(userAvatar, animUrl, false);
                            }
                        }
                        if (!headwearDialog.isShowing()) {
                            headwearDialog.show();
                        }
                    } else {
                        String url = UrlUtil.decode(svgaPath, UrlUtil.KEY);
                        playSvgGift(url);
                        if(!soundPath.isEmpty()){
                            SVGUtil.playCarVoice(soundPath);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void playVap(String vapPath, int srcType, List<JsonWrapper> vapRes, String soundPath) {
                try {
                    VapUtil.playVap(UrlUtil.decode(vapPath, UrlUtil.KEY),file -> {
                        if (file != null) {
                            vapView.setVisibility(View.VISIBLE);
                            vapView.startPlay(file);

                            if (srcType ==2) {
                                // Fills the mix slots with the entries whose "key" matches the resource tag
                                vapView.setFetchResource(new IFetchResource() {
                                    @Override
                                    public void fetchImage(@NonNull Resource resource, @NonNull Function1<? super Bitmap, Unit> result) {
                                        String tag = resource.getTag();
                                        // Each slot tag is matched against the "key" of every
                                        // vapRes entry, and the image comes from that entry's
                                        // "content" URL with AppConfig.rowSuffix160 appended. An
                                        // empty vapRes, an unmatched tag or a failed load fills the slot with null.
                                        if (vapRes.size() > 0) {
                                            boolean matched = false;
                                            for (int i = 0; i < vapRes.size(); i++) {
                                                if (vapRes.get(i).has("key")) {
                                                    if (vapRes.get(i).getString("key").equals(tag)) {
                                                        matched = true;
                                                        Glide.with(getContext())
                                                                .asBitmap()
                                                                .load(vapRes.get(i).getString("content") + AppConfig.rowSuffix160)
                                                                .into(new SimpleTarget<Bitmap>() {
                                                                    @Override
                                                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                                        // Hands the player an immutable ARGB_8888 copy, so
                                                                        // releaseResource recycles only that copy and never
                                                                        // Glide's own bitmap.
                                                                        result.invoke(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                                                                    }

                                                                    @Override
                                                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                                        result.invoke(null);
                                                                    }
                                                                });
                                                    }
                                                }
                                            }
                                            if (!matched) {
                                                result.invoke(null);
                                            }
                                        } else {
                                            result.invoke(null);
                                        }
                                    }

                                    @Override
                                    public void fetchText(@NonNull Resource resource, @NonNull Function1<? super String, Unit> result) {
                                        String tag = resource.getTag();
                                        if (vapRes.size() > 0) {
                                            for (int i = 0; i < vapRes.size(); i++) {
                                                if (vapRes.get(i).has("key")) {
                                                    if (vapRes.get(i).getString("key") .equals(tag)) {
                                                        result.invoke(vapRes.get(i).getString("content"));
                                                    }
                                                }
                                            }
                                        } else {
                                            result.invoke(null);
                                        }
                                    }

                                    @Override
                                    public void releaseResource(@NonNull List<Resource> resources) {
                                        if (resources.size() > 0) {
                                            for (int i = 0; i < resources.size(); i++) {
                                                if (resources.get(i).getBitmap() != null) {
                                                    resources.get(i).getBitmap().recycle();
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // As with the other previews, the sound starts independently of whether the
                    // VAP file arrives.
                    if(!soundPath.isEmpty()){
                        SVGUtil.playCarVoice(soundPath);
                    }

                } catch (Exception e) {
                    // Errors here are logged and swallowed, like the other two previews.
                    e.printStackTrace();
                }
            }

        });
        goodsAdapter.setBuyListener(new CarAdapter.BuyListener() {
            @Override
            public void onBuy(int type, String goodsId, String goodsName, JsonWrapper data) {
                showCarOptions(type, goodsId, goodsName, data);
            }

            @Override
            public void onGiftSend(String goodsId, String goodsName, long targetUid) {
                // The adapter's targetUid argument is not passed on. sendGift uses the fragment's
                // own targetUid.
                confirmGiveGift(goodsName,goodsId);
            }

            @Override
            public void onSpecialBuy(int type, String goodsId, String goodsName, JsonWrapper data) {
                showBuyOnlyOptions(type, goodsId, goodsName, data);
            }
        });
        // Both values are copied into the adapter once at this point, so setters called after
        // initView do not reach the adapter.
        goodsAdapter.carType = getGoodsType();
        goodsAdapter.clickable = getLoadingEnabled();
        goodsList.setAdapter(goodsAdapter);
        goodsList.setItemViewCacheSize(-1);
        // getData's response or error dismisses this dialog. When loading is disabled, no dialog
        // is shown.
        if (getLoadingEnabled()) {
            if (null != getContext()) {
                getDialogManager().showProgressDialog(getContext(), getString(R.string.loading));
            }
        }
        getData();
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment;
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initView created the adapter.
        if (goodsAdapter != null) {
            // Every cached SVGA entity is cleared before the cache is emptied.
            for (String key : goodsAdapter.getSvgCache().keySet()) {
                SVGAVideoEntity entity = goodsAdapter.getSvgCache().get(key);
                entity.clear();
            }
            goodsAdapter.getSvgCache().clear();
        }
    }

    /**
     * Handles the ICommonClient event raised by PurchaseResponseCallback when the server reports
     * an insufficient balance. OK opens the wallet, and Cancel does nothing.
     */
    @CoreEvent(coreClientClass = ICommonClient.class)
    public void onRecieveNeedRecharge() {
        getDialogManager().showConfirmDialog(getString(R.string.no_money_tip), true, new CommonDialog.ConfirmListener() {
            @Override
            public void onOk() {
                MyWalletNewActivity.launch(context);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The list comes from the fragment's own layout, but the SVGA and VAP views are looked up in
     * the host activity. That activity's layout must therefore contain svga_imageview and av_vap
     * before initView uses them.
     */
    @Override
    public void findViews() {
        goodsList = (RecyclerView) rootView.findViewById(R.id.rv_shop);
        svgaView = getActivity().findViewById(R.id.svga_imageview);
        vapView = getActivity().findViewById(R.id.av_vap);
    }

}
