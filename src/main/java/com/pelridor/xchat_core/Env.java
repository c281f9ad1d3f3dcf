/*
 * Keeps one shared instance that chooses the server environment. init passes the build's
 * debuggable flag to ApiUrls. getUriSetting reads a stored index from preferences in debuggable
 * builds and otherwise returns Product.
 */
package com.pelridor.xchat_core;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.pref.CommonPref;

public class Env {

    public static final String PREF_URI_SETTING = "PREF_URI_SETTING";

    public static final String PREF_SVC_BROADCAST_SETTING = "PREF_SVC_BROADCAST_SETTING";

    public static final String PREF_SVC_SETTING = "PREF_SVC_SETTING";

    private static final Env mEnv = new Env();

    private Env() {}

    public static Env instance() {
        return mEnv;
    }

    public UriSetting getUriSetting() {
        // The stored setting is only honoured in debuggable builds
        if (BasicConfig.INSTANCE.isDebuggable()) {
            int idx = CommonPref.instance(BasicConfig.INSTANCE.getAppContext()).getInt(PREF_URI_SETTING, -1);
            // Rejects the -1 default and any out-of-range index. For example, a stored 3 against
            // three constants falls through to Product.
            if (idx > -1 && idx < UriSetting.values().length) {
                return UriSetting.values()[idx];
            }
        }
        return UriSetting.Product;
    }

    public void init() {
        final boolean debuggable = BasicConfig.INSTANCE.isDebuggable();
        ApiUrls.switchEnvironment(debuggable);
    }

    public boolean isUriDev() {
        return getUriSetting() == UriSetting.Dev;
    }

    /**
     * Stored indices map to declaration order, so reordering these constants changes which setting
     * a saved preference selects.
     */
    public enum UriSetting {
        Dev,
        Product,
        Test
    }
}
