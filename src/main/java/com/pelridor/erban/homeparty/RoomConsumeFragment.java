/*
 * Shows one page of a room's contribution ranking, chosen by the "type" and "index" strings from
 * the fragment arguments. initView requests the list through IRoomCore for the current room and
 * shows a loading dialog. The result comes back through the @CoreEvent callbacks
 * onGetRoomConsumeList or onGetRoomConsumeListFail. A page drops results whose type or index
 * differ from its own. Tapping a row opens a UserInfoDialog for the contributor, whose gift
 * buttons post an Op.RankDialogGiftOpen on EventBus. updateTabStyle is a helper the parent pager
 * calls to restyle its day and week tabs.
 */
package com.pelridor.erban.homeparty;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.RoomConsumeListAdapter;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.xchat_core.bean.GiftDataEvent;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.queue.bean.RoomConsumeInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RoomConsumeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private RoomConsumeListAdapter adapter;
    /**
     * Compared as strings against the type of each incoming result. The defaults are replaced by
     * the argument bundle when one is present.
     */
    private String type = "1";
    private String index = "1";//1=日榜，2=周榜
    private View emptyView;

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        if (null != bundle) {
            type = bundle.getString("type");
            index = bundle.getString("index");
        }
    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(com.lions.mobile.R.id.recycler_view);
    }

    @Override
    public void initView() {
        // Inflated once and reused both for an empty result and for a failed request.
        emptyView = LayoutInflater.from(context).inflate(R.layout.list_item_room_consume_list_empty, null, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RoomConsumeListAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        requestConsumeList();
    }

    public void requestConsumeList() {
        // Without a current room no request is sent and no loading dialog appears. The request is
        // keyed by roomInfo.getUid() together with this page's type and index.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            CoreManager.getCore(IRoomCore.class).getRoomConsumeList(roomInfo.getUid(), type, index);
            getLoadingDialog().show(context, getString(R.string.waiting_text));
        }
    }

    @Override
    public void setListeners() {

    }

    /**
     * A tab of "1" highlights the day tab and dims the week tab, and "2" does the reverse. Any
     * other value changes nothing. All colours are resolved with the day tab's context.
     */
    public void updateTabStyle(String Tab, TextView dayTab, TextView weekTab) {
        if (Tab.equals("1")) {
            dayTab.setBackgroundResource(R.drawable.shape_white_22);
            dayTab.setTextColor(ContextCompat.getColor(dayTab.getContext(), R.color.back_font));
            weekTab.setBackgroundColor(ContextCompat.getColor(dayTab.getContext(), R.color.transparent));
            weekTab.setTextColor(ContextCompat.getColor(dayTab.getContext(), R.color.color_8C8995));
        } else if (Tab.equals("2")) {
            weekTab.setBackgroundResource(R.drawable.shape_white_22);
            weekTab.setTextColor(ContextCompat.getColor(dayTab.getContext(), R.color.back_font));
            dayTab.setBackgroundColor(ContextCompat.getColor(dayTab.getContext(), R.color.transparent));
            dayTab.setTextColor(ContextCompat.getColor(dayTab.getContext(), R.color.color_8C8995));
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetRoomConsumeList(List<RoomConsumeInfo> roomConsumeInfos, String type, String index) {
        // The loading dialog closes on any result, even one that the type and index checks then
        // drop.
        getLoadingDialog().dismiss();
        if (!this.type.equals(type)) {
            return;
        }
        if (!this.index.equals(index)) {
            return;
        }
        // A non-empty list replaces the adapter data. A null or empty list only sets the empty
        // view.
        if (roomConsumeInfos != null && roomConsumeInfos.size() > 0) {
            adapter.setNewData(roomConsumeInfos);
        } else {
            adapter.setEmptyView(emptyView);
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetRoomConsumeListFail(String error) {
        getLoadingDialog().dismiss();
        showError(error);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_single_recycler_view;
    }

    /**
     * The two gift overloads wrap their arguments in a GiftDataEvent. Type 1 carries a single
     * user's uid, nick and avatar. Type 2 carries the mic queue, the chat room member and the
     * default index. Each event is posted as Op.RankDialogGiftOpen for another component to open
     * the gift dialog. Mic and @ actions do nothing from this list.
     */
    UserInfoDialog.OnUserInfoDialogBtnClickListener dialogListener = new UserInfoDialog.OnUserInfoDialogBtnClickListener() {
        @Override
        public void showGiftDialog(long uid, String nick, String avatar) {
            GiftDataEvent event = new GiftDataEvent();
            event.setUid(uid);
            event.setNick(nick);
            event.setAvatar(avatar);
            event.setType(1);
            EventBus.getDefault().post(new Op.RankDialogGiftOpen(event));
        }

        @Override
        public void showGiftDialog(SparseArray<RoomQueueInfo> micQueueMemberMap, ChatRoomMember roomMember, int defaultIndex) {
            GiftDataEvent event = new GiftDataEvent();
            event.setmMicQueueMemberMap(micQueueMemberMap);
            event.setChatRoomMember(roomMember);
            event.setDefType(defaultIndex);
            event.setType(2);
            EventBus.getDefault().post(new Op.RankDialogGiftOpen(event));
        }

        @Override
        public void onOpenMicPhoneBtnClick(int position) {

        }

        @Override
        public void onCloseMicPhoneBtnClick(int position) {

        }

        @Override
        public void kickMicroPhone(int position, String micMemberUid) {

        }

        @Override
        public void onAtUserBtnClick(long uid, String userNick, String account) {

        }
    };


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<RoomConsumeInfo> infos = this.adapter.getData();
        if (ListUtil.isEmpty(infos)) {
            return;
        }
        RoomConsumeInfo info = infos.get(position);
        // Invisible contributors show a toast instead of a profile unless the current uid, as a
        // string, is in AppConfig.allowedUidList. Unlike the online list, there is no exception
        // for the user's own row.
        if (info.isRoomInvisible() && !AppConfig.allowedUidList.contains(CoreManager.getCore(IAccountCore.class).getCurrentUid() + "")) {
            ToastUtils.showResource(context, R.string.hide_user_tips);
            return;
        }
        // The dialog is opened for the contributor's uid (getCtrbUid) and always gets this
        // fragment's gift listener.
        UserInfoDialog userInfoDialog = new UserInfoDialog(context, info.getCtrbUid());
        userInfoDialog.setUserInfoDialogBtnClickListener(dialogListener);
        userInfoDialog.show();
    }
}
