/*
 * Lists the current account's titles of one type, taken from the arguments, in a spaced two-column
 * grid. onCreate reads the type, and setupViews builds the adapter from it and starts the first
 * fetch. A tap on a row's tv_use button asks the room core to use that title, passing 2 if it is
 * in use and 1 otherwise. The success event marks only the matching title in use and redraws the
 * grid. The failure event shows its message.
 */
package com.pelridor.erban.ui.user;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.user.bean.UserTitle;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserTitleFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private RecyclerView recyclerView;
    private MyUserTitleAdapter adapter;

    private UserInfo userInfo;

    /**
     * Refilled in place on each load and handed to the adapter, so the adapter's positions index
     * into this list.
     */
    private List<UserTitle> titles = new ArrayList<>();
    /**
     * It must be set in onCreate before setupViews reads it for the adapter and the request.
     */
    private int titleType = 0;

    private void getData() {
        showLoading();
        Map<String, String> param = RequestParams.getDefaultParams();
        param.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        param.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        param.put("type", "" + titleType);
        // Only the first page of up to 100 titles is requested; any titles beyond that are never
        // loaded.
        param.put("pageNum", "1");
        param.put("pageSize", "100");
        RxNetClient.getInstance()
                .request(ApiUrls.getTitleListUrl(), param, new RxNetClient.ResponseCallback<ServiceResult<List<UserTitle>>>() {
                    @Override
                    public void onError(Exception mException) {
                        hideLoading();
                        toast(getString(R.string.http_network_anomaly));
                    }

                    @Override
                    public void onResponse(ServiceResult<List<UserTitle>> response) {
                        if (!response.isSuccess()) {
                            hideLoading();
                            toast(response.getMessage());
                            return;
                        }
                        // Clears and refills the same list, so the adapter, already holding it,
                        // sees exactly the new titles.
                        titles.clear();
                        titles.addAll(response.getData());
                        hideLoading();
                        adapter.setNewData(titles);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public static UserTitleFragment newInstance(long key, int titleType) {
        Bundle bundle = new Bundle();
        bundle.putLong("key", key);
        bundle.putInt("type", titleType);
        UserTitleFragment fragment = new UserTitleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupViews() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The second argument is true only for type 0.
        adapter = new MyUserTitleAdapter(R.layout.myshop_user_title_item, titleType == 0);
        int space = mContext.getResources().getDimensionPixelOffset(R.dimen.common_space);
        SpacingDecoration spacingDecoration = new SpacingDecoration(space, space, true);
        recyclerView.addItemDecoration(spacingDecoration);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        getData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        // Needs non-null arguments, as set by newInstance. A missing "type" reads as 0.
        titleType = getArguments().getInt("type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_use:
                if (position <= titles.size()) {
                    UserTitle userTitle = titles.get(position);
                    // The result arrives later as onRoomUseUserTitle or onRoomUseUserTitleFail.
                    CoreManager.getCore(IRoomCore.class).useUserTitle(CoreManager.getCore(IAccountCore.class).getCurrentUid(), userTitle, userTitle.isUse() ? 2 : 1);
                }
                break;
            default:
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseUserTitle(UserTitle userTitle) {
        hideLoading();

        for (UserTitle title : titles) {
            if (title.getId() == userTitle.getId()) {
                title.setUse(userTitle.isUse());
                continue;
            }
            title.setUse(false);
        }
        adapter.notifyDataSetChanged();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseUserTitleFail(String msg) {
        hideLoading();
        toast(msg);
    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.rv_shop);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_room_bg_fragment;
    }

    @Override
    public void onFirstShow() {

    }
}
