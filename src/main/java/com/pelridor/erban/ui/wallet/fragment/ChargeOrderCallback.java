/*
 * Handles the server's reply to a new-order request from a ChargeOrderTask. Both outcomes clear
 * the fragment's submitting flag and close the waiting dialog if one exists. On success, the
 * returned order id goes to the billing manager to start the Google Play purchase.
 */
package com.pelridor.erban.ui.wallet.fragment;

import android.text.TextUtils;

import com.netease.nim.uikit.common.util.log.APPLog;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

class ChargeOrderCallback extends RxNetClient.ResponseCallback<JsonWrapper> {
    final ChargeOrderTask task;

    ChargeOrderCallback(ChargeOrderTask task) {
        this.task = task;
    }

    @Override
    public void onError(Exception e) {
        // Clearing this first lets a later tap send a new request after a failure.
        task.fragment.submitting = false;
        // Toasts are shown only while the fragment is attached, because getString needs a host.
        if (task.fragment.isAdded()) {
            task.fragment.toast(task.fragment.getString(R.string.pay_failed));
        }
        if (null != task.fragment.loadingDialog) {
            task.fragment.loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onResponse(JsonWrapper response) {
        task.fragment.submitting = false;
        if (null != task.fragment.loadingDialog) {
            task.fragment.loadingDialog.dismissDialog();
        }
        // A reply whose code is not 200 shows the generic failure message.
        if (null != response && response.getInt("code") == 200) {
            task.fragment.orderNum = response.getString("data");
            APPLog.e("ChargeFragment", "后台下单成功 订单 = " + task.fragment.orderNum);
            if (!TextUtils.isEmpty(task.fragment.orderNum)) {
                // A "web" request type makes this order the webOrderId, which onConsumed later
                // uses to close the activity instead of refreshing the balance.
                if ("web".equals(task.fragment.requestType)) {
                    task.fragment.webOrderId = task.fragment.orderNum;
                }
                // The server order id is passed along with the purchase flow, and the fragment
                // receives the billing callbacks.
                task.fragment.payHelper.launchPurchaseFlow(task.chargeProdId, null, "inapp", task.fragment.orderNum, task.fragment);
            } else if (task.fragment.isAdded()) {
                task.fragment.toast(task.fragment.getString(R.string.pay_exception));
            }
        } else if (task.fragment.isAdded()) {
            task.fragment.toast(task.fragment.getString(R.string.pay_failed));
        }
    }
}
