/*
 * Fetches a paged list of room admins from a configurable URL and shows them in an adapter that
 * the caller supplies, converting each RoomAdminInfo into a ChatRoomMember first. Callers must set
 * the adapter, URL and any extra request parameters or empty-view text before setUpList runs,
 * because setUpList wires pull-to-refresh and load-more and immediately requests page 1. The
 * shared pageIndex drives everything: refresh resets it to 1, loadMore increments it, and the
 * response callback reads it to decide whether to replace or append rows. Loading-dialog
 * dismissals are posted through a handler that onDetach clears and nulls.
 */
package com.pelridor.erban.homeparty;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.bean.RoomAdminInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomAdminListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * A page returning fewer rows than this is treated as the last one.
     */
    public int pageSize = 10;
    public String pageNumKey = "pageNum";
    private int pageIndex = 1;
    /**
     * Upper bound on load-more paging, checked in loadMore.
     */
    public int maxPageIndex = 50;
    private Handler handler = new Handler();
    private BaseQuickAdapter adapter = null;
    private String apiUrl = "";
    /**
     * Key/value pairs merged into every page request after the paging fields.
     */
    private JsonWrapper requestParams = new JsonWrapper();
    private String emptyText = "";

    public void setApiUrl(String url) {
        this.apiUrl = url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_base_list);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.lions.mobile.R.id.refresh_layout_base_list);
    }

    @Override
    public void setUpList() {
        // Without an adapter no listeners are attached and no request is sent.
        if (getAdapter() == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(getAdapter());
        getAdapter().setEmptyView(createEmptyView(recyclerView, getEmptyText()));
        getAdapter().setOnLoadMoreListener(() -> loadMore(), recyclerView);
        refreshLayout.setOnRefreshListener(() -> refresh());
        loadPage();
    }

    private void loadMore() {
        // Incremented before the request so loadPage sends the next page number; when offline,
        // load-more is simply marked as ended.
        pageIndex++;
        if (NetworkUtil.isNetAvailable(context)) {
            loadPage();
        } else {
            getAdapter().loadMoreEnd(true);
        }
        // At pageIndex 51 an online request for page 51 has already been sent above, and load-more
        // is then marked as ended.
        if (pageIndex > maxPageIndex) {
            getAdapter().loadMoreEnd(true);
        }
    }

    @Override
    public void releaseResources() {

    }

    private void refresh() {
        // Resetting to 1 makes onResponse replace the adapter data instead of appending.
        pageIndex = 1;
        loadPage();
        refreshLayout.setRefreshing(true);
    }

    private void loadPage() {
        Map params = RequestParams.getDefaultParams();
        // The page number is sent under both pageNumKey and "pageNo", so endpoints using either
        // name receive it.
        params.put(pageNumKey, "" + pageIndex);
        params.put("pageNo", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        //附加参数
        JsonWrapper requestParams = getRequestParams();
        for (int i = 0; i < requestParams.getKeys().length; i++) {
            String key = requestParams.getKeys()[i];
            params.put(key, requestParams.getString(key));
        }
        RxNetClient.getInstance().request(getApiUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<RoomAdminInfo>>>() {
            @Override
            public void onError(Exception e1) {
                // No context means the fragment is no longer attached, so the views and strings
                // used below are skipped.
                if (getContext() == null) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                // Load-more is completed and then ended, so it is not retried automatically; a
                // pull-to-refresh starts over from page 1.
                getAdapter().loadMoreComplete();
                getAdapter().loadMoreEnd(true);
                toast(getString(R.string.http_network_anomaly));
                if (handler != null) {
                    handler.post(() -> dismissLoading());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<RoomAdminInfo>> response) {
                // After onDetach the handler is null and the dismissal is not posted.
                if (handler != null) {
                    handler.post(() -> dismissLoadingOnUi());
                }
                refreshLayout.setRefreshing(false);
                List list = convertToMembers(response.getData());
                // pageIndex is read when the response arrives, so page 1 replaces the rows and
                // later pages append to them.
                if (pageIndex > 1) {
                    getAdapter().addData(list);
                    getAdapter().loadMoreComplete();
                } else if (pageIndex == 1) {
                    getAdapter().setNewData(list);
                }
                // With pageSize 10, a response of 7 rows or a null list ends load-more; exactly 10
                // rows leaves it enabled.
                if (response.getData() == null || response.getData().size() < pageSize) {
                    getAdapter().loadMoreEnd(true);
                }
            }

            private void dismissLoading() {
                getDialogManager().dismissDialog();
            }

            private void dismissLoadingOnUi() {
                getDialogManager().dismissDialog();
            }
        });
    }

    /**
     * A null list yields an empty one, so a page-1 response with no data clears the adapter;
     * gender and vipGrade go into the member's extension map, and uid becomes the account string.
     */
    private List<ChatRoomMember> convertToMembers(List<RoomAdminInfo> roomAdminInfoList) {
        List<ChatRoomMember> list = new ArrayList<>();
        if (roomAdminInfoList != null) {
            for (int i = 0; i < roomAdminInfoList.size(); i++) {
                ChatRoomMember member = new ChatRoomMember();
                member.setAvatar(roomAdminInfoList.get(i).getAvatar());
                member.setNick(roomAdminInfoList.get(i).getNick());
                member.setAccount(String.valueOf(roomAdminInfoList.get(i).getUid()));
                Map<String, Object> map = new HashMap<>();
                map.put("gender", roomAdminInfoList.get(i).getGender());
                map.put("vipGrade", roomAdminInfoList.get(i).getVipGrade());
                member.setExtension(map);
                member.setMemberLevel(roomAdminInfoList.get(i).getExperLevel());
                list.add(member);
            }
        }
        return list;
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops any pending dismissals, and nulling the handler tells the callbacks not to post
        // new ones.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public String getEmptyText() {
        return emptyText;
    }

    /**
     * loadPage reads through this getter, so a subclass override also supplies the extra params.
     */
    public JsonWrapper getRequestParams() {
        return requestParams;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setRequestParams(JsonWrapper requestParams) {
        this.requestParams = requestParams;
    }
}
