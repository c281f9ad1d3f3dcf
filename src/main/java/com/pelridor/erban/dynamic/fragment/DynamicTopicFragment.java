/*
 * Shows a paged list of posts for one subject and tab: DynamicPresenter fetches pages and
 * DynamicAdapter holds the rows. Three triggers request pages. Pull-to-refresh resets to page 1,
 * pull-up asks for the next page, and a scroll listener preloads near the end of the list. All
 * three share pageIndex, loadingMore and preloading, and the success and fail callbacks clear
 * these flags. Page 1 results replace the rows and put any pinned post at the top; later pages are
 * appended. The per-item menu (report, block, pin, delete) runs through dialogs and presenter
 * callbacks, and item clicks open the details screen.
 */
package com.pelridor.erban.dynamic.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.dynamic.activity.DynamicDetailsActivity;
import com.pelridor.erban.dynamic.adapter.DynamicAdapter;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.room.presenter.DynamicPresenter;
import com.pelridor.xchat_core.room.view.IDynamicView;
import com.pelridor.xchat_core.user.bean.DynamicBean;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@BindPresenter(DynamicPresenter.class)
public class DynamicTopicFragment extends BaseMvpFragment<IDynamicView, DynamicPresenter> implements IDynamicView, DynamicAdapter.OnDynamicActionListener {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;
    @BindView(R.id.view_start)
    View view_start;
    @BindView(R.id.view_end)
    View view_end;
    /**
     * Stays -1 only when there are no arguments; with arguments but no "subjectId" key,
     * Bundle.getInt yields 0.
     */
    private int subjectId = -1;
    /**
     * Also picks the adapter's second constructor argument: tab 0 gives 1, any other tab gives 0.
     */
    private int tabId = 0;
    DynamicAdapter adapter;
    /**
     * Last non-null response from any page. onShield reads the list type and the pinned post id
     * from it, so it reflects the most recent load, not necessarily page 1.
     */
    DynamicBean dynamicBean;
    /**
     * Next page to request. It is reset to 1 before a refresh request and advances by one only
     * after a response actually puts rows in the adapter.
     */
    private int pageIndex = 1;
    /**
     * Set by the scroll preload and cleared by any page-1 success or by a later page that added
     * rows. While true, onScrolled sends no further requests.
     */
    private boolean loadingMore = false;
    /**
     * True while a scroll preload request has been sent and its response has not arrived.
     */
    private boolean preloading = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic_item;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void initView() {
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            subjectId = bundle.getInt("subjectId");
            tabId = bundle.getInt("tabId");
        }

        srl_refresh.autoRefresh();
        adapter = new DynamicAdapter(R.layout.item_dynamic, tabId == 0 ? 1 : 0, 9);
        rvContent.setLayoutManager(new LinearLayoutManager(context));
        rvContent.setAdapter(adapter);
        adapter.setOnDynamicActionListener(this);

