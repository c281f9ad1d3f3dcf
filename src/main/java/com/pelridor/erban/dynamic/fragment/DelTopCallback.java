/*
 * Handles the reply to a type-1 un-top request. On success it toasts and sets the cached topping
 * id to 0 in memory without reloading the list. Errors show the exception message, and a failed
 * result shows nothing.
 */
package com.pelridor.erban.dynamic.fragment;

import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

class DelTopCallback extends RxNetClient.ResponseCallback<ServiceResult<String>> {
    final DynamicMoreActionHandler handler;

    DelTopCallback(DynamicMoreActionHandler handler) {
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
            // onTopSelected and onShield compare this id with post ids, so 0 makes no post count
            // as type-1 topped.
            handler.fragment.dynamicBean.setToppingTrendsIdV2(0);
        }
    }
}
