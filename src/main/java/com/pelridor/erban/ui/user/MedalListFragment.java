/*
 * Shows one category of medals for a user in a two-column grid, with the category and the user id
 * fixed by the arguments from newInstance. initiate builds the adapter over medalList and asks the
 * user core for that category. The reply arrives through the annotated event methods, which refill
 * medalList in place so the adapter sees the new items. A parent can switch the grid into select
 * mode and pass in the worn medals at any time; values given before initiate are kept in fields
 * and applied when the adapter is built.
 */
package com.pelridor.erban.ui.user;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.widget.MedalDialog;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.Medal;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.util.ArrayList;
import java.util.List;

public class MedalListFragment extends BaseFragment implements UserMedalAdapter.OnMedalClickListener {
    private RecyclerView recyclerView;
    /**
     * Medal category sent with the request and compared against every reply; it is 1 or 2 when
     * created by MedalMainFragment.
     */
    private int type;
    private int defaultType = 1;
    private long uid;
    /**
     * Shared with the adapter by reference, so replies clear and refill this list rather than
     * replacing it.
     */
    private List<Medal> medalList = new ArrayList<>();
    private boolean editMode = false;
    private List<Medal> wornMedals;
    private UserMedalAdapter adapter;
    private MedalDialog medalDialog;

    private MedalClickListener listener;

    /**
     * Sends both the current account's uid and the uid being viewed, so the request carries who
     * asks and whose medals are wanted.
     */
    private void requestMedalList() {
        CoreManager.getCore(IUserCore.class).getMedalList(CoreManager.getCore(IAccountCore.class).getCurrentUid(), uid, type);
    }

    public static MedalListFragment newInstance(int type, long uid) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("uid", uid);
        MedalListFragment fragment = new MedalListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        uid = getArguments().getLong("uid");
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.lv);
    }

    @Override
    public void initiate() {
        adapter = new UserMedalAdapter(mContext);
        adapter.setMedals(medalList);
        adapter.setSelectMode(editMode);
        if (wornMedals != null) {
            adapter.setSelectedMedals(wornMedals);
        }
        adapter.setOnMedalClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        int spancing = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        recyclerView.addItemDecoration(new SpacingDecoration(spancing, spancing, true));
        recyclerView.setAdapter(adapter);
        // Requested only after the adapter exists, because onRequestMedalList calls
        // notifyDataSetChanged on it.
        requestMedalList();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_medal;
    }

    @Override
    public void onSetListener() {

    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (adapter != null) {
            adapter.setSelectMode(editMode);
            adapter.notifyDataSetChanged();
        }
    }

    public void setWornMedals(List<Medal> medals) {
        wornMedals = medals;
        if (adapter != null) {
            adapter.setSelectedMedals(medals);
            adapter.notifyDataSetChanged();
        }
    }

    public void setMedalClickListener(MedalClickListener listener) {
        this.listener = listener;
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestMedalList(List<Medal> medals, int type) {
        // Every registered fragment receives each medal list reply, so a reply for another
        // category is ignored here, such as the worn list with type 0 or the other tab's type.
        if (MedalListFragment.this.type == type) {
            // On an empty result the placeholder message is shown and any earlier items stay in
            // the list.
            if (ListUtil.isEmpty(medals)) {
                showNoData(getString(R.string.medal_no_data));
            } else {
                this.medalList.clear();
                this.medalList.addAll(medals);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestMedalListFail(String error, int type) {
        if (MedalListFragment.this.type == type) {
            toast(error);
        }
    }

    @Override
    public void onMedalClick(int position, Medal medal) {
        // In select mode the click is only forwarded to the parent, which toggles wearing; with no
        // listener set it does nothing.
        if (editMode) {
            if(listener!=null) {
                listener.onMedalClick(medal);
            }
        } else {
            // Outside select mode the detail dialog opens only when the viewed uid is the current
            // account's.
            if(uid==CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                showMedalDialog(medal);
            }
        }
    }

    public interface MedalClickListener {
        void onMedalClick(Medal medal);
    }

    private void showMedalDialog(Medal medal) {
        // A new dialog is created on each click, and the field keeps only the latest one.
        medalDialog = new MedalDialog(mContext);
        medalDialog.setMedal(medal);
        medalDialog.show();
    }
}
