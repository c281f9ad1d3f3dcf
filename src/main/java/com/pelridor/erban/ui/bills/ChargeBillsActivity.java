/*
 * Lists the records returned by getChargeBills for the chosen day, fifty per page, in the base
 * class's default layout. Rows arrive as ExpendListInfo in onGetChargeBills and are flattened into
 * billItems under mChargeExpendInfo, grouped by their time key. The class keeps its own TitleBar
 * field, sets a literal title in onCreate, and adds a charge action. Paging follows the base
 * rules: page 1 resets the list, and a failed later page steps page back.
 */
package com.pelridor.erban.ui.bills;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lions.mobile.R;
import com.pelridor.erban.PageNavigator;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.bills.adapter.ChargeBillsAdapter;
import com.pelridor.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.ExpendInfo;
import com.pelridor.xchat_core.bills.bean.ExpendListInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 充值账单
 */
public class ChargeBillsActivity extends BillBaseActivity {
    private ChargeBillsAdapter chargeBillsAdapter;
    private TitleBar titleBar;


    @Override
    public void setupTitleBar(String title) {
        // R here is com.lions.mobile.R, so only the title bar id comes from that package; colours,
        // drawables and strings are qualified with com.pelridor.erban.R.
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setTitleColor(getResources().getColor(com.pelridor.erban.R.color.back_font));
            titleBar.setLeftImageResource(com.pelridor.erban.R.drawable.arrow_left);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        titleBar.setActionTextColor(getResources().getColor(com.pelridor.erban.R.color.text_tertiary));
        // Adds a charge action that opens the charge page with hostActivity's base context.
        titleBar.addAction(new TitleBar.TitleBarAction(getString(com.pelridor.erban.R.string.charge)) {
            @Override
            public void performAction(View view) {
                PageNavigator.openChargePage(hostActivity.getBaseContext());

            }
        });

    }

    @Override
    protected void initData() {
        // The base must run first so the date picker and the sticky header decoration exist before
        // the adapter is attached.
        super.initData();
        chargeBillsAdapter = new ChargeBillsAdapter(billItems);
        chargeBillsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page; onGetChargeBillsError steps page back if it fails.
                page++;
                loadData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        recyclerView.setAdapter(chargeBillsAdapter);
        // Shows the default status while the first page loads.
        showDefaultStatus();
        loadData();
    }

    @Override
    protected void loadData() {
        // 50 is the page size and must match the < 50 check in onGetChargeBills.
        CoreManager.getCore(IBillsCore.class).getChargeBills(page, 50, currentTime);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the first request is already issued when the title is set.
        setupTitleBar("充值账单");
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetChargeBills(ExpendListInfo expendListInfo) {
        // Whatever the result, the spinner stops; a null result changes nothing else.
        swipeRefresh.setRefreshing(false);
        if (expendListInfo != null) {
            // Page 1 clears and rebinds the list; later pages end the load-more state and then
            // append.
            if (page == 1) {
                removeStatusFragment();
                billItems.clear();
                chargeBillsAdapter.setNewData(billItems);
            } else {
                chargeBillsAdapter.loadMoreComplete();
            }
            List<Map<String, List<ExpendInfo>>> chargeBills = expendListInfo.getBillList();
            if (!chargeBills.isEmpty()) {
                timeText.setVisibility(View.GONE);
                List<BillItemEntity> billItemEntities = new ArrayList<>();
                for (int i = 0; i < chargeBills.size(); i++) {
                    Map<String, List<ExpendInfo>> chargeMap = chargeBills.get(i);
                    // Each time key's entries become type-2 rows carrying that key; for example
                    // {t1:[a,b]} gives two rows under one t1 header.
                    Iterator<String> iterator = chargeMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        List<ExpendInfo> chargeInfos = chargeMap.get(key);
                        if (ListUtil.isEmpty(chargeInfos)) {
                            continue;
                        }
                        for (ExpendInfo expendInfo : chargeInfos) {
                            BillItemEntity billItemEntity = new BillItemEntity(2);
                            billItemEntity.mChargeExpendInfo = expendInfo;
                            billItemEntity.time = key;
                            billItemEntities.add(billItemEntity);
                        }
                    }
                }
                // Only a short first page turns load-more off: 12 rows on page 1 means no page 2
                // request.
                if (billItemEntities.size() < 50 && page == 1) {
                    chargeBillsAdapter.setEnableLoadMore(false);
                }
                chargeBillsAdapter.addData(billItemEntities);

            } else {
                if (page == 1) {
                    showStatusMessage(getResources().getString(com.pelridor.erban.R.string.bill_no_data_text));
                } else {
                    // An empty later page ends paging; true hides the end footer.
                    chargeBillsAdapter.loadMoreEnd(true);
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetChargeBillsError(String msg) {
        // A page 1 failure shows the error status with its action; a later-page failure restores
        // page so the retry asks for the same page.
        if (page == 1) {
            showStatusWithAction();
        } else {
            page--;
            chargeBillsAdapter.loadMoreFail();
        }
    }
}
