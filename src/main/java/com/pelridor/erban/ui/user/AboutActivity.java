/*
 * Shows the about screen: onCreate inflates the layout, sets the title bar, finds the views and
 * wires the two link rows, then fills in the version line. Each link click logs an analytics event
 * before PageNavigator opens the matching page.
 */
package com.pelridor.erban.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelridor.erban.PageNavigator;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.Locale;

public class AboutActivity extends BaseActivity {

    TextView versionText;
    TextView sloganText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupTitleBar(getString(R.string.title_about_text));
        // Must run before initData, which writes to the versionText found here.
        setupViews();
        initData();
    }

    private void setupViews() {
        versionText = findViewById(R.id.versions);
        sloganText = findViewById(R.id.about_slogan);
        findViewById(R.id.tv_user_greement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged with the application context before navigation starts.
                AnalyticsUtils.logEvent(getApplicationContext(), "click_user_agreement");
                PageNavigator.openUserAgreement(AboutActivity.this);
            }
        });
        findViewById(R.id.tv_user_privacy_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.logEvent(getApplicationContext(), "click_privacy_agreement");
                PageNavigator.openPrivacyProtocol(AboutActivity.this);
            }
        });
    }

    private void initData() {
        // The version string resource acts as a format pattern whose placeholder receives the
        // local version name from BasicConfig, formatted with the default locale.
        versionText.setText(String.format(Locale.getDefault(), getString(R.string.about_version_name), BasicConfig.getLocalVersionName(getApplication())));
    }

}
