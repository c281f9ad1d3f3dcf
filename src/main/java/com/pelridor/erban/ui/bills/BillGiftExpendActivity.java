/*
 * Lists gift-spending bills for the chosen day, fifty records per page, and shows the gold balance
 * from the wallet info the pay core currently holds. initData builds the adapter and its load-more
 * hook, then requests page 1. Results arrive in onGetExpendBills or onGetExpendBillsError, both
 * marked as IBillsCoreClient core events. Each response is flattened from time-keyed groups into
 * BillItemEntity rows in billItems, the list that both the adapter and the base class's sticky
 * headers read.
 */
package com.pelridor.erban.ui.bills;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.PageNavigator;
import com.pelridor.erban.R;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.bills.adapter.GiftExpendAdapter;
import com.pelridor.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.ExpendInfo;
import com.pelridor.xchat_core.bills.bean.ExpendListInfo;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 送礼消费账单
 */
public class BillGiftExpendActivity extends BillBaseActivity {
    private GiftExpendAdapter giftExpendAdapter;
    private TextView goldNumText;

    private void showGoldNum() {
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        // Leaves the text unchanged when no wallet info is available yet.
        if (walletInfo != null) {
            goldNumText.setText(getString(R.string.bill_gift_gold_num, walletInfo.getGoldNum()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bills_gift;
    }

    @Override
    protected void findViews() {
        super.findViews();
        goldNumText = (TextView) findViewById(R.id.tv_gold_num);
    }

    @Override
    public void setupTitleBar(String title) {
        // Stores the bar in the inherited titleBar field and styles it with a back arrow that
        // closes the screen.
        titleBar = (TitleBar) findViewById(com.lions.mobile.R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setTitleColor(getResources().getColor(R.color.back_font));
            titleBar.setLeftImageResource(R.drawable.arrow_left);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        titleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        // Adds a charge action that opens the charge page with hostActivity's base context.
        titleBar.addAction(new TitleBar.TitleBarAction(getString(R.string.charge)) {
            @Override
            public void performAction(View view) {
                PageNavigator.openChargePage(hostActivity.getBaseContext());
            }
        });
    }

    @Override
    protected void initData() {
        // super.initData must run first: it builds the date picker and the sticky decoration, and
        // recyclerView was already found in findViews.
        super.initData();
        setupTitleBar(getString(R.string.bill_gift_expend));
        giftExpendAdapter = new GiftExpendAdapter(billItems);
        giftExpendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for the next page; if that fails, onGetExpendBillsError steps
                // page back.
                page++;
                loadData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        recyclerView.setAdapter(giftExpendAdapter);
        showDefaultStatus();
        showGoldNum();
        loadData();
    }

    @Override
    protected void loadData() {
        // 50 is the page size, and onGetExpendBills compares the row count with the same 50 to
        // decide whether more pages can exist.
        CoreManager.getCore(IBillsCore.class).getGiftExpendBills(page, 50, currentTime);
    }


    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetExpendBills(ExpendListInfo expendListInfo) {
        // A null result only stops the spinner and leaves the list as it is.
        swipeRefresh.setRefreshing(false);
        if (expendListInfo != null) {
            // Page 1 replaces the whole list; later pages only end the load-more state and then
            // append.
            if (page == 1) {
                removeStatusFragment();
                billItems.clear();
                giftExpendAdapter.setNewData(billItems);
            } else {
                giftExpendAdapter.loadMoreComplete();
            }
            List<Map<String, List<ExpendInfo>>> expendInfos = expendListInfo.getBillList();
            if (!expendInfos.isEmpty()) {
                // The date text is hidden as soon as any records arrive.
                timeText.setVisibility(View.GONE);
                List<BillItemEntity> billItemEntities = new ArrayList<>();
                for (int i = 0; i < expendInfos.size(); i++) {
                    Map<String, List<ExpendInfo>> expendMap = expendInfos.get(i);
                    // Each key is a time string, and each entry under it becomes one type-2 row
                    // tagged with that key; for example, maps {t1:[a,b]} and {t2:[c]} yield three
                    // rows, two under t1 and one under t2.
                    Iterator<String> iterator = expendMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        List<ExpendInfo> expendInfoList = expendMap.get(key);
                        if (ListUtil.isEmpty(expendInfoList)) {
                            continue;
                        }
                        for (ExpendInfo expendInfo : expendInfoList) {
                            BillItemEntity billItemEntity = new BillItemEntity(2);
                            billItemEntity.time = key;
                            billItemEntity.mGiftExpendInfo = expendInfo;
                            billItemEntities.add(billItemEntity);
                        }
                    }
                }
                // Only the first page can switch load-more off: 30 rows on page 1 means no second
                // request is made, while a short later page leaves it on until an empty page ends
                // it.
                if (billItemEntities.size() < 50 && page == 1) {
                    giftExpendAdapter.setEnableLoadMore(false);
                }
                giftExpendAdapter.addData(billItemEntities);
            } else {
                if (page == 1) {
                    showStatusMessage(getResources().getString(R.string.bill_no_data_text));
                } else {
                    // An empty later page ends paging; true makes the adapter hide its end footer.
                    giftExpendAdapter.loadMoreEnd(true);
                }
            }
        }

    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetExpendBillsError(String msg) {
        // On page 1 an error status replaces the list; on later pages page is decremented so the
        // next load-more retries the same page.
        if (page == 1) {
            showStatusWithAction();
        } else {
            page--;
            giftExpendAdapter.loadMoreFail();
        }
    }


}
