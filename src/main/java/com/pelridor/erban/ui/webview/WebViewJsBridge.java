/*
 * Gives JavaScript on an H5 page inside a WebView access to app data and navigation through
 * methods marked @JavascriptInterface. Getters return plain strings, and setters let the host
 * store ids and a position for the page to read back; a value that was never set reads as "0".
 * Navigation methods start app activities from the host activity. closeWindow dismisses the
 * RoomWebViewDialog when one was given, and otherwise finishes the activity. The charge handoff
 * and the share-button toggle work only when the host activity is a CommonWebViewActivity.
 */
package com.pelridor.erban.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.PageNavigator;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.ShareFansActivity;
import com.pelridor.erban.libcommon.util.SensitiveWordUtil;
import com.pelridor.erban.ui.bills.BillActivity;
import com.pelridor.erban.ui.user.UserMedalActivity;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.widget.RoomWebViewDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.util.device.DeviceUtil;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

/**
 * app内H5 JS 交互类
 */
public class WebViewJsBridge
{
    /**
     * Tag used for the APPLog calls in openPersonPage, openRoom and openPurse.
     */
    private static final String LOG_TAG = "e";
    private Activity activity;
    private WebView webView;
    /**
     * Set only when the host activity is a CommonWebViewActivity; while null,
     * openChargePage(String) always opens the wallet and showShareButton does nothing.
     */
    private CommonWebViewActivity webViewActivity;
    /**
     * inviteSign, familyId, operationUid, currentCPPassiveUid and position are filled by the host
     * through setters and returned to the page as decimal strings.
     */
    private int inviteSign;
    /**
     * 家族id
     */
    private long familyId;
    private long operationUid;
    private long currentCPPassiveUid;
    /**
     * Optional; when present it is attached to each ShareDialog that openSharePage creates.
     */
    private ShareDialog.OnShareDialogItemClick shareItemClickListener;
    private int position;
    /**
     * When non-null the page runs inside this dialog, and closeWindow dismisses the dialog instead
     * of finishing the activity.
     */
    private RoomWebViewDialog dialog;

    /**
     * dialog and shareItemClickListener may be null; the activity is used by every navigation
     * method.
     */
    public WebViewJsBridge(WebView view, Activity activity, ShareDialog.OnShareDialogItemClick shareItemClickListener, RoomWebViewDialog dialog)
    {
        this.webView = view;
        this.activity = activity;
        this.dialog = dialog;
        this.shareItemClickListener = shareItemClickListener;
        if (activity instanceof CommonWebViewActivity)
        {
            webViewActivity = (CommonWebViewActivity) activity;
        }
    }

    public void setCurrentCPPassiveUid(long currentCPPassiveUid)
    {
        this.currentCPPassiveUid = currentCPPassiveUid;
    }

    public void setOperationUid(long operationUid)
    {
        this.operationUid = operationUid;
    }

    public void setFamilyId(long familyId)
    {
        this.familyId = familyId;
    }

    public void setInviteSign(int inviteSign)
    {
        this.inviteSign = inviteSign;
    }

    /**
     * Always finishes the host activity, even when the page is shown in a dialog.
     */
    @JavascriptInterface
    public void closeWin()
    {
        activity.finish();
    }

    @JavascriptInterface
    public void closeWindow()
    {
        // Any exception from dismiss or finish is swallowed, so it never propagates back through
        // the JavaScript call.
        try
        {
            if (dialog != null)
            {
                dialog.dismiss();
            }
            else
            {
                closeWin();
            }
        }
        catch (Exception e)
        {

        }
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    @JavascriptInterface
    public String getArea()
    {
        return AppConfig.countryCode;
    }

    @JavascriptInterface
    public String getCountry()
    {
        // requireNonNull throws when there is no cached login user, so the JavaScript call fails
        // instead of receiving null.
        return Objects.requireNonNull(CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo()).getCountry();
    }

    @JavascriptInterface
    public String getCurrentCPPassiveUid()
    {
        return String.valueOf(currentCPPassiveUid);
    }

    @JavascriptInterface
    public String getDeviceId()
    {
        return DeviceUtil.getDeviceId(BasicConfig.INSTANCE.getAppContext());
    }

    @JavascriptInterface
    public String getFamilyId()
    {
        return String.valueOf(familyId);
    }

    @JavascriptInterface
    public String getInviteSign()
    {
        return String.valueOf(inviteSign);
    }

    @JavascriptInterface
    public String getLanguage()
    {
        return AppConfig.language;
    }

    @JavascriptInterface
    public String getOperationUid()
    {
        return String.valueOf(operationUid);
    }

    @JavascriptInterface
    public String getPosition()
    {
        return String.valueOf(position);
    }

    @JavascriptInterface
    public String getRoomId()
    {
        // Returns "0" when no service room info is held.
        return String.valueOf(AvRoomDataManager.get().mServiceRoominfo != null ? AvRoomDataManager.get().mServiceRoominfo.getRoomId() : 0L);
    }

    @JavascriptInterface
    public String getRoomUid()
    {
        return String.valueOf(AvRoomDataManager.get().mServiceRoominfo != null ? AvRoomDataManager.get().mServiceRoominfo.getUid() : 0L);
    }

    @JavascriptInterface
    public String getTicket()
    {
        return CoreManager.getCore(IAccountCore.class).getTicket();
    }

    @JavascriptInterface
    public String getToken()
    {
        // Reads the saved login info; when none is saved the page receives null.
        LoginInfo loginInfo = DemoCache.readLoginInfo(BasicConfig.INSTANCE.getAppContext());
        if (loginInfo != null)
        {
            return loginInfo.getToken();
        }
        return null;
    }

    @JavascriptInterface
    public String getUid()
    {
        return String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());
    }

