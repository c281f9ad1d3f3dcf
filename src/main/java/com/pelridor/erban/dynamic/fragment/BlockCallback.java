/*
 * Handles the server reply to a block or unblock request sent from BlockConfirmListener. On
 * success it toasts an unblock message when the listener's flag is set; otherwise it refreshes the
 * list and toasts a block message. In both cases it then calls getShield with the post author's
 * uid. A failed result without an exception shows nothing.
 */
package com.pelridor.erban.dynamic.fragment;

import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

/**
 * A network error shows its message.
 */
class BlockCallback extends RxNetClient.ResponseCallback<ServiceResult<String>> {
    final BlockConfirmListener listener;

    BlockCallback(BlockConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(ServiceResult<String> response) {
        if (response.isSuccess()) {
            // This flag is the cancel flag the confirm dialog was built with, so true means the
            // request undid a block.
            if (listener.blocked) {
                ToastUtils.showAppResource(R.string.cancel_block_success);
            } else {
                listener.handler.fragment.srl_refresh.autoRefresh();
                ToastUtils.showAppResource(R.string.block_success);
            }
            CoreManager.getCore(IPraiseCore.class).getShield(listener.handler.bean.getUid());
        }
    }

    @Override
    public void onError(Exception e) {
        ToastUtils.showText(e.getMessage());
    }
}
