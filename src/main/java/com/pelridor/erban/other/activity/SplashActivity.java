/*
 * Serves as the launch screen. On a normal start it shows a locally cached splash picture and
 * requests the runtime permissions that fit the device's API level, then after a delay opens the
 * main screen, passing on a room id from the launch URI and any notification extra. When the
 * activity is not the task root and the main screen is already the base of a running task,
 * onCreate routes the launch intent itself (push action, notification extra, view URI or launcher
 * tap) and finishes without showing its layout. Permission results reach initData through
 * checkPermission, the superPermission callback or onPermissionsDenied. A tap on a splash ad with
 * a target sets adClicked, so the delayed jump does nothing.
 */
package com.pelridor.erban.other.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.glide.GlideApp;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.common.permission.PermissionActivity;
import com.pelridor.erban.common.permission.PermissionHelper;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.net.statistic.StatisticManager;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.login.LoginActivity;
import com.pelridor.erban.ui.user.ShopActivity;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.PermissionDialog;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.pelridor.xchat_core.home.IHomeCore;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.initial.IInitView;
import com.pelridor.xchat_core.initial.InitInfo;
import com.pelridor.xchat_core.initial.InitPresenter;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

import java.util.List;

@CreatePresenter(InitPresenter.class)
public class SplashActivity extends BaseMvpActivity<IInitView, InitPresenter> implements IInitView, View.OnClickListener {

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Set by loadSplashImage and read by jumpToMain to choose the delay: 2000 ms with a picture,
     * 100 ms without.
     */
    private boolean hasSplashPict = false;
    private ImageView splashImageView;
    /**
     * Holds the presenter's cached splash data; onClick reads its link and type, so a tap does
     * nothing while it is null.
     */
    private InitInfo splashInfo;//闪屏广告对象

