// Stand-in for Play Billing's BillingClient: a store that answers unpaid (every purchase flow is cancelled) unless a test queued a purchase with queueTestPurchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int SERVICE_DISCONNECTED = -1;
    /** Purchases a test has said the user will make, and purchases made and not yet consumed. */
    private static final List<Purchase> queued = new ArrayList<>();
    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the next purchase flow for one of this purchase's products completes with it. */
    public static synchronized void queueTestPurchase(Purchase purchase) {
        queued.add(purchase);
    }

    /** Test hook: forgets queued and owned purchases. */
    public static synchronized void clearTestPurchases() {
        queued.clear();
        owned.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        /**
         * Play Billing's build throws when no listener was set or pending purchases were not
         * enabled; this stub checks neither.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Always connects and answers OK, whereas Play Billing can fail to connect or later call
     * onBillingServiceDisconnected, which this stub never calls.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        connected = true;
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK, "")));
    }

    public void endConnection() {
        connected = false;
    }

    /** Answers OK once the flow is shown; how it ended goes to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return disconnected();
        }
        if (params.skuDetails == null) {
            return new BillingResult(DEVELOPER_ERROR, "no product given");
        }
        // No purchase screen is shown: without a queued purchase for the product the flow ends
        // USER_CANCELED, whereas in Play Billing the user decides.
        final Purchase purchase = takeQueued(params.skuDetails.getSku());
        post(() -> {
            if (purchase == null) {
                listener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "purchase cancelled"), null);
            } else {
                listener.onPurchasesUpdated(new BillingResult(OK, ""), new ArrayList<>(Collections.singletonList(purchase)));
            }
        });
        return new BillingResult(OK, "");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final BillingResult result = connected ? new BillingResult(OK, "") : disconnected();
        final List<SkuDetails> details = new ArrayList<>();
        if (connected) {
            // Every requested product gets details, without price or title, whereas Play Billing
            // returns only products set up in the store.
            for (String sku : params.skus) {
                details.add(new SkuDetails(sku, params.type));
            }
        }
        post(() -> responseListener.onSkuDetailsResponse(result, details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final BillingResult result = connected ? new BillingResult(OK, "") : disconnected();
        final List<Purchase> purchases = new ArrayList<>();
        if (connected) {
            synchronized (BillingClient.class) {
                purchases.addAll(owned);
            }
        }
        post(() -> responseListener.onQueryPurchasesResponse(result, purchases));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        BillingResult answer = disconnected();
        if (connected) {
            answer = new BillingResult(ITEM_NOT_OWNED, "not owned");
            synchronized (BillingClient.class) {
                for (Purchase purchase : owned) {
                    if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        owned.remove(purchase);
                        answer = new BillingResult(OK, "");
                        break;
                    }
                }
            }
        }
        final BillingResult result = answer;
        post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    private static synchronized Purchase takeQueued(String sku) {
        for (Purchase purchase : queued) {
            if (purchase.getSkus().contains(sku)) {
                queued.remove(purchase);
                owned.add(purchase);
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult disconnected() {
        return new BillingResult(SERVICE_DISCONNECTED, "not connected");
    }

    /** The store answers on the main thread, after the call that asked. */
    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
