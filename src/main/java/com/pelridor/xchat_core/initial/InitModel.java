package com.pelridor.xchat_core.initial;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * The start-up information from the server (splash, faces, tab icons), kept in DemoCache for the
 * next start.
 */
public class InitModel {
    private static final InitModel INSTANCE = new InitModel();

    public static InitModel get() {
        return INSTANCE;
    }

    public void init() {
        RxNetClient.getInstance().get(ApiUrls.getInitClientUrl(), RequestParams.newParams(),
                new RxNetClient.ResponseCallback<ServiceResult<InitInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<InitInfo> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            DemoCache.saveInitInfo(response.getData());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    public InitInfo getCacheInitInfo() {
        return DemoCache.readInitInfo();
    }

    public void updateFirePushId(String firePushId) {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("fireToken", firePushId);
        RxNetClient.getInstance().post(ApiUrls.getUpdateFireTokenUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
