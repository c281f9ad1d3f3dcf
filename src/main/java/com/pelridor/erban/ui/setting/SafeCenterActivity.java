/*
 * Shows the safe-center screen with three clickable rows. The user agreement and privacy policy
 * rows open through PageNavigator. The delete-account row loads the page address returned by
 * ApiUrls in the shared web view activity.
 */
package com.pelridor.erban.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.pelridor.erban.PageNavigator;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;

public class SafeCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_center);
        // The title text comes from a string resource, so it follows the app's current locale.
        setupTitleBar(getString(R.string.setting_safe_center));

        findViewById(R.id.rly_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.openUserAgreement(SafeCenterActivity.this);
            }
        });

        findViewById(R.id.rly_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.openPrivacyPolicy(SafeCenterActivity.this);
            }
        });

        findViewById(R.id.rly_delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address is read from ApiUrls on each click rather than once at creation, so
                // each tap uses whatever value ApiUrls returns at that moment.
                CommonWebViewActivity.start(SafeCenterActivity.this, ApiUrls.getDeleteAccountPageUrl());
            }
        });
    }
}
