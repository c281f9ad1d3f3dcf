/*
 * Shows the medals of the user given by the "uid" extra, inside a pager under a title bar with
 * medal and rank tabs and a rule button. onCreate reads the uid, binds the title bar, and then
 * builds the pager. The pager's page-change listener recolors the tabs and toggles the rule
 * button, so the title bar views must be bound first. Tapping a tab moves the pager, and the rule
 * button opens the rule page in a web view.
 */
package com.pelridor.erban.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelridor.erban.R;
import com.pelridor.erban.base.AppUrls;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.xchat_framework.widget.RtlViewPager;

import java.util.ArrayList;
import java.util.List;

public class UserMedalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "uid" extra (0 if absent) and passed to the medal fragment.
     */
    long userId;
    private TextView medalTab;
    private TextView rankTab;
    private View ruleButton;
    private RtlViewPager viewPager;
    private MedalPagerAdapter pagerAdapter;

    /**
     * Uses the same "uid" key that onCreate reads back.
     */
    public static void launch(Activity context, long uid) {
        Intent intent = new Intent(context, UserMedalActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    private void initViewPager() {
        viewPager = (RtlViewPager) findView(R.id.main_medal_container);
        List<Fragment> fragments = new ArrayList<>();
        // The list holds one fragment, so the adapter reports a single page.
        fragments.add(MedalMainFragment.newInstance(userId));
        pagerAdapter = new MedalPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 shows the rule button and highlights the medal tab. Any other page hides
                // the button (INVISIBLE, so it keeps its space) and highlights the rank tab
                // instead.
                if (i == 0) {
                    ruleButton.setVisibility(View.VISIBLE);
                    medalTab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    rankTab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_alpha_30));
                } else {
                    ruleButton.setVisibility(View.INVISIBLE);
                    medalTab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_alpha_30));
                    rankTab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initTitleBar() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        medalTab = findView(R.id.tv_title_medal);
        rankTab = findView(R.id.tv_title_rank);
        ruleButton = findView(R.id.iv_medal_rule);

        medalTab.setOnClickListener(this);
        rankTab.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_medal_rule:
                //跳转到勋章说明
                CommonWebViewActivity.start(UserMedalActivity.this, AppUrls.MEDAL_RULE);
                break;
            case R.id.tv_title_medal:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_title_rank:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_user);
        userId = getIntent().getLongExtra("uid", 0);
        // Order matters: the title bar views are bound before the pager is created.
        initTitleBar();
        initViewPager();
    }


    /**
     * Serves a fixed, caller-supplied fragment list; the page count is the list size.
     */
    private static class MedalPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        MedalPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }
}
