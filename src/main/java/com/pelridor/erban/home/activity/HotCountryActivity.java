/*
 * Shows a vertical list of countries and opens CountryRoomActivity for the one tapped. onCreate
 * sets up the title bar, builds the list and its adapter, then calls loadData, which shows a
 * status view and asks the home core for the countries. The answer arrives later through the
 * onGetHotCountry or onGetHotCountryFail core events; both clear the status view, then either fill
 * the adapter or show the error. initRecyclerView runs before loadData so the adapter field is
 * already set when the success event fills it.
 */
package com.pelridor.erban.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lions.mobile.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.home.adapter.HotCountryAdapter;
import com.pelridor.xchat_core.home.CountryInfo;
import com.pelridor.xchat_core.home.IHomeCore;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class HotCountryActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private HotCountryAdapter adapter;

    /**
     * The default status view shown here is cleared on both result paths by removeStatusFragment().
     */
    private void loadData() {
        showDefaultStatus();
        // The request returns nothing here; its outcome comes back only through the two @CoreEvent
        // methods at the end of this class.
        CoreManager.getCore(IHomeCore.class).getHotCountry();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        adapter = new HotCountryAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's own data list, so this is the tapped row's
                // CountryInfo. It is passed whole under the "key" extra, which requires it to be
                // Parcelable or Serializable and means CountryRoomActivity must read it under that
                // same key.
                CountryInfo info = (CountryInfo) adapter.getData().get(position);
                Intent intent = new Intent(HotCountryActivity.this, CountryRoomActivity.class);
                intent.putExtra("key", info);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setupTitleBar(String title) {
        // This override styles the bar white on the theme color. Its left arrow calls closeSelf,
        // so back in the title bar closes this screen.
        this.titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setCommonBackgroundColor(getResources().getColor(com.pelridor.erban.R.color.theme_color));
            titleBar.setTitleColor(getResources().getColor(com.pelridor.erban.R.color.white));
            titleBar.setLeftImageResource(com.pelridor.erban.R.drawable.arrow_left_white);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSelf();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelridor.erban.R.layout.activity_hot_country);
        setupTitleBar(getString(com.pelridor.erban.R.string.country_area));

        initRecyclerView();
        loadData();
    }

    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void onGetHotCountry(List<CountryInfo> list) {
        removeStatusFragment();
        // setNewData replaces the current rows rather than appending, so a repeated success event
        // never duplicates countries.
        adapter.setNewData(list);
        adapter.notifyDataSetChanged();
    }

    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void onGetHotCountryFail(String error) {
        removeStatusFragment();
        // The error string from the core is shown to the user unchanged.
        showToastText(error);
    }
}
