/*
 * Checks what app start leaves configured, and how the "enviroment" preference and the custom host
 * choose the hosts used by ApiUrls and the network client.
 */
package com.polar.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.Env;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.pref.CommonPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XChatApplicationTest {

    @Test
    public void startSetsUpConfigAndNetwork() {
        XChatApplication app = (XChatApplication) RuntimeEnvironment.getApplication();
        // Robolectric's application is the already started XChatApplication, so BasicConfig holds
        // it and Retrofit's base URL is chatHost with a trailing slash.
        assertSame(app, BasicConfig.INSTANCE.getAppContext());
        assertTrue(BasicConfig.INSTANCE.isDebuggable());
        assertEquals(ApiUrls.chatHost + "/", RxNetClient.getInstance().getRetrofit().baseUrl().toString());
        assertNotNull(XChatApplication.getRefWatcher(app));

        // what the lab screen does when the test environment is chosen
        CommonPref.instance(app).putInt("enviroment", 1);
        ApiUrls.setCustomHost("http://127.0.0.1:9");
        // Env.init runs only after the preference and custom host are both set, and initNetwork
        // then builds Retrofit on the chatHost that results.
        Env.instance().init();
        XChatApplication.initNetwork(app, ApiUrls.chatHost);
        assertEquals("http://127.0.0.1:9/", RxNetClient.getInstance().getRetrofit().baseUrl().toString());
    }

    /** The environment chosen in the lab screen ("enviroment") decides the hosts of a debug run. */
    @Test
    public void environmentSettingPicksHosts() {
        CommonPref pref = CommonPref.instance(RuntimeEnvironment.getApplication());
        ApiUrls.setCustomHost("http://127.0.0.1:9");
        pref.putInt("enviroment", 0);
        ApiUrls.switchEnvironment(true);
        // With 0, the fixed host is used and the custom one is ignored.
        assertEquals("https://www.voice-app.example", ApiUrls.apiHost);

        pref.putInt("enviroment", 1);
        ApiUrls.switchEnvironment(true);
        assertEquals("http://127.0.0.1:9", ApiUrls.apiHost);
        assertEquals("http://127.0.0.1:9/room/open", ApiUrls.getOpenRoomUrl());

        // With false, the fixed host becomes chatHost even though the preference still reads 1.
        ApiUrls.switchEnvironment(false);
        assertEquals("https://www.voice-app.example", ApiUrls.chatHost);
    }
}
