/*
 * Shows one topic's page: it parses the topic passed as JSON in the launching intent and fills a
 * collapsing header with its title, introduction, cover, join button and an optional countdown to
 * its end time. It then reloads the same details from the server and rebinds them. Below the
 * header, a row of tab chips and a pager of feed fragments are kept in step, and the shared
 * tabClicked flag tells a chip tap apart from a swipe. Scrolling the app bar cross-fades the
 * header and toolbar and switches the back arrow and status-bar style. onCreate must bind views,
 * then the header, then the adapter, then the pager, because each step uses what the one before it
 * built.
 */
package com.pelridor.erban.dynamic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.databinding.AbstractTopicBinding;
import com.pelridor.erban.dynamic.fragment.DynamicTopicFragment;
import com.pelridor.erban.home.adapter.TabPagerAdapter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.SuperViewPager;
import com.pelridor.xchat_core.room.bean.RoomCountryTabBean;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.DynamicBean;
import com.pelridor.xchat_core.user.bean.DynamicTopicBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicTopicDataActivity
        extends BaseActivity {

    @BindView(com.lions.mobile.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_tab)
    RecyclerView rv_tab;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(com.lions.mobile.R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.svp_dynamic)
    SuperViewPager svp_dynamic;
    @BindView(com.lions.mobile.R.id.toolbar_layout)
    AppBarLayout toolbar_layout;
    @BindView(com.lions.mobile.R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_introduction)
    TextView tv_introduction;
    @BindView(R.id.stv_time)
    TextView stv_time;
    @BindView(R.id.iv_topic_bg)
    ImageView iv_topic_bg;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_publish)
    ImageView iv_publish;
    @BindView(R.id.view_bg)
    View view_bg;

    /**
     * Rows for the chip list. tabAdapter is built in initAdapter, and selectTab relies on it, so
     * it must exist before initViewPager runs.
     */
    private RVBindingAdapter<RoomCountryTabBean> tabAdapter;
    /**
     * Filled in onCreate. Its order is the page order, so chip i and pager page i always refer to
     * the same tab.
     */
    private List<RoomCountryTabBean> tabList = new ArrayList<>();

    private TabPagerAdapter pagerAdapter;
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Set true by a chip tap just before the pager moves, so onPageSelected skips its own
     * selectTab. selectTab then clears it again.
     */
    private boolean tabClicked = false;

    /**
     * Starts as the topic parsed from the intent and is replaced by the server copy when
     * loadTopicData returns one.
     */
    private DynamicTopicBean topic;
    private AbstractTopicBinding topicBinding;

    /**
     * Drives the countdown. Each message 1 redraws the remaining time and posts the next tick one
     * second later, so the chain runs until the end time passes.
     */
    @SuppressLint("HandlerLeak")
    Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Milliseconds left until the topic ends. For example, an end time 90,500 ms away
                // gives a surplus of 90500.
                long surplus = topic.getEndTime() - System.currentTimeMillis();
                if (surplus > 0) {
                    // The formatter receives whole seconds: 90500 / 1000 = 90, and the sub-second
                    // remainder is dropped.
                    String time = TimeUtils.formatCountdown(DynamicTopicDataActivity.this, surplus / 1000);
                    stv_time.setText(getString(R.string.topic_count_down, time));
                    // Re-arms the chain. Without this the countdown would show a single value and
                    // freeze.
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    // The deadline has passed, so the label is hidden and no further tick is
                    // posted, which ends the chain.
                    stv_time.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so that none touches views after destroy. Nulling the handler
        // also makes bindTopic's null check skip starting a new chain if the server reply arrives
        // late.
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }
    }

    /**
     * Keeps the red, green and blue of colorStart and scales only its alpha by ratio. For example,
     * opaque black with ratio 0.5 gives alpha (int)(255 × 0.5) = 127.
     */
    public static int blendColorAlpha(int colorStart, float ratio) {
        int colorWithATransparent = 255;
        // Each component is already in 0–255, so masking with 255 leaves it unchanged.
        int start
                = colorWithATransparent & Color.red(colorStart);
        int end
                = colorWithATransparent & Color.green(colorStart);
        int total
                = colorWithATransparent & Color.blue(colorStart);
        int resultAlpha = (int) (Color.alpha(colorStart) * ratio);
        return Color.argb(resultAlpha, start, end, total);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_topic_data);
        ButterKnife.bind(this);
        isBlack = false;

        // Gson returns null for a null or empty extra, and the page then closes at once instead of
        // binding nothing.
        String topicData = getIntent().getStringExtra("topicData");
        topic = new Gson().fromJson(topicData, DynamicTopicBean.class);
        if (topic == null) {
            finish();
            return;
        }
        applyStatusBarMarginFrame(toolbar);
        // Topics of type 2 get a leading rank tab, which gives three tabs in place of two.
        // initViewPager shifts its tab ids to match.
        if (topic.type == 2) {
            tabList.add(new RoomCountryTabBean(getResources().getString(R.string.rank)));
        }
        tabList.add(new RoomCountryTabBean(getResources().getString(R.string.hot_room)));
        tabList.add(new RoomCountryTabBean(getResources().getString(R.string.dynamic_new)));

        // Binds the included header layout. This must happen before bindTopic, which writes
        // through topicBinding.
        topicBinding = (AbstractTopicBinding) DataBindingUtil.bind(findViewById(R.id.layout_topic));
        bindTopic(topic);
        // Starts a network refresh. The header already shows the intent's data, so the page is
        // filled before the reply comes back.
        loadTopicData();
        initAdapter();
        initViewPager();
        initListeners();
    }

    /**
     * Marks only the chip at position as chosen and redraws the list, so exactly one chip is
     * styled as selected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabAdapter.getmDataList().size(); i++) {
            if (i != position) {
                tabAdapter.getPosition(i).setChoose(false);
            } else {
                tabAdapter.getPosition(i).setChoose(true);
            }
            tabAdapter.notifyDataSetChanged();
        }
        // Ends a tap-driven change, so later swipes update the chips through onPageSelected again.
        tabClicked = false;
    }

    private void loadTopicData() {
        // Asks for page 1 of the topic's home feed as the current account. Only the topic details
        // from the reply are used here.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("pageNum", "1");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("subjectId", topic.id + "");
        params.put("subTabId", "1");
        RxNetClient.getInstance()
                  .request(ApiUrls.getSubjectHomeUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<DynamicBean>>() {
                      @Override
                      public void onError(Exception e) {
                          showToastText(e.getMessage());
                      }

                      @Override
                      public void onResponse(ServiceResult<DynamicBean> response) {
                          if (response.isSuccess()) {
                              // When the reply carries no topic details, the topic already held is
                              // bound again, which also posts a fresh countdown tick.
                              if (response.getData().getSubjectVO() != null) {
                                  topic = response.getData().getSubjectVO();
                                  bindTopic(topic);
                              } else {
                                  bindTopic(topic);
                              }
                          } else {
                              // On a failed request the header keeps what it already shows; only a
                              // toast with the server's message is added.
                              showToastText(response.getErrorMessage());
                          }

                      }
                  });
    }

    private void bindTopic(DynamicTopicBean topic) {
        // Stores the argument so that the countdown handler and the publish button read the same
        // topic the header shows.
        this.topic = topic;
        // An end time of -1 starts no countdown, and a null handler means the activity has been
        // destroyed.
        if (topic.getEndTime() != -1 && countDownHandler != null) {
            countDownHandler.sendEmptyMessage(1);
        }
        topicBinding.setTopic(topic);
        // Labels 1–3 each give the join button its own gradient and show it, and label 0 hides it.
        // Any other label leaves the button as the layout or an earlier bind left it.
        if (topic.label == 1) {
            topicBinding.joinButton.getShapeDrawableBuilder().setSolidGradientColors(-44715, -4710107).setRadius(ScreenUtil.dip2px(7f)).setSolidGradientOrientation(270).intoBackground();
            topicBinding.joinButton.setVisibility(View.VISIBLE);
        } else if (topic.label == 2) {
            topicBinding.joinButton.getShapeDrawableBuilder().setSolidGradientColors(-12147713, -15764264).setRadius(ScreenUtil.dip2px(7f)).setSolidGradientOrientation(270).intoBackground();
            topicBinding.joinButton.setVisibility(View.VISIBLE);
        } else if (topic.label == 3) {
            topicBinding.joinButton.getShapeDrawableBuilder().setSolidGradientColors(-26368, -1158912).setRadius(ScreenUtil.dip2px(7f)).setSolidGradientOrientation(270).intoBackground();
            topicBinding.joinButton.setVisibility(View.VISIBLE);
        } else if (topic.label == 0) {
            topicBinding.joinButton.setVisibility(View.GONE);
        }
        topicBinding.countText.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_title.setText(topic.getTitleNew1());
        tv_introduction.setText(topic.getIntroductionNew1());
        ImageLoadUtils.loadImageFit(this, topic.cover, iv_topic_bg);
        // The countdown label stays hidden when the state is 0 or there is no end time. In the
        // state-0 case ticks may still run against the hidden view.
        if (topic.getState() == 0 || topic.getEndTime() == -1) {
            stv_time.setVisibility(View.GONE);
        } else {
            stv_time.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));
        // verticalOffset goes from 0 when expanded to minus the total scroll range when collapsed,
        // so abs(offset) / range is the fraction collapsed, from 0 to 1.
        toolbar_layout.addOnOffsetChangedListener(
                new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // As the bar collapses, the toolbar title fades in from transparent to
                        // opaque black.
                        tv_title.setTextColor(blendColorAlpha(getResources().getColor(R.color.black),
                                        Math.abs(verticalOffset * 1.0F) / appBarLayout.getTotalScrollRange()
                                        )
                        );
                        // The header text, cover and backdrop fade out by the same fraction that
                        // the title and the white toolbar background fade in.
                        ll_title.setAlpha(1 - ((Math.abs(verticalOffset * 1.0F)) / appBarLayout.getTotalScrollRange()));
                        iv_topic_bg.setAlpha(1 - ((Math.abs(verticalOffset * 1.0F)) / appBarLayout.getTotalScrollRange()));
                        view_bg.setAlpha(1 - ((Math.abs(verticalOffset * 1.0F)) / appBarLayout.getTotalScrollRange()));
                        rl_title.setBackgroundColor(blendColorAlpha(getResources().getColor(R.color.white),
                                        Math.abs(verticalOffset * 1.0F) / appBarLayout.getTotalScrollRange()
                                )
                        );

                        // Fully expanded over the cover: a white arrow, a transparent status bar,
                        // and dark-content status icons turned off.
                        if (verticalOffset == 0) {
                            iv_back.setImageResource(R.drawable.arrow_left_white);
                            int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
                            uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                            getWindow().setStatusBarColor(0);
                        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                            iv_back.setImageResource(R.drawable.arrow_left);
                            int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
                            uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                            getWindow().setStatusBarColor(Color.WHITE);
                        } else if (appBarLayout.getTotalScrollRange() - verticalOffset >= appBarLayout.getTotalScrollRange() + appBarLayout.getTotalScrollRange() * 0.7) {
                            iv_back.setImageResource(R.drawable.arrow_left);
                            int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
                            uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                            getWindow().setStatusBarColor(Color.WHITE);
                        } else {
                            iv_back.setImageResource(R.drawable.arrow_left_white);
                            int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
                            uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                            getWindow().setStatusBarColor(0);
                        }
                    }
                }
        );
        iv_publish.setOnClickListener(v -> onPublishClick(v));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onPublishClick(View v) {
        //不能发动态
        long auid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        // Users whose level is below the configured trendsExpLimitLev are stopped with a toast
        // before the composer opens.
        if (CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(auid).getNewExpLevel() < CoreManager.getCore(VersionsCore.class).getConfigData().getInt("trendsExpLimitLev")) {
            showToastRes(R.string.publish_level_can);
            return;
        }
        // Only a topic in state 1 passes its id and title, so the new post is tied to it.
        // Otherwise the composer opens with no topic.
        if (topic.getState() == 1) {
            Intent intent = new Intent(this, PublishDynamicActivity.class);
            intent.putExtra("topicId", topic.id);
            intent.putExtra("topicTitle", topic.getTitleNew());
            startActivity(intent);
        } else {
            startActivity(new Intent(this, PublishDynamicActivity.class));
        }
    }

    private void initAdapter() {
        (tabAdapter = new RVBindingAdapter<RoomCountryTabBean>(DynamicTopicDataActivity.this, 27) {
            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                TextView tvTitle = (TextView) holder.itemView.findViewById(com.lions.mobile.R.id.tv_title);
                // The Arabic locale shows the tab's Arabic name, and every other locale shows the
                // default name.
                if (ConfigUtil.INSTANCE.isArabic()) {
                    tvTitle.setText(tabAdapter.getPosition(position).getNameA());
                } else {
                    tvTitle.setText(tabAdapter.getPosition(position).getName());
                }

                // The chosen chip is bold and purple on its highlighted shape. All the others use
                // the plain grey style.
                if (tabAdapter.getPosition(position).isChoose()) {
                    tvTitle.setBackgroundResource(R.drawable.shape_8f3aff_round_10);
                    tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_8F3AFF));
                } else {
                    tvTitle.setBackgroundResource(R.drawable.shape_f5f5f9_round_10);
                    tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_5C5B67));
                }
                // The flag is raised before setCurrentItem, so the resulting onPageSelected does
                // not reselect. selectTab then highlights the chip and clears the flag.
                tvTitle.setOnClickListener(v -> {
                    tabClicked = true;
                    svp_dynamic.setCurrentItem(position);
                    selectTab(position);
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.tab_item_country_view;
            }
        }).setDataList(tabList);
        rv_tab.setAdapter(tabAdapter);
    }

    private void initViewPager() {
        //设置item
        for (int i = 0; i < tabList.size(); i++) {
            Fragment fragment = new DynamicTopicFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("subjectId", topic.id);
            // The tab id is stable across topic types. A type-2 topic gets 0, 1 and 2 (rank, hot,
            // new), and the others get 1 and 2 (hot, new).
            bundle.putInt("tabId", topic.type == 2 ? i : i + 1);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        svp_dynamic.setAdapter(pagerAdapter);
        // Highlights the first chip. This needs tabAdapter, which is why initAdapter runs first.
        selectTab(0);
        svp_dynamic.setCurrentItem(0);
        svp_dynamic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On a swipe the chips follow the page. On a tap the tap handler has already
                // selected the chip.
                if (!tabClicked) {
                    selectTab(position);
                }
                // Scrolls the chip row so that the chip for the selected page comes into view.
                rv_tab.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
