/*
 * Runs a swipe-card matching screen: the user's location is read, nearby candidates are fetched
 * through the user core, and each card swiped left or right is sent as a dislike or a like. A tap
 * on the matching entry runs checkGpsAndLocate, which leads through the permission callback or
 * requestLocation to onLocationResult and then requestMatchingUsers, whose answer comes back in
 * the onRequestMatchUser or onRequestMatchUserFail core events. The flags requesting and locating
 * stop overlapping fetches and location lookups, and canLoadMore decides whether an emptied deck
 * fetches again or shows the no-data view. Settings follow a similar round trip: a click loads the
 * config, the dialog edits it, and a successful save fetches the cards again. A custom
 * notification sets a stored flag that lights the new-message dot until the heart button is
 * pressed.
 */
package com.pelridor.erban.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.home.adapter.MateUserAdapter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.user.MatchingUserActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.MateDialog;
import com.pelridor.erban.ui.widget.MateHomeStarteDialog;
import com.pelridor.erban.ui.widget.MateSettingDialog;
import com.pelridor.erban.ui.widget.marqueeview.Utils;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.im.notification.INotificationCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.user.bean.MateConfig;
import com.pelridor.xchat_core.user.bean.MateUserInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The refresh listener restarts the fetch from page one, and the load-more callback is left empty
 * because new cards are requested by onAdapterAboutToEmpty instead.
 */
