/*
 * Handles the reply to a top request of a type other than 1, which DynamicMoreActionHandler sends
 * without confirmation. On success it toasts and starts a pull-to-refresh, asking for page 1
 * again. Errors show the exception message.
 */
package com.pelridor.erban.dynamic.fragment;

import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

class TopRefreshCallback extends RxNetClient.ResponseCallback<ServiceResult<String>> {
    final DynamicMoreActionHandler handler;

    TopRefreshCallback(DynamicMoreActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onError(Exception e) {
        ToastUtils.showText(e.getMessage());
    }

    @Override
    public void onResponse(ServiceResult<String> response) {
        if (response.isSuccess()) {
            ToastUtils.showAppResource(R.string.top_success);
            handler.fragment.srl_refresh.autoRefresh();
        }
    }
}
