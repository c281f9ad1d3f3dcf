/*
 * Starts the Account Kit phone-number login screen for a result, which comes back to the calling
 * activity's onActivityResult under the given request code. It ends any existing Account Kit
 * session first. It looks up the device locale's country through CountryUtils to preselect a
 * country code, and limits SMS to the codes in the whitelistedSmsCountryCodes array.
 */
package com.pelridor.erban.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.LoginType;
import com.pelridor.erban.R;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;

public class AccountKitLauncher {
    /**
     * Request codes that callers can pass as requestCode and then match in onActivityResult.
     */
    public static int PHONE_LOGIN_REQUEST_CODE = 998;
    public static int ACCOUNT_KIT_REQUEST_CODE = 999;

    public static void startAccountKitLogin(final Activity activity, int requestCode) {
        if (com.facebook.accountkit.AccountKit.getCurrentAccessToken() != null) {
            com.facebook.accountkit.AccountKit.logOut();
        }
        final Intent intent = new Intent(activity, AccountKitActivity.class);

        CountryRegionInfo currentCountryRegion =
                CountryUtils.getCountryByCode(activity, activity.getResources().getConfiguration().locale.getCountry());

        // Stays empty when CountryUtils finds no entry for the locale's country, and then the
        // builder's default country code is left unset.
        String contryNum = "";
        if (currentCountryRegion != null) {
            contryNum = currentCountryRegion.getAbbreviation();
        }
        com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder configBuilder =
                new com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN)
                        .setReadPhoneStateEnabled(false)
                        .setSMSWhitelist(activity.getResources().getStringArray(R.array.whitelistedSmsCountryCodes));
        if (!TextUtils.isEmpty(contryNum)) {
            configBuilder.setDefaultCountryCode(contryNum);
        }
        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configBuilder.build());
        activity.startActivityForResult(intent, requestCode);
    }
}
