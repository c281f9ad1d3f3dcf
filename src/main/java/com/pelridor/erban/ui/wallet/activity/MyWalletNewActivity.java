/*
 * Runs the wallet screen: it shows the coin balance and a list of recharge products from the
 * presenter, and sells them through Google Play billing. When the presenter reports a pay result,
 * Play is asked for product details and owned purchases. Any owned purchases are queued and
 * checked one at a time: each is verified with the server and then consumed. If there are none, a
 * server order is created and its number goes into the Play purchase flow. Order numbers and
 * purchase tokens are stored in the "order_queue" shared preferences under keys that start with
 * the user id, and are removed once a purchase is consumed.
 */
package com.pelridor.erban.ui.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualerix.module_pay.purchase.PurchaseRecord;
import com.qualerix.module_pay.purchase.billing.BillingManager;
import com.qualerix.module_pay.purchase.billing.PurchaseFlowCallback;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.home.adapter.HomeBannerAdapter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.bills.BillActivity;
import com.pelridor.erban.ui.pay.ChargeAdapter;
import com.pelridor.erban.ui.pay.presenter.ChargePresenter;
import com.pelridor.erban.ui.pay.view.PayView;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.Banner;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.count.IChargeClient;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.ChargeBean;
import com.pelridor.xchat_core.pay.bean.ChargeNewBean;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.utils.AppLogReportUtil;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_framework.util.util.NetworkUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view and as the billing manager's callback. Server and billing responses
 * come back through the overridden methods below.
 */
