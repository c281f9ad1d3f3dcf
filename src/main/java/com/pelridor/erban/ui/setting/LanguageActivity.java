/*
 * Lists the selectable app languages, marks the one saved in preferences and lets the user switch
 * by tapping a row. languageList is filled by initData, shown through LanguageAdapter and read
 * again by onItemClick by tapped position. A tap saves the code under "userLanguage", applies it,
 * tells ILanguageClient listeners, and marks the new row. It then opens SplashActivity and closes
 * this screen a little later.
 */
package com.pelridor.erban.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lions.mobile.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.other.activity.SplashActivity;
import com.pelridor.xchat_core.setting.ILanguageClient;
import com.pelridor.xchat_core.setting.Language;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.LanguageType;
import com.pelridor.xchat_framework.util.util.LanguageHelper;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Shared by the adapter and onItemClick, so an adapter position is also an index into this
     * list.
     */
    private List<Language> languageList = new ArrayList<>();
    private LanguageAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * 初始化语言列表
     */
    private void initData() {
        // Entry order here is the on-screen order. Every entry starts unselected; refreshSelection
        // below sets the real flags.
        languageList.add(new Language(LanguageType.EN.typeKey, "English", false));
        languageList.add(new Language(LanguageType.AR.typeKey, "العربية", false));
        languageList.add(new Language(LanguageType.CN.typeKey, "简体中文", false));
        languageList.add(new Language(LanguageType.TR.typeKey, "Türkçe", false));
        languageList.add(new Language(LanguageType.VI.typeKey, "Việt nam", false));
        languageList.add(new Language(LanguageType.BN.typeKey, "বাংলা", false));
        languageList.add(new Language(LanguageType.HI.typeKey, "हिंदी", false));
        languageList.add(new Language(LanguageType.UR.typeKey, "اردو", false));
        languageList.add(new Language(LanguageType.IN.typeKey, "bahasa Indonesia", false));
        languageList.add(new Language(LanguageType.FA.typeKey, "فارسی", false));
        languageList.add(new Language(LanguageType.ES.typeKey, "español", false));
        languageList.add(new Language(LanguageType.PT.typeKey, "Português", false));
        /**
         * 为语言列表设置选中状态
         */
        refreshSelection();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        recyclerView = findView(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LanguageAdapter(com.pelridor.erban.R.layout.item_language_list, languageList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * 为这个Item设置选中状态
     */
    private void refreshSelection() {
        // Reads the code that onItemClick stores under "userLanguage"; when nothing is saved yet,
        // the default language type's key is used instead.
        String currentLanguage = (String) SharedPreferencesUtils.get(this, "userLanguage", "");
        if (TextUtils.isEmpty(currentLanguage)) {
            currentLanguage = LanguageHelper.getDefaultLanguageType().typeKey;
        }

        // Exact string match on the code: if the saved code matches no entry, no row is marked,
        // and any entries sharing a code would all be marked.
        for (Language language : languageList) {
            if (language.getLanguageCode().equals(currentLanguage)) {
                language.setSelect(true);
            } else {
                language.setSelect(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelridor.erban.R.layout.activity_language);
        setupTitleBar(getString(com.pelridor.erban.R.string.menu_language));
        // initData must run first so the adapter is built over a filled list whose selection flags
        // are already set.
        initData();
        initRecyclerView();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String languageCode = languageList.get(position).getLanguageCode();
        // Saved before refreshSelection runs below, so that call reads the new code and marks the
        // tapped row.
        SharedPreferencesUtils.put(this, "userLanguage", languageCode);
        LanguageHelper.applyLanguage(this, LanguageHelper.parseLanguage(languageCode));
        CoreManager.notifyClients(ILanguageClient.class, "languageModify");
        refreshSelection();
        // Redraws every row, since both the old and the new selected row change.
        adapter.notifyDataSetChanged();
        // SplashActivity starts after 200 ms and this screen finishes after 500 ms, so the new
        // screen opens before this one closes.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LanguageActivity.this, SplashActivity.class);
                startActivity(intent);
            }
        }, 200);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }
}