    @JavascriptInterface
    public void openBillPage()
    {
        activity.startActivity(new Intent(activity, BillActivity.class));
    }

    /**
     * @param json JSON with the fields "id" and "arouse"
     */
    @JavascriptInterface
    public void openChargePage(String json)
    {
        // The intent is built first so both the parsed and the empty-json paths can start it.
        Intent intent = new Intent(activity, MyWalletNewActivity.class);
        try
        {
            String id = "";
            boolean arouse = false;
            // With empty json the wallet opens with no extras and no SINGLE_TOP flag.
            if (!TextUtils.isEmpty(json))
            {

                JsonWrapper jsonWrapper = JsonWrapper.parse(json);
                id = jsonWrapper.getString("id");
                arouse = jsonWrapper.getBoolean("arouse");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("id", id);
                intent.putExtra("arouse", arouse);
            }
            // Example: {"id":"a1","arouse":true} in a CommonWebViewActivity calls
            // handleCharge("a1") and opens nothing; the same json in another activity opens the
            // wallet with id "a1" and arouse true.
            if (webViewActivity != null && arouse && !TextUtils.isEmpty(id))
            {
                webViewActivity.handleCharge(id);
            }
            else
            {
                activity.startActivity(intent);
            }
        }
        catch (Exception e)
        {

        }
    }

    @JavascriptInterface
    public void openHomePage()
    {
        MainActivity.start(activity,0);
        // Finishing after starting MainActivity removes the web page from the back stack.
        activity.finish();
    }

    @JavascriptInterface
    public void openPersonBadge()
    {
        try
        {
            if (activity != null)
            {
                UserMedalActivity.launch(activity, CoreManager.getCore(IAccountCore.class).getCurrentUid());
            }
        }
        catch (Exception e)
        {

        }
    }

    @JavascriptInterface
    public void openPersonPage(String uid)
    {
        APPLog.i(LOG_TAG, "openPersonPage：" + uid);
        // The uid must parse as a long; an empty uid is ignored, and a non-numeric one only prints
        // a stack trace.
        if (!TextUtils.isEmpty(uid))
        {
            try
            {
                long roomUid = Long.parseLong(uid);
                PageNavigator.openUserInfo(activity, roomUid);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void openPurse()
    {
        // Only logs; it opens nothing.
        APPLog.i(LOG_TAG, "openPurse：");
    }

    @JavascriptInterface
    public void openRoom(String uid)
    {
        APPLog.i(LOG_TAG, "openRoom：" + uid);
        // Same parsing rule as openPersonPage: an empty or non-numeric uid opens no room.
        if (!TextUtils.isEmpty(uid))
        {
            try
            {
                long roomUid = Long.parseLong(uid);
                AVRoomActivity.start(activity, roomUid);

            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
    }


    @JavascriptInterface
    public void openShareFamily()
    {
        ShareFansActivity.start(activity, 1);
    }

    @JavascriptInterface
    public void openSharePage()
    {
        // A new ShareDialog is created on each call; without a listener it keeps its own default
        // item handling.
        ShareDialog shareDialog = new ShareDialog(activity, true);
        if (shareItemClickListener != null)
        {
            shareDialog.setOnShareDialogItemClick(shareItemClickListener);
        }
        shareDialog.show();
    }

    @JavascriptInterface
    public void refreshTheGiftsPanel()
    {
        CoreManager.getCore(IGiftCore.class).requestGiftInfos();
    }

    @JavascriptInterface
    public void sendLuckyBagSuccess()
    {
        // Posts Op.GiftDismiss on the default EventBus so that any subscriber can react.
        EventBus.getDefault().post(new Op.GiftDismiss());
    }

    @JavascriptInterface
    public void showShareButton(final boolean visible)
    {
        // JavascriptInterface calls arrive on a WebView background thread, so the view change is
        // posted to the UI thread, and the share view is read again there in case it is gone by
        // then.
        if (webViewActivity != null && webViewActivity.getShareView() != null)
        {

            webViewActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    ImageView img = webViewActivity.getShareView();
                    if (img != null)
                    {
                        img.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void toCharge()
    {
        // Uses the activity's base context; unlike the no-argument openChargePage it has no null
        // check on activity.
        PageNavigator.openCharge(activity.getBaseContext());
    }

    @JavascriptInterface
    public String wordFilter(String content, int checkLength)
    {
        // Passes content and checkLength unchanged to SensitiveWordUtil and returns its result to
        // the page.
        return SensitiveWordUtil.filterSensitiveWords(content, checkLength);
    }

    @JavascriptInterface
    public void openChargePage()
    {
        // Does nothing when there is no activity; otherwise it opens the charge page through
        // PageNavigator, not the wallet activity used by openChargePage(String).
        if (activity != null)
        {
            PageNavigator.openCharge(activity.getBaseContext());
        }
    }
}