@BindPresenter(ChargePresenter.class)
public class MyWalletNewActivity
        extends BaseMvpActivity<PayView, ChargePresenter>
        implements PayView, View.OnClickListener, BillingManager.BillingCallback, PurchaseFlowCallback {

    public static boolean sInForeground;
    private ImageView backButton;
    private TextView billButton;
    private TextView goldText;
    private RecyclerView chargeList;
    private TextView customerButton;
    private Banner chargeBanner;
    /**
     * Time in milliseconds of the last cancelled purchase flow; 0 means no cancel is being
     * counted. onPurchaseSuccess sets it back to 0, so a later cancel is not treated as a repeat.
     */
    private long lastChargeClickTime = 0L;
    /**
     * Set in verifyOrderWithServer to the Google order id when the purchase's server order number
     * equals webOrderId; null otherwise.
     */
    private String pendingGoogleOrderId;
    private ChargeAdapter chargeAdapter;
    private ChargeNewBean chargeInfo = null;
    private ChargeBean selectedCharge;
    /**
     * Editor for orderPrefs; stays null if the preferences could not be opened, which onConsumed
     * checks before removing keys.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * Server order number from the latest successful order creation.
     */
    String orderNum;

    /**
     * First-in-first-out queue of Play purchases waiting for server verification. Each record is
     * removed before it is checked and is put back only by decrementAndRequeue.
     */
    private List<PurchaseRecord> pendingPurchases = new ArrayList<>();

    BillingManager billingManager;

    private SharedPreferences orderPrefs;

    /**
     * Product id from the intent's "id" extra. It may be null, in which case it matches no product
     * in showChargeInfo.
     */
    private String presetProdId = "";
    /**
     * Taken from the "arouse" extra. When true, the charge check starts as soon as the product
     * list arrives, without a tap.
     */
    private boolean shouldArouse = false;

    /**
     * The "req_type" extra. The value "web" makes a created order be remembered as webOrderId, and
     * the value is sent with the chargeAction notification.
     */
    String reqType = "";

    /**
     * Server order number created for a "web" request. A consumed purchase whose order id equals
     * it closes the screen.
     */
    String webOrderId;

    /**
     * Keeps at most one generate-order request in flight: CreateOrderTask sets it and
     * OrderCreateCallback clears it.
     */
    boolean orderInProgress = false;

    /**
     * Progress dialog shared by order creation and purchase checking. It is replaced whenever
     * either one starts and is dismissed on the UI thread.
     */
    CommonDialog progressDialog;

    /**
     * Used after a network error: counts down the record's remaining tries and puts it at the back
     * of the queue while any remain. A state of 2 becomes 1 and is requeued; a state of 1 becomes
     * 0 and the record is dropped.
     */
    private void decrementAndRequeue(PurchaseRecord record) {
        record.setState(record.getState() - 1);
        if (record.getState() > 0) {
            pendingPurchases.add(record);
        }
    }
    /**
     * Purchases are matched on the value of getOrderId(), so a purchase reported again by a later query is
     * not queued twice.
     */
    private void addPurchaseIfAbsent(Purchase purchase) {
        boolean shouldAdd = true;
        for(PurchaseRecord existing : pendingPurchases) {
            if (existing.getPurchase().getOrderId().equals(purchase.getOrderId())) {
                shouldAdd = false;
                break;
            }
        }
        if (shouldAdd) {
            PurchaseRecord newRecord = new PurchaseRecord(purchase);
            pendingPurchases.add(newRecord);
        }
    }
    /**
     * Marks only the tapped row as selected, keeps it as selectedCharge and asks the presenter to
     * check before charging. Taps on an empty list are ignored.
     */
    private void onChargeItemSelected(BaseQuickAdapter adapter, View view, int position) {
        List<ChargeBean> data = chargeAdapter.getData();
        if (ListUtil.isEmpty(data)) {
            return;
        }
        selectedCharge = data.get(position);
        int length = data.size();
        for (int i2 = 0; i2 < length; i2++) {
            data.get(i2).isSelected = position == i2;
        }
        chargeAdapter.notifyDataSetChanged();
        getMvpPresenter().checkBeforeCharge();
    }
    /**
     * Advances the queue after one purchase finishes checking: the next record is verified, and
     * once none are left the dialog opened by startCheckOrder is dismissed on the UI thread. Every
     * outcome of verifyOrderWithServer ends here, directly or through onConsumed, so records are
     * checked strictly one after another.
     */
    private void processNextPurchase() {
        if (!ListUtil.isEmpty(pendingPurchases)) {
            final PurchaseRecord nextPurchase = pendingPurchases.get(0);
            pendingPurchases.remove(0);
            checkPurchaseOrder(nextPurchase);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismissDialog();
                    }
                }
            });
        }
    }
    /**
     * The server order number is looked up under "<uid>_<first entry of getSkus()>", the key written in
     * onPurchaseSuccess. If there is no entry it falls back to "", so a purchase not made in this
     * session is still sent for checking.
     */
    private void checkPurchaseOrder(PurchaseRecord record) {
        String currentUid = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());
        String googleOrderNum = orderPrefs.getString(currentUid + "_" + record.getPurchase().getSkus().get(0), "");
        verifyOrderWithServer(
                currentUid,
                googleOrderNum,
                CoreManager.getCore(IAccountCore.class).getTicket(),
                record
        );
    }


    /**
     * Opens the wallet. In restricted mode this screen always opens. Otherwise the pay core's
     * charge type decides: type 1 opens its "url" in a web view, any other type opens this screen,
     * and a null charge type opens nothing.
     */
    public static void launch(Context context) {
        if (AppConfig.isRestrictedMode()) {
            Intent intent = new Intent(context, MyWalletNewActivity.class);
            context.startActivity(intent);
        } else {
            JSONObject chargeType = CoreManager.getCore(IPayCore.class).getChargeType();
            if (chargeType != null) {
                if (chargeType.getInteger("type") == 1) {
                    CommonWebViewActivity.start(context, chargeType.getString("url"));
                } else {
                    Intent intent = new Intent(context, MyWalletNewActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Starts draining the queue: on the UI thread it shows the order-check dialog and verifies the
     * first record, and later records follow through processNextPurchase. An empty queue does
     * nothing. An exception while posting is logged, reported and shown as a toast.
     */
    private void startCheckOrder() {
        if (!ListUtil.isEmpty(pendingPurchases)) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = new CommonDialog(MyWalletNewActivity.this);
                        progressDialog.showProgressDialog(MyWalletNewActivity.this, getString(R.string.order_check), false);
                        PurchaseRecord purchaseFromList = pendingPurchases.get(0);
                        pendingPurchases.remove(0);
                        checkPurchaseOrder(purchaseFromList);
                    }
                });
            } catch (Exception e) {
                APPLog.e("MyWalletNewActivity", "startCheckOrder error " + e.getLocalizedMessage());
                AppLogReportUtil.reportLog("支付订单检验异常" + e.getLocalizedMessage());
                ToastUtils.showText(e.getLocalizedMessage());
            }
        }
    }

    private void startGoogleRecharge() {
        APPLog.e("MyWalletNewActivity", "开始调用谷歌充值");
        // isGooglePlayServicesAvailable returns 0 (ConnectionResult.SUCCESS) when Play services
        // can be used; only then are Play queries made.
        int errCode = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        switch (errCode) {
            case 0:
                if (billingManager != null && selectedCharge != null) {
                    List<String> listJoin = new ArrayList<>();
                    listJoin.add("polar_product_1");
                    listJoin.add("polar_product_2");
                    listJoin.add("polar_product_3");
                    listJoin.add("polar_product_4");
                    listJoin.add("polar_product_5");
                    // Owned purchases come back through onPurchasesLoaded, which chooses between
                    // verifying leftover purchases and creating a new order. Nothing is queried if
                    // billing was destroyed or no product is selected.
                    billingManager.querySkuDetails(BillingClient.SkuType.INAPP, listJoin);
                    billingManager.queryPurchases();
                    break;
                }
                break;
            case 9:
                toast(this.getResources().getString(R.string.google_play_service_not_available));
                break;
            default:
                toast(this.getResources().getString(R.string.pay_exception));
                break;
        }
    }
    @Override
    public void showChargeInfo(ChargeNewBean mChargeInfo) {
        chargeInfo = mChargeInfo;
        List<ChargeBean> listCharge = mChargeInfo.getList();
        // The banner is shown only when the response has banners and restricted mode is off.
        if (!ListUtil.isEmpty(mChargeInfo.getBanner()) && !AppConfig.isRestrictedMode()) {
            chargeBanner.setVisibility(View.VISIBLE);
            HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter(mChargeInfo.getBanner(), this);
            chargeBanner.setAdapter(homeBannerAdapter);
            homeBannerAdapter.notifyDataSetChanged();
        } else {
            chargeBanner.setVisibility(View.GONE);
        }
        // An empty or missing product list leaves the adapter and the selection unchanged.
        if (listCharge == null || listCharge.size() <= 0) {
            return;
        }
        // Preselects the product whose id equals presetProdId. If none matches and nothing was
        // selected before, the first product is used. For example, with products A, B, C and a
        // preset of B, B is selected; with no preset, A is selected.
        for (int i1 = 0; i1 < listCharge.size(); i1++) {
            ChargeBean bean = listCharge.get(i1);
            if (bean.getChargeProdId().equals(presetProdId)) {
                bean.isSelected = true;
                selectedCharge = bean;
                break;
            }
        }
        if (selectedCharge == null) {
            ChargeBean bean = listCharge.get(0);
            bean.isSelected = true;
            selectedCharge = bean;
        }
        chargeAdapter.setNewData(listCharge);
        if (shouldArouse) {
            getMvpPresenter().checkBeforeCharge();
        }
    }
    @Override
    public void onPurchasesLoaded(List<Purchase> list) {
        // Purchases reported here are queued before anything new is bought; a purchase whose order
        // id is already queued is skipped. A server order is created only when the list is empty,
        // and it also needs a selected product with a non-empty id.
        APPLog.e("MyWalletNewActivity", "购买成功后回调 purchases = " + list.size());
        if (list.size() > 0) {
            for (Purchase purchase : list) {
                addPurchaseIfAbsent(purchase);
            }
            startCheckOrder();
        } else if (!(selectedCharge == null || TextUtils.isEmpty(selectedCharge.chargeProdId))) {
            createOrder(String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()), CoreManager.getCore(IAccountCore.class).getTicket(),selectedCharge.chargeProdId);
        }
    }

    @Override
    public void onItemNotOwned() {
        toast(getString(R.string.consume_failue));
    }

    @Override
    public void hideLoading() {
        if (selectedCharge == null){ }
    }

    /**
     * Stores the purchase token under "<uid>_<orderId>" and resets lastChargeClickTime. An empty
     * token leaves both unchanged.
     */
    @Override
    public void onPurchaseSuccess(String token, String orderId) {
        if (!TextUtils.isEmpty(token)) {
            String currentUid = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());
            prefsEditor.putString(currentUid + "_" + orderId, token);
            prefsEditor.apply();
            lastChargeClickTime = 0;
        }
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        LogUtils.debug("MyWalletNewActivity", "setupUserWalletBalance: " + walletInfo.goldNum);
        goldText.setText("" + NumberUtils.format(walletInfo.goldNum));
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    /**
     * Posts a CreateOrderTask to the UI thread. If an order request is already pending, the task
     * does nothing.
     */
    public synchronized void createOrder(final String uid, final String ticket, final String chargeProdId) {
        runOnUiThread(new CreateOrderTask(uid, ticket, chargeProdId));
    }
    /**
     * Runs after the views are bound in onCreate. It opens "order_queue" in private mode (0),
     * creates the billing manager with this activity as both context and callback, and then asks
     * the presenter for the product list.
     */
    public void initViews() {
        orderPrefs = this.getSharedPreferences("order_queue", 0);
        if (orderPrefs != null) {
            prefsEditor = orderPrefs.edit();
        }
        APPLog.e("MyWalletNewActivity", "初始化充值界面");
        billingManager = new BillingManager(this, this);
        chargeList.setLayoutManager(new LinearLayoutManager(this));
        chargeAdapter = new ChargeAdapter();
        chargeList.setAdapter(chargeAdapter);
        chargeAdapter.setOnItemClickListener((adapter, view, position) -> onChargeItemSelected(adapter, view, position));
        getMvpPresenter().loadChargeList();
    }

    /**
     * Sends the server order number, the purchase's original JSON and its signature to the
     * check-order endpoint; a null order number is sent as "". On success the purchase is consumed
     * and onConsumed continues the queue. A server rejection shows its message and moves on
     * without requeuing. A network error uses up one try through decrementAndRequeue.
     */
    public void verifyOrderWithServer(String currentUid, String googleOrderNum, String userTicket, final PurchaseRecord record2) {
        if (googleOrderNum == null) {
            googleOrderNum = "";
        }
        APPLog.e("MyWalletNewActivity", "订单校验 orderNum = " + googleOrderNum + " googleOrderId = " + record2.getPurchase().getOrderId());
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", currentUid);
        params.put("orderId", googleOrderNum);
        params.put("ticket", userTicket);
        params.put("signtureData", record2.getPurchase().getOriginalJson());
        params.put("signture", record2.getPurchase().getSignature());
        if (googleOrderNum.equals(webOrderId)) {
            pendingGoogleOrderId = record2.getPurchase().getOrderId();
        } else {
            pendingGoogleOrderId = null;
        }
        RxNetClient.getInstance().request(ApiUrls.getCheckOrderUrl(),
                params,
                new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                    @Override
                    public void onError(Exception e) {
                        decrementAndRequeue(record2);
                        processNextPurchase();
                    }

                    @Override
                    public void onResponse(ServiceResult t) {
                        if (t != null && t.isSuccess()) {
                            billingManager.consume(record2.getPurchase().getPurchaseToken(), record2.getPurchase());
                        } else {
                            if (t != null) {
                                ToastUtils.showText(t.getMessage());
                            }
                            processNextPurchase();
                        }
                    }
                });
    }
    @Override
    public void onUserCancelled() {
        // A cancel counts as a repeat when the previous one was under 180 seconds ago. The
        // millisecond gap uses integer division by 1000, so 179,999 ms gives 179 and shows the
        // dialog, while 180,000 ms gives 180 and does not. The dialog offers a jump to the support
        // room named by chargeInfo. The current time is always stored afterwards, so the 0 set
        // after the dialog is replaced at once.
        if (lastChargeClickTime != 0 && (System.currentTimeMillis() - lastChargeClickTime) / 1000 < 180) {
            getDialogManager().showOkCancelDialog(
                    getString(R.string.charge_get_problem),
                    getString(R.string.call_service),
                    getString(R.string.cancel),
                    new CommonDialog.ConfirmListener() {
                        @Override
                        public void onOk() {
                            AVRoomActivity.start(MyWalletNewActivity.this, chargeInfo.getSkipUid());
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
            lastChargeClickTime = 0;
        }
        lastChargeClickTime = System.currentTimeMillis();
    }
    @Override
    public void showPayResult(com.google.gson.JsonObject response) {
        // The response is not read; it only starts the Play flow.
        startGoogleRecharge();
    }

    @Override
    public void onFeatureUnsupported() {
        toast(getString(R.string.google_play_service_not_available));
    }

    @Override
    public void showError(String msg) {
        toast(msg);
    }
    @Override
    public void showFailure(String msg) {
        toast(msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_wallet_back:
                finish();
                break;
            case R.id.tv_wallet_bill:
                Intent intent = new Intent(this, BillActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_wallet_customer:
                // The support room is only reachable once the charge info has loaded.
                if (null != chargeInfo) {
                    AVRoomActivity.start(this, chargeInfo.getSkipUid());
                }
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Extras are read before initViews starts loading the list, because showChargeInfo uses
        // presetProdId and shouldArouse.
        presetProdId = intent.getStringExtra("id"); //充值笔数id,待充值页面预设
        shouldArouse = intent.getBooleanExtra("arouse", false);
        reqType = intent.getStringExtra("req_type");
        setContentView(R.layout.activity_my_wallet_new);
        initTitleBar(findViewById(R.id.rl_bar));
        AnalyticsUtils.logEvent(this, "in_my_wallet_page");
        chargeBanner = findViewById(R.id.banner_charge);
        backButton = findViewById(R.id.iv_wallet_back);
        backButton.setOnClickListener(this);
        billButton = findViewById(R.id.tv_wallet_bill);
        billButton.setOnClickListener(this);
        goldText = findViewById(R.id.tv_wallet_gold);
        chargeList = findViewById(R.id.rl_wallet_recharge);
        customerButton = findViewById(R.id.tv_wallet_customer);
        customerButton.setOnClickListener(this);
        customerButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        chargeBanner.setPlayDelay(3000);
        chargeBanner.setAnimationDurtion(500);
        if (AppConfig.isRestrictedMode()) {
            billButton.setVisibility(View.GONE);
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        // The billing manager is released and nulled, so a later startGoogleRecharge queries
        // nothing.
        super.onDestroy();
        if (billingManager != null) {
            billingManager.destroy();
            billingManager = null;
        }
    }

    /**
     * Core event handler for wallet loads. It and onWalletInfoUpdate both write the formatted gold
     * count and ignore null.
     */
    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onGetWalletInfo(WalletInfo walletInfo) {
        if (walletInfo != null) {
            goldText.setText(NumberUtils.format(walletInfo.getGoldNum()) + "");
        }
    }
    @Override
    protected void onResume() {
        // Shows the cached wallet at once, then asks the pay core for a fresh one. The result
        // arrives through the core event handlers.
        super.onResume();
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            goldText.setText(NumberUtils.format(walletInfo.getGoldNum()) + "");
        }
        long userId = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        CoreManager.getCore(IPayCore.class).getWalletInfo(userId);
    }

    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        if (walletInfo != null) {
            goldText.setText(NumberUtils.format(walletInfo.getGoldNum()) + "");
        }
    }

    @Override
    public void onPurchaseError() {
        toast(getString(R.string.pay_exception));
    }

    /**
     * Removes both preference keys for this purchase, its Google order id and "<uid>_<first sku>",
     * and continues the queue before reporting. An empty token is reported as a pay exception. A
     * successful consume whose order id equals webOrderId notifies IChargeClient of "chargeAction"
     * with reqType and closes the screen; any other refreshes the wallet.
     */
    @Override
    public void onConsumed(String purchaseToken, int result, Purchase order) {
        if (this.prefsEditor != null && !TextUtils.isEmpty(order.getOrderId())) {
            prefsEditor.remove(order.getOrderId());
            String currentUid = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());
            prefsEditor.remove(currentUid + "_" + order.getSkus().get(0));
            prefsEditor.apply();
        }
        processNextPurchase();

        if (TextUtils.isEmpty(purchaseToken)) {
            toast(getString(R.string.pay_exception));
        } else {
            toast(getString(R.string.pay_success));
            if (order.getOrderId().equals(webOrderId)) {
                CoreManager.notifyClients(IChargeClient.class, "chargeAction", reqType);
                finish();
            } else {
                getMvpPresenter().fetchWalletInfo(true);
            }
        }
    }
    @Override
    public void showUserInfo(UserInfo userInfo) {
    }

    @Override
    public void onItemAlreadyOwned() {
    }

    @Override
    public void onSetupFinished() {

    }
    /**
     * Runs on the UI thread so it can show the dialog. It sends uid, ticket, product id and the
     * device IP (empty when none is found) to the generate-order endpoint.
     */
    class CreateOrderTask implements Runnable {
        final String uid;
        final String ticket;
        final String chargeProdId;
        CreateOrderTask(String uid, String ticket, String chargeProdId) {
            this.uid = uid;
            this.ticket = ticket;
            this.chargeProdId = chargeProdId;
        }

        @Override
        public void run() {
            try {
                if (!orderInProgress) {
                    orderInProgress = true;
                    progressDialog = new CommonDialog(MyWalletNewActivity.this);
                    progressDialog.showProgressDialog(MyWalletNewActivity.this, getString(R.string.waiting_text), false);
                    Map<String, String> requestParams = RequestParams.getDefaultParams();
                    requestParams.put("uid", uid);
                    requestParams.put("ticket", ticket);
                    requestParams.put("chargeProdId", chargeProdId);
                    String clientIp = NetworkUtils.getIpAddress2(MyWalletNewActivity.this);
                    if (TextUtils.isEmpty(clientIp)) clientIp = "";
                    requestParams.put("clientIp", clientIp);
                    RxNetClient.getInstance().request(ApiUrls.getGenerateOrderUrl(),
                            requestParams,
                            new OrderCreateCallback());
                }
            } catch (Exception e) {
                orderInProgress = true;
                APPLog.e("MyWalletNewActivity", e.getLocalizedMessage());
                AppLogReportUtil.reportLog("支付异常" + e.getMessage());
            }
        }

        /**
         * Handles the generate-order reply. A usable order number starts the Play purchase flow,
         * with this activity as the flow callback.
         */
        class OrderCreateCallback extends RxNetClient.ResponseCallback<JsonWrapper> {
            @Override
            public void onError(Exception e) {
                // Clears the flag so another order can be tried, and dismisses the dialog through
                // runOnUiThread.
                orderInProgress = false;
                toast(getString(R.string.pay_failed));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null){
                            progressDialog.dismissDialog();
                        }
                    }
                });
            }

            /**
             * The flag and the dialog are cleared before the result is checked. A non-200 response
             * shows the generic failure message.
             */
            @Override
            public void onResponse(JsonWrapper response) {
                orderInProgress = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismissDialog();
                        }
                    }
                });
                // A purchase is launched only for code 200 with a non-empty "data". A 200 with
                // empty data shows the pay-exception message instead of pay-failed.
                if (response != null && response.getInt("code") == 200) {
                    orderNum = response.getString("data");
                    APPLog.e("MyWalletNewActivity", "后台下单成功 订单 = " + orderNum);
                    if (!TextUtils.isEmpty(orderNum)) {
                        // Only "web" requests record the order number, so only those close the
                        // screen after the purchase is consumed.
                        if ("web".equals(reqType)) {
                            webOrderId = orderNum;
                        }
                        billingManager.launchPurchaseFlow(chargeProdId, null, BillingClient.SkuType.INAPP, orderNum, MyWalletNewActivity.this);
                    } else {
                        toast(getString(R.string.pay_exception));
                    }
                } else {
                    toast(getString(R.string.pay_failed));
                }
            }
        }
    }
}