public class MateFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeFlingAdapterView cardStack;
    /**
     * Backing list handed to the adapter in initData; every change to it in this class is followed
     * by notifyDataSetChanged so the card stack redraws.
     */
    private ArrayList<MateUserInfo> matchUsers;

    private MateUserAdapter userAdapter;

    private View loadingView;
    private ImageView dislikeButton, likeButton;

    private int page = 1;

    /**
     * Filled by onRequestMatchConfig, shown in the settings dialog, and changed in
     * onActivityResult when a region is picked.
     */
    private MateConfig mateConfig;

    private ImageView headImage;
    private ImageView largeCircle, largeCircle2, purpleLargeCircle, purpleLargeCircle2, greenLargeCircle, greenLargeCircle2, ashLargeCircle, ashLargeCircle2;
    private View purpleView, ashView, greenView, bottomLayout;

    //定位相关
    private Activity activity;
    /**
     * Latitude and longitude keep 0.0 until a fix arrives, so a fetch made before locating
     * finishes sends zeros.
     */
    private double latitude = 0.0;//纬度
    private double longitude = 0.0;//经度
    private LocationManager locationManager;
    private LocationListener locationListener;

    /**
     * Sent as the result count on every fetch; the page field is not passed to the request.
     */
    int pageSize = 30;//每页显示30条

    /**
     * Set back to true on each onResume and cleared after an empty or failed fetch, so an emptied
     * deck stops fetching again until the screen resumes.
     */
    boolean canLoadMore = true;
    /**
     * True from the start of requestMatchingUsers until either result event arrives, so a second
     * call in that window does nothing.
     */
    private boolean requesting = false;
    /**
     * Set when a location lookup starts and cleared on GPS off, on permission refusal, or in
     * onLocationResult.
     */
    private boolean locating = false;

    private View newMessageDot;//新消息提醒点

    /**
     * Lets the loading animation play only on the first tap after the intro dialog; later taps
     * stop it instead.
     */
    private boolean animationPlayed = false;
    private void setPage(int page) {
        this.page = page;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mate_user;
    }

    MateHomeStarteDialog startDialog;

    /**
     * The dialog is created once and reused, and show is skipped while it is already on screen.
     */
    private void showStartDialog() {
        if (startDialog == null) {
            startDialog = new MateHomeStarteDialog(activity);
        }
        if(!startDialog.isShowing()) {
            startDialog.show();
        }
    }

    /**
     * 开始匹配动画
     */
    Animation smallCircleAnimation;
    /**
     * These four scale animations are built in initViews, so startLoadingAnimation must not run
     * before initViews.
     */
    Animation smallCircleAnimation2;
    Animation largeCircleAnimation;
    Animation largeCircleAnimation2;
    AlphaAnimation fadeAnimation;
    AlphaAnimation fadeAnimation2;

    /**
     * Plays a ripple for a fixed time: at 0 ms the first large ring and three small circles start,
     * at 300 ms the second large ring, at 800 ms the second set of small circles, and at 4000 ms
     * stopLoadingAnimation brings the cards back. Each cycle lasts 1000 ms and repeats without
     * end, so the delays only offset the rings from each other.
     */
    private void startLoadingAnimation() {

        loadingView.setVisibility(View.VISIBLE);
        //匹配时不显示卡片控件
        cardStack.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        // Fade animations are made again on each call, while the scale animations built in
        // initViews are reused.
        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(1000);
        fadeAnimation.setRepeatCount(Animation.INFINITE);

        fadeAnimation2 = new AlphaAnimation(1, 0);
        fadeAnimation2.setDuration(1000);
        fadeAnimation2.setRepeatCount(Animation.INFINITE);

        // The set combines a scale from 0 to 1 with an alpha from 1 to 0, so the ring grows while
        // it fades out.
        AnimationSet largeAnimationSet = new AnimationSet(true);
        largeAnimationSet.addAnimation(largeCircleAnimation);
        largeAnimationSet.addAnimation(fadeAnimation);
        largeCircle.startAnimation(largeAnimationSet);
        // One Animation instance drives all three views, so they pulse in step.
        purpleLargeCircle.startAnimation(smallCircleAnimation);
        greenLargeCircle.startAnimation(smallCircleAnimation);
        ashLargeCircle.startAnimation(smallCircleAnimation);
        largeCircle.setVisibility(View.VISIBLE);

        loadingView.postDelayed(() -> {
            ashLargeCircle2.startAnimation(smallCircleAnimation2);
            greenLargeCircle2.startAnimation(smallCircleAnimation2);
            purpleLargeCircle2.startAnimation(smallCircleAnimation2);
        }, 800);

        largeCircle2.postDelayed(() -> {
            AnimationSet largeAnimationSet2 = new AnimationSet(true);
            largeAnimationSet2.addAnimation(largeCircleAnimation2);
            largeAnimationSet2.addAnimation(fadeAnimation2);
            largeCircle2.startAnimation(largeAnimationSet2);
            largeCircle2.setVisibility(View.VISIBLE);
        }, 300);

        // Stops after four seconds whether or not the fetch has returned; stopLoadingAnimation
        // only sets visibility and clears animations, so calling it again does no harm.
        loadingView.postDelayed(() -> stopLoadingAnimation(), 4000);
    }

    private MateDialog mateDialog;

    /**
     * The dialog is reused, and its user is replaced even when it is already showing.
     */
    private void showMateDialog(MateUserInfo userInfo) {
        if (mateDialog == null) {
            mateDialog = new MateDialog(activity);
        }
        mateDialog.setMateUserInfo(userInfo);
        if(!mateDialog.isShowing()) {
            mateDialog.show();
        }
    }


    /**
     * The success toast is shown before the request is sent, and both response callbacks ignore
     * the result. The reason category from showReportDialog (1 to 4) goes in reportType and
     * reportId goes in type. The method is static and takes the context as a parameter.
     */
    private static void reportUser(Context context, int reportId, int reportType, long uid) {
        if (context != null) {
            if (context instanceof BaseMvpActivity) {
                ((BaseMvpActivity) context).showToastText(context.getResources().getString(R.string.report_success_tip));
            } else if (context instanceof BaseActivity) {
                ((BaseActivity) context).showToastText(context.getResources().getString(R.string.report_success_tip));
            }
        }
        Map<String, String> param = RequestParams.getDefaultParams();
        param.put("reportType", reportType + "");
        param.put("type", reportId + "");
        // An empty phone number is sent when no logged-in user is cached.
        param.put("phoneNo", CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() == null ? "" : CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getPhone());
        param.put("reportUid", String.valueOf(uid));
        // Sends the current room owner's uid, or "0" when no room info is held.
        param.put("uid", AvRoomDataManager.get().mCurrentRoomInfo == null ? "0" : "" + AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        RxNetClient.getInstance().request(ApiUrls.getReportSaveUrl(), param, new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onResponse(JsonWrapper response) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Leaves locating set while a lookup is under way, so repeated taps do not stack permission
     * requests or listeners.
     */
    public void checkGpsAndLocate() {
        //如果定位中，直接return
        if (locating)
            return;
        locating = true;

        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        //判断GPS是否正常启动
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(activity, getString(R.string.gps_close), Toast.LENGTH_SHORT).show();
            locating = false;
            return;
        } else {
            // From API 23 a runtime check is needed; only fine location is tested here, and the
            // fragment's own requestPermissions routes the answer with code 100 to
            // onRequestPermissionsResult below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int finePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                if (finePermission != PackageManager.PERMISSION_GRANTED) {
                    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                    requestPermissions(perms, 100);
                } else {
                    requestLocation();
                }
            } else {
                requestLocation();
            }
        }
    }

    /**
     * Entry point called from outside the fragment. The first ever tap (stored flag "mate"
     * defaults to true) shows the intro dialog and stores false. The second tap plays the loading
     * animation, and any later tap stops it. Location lookup starts on every tap, and cards are
     * fetched at once only when the list is empty.
     */
    public void onMatchingClick() {
        if (activity == null) {
            activity = getActivity();
        }
        if (activity == null)
            return;
        AnalyticsUtils.logEvent(activity, "home_click_matching");

        // The flag defaults to true, so it reads true until it is first stored as false below.
        boolean showStart = (boolean) SharedPreferencesUtils.get(activity, "mate", true);

        checkGpsAndLocate();
        if (showStart) {
            showStartDialog();
            stopLoadingAnimation();

            SharedPreferencesUtils.put(activity, "mate", false);
        } else {
            if (!animationPlayed) {
                animationPlayed = true;
                startLoadingAnimation();
            } else {
                stopLoadingAnimation();
            }
        }
        // This fetch may run before a location fix exists and send 0.0; a later onLocationResult
        // calls requestMatchingUsers again, which is skipped while this request is still in
        // flight.
        if (ListUtil.isEmpty(matchUsers)) {
            requestMatchingUsers();
        }
    }

    MateSettingDialog settingDialog;

    /**
     * The config is set after show, and only when the dialog was not already on screen.
     */
    private void showSettingDialog() {
        if (settingDialog == null) {
            settingDialog = new MateSettingDialog(activity, this);
        }
        if(!settingDialog.isShowing()) {
            settingDialog.show();
            settingDialog.setConfig(mateConfig);
        }
    }

    /**
     * Called with a cached last-known location or with the first non-null update from the
     * listener. A null location keeps the previous coordinates, and a fetch is made in every case.
     */
    private void onLocationResult(Location location) {
        locating = false;
        hideLoading();
        if (null != location) {
            //获取经纬度成功
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            Log.e("MateFragment", "维度：" + latitude + "\n" + "经度" + longitude);
        } else {
            //无法获取到位置信息
            Log.e("MateFragment", "无法获取到位置信息");
        }
        requestMatchingUsers();
    }

    /**
     * The dot follows the stored NEW_LIKE_MSG flag, which is set by onReceivedCustomNotification
     * and cleared by the heart button.
     */
    private void refreshNewMessageDot() {
        if ((boolean) SharedPreferencesUtils.get(activity, "NEW_LIKE_MSG", false)) {
            newMessageDot.setVisibility(View.VISIBLE);
        } else {
            newMessageDot.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every onResume so the avatar follows changes to the cached login user.
     */
    private void updateView() {
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null) {
            ImageLoadUtils.loadImageFit(activity, userInfo.getAvatar(), headImage);
        }
    }

    /**
     * Keeps the host activity from the earliest lifecycle point, because initViews needs it for
     * dip2px and the dialogs need it as their context.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Views are found in rootView, so this must run before initListeners and initData, which use
     * cardStack and the buttons.
     */
    @Override
    public void initViews() {
        cardStack = (SwipeFlingAdapterView) rootView.findViewById(R.id.frame);
        dislikeButton = (ImageView) rootView.findViewById(R.id.iv_dislike);
        likeButton = (ImageView) rootView.findViewById(R.id.iv_like);

        loadingView = rootView.findViewById(R.id.rl_load);

        purpleView = rootView.findViewById(R.id.iv_purple);
        ashView = rootView.findViewById(R.id.iv_ash);
        greenView = rootView.findViewById(R.id.iv_green);
        bottomLayout = rootView.findViewById(R.id.ll_bottom);

        headImage = (ImageView) rootView.findViewById(com.lions.mobile.R.id.iv_user_head);
        largeCircle = (ImageView) rootView.findViewById(R.id.iv_load_large_circle);
        largeCircle2 = (ImageView) rootView.findViewById(R.id.iv_load_large_circle2);
        purpleLargeCircle = (ImageView) rootView.findViewById(R.id.iv_load_purple_large_circle);
        purpleLargeCircle2 = (ImageView) rootView.findViewById(R.id.iv_load_purple_large_circle2);
        greenLargeCircle = (ImageView) rootView.findViewById(R.id.iv_load_green_large_circle);
        greenLargeCircle2 = (ImageView) rootView.findViewById(R.id.iv_load_green_large_circle2);
        ashLargeCircle = (ImageView) rootView.findViewById(R.id.iv_load_ash_large_circle);
        ashLargeCircle2 = (ImageView) rootView.findViewById(R.id.iv_load_ash_large_circle2);

        // Clicks are sent to this fragment's onClick, which switches on the view id.
        rootView.findViewById(R.id.mate_setting).setOnClickListener(this);
        rootView.findViewById(R.id.heart).setOnClickListener(this);
        dislikeButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);

        newMessageDot = rootView.findViewById(R.id.new_message);

        // The pivot is given as an absolute pixel offset from the view's top-left, converted from
        // 18 dp here and from 142 dp for the large rings, so it stays right only while the circle
        // views keep their layout size.
        smallCircleAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.ABSOLUTE, Utils.dip2px(activity, 18),
                ScaleAnimation.ABSOLUTE, Utils.dip2px(activity, 18));
        smallCircleAnimation.setDuration(1000);
        smallCircleAnimation.setRepeatCount(Animation.INFINITE);

        smallCircleAnimation2 = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.ABSOLUTE, Utils.dip2px(activity, 18),
                ScaleAnimation.ABSOLUTE, Utils.dip2px(activity, 18));
        smallCircleAnimation2.setRepeatCount(Animation.INFINITE);
        smallCircleAnimation2.setDuration(1000);

        largeCircleAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.ABSOLUTE, Utils.dip2px(activity, 142),
                ScaleAnimation.ABSOLUTE, Utils.dip2px(activity, 142));
        largeCircleAnimation.setDuration(1000);
        largeCircleAnimation.setRepeatCount(Animation.INFINITE);

        largeCircleAnimation2 = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.ABSOLUTE, Utils.dip2px(activity, 142),
                ScaleAnimation.ABSOLUTE, Utils.dip2px(activity, 142));
        largeCircleAnimation2.setDuration(1000);
        largeCircleAnimation2.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Undoes startLoadingAnimation: it hides the loading view, shows the cards and bottom bar
     * again, and clears the animations from all eight circles.
     */
    private void stopLoadingAnimation() {
        loadingView.setVisibility(View.GONE);
        cardStack.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        largeCircle.clearAnimation();
        largeCircle2.clearAnimation();
        purpleLargeCircle.clearAnimation();
        purpleLargeCircle2.clearAnimation();
        greenLargeCircle.clearAnimation();
        greenLargeCircle2.clearAnimation();
        ashLargeCircle.clearAnimation();
        ashLargeCircle2.clearAnimation();
    }

    /**
     * Asks for the best enabled provider that is low-power and coarse. It uses the last known
     * location at once when there is one; otherwise it registers a listener that delivers only the
     * first non-null fix and then unregisters itself.
     */
    private void requestLocation() {
        //获取地理位置管理器
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        //创建一个Criteria对象,根据Criteria去自动搜寻最符合的Provider
        Criteria criteria = new Criteria();
        //设置位置准确度
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);//低精度

        //是否需要海拔信息
        criteria.setAltitudeRequired(false);
        //是否需要方向信息
        criteria.setBearingRequired(false);
        //是否允许运营商收费
        criteria.setCostAllowed(true);
        //设置耗电量要求
        criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
        //返回最合适的已启用的provider
        String providerName = locationManager.getBestProvider(criteria, true);
        // Either fine or coarse permission is enough to read a location here.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = locationManager.getLastKnownLocation(providerName);
            if (null == location) {
                //监听位置发生改变的事件：LocationListener
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (null != location) {
                            onLocationResult(location);
                            locationManager.removeUpdates(this);
                        }
                    }

                    @Override
                    public void onStatusChanged(String s, int i, Bundle bundle) {

                    }

                    @Override
                    public void onProviderEnabled(String s) {

                    }

                    @Override
                    public void onProviderDisabled(String s) {

                    }
                };
                // Updates are asked for no more often than every 1000 ms or 10 m of movement; the
                // listener is kept in a field so onDestroy can remove it.
                locationManager.requestLocationUpdates(providerName, 1000, 10, locationListener);
            } else {
                onLocationResult(location);
            }
        }
    }

    /**
     * Factory with no arguments; all state is set up later in initViews and initData.
     */
    public static MateFragment newInstance() {
        return new MateFragment();
    }

    @Override
    public void initListeners() {
        // The card view reports swipes through these callbacks; the exit callbacks send the like
        // or dislike, and removeFirstObjectInAdapter drops the card from the list.
        cardStack.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // The top card is always index 0, and the size check keeps an empty list from
                // throwing.
                Log.d("LIST", "removed object!");
                if (matchUsers.size() > 0) {
                    matchUsers.remove(0);
                }
                userAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                if (dataObject != null) {
                    MateUserInfo mateUserInfo = (MateUserInfo) dataObject;
                    CoreManager.getCore(IUserCore.class).requestMatchingUnLove(CoreManager.getCore(IAccountCore.class).getCurrentUid(), mateUserInfo.getUid(), 1);
                }
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                if (dataObject != null) {
                    MateUserInfo mateUserInfo = (MateUserInfo) dataObject;
                    CoreManager.getCore(IUserCore.class).requestMatchingLove(CoreManager.getCore(IAccountCore.class).getCurrentUid(), mateUserInfo.getUid(), 1);
                    if (mateUserInfo.isLove()) {
                        //两者互相喜欢
                        showMateDialog(mateUserInfo);
                    }
                }
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                Log.d("flingContainer", "onAdapterAboutToEmpty itemsInAdapter = " + itemsInAdapter);
                if (itemsInAdapter == 0) {
                    if (canLoadMore) {
                        requestMatchingUsers();
                    } else {
                        if (matchUsers.size() == 0) {
                            if (!requesting) {
                                showNoData(getString(R.string.mate_no_data));
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                View view = cardStack.getSelectedView();
                Log.d("MateFragment", "scrollProgressPercent = " + scrollProgressPercent);
                if (view != null) {

                    View scroRight = view.findViewById(R.id.item_swipe_right_indicator);
                    View scroLeft = view.findViewById(R.id.item_swipe_left_indicator);
                    if (scrollProgressPercent < 0) {
                        scroRight.findViewById(R.id.item_swipe_right_indicator).setAlpha(-scrollProgressPercent);
                        scroLeft.findViewById(R.id.item_swipe_left_indicator).setAlpha(0);
                    } else {
                        scroRight.findViewById(R.id.item_swipe_right_indicator).setAlpha(0);
                        scroLeft.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent);
                    }
                }
            }
        });

        // Optionally add an OnItemClickListener
        cardStack.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
            }
        });
    }

    @Override
    public void initData() {
        matchUsers = new ArrayList<>();
        userAdapter = new MateUserAdapter(activity, matchUsers);
        cardStack.setAdapter(userAdapter);
        userAdapter.setReportListener(uid -> showReportDialog(uid));

        // With LocaleHelper enabled the two buttons swap images, and onClick swaps their swipe
        // directions to match.
        if (ConfigUtil.LocaleHelper.isEnabled()) {
            dislikeButton.setImageResource(R.drawable.matching_like);
            likeButton.setImageResource(R.drawable.matching_dislike);
        }
    }

    /**
     * Offers four report reasons, sent as reportType 1 to 4 with reportId 1. The popup is shown
     * through the host's loading dialog, so nothing appears when the host is neither activity base
     * type or returns no dialog.
     */
    public void showReportDialog(long uid) {
        List<PopupButton> buttons = new ArrayList<>();
        PopupButton political = new PopupButton(activity.getResources().getString(R.string.report_rule_political),
                new PopupButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        reportUser(activity, 1, 1, uid);
                    }
                });
        PopupButton vulgar = new PopupButton(activity.getResources().getString(R.string.report_rule_vulgar),
                new PopupButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        reportUser(activity, 1, 2, uid);
                    }
                });
        PopupButton adv = new PopupButton(activity.getResources().getString(R.string.report_rule_adv),
                new PopupButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        reportUser(activity, 1, 3, uid);
                    }
                });
        PopupButton attack = new PopupButton(activity.getResources().getString(R.string.report_rule_attack),
                new PopupButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        reportUser(activity, 1, 4, uid);
                    }
                });
        buttons.add(political);
        buttons.add(vulgar);
        buttons.add(adv);
        buttons.add(attack);
        CommonDialog loadingDialog = null;
        if (activity instanceof BaseMvpActivity) {
            loadingDialog = ((BaseMvpActivity) activity).getLoadingDialog();
        } else if (activity instanceof BaseActivity) {
            loadingDialog = ((BaseActivity) activity).getLoadingDialog();
        }
        if (loadingDialog != null) {
            loadingDialog.showPopupButtons(buttons, activity.getResources().getString(R.string.cancel));
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        } else if (requestCode == 100) {
            locating = false;
        }
    }

    /**
     * Skipped while a request is in flight or when there is no cached user or the nickname is
     * empty. The list is cleared and both buttons hidden before sending, so old cards vanish while
     * loading. The result arrives later through onRequestMatchUser or onRequestMatchUserFail.
     */
    private void requestMatchingUsers() {
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (requesting || userInfo == null || TextUtils.isEmpty(userInfo.getNick())) {
            return;
        }

        showLoading();
        requesting = true;
        matchUsers.clear();
        dislikeButton.setVisibility(View.GONE);
        likeButton.setVisibility(View.GONE);
        userAdapter.notifyDataSetChanged();
        // Longitude is passed before latitude, both as decimal strings.
        CoreManager.getCore(IUserCore.class).getMatchingUser(String.valueOf(longitude), String.valueOf(latitude), CoreManager.getCore(IAccountCore.class).getCurrentUid(), pageSize);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestMatchUser(List<MateUserInfo> userInfos) {
        requesting = false;
        hideLoading();
        if (ListUtil.isEmpty(userInfos)) {
            canLoadMore = false;
            showNoData(getString(R.string.mate_no_data));
        } else {
            dislikeButton.setVisibility(View.VISIBLE);
            likeButton.setVisibility(View.VISIBLE);
            matchUsers.clear();
            AppConfig.mateResidueDegree = userInfos.get(0).getResidueDegree();
            matchUsers.addAll(userInfos);
            userAdapter.notifyDataSetChanged();
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestMatchUserFail(int code, String error) {
        canLoadMore = false;
        requesting = false;
        hideLoading();
        if (code == -1) {
            showNetworkError();
        } else {
            toast(error);
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestMatchConfig(MateConfig mateConfig) {
        hideLoading();
        this.mateConfig = mateConfig;
        showSettingDialog();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestMatchConfigFail(String error) {
        hideLoading();
        toast(error);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onSaveMatchConfig(MateConfig mateConfig) {
        toast(activity.getString(R.string.save_success));
        settingDialog.dismiss();
        //重新请求一次数据
        requestMatchingUsers();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onSaveMatchConfigFail(String error) {
        toast(error);
    }

    @Override
    public void onRefresh() {
        setPage(1);
        requestMatchingUsers();
    }

    @CoreEvent(coreClientClass = INotificationCoreClient.class)
    public void onReceivedCustomNotification(JSONObject jsonObject) {
        int second = jsonObject.getIntValue("second");
        int first = jsonObject.getIntValue("first");
        if (first > 0 && second > 0 && first == 25 && 1 == second) {
            SharedPreferencesUtils.put(activity, "NEW_LIKE_MSG", true);
            refreshNewMessageDot();
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        requestMatchingUsers();
    }

    @Override
    public void onResume() {
        super.onResume();
        canLoadMore = true;

        updateView();
    }

    @Override
    public void onDestroy() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.mate_setting: {
                showLoading();
                CoreManager.getCore(IUserCore.class).requestMatchingConfig(CoreManager.getCore(IAccountCore.class).getCurrentUid());
                break;
            }
            case R.id.iv_like: {
                int mAvailable = AppConfig.mateResidueDegree;
                if (mAvailable <= 0) {
                    getDialogManager().showOkDialog(BasicConfig.INSTANCE.getAppContext().getString(R.string.mate_out_size), new CommonDialog.SingleButtonCallback() {
                        @Override
                        public void onOk() {
                        }
                    });
                } else {
                    if (cardStack != null && cardStack.getTopCardListener() != null) {
                        // With LocaleHelper enabled, iv_like shows the dislike image (see
                        // initData) and swipes left, which sends a dislike; the two buttons swap
                        // both picture and direction.
                        if (ConfigUtil.LocaleHelper.isEnabled()) {
                            cardStack.getTopCardListener().selectLeft();
                        } else {
                            cardStack.getTopCardListener().selectRight();
                        }
                    }
                }
                break;
            }
            case R.id.iv_dislike: {
                int mAvailable = AppConfig.mateResidueDegree;
                if (mAvailable <= 0) {
                    getDialogManager().showOkDialog(BasicConfig.INSTANCE.getAppContext().getString(R.string.mate_out_size), new CommonDialog.SingleButtonCallback() {
                        @Override
                        public void onOk() {
                        }
                    });
                } else {
                    if (cardStack != null && cardStack.getTopCardListener() != null) {
                        if (ConfigUtil.LocaleHelper.isEnabled()) {
                            cardStack.getTopCardListener().selectRight();
                        } else {
                            cardStack.getTopCardListener().selectLeft();
                        }
                    }
                }
                break;
            }
            // Opening the likes screen counts as reading them, so the dot and its stored flag are
            // cleared first.
            case R.id.heart:
                newMessageDot.setVisibility(View.GONE);
                SharedPreferencesUtils.put(activity, "NEW_LIKE_MSG", false);
                MatchingUserActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            CountryRegionInfo countryCode = data.getParcelableExtra("selectedCountry");
            if ("all".equals(countryCode.getAbbreviation())) {
                mateConfig.setRegion("");
            } else {
                mateConfig.setRegion(countryCode.getAbbreviation());
            }
            settingDialog.setConfig(mateConfig);
        }
    }

    /**
     * Single-method callback that carries the uid of the user to report.
     */
    public interface OnReportClickListener {
        void onReport(long uid);
    }
}
