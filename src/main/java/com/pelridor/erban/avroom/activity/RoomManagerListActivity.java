/*
 * Shows the current room's manager list and lets the user remove a manager from it. onCreate
 * builds the list, shows a loading state and asks the presenter for data. The presenter answers
 * through the IRoomManagerView callbacks, which fill the adapter and the count label, or show a
 * no-data or network-error state. Tapping a member opens a confirm dialog, and its OK button sends
 * a mark request for that account. On success, the matching entries are dropped from the adapter's
 * list and the count is rewritten.
 */
package com.pelridor.erban.avroom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.RoomMemberAdapter2;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.RoomManagerPresenter;
import com.pelridor.xchat_core.room.view.IRoomManagerView;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * function:房间管理员列表
 */
@BindPresenter(RoomManagerPresenter.class)
public class RoomManagerListActivity extends
        BaseMvpActivity<IRoomManagerView, RoomManagerPresenter> implements
        RoomMemberAdapter2.OnMemberItemClickListener, RoomMemberAdapter2.OnMemberRemoveListener,
        IRoomManagerView {

    private TextView countView;
    private RecyclerView recyclerView;
    /**
     * Protected so subclasses can reach it; markManagerListSuccess reads its member list back to
     * remove entries from it.
     */
    protected RoomMemberAdapter2 adapter;

    /**
     * Used by the retry listener from getLoadListener; it shows the loading state again before
     * refetching, and the next presenter callback replaces that state.
     */
    private void onRefreshClick(View view) {
        showLoading();
        loadData();
    }

    /**
     * Needs setContentView to have run, because both views are looked up in the inflated layout.
     * The adapter reports taps and removals back to this activity through the two listeners.
     */
    private void initViews() {
        countView = findViewById(R.id.count);
        recyclerView = findViewById(com.lions.mobile.R.id.recycler_view);

        adapter = new RoomMemberAdapter2(this);
        adapter.setItemClickListener(this);
        adapter.setRemoveListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return view -> onRefreshClick(view);
    }

    @Override
    public void onItemClick(ChatRoomMember member) {
        // The dialog text is the black_will string, then the member's nick, then the
        // remove_manager_list string; cancelling does nothing.
        getDialogManager().showOkCancelDialog
                (BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string
                        .black_will) + member.getNick() + BasicConfig.INSTANCE.getAppContext()
                        .getResources().getString(R.string.remove_manager_list), true, new
                        CommonDialog.ConfirmListener() {
                    @Override
                    public void onOk() {
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        // Without a current room or a member account nothing is sent and the
                        // dialog just closes. The value 3 is passed to the presenter as it stands.
                        if (roomInfo != null && !TextUtils.isEmpty(member.getAccount())) {
                            getMvpPresenter().markManagerList
                                    (roomInfo.getRoomId(), member.getAccount(), 3);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    protected void loadData() {
        getMvpPresenter().loadDataFromService();
    }

    /**
     * Empty hook called from onRemove; a subclass can override it to react when the adapter
     * reports a removal.
     */
    protected void onMemberRemoved(ChatRoomMember member) {
    }

    @Override
    public void queryManagerListSuccess(List<ChatRoomMember> members) {
        hideStatus();
        // A null or empty list lands in the no-data branch. For three managers the label reads
        // room_manager + "3" + ren, while the empty label ends in "0" with no ren suffix.
        if (members != null && members.size() > 0) {
            adapter.setMembers(members);
            adapter.notifyDataSetChanged();
            countView.setText(getString(R.string.room_manager) + members.size() + getString(R
                    .string.ren));
        } else {
            showNoData(getString(R.string.room_manager_not_set));
            countView.setText(getString(R.string.room_manager) + "0");
        }
    }

    @Override
    public void queryManagerListFail() {
        showNetworkErr();
    }

    @Override
    public void markManagerListFail(int errorCode, String errorMsg) {
        toast(errorMsg);
    }

    @Override
    public void markManagerListSuccess(ChatRoomMember serviceMember) {
        // A null reply leaves the list unchanged and shows no success toast.
        if (serviceMember == null) return;
        List<ChatRoomMember> members = adapter.getMembers();
        if (!ListUtil.isEmpty(members)) {
            hideStatus();
            // The iterator's remove avoids a ConcurrentModificationException and drops every entry
            // with that account, not just the first. Objects.equals keeps a null account from
            // throwing.
            ListIterator<ChatRoomMember> iterator = members.listIterator();
            while (iterator.hasNext()) {
                ChatRoomMember member = iterator.next();
                if (Objects.equals(member.getAccount(), serviceMember.getAccount())) {
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
            countView.setText(getString(R.string.room_manager) + members.size() + getString(R.string.ren));

            //如果列表数据为空
            if (members.size() == 0) {
                showNoData(getString(R.string.room_manager_not_set));
            }
        } else {
            showNoData(getString(R.string.room_manager_not_set));
            countView.setText(getString(R.string.room_manager) + "0");
        }
        // The toast appears in both branches, including when the adapter had no members to remove.
        toast(getString(R.string.black_operate_success));
    }

    @Override
    public void onRemove(ChatRoomMember member) {
        onMemberRemoved(member);
    }

    @Override
    public void noData() {
        showNoData(getString(R.string.room_manager_not_set));
        countView.setText(getString(R.string.room_manager) + "0");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, then the views, then the load, so the adapter and count label
        // exist before any presenter callback touches them.
        setContentView(R.layout.activity_room_manager_list);
        initTitleBar(getString(R.string.room_manager));
        this.initViews();
        showLoading();
        this.loadData();
    }
}
