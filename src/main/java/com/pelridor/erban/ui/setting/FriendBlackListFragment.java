/*
 * Shows the accounts on the friend core's black list as rows built from cached user profiles, and
 * lets a long press remove one after confirmation. refresh rebuilds the whole list from the black
 * list each time. It reruns on the friend core's add and remove events and whenever a profile for
 * a blocked user arrives, which is how profiles missing from the cache show up later.
 */
package com.pelridor.erban.ui.setting;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.ui.bean.NimUserInfoImpl;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.friend.IIMFriendCoreClient;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the signed-in user blocked in chats. A long press on a row offers to unblock that user; the
 * list follows the friend core's black list.
 */
public class FriendBlackListFragment extends BaseFragment implements FriendBlackAdapter.LongClickListener {
    private FriendBlackAdapter adapter;
    private View emptyView;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_friend_black_list;
    }

    @Override
    public void onFindViews() {
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        emptyView = mView.findViewById(R.id.tv_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FriendBlackAdapter(R.layout.item_friend_black);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        refresh();
    }

    /** The blocked users whose profiles are known; the others are fetched and shown when they come. */
    private void refresh() {
        List<NimUserInfo> users = new ArrayList<>();
        for (String account : CoreManager.getCore(IIMFriendCore.class).getBlackList()) {
            // Accounts are parsed as numeric uids, so an account that is not a number throws a
            // NumberFormatException. Users without a cached profile are left out of this pass.
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(Long.parseLong(account), true);
            if (userInfo != null) {
                users.add(new NimUserInfoImpl(userInfo));
            }
        }
        adapter.setNewData(users);
        // The empty view shows when no blocked user has a known profile, even if the black list
        // itself is not empty.
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUserLongClick(NimUserInfo userInfo) {
        getDialogManager().showOkCancelDialog(getString(R.string.remove_black_list_tip, userInfo.getName()), true, new CommonDialog.ConfirmListener() {
            @Override
            public void onOk() {
                // Only the request is sent here. The row goes when removeBlackListSuccess
                // refreshes the list.
                CoreManager.getCore(IIMFriendCore.class).removeFromBlackList(userInfo.getAccount());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient.class)
    public void removeBlackListSuccess() {
        refresh();
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient.class)
    public void addBlackListSuccess() {
        refresh();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        // Profiles for users who are not on the black list are ignored, so unrelated profile loads
        // do not rebuild the list.
        if (CoreManager.getCore(IIMFriendCore.class).isUserInBlackList(String.valueOf(userInfo.getUid()))) {
            refresh();
        }
    }
}