    //需要检测的权限
    private final String[] permissionsBelowApi31 = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO"};
    /**
     * Requests are split by API level: below 31 uses permissionsBelowApi31, 31 and 32 use
     * permissionsApi31, 33 and up use permissionsApi33. checkPermission and showPermissionDialog
     * each repeat this split, so both must change together.
     */
    private final String[] permissionsApi31 = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO", "android.permission.BLUETOOTH_CONNECT"};
    private final String[] permissionsApi33 = {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.CAMERA", "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO", "android.permission.BLUETOOTH_CONNECT"};

    /**
     * Each deny-check list is its request list without CAMERA. A denial of CAMERA alone still lets
     * initData run, while denying any permission listed here finishes the activity.
     */
    private final String[] denyCheckPermissionsBelowApi31 = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO"};
    private final String[] denyCheckPermissionsApi31 = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO", "android.permission.BLUETOOTH_CONNECT"};
    private final String[] denyCheckPermissionsApi33 = {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO", "android.permission.BLUETOOTH_CONNECT"};
    /**
     * Set only in onClick when the ad has a link and a nonzero type. The Runnable in jumpToMain
     * checks it so the main screen is not opened a second time.
     */
    private boolean adClicked = false;

    /**
     * 延时后进入首页，点击了闪屏广告则不跳转
     */
    private void jumpToMain() {
        APPLog.i(TAG, "animation");
        // hasSplashPict is already final here, because initSettings calls loadSplashImage before
        // checkPermission can reach initData.
        int duration = hasSplashPict ? 2000 : 100;
        // The delay runs on the splash view, which onCreate assigns before initSettings, so it is
        // never null on this path.
        splashImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adClicked) {
                    return;
                }
                // The intent is read when the Runnable runs, not when it was scheduled, so an
                // intent delivered through onNewIntent in the meantime is the one used. For
                // example, data "…?roomId=123" adds the extra roomId "123".
                Uri intentData = getIntent().getData();
                String roomId = "";
                Intent intent = new Intent();
                if (intentData != null) {
                    // getQueryParameter gives null when the parameter is absent, and
                    // TextUtils.isEmpty treats null like "".
                    roomId = intentData.getQueryParameter("roomId");
                }
                if (getIntent().getExtras() != null) {
                    Log.d(TAG, "start " + getIntent().getExtras().toString());
                }
                if (getIntent().getExtras() != null && getIntent().hasExtra("notify_extra")) {
                    intent.putExtra("MessageExtra", getIntent().getExtras().getString("notify_extra"));
                }
                // Both branches start MainActivity with the same intent; the only difference is
                // the roomId extra.
                if (TextUtils.isEmpty(roomId)) {
                    MainActivity.startMainWithIntent(SplashActivity.this, intent);
                } else {
                    intent.putExtra("roomId", roomId);
                    MainActivity.startMainWithIntent(SplashActivity.this, intent);
                }
                // Finishing after the start keeps Back from returning to the splash screen.
                finish();
            }
        }, duration);
    }

    /**
     * Maps the push payload's startPage to a screen. 3 opens the web view only when isOwnPage
     * accepts the URL; 4 opens the shop; 5 loads an activity class by name; every other value,
     * including 3 with a rejected URL, opens the main screen. For example, startPage 5 with
     * activity "ui.Foo" resolves "com.jolicore.erban.ui.Foo".
     */
    private void autoJump(Context context, String activity, String url, JsonWrapper params, int startPage) {
        LogUtils.debug(TAG, "autoJump-activity:" + activity + " url:" + url + " json:" + params);
        try {
            if ((startPage == 3) && ApiUrls.isOwnPage(url)) {// only the app's own pages, which the web view's bridge gives the ticket
                CommonWebViewActivity.start(context, url);
            } else if (startPage == 4) {
                Intent intent = new Intent(context, ShopActivity.class);
                // Each params value is copied as a string extra under its own key, so the target
                // screen must read them as strings.
                for (String key : params.keys()) {
                    intent.putExtra(key, params.getString(key));
                }
                context.startActivity(intent);
            } else if (5 == startPage) {
                String activityName = "com.jolicore.erban.".concat(activity);
                LogUtils.debug(TAG, "autoJump-activity1:" + activityName);
                Intent intent = new Intent(context, Class.forName(activityName));
                for (String key : params.keys()) {
                    intent.putExtra(key, params.getString(key));
                }
                context.startActivity(intent);
            } else {
                MainActivity.startMain(context);
            }
        } catch (ClassNotFoundException ignored) {
            // Only Class.forName in the startPage 5 branch throws this; an unknown class name
            // falls back to the main screen.
            MainActivity.startMain(context);
        }
    }

    /**
     * 记录首次打开
     */
    private void recordFirstOpen() {
        // Any non-empty stored value counts as already opened, so the event fires only once while
        // the preference stays stored.
        String first_open = (String) SharedPreferencesUtils.get(this, "first_open", "");
        if (TextUtils.isEmpty(first_open)) {
            SharedPreferencesUtils.put(this, "first_open", "open");
            StatisticManager.getInstance().onEvent(this, "first_open", "首次打开");
        }
    }


    /**
     * @param cls 要查找的activity的字节码
     * @return 判断Activity是否存活
     */
    private boolean isActivityRunning(Class<?> cls) {
        // Returns true only when cls resolves to an installed activity and is the base activity of
        // one of the tasks reported by getRunningTasks.
        ActivityManager am;
        Intent intent = new Intent(this, cls);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());// 获取组件名
        if (cmpName != null) { // 说明系统中存在这个activity
            am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (am != null) {
                // At most 10 tasks are checked; an empty or null result counts as not running.
                List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
                if (ListUtil.isEmpty(taskInfoList)) {
                    return false;
                }
                for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                    // Only the base activity is compared, so MainActivity counts only when it is
                    // at the bottom of a task.
                    if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 处理通知点击后的跳转
     */
    private void handlePushClick(Context context, JsonWrapper json, long curentUid) {
        LogUtils.debug(TAG, "onClickEvent-json:" + json
                + " currentUid:" + curentUid);
        // The presenter is given the pushId before any navigation starts.
        getMvpPresenter().updateFirePushId(json.getString("pushId"));
        int startPage = json.getInt("start_page");
        long roomUid = json.getLong("roomUid");
        int roomType = json.getInt("roomType");
        // startPage 2 opens the room directly only when roomUid is positive. With roomUid 0 it
        // falls through to autoJump, which treats 2 like any unknown value and opens the main
        // screen.
        if (startPage == 2 && roomUid > 0) {
            AVRoomActivity.startWithRoomType(context, roomUid, roomType);
        } else {
            autoJump(context, json.getString("activity"), json.getString("url"), json.getJsonObject("params"), startPage);
        }
    }

    private void checkPermission() {
        APPLog.i(TAG, "permission");
        String[] currentPermissions;
        int sdkVersion = Build.VERSION.SDK_INT;
        // VERSION_CODES.S is API 31 and TIRAMISU is API 33, which matches the array names.
        if (sdkVersion < Build.VERSION_CODES.S) {//小于api31
            currentPermissions = permissionsBelowApi31;
        } else if (sdkVersion < Build.VERSION_CODES.TIRAMISU) {//不小于api31，小于api33
            currentPermissions = permissionsApi31;
        } else {//不小于api33
            currentPermissions = permissionsApi33;
        }
        // When every permission is already granted, no dialog is shown and initData runs at once.
        boolean hasPermission = PermissionHelper.hasPermissions(this, currentPermissions);
        if (!hasPermission){
            showPermissionDialog();
        }else {
            initData();
        }
    }

    private void showPermissionDialog() {
        APPLog.i(TAG, "showPermissionDialog");
        PermissionDialog permissionDialog = new PermissionDialog(this);
        permissionDialog.setPermissionListener(new PermissionDialog.PermissionListener() {
            @Override
            public void ok() {
                APPLog.i(TAG, "checkPermission");
                // The system request starts only after the dialog's OK. A full grant ends in
                // superPermission, which continues with initData; a denial ends in
                // onPermissionsDenied.
                requestPermissionsWithRationale(new PermissionActivity.PermissionResultListener() {
                    @Override
                    public void superPermission() {
                        APPLog.i(TAG, "superPermission");
                        initData();
                    }
                }, R.string.ask_again, Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? permissionsBelowApi31 : Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? permissionsApi31 : permissionsApi33);
            }
        });
        permissionDialog.show();
    }

    @Override
    public void onPermissionsRationale(int requestCode, List<String> perms) {
        // Only logs the permissions it receives; navigation is not driven from here.
        APPLog.i(TAG, " onPermissionsGranted");
        for (String perm : perms) {
            APPLog.i(TAG, " onPermissionsGranted " + perm);
        }
    }

    protected void initSettings() {
        // These static footer strings apply to every ClassicsFooter created afterwards, so they
        // are set here at launch, before other screens build refresh footers.
        ClassicsFooter.REFRESH_FOOTER_PULLUP = getString(R.string.pull_up_get_more_data);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.release_and_load_immediately);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.loading_data);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.refreshing);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.loading_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.load_failure);
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = getString(R.string.complete_loading);

        // Must come before checkPermission, because initData may run at once and jumpToMain needs
        // hasSplashPict.
        loadSplashImage();//加载本地缓存的闪屏图
        checkPermission();//第一次安装进来，首先需要去检测权限
    }

    /**
     * 加载闪屏图
     */
    private void loadSplashImage() {
        splashInfo = getMvpPresenter().getLocalSplashVo();
        // A picture is shown only when the cached splash has a non-empty picture URL and
        // AppConfig.isAllowedUser() is false.
        if (splashInfo != null && splashInfo.getSplashVo() != null && !TextUtils.isEmpty(splashInfo.getSplashVo().getPict()) && !AppConfig.isAllowedUser()) {
            GlideApp.with(this).load(splashInfo.getSplashVo().getPict()).into(splashImageView);
            hasSplashPict = true;
        } else {
            hasSplashPict = false;
        }
    }

    /**
     * Left empty: initData schedules the jump right after calling init and does not wait for this
     * result.
     */
    @Override
    public void onInitSuccess(InitInfo data) {
    }

    //初始化做一些初始化的工作
    private void initData() {
        APPLog.i(TAG, "initData");
        // Reached from checkPermission, superPermission or onPermissionsDenied; each call
        // schedules its own delayed jump.
        AnalyticsUtils.init(getApplicationContext());
        getMvpPresenter().init();
        jumpToMain();//进入首页
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        APPLog.i(TAG, " onPermissionsDenied");
        // Trace below API 31: perms [CAMERA] matches nothing, so initData runs; perms [CAMERA,
        // RECORD_AUDIO] matches RECORD_AUDIO, so the activity finishes.
        boolean hasPermissionDeny = false;
        for (String perm : perms) {
            APPLog.i(TAG, " onPermissionsDenied " + perm);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {//小于api31
                for (String permission : denyCheckPermissionsBelowApi31) {
                    if (perm.equals(permission)) {
                        hasPermissionDeny = true;
                        break;
                    }
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {//不小于api31，小于api33
                for (String permission : denyCheckPermissionsApi31) {
                    if (perm.equals(permission)) {
                        hasPermissionDeny = true;
                        break;
                    }
                }
            } else {//不小于api33
                for (String permission : denyCheckPermissionsApi33) {
                    if (perm.equals(permission)) {
                        hasPermissionDeny = true;
                        break;
                    }
                }
            }
            // Stops the outer loop at the first denied permission that is on the list.
            if (hasPermissionDeny) {
                break;
            }
        }
        if (hasPermissionDeny) {
            finish();
        } else {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the splash picture reacts to clicks.
        if (v.getId() == R.id.iv_activity) {
            if (splashInfo != null && splashInfo.getSplashVo() != null) {
                String link = splashInfo.getSplashVo().getLink();
                int type = splashInfo.getSplashVo().getType();
                // An empty link or type 0 means no target, so the tap is ignored and the delayed
                // jump goes ahead.
                if (!TextUtils.isEmpty(link) && type != 0) {//有配置跳转
                    adClicked = true;
                    Intent intent = new Intent();
                    intent.putExtra("url", link);
                    intent.putExtra("type", type);
                    MainActivity.startMainWithIntent(this, intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent startIntent = getIntent();
        if (startIntent.getExtras() != null) {
            Log.d(TAG, "isTaskRoot  Extras" + startIntent.getExtras().toString());
        }
        String action = startIntent.getAction();
        // This branch runs only for a launch into an existing task while MainActivity is a running
        // task base; otherwise the splash flow below runs.
        if (!isTaskRoot() && isActivityRunning(MainActivity.class)) {//不是任务所在activity，并且主界面已启动，跳转之后关闭Load界面
            Log.d(TAG, "isTaskRoot action " + action + " Categories " + startIntent.getCategories());
            // With this action the payload comes from the "MessageExtra" string extra. A user id
            // of 0 or less is treated as logged out and sent to the login screen instead.
            if ("com.polar.mobile.PUSH".equals(action)) {//外部唤醒app，包括点击push通知唤醒app
                long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                if (currentUid <= 0) {//未登陆状态
                    APPLog.i(TAG, "to Login un Login");
                    LoginActivity.start(this);//进入登录界面
                } else {//登陆过了，处理通知跳转
                    JsonWrapper jsonWrapper = JsonWrapper.parseJson(startIntent.getExtras().getString("MessageExtra"));
                    handlePushClick(this, jsonWrapper, currentUid);//点击通知的逻辑处理
                }
                finish();
                return;
            } else if (getIntent().getExtras() != null && getIntent().hasExtra("notify_extra")) {
                long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                if (currentUid <= 0) {//未登陆状态
                    APPLog.i(TAG, "to Login un Login");
                    LoginActivity.start(this);//进入登录界面
                } else {//登陆过了，处理通知跳转
                    // Same flow as the push action, except the JSON is read from the
                    // "notify_extra" extra.
                    JsonWrapper jsonWrapper = JsonWrapper.parseJson(startIntent.getExtras().getString("notify_extra"));
                    handlePushClick(this, jsonWrapper, currentUid);//点击通知的逻辑处理
                }
                finish();
                return;
            } else if (Intent.ACTION_VIEW.equals(action)) {
                Uri intentData = getIntent().getData();
                String roomId = "";
                if (intentData != null) {
                    roomId = intentData.getQueryParameter("roomId");
                }
                if (!TextUtils.isEmpty(roomId)) {
                    try {
                        AVRoomActivity.start(this, Long.valueOf(roomId));
                    } catch (NumberFormatException ignored) {
                    }
                }
                finish();
                return;
            } else if (startIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {//通过桌面图标启动
                finish();
                return;
            }
        }
        // Reached when the activity is the task root, the main screen is not running, or no branch
        // above matched the intent.
        setContentView(R.layout.activity_splash);
        splashImageView = findViewById(R.id.iv_activity);
        splashImageView.setOnClickListener(this);
        setSwipeBackEnable(false);
        // After a restore the intent is replaced with an empty one, so jumpToMain cannot replay
        // the old roomId or notify_extra.
        if (savedInstanceState != null) {
            Intent intent = new Intent();
            setIntent(intent);
        }
        initSettings();
        recordFirstOpen();
    }

    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void onGetHomeTabList(List<TabInfo> infos) {
        // An empty or null list is ignored, so previously stored tabs stay in place.
        if (ListUtil.isEmpty(infos)) {
            return;
        }
        CoreManager.getCore(IHomeCore.class).setMainTabInfos(infos);
    }

    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void onGetHomeTabListFail(String error) {
        // Only logs the failure; the launch flow does not depend on the tab list.
        APPLog.i(TAG, "启动获取首页Tab失败......");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls, including the one in jumpToMain's Runnable, then see the newest
        // intent.
        setIntent(intent);
    }
}
