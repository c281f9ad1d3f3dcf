/*
 * Lists members of the current room and returns the one tapped to the caller. start opens the
 * screen for a result with request code 200. A tap sets result 100 with the member's account and
 * the seat index that was passed in, then closes. With no current room no request is made, and the
 * list stays empty.
 */
package com.pelridor.erban.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.RoomInviteAdapter;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.OnlineChatMember;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.RoomInvitePresenter;
import com.pelridor.xchat_core.room.view.IRoomInviteView;

import java.util.List;

/**
 * Picks a room member (not on a mic) to invite onto a mic seat. The choice goes back to the room
 * as the result (request 200, result 100, extras "account" and "position").
 */
@CreatePresenter(RoomInvitePresenter.class)
public class RoomInviteActivity extends BaseMvpActivity<IRoomInviteView, RoomInvitePresenter> implements IRoomInviteView {

    /**
     * The same key carries the seat in and back out, so the caller gets back the seat it asked
     * for.
     */
    private static final String POSITION = "position";

    private RoomInviteAdapter adapter;
    private int micPosition;

    public static void start(Activity activity, int micPosition) {
        Intent intent = new Intent(activity, RoomInviteActivity.class);
        intent.putExtra(POSITION, micPosition);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_invite);
        // Integer.MIN_VALUE stands for a missing extra and is passed back unchanged in the result.
        micPosition = getIntent().getIntExtra(POSITION, Integer.MIN_VALUE);
        RecyclerView recyclerView = findViewById(R.id.rv_room_invite);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomInviteAdapter(this, this::onMemberClick);
        recyclerView.setAdapter(adapter);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // Only page 1 is requested; this screen asks for no further pages.
            getMvpPresenter().requestChatMemberByPage(1, roomInfo.getRoomId());
        }
    }

    private void onMemberClick(ChatRoomMember member) {
        Intent data = new Intent();
        data.putExtra("account", member.getAccount());
        data.putExtra(POSITION, micPosition);
        // Leaving by back sets no result, so the caller sees the default canceled code instead of
        // 100.
        setResult(100, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so the adapter's subscription does not outlive the
        // screen.
        adapter.disposeSubscription();
        super.onDestroy();
    }

    @Override
    public void onRequestMemberByPageSuccess(List<ChatRoomMember> members, int page) {
        // The members returned for the page go straight to the adapter.
        adapter.updateMembers(members);
    }

    @Override
    public void onRequestChatMemberByPageSuccess(List<OnlineChatMember> chatMembers, int type) {
    }

    @Override
    public void onRequestChatMemberByPageFail(String error, int type) {
        // The error text from the presenter is shown as a toast, and the list keeps whatever it
        // held.
        showToastText(error);
    }
}
