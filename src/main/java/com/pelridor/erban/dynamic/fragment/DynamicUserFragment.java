/*
 * Shows one user's posts in a pull-to-refresh list and is the view for DynamicPresenter. initView
 * wires three loaders: pull-to-refresh asks for page 1, while load-more and a near-bottom scroll
 * ask for the current page. The presenter answers through getDynamicListSuccess or
 * getDynamicListFail. The page, loadingMore and requestPending fields gate these paths, and page
 * advances only after a success that brought items. The menu, delete and top helper classes work
 * on the package-private adapter, dynamicBean and srl_refresh.
 */
package com.pelridor.erban.dynamic.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.dynamic.activity.DynamicDetailsActivity;
import com.pelridor.erban.dynamic.adapter.DynamicAdapter;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.room.presenter.DynamicPresenter;
import com.pelridor.xchat_core.room.view.IDynamicView;
import com.pelridor.xchat_core.user.bean.DynamicBean;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 个人动态模块
 */
@BindPresenter(DynamicPresenter.class)
public class DynamicUserFragment extends BaseMvpFragment<IDynamicView, DynamicPresenter>
        implements IDynamicView, DynamicAdapter.OnDynamicActionListener {


    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;
    @BindView(R.id.view_start)
    View view_start;
    @BindView(R.id.view_end)
    View view_end;


    /**
     * Every list request and initView read this, so setUserId must run before the view is created,
     * or it stays 0.
     */
    private int userId;
    /**
     * The next page to request, where 1 means the next success replaces the list. For example,
     * after page 1 returns items it becomes 2, and load-more then asks for page 2.
     */
    private int page = 1;
    /**
     * Set by the near-bottom scroll check so that check fires once. Only a page-1 success or a
     * later page carrying items clears it, so after an empty last page or a failure the scroll
     * trigger stays off.
     */
    private boolean loadingMore = false;
    /**
     * True while any list request is waiting for its response.
     */
    private boolean requestPending = false;
    DynamicAdapter adapter;
    /**
     * The last non-null list reply, holding the topping ids and the type that the post menu uses.
     * It is null until the first success.
     */
    DynamicBean dynamicBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic_item_user;
    }

    public void onRetry() {

    }

    public void onHidden() {
    }


    /**
     * On success it posts Op.DynamicMore with 4, removes this exact object from the adapter data
     * and redraws the whole list. A failed result shows the server's error message.
     */
    final void deleteDynamic(DynamicDetailsBean bean) {
        getMvpPresenter().postDelDynamic(bean.getId(), new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                ToastUtils.showText(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new Op.DynamicMore(bean, 4));
                    adapter.getData().remove(bean);
                    adapter.notifyDataSetChanged();
                    ToastUtils.showAppResource(R.string.del_success);
                } else {
                    ToastUtils.showText(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Offers four report reasons in a popup. Each button reports the post with reason 1 to 4 in
     * the order shown here, an empty text and a fixed 1, and refreshes the list on success.
     */
    final void showReportDialog(DynamicDetailsBean bean) {
        PopupButton pornographyPb = new PopupButton(getString(R.string.pornography), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                getMvpPresenter().reportDynamic(bean.getId(), "", 1, 1, new RxNetClient.ResponseCallback<ServiceResult<String>>() {

                    @Override
                    public void onResponse(ServiceResult<String> response) {
                        if (response.isSuccess()) {
                            srl_refresh.autoRefresh();
                            ToastUtils.showAppResource(R.string.report_success);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.showText(e.getMessage());
                    }
                });
            }
        });
        PopupButton vioPb = new PopupButton(getString(R.string.violence), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                getMvpPresenter().reportDynamic(bean.getId(), "", 2, 1, new RxNetClient.ResponseCallback<ServiceResult<String>>() {

                    @Override
                    public void onResponse(ServiceResult<String> response) {
                        if (response.isSuccess()) {
                            srl_refresh.autoRefresh();
                            ToastUtils.showAppResource(R.string.report_success);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.showText(e.getMessage());
                    }

                });

            }
        });
        PopupButton abuseB = new PopupButton(getString(R.string.abuse), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                getMvpPresenter().reportDynamic(bean.getId(), "", 3, 1, new RxNetClient.ResponseCallback<ServiceResult<String>>() {

                    @Override
                    public void onResponse(ServiceResult<String> response) {
                        if (response.isSuccess()) {
                            srl_refresh.autoRefresh();
                            ToastUtils.showAppResource(R.string.report_success);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.showText(e.getMessage());
                    }

                });

            }
        });
        PopupButton HarassmentB = new PopupButton(getString(R.string.harassment), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                getMvpPresenter().reportDynamic(bean.getId(), "", 4, 1, new RxNetClient.ResponseCallback<ServiceResult<String>>() {

                    @Override
                    public void onResponse(ServiceResult<String> response) {
                        if (response.isSuccess()) {
                            srl_refresh.autoRefresh();
                            ToastUtils.showAppResource(R.string.report_success);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.showText(e.getMessage());
                    }

                });

            }
        });
        List<PopupButton> list = new ArrayList<>();
        list.add(pornographyPb);
        list.add(vioPb);
        list.add(abuseB);
        list.add(HarassmentB);
        getDialogManager().showCommonPopupDialog(list, getString(R.string.cancel), false);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this, this.mView);
        srl_refresh.autoRefresh();
        adapter = new DynamicAdapter(R.layout.item_dynamic, 2, 9);
        rvContent.setLayoutManager(new LinearLayoutManager(mContext));
        rvContent.setAdapter(adapter);
        adapter.setOnDynamicActionListener(this);
        view_start.setVisibility(View.GONE);
        view_end.setVisibility(View.GONE);
        // The bottom view appears only when the shown user is not the signed-in user.
        if (userId != CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
            mView.findViewById(R.id.view_bottom).setVisibility(View.VISIBLE);
        }
        srl_refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            // Skipped while a refresh runs or any list request is pending, and the footer is ended
            // at once so it does not stay loading. Otherwise it asks for the current page.
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (srl_refresh.isRefreshing() || requestPending) {
                    srl_refresh.finishLoadmore();
                    return;
                }
                requestPending = true;
                getMvpPresenter().getDynamicUserList(userId, page);
            }

            // Skipped while loading or pending. Otherwise it resets page to 1 so the success
            // handler clears and refills the list.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (srl_refresh.isLoading() || requestPending) {
                    srl_refresh.finishRefresh();
                    return;
                }
                requestPending = true;
                page = 1;
                getMvpPresenter().getDynamicUserList(userId, page);
            }
        });
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Pulls are allowed while idle or finger-dragged and turned off while settling after a
            // fling, so a fling reaching an edge starts no refresh or load-more.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        srl_refresh.setEnableLoadmore(true);
                        srl_refresh.setEnableRefresh(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        srl_refresh.setEnableLoadmore(false);
                        srl_refresh.setEnableRefresh(false);
                        break;
                }
            }

            // Prefetches when the last visible position is within five of the end. For example,
            // with 20 items and item 15 visible, 20 <= 15 + 5 sends a request. Only loadingMore
            // gates this path.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = ((LinearLayoutManager) rvContent.getLayoutManager()).getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) rvContent.getLayoutManager()).findLastVisibleItemPosition();
                if (!loadingMore && totalItemCount <= (lastVisibleItem + 5)) {
                    getMvpPresenter().getDynamicUserList(userId, page);
                    loadingMore = true;
                    requestPending = true;
                }
            }
        });

    }


    /**
     * Ends both animations and replaces the list with the empty view, even when earlier pages were
     * shown. loadingMore is left unchanged.
     */
    @Override
    public void getDynamicListFail() {
        requestPending = false;
        srl_refresh.finishRefresh();
        srl_refresh.finishLoadmore();
        rvContent.setVisibility(View.GONE);
        mView.findViewById(R.id.dtv_empty_user).setVisibility(View.VISIBLE);
    }

    /**
     * A null reply only ends the animations. Each non-null reply replaces dynamicBean, including
     * replies for later pages. A later page appends its items and advances page only when it
     * carries items.
     */
    @Override
    public void getDynamicListSuccess(DynamicBean listBean) {
        requestPending = false;
        srl_refresh.finishRefresh();
        srl_refresh.finishLoadmore();
        if (listBean != null) {
            dynamicBean = listBean;
            rvContent.setVisibility(View.VISIBLE);
            if (page == 1) {
                // Clearing first matters when the reply has no items, because setNewData is then
                // skipped and the old rows would stay.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                if (listBean.getList() != null && listBean.getList().size() > 0) {
                    adapter.setNewData(listBean.getList());
                }
                // The topping post goes in at index 0 after the list is set, marked as top, so it
                // leads page 1.
                if (listBean.getTopping() != null) {
                    listBean.getTopping().setIstop(true);
                    adapter.addData(0, listBean.getTopping());
                }
                // The topping post counts here too, so a page 1 holding only a pinned post still
                // moves page to 2.
                if (adapter.getData().size() > 0) {
                    page++;
                    mView.findViewById(R.id.dtv_empty_user).setVisibility(View.GONE);
                } else {
                    mView.findViewById(R.id.dtv_empty_user).setVisibility(View.VISIBLE);
                }
                loadingMore = false;
            } else {
                if (listBean.getList() != null && listBean.getList().size() > 0) {
                    adapter.addData(listBean.getList());
                    page++;
                    loadingMore = false;
                }
            }
        }
    }


    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Builds the menu flags from the cached DynamicBean: whether this item is the type-1 topped
     * post and whether it is the getToppingId post. It needs a successful load first.
     */
    @Override
    public void onShield(DynamicDetailsBean dynamicDetailsBean) {
        getDialogManager().showDynamicMoreDialog(dynamicBean.getType(), dynamicDetailsBean, dynamicBean.getToppingTrendsIdV2() == dynamicDetailsBean.getId(), false, true, dynamicBean.getToppingId() == dynamicDetailsBean.getId(), new DynamicMoreActionHandler(this, dynamicDetailsBean));
    }


    /**
     * The item is posted as a sticky event before the activity starts, so the activity can read it
     * after subscribing. The id also goes in the "id" extra.
     */
    @Override
    public void onItemClick(DynamicDetailsBean item) {
        EventBus.getDefault().postSticky(new Op.DynamicDetails(item));
        Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }
}
