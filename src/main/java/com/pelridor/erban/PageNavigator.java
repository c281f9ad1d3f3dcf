package com.pelridor.erban;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelridor.erban.base.AppUrls;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.ui.invitation.activity.RechargeShareActivity;
import com.pelridor.erban.ui.login.ModifyInfoActivity;
import com.pelridor.erban.ui.login.RegisterUserInfoFirstActivity;
import com.pelridor.erban.ui.login.SelectCountry;
import com.pelridor.erban.ui.setting.FeedbackActivity;
import com.pelridor.erban.ui.setting.SettingActivity;
import com.pelridor.erban.ui.user.ShowPhotoActivity;
import com.pelridor.erban.ui.user.UserInfoModifyActivity;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.PrivatePhoto;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.user.bean.UserPhoto;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;

/**
 * Opens the app's pages from wherever a link to them sits (settings, profile, wallet, web pages).
 */
public class PageNavigator {

    private PageNavigator() {
    }

    /** The charge page is the wallet's charge list. */
    public static void openChargePage(Context context) {
        MyWalletNewActivity.launch(context);
    }

    public static void openCharge(Context context) {
        MyWalletNewActivity.launch(context);
    }

    /** Skip code 1 of a gift banner: the charge page. */
    public static void openPage(Context context) {
        MyWalletNewActivity.launch(context);
    }

    public static void openWallet(Context context) {
        MyWalletNewActivity.launch(context);
    }

    public static void openRechargeShare(Context context) {
        context.startActivity(new Intent(context, RechargeShareActivity.class));
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    public static void openContactUs(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    public static void openUserAgreement(Context context) {
        CommonWebViewActivity.start(context, AppUrls.AGREEMENT);
    }

    public static void openPrivacyPolicy(Context context) {
        CommonWebViewActivity.start(context, AppUrls.POLICY);
    }

    public static void openPrivacyProtocol(Context context) {
        openPrivacyPolicy(context);
    }

    public static void openUserHelp(Context context) {
        CommonWebViewActivity.start(context, ApiUrls.getHelpPageUrl());
    }

    public static void openUserInfo(Context context, long uid) {
        NewUserInfoActivity.Companion.start(context, uid);
    }

    public static void toUserInfoEdit(Context context, long uid) {
        Intent intent = new Intent(context, UserInfoModifyActivity.class);
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }

    /** The user's photos, from the cached profile; nothing opens while the profile is not cached. */
    public static void openUserPhotos(Context context, long uid) {
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
        if (userInfo == null || userInfo.getBackgroundPhoto() == null) {
            return;
        }
        ArrayList<UserPhoto> photos = new ArrayList<>();
        for (PrivatePhoto photo : userInfo.getBackgroundPhoto()) {
            photos.add(new UserPhoto(photo.getPid(), photo.getPhotoUrl()));
        }
        Intent intent = new Intent(context, ShowPhotoActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("photoList", photos);
        context.startActivity(intent);
    }

    /** A one-line text (the nick), answered to onActivityResult as "contentNick" or "content". */
    public static void openEditText(Activity activity, int requestCode, String title) {
        Intent intent = new Intent(activity, ModifyInfoActivity.class);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    /** A longer text (the signature), answered to onActivityResult as "content". */
    public static void openEditTextMultiline(Activity activity, int requestCode, String title, boolean canEmpty) {
        Intent intent = new Intent(activity, ModifyInfoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("canEmpty", canEmpty);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The country list for a user's profile: countryTime is the time left before the country may
     * change again (above zero refuses the change), userId asks for a confirmation first.
     */
    public static void openCountrySelect(Activity activity, int requestCode, long countryTime, long userId) {
        Intent intent = new Intent(activity, SelectCountry.class);
        intent.putExtra("key", countryTime);
        intent.putExtra("userId", userId);
        activity.startActivityForResult(intent, requestCode);
    }

    /** After a first sign-in, the profile is completed before the app is used. */
    public static void toCompleteInfo(Context context) {
        context.startActivity(new Intent(context, RegisterUserInfoFirstActivity.class));
    }
}
