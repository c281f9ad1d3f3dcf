/*
 * Callback for the case where a send fails because the balance is too low.
 */
package com.pelridor.xchat_core.gift;

public interface ChargeListener {

    //  余额不足，去充值
    void onNeedCharge();
}
