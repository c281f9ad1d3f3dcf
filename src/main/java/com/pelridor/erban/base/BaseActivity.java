/*
 * Base for the app's activities. onCreate checks for a cloned or multi-instance install and for an
 * emulator, ending the process if either is found; otherwise it fixes portrait orientation, sets
 * an optional window background, and registers with CoreManager and EventBus, all undone in
 * onDestroy, and the clone check runs again on each resume. Loading, empty, text and network-error
 * states are shown by replacing a fragment tagged STATUS_TAG inside the view status_layout, and
 * removed by that tag. Key presses, the home menu item and activity results go first to the
 * visible BaseFragment. Permission requests keep one callback, which the helper's grant result
 * reaches through onPermissionGranted.
 */
package com.pelridor.erban.base;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huantansheng.easyphotos.utils.system.SystemUtils;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.polar.mobile.XChatApplication;
import com.pelridor.erban.R;
import com.pelridor.erban.common.permission.PermissionActivity;
import com.pelridor.erban.common.permission.PermissionHelper;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.network.LoadingStatusFragment;
import com.pelridor.erban.network.NetworkAwareFragment;
import com.pelridor.erban.network.NetworkErrorFragment;
import com.pelridor.erban.network.TextStatusFragment;
import com.pelridor.erban.libcommon.net.statistic.StatisticManager;
import com.pelridor.erban.reciever.ConnectiveChangedReceiver;
import com.pelridor.erban.ui.utils.TaskRemindToast;
import com.pelridor.erban.ui.utils.device.DeviceInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ActivityUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.pelridor.xchat_framework.util.util.log.AppLogger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Function: 基础的Activity基类
 */
public abstract class BaseActivity extends UI implements ConnectiveChangedReceiver.ConnectivityListener, PermissionHelper.PermissionResultListener, View.OnClickListener {
    /**
     * Held as an Object, so log calls read it through toString().
     */
    private static final Object TAG = "BaseActivity";
    protected static int askAgainRes = R.string.ask_again;
    private Handler handler = new Handler();
    protected boolean isStarted = false;
    /** Whether the status bar's icons are dark (on a light title); a screen with a dark header clears it. */
    protected boolean isBlack = true;
    /**
     * Created lazily by getLoadingDialog; onDestroy goes through that getter, so the dialog exists
     * by then even if never shown.
     */
    private CommonDialog loadingDialog;
    /**
     * Only the latest request's callback is kept; a new requestPermissionsWithRationale call
     * replaces it.
     */
    private PermissionActivity.PermissionResultListener permissionCallback;
    /**
     * Created in onCreate after the device checks and disposed then nulled in onDestroy;
     * subscriptions added between those points end with the activity.
     */
    protected io.reactivex.disposables.CompositeDisposable compositeDisposable;

    protected TitleBar titleBar;


