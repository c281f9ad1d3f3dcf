/*
 * Opens one category page. start passes a tab index. onCreate reads the JSON menu saved under
 * "not_hot_menu", takes the entry at that index in its "data" array, uses the entry's name as the
 * title, converts it to TabInfo with Gson and adds a SortHotFragment into R.id.fl_sort. A negative
 * index, an empty menu, a parse failure or a null fragment each lead to finish().
 */
package com.pelridor.erban.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.home.fragment.SortHotFragment;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

public class SortListActivity extends BaseActivity {

    public static void start(Context context, int index) {
        Intent intent = new Intent(context, SortListActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_list_activity);

        int index = getIntent().getIntExtra("index", -1);
        // finish() does not end this method; the later steps still run, and a fragment is added
        // only if the try block produces one.
        if (index < 0) {
            finish();
        }

        String menuStr = (String) SharedPreferencesUtils.get(this, "not_hot_menu", "");
        if (TextUtils.isEmpty(menuStr)) {
            finish();
        }

        TabInfo tabInfo = null;
        SortHotFragment fragment = null;
        try {
            JsonWrapper json = JsonWrapper.parse(menuStr).getArray("data").get(index);
            setupTitleBar(json.getString("name"));
            // The JSON entry is turned back into text through its string form, then parsed into
            // TabInfo by Gson.
            tabInfo = new Gson().fromJson("" + json, TabInfo.class);
            fragment = SortHotFragment.newInstance(tabInfo);
        } catch (Exception e) {
            finish();
        }

        if (fragment == null) {
            finish();
        } else {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.fl_sort, fragment);
            // commitAllowingStateLoss commits even when the activity state has already been saved,
            // instead of throwing.
            ft.commitAllowingStateLoss();
        }
    }
}
