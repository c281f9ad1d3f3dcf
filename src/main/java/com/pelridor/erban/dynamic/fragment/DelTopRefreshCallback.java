/*
 * Handles the reply to a type-2 un-top request from DynamicMoreActionHandler. On success it leaves
 * the cached DynamicBean as it is, toasts, and starts a pull-to-refresh, which asks the presenter
 * for page 1 again. Errors show the exception message.
 */
package com.pelridor.erban.dynamic.fragment;

import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

class DelTopRefreshCallback extends RxNetClient.ResponseCallback<ServiceResult<String>> {
    final DynamicMoreActionHandler handler;

    DelTopRefreshCallback(DynamicMoreActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onError(Exception e) {
        ToastUtils.showText(e.getMessage());
    }

    @Override
    public void onResponse(ServiceResult<String> response) {
        if (response.isSuccess()) {
            ToastUtils.showAppResource(R.string.del_top_success);
            handler.fragment.srl_refresh.autoRefresh();
        }
    }
}