        // Both spacer views stay hidden in this screen.
        view_start.setVisibility(View.GONE);
        view_end.setVisibility(View.GONE);
        srl_refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // A load-more started during a refresh or a scroll preload is dropped at once, so
                // the refresh's page-1 result is not mixed with a page-N request, and no page is
                // asked for twice.
                if (srl_refresh.isRefreshing() || preloading) {
                    srl_refresh.finishLoadmore();
                } else {
                    getMvpPresenter().getDynamicTopicList(subjectId, tabId, pageIndex);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Same guard as load-more: a refresh is dropped while a load-more or a preload is
                // pending, so two page requests never overlap.
                if (srl_refresh.isLoading() || preloading) {
                    srl_refresh.finishRefresh();
                } else {
                    // Resetting before the request makes getDynamicListSuccess see page 1 and
                    // replace the rows instead of appending to them.
                    pageIndex = 1;
                    getMvpPresenter().getDynamicTopicList(subjectId, tabId, pageIndex);
                }
            }
        });

        LinearLayoutManager layoutManager = (LinearLayoutManager) rvContent.getLayoutManager();
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While a fling is settling, both pull gestures are switched off, so a fling that
                // hits an edge does not start a refresh or load-more. A new drag or idle turns
                // them back on, and so does getDynamicListSuccess.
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

                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Preload the next page once the list is within 5 items of its end
                if (!loadingMore && !srl_refresh.isRefreshing() && !srl_refresh.isLoading() && (totalItemCount <= (lastVisibleItem + 5))) {
                    // Example: with 20 rows and row 15 the last visible, 20 <= 15 + 5 triggers; at
                    // row 14 it does not. Both flags are set right after sending because
                    // onScrolled fires many times per scroll, and without them each call would
                    // request the same page again.
                    getMvpPresenter().getDynamicTopicList(subjectId, tabId, pageIndex);
                    loadingMore = true;
                    preloading = true;
                }
            }
        });

    }

    @Override
    public void getDynamicListSuccess(DynamicBean bean) {
        // Both indicators are stopped because the response cannot tell which gesture, or the
        // preload, sent the request; loadingMore is cleared further down depending on the page.
        srl_refresh.finishRefresh();
        srl_refresh.finishLoadmore();
        preloading = false;
        srl_refresh.setEnableLoadmore(true);
        srl_refresh.setEnableRefresh(true);
        // A null response stops the indicators but leaves the rows, pageIndex and loadingMore
        // untouched.
        if (bean != null) {
            dynamicBean = bean;
            rvContent.setVisibility(View.VISIBLE);
            // Page 1 replaces everything. Example: 10 posts plus a pinned post give 11 rows with
            // the pinned post at index 0, and pageIndex moves to 2.
            if (pageIndex == 1) {
                loadingMore = false;
                // Clearing first means an empty or null list leaves the adapter empty rather than
                // showing the previous rows.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                if (bean.getList() != null && bean.getList().size() > 0) {
                    adapter.setNewData(bean.getList());
                }
                if (bean.getTopping() != null) {
                    bean.getTopping().setIstop(true);
                    adapter.addData(0, bean.getTopping());
                }
                // The count includes the pinned post, so a page holding only a pinned post still
                // advances pageIndex and hides the empty view.
                if (adapter.getData().size() > 0) {
                    pageIndex++;
                    rootView.findViewById(R.id.dtv_empty_topic).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.dtv_empty_topic).setVisibility(View.VISIBLE);
                }
            } else {
                // A later page with no rows appends nothing and leaves pageIndex and loadingMore
                // as they are. The scroll preload then stays off until a page-1 result clears
                // loadingMore.
                if (bean.getList() != null && bean.getList().size() > 0) {
                    adapter.addData(bean.getList());
                    pageIndex++;
                    loadingMore = false;
                }
            }

        }
    }

    @Override
    public void getDynamicListFail() {
        // Preloading is cleared here, but loadingMore is not, so after a failed preload the scroll
        // listener sends nothing more until a later success clears it.
        srl_refresh.finishRefresh();
        srl_refresh.finishLoadmore();
        preloading = false;
        // Only a failed first page swaps the list for the empty view; a failed later page keeps
        // the rows already shown.
        if (pageIndex == 1) {
            rvContent.setVisibility(View.GONE);
            rootView.findViewById(R.id.dtv_empty_topic).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The row is removed from the adapter only after the server reports success. The caller passes
     * the instance taken from adapter.getData(), so List.remove(Object) finds that same object.
     */
    final void deleteDynamic(DynamicDetailsBean dynamic) {
        getMvpPresenter().postDelDynamic(dynamic.getId(), new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    adapter.getData().remove(dynamic);
                    adapter.notifyDataSetChanged();
                    ToastUtils.showAppResource(R.string.del_success);
                } else {
                    ToastUtils.showText(response.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showText(e.getMessage());
            }
        });
    }

    /**
     * The four reasons differ only in the third argument, 1 to 4. A successful report reloads from
     * page 1; a network error shows its message, a refused report nothing.
     */
    final void showReportDialog(DynamicDetailsBean bean) {
        // The empty string and the trailing 1 are passed unchanged by all four reasons.
        PopupButton pornographyButton = new PopupButton(getString(R.string.pornography), new PopupButton.ButtonClickListener() {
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
        PopupButton violenceButton = new PopupButton(getString(R.string.violence), new PopupButton.ButtonClickListener() {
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
        PopupButton abuseButton = new PopupButton(getString(R.string.abuse), new PopupButton.ButtonClickListener() {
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
        PopupButton harassmentButton = new PopupButton(getString(R.string.harassment), new PopupButton.ButtonClickListener() {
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
        List<PopupButton> buttons = new ArrayList<>();
        buttons.add(pornographyButton);
        buttons.add(violenceButton);
        buttons.add(abuseButton);
        buttons.add(harassmentButton);
        // The four reasons appear in the order they are added, with a cancel label below them.
        getDialogManager().showPopupButtons(buttons, getString(R.string.cancel), false);
    }

    @Override
    public void onShield(DynamicDetailsBean bean) {
        // The pinned flag is true only when a pinned id exists (not -1) and equals this post's id.
        // Example: pinned id 42 with a post of id 42 gives true, and pinned id -1 gives false for
        // every post.
        getDialogManager().showDynamicMenu(dynamicBean.getType(), bean, dynamicBean.getToppingTrendsId() != -1 ? dynamicBean.getToppingTrendsId() == bean.getId() : false, false, false, false, new CommonDialog.MenuActionListener() {
            @Override
            public void onReport() {
                showReportDialog(bean);
            }

            @Override
            public void onBlock(boolean isBlock) {
                // isBlock true means the user is already blocked, so the dialog asks whether to
                // lift the block.
                String message = getString(isBlock ? R.string.if_cancel_block_this_user_dynamic : R.string.if_block_this_user_dynamic);
                getDialogManager().showOkCancelDialog(message, getString(R.string.confirm), getString(R.string.cancel), new CommonDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        // The user id is narrowed to int for this request.
                        getMvpPresenter().postBlockDynamic((int) bean.getUid(), isBlock, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                            @Override
                            public void onResponse(ServiceResult<String> response) {
                                if (response.isSuccess()) {
                                    // Only a new block reloads from page 1, so that user's posts
                                    // drop out of the list. Lifting a block just shows a toast.
                                    if (!isBlock) {
                                        srl_refresh.autoRefresh();
                                        ToastUtils.showAppResource(R.string.block_success);
                                    } else {
                                        ToastUtils.showAppResource(R.string.cancel_block_success);
                                    }
                                }
                                // Runs after every server response, failed or not, but not when
                                // the request itself errors.
                                CoreManager.getCore(IPraiseCore.class).getShield(bean.getUid());
                            }

                            @Override
                            public void onError(Exception e) {
                                ToastUtils.showText(e.getMessage());
                            }
                        });
                    }
                });
            }

            @Override
            public void onTop(int isTop) {
                // If this post is the pinned one, it is unpinned without a confirmation. Otherwise
                // a confirmation is shown whose text depends on whether another post is already
                // pinned. Neither path reloads, so dynamicBean keeps the old pinned id until the
                // next page-1 load.
                if (dynamicBean.getToppingTrendsId() != -1 && dynamicBean.getToppingTrendsId() == bean.getId()) {
                    getMvpPresenter().postDelTopDynamic(bean.getId(), 1, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                        @Override
                        public void onResponse(ServiceResult<String> response) {
                            if (response.isSuccess()) {
                                ToastUtils.showAppResource(R.string.del_top_success);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            ToastUtils.showText(e.getMessage());
                        }
                    });
                } else {
                    String message = dynamicBean.getToppingTrendsId() == -1 ? getString(R.string.is_top_to_dynamic) : getString(R.string.is_top_to_dynamic_new);
                    getDialogManager().showOkCancelDialog(message, getString(R.string.confirm), getString(R.string.cancel), new CommonDialog.ConfirmListener() {
                        @Override
                        public void onCancel() {
                            getDialogManager().dismissDialog();
                        }

                        @Override
                        public void onOk() {
                            getMvpPresenter().postTopDynamic(bean.getId(), 1, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                                @Override
                                public void onResponse(ServiceResult<String> response) {
                                    if (response.isSuccess()) {
                                        ToastUtils.showAppResource(R.string.top_success);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    ToastUtils.showText(e.getMessage());
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onDelete() {
                // The delete request is sent only after the user confirms.
                getDialogManager().showOkCancelDialog(getString(R.string.need_del_dynamic), getString(R.string.black_delete), getString(R.string.cancel), new CommonDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        // The Stream API is only available from API 24 on
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            // Matches by id. Both branches delete only the first match.
                            for (int i = 0; i < adapter.getData().size(); i++) {
                                if (bean.getId() == adapter.getData().get(i).getId()) {
                                    deleteDynamic(adapter.getData().get(i));
                                    return;
                                }
                            }

                        } else {
                            adapter.getData().stream().filter(dynamicDetailsBean -> dynamicDetailsBean.getId() == bean.getId()).findFirst().ifPresent(dynamic -> {
                                deleteDynamic(dynamic);
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(DynamicDetailsBean bean) {
        // The post is sent as a sticky event so the details activity can still receive it after it
        // starts. The id also travels as an intent extra.
        EventBus.getDefault().postSticky(new Op.DynamicDetails(bean));
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra("id", bean.getId());
        startActivity(intent);
    }
}
