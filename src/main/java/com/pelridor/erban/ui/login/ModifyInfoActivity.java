/*
 * Edits one profile text and returns it to the caller as the activity result; the "title" intent
 * extra chooses which text. The signature title uses the content field, limited to 60 characters,
 * and the nickname title shows a separate nick field limited to 24. Both fields are filled from
 * the cached user info when it is available. The title bar's save action runs the text through the
 * sensitive-word filter and returns it under "content" or "contentNick". onCreate must look up the
 * views before init and initData use them.
 */
package com.pelridor.erban.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.libcommon.util.SensitiveWordUtil;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

/**
 * 作用 修改信息
 */
public class ModifyInfoActivity extends BaseActivity {

    private TextView titleView;
    private EditText contentEdit;
    private EditText nickEdit;

    private CoordinatorLayout coordinatorLayout;
    private String title;
    /**
     * Read from the "canEmpty" extra, which defaults to false; when true, an empty content field
     * may still be saved.
     */
    private Boolean canEmpty;

    private ModifyInfoActivity activity;
    private void init() {

        // The caller must always supply "title", because it is compared right away with the
        // signature and nickname strings.
        title = getIntent().getStringExtra("title");
        canEmpty = getIntent().getBooleanExtra("canEmpty", false);
        if (title.equals(getString(R.string.signature))) {
            //用户描述字数限制
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        } else if (title.equals(getString(R.string.nick))) {
                // For the nickname title the nick field replaces the content field, so on save the
                // content text is empty and the nick branch is taken.
                nickEdit.setVisibility(View.VISIBLE);
                contentEdit.setVisibility(View.GONE);
                nickEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        }

        setupTitleBar(title);
    }

    private void initData() {
        // The current user's profile is read from the cache only; if it is not cached, both fields
        // stay blank.
        long currentUid  = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        UserInfo currentUserInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(currentUid);
        if (!StringUtil.isEmpty(title) && currentUserInfo != null) {
            // The signature title fills the content field and the nickname title fills the nick
            // field.
            if (title.equals(getString(R.string.signature))) {
                contentEdit.setText(currentUserInfo.getUserDesc());
            } else if (title.equals(getString(R.string.nick))) {
                nickEdit.setText(currentUserInfo.getNick());
            }
        }
    }

    private void initViews() {
        titleView = findViewById(com.lions.mobile.R.id.tv_title);
        contentEdit = findViewById(R.id.et_content);
        nickEdit = findViewById(R.id.et_content_nick);
        coordinatorLayout = findViewById(R.id.layout_coordinator);
    }

    @Override
    public void setupTitleBar(String title) {
        super.setupTitleBar(title);
        TitleBar mTitleBar = (TitleBar) findViewById(com.lions.mobile.R.id.title_bar);
        mTitleBar.setActionTextColor(ContextCompat.getColor(ModifyInfoActivity.this, R.color.color_272827));
        mTitleBar.setLeftTextColor(ContextCompat.getColor(ModifyInfoActivity.this, R.color.color_272827));
        mTitleBar.addAction(new TitleBar.TitleBarAction(getString(R.string.save_text)) {
            @Override
            public void performAction(View v) {
                // The content text is trimmed before it is returned, but the nickname is returned
                // with its surrounding spaces.
                String content = contentEdit.getText().toString().trim();
                String contentNick  = nickEdit.getText().toString();

                // When the content is empty and may not be empty, only a nickname that is not
                // blank is returned. For example, a nick of "  " returns nothing and the screen
                // stays open. In every other case the content is returned, and it may be empty
                // when canEmpty is true.
                if (content.trim().isEmpty() && !canEmpty) {
                    if (!contentNick.trim().isEmpty()) {
                        Intent intent = new Intent();
                        // The nickname is filtered with the minimum-match type, while the content
                        // is filtered with the maximum-match type.
                        intent.putExtra("contentNick", SensitiveWordUtil.filterSensitiveWords(contentNick, SensitiveWordUtil.MIN_MATCH_TYPE));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("content", SensitiveWordUtil.filterSensitiveWords(content, SensitiveWordUtil.MAX_MATCH_TYPE));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        activity = this;
        initViews();
        initListeners();
        init();
        initData();
    }

    private void initListeners() {

    }

}
