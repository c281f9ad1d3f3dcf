/*
 * Shows a web page in a bottom sheet whose height comes from a fixed size or from openType.
 * onCreate sets up the window, settles showHeight, then calls initView and ShowWebView in that
 * order. Any exception during that setup shows a toast and dismisses. ShowWebView applies the
 * WebView settings, the page clients and a script bridge named androidJsObj, then loads the URL,
 * while a timed runnable fills a progress bar until the real load reaches 100. The dialog
 * registers with CoreManager so a refresh event reloads the URL. Both dismiss and window detach
 * destroy the WebView and set the field to null, so whichever runs first does the teardown.
 */
package com.pelridor.erban.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.qualerix.module_pay.purchase.PurchaseRecord;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.webview.WebViewJsBridge;
import com.pelridor.erban.ui.widget.marqueeview.Utils;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.redpacket.bean.WebViewInfo;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.share.Platform;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.LanguageHelper;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomWebViewDialog extends BottomSheetDialog implements ShareDialog.OnShareDialogItemClick {
    /**
     * Kept as an Activity because it starts external intents and builds the SSL prompt.
     */
    Activity context;
    private static final String TAG = "RoomInfoDialog";
    private WebView webView;
    private String url;
    private ProgressBar mProgressBar;
    private View rl_web_root;
    private WebViewInfo webViewInfo = null;
    private Handler mHandler = new Handler();
    private int mProgress;
    private View view_bg;
    private long uid;
    private int openType = -1;

    /**
     * 0 means no height chosen yet; onCreate then picks one from openType.
     */
    private int showHeight = 0;

    private boolean ChargeIng = false;
    private List<PurchaseRecord> orderInfos = new ArrayList<>();

    /**
     * Leaves showHeight at 0 and uid at 0, so onCreate sizes the sheet from openType.
     */
    public RoomWebViewDialog(Activity context, String url, int openType) {
        super(context, R.style.ErbanRoomInfoDialog);
        this.context = context;
        this.openType = openType;
        this.url = url;
    }

    /**
     * Fixes the height at 460dp, so openType stays -1 and the switch in onCreate is skipped.
     */
    public RoomWebViewDialog(Activity context, String url, long uid) {
        super(context, R.style.ErbanRoomInfoDialog);
        this.context = context;
        this.url = url;
        this.uid = uid;
        this.showHeight = Utils.dip2px(context, 460);
    }

    /**
     * Leaves the decision to the user: Continue calls proceed on the handler, Cancel calls cancel.
     */
    private void handleSslError(WebView view, SslErrorHandler handler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
        builder.setPositiveButton(view.getContext().getResources().getString(R.string.continue_to), (dialog, which) -> handler.proceed());
        builder.setNegativeButton(view.getContext().getResources().getString(R.string.cancel), (dialog, which) -> handler.cancel());
        builder.create().show();
    }

    /**
     * Runs on every ShowWebView call, so a refresh re-registers the bridge and clients and posts
     * the progress runnable again. mProgress is never reset, so once it has reached 96, later
     * posts stop at once.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        mHandler.post(mProgressRunnable);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDatabaseEnabled(true);//开启 database storage API 功能
        webView.getSettings().setDomStorageEnabled(true);//开启 DOM storage API 功能
        initJsInterface();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                APPLog.d("RoomInfoDialog", "ShowWebView onPageFinished " + url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                APPLog.d("RoomInfoDialog", "ShowWebView onPageStarted " + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handleSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both http and https start with "http", so web and file links keep loading inside
                // the WebView.
                if (url.startsWith("http") || url.startsWith("file")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    try {
                        // 以下固定写法
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Any other scheme goes to the system with ACTION_VIEW, and true is
                        // returned even when no app can handle it, so the WebView never tries to
                        // load that URL itself.
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // 防止没有安装的情况
                        e.printStackTrace();
                    }
                    return true;
                }

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // At full load, the simulated bar and the placeholder background are hidden and
                // the root turns transparent so the page shows through.
                if (progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    view_bg.setVisibility(View.GONE);
                    rl_web_root.setBackground(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        });
        String userAgent = webView.getSettings().getUserAgentString();
        // The contains check appends the marker only once, even though initData runs on every
        // load.
        if (userAgent == null || !userAgent.contains("miaomiaooeAppAndroid")) {
            webView.getSettings().setUserAgentString(userAgent + "miaomiaooeAppAndroid");
        }
    }


    /**
     * The bridge gets the WebView, the activity and this dialog twice, plus uid as its operation
     * uid; that uid is 0 when the openType constructor was used.
     */
    private void initJsInterface() {
        if (null != webView) {
            WebViewJsBridge webViewJsBridge = new WebViewJsBridge(webView, context, this, this);
            webViewJsBridge.setOperationUid(uid);
            webView.addJavascriptInterface(webViewJsBridge, "androidJsObj");
        }
    }

    /**
     * Needs rl_web_root from onCreate and showHeight already settled, since it sizes the root from
     * showHeight before anything else.
     */
    private void initView() {
        ViewGroup.LayoutParams params = rl_web_root.getLayoutParams();
        params.height = showHeight;
        rl_web_root.setLayoutParams(params);
        webView = (WebView) findViewById(R.id.webview);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Posted so the sheet behavior is looked up after the dialog's sheet container exists. A
        // non-hideable sheet with peek height showHeight cannot be dragged away.
        webView.post(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet));
                behavior.setHideable(false);
                behavior.setPeekHeight(showHeight);

            }
        });
        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // A one-shot flag: it is reset before the cache is cleared, so only the next opening
        // clears it.
        boolean isClearCache = (boolean) SharedPreferencesUtils.get(context, "webViewClear", false);
        if (isClearCache) {
            SharedPreferencesUtils.put(context, "webViewClear", false);
            webView.clearCache(true);
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (webView.getBackground() != null)
            webView.getBackground().setAlpha(0);

        try {
            // Calls the page's onStart() on the next loop pass and ignores the result.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("onStart()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String result) {
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reapplies all settings before each load, so it also serves as the refresh path.
     */
    public void ShowWebView(String url) {
        APPLog.d("RoomInfoDialog", "ShowWebView start " + url);
        initData();
        webView.loadUrl(url);
    }

    /**
     * Tears the WebView down after dismissing; the null check keeps a later detach from destroying
     * it twice.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (null != webView) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Any exception in this setup shows a toast and dismisses instead of leaving a broken sheet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            LanguageHelper.applyLanguage(getContext());
            super.onCreate(savedInstanceState);
            CoreManager.register(this);
            setContentView(R.layout.dialog_room_web);
            setCanceledOnTouchOutside(true);
            Window window = getWindow();
            rl_web_root = findViewById(R.id.rl_web_root);
            view_bg = findViewById(R.id.view_bg);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getRealMetrics(dm);
            // Uses the real display height, less the navigation bar when soft keys are present, as
            // the base for the relative heights below.
            int maxHeight = dm.heightPixels;
            if (Utils.hasSoftKeys(context)) {
                maxHeight -= Utils.getNavigationBarHeight(context);
            }
            // The window fills the screen; the visible sheet size comes from rl_web_root and the
            // peek height set in initView.
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);

            // Matches the decor view's direction to the current locale so right-to-left languages
            // mirror the sheet.
            int layoutDirection = ConfigUtil.LocaleHelper.isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
            if (window.getDecorView().getLayoutDirection() != layoutDirection) {
                window.getDecorView().setLayoutDirection(layoutDirection);
            }
            sharedPreferences = context.getSharedPreferences("order_queue", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();

            // With maxHeight 2400 px, types 0, 1, 5 and 6 give 1536, 1920, 1728 and 1800 px, and
            // types 2 and 4 take all 2400. Type 3 is a fixed 530dp and any other value is 652dp.
            if (showHeight == 0) {
                switch (openType) {
                    case 0:
                        showHeight = (int) (maxHeight * 16 / 25.0);
                        break;
                    case 1:
                        showHeight = (int) (maxHeight * 4 / 5.0);
                        break;
                    case 2:
                        showHeight = maxHeight;
                        break;
                    case 3:
                        showHeight = Utils.dip2px(context, 530);
                        break;
                    case 4:
                        // Type 4 also drops the placeholder backdrop and switches to the centred
                        // window animation.
                        view_bg.setVisibility(View.GONE);
                        rl_web_root.setBackground(new ColorDrawable(Color.TRANSPARENT));
                        showHeight = maxHeight;
                        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyleCenter);
                        break;
                    case 5:
                        showHeight = (int) (maxHeight * 18 / 25.0);
                        break;
                    case 6:
                        showHeight = (int) (maxHeight * 3 / 4.0);
                        break;
                    default:
                        showHeight = Utils.dip2px(context, 652);
                        break;
                }
            }

            // Must follow the height choice, since initView applies showHeight, and must precede
            // ShowWebView, which needs the WebView that initView finds.
            initView();
            ShowWebView(url);

        } catch (Exception e) {
            ToastUtils.showText("WEB INIT ERROR");
            dismiss();
        }
    }

    /**
     * Stops the progress runnable and drops the handler, destroys the WebView if dismiss has not,
     * restores the language on the activity and asks for fresh info on the current user.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager.unregister(this);
        if (null != this.mHandler) {
            this.mHandler.removeCallbacksAndMessages(null);
            mProgressRunnable = null;
            this.mHandler = null;
        }

        if (null != webView) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        LanguageHelper.applyLanguage(context);
        CoreManager.getCore(IUserCore.class).requestUserInfo(CoreManager.getCore(IAccountCore.class).getCurrentUid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first and dismisses only when no history is left; either
        // way the key is consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (this.webView.canGoBack()) {//goBack()表示返回WebView的上一页面
                    this.webView.goBack();
                } else {
                    dismiss();

                }
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * A refresh event reloads the original URL through the full setup path; an empty URL is
     * ignored.
     */
    @CoreEvent(coreClientClass = ICommonClient.class)
    public void onRecieveNeedRefreshWebView() {
        if (!StringUtil.isEmpty(url)) {
            ShowWebView(url);
        }
    }

    /**
     * Reloads whatever page is current without reapplying settings or the bridge.
     */
    public void onRefView() {
        if (null != this.webView) {
            this.webView.reload();
        }
    }

    @Override
    public void onSharePlatformClick(Platform shareMedia) {
        // Shares the title, a newline, the description and the show URL, but only once webViewInfo
        // is set.
        if (webViewInfo != null) {
            CoreManager.getCore(IShareCore.class).shareToOverseasH5(context, shareMedia,
                    webViewInfo.getTitle() + "\n" + webViewInfo.getDesc(), webViewInfo.getShowUrl());
        }
    }

    private String orderNum;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Adds 3 every 10 ms and stops at 96, so from 0 it takes 32 steps, about 320 ms, then
            // waits for the real load to hide the bar.
            if (mProgress < 96) {
                mProgress += 3;
                mProgressBar.setProgress(mProgress);
                mHandler.postDelayed(mProgressRunnable, 10);
            }
        }
    };


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
