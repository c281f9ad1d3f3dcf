/*
 * Handles the purchase reply by reaching the fragment through handler.listener.shop. It always
 * dismisses the progress dialog first. Code 200 notifies IUserClient listeners with onRequestGift
 * and calls onBuySuccess with the goods id. Code 10062 raises the ICommonClient event that opens
 * the fragment's recharge prompt, and any other code shows the server message or a network-anomaly
 * fallback.
 */
package com.pelridor.erban.ui.user;

import androidx.annotation.NonNull;

import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

class PurchaseResponseCallback extends RxNetClient.ResponseCallback<JsonWrapper> {
    final PurchaseOkHandler handler;


    PurchaseResponseCallback(PurchaseOkHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onError(Exception e) {
        // Transport errors show only the generic network-anomaly toast.
        this.handler.listener.shop.getDialogManager().dismissDialog();
        this.handler.listener.shop.showToast(this.handler.listener.shop.getString(R.string.http_network_anomaly));
    }

    @Override
    public void onResponse(@NonNull JsonWrapper result) {
        this.handler.listener.shop.getDialogManager().dismissDialog();
        if (result.getInt("code") == 200) {
            CoreManager.notifyClients(IUserClient.class, "onRequestGift");
            // onBuySuccess opens the success dialog, whose OK button reloads the list and equips
            // the item.
            this.handler.listener.shop.onBuySuccess(this.handler.listener.goodsId);
        } else if (result.getInt("code") == 10062) {
            // Not enough balance: ask the user to recharge
            CoreManager.notifyClients(ICommonClient.class, "onRecieveNeedRecharge");
        } else {
            this.handler.listener.shop.showToast(result.getString("message", this.handler.listener.shop.getString(R.string.http_network_anomaly)));
        }
    }
}
