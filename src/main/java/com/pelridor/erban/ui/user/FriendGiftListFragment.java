/*
 * Lists the current user's friends, as returned by the friend core, in a vertical RecyclerView
 * backed by a FriendListGiftAdapter. findViews must run before initView. initView builds the
 * adapter, attaches any preset send listener, installs an empty view and loads the friend list in
 * one synchronous call.
 */
package com.pelridor.erban.ui.user;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class FriendGiftListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private FriendListGiftAdapter adapter;
    /**
     * Must be set before initView runs, because it is copied into the adapter only once, when the
     * adapter is created.
     */
    public FriendListGiftAdapter.OnGiftSendListener adapterListener;

    private void showFriends(List<NimUserInfo> friends) {
        // On a null or empty list nothing is set, so the adapter keeps showing its empty view.
        if (friends != null && friends.size() > 0) {
            hideStatus();
            adapter.setNewData(friends);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void initView() {
        adapter = new FriendListGiftAdapter(R.layout.list_item_share_fans, 29);
        if (adapterListener != null) {
            adapter.listener = adapterListener;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setEmptyView(createEmptyView(recyclerView, getString(R.string.no_frenids_text)));
        recyclerView.setAdapter(adapter);
        List<NimUserInfo> list = CoreManager.getCore(IIMFriendCore.class).getMyFriends();
        showFriends(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void findViews() {
        recyclerView = rootView.findViewById(R.id.rv_list);
    }
}
