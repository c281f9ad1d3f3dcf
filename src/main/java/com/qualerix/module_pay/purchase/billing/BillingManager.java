/*
 * Wraps a Play Billing BillingClient. The constructor connects, and after the first successful
 * setup it reports onSetupFinished and queries owned in-app purchases. Consume, purchase launch
 * and SKU queries go through runWhenConnected, which reconnects when needed. Query results and
 * purchase-flow updates both feed PurchaseUpdateListener, which fills a purchases list shared with
 * this class and reports it through onPurchasesLoaded. destroy nulls the client, so it has to be
 * the last call on the manager.
 */
package com.qualerix.module_pay.purchase.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to
 * it through BillingClient and caches temporary states/data if needed
 */
public class BillingManager{
    private static final String TAG = "BillingManager";

    /**
     * Stays -1 until the first setup response, then holds the response code of the latest setup
     * attempt, successful or not.
     */
    private int lastResponseCode = -1;

    private BillingClient billingClient;
    private PurchaseUpdateListener updateListener;
    private Context context;
    /**
     * The same list object is handed to PurchaseUpdateListener, so clearing it here also empties
     * the listener's view of it.
     */
    private List<Purchase> purchases = new ArrayList<>();
    /**
     * Created on the first consume call. Tokens are never removed, so each token is sent for
     * consumption at most once per manager.
     */
    private Set<String> consumingTokens;
    private BillingCallback callback;
    /**
     * Becomes true on setup code 0 and false on service disconnect. A failed setup leaves the flag
     * unchanged.
     */
    private boolean connected;

    /**
     * The given context is later cast to Activity to launch the purchase flow, so
     * launchPurchaseFlow needs this to be an Activity.
     */
    public BillingManager(Context context, BillingCallback callback) {
        Log.d(TAG, "Creating Billing client.");
        this.context = context;
        this.callback = callback;
        updateListener = new PurchaseUpdateListener(callback,purchases);
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .enablePendingPurchases().setListener(updateListener).build();
        Log.d(TAG, "Starting setup.");
        // This runnable runs only when setup returns code 0. The toast shows only if destroy has
        // already cleared the callback or client.
        startSetup(new Runnable() {
            @Override
            public void run() {
                if(BillingManager.this.callback != null && BillingManager.this.billingClient != null) {
                    BillingManager.this.callback.onSetupFinished();
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    queryPurchases();
                }else{
                    Toast.makeText(BillingManager.this.context.getApplicationContext(),"google pay init error",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * When disconnected, each call starts its own connection attempt. The runnable then runs only
     * if that setup succeeds and is otherwise dropped without notice.
     */
    private void runWhenConnected(Runnable runnable){
        if(connected){
            runnable.run();
        }else{
            startSetup(runnable);
        }
    }

    /**
     * On success the shared list is cleared before the listener appends the query's list, so it
     * then holds exactly the queried purchases. On a bad code or after destroy, the previous list
     * is kept.
     */
    private void handleQueryResult(BillingResult result, List<Purchase> purchases){
        if (billingClient == null || result.getResponseCode() != 0) {
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
        } else {
            Log.d(TAG, "Query inventory was successful.");
            BillingManager.this.purchases.clear();
            updateListener.onPurchasesUpdated(result,purchases);
        }
    }

    /**
     * The listener reports the token, the consume response code and the Purchase object passed in
     * here, so callers can match the response to their own record.
     */
    public void consume(final String token, final Purchase purchase) {
        if(consumingTokens == null){
            consumingTokens = new HashSet<>();
        }else if(consumingTokens.contains(token)){
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        consumingTokens.add(token);
        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                if(BillingManager.this.callback != null){
                    BillingManager.this.callback.onConsumed(purchaseToken,result.getResponseCode(),purchase);
                }
            }
        };
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(token)
                        .build();
                billingClient.consumeAsync(consumeParams, listener);
            }
        });
    }

    /**
     * After this, the constructor's pending setup runnable shows the toast instead of querying,
     * and consume responses skip the callback.
     */
    public void destroy() {
        Log.d(TAG, "Destroying the manager.");
        if (billingClient != null) {
            billingClient.endConnection();
        }
        billingClient = null;
        if(updateListener != null){
            updateListener = null;
        }
        if(callback != null){
            callback = null;
        }
    }


    /**
     * Runs in two asynchronous steps: QueryAndLaunchTask fetches details for the single sku, then
     * LaunchFlowListener launches billing with the first result.
     */
    public void launchPurchaseFlow(final String sku, final ArrayList<String> oldSkus,final String skuType,final String accountId,final PurchaseFlowCallback callback) {
        runWhenConnected(new QueryAndLaunchTask(sku,skuType,accountId,callback));
    }

    /**
     * Runs only once connected, then hands the SKU details response to a LaunchFlowListener that
     * carries the same sku, accountId and callback.
     */
    class QueryAndLaunchTask implements Runnable{

        private String sku;
        private String skuType;
        private String accountId;
        private PurchaseFlowCallback callback;

        public QueryAndLaunchTask(String sku, String skuType, String accountId,PurchaseFlowCallback callback){
            this.sku = sku;
            this.skuType = skuType;
            this.accountId = accountId;
            this.callback = callback;
        }

        @Override
        public void run() {
            List<String> skuList = new ArrayList<>();
            skuList.add(sku);
            SkuDetailsParams.Builder skuQueryParams = SkuDetailsParams.newBuilder();
            skuQueryParams.setType(skuType);
            skuQueryParams.setSkusList(skuList);
            billingClient.querySkuDetailsAsync(skuQueryParams.build(),new LaunchFlowListener(sku,accountId,callback));
        }
    }

    class LaunchFlowListener implements SkuDetailsResponseListener {

        private String sku;
        private String accountId;
        private PurchaseFlowCallback callback;

        public LaunchFlowListener(String sku, String accountId,PurchaseFlowCallback callback){
            this.sku = sku;
            this.accountId = accountId;
            this.callback = callback;
        }

        @Override
        public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
            // Only the first SkuDetails is used. If the code is non-zero or the list is empty, the
            // error is only logged and the PurchaseFlowCallback is never called.
            if (result.getResponseCode() == 0 && list.size() > 0) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(list.get(0))
                        .setObfuscatedAccountId(accountId)
                        .build();
                // This code describes launching the flow, not the finished purchase, which arrives
                // later through PurchaseUpdateListener. So onPurchaseSuccess means the flow opened
                // with code 0. Any unmapped code, for example 3, goes to onPurchaseError.
                int sponse = billingClient.launchBillingFlow((Activity) BillingManager.this.context, flowParams).getResponseCode();
                if(callback != null){
                    switch (sponse){
                        case -2:
                            callback.onFeatureUnsupported();
                            break;
                        case 0:
                            callback.onPurchaseSuccess(accountId, sku);
                            break;
                        case 1:
                            callback.onUserCancelled();
                            break;
                        case 7:
                            callback.onItemAlreadyOwned();
                            break;
                        case 8:
                            callback.onItemNotOwned();
                            break;
                        default:
                            callback.onPurchaseError();
                            break;
                    }

                }
            } else {
                Log.e(TAG, "launchBillingFlow "+result.getResponseCode() + " msg = "+result.getDebugMessage());
            }
        }
    }