    /**
     * Ends the process when the files folder path suggests the app runs inside a cloning
     * container: too many segments before the package name, a non-standard path on the brand that
     * ScreenUtil's check matches, MultiOpenDetector's verdict, or the probe in
     * isDualAppEnvironment. Any exception stops the check silently and the app keeps running.
     */
    private void checkAppInstallPath() {

        try {
            // 获取当前应用的包名
            String packageName = BaseActivity.this.getPackageName();
            // 获取当前设备上所有应用的包名信息
            List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
            // 遍历查找当前应用
            for (PackageInfo packageInfo : packages) {
                if (packageName.equals(packageInfo.packageName)) {
                    break;
                }
            }
            // 获取当前应用的安装路径
            File rootFile = BaseActivity.this.getFilesDir();
            APPLog.i(TAG.toString(), "app Path" + " " + rootFile.getPath());
            String rootPath = rootFile.getPath();
            // Keeps only the part before the package name; if the name is absent, indexOf gives
            // -1, substring throws, and the catch ends the whole check.
            int index = rootPath.indexOf(packageName);
            rootPath = rootPath.substring(0, index);

            // 正式环境应用应该安装在"/data/data/包名"，测试环境应用应该安装在"/data/data/包名1/files/中间文件夹/包名2"
            String[] files = rootPath.split(File.separator);
            // Example: "/data/user/0/" splits into "", "data", "user", "0" (4 parts, kept), while
            // a nested "/data/data/a/files/b/" splits into 6 parts and the process is ended.
            if (files.length > 5) {
                TaskRemindToast.getInstance().showTaskRemindToast(getApplicationContext(), getString(R.string.duo_kai_tips));
                Process.killProcess(Process.myPid());
            } else {
                // Only these two exact paths, compared without case, count as a normal install for
                // the brand check below.
                String Old_format = "/data/data/" + packageName + "/files";
                String New_format = "/data/user/0/" + packageName + "/files";
                String targetPath = rootFile.getPath();
                // 对于小米品牌，安装路径不处于正式环境时视为分身空间
                if (!targetPath.equalsIgnoreCase(Old_format) && !targetPath.equalsIgnoreCase(New_format)
                        && ScreenUtil.isBrandXiaoMi()) {
                    TaskRemindToast.getInstance().showTaskRemindToast(getApplicationContext(), getString(R.string.duo_kai_tips));
                    Process.killProcess(Process.myPid());
                } else if (MultiOpenDetector.getInstance().isMultiOpen()) {
                    TaskRemindToast.getInstance().showTaskRemindToast(getApplicationContext(), getString(R.string.duo_kai_tips));
                    Process.killProcess(Process.myPid());
                }
            }

            // Uses the parent of the files folder, so the probe file is written to the package
            // folder.
            if (isDualAppEnvironment(rootFile.getParent())) {
                showToastRes(R.string.duo_kai_tips);
                Process.killProcess(Process.myPid());
            }
        } catch (Exception e) {
            //do nothing
        }

    }

    /**
     * Status fragments are committed only while ActivityUtils reports the activity alive;
     * subclasses may override the rule.
     */
    protected boolean canShowStatusFragment() {
        return ActivityUtils.isActivityAlive(this);
    }

    /**
     * With every permission already held, the callback runs at once; otherwise the helper asks
     * with request code 123 and the askAgainRes text, and a grant comes back through
     * onPermissionGranted. The askAgainRes parameter hides the static field of the same name.
     */
    public void requestPermissionsWithRationale(PermissionActivity.PermissionResultListener callback, int askAgainRes, String... permissions) {
        permissionCallback = callback;
        if (PermissionHelper.hasPermissions(BaseActivity.this, permissions)) {
            if (permissionCallback != null) {
                permissionCallback.onGranted();
            }
        } else {
            // 未授权,请求权限
            PermissionHelper.requestPermissions(BaseActivity.this, getString(askAgainRes), 123, permissions);
        }
    }


