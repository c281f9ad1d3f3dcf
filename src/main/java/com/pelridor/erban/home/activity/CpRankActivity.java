/*
 * Shows the CP ranking screen: three CpRankFragment pages in a ViewPager, switched by three text
 * tabs, above a header for the signed-in user's own pair that can expand into a list. onCreate
 * builds the views, reads the cached login user, then asks CpRankPresenter for rank data. The
 * presenter answers through the ICpRankView callbacks, which fill the header and the list. Tab
 * clicks move the pager, and the page listener keeps tab styling and the selected fragment in
 * step, mapping page index i to rank type i + 1. The header and list share one visibility state,
 * toggled by the arrow and the overlay.
 */
package com.pelridor.erban.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.home.adapter.HomeFragmentPagerAdapter;
import com.pelridor.erban.home.adapter.MyCpRankAdapter;
import com.pelridor.erban.home.fragment.CpRankFragment;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.user.CpHomePageActivity;
import com.pelridor.erban.ui.user.KeepsakeView;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.result.CpRankInfo;
import com.pelridor.xchat_core.result.CpRankResult;
import com.pelridor.xchat_core.room.presenter.CpRankPresenter;
import com.pelridor.xchat_core.room.view.ICpRankView;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(CpRankPresenter.class)
public class CpRankActivity extends BaseMvpActivity<ICpRankView, CpRankPresenter>
        implements View.OnClickListener, ICpRankView {

    /**
     * Page sent with each rank request; this class only resets it to 1 or steps it back on
     * failure, and keeps it at 1 or more.
     */
    private int pageNum = 1; // 第一页
    /**
     * Passed as the first argument to reqCpRankList, ahead of pageNum.
     */
    private int pageSize = 1;
    /**
     * Holds the three pages in tab order; index i carries "type" i + 1, so this order must match
     * the mapping in onClick and onPageSelected.
     */
    private List<CpRankFragment> fragments;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private TextView tvCpNew, tvCpWeek, tvCpTool, tvNum, tvBindCp, tvMyNick, tvTaNick, tvCpNum;
    private ImageView myHead, taHead, ivUp;
    private MyCpRankAdapter adapter;
    /**
     * rlFirst is the collapsed header row, llRight is hidden when the user has no pair, and
     * vHideView is an overlay shown only while the list is expanded.
     */
    private View rlFirst, llRight, vHideView;
    /**
     * Read in onCreate after initViews; showNoCpState and the bind button use it, so it must be
     * set before any rank reply arrives or that button is tapped.
     */
    private UserInfo userInfo;
    private KeepsakeView keepsakeView;

    private void initViews() {
        viewPager = findViewById(R.id.view_pager_cp);
        recyclerView = findViewById(R.id.my_recycler_view);
        tvCpNew = findViewById(R.id.tv_cp_new);
        tvCpWeek = findViewById(R.id.tv_cp_week);
        tvCpTool = findViewById(R.id.tv_cp_tool);
        // This id comes from the com.lions.mobile.R class, not the app's own R.
        tvNum = findViewById(com.lions.mobile.R.id.tv_num);
        tvBindCp = findViewById(R.id.tv_bind_cp);
        tvMyNick = findViewById(R.id.tv_my_nick);
        tvTaNick = findViewById(R.id.tv_ta_nick);
        tvCpNum = findViewById(R.id.tv_cp_num);
        myHead = findViewById(R.id.my_head);
        taHead = findViewById(R.id.ta_head);
        ivUp = findViewById(R.id.iv_up);
        llRight = findViewById(R.id.ll_right);
        keepsakeView = findViewById(R.id.my_keepsake_view);
        rlFirst = findViewById(R.id.rl_first);
        vHideView = findViewById(R.id.v_hideView);
        vHideView.setOnClickListener(this);

        ivUp.setOnClickListener(this);
        tvBindCp.setOnClickListener(this);
        fragments = new ArrayList<>();
        // The fragments must be in the list before the pager adapter is built on it.
        initData();
        viewPager.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        adapter = new MyCpRankAdapter(R.layout.list_item_cp_my_normal, new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Opens the profile of the pair member whose avatar was tapped: my_head uses uid1 and
        // ta_head uses uid2.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Any failure here, such as a uid string that Long.parseLong rejects, ends the handler
            // quietly and no profile opens.
            try {
                CpRankInfo cpRankInfo = (CpRankInfo) adapter1.getData().get(position);
                if (view.getId() == R.id.my_head) {
                    String uid = cpRankInfo.getUid1();
                    NewUserInfoActivity.Companion.start(this, Long.parseLong(uid));
                } else if (view.getId() == R.id.ta_head) {
                    String uid = cpRankInfo.getUid2();
                    NewUserInfoActivity.Companion.start(this, Long.parseLong(uid));
                }
            } catch (Exception e) {
            }
        });
        tvCpNew.setOnClickListener(this);
        tvCpWeek.setOnClickListener(this);
        tvCpTool.setOnClickListener(this);
        // Registered after the adapters are in place, so page changes drive tab styling and
        // fragment resets.
        initPageListener();
    }

    /**
     * Header for a user without a pair: own avatar and nick, a placeholder partner image, "-" as
     * rank, the bind button shown, the sweet count hidden and the default heart animation playing.
     */
    private void showNoCpState() {
        ImageLoadUtils.loadImageFit(this, userInfo.getAvatar(), myHead);
        taHead.setImageResource(R.drawable.no_bind_cp_ic);
        tvMyNick.setText(userInfo.getNick());
        tvTaNick.setText("");
        tvNum.setText("-");
        tvBindCp.setVisibility(View.VISIBLE);
        tvCpNum.setVisibility(View.GONE);
        keepsakeView.playSvgFile("cp/aixin_dx.svga");
    }

    /**
     * Fills the header from one entry, drawing side 1 as the user's side and side 2 as the
     * partner; a keepsake is shown when present, otherwise the default heart animation plays.
     */
    private void showCpInfo(CpRankInfo cpRankInfo) {
        ImageLoadUtils.loadImageFit(this, cpRankInfo.getHead1(), myHead);
        ImageLoadUtils.loadImageFit(this, cpRankInfo.getHead2(), taHead);
        tvMyNick.setText(cpRankInfo.getNick1());
        tvTaNick.setText(cpRankInfo.getNick2());
        tvNum.setText(cpRankInfo.getRank());
        tvCpNum.setText(cpRankInfo.getSweet());
        if (cpRankInfo.getUseKeepsake() != null) {
            keepsakeView.setKeepsake(cpRankInfo.getUseKeepsake());
        } else {
            keepsakeView.playSvgFile("cp/aixin_dx.svga");
        }
    }

    /**
     * Resets all three tabs to white text with no background, then highlights only the tab for
     * index 1, 2 or 3; any other index leaves all three plain. Example: index 2 gives tvCpWeek
     * purple text and the rounded bar.
     */
    private void updateTabSelection(int index) {
        tvCpNew.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        tvCpNew.setBackground(null);
        tvCpWeek.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        tvCpWeek.setBackground(null);
        tvCpTool.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        tvCpTool.setBackground(null);
        switch (index) {
            case 1:
                tvCpNew.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_8F3AFF));
                tvCpNew.setBackgroundResource(R.drawable.shape_cp_bar_15);
                break;
            case 2:
                tvCpWeek.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_8F3AFF));
                tvCpWeek.setBackgroundResource(R.drawable.shape_cp_bar_15);
                break;
            case 3:
                tvCpTool.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_8F3AFF));
                tvCpTool.setBackgroundResource(R.drawable.shape_cp_bar_15);
                break;
            default:
                break;
        }
    }

    /**
     * Flips on the list's visibility between expanded (list and overlay shown, header hidden, down
     * arrow) and collapsed (list and overlay hidden, header shown, up arrow).
     */
    private void toggleRankList() {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            ivUp.setImageResource(R.drawable.icon_cp_up);
            recyclerView.setVisibility(View.GONE);
            rlFirst.setVisibility(View.VISIBLE);
            vHideView.setVisibility(View.GONE);
        } else {
            ivUp.setImageResource(R.drawable.icon_cp_down);
            recyclerView.setVisibility(View.VISIBLE);
            vHideView.setVisibility(View.VISIBLE);
            rlFirst.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one CpRankFragment each for the tvCpNew, tvCpWeek and tvCpTool tabs with "type" 1, 2
     * and 3, added in that order so pager index 0, 1, 2 matches.
     */
    private void initData() {
        CpRankFragment newCpRankFragment = new CpRankFragment();
        Bundle bundleNew = new Bundle();
        bundleNew.putInt("type", 1);
        newCpRankFragment.setArguments(bundleNew);
        fragments.add(newCpRankFragment);

        CpRankFragment weekCpRankFragment = new CpRankFragment();
        Bundle bundleWeek = new Bundle();
        bundleWeek.putInt("type", 2);
        weekCpRankFragment.setArguments(bundleWeek);
        fragments.add(weekCpRankFragment);

        CpRankFragment useToolCpRankFragment = new CpRankFragment();
        Bundle bundleUseTool = new Bundle();
        bundleUseTool.putInt("type", 3);
        useToolCpRankFragment.setArguments(bundleUseTool);
        fragments.add(useToolCpRankFragment);
    }

    /**
     * Requests rank data with the current page size and number; the reply arrives in
     * reqCpRankDataSuccess or reqCpRankDataFail.
     */
    private void loadData() {
        getMvpPresenter().reqCpRankList(pageSize, pageNum);
    }

    public void initPageListener() {
        //给viewpager设置监听,切换viewpager的时候对应的tab同步切换
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //viewpager 滑动的时候回调的方法
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // 此时切换的情况可能有多种选择，所以需要根据页面来设置样式
                updateTabSelection(i + 1);
                // Resets the newly shown fragment with its type; for example, swiping to page 1
                // highlights tab 2 and calls resetCpRank(2).
                fragments.get(i).resetCpRank(i + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void initTitleBar(String title) {
        // The title bar id comes from com.lions.mobile.R; if the layout has no such view, nothing
        // below runs and no title bar is styled.
        mTitleBar = findViewById(com.lions.mobile.R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setCommonBackgroundColor(ContextCompat.getColor(this, R.color.common_color_11_transparent_88));
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setActionTextColor(getResources().getColor(R.color.white));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
            // The right-hand action opens the rule dialog through the back-click listener, with
            // the illustrate title and the CP rank rule text.
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_cp_rule) {
                @Override
                public void performAction(View v) {
                    // 点击了右边的按钮
                    getBackClickListener().showTipDialog(getString(R.string.illustrate), getString(R.string.cp_rank_rule), true);
                }
            });
            mTitleBar.setLeftClickListener(v -> onBackButtonClick());
        }
    }

    @Override
    public void onClick(View v) {
        // Tab ids move the pager to pages 0, 1 and 2; the page listener then styles the tab and
        // resets the fragment.
        switch (v.getId()) {
            case R.id.tv_cp_new:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_cp_week:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_cp_tool:
                viewPager.setCurrentItem(2);
                break;
            case R.id.iv_up:
                toggleRankList();
                break;
            case R.id.tv_bind_cp:
                // Opens the CP home page for the signed-in user's uid.
                CpHomePageActivity.start(this, userInfo.getUid());
                break;
            case R.id.v_hideView:
                // The overlay only collapses; a tap while the list is hidden does nothing.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    toggleRankList();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout first, then the title bar and views that look up ids in it,
        // then the user, then the request whose reply needs both.
        setContentView(R.layout.activity_cp_rank);
        initTitleBar(getString(R.string.cp_title));
        initViews();
        userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        loadData();
    }

    @Override
    public void reqCpCancelFail(String errorMsg) {
        ToastUtils.showText(errorMsg);
        getBackClickListener().dismissDialog();
    }

    @Override
    public void reqCpCancelSuccess() {
        // After a successful cancel, paging restarts at 1 and the data is fetched again to refresh
        // the header and the list.
        getBackClickListener().dismissDialog();
        pageNum = 1;
        loadData();
    }

    @Override
    public void reqCpRankDataFail() {
        // Rolls the page back after a failed request without going below 1: page 1 stays 1, and
        // page 3 becomes 2.
        if (pageNum == 1) {
            pageNum = 1;
        } else {
            pageNum--;
            if (pageNum < 1) {
                pageNum = 1;
            }
        }
    }

    @Override
    public void reqCpRankDataSuccess(CpRankResult result) {
        // Each reply first returns to the collapsed state with the up arrow, so the list never
        // stays expanded across a refresh.
        rlFirst.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        vHideView.setVisibility(View.GONE);
        ivUp.setImageResource(R.drawable.icon_cp_up);
        // With no own entries, the expand arrow and right area are hidden, the adapter gets the
        // empty data and the no-pair header is shown.
        if (ListUtil.isEmpty(result.getMy())) {
            ivUp.setVisibility(View.GONE);
            llRight.setVisibility(View.GONE);
            adapter.setNewData(result.getMy());
            showNoCpState();
        } else {
            ivUp.setVisibility(View.VISIBLE);
            llRight.setVisibility(View.VISIBLE);
            tvBindCp.setVisibility(View.GONE);
            // Otherwise the first entry fills the header and the whole list backs the expandable
            // list.
            showCpInfo(result.getMy().get(0));
            adapter.setNewData(result.getMy());
        }
    }
}
