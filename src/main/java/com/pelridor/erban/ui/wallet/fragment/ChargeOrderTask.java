/*
 * Runs on the UI thread to ask the server for a new recharge order for one product. The fragment's
 * submitting flag keeps only one request in flight, and the reply goes to ChargeOrderCallback.
 */
package com.pelridor.erban.ui.wallet.fragment;

import android.text.TextUtils;

import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.util.NetworkUtils;

import java.util.Map;

class ChargeOrderTask implements Runnable {
    final ChargeFragment fragment;
    final String uid;
    final String ticket;
    final String chargeProdId;

    ChargeOrderTask(ChargeFragment fragment, String uid, String ticket, String chargeProdId) {
        this.fragment = fragment;
        this.uid = uid;
        this.ticket = ticket;
        this.chargeProdId = chargeProdId;
    }

    @Override
    public void run() {
        // A task that runs while another request is still pending does nothing.
        if (!fragment.submitting) {
            fragment.submitting = true;
            // The waiting dialog is shown only while the fragment is attached, but the request is
            // sent either way.
            if (null != fragment.hostActivity && fragment.isAdded()) {
                fragment.loadingDialog = new CommonDialog(fragment.hostActivity);
                fragment.loadingDialog.showProgressDialog(fragment.hostActivity, fragment.getString(R.string.waiting_text), false);
            }
            Map<String, String> param = RequestParams.getDefaultParams();
            param.put("uid", uid);
            param.put("ticket", ticket);
            param.put("chargeProdId", chargeProdId);
            String ipAddress = NetworkUtils.getIpAddress2(fragment.getContext());
            // An unknown client IP is sent as an empty string, not left out.
            param.put("clientIp", !TextUtils.isEmpty(ipAddress) ? ipAddress : "");
            RxNetClient.getInstance().submit(ApiUrls.getGenerateOrderUrl(), param, new ChargeOrderCallback(ChargeOrderTask.this));
        }
    }
}
