/*
 * Handles the reply to a confirmed type-1 top request from TopConfirmListener. On success it
 * toasts and stores the post's id as the cached getToppingTrendsIdV2 without reloading the list,
 * so the next type-1 choice on this post un-tops it. Errors show the exception message.
 */
package com.pelridor.erban.dynamic.fragment;

import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

class TopCallback extends RxNetClient.ResponseCallback<ServiceResult<String>> {
    final TopConfirmListener listener;

    TopCallback(TopConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Exception e) {
        ToastUtils.showText(e.getMessage());
    }

    @Override
    public void onResponse(ServiceResult<String> response) {
        if (response.isSuccess()) {
            ToastUtils.showAppResource(R.string.top_success);
            listener.handler.fragment.dynamicBean.setToppingTrendsIdV2(listener.handler.bean.getId());
        }
    }
}
