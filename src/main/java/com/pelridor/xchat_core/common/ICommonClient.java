/*
 * Declares two callbacks for the common client, each paired with a String constant holding its
 * exact method name.
 */
package com.pelridor.xchat_core.common;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface ICommonClient extends ICoreClient{
    String METHOD_ON_RECIEVE_NEED_RECHARGE = "onRecieveNeedRecharge";
    String METHOD_ON_RECIEVE_NEED_REFRESH_WEBVIEW = "onRecieveNeedRefreshWebView";
    void onRecieveNeedRecharge();
    void onRecieveNeedRefreshWebView();
}
