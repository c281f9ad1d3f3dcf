/*
 * Shows a screen of topics split into a hot list and an all list. One subject-list request fills
 * both lists; it runs on create and again on each pull-to-refresh. onCreate binds the views, reads
 * the "type" extra, sets up the title bar and both adapters, and only then loads, because the
 * response callback writes straight into the adapters. Both click handlers read that type: with
 * type 1 a tapped topic's id and title go back to the caller as a result, if the user's level
 * passes a configured limit; otherwise the topic opens in a detail screen.
 */
package com.pelridor.erban.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hjq.shape.view.ShapeTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.DynamicNoticeListBean;
import com.pelridor.xchat_core.user.bean.DynamicTopicBean;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.util.Map;

public class DynamicTopicActivity extends BaseActivity {

    /**
     * The title bar, which gets a status-bar margin in onCreate; its id comes from a different R
     * class than the other bound views.
     */
    @BindView(com.lions.mobile.R.id.rl_title)
    RelativeLayout rl_title;
    /**
     * Shows the hot topics; rv_content2 below shows the all list.
     */
    @BindView(com.pelridor.erban.R.id.rv_content1)
    RecyclerView rv_content1;
    @BindView(com.pelridor.erban.R.id.rv_content2)
    RecyclerView rv_content2;
    @BindView(com.pelridor.erban.R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;

    /**
     * Read from the "type" intent extra, and -1 when that extra is absent; only the value 1 makes
     * item taps return the topic to the caller instead of opening it.
     */
    private int topicType;

    /**
     * Holds the hot list of the latest successful response; allAdapter below holds the all list in
     * the same way.
     */
    private RVBindingAdapter<DynamicTopicBean> hotAdapter;
    private RVBindingAdapter<DynamicTopicBean> allAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelridor.erban.R.layout.activity_dynamic_topic);
        // Binding must come before anything touches the annotated fields, since they stay null
        // until then.
        ButterKnife.bind(this);

        applyStatusBarMarginFrame(rl_title);

        // A missing extra gives -1, which takes the open-detail branch when a topic is tapped.
        topicType = getIntent().getIntExtra("type", -1);
        initTitleLayout();
        // The adapters are created before the first load because the response callback clears and
        // refills them directly.
        initAdapter();
        loadTopics();

