/*
 * Shows the recharge screen: it loads the product grid and balance through the presenter, lets the
 * user pick one product and runs a Google Play purchase for it. A payment first queries the
 * purchases the billing manager still holds. Any that are found are queued in pendingPurchases,
 * verified one at a time against the server and then consumed, and onConsumed moves on to the
 * next. Only when none are pending does it ask the server for a new order through ChargeOrderTask,
 * whose callback starts the purchase flow. Server order ids are kept in the order_queue
 * preferences so that an unfinished purchase can still be matched to its order later.
 */
package com.pelridor.erban.ui.wallet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import com.android.billingclient.api.Purchase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonObject;
import com.qualerix.module_pay.purchase.PurchaseRecord;
import com.qualerix.module_pay.purchase.billing.BillingManager;
import com.qualerix.module_pay.purchase.billing.PurchaseFlowCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.bills.BillActivity;
import com.pelridor.erban.ui.pay.ChargeAdapter;
import com.pelridor.erban.ui.pay.presenter.ChargePresenter;
import com.pelridor.erban.ui.pay.view.PayView;
import com.pelridor.xchat_core.count.IChargeClient;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.ChargeBean;
import com.pelridor.xchat_core.pay.bean.ChargeNewBean;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@BindPresenter(ChargePresenter.class)
public class ChargeFragment extends BaseMvpFragment<PayView, ChargePresenter>
        implements PayView, View.OnClickListener, BillingManager.BillingCallback, PurchaseFlowCallback {

    @BindView(R.id.civ_head)
    RoundedImageView mCiv_head;

    @BindView(R.id.tv_name)
    TextView mTv_name;

    @BindView(R.id.tv_gold)
    TextView mTv_gold;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_charge)
    TextView btnCharge;
    @BindView(R.id.to_customer)
    Button toCustomer;

    @BindString(R.string.charge)
    String activityTitle;

    @BindView(com.lions.mobile.R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.tv_bill)
    TextView tvBill;

    @BindView(R.id.tv_show_hint)
    TextView tvShowHint;
    /**
     * Set in onAttach, or in initView if still null; used for the preferences, the billing manager
     * and the progress dialogs.
     */
    Activity hostActivity;
    /**
     * 自动弹出充值框直接进行充值
     */
    private boolean autoChargeFlag;
    private ChargeAdapter chargeAdapter;
    /**
     * The product the next payment buys; set by showChargeInfo on load and by onChargeItemSelected
     * on each tap, and it must be non-null before startGooglePay queries purchases.
     */
    private ChargeBean selectedCharge;
    /**
     * The "order_queue" prefs hold two keys per order. One is purchase.getOrderId(). The other is uid + "_"
     * + the first element of purchase.getSkus(). onConsumed removes both.
     */
    private SharedPreferences orderPrefs;
    BillingManager payHelper;
    CommonDialog loadingDialog;
    /**
     * Latest server order id, written by ChargeOrderCallback after a new order and by
     * verifyQueuedOrder when a stored id is found by Google order id.
     */
    String orderNum;
    /**
     * Set only for a "web" request type; onConsumed compares each consumed purchase's order id
     * with it to decide between closing the screen and refreshing the balance.
     */
    String webOrderId;
    String requestType;
    private String googleOrderId;

    private String chargeProdId;

    /**
     * Set by ChargeOrderTask before it sends an order request and cleared by ChargeOrderCallback
     * on both outcomes, so a tap in between sends no second request.
     */
    boolean submitting = false;

    private List<PurchaseRecord> pendingPurchases = new ArrayList<>(); // 用于存储待校验的购买记录
    /**
     * The record's state counts its remaining verification attempts. Each network failure
     * subtracts one, and the record goes back on the tail only while the count stays above zero,
     * so a record at 2 gets one retry and is then dropped.
     */
    private void requeueOrder(PurchaseRecord record) {
        record.setState(record.getState() - 1);
        if (record.getState() > 0) {
            pendingPurchases.add(record);
        }
    }

    /**
     * Deduplicates by purchase.getOrderId(). A repeated query adds no second record and keeps the existing
     * record's remaining attempts.
     */
    private void queuePurchase(Purchase purchase) {
        boolean added = true;
        for (PurchaseRecord record : pendingPurchases) {
            if (record.getPurchase().getOrderId().equals(purchase.getOrderId())) {
                // 如果已有相同的订单，则跳过
                added = false;
                break;
            }
        }
        if (added) {
            PurchaseRecord record = new PurchaseRecord(purchase);
            pendingPurchases.add(record);
        }
    }
    /**
     * Keeps exactly one product selected by rewriting every item's flag. For example, tapping
     * index 2 of six products leaves isSelected true only at index 2, and then the whole grid is
     * redrawn.
     */
    private void onChargeItemSelected(BaseQuickAdapter adapter, View view, int pos) {
        final List<ChargeBean> adapterData = chargeAdapter.getData();
        if (ListUtil.isEmpty(adapterData)) {
            return;
        }
        selectedCharge = adapterData.get(pos);
        int size = adapterData.size();
        for (int idx = 0; idx < size; ++idx) {
            adapterData.get(idx).isSelected = pos == idx;
        }
        chargeAdapter.notifyDataSetChanged();
    }
    /**
     * Fetches the gold-coin ratio hint for the current uid. A code-200 reply with empty data hides
     * tvShowHint and one with non-empty data shows it; errors and other codes leave the view
     * unchanged.
     */
    private void loadShowHint() {
        Map<String, String> param = RequestParams.getDefaultParams();
        param.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        RxNetClient.getInstance().query(ApiUrls.getGoldCoinRatioUrl(), param, new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onResponse(JsonWrapper response) {
                if (null != response && response.getInt("code") == 200) {
                    String data = response.getString("data");
                    if (TextUtils.isEmpty(data)) {
                        tvShowHint.setVisibility(View.GONE);
                    } else {
                        tvShowHint.setVisibility(View.VISIBLE);
                        tvShowHint.setText(data);
                    }
                }
            }
            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Removes the head of pendingPurchases and verifies it. verifyOrder's callbacks and onConsumed
     * call back here, so the queue drains one order at a time and the loading dialog closes only
     * when it is empty.
     */
    private void processNextOrder() {
        if (!ListUtil.isEmpty(pendingPurchases)) {
            // 还有未校验的订单，继续处理
            PurchaseRecord nextRecord = pendingPurchases.get(0);
            pendingPurchases.remove(0);
            verifyQueuedOrder(nextRecord);
        } else {
            // 没有未校验的订单，结束处理
            if (null != loadingDialog) {
                loadingDialog.dismissDialog();
            }
        }
    }

    private void verifyQueuedOrder(PurchaseRecord record) {
        // Looks up the server order by purchase.getOrderId() first, then by the uid-prefixed key. If both
        // are missing, verifyOrder sends an empty orderId.
        String orderId = orderPrefs.getString(record.getPurchase().getOrderId(), "");
        if (TextUtils.isEmpty(orderId)) {
            String uid = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());
            String orderNum2 = orderPrefs.getString(uid + "_" + record.getPurchase().getSkus().get(0), "");
            verifyOrder(uid, orderNum2, CoreManager.getCore(IAccountCore.class).getTicket(), record);
        } else {
            // Only this branch updates the orderNum field; the uid-prefixed fallback is passed
            // straight to verifyOrder.
            orderNum = orderId;
            verifyOrder(String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()),
                    orderNum, CoreManager.getCore(IAccountCore.class).getTicket(), record);
        }
    }

    /**
     * Starts the verification chain on mHandler after 10 ms with a new order-check dialog; if the
     * queue has emptied by then, no dialog appears and nothing runs.
     */
    private void scheduleNextOrder() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ListUtil.isEmpty(pendingPurchases)) {
                    loadingDialog = new CommonDialog(hostActivity);
                    loadingDialog.showProgressDialog(hostActivity, getString(R.string.order_check), false);
                    PurchaseRecord nextRecord = pendingPurchases.get(0);
                    pendingPurchases.remove(0);
                    verifyQueuedOrder(nextRecord);
                }
            }
        }, 10);
    }

    /**
     * Buys nothing directly. Clearing initialized and querying purchases makes onPurchasesLoaded
     * either verify leftover purchases or, when none exist, place a new server order. Nothing
     * happens if payHelper or selectedCharge is null.
     */
    private void startGooglePay() {
        APPLog.e("ChargeFragment", "开始调用谷歌充值");
        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        switch (availability) {
            case 0:
                // Google Play Services is available.
                if (null != payHelper && null != selectedCharge) {
                    initialized = false;
                    payHelper.queryPurchases();
                }
                break;
            case 9:
                toast(getResources().getString(R.string.google_play_service_not_available));
                break;
            // Any availability result other than the two handled above shows the generic
            // payment-exception toast.
            default:
                toast(getResources().getString(R.string.pay_exception));
        }
    }

    @Override
    public void showChargeInfo(ChargeNewBean item) {
        List<ChargeBean> chargeList = item.getList();
        if (chargeList != null && chargeList.size() > 0) {
            ChargeBean bean;
            for (int i = 0; i < chargeList.size(); i++) {
                bean = chargeList.get(i);
                if (bean.getChargeProdId().equals(chargeProdId)) {
                    bean.isSelected = true;
                    selectedCharge = bean;
                    break;
                }
            }
            if (null == selectedCharge) {
                bean = chargeList.get(0);
                bean.isSelected = true;
                selectedCharge = bean;
            }
            chargeAdapter.setNewData(chargeList);
            // With the "arouse" argument set, payment starts as soon as the list arrives, without
            // a tap.
            if (autoChargeFlag) {
                startGooglePay();
            }
        }
    }

    /**
     * Posts the purchase JSON and signature with the server order id to the check-order endpoint.
     * Success consumes the purchase, and onConsumed continues the queue. A rejected result shows
     * its message and moves on without a retry, while a network error spends one attempt through
     * requeueOrder first.
     */
    public void verifyOrder(String userId, String orderNum2, String ticket, PurchaseRecord record) {
        if (TextUtils.isEmpty(orderNum2)) {
            orderNum2 = "";
        }
        APPLog.e("ChargeFragment", "订单校验 orderNum = " + orderNum2 + " googleOrderId = " + record.getPurchase().getOrderId());
        Map<String, String> param = RequestParams.getDefaultParams();
        param.put("uid", userId);
        param.put("orderId", orderNum2);
        param.put("ticket", ticket);
        param.put("signtureData", record.getPurchase().getOriginalJson());
        param.put("signture", record.getPurchase().getSignature());
        // googleOrderId holds the Google order id only for the record that belongs to the web
        // order and is cleared for every other record.
        if (orderNum2.equals(webOrderId)) {
            googleOrderId = record.getPurchase().getOrderId();
        } else {
            googleOrderId = null;
        }
        RxNetClient.getInstance().submit(ApiUrls.getCheckOrderUrl(), param, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                requeueOrder(record);
                processNextOrder();
            }
            @Override
            public void onResponse(ServiceResult result) {
                if (null != result && result.isSuccess()) {
                    payHelper.consume(record.getPurchase().getPurchaseToken(), record.getPurchase());
                } else {
                    if (null != result) {
                        ToastUtils.showText(result.getMessage());
                    }
                    processNextOrder();
                }
            }
        });
    }

    /**
     * True from onCreate until startGooglePay clears it, so an empty purchase query places a new
     * order only after a payment has actually been started.
     */
    private boolean initialized = false;

    @Override
    public void onPurchasesLoaded(List<Purchase> purchases) {
        APPLog.e("ChargeFragment", "购买成功后回调");
        if (null != purchases && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                queuePurchase(purchase);
            }
            scheduleNextOrder();
        } else {
            // 没有待校验订单则进行购买
            if (!initialized) {
                // With no selected product id there is nothing to order, so only a toast is shown.
                if (null == selectedCharge || TextUtils.isEmpty(selectedCharge.chargeProdId)) {
                    toast(getString(R.string.pay_exception));
                    return;
                }
                startOrderRequest(String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()), CoreManager.getCore(IAccountCore.class).getTicket(),
                        selectedCharge.chargeProdId);
            }
        }
    }

    @Override
    public void onItemNotOwned() {
        toast(getString(R.string.consume_failue));
    }

    @Override
    public void hideLoading() {
        if (selectedCharge == null) {
            return;
        }
    }

    @Override
    public void bindClickListeners() {
        btnCharge.setOnClickListener(this);
        toCustomer.setOnClickListener(this);
        tvBill.setOnClickListener(this);
    }

    @Override
    public void onPurchaseSuccess(String id, String orderId) {
        // 记录购买记录
        if (!TextUtils.isEmpty(id)) {
            String uid = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());
            orderEditor.putString(uid + "_" + orderId, id);
            orderEditor.apply();
        }
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        Log.i("ChargeFragment", "setupUserWalletBalance: " + walletInfo.goldNum);
        mTv_gold.setText(String.format(Locale.getDefault(), "%.1f", walletInfo.goldNum));
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    @Override
    public void onFeatureUnsupported() {
        toast(getString(R.string.google_play_service_not_available));
    }


    @Override
    public void initView() {

        if (hostActivity == null) {
            hostActivity = getActivity();
        }
        if (null != hostActivity) {
            orderPrefs = hostActivity.getSharedPreferences("order_queue", Context.MODE_PRIVATE);
            orderEditor = orderPrefs.edit();
        }
        APPLog.e("ChargeFragment", "初始化充值界面");
        payHelper = new BillingManager(hostActivity, this);
        mTitleBar.setVisibility(View.GONE);

        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        chargeAdapter = new ChargeAdapter();
        mRecyclerView.setAdapter(chargeAdapter);
        chargeAdapter.setOnItemClickListener((adapter, view, position) -> onChargeItemSelected(adapter, view, position));
        getMvpPresenter().loadChargeList();
        loadShowHint();
    }


    @Override
    public void showError(String err) {
        toast(err);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge;
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {

    }

    @Override
    public void showPayResult(JsonObject rs) {

    }

    @Override
    public void showFailure(String msg) {

    }

    @Override
    public void onSetupFinished() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("ChargeFragment", "onActivityResult: ");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_charge:
                startGooglePay();
                break;
            case R.id.to_customer:
                CoreManager.getCore(IUserCore.class).requestCustomerMsg(CoreManager.getCore(IAccountCore.class).getCurrentUid());
                // Opens a chat with customerServiceAccount, or with the default customer-service
                // account while it is empty.
                if (TextUtils.isEmpty(AppConfig.customerServiceAccount)) {
                    NimUIKit.startP2PSession(mContext, AppConfig.getDefaultCustomerServiceAccount(), null);
                } else {
                    NimUIKit.startP2PSession(mContext, AppConfig.customerServiceAccount, null);
                }
                break;
            case R.id.tv_bill:
                startActivity(new Intent(mContext, BillActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            chargeProdId = getArguments().getString("id");
            autoChargeFlag = getArguments().getBoolean("arouse");
            requestType = getArguments().getString("req_type");
        }
        initialized = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        payHelper.destroy();
        payHelper = null;
    }

    //余额刷新
    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        if (walletInfo != null) {
            mTv_gold.setText(getString(R.string.charge_gold, walletInfo.getGoldNum()));
        }
    }

    @Override
    public void onPurchaseError() {
        toast(getString(R.string.pay_exception));
    }

    private SharedPreferences.Editor orderEditor;

    /**
     * Posts a ChargeOrderTask to the UI thread, where the task's submitting check drops any
     * request made while another is still in flight.
     */
    public synchronized void startOrderRequest(String uid, String ticket, String chargeProdId) {
        this.getActivity().runOnUiThread(new ChargeOrderTask(this, uid, ticket, chargeProdId));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //不可见的页面不去请求余额
        if (isVisibleToUser) {
            getMvpPresenter().fetchWalletInfo(true);
        }
    }

    public void hideBillEntry() {
        // Hides the bill entry only when AppConfig.isAllowedUser() is true; otherwise the view
        // stays as it is.
        if (AppConfig.isAllowedUser()) {
            tvBill.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConsumed(String id, int responseCode, Purchase purchase) {
        // 移除购买记录
        if (null != orderEditor && !TextUtils.isEmpty(purchase.getOrderId())) {
            orderEditor.remove(purchase.getOrderId()); // 使用googleOrderId作为key
            String uid = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());
            orderEditor.remove(uid + "_" + purchase.getSkus().get(0));
            orderEditor.apply();
        }
        processNextOrder();
        if (TextUtils.isEmpty(id)) {
            toast(getString(R.string.pay_exception));
            return;
        }
        toast(getString(R.string.pay_success));
        // Only the purchase matching webOrderId reports "chargeAction" with the request type and
        // closes the activity; any other purchase refreshes the balance.
        if (purchase.getOrderId().equals(webOrderId)) { //网页支付直接关闭页面
            CoreManager.notifyClients(IChargeClient.class, "chargeAction", requestType);
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else { //非网页支付更新余额
            getMvpPresenter().fetchWalletInfo(true);
        }
    }

    @Override
    public void onUserCancelled() {

    }

    @Override
    public void onItemAlreadyOwned() {

    }
}
