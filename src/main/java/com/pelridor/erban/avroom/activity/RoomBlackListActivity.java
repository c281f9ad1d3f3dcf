/*
 * Shows the current room's black-listed members and lets one be taken off the list. onCreate shows
 * a loading status and asks the presenter for the list. The answer comes back through
 * queryBlackListSuccess or queryBlackListFail. A removal goes through a confirm dialog and
 * markBlackList with false, and its success drops the rows with that account and recounts.
 */
package com.pelridor.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.RoomBlackAdapter;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.RoomBlackPresenter;
import com.pelridor.xchat_core.room.view.IRoomBlackView;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * The room's black list (opened from the room's settings): the members kept out of the room, each of
 * whom the owner or an admin can take off the list.
 */
@BindPresenter(RoomBlackPresenter.class)
public class RoomBlackListActivity extends BaseMvpActivity<IRoomBlackView, RoomBlackPresenter>
        implements IRoomBlackView, RoomBlackAdapter.RoomBlackItemListener {
    /** How many room members the black list is looked for among. */
    private static final int MEMBERS_LOOKED_AT = 500;
    /** The data binding variable of a black-listed member's row. */
    private static final int MEMBER_VARIABLE = 29;

    private TextView countView;
    private RoomBlackAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomBlackListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_black_list);
        initTitleBar(getString(R.string.room_black_list_roomfx));
        countView = findViewById(R.id.count);
        RecyclerView recyclerView = findViewById(com.lions.mobile.R.id.recycler_view);
        // The adapter gets the row layout together with the id of the binding variable that the
        // rows use.
        adapter = new RoomBlackAdapter(R.layout.list_item_room_black, MEMBER_VARIABLE);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The loading status stays until queryBlackListSuccess hides it or a failure replaces it
        // with the network error view.
        showLoading();
        // The count bounds how many room members the presenter's query looks through.
        getMvpPresenter().queryBlackList(MEMBERS_LOOKED_AT);
    }

    /**
     * The count is recomputed from the adapter's data each time, so three rows give "<title> 3";
     * at zero the no-data status covers the list.
     */
    private void showCount() {
        countView.setText(getString(R.string.room_black_list_roomfx) + " " + adapter.getData().size());
        if (adapter.getData().isEmpty()) {
            showNoData(getString(R.string.room_black_list_empty_roomfx));
        }
    }

    @Override
    public void queryBlackListSuccess(List<ChatRoomMember> chatRoomMemberList) {
        // The status is removed before the data is set, so the list is not left covered by the
        // loading view.
        hideStatus();
        adapter.setNewData(chatRoomMemberList);
        showCount();
    }

    @Override
    public void queryBlackListFail() {
        showNetworkErr();
    }

    @Override
    public void onRemove(ChatRoomMember member) {
        // The dialog names the member by nickname; nothing changes until the user confirms.
        getDialogManager().showOkCancelDialog(getString(R.string.black_delete) + " " + member.getNick() + "?", true,
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onOk() {
                        // The room is read at the time of confirming; with no current room or an
                        // empty account, the confirmation does nothing.
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (roomInfo != null && !TextUtils.isEmpty(member.getAccount())) {
                            // false asks for the member to be taken off the list; the outcome
                            // returns through makeBlackListSuccess or makeBlackListFail.
                            getMvpPresenter().markBlackList(roomInfo.getRoomId(), member.getAccount(), false);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void makeBlackListSuccess(ChatRoomMember chatRoomMember, boolean isBalck) {
        // A null member leaves the list and count as they were and shows no toast.
        if (chatRoomMember == null) {
            return;
        }
        // Removes through the iterator so the list can change while it is walked; every row with
        // that account goes, and Objects.equals lets two null accounts match.
        Iterator<ChatRoomMember> iterator = adapter.getData().iterator();
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next().getAccount(), chatRoomMember.getAccount())) {
                iterator.remove();
            }
        }
        // The whole list is redrawn, since the removed positions are not tracked.
        adapter.notifyDataSetChanged();
        showCount();
        toast(getString(R.string.black_operate_success));
    }

    @Override
    public void makeBlackListFail(int errorNo, String errorMessage, boolean isBalck) {
        // The presenter's failure message is shown as is, and the list stays unchanged.
        toast(errorMessage);
    }
}