        // Each pull re-runs the full request and replaces both lists; there is no paging, so
        // load-more is switched off below.
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadTopics();
            }
        });
        srl_refresh.setEnableLoadmore(false);
    }

    private void loadTopics() {
        // Sends the default params plus the current account's uid and ticket; a single response
        // carries both the hot and the all lists.
        Map params = RequestParams.defaultParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());

        String url = ApiUrls.getSubjectListUrl();

        RxNetClient.getInstance().request(url, params, new RxNetClient.ResponseCallback<ServiceResult<DynamicNoticeListBean>>() {
            @Override
            public void onResponse(ServiceResult<DynamicNoticeListBean> result) {
                // finishRefresh runs on both success and error, so the refresh indicator stops
                // whether or not data arrived.
                srl_refresh.finishRefresh();
                // On a null or failed result both lists keep what they showed before.
                if (result != null && result.isSuccess()) {
                    // Both adapters are cleared before new data is set, so a refresh shows only
                    // the latest response.
                    hotAdapter.clear();
                    allAdapter.clear();

                    DynamicNoticeListBean noticeListBean = result.getData();
                    hotAdapter.setDataList(noticeListBean.getHot());
                    allAdapter.setDataList(noticeListBean.getAll());
                }
            }

            @Override
            public void onError(Exception e) {
                srl_refresh.finishRefresh();
            }
        });
    }


    private void initTitleLayout() {
        // The back arrow inside the included title layout just finishes the screen.
        findViewById(R.id.layout_title).findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        TextView tvTitle = findViewById(R.id.layout_title).findViewById(com.lions.mobile.R.id.tv_title);
        tvTitle.setText(getResources().getText(R.string.planet));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void initAdapter() {
        // Inflates item_dynamic_topic for each hot topic; setPresenter styles the badge and wires
        // the tap for the row at the given position.
        hotAdapter = new RVBindingAdapter<DynamicTopicBean>(this, 19) {
            @Override
            public int getLayoutId() {
                return com.pelridor.erban.R.layout.item_dynamic_topic;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                ShapeTextView stv_activity = holder.itemView.findViewById(R.id.stv_activity);
                // Labels 1, 2 and 3 each give the badge its own two-colour gradient with 7dp
                // rounded corners and make it visible; label 0 hides it.
                if (hotAdapter.getPosition(position).label == 1) {
                    stv_activity.getShapeDrawableBuilder().setSolidGradientColors(0xFFFF5155, 0xFFB82125)
                            .setRadius(ScreenUtil.dip2px(7.0f))
                            .setSolidGradientOrientation(270)
                            .intoBackground();
                    stv_activity.setVisibility(View.VISIBLE);
                } else if (hotAdapter.getPosition(position).label == 2) {
                    stv_activity.getShapeDrawableBuilder().setSolidGradientColors(0xFF46A3FF, 0xFF0F74D8)
                            .setRadius(ScreenUtil.dip2px(7.0f))
                            .setSolidGradientOrientation(270)
                            .intoBackground();
                    stv_activity.setVisibility(View.VISIBLE);
                } else if (hotAdapter.getPosition(position).label == 3) {
                    stv_activity.getShapeDrawableBuilder().setSolidGradientColors(0xFFFF9900, 0xFFEE5100)
                            .setRadius(ScreenUtil.dip2px(7.0f))
                            .setSolidGradientOrientation(270)
                            .intoBackground();
                    stv_activity.setVisibility(View.VISIBLE);
                } else if (hotAdapter.getPosition(position).label == 0) {
                    stv_activity.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(v -> {
                    // With type 1 the tap hands the topic back for PublishDynamicActivity instead
                    // of opening its detail screen.
                    if (topicType == 1) {
                        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                        // Compares the cached user's level with the "trendsExpLimitLev" config
                        // value, and a level equal to the limit passes. For example, level 5
                        // against limit 5 returns the topic, while level 4 shows the
                        // publish_level_can toast and the screen stays open.
                        if (CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid).getNewExpLevel() >= CoreManager.getCore(VersionsCore.class).getConfigData().getInt("trendsExpLimitLev")) {
                            Intent intent = new Intent(DynamicTopicActivity.this, PublishDynamicActivity.class);
                            intent.putExtra("noticeId", hotAdapter.getPosition(position).id);
                            // The locale check picks the title field: titleA for the alternate
                            // locale, title otherwise.
                            if (ConfigUtil.LocaleHelper.isAlternateLocale()) {
                                intent.putExtra("noticeTitle", hotAdapter.getPosition(position).getTitleA());
                            } else {
                                intent.putExtra("noticeTitle", hotAdapter.getPosition(position).getTitle());
                            }
                            // The intent is only returned as the result with code 200 before the
                            // screen closes; it is not used to start PublishDynamicActivity here.
                            setResult(200, intent);
                            finish();
                        } else {
                            showToastRes(com.pelridor.erban.R.string.publish_level_can);
                        }
                    } else {
                        // The whole topic is serialized to JSON under "topicData" for the detail
                        // screen, then an exposure is recorded for its id with 0 as the second
                        // argument.
                        Intent intent = new Intent(DynamicTopicActivity.this, DynamicTopicDataActivity.class);
                        intent.putExtra("topicData", new Gson().toJson(hotAdapter.getPosition(position)));
                        startActivity(intent);
                        CoreManager.getCore(IPraiseCore.class).exposure(hotAdapter.getPosition(position).getId(), 0);
                    }
                });
            }
        };
        rv_content1.setAdapter(hotAdapter);

        // Works the same way as hotAdapter but reads from the all list, so any change to badge
        // styling or tap handling has to be made in both adapters.
        allAdapter = new RVBindingAdapter<DynamicTopicBean>(this, 19) {
            @Override
            public int getLayoutId() {
                return com.pelridor.erban.R.layout.item_dynamic_topic;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                ShapeTextView stv_activity = holder.itemView.findViewById(R.id.stv_activity);

                if (allAdapter.getPosition(position).label == 1) {
                    stv_activity.getShapeDrawableBuilder().setSolidGradientColors(0xFFFF5155, 0xFFB82125)
                            .setRadius(ScreenUtil.dip2px(7.0f))
                            .setSolidGradientOrientation(270)
                            .intoBackground();
                    stv_activity.setVisibility(View.VISIBLE);
                } else if (allAdapter.getPosition(position).label == 2) {
                    stv_activity.getShapeDrawableBuilder().setSolidGradientColors(0xFF46A3FF, 0xFF0F74D8)
                            .setRadius(ScreenUtil.dip2px(7.0f))
                            .setSolidGradientOrientation(270)
                            .intoBackground();
                    stv_activity.setVisibility(View.VISIBLE);
                } else if (allAdapter.getPosition(position).label == 3) {
                    stv_activity.getShapeDrawableBuilder().setSolidGradientColors(0xFFFF9900, 0xFFEE5100)
                            .setRadius(ScreenUtil.dip2px(7.0f))
                            .setSolidGradientOrientation(270)
                            .intoBackground();
                    stv_activity.setVisibility(View.VISIBLE);
                } else if (allAdapter.getPosition(position).label == 0) {
                    stv_activity.setVisibility(View.GONE);
                }

                holder.itemView.setOnClickListener(v -> {
                    if (topicType == 1) {
                        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                        if (CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid).getNewExpLevel() >= CoreManager.getCore(VersionsCore.class).getConfigData().getInt("trendsExpLimitLev")) {
                            Intent intent = new Intent(DynamicTopicActivity.this, PublishDynamicActivity.class);
                            intent.putExtra("noticeId", allAdapter.getPosition(position).id);
                            if (ConfigUtil.LocaleHelper.isAlternateLocale()) {
                                intent.putExtra("noticeTitle", allAdapter.getPosition(position).getTitleA());
                            } else {
                                intent.putExtra("noticeTitle", allAdapter.getPosition(position).getTitle());
                            }
                            setResult(200, intent);
                            finish();
                        } else {
                            showToastRes(com.pelridor.erban.R.string.publish_level_can);
                        }
                    } else {
                        Intent intent = new Intent(DynamicTopicActivity.this, DynamicTopicDataActivity.class);
                        intent.putExtra("topicData", new Gson().toJson(allAdapter.getPosition(position)));
                        startActivity(intent);
                        CoreManager.getCore(IPraiseCore.class).exposure(allAdapter.getPosition(position).getId(), 0);
                    }
                });
            }
        };
        rv_content2.setAdapter(allAdapter);
    }
}
