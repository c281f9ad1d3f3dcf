/*
 * Lets the room owner or an admin choose one of three fixed room backgrounds and save the choice.
 * onCreate reads the RoomInfo from the "backPic" extra, and init builds a three-column grid with
 * the room's current back picture index preselected. Saving sends the room's current fields back
 * through the presenter with only the background changed, passed as the grid position in text
 * form. The success callback broadcasts that index and returns it to the caller.
 */
package com.pelridor.erban.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.RoomSelectBgAdapter;
import com.pelridor.erban.avroom.bean.IntPair;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.IBgClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.RoomSettingPresenter;
import com.pelridor.xchat_core.room.view.IRoomSettingView;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(RoomSettingPresenter.class)
public class RoomSelectBgActivity extends BaseMvpActivity<IRoomSettingView, RoomSettingPresenter> implements IRoomSettingView {

    private RecyclerView bgList;
    private RoomSelectBgAdapter bgAdapter;
    private RoomInfo roomInfo;

    private void addSaveButton() {
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.save_text));
        textView.setPadding(5, 5, 5, 5);
        textView.setOnClickListener(view -> onSaveClick(view));
        mTitleBar.actionContainer.addView(textView);
    }

    /**
     * Requires roomInfo to be set. The stored back picture is an index in text form. An empty
     * value, or one that does not parse as an integer, selects position 0. So "2" preselects the
     * third cell and "abc" preselects the first.
     */
    private void init() {
        bgList = findViewById(R.id.rv_chat_room_select_bg);
        bgList.setLayoutManager(new GridLayoutManager(this, 3));
        bgAdapter = new RoomSelectBgAdapter();
        if(TextUtils.isEmpty(roomInfo.getBackPic())) {
            bgAdapter.selectedPosition = 0;
        } else {
            try {
                bgAdapter.selectedPosition = Integer.valueOf(roomInfo.getBackPic());
            } catch (Exception e) {
                bgAdapter.selectedPosition = 0;
            }
        }
        bgList.setAdapter(bgAdapter);

        // List order defines the saved value: positions 0, 1 and 2 map to these three drawables in
        // this order, and that position is what goes to the server.
        List<IntPair> list = new ArrayList<>();
        list.add(new IntPair(R.drawable.chat_room_bg00, 1));
        list.add(new IntPair(R.drawable.chat_room_bg11, 1));
        list.add(new IntPair(R.drawable.chat_room_bg22, 1));
        bgAdapter.setNewData(list);
        bgAdapter.notifyDataSetChanged();
    }

    /**
     * roomInfo is only non-null after init has created bgAdapter, so this check also guards the
     * adapter access below. The progress dialog shown first is closed by updateRoomInfoSuccess or
     * updateRoomInfoFail.
     */
    private void onSaveClick(View view) {
        if(roomInfo != null) {
            getBackClickListener().showProgressDialog(this, getString(R.string.waiting_text));
            // The owner path resends title, notice, password, tag, avatar, gif, pattern, mic skin
            // and the PK flag unchanged. Only the background argument comes from the grid.
            if(AvRoomDataManager.get().isRoomOwner()) {
                getMvpPresenter().updateRoomInfo(roomInfo.getTitle(),
                        roomInfo.getRoomNotice(),
                        roomInfo.getRoomPwd(),
                        roomInfo.getRoomTag(),
                        roomInfo.tagId,
                        String.valueOf(bgAdapter.selectedPosition),
                        roomInfo.getAvatar(),
                        roomInfo.getGif(),
                        roomInfo.getRoomPatternId(),
                        roomInfo.getMicSkinId(),
                        roomInfo.getParentPatternId(),
                        roomInfo.isPkAdminOpen());
            } else if(AvRoomDataManager.get().isRoomAdmin()) {
                // Admins use a separate presenter call that also takes the room's uid and carries
                // fewer fields, but it replaces the background in the same way.
                getMvpPresenter().updateByAdmin(roomInfo.getUid(),
                        roomInfo.getTitle(),
                        roomInfo.getRoomNotice(),
                        roomInfo.getRoomPwd(),
                        roomInfo.getRoomTag(),
                        roomInfo.tagId,
                        String.valueOf(bgAdapter.selectedPosition),
                        roomInfo.getRoomPatternId(),
                        roomInfo.getMicSkinId(),
                        roomInfo.getParentPatternId());
            } else {
                // Neither owner nor admin: nothing is sent, so the dialog opened above is closed
                // at once.
                getBackClickListener().dismissDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_select_bg);
        initTitleBar(getString(R.string.room_bg));
        addSaveButton();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            roomInfo = bundle.getParcelable("backPic");
        }
        if (roomInfo != null) {
            init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * The index is delivered twice: as a string to IBgClient listeners under "bgModify", and as
     * the int extra "selectIndex" with RESULT_OK to the starting activity.
     */
    @Override
    public void updateRoomInfoSuccess(RoomInfo roomInfo) {
        CoreManager.notifyClients(IBgClient.class, "bgModify", String.valueOf(bgAdapter.selectedPosition));
        Intent intent = new Intent();
        intent.putExtra("selectIndex", bgAdapter.selectedPosition);
        setResult(Activity.RESULT_OK, intent);
        getBackClickListener().dismissDialog();
        finish();
    }

    @Override
    public void updateRoomInfoFail(String error) {
        getBackClickListener().dismissDialog();
        showToast(error);
    }

    /**
     * The remaining IRoomSettingView callbacks are empty, because this screen only acts on the
     * room update result above.
     */
    @Override
    public void updateRoomInfoSuccess(Integer typeId) {

    }

    @Override
    public void updateRoomTypeSuccess(Integer typeId) {

    }

    @Override
    public void onBuyRoomPwdSuccess() {

    }

    @Override
    public void onBuyRoomPwdFail(int errorCode, String errorMsg) {

    }

    @Override
    public void onResultRequestRoomMemberPayMoney(String payMoney) {

    }

    @Override
    public void onResultRequestTagAllSuccess(List<TabInfo> response) {

    }

    @Override
    public void onResultRequestTagAllFail(String error) {

    }

    @Override
    public void onResultRequestMicStatusSuccess(int micSoleStatus) {

    }

    @Override
    public void onResultRequestMicStatusFail(String error) {

    }
}