    /**
     * Lazily built and not cancelable, so the back key does not dismiss the loading dialog;
     * hideLoading has to.
     */
    public CommonDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(this);
            loadingDialog.setCancelable(false);
        }
        return loadingDialog;
    }

    /** The network-error status's click; screens that can load again give their reload. */
    public View.OnClickListener getLoadListener() {
        // By default the error click calls onBackButtonClick, which does nothing here, so a screen
        // must override this or that hook for the click to act.
        return getBackClickListener();
    }

    public View.OnClickListener getBackClickListener() {
        // A new listener is made on each call; it calls onBackButtonClick when clicked.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackButtonClick();
            }
        };
    }

    /**
     * Reads the hidden status_bar_height resource id from the internal R$dimen class by
     * reflection, then turns it into pixels; any failure falls back to the dp_20 dimension.
     */
    protected int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
            return (int) (getResources().getDimension(R.dimen.dp_20));
        }
        return sbar;

    }

    @Override
    public void onWifiConnected() {
        isNoFragmentAdded();
    }

    /**
     * Returns the first visible fragment in the manager's order, or null; this is the fragment
     * that key, menu and result events are routed to.
     */
    public Fragment getVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    public void hideKeyboard() {
        //隐藏键盘
        View view = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            hideIME(view);
        }
    }

    /** Takes the status view (loading, no data, error) off the screen. */
    public void hideStatus() {
        removeStatusFragment();
    }

    public void removeStatusFragment() {
        // All show* methods add under STATUS_TAG, so this removes whichever status is showing;
        // commitAllowingStateLoss lets removal happen after state is saved without throwing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("STATUS_TAG");
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Called from setContentView(int), so each layout's title_bar gets the primary colours; on
     * KitKat and later it is set immersive.
     */
    public void initTitleBar() {
        titleBar = findViewById(com.lions.mobile.R.id.title_bar);
        if (titleBar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                titleBar.setImmersive(true);
            }
            titleBar.setBackgroundColor(getResources().getColor(R.color.primary));
            titleBar.setTitleColor(getResources().getColor(R.color.text_primary));
        }
    }

    public void setupTitleBar(String title) {
        titleBar = findViewById(com.lions.mobile.R.id.title_bar);
        if (titleBar != null) {
            // A null title becomes an empty string, and the left arrow finishes the activity
            // through closeSelf.
            if (title == null) {
                title = "";
            }
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setTitleColor(getResources().getColor(R.color.back_font));
            titleBar.setLeftImageResource(R.drawable.arrow_left);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSelf();
                }
            });
        }
    }

    /**
     * Probes for a redirected file system: writes a file into apkRootPath, reads the descriptor's
     * number by reflection, and resolves /proc/self/fd/<n> to the real path. A different last
     * segment means the write landed elsewhere, so true; a matching one is then tested by reading
     * the parent. Runs only without WRITE_EXTERNAL_STORAGE, and on Android R and later only with
     * all-files access; every other case and any exception give false.
     */
    boolean isDualAppEnvironment(String apkRootPath) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())
                return false;
            FileOutputStream fos = null;
            try {
                final String DUAL_FILE_NAME = "wtf_jack";
                String dualFilePath = apkRootPath + File.separator + DUAL_FILE_NAME;
                fos = new FileOutputStream(dualFilePath);
                FileDescriptor fd = fos.getFD();
                Field descriptor = fd.getClass().getDeclaredField("descriptor");
                descriptor.setAccessible(true);
                Object descriptorValue = descriptor.get(fd);
                final String procFdPath = "/proc/self/fd/%d";
                if (descriptorValue instanceof Integer) {
                    String link = String.format(procFdPath, (Integer) descriptorValue);
                    String file_path = null;
                    // Below Android O the path stays null, so the substring call throws and the
                    // catch leads to false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        file_path = Files.readSymbolicLink(Paths.get(link)).toString();

                    String end_path = file_path.substring(file_path.lastIndexOf(File.separator));
                    if (end_path.equals(File.separator + DUAL_FILE_NAME)) {
                        //双开/微分身应用非0用户没有权限读取0用户的数据
                        String parentPath = file_path.replace(DUAL_FILE_NAME, "..");
                        File parentFile = new File(parentPath);
                        if (parentFile.canRead())
                            return true;

                    } else
                        return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in every outcome; a failed close is ignored.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only when this activity is on top and no fragment is added; an empty or null list
     * counts as none, and an activity not on top always gives false.
     */
    public boolean isNoFragmentAdded() {

        if (checkBasicStatus()) {
            List<Fragment> list = getSupportFragmentManager().getFragments();
            if (list == null || list.size() == 0) {
                return true;
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i) != null && list.get(i).isAdded()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean checkBasicStatus() {
        return ActivityUtils.isActivityTop(this);
    }

    protected void closeSelf() {
        finish();
    }

    public void hideIME(View v) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // Hides using the given view's window token, with no flags.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    protected void applyStatusBarMargin(View view) {
        // The cast requires the view's parent to be a RelativeLayout; the Frame variant below
        // needs a FrameLayout, and setStatusBarMarginTop accepts any margin layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = SystemUtils.getInstance().getStatusBarHeight(this);
        view.setLayoutParams(params);
    }

    protected void applyStatusBarMarginFrame(View view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = SystemUtils.getInstance().getStatusBarHeight(this);
        view.setLayoutParams(params);
    }

    /**
     * Empty hook; the default back and load listeners both end here.
     */
    public void onBackButtonClick() {

    }

    public void showDefaultStatus() {
        showStatusFragment(0, 0);
    }

    @Override
    public void onMobileConnected() {
        isNoFragmentAdded();
    }

    @SuppressLint("ResourceType")
    public void showStatusFragment(int imgResId, int msgResId) {
        if (!canShowStatusFragment()) {
            return;
        }
        View statusLayout = findViewById(R.id.status_layout);
        // A missing status_layout, or one with no id, is only logged, and no status appears.
        if (statusLayout != null && statusLayout.getId() > 0) {
            LoadingStatusFragment statusFragment = LoadingStatusFragment.newInstance(imgResId, msgResId);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace, not add, keeps at most one status fragment in the container.
            ft.replace(statusLayout.getId(), statusFragment, "STATUS_TAG");
            ft.commitAllowingStateLoss();
        } else {
            AppLogger.log(this, "dev_user, had not set layout id ");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On denial, a dialog pointing to the app's settings lists the denied permissions.
        PermissionHelper.showPermissionSettingsDialog(this, getString(R.string.perm_tip), R.string.setting, R.string.cancel, null, perms);
    }

    @SuppressLint("ResourceType")
    public void showStatusWithAction() {
        if (!canShowStatusFragment()) {
            return;
        }
        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout != null && statusLayout.getId() > 0) {
            NetworkAwareFragment statusFragment = new NetworkErrorFragment();
            // The network-error click uses getLoadListener, while text statuses use the back
            // listener.
            statusFragment.setClickListener(getLoadListener());

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(statusLayout.getId(), statusFragment, "STATUS_TAG");
            ft.commitAllowingStateLoss();
        } else {
            AppLogger.log(this, "dev_user, had not set layout id ");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = getVisibleFragment();
        // Only a visible BaseFragment is given the result first; super still runs afterwards, so
        // both see it.
        if (fragment != null && fragment instanceof BaseFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        try {
            // An exception from the default back handling is logged instead of crashing the app.
            super.onBackPressed();
        } catch (Exception e) {
            AppLogger.logException(this, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The install check runs before anything else is set up; if it ends the process, the rest
        // of onCreate never runs.
        checkAppInstallPath();

        if (DeviceInfo.isEmulator(this)) {
            TaskRemindToast.getInstance().showTaskRemindToast(getApplicationContext(), getString(R.string.device_check_error));
            // Ends the process, then finishes and returns, so compositeDisposable stays null,
            // which onDestroy allows for.
            android.os.Process.killProcess(android.os.Process.myPid());
            finish();
            return;
        }

        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

        // 0 (the default) keeps the theme's window background.
        if (getBackgroundResId() > 0) {
            getWindow().setBackgroundDrawableResource(getBackgroundResId());
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        CoreManager.register(this);
        // The app's EventBus events reach the subscribers (@Subscribe methods) while they live.
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                // EventBus throws when the class has no @Subscribe methods; that case is caught so
                // such subclasses still start.
                EventBus.getDefault().register(this);
            } catch (EventBusException noSubscriberMethods) {
                // nothing here listens to EventBus
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in reverse of setup: disposables, loading dialog, CoreManager and
        // EventBus, then super; debuggable builds then watch the instance for leaks.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        getLoadingDialog().dismissDialog();
        CoreManager.unregister(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        APPLog.i(getClass().getName(), "onDestroy");
        if (BasicConfig.INSTANCE.isDebuggable()) {
            XChatApplication.getRefWatcher(this).watch(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getVisibleFragment();
        // A BaseFragment that returns true consumes the key, so the activity's own handling is
        // skipped.
        if (fragment != null && fragment instanceof BaseFragment && ((BaseFragment) fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // Only the MenuBuilder class gets the hidden setOptionalIconsVisible call by
            // reflection, which shows icons in the overflow menu; any failure is ignored.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes first to the visible BaseFragment; if it doesn't handle it, it acts
        // as back and is always reported as handled.
        if (item.getItemId() == android.R.id.home) {
            Fragment fragment = getVisibleFragment();
            if (fragment != null && fragment instanceof BaseFragment && fragment.onOptionsItemSelected(item)) {
                return true;
            }
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses statistics, stops voice playback and pauses Glide image loads; onResume restarts
        // statistics and Glide, not voice.
        StatisticManager.getInstance().onPause(this);
        SVGUtil.stopVoicePlay();
        GlideApp.with(this).pauseRequests();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The install check repeats on every resume, not only at creation.
        checkAppInstallPath();

        StatisticManager.getInstance().onResume(this);
        GlideApp.with(this).resumeRequests();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected int getBackgroundResId() {
        return 0;
    }

    public void showEmptyStatus() {
        // An image id of 0 and an empty text are passed; what the fragment shows for them is left
        // to TextStatusFragment.
        showStatusWithText(0, "");
    }

    /** The no-data status in the layout's status_layout. */
    public void showNoData() {
        showStatusWithText(0, "");
    }

    public void showNoData(CharSequence message) {
        showStatusWithText(0, message);
    }

    @SuppressLint("ResourceType")
    public void showStatusWithText(int imgResId, CharSequence msgText) {
        if (!canShowStatusFragment()) {
            return;
        }
        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout != null && statusLayout.getId() > 0) {
            NetworkAwareFragment statusFragment = TextStatusFragment.newInstance(imgResId, msgText);
            // The click goes to the back listener, so it does nothing unless onBackButtonClick is
            // overridden.
            statusFragment.setClickListener(getBackClickListener());

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(statusLayout.getId(), statusFragment, "STATUS_TAG");
            ft.commitAllowingStateLoss();
        } else {
            AppLogger.log(this, "dev_user, had not set layout id ");
        }
    }

    @Override
    public void onDisconnected() {
        isNoFragmentAdded();
    }

    public void showStatusMessage(CharSequence msgText) {
        showStatusWithText(0, msgText);
    }

    @Override
    public void onPermissionGranted() {
        if (permissionCallback != null) {
            permissionCallback.onGranted();
        }
    }

    public void showToastRes(int resId) {
        // Short duration by default; the toast uses the application context, so it doesn't depend
        // on this activity staying alive.
        showToastRes(resId, Toast.LENGTH_SHORT);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitleBar();
    }

    @Override
    public void onSwitchedToMobile() {

    }

    public void showIME(View view) {
        // A null view falls back to the focused view; with no focus, nothing is shown.
        if (view == null) {
            view = getCurrentFocus();
            if (view == null) {
                return;
            }
        }

        ((InputMethodManager) getSystemService(BaseActivity.this.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onPermissionsRationale(int requestCode, List<String> perms) {

    }

    public void showLoading(View container) {
        showLoadingAt(container, 0, 0);
    }

    /**
     * Empty hook; showLoading(View) reaches here with offsets 0, 0.
     */
    public void showLoadingAt(View container, int left, int top) {

    }

    @Override
    public void onClick(View v) {

    }

    public void showToastRes(int resId, int showTime) {
        ToastUtils.showRes(BasicConfig.INSTANCE.getAppContext(), resId, showTime);
    }

    public void showToastText(String resId) {
        showToastText(resId, Toast.LENGTH_SHORT);
    }

    public void showToastText(String resId, int showTime) {
        ToastUtils.showText(BasicConfig.INSTANCE.getAppContext(), resId, showTime);
    }

    public void toast(String text) {
        showToastText(text);
    }

    public void toast(int resId) {
        showToastRes(resId);
    }

    public void showToast(String text) {
        showToastText(text);
    }

    @Override
    public void onSwitchedToWifi() {

    }

    /** False keeps the status bar as the layout draws it (a screen with a full-bleed top). */
    protected boolean mDefaultStatusBar = true;

    @Override
    protected void setStatusBar() {
        // Screens that set mDefaultStatusBar to false skip the base status bar styling.
        if (mDefaultStatusBar) {
            super.setStatusBar();
        }
    }

    public void showKeyboard(boolean show) {
        if (show) {
            showIME(null);
        } else {
            hideKeyboard();
        }
    }

    /** Moves the view below the status bar, whatever layout holds it. */
    protected void setStatusBarMarginTop(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Any MarginLayoutParams parent works here, unlike the two cast-specific variants above.
        params.topMargin = SystemUtils.getInstance().getStatusBarHeight(this);
        view.setLayoutParams(params);
    }

    public void showLoading() {
        // Shows the lazily built loading dialog with the loading_data text; hideLoading dismisses
        // the same instance.
        getLoadingDialog().showLoading(this, getString(R.string.loading_data));
    }

    public void hideLoading() {
        getLoadingDialog().dismissLoading();
    }

    public void toastRes(int resId) {
        showToastRes(resId);
    }

    public void showNetworkErr() {
        showStatusWithAction();
    }
}