    /**
     * Calls billingClient directly, without runWhenConnected, so it needs an established
     * connection; the constructor calls it only after setup succeeds. Only in-app products are
     * queried, not subscriptions.
     */
    public void queryPurchases() {
        QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build();
        PurchasesResponseListener listener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
                handleQueryResult(result,list);
            }
        };
        billingClient.queryPurchasesAsync(queryParams,listener);
    }

    public void querySkuDetails(final String type,final List<String> skus) {
        // The log does not stop the call; runWhenConnected still reconnects before querying.
        if(!connected){
            Log.d(TAG,"\u670d\u52a1\u6ca1\u6709\u8fde\u63a5!");
        }
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {

                    }
                };

                SkuDetailsParams.Builder skuQueryParams = SkuDetailsParams.newBuilder();
                skuQueryParams.setSkusList(skus).setType(type);
                billingClient.querySkuDetailsAsync(skuQueryParams.build(),skuDetailsResponseListener);
            }
        });
    }

    /**
     * The runnable may be null. It runs only on response code 0, while lastResponseCode records
     * every outcome.
     */
    public void startSetup(Runnable onSetupFinished) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "Setup finished. Response code: " + billingResult.getResponseCode()+" msg "+billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == 0) {
                    connected = true;
                    if(onSetupFinished != null){
                        onSetupFinished.run();
                    }
                }
                lastResponseCode = billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag changes here; the next runWhenConnected call starts a new
                // connection.
                connected = false;
            }
        });
    }

    /**
     * Receives purchase-flow updates from the library and query results from handleQueryResult.
     * Flow updates are appended without clearing, so they add to whatever the last query loaded.
     */
    private class PurchaseUpdateListener implements PurchasesUpdatedListener {
        private BillingCallback callback;
        private List<Purchase> purchases;

        public PurchaseUpdateListener(BillingCallback callback ,List<Purchase> purchases){
            this.callback = callback;
            this.purchases = purchases;
        }

        private void addPurchase(Purchase purchase){
            this.purchases.add(purchase);
        }

        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
            if (result.getResponseCode() == 0) {
                if(list != null){
                    for(Purchase purchase:list){
                        addPurchase(purchase);
                    }
                }
                // Runs on code 0 even when the list is null. The shared list object itself is
                // passed, not a copy.
                callback.onPurchasesLoaded(purchases);
            } else if (result.getResponseCode() == 1) {
                Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            } else {
                Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + result);
            }
        }
    }

    /**
     * onSetupFinished comes from the constructor's first successful setup, onConsumed once per
     * consume response, and onPurchasesLoaded after each successful purchase update or query.
     */
    public interface BillingCallback{

        void onSetupFinished();
        void onConsumed(String purchaseToken,int resultCode,Purchase purchase);
        void onPurchasesLoaded(List<Purchase> list);
    }
}
