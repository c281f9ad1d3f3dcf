/*
 * Lists gift-income bills for the chosen day, fifty per page, next to the current gold balance.
 * The first load and the back-button reload both go through resetAndLoad, which also refreshes the
 * balance. The title is set in onCreate, after the base class has already run initData. Responses
 * reach onGetIncomeBills or onGetIncomeBillsError as IBillsCoreClient core events: page 1 rebuilds
 * billItems, later pages append, and the same list feeds the adapter and the base class's sticky
 * date headers.
 */
package com.pelridor.erban.ui.bills;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.PageNavigator;
import com.pelridor.erban.R;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.bills.adapter.GiftIncomeAdapter;
import com.pelridor.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.IncomeInfo;
import com.pelridor.xchat_core.bills.bean.IncomeListInfo;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 送礼收益账单
 */
public class BillGiftInComeActivity extends BillBaseActivity {
    private GiftIncomeAdapter giftIncomeAdapter;
    private TextView goldNumText;


    @Override
    protected int getLayoutId() {
        // Uses the same layout as the expense screen, which must contain tv_gold_num as well as
        // the base views.
        return R.layout.activity_bills_gift;
    }

    private void showGoldNum() {
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        // Leaves the balance text unchanged when no wallet info is available yet.
        if (walletInfo != null) {
            goldNumText.setText(getString(R.string.bill_gift_gold_num, walletInfo.getGoldNum()));
        }
    }


    @Override
    protected void findViews() {
        super.findViews();
        goldNumText = (TextView) findViewById(R.id.tv_gold_num);
    }

    @Override
    public void setupTitleBar(String title) {
        // Uses a local variable and styles the bar with a back arrow that closes the screen.
        TitleBar titleBar = (TitleBar) findViewById(com.lions.mobile.R.id.title_bar);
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
    public void onBackButtonClick() {
        // Runs the inherited back handling first, then restarts at page 1 and refreshes the
        // balance.
        super.onBackButtonClick();
        resetAndLoad();
    }

    /**
     * Reloads started by the base class (refresh, date pick, go-today) call loadData directly and
     * skip this balance refresh.
     */
    private void resetAndLoad() {
        page = 1;
        showDefaultStatus();
        showGoldNum();
        loadData();
    }

    @Override
    protected void initData() {
        // Must come first: the base builds the date picker and the sticky header decoration that
        // read billItems.
        super.initData();
        giftIncomeAdapter = new GiftIncomeAdapter(billItems);
        giftIncomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page; a failure steps page back in onGetIncomeBillsError.
                page++;
                loadData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        recyclerView.setAdapter(giftIncomeAdapter);
        // Issues the page 1 request now, before onCreate sets the title.
        resetAndLoad();
    }

    @Override
    protected void loadData() {
        // The page size of 50 must match the < 50 check in onGetIncomeBills.
        CoreManager.getCore(IBillsCore.class).getGiftIncomeBills(page, 50, currentTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has found the views and issued the first request.
        setupTitleBar(getString(R.string.bill_gift_income));


    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetIncomeBills(IncomeListInfo incomeListInfo) {
        // A null result only stops the spinner.
        swipeRefresh.setRefreshing(false);
        if (incomeListInfo != null) {
            // Page 1 clears and rebinds the list; a later page ends the load-more state before its
            // rows are appended.
            if (page == 1) {
                removeStatusFragment();
                billItems.clear();
                giftIncomeAdapter.setNewData(billItems);
            } else {
                giftIncomeAdapter.loadMoreComplete();
            }
            List<Map<String, List<IncomeInfo>>> incomeInfos = incomeListInfo.getBillList();
            if (!incomeInfos.isEmpty()) {
                timeText.setVisibility(View.GONE);
                List<BillItemEntity> billItemEntities = new ArrayList<>();
                for (int i = 0; i < incomeInfos.size(); i++) {
                    Map<String, List<IncomeInfo>> incomeMap = incomeInfos.get(i);
                    // Each time key's entries become type-2 rows tagged with that key; {t1:[a]}
                    // and {t2:[b,c]} give three rows in two header groups.
                    Iterator<String> iterator = incomeMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        List<IncomeInfo> timeIncomeInfos = incomeMap.get(key);
                        if (ListUtil.isEmpty(timeIncomeInfos)) {
                            continue;
                        }
                        for (IncomeInfo incomeInfo : timeIncomeInfos) {
                            BillItemEntity billItemEntity = new BillItemEntity(2);
                            billItemEntity.mGiftInComeInfo = incomeInfo;
                            billItemEntity.time = key;
                            billItemEntities.add(billItemEntity);
                        }
                    }
                }

                // A first page with fewer than 50 flattened rows disables load-more; later pages
                // stop only when one comes back empty.
                if (billItemEntities.size() < 50 && page == 1) {
                    giftIncomeAdapter.setEnableLoadMore(false);
                }
                giftIncomeAdapter.addData(billItemEntities);
            } else {
                if (page == 1) {
                    showStatusMessage(getResources().getString(R.string.bill_no_data_text));
                } else {
                    // An empty later page ends paging and hides the end footer.
                    giftIncomeAdapter.loadMoreEnd(true);
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetIncomeBillsError(String msg) {
        // On a later page, page is stepped back so the next load-more asks for the same page
        // again.
        if (page == 1) {
            showStatusWithAction();
        } else {
            page--;
            giftIncomeAdapter.loadMoreFail();
        }
    }

}
