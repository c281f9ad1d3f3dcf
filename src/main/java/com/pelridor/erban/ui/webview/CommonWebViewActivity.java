/*
 * Hosts a WebView for one page URL, with a back button, a load progress bar, the page's title and
 * a share button. The static starters put the URL into the intent, and for family or invite pages
 * also a family id or a uid plus inviteSign. onCreate reads these, hands them to the JS bridge
 * that the page reaches as androidJsObj, and loads the URL. Links with other schemes go to outside
 * apps, the back key walks the page history first, and onDestroy destroys the WebView.
 */
package com.pelridor.erban.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.share.Platform;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * The app's in-app browser: shows the page of the "url" extra under a title row that takes the page's title.
 * The family pages get the family id ("familyId") and the invitation pages the inviting user ("uid") and
 * "inviteSign"; the page reads them through the JS bridge (WebViewJsBridge, "androidJsObj"), which also lets it
 * show the share button and start a charge.
 */
public class CommonWebViewActivity extends BaseActivity implements ShareDialog.OnShareDialogItemClick {

    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleText;
    private ImageView shareView;
    protected String url;
    protected long familyId;
    protected long uid;
    protected int inviteSign;

    /**
     * Only the url extra is set, so familyId, uid and inviteSign read as 0 in onCreate.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Behaves exactly like startWithId with the same arguments.
     */
    public static void start(Context context, String url, long familyId, int inviteSign) {
        startWithId(context, url, familyId, inviteSign);
    }

    public static void startWithId(Context context, String url, long familyId, int inviteSign) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("familyId", familyId);
        intent.putExtra("inviteSign", inviteSign);
        context.startActivity(intent);
    }

    /**
     * Sets uid instead of familyId, so familyId then reads as 0.
     */
    public static void startWithUid(Context context, String url, long uid, int inviteSign) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("uid", uid);
        intent.putExtra("inviteSign", inviteSign);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        url = getIntent().getStringExtra("url");
        // Missing extras default to 0, and these values go to the bridge unchanged.
        familyId = getIntent().getLongExtra("familyId", 0);
        uid = getIntent().getLongExtra("uid", 0);
        inviteSign = getIntent().getIntExtra("inviteSign", 0);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress_bar);
        titleText = findViewById(com.lions.mobile.R.id.tv_title);
        shareView = findViewById(R.id.iv_share);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        // Each tap builds a new share dialog, and the platform picked there comes back to
        // onSharePlatformClick.
        shareView.setOnClickListener(v -> {
            ShareDialog shareDialog = new ShareDialog(this, true);
            shareDialog.setOnShareDialogItemClick(this);
            shareDialog.show();
        });
        initWebView();
        // With no url the page stays blank, though the bridge is still set up.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to call the androidJsObj bridge; wide viewport and
        // DOM and database storage are turned on as well.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // The ids are set on the bridge before it is added and before onCreate loads the page, so
        // the page's first scripts can read them.
        WebViewJsBridge jsBridge = new WebViewJsBridge(webView, this, this, null);
        jsBridge.setFamilyId(familyId);
        jsBridge.setOperationUid(uid);
        jsBridge.setInviteSign(inviteSign);
        webView.addJavascriptInterface(jsBridge, "androidJsObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // http, https and file links stay in the web view, since returning false lets it
                // load them itself.
                if (link.startsWith("http") || link.startsWith("file")) {
                    return false;
                }
                // Other schemes (market:, intent: ...) go to the app that handles them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true keeps the web view from loading the link even when no app takes
                // it; the failure is only logged.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // The bar hides at 100 and shows again for any later load.
                progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleText.setText(title);
            }
        });
    }

    /** The page's charge button: the wallet charges product id at once. */
    public void handleCharge(String id) {
        Intent intent = new Intent(this, MyWalletNewActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("arouse", true);
        startActivity(intent);
    }

    /** Shares the page: its title and address. */
    @Override
    public void onSharePlatformClick(Platform platform) {
        // Uses the title and URL current at the tap, so after in-page navigation the latest page
        // is shared.
        CoreManager.getCore(IShareCore.class).shareToOverseasH5(this, platform, webView.getTitle(), webView.getUrl());
    }

    /** The share button of the title row; hidden until the page asks for it. */
    public ImageView getShareView() {
        return shareView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page history first, and the key reaches the activity only when
        // none is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown, and the field is nulled
        // once it is gone.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
