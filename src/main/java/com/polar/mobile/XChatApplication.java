package com.polar.mobile;

import android.app.Application;
import android.content.Context;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.net.rxnet.base.CustomHeaders;
import com.pelridor.xchat_core.Env;
import com.pelridor.xchat_core.utils.CommonParamUtil;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.LanguageHelper;
import com.squareup.leakcanary.RefWatcher;

/**
 * The application: sets up the framework before any screen starts.
 * <ol>
 * <li>BasicConfig gets the application context (and whether the build is debuggable);</li>
 * <li>the chosen language is applied;</li>
 * <li>Env picks the server hosts: production, or in a debuggable build the environment of the
 * "enviroment" setting (1: the custom host given with ApiUrls.setCustomHost, else the test
 * host);</li>
 * <li>the network client is set up for that host, with the common parameters of every
 * request;</li>
 * <li>the cores are registered with CoreManager ({@link #registerCores}).</li>
 * </ol>
 */
public class XChatApplication extends Application {

    private RefWatcher refWatcher = RefWatcher.DISABLED;

    @Override
    public void onCreate() {
        super.onCreate();
        BasicConfig.INSTANCE.setAppContext(this);
        LanguageHelper.applyLanguage(this);
        Env.instance().init();
        initNetwork(this, ApiUrls.chatHost);
        registerCores();
    }

    /** (Re)builds the network client for a host; also called when the environment changes. */
    public static void initNetwork(Context context, String host) {
        CustomHeaders commonParams = new CustomHeaders(CommonParamUtil.fillCommonParam().getUrlParams());
        RxNetClient.getInstance().init(context, host, commonParams, BasicConfig.INSTANCE.isDebuggable());
    }

    /**
     * Registers each core interface with its implementation:
     * CoreManager.registerCore(IXxxCore.class, XxxCoreImpl.class). The cores come in here as their
     * part brings them into the build.
     */
    protected void registerCores() {
    }

    public static RefWatcher getRefWatcher(Context context) {
        return ((XChatApplication) context.getApplicationContext()).refWatcher;
    }
}
