/*
 * Shows a server-paged list in a RecyclerView with pull-to-refresh and load-more. The caller sets
 * the adapter, url, extra params, empty text and optionally a DataConverter before initList runs;
 * initList wires the listeners and requests page 1. currentPage is shared state: refresh resets it
 * to 1, load-more increments it, and the response callback reads it to decide whether to replace
 * or append rows. A result shorter than pageSize, or passing maxPage, ends load-more. onDetach
 * nulls handler, after which late callbacks skip their toasts and dialog dismissal.
 */
package com.pelridor.erban.base;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.util.List;
import java.util.Map;

public class BaseListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout ;

    /**
     * 分页获取数据所需的key
     */
    public int pageSize = 10;
    /**
     * Request key for the page number; the same value is also always sent under the fixed key
     * "pageNo".
     */
    public String pageNumKey = "pageNum";

    /**
     * 1-based page counter; 1 means the response replaces the adapter data, higher values append.
     */
    private int currentPage = 1;
    /**
     * Upper page limit: after page 50 the next load-more raises currentPage to 51, which ends
     * load-more without a request, so at most 50 pages (500 rows at pageSize 10) are fetched.
     */
    public int maxPage = 50;

    /**
     * When null, rows are read from the response's "data" array instead.
     */
    private DataConverter dataConverter;

    /**
     * Must be set before initList, which otherwise returns without setting anything up.
     */
    private BaseQuickAdapter listAdapter = null;

    private String url = "";
    private JsonWrapper params = new JsonWrapper();

    private String emptyText = "";

    /**
     * Bound to the looper of the thread that creates the fragment; set to null in onDetach and
     * checked by the response callback.
     */
    private Handler handler = new Handler();

    /**
     * The counter is raised before the checks, so it stays raised even when no request is sent; a
     * refresh resets it.
     */
    private void loadNextPage() {
        currentPage++;
        if (currentPage > maxPage) {
            //data loaded, make sure you set pageSize correctly.
            getListAdapter().loadMoreEnd(true);
            return;
        }
        if (NetworkUtil.isNetAvailable(context)) {
            requestData();
        } else {
            getListAdapter().loadMoreEnd(true);
        }
    }

    /**
     * Resetting to page 1 makes the response go through setNewData, replacing all rows.
     */
    private void onRefresh() {
        currentPage = 1;
        requestData();
        refreshLayout.setRefreshing(true);
    }

    /**
     * Extra params are put after the paging keys, so a param named "pageSize" or "pageNo"
     * overwrites the computed value.
     */
    private void requestData() {
        Map requestParams = RequestParams.newParams();
        requestParams.put(pageNumKey, "" + currentPage);
        requestParams.put("pageNo", "" + currentPage);
        requestParams.put("pageSize", "" + pageSize);
        JsonWrapper jsonParams = getParams();
        for (int i = 0; i < jsonParams.keys().length; i++) {
            String key = jsonParams.keys()[i];
            requestParams.put(key, jsonParams.getString(key));
        }

        RxNetClient.getInstance().request(getUrl(), requestParams, new RxNetClient.ResponseCallback<JsonWrapper>() {
                    private void hideLoadingOnError() {
                        getDialogManager().dismissDialog();
                    }

                    private void hideLoadingOnResponse() {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onError(Exception e) {
                        // Stops the spinner and ends load-more, so no further page is fetched
                        // automatically until a refresh.
                        refreshLayout.setRefreshing(false);
                        getListAdapter().loadMoreComplete();
                        getListAdapter().loadMoreEnd(true);
                        if (handler != null) {
                            showToast(getString(R.string.http_network_anomaly));
                            handler.post(() -> {
                                hideLoadingOnError();
                            });
                        }
                    }

                    @Override
                    public void onResponse(JsonWrapper response) {
                        if (handler != null) {
                            handler.post(() -> hideLoadingOnResponse());
                        }
                        refreshLayout.setRefreshing(false);
                        // On a non-200 code the server's "message" (or the generic network text)
                        // is toasted and the list is left unchanged.
                        if (response.getInt("code") != 200) {
                            if (handler != null) {
                                showToast(response.getString("message", getString(R.string.http_network_anomaly)));
                            }
                        } else {
                            List<JsonWrapper> list = null;
                            if (dataConverter != null) {
                                list = dataConverter.convert(response);
                            } else {
                                list = response.getArray("data");
                            }
                            // Appending also calls loadMoreComplete so the adapter can request the
                            // next page again.
                            if (currentPage > 1) {
                                getListAdapter().addData(list);
                                getListAdapter().loadMoreComplete();
                            } else if (currentPage == 1) {
                                getListAdapter().setNewData(list);
                            }
                            // A short page marks the end: with pageSize 10, 7 rows stop load-more;
                            // a final page of exactly 10 rows causes one more request that returns
                            // 0 rows and then stops.
                            if (list.size() < pageSize) {
                                getListAdapter().loadMoreEnd(true);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initData() {

    }

    /**
     * Needs findViews to have run so recyclerView and refreshLayout exist; the first page is
     * requested immediately after wiring.
     */
    @Override
    public void initList() {
        if (getListAdapter() == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(getListAdapter());
        getListAdapter().setEmptyView(createEmptyView(recyclerView, getEmptyText()));
        getListAdapter().setOnLoadMoreListener(() -> loadNextPage(),
                recyclerView);

        refreshLayout.setOnRefreshListener(() -> onRefresh());
        requestData();
    }

    public BaseQuickAdapter getListAdapter() {
        return listAdapter;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public JsonWrapper getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Removing pending posts and nulling handler makes late responses skip the toast and dialog
     * dismissal, though they still update the refresh layout and adapter.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void findViews() {
        recyclerView = rootView.findViewById(R.id.rv_base_list);
        // The refresh layout id comes from a different R class than the RecyclerView id.
        refreshLayout = rootView.findViewById(com.lions.mobile.R.id.refresh_layout_base_list);
    }

    public void setListAdapter(BaseQuickAdapter listAdapter) {
        this.listAdapter = listAdapter;
    }

    public void setDataConverter(DataConverter DataConverter) {
        dataConverter = DataConverter;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setParams(JsonWrapper params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Pulls the row list out of the whole response, used when rows are not a top-level "data"
     * array.
     */
    public interface DataConverter {
        List<JsonWrapper> convert(JsonWrapper response);
    }
}
