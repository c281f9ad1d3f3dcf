/*
 * Test page that switches the backend environment. The value is stored under the "enviroment"
 * preference, where 0 selects the product option and any other stored value shows the test option.
 * Selecting an option rebuilds the environment and network, logs out and closes the page.
 */
package com.pelridor.erban.ui.setting;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.polar.mobile.XChatApplication;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.Env;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.pref.CommonPref;

public class LabActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab);

        int curEnvironment = CommonPref.instance(BasicConfig.INSTANCE.getAppContext()).getInt("enviroment");
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        RadioButton RadioProduct = (RadioButton) findViewById(R.id.product);
        RadioButton RadioTest = (RadioButton) findViewById(R.id.test);

        // The radio button is checked before the listener is attached, so this initial selection
        // does not trigger a switch and logout.
        if (curEnvironment == 0){
            RadioProduct.setChecked(true);
        }else {
            RadioTest.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The test button stores 1, and any other checked id stores 0.
                if (checkedId == R.id.test){
                    CommonPref.instance(BasicConfig.INSTANCE.getAppContext()).putInt("enviroment", 1);
                }else {
                    CommonPref.instance(BasicConfig.INSTANCE.getAppContext()).putInt("enviroment", 0);
                }
                // Env is re-initialised before initNetwork so that ApiUrls.chatHost is read after
                // the switch. The logout and the cleared client configure keep session data from
                // the old environment out of the new one.
                Env.instance().init();
                XChatApplication.initNetwork(BasicConfig.INSTANCE.getAppContext(), ApiUrls.chatHost);
                CoreManager.getCore(IAccountCore.class).logout();
                CoreManager.getCore(VersionsCore.class).setClientConfigure(null);
                finish();
            }
        });

    }
}
