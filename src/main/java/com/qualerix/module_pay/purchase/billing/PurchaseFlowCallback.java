/*
 * Receives the launch outcome of BillingManager.launchPurchaseFlow, with each callback chosen from
 * the launch response code.
 */
package com.qualerix.module_pay.purchase.billing;

public interface PurchaseFlowCallback {

    public void onPurchaseSuccess(String accountId, String sku);

    public void onUserCancelled();

    public void onPurchaseError();

    public void onItemAlreadyOwned();

    public void onItemNotOwned();

    public void onFeatureUnsupported();
}
