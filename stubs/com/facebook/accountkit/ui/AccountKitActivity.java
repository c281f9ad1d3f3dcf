// Stand-in for Facebook Account Kit's AccountKitActivity: the login screen started for a result (the service is gone, so it shows nothing).
package com.facebook.accountkit.ui;

import android.app.Activity;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitActivity.AccountKitConfiguration";

    public enum ResponseType {
        TOKEN
    }
}
