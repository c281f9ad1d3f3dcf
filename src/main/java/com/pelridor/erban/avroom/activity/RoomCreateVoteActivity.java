/*
 * Runs the screen for creating a room vote: the user picks participants, a gift, a duration and a
 * per-voter limit, then submits them to the vote-create endpoint. onCreate binds the views, starts
 * the gift-list fetch without waiting for it, then sets up the participant grid and the click
 * handlers. Participants are held in the parallel lists uids and avatars, which
 * RoomVotePeopleActivity sends back through onActivityResult. The grid shows those avatars
 * followed by an "add" marker item. A successful submit posts a vote notice into the chat room and
 * closes the screen.
 */
package com.pelridor.erban.avroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.common.widget.dialog.OptionDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.comment.GridSpacingItemDecoration;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.erban.ui.widget.PKGiftSelectDialog;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.im.custom.bean.RoomVoteAttachment;
import com.pelridor.xchat_core.im.room.IIMRoomCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 创建投票
 */
public class RoomCreateVoteActivity extends BaseActivity {
    @BindView(R.id.layout_title)
    View title;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.sll_vote_gift)
    ShapeLinearLayout sll_vote_gift;

    @BindView(R.id.iv_gift_photo)
    ImageView iv_gift_photo;

    @BindView(R.id.sll_vote_num)
    ShapeRelativeLayout sll_vote_num;

    @BindView(R.id.sll_vote_time)
    ShapeRelativeLayout sll_vote_time;

    @BindView(R.id.dtv_vote_time)
    DrawableTextView dtv_vote_time;

    @BindView(R.id.dtv_vote_num)
    DrawableTextView dtv_vote_num;

    @BindView(R.id.stv_create)
    ShapeTextView stv_create;

    private RVBindingAdapter<String> adapter;

    /**
     * avatars and uids are parallel: the same index describes the same participant, so every
     * removal must hit the same position in both lists and in the adapter.
     */
    private List<String> avatars = new ArrayList<>();
    List<String> uids = new ArrayList<>();

    /**
     * Minutes sent as the "time" parameter; the default 5 matches the five_m label that initViews
     * shows.
     */
    private String voteTime = "5";
    /**
     * -1 is what the "unlimited" option sends, and it is the default that initViews shows.
     */
    private String voteLimit = "-1";
    private GiftInfo selectedGift = null;

    /**
     * Replaced as a whole when the gift-list request succeeds; until then it is empty.
     */
    private List<GiftInfo> giftList = new ArrayList<>();

    /**
     * Fetches the vote gift list asynchronously with the current uid and ticket. Only a non-null,
     * successful response replaces giftList; a failure response or an error leaves the earlier
     * list in place.
     */
    private void loadGiftList() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());

        RxNetClient.getInstance().getRequest(ApiUrls.getVoteGiftListUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<GiftInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<GiftInfo>> response) {
                if (response == null) return;
                if (response.isSuccess()) {
                    giftList.clear();
                    giftList = response.getData();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Kept in a field so that a second tap can dismiss the previous dialog before it opens a new
     * one.
     */
    PKGiftSelectDialog giftSelectDialog;

    private void initViews() {
        ((TextView) title.findViewById(com.lions.mobile.R.id.tv_title)).setText(getString(R.string.create_vote));
        title.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        // The starting labels must match the defaults of voteTime and voteLimit, because those
        // fields change only when an option is picked.
        dtv_vote_time.setText(getString(R.string.five_m));
        dtv_vote_num.setText(getString(R.string.unlimited));

        ((ImageView)(title.findViewById(R.id.iv_share))).setImageResource(R.drawable.ic_vote_record);
        title.findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
        title.findViewById(R.id.iv_share).setOnClickListener(this::onShareClick);
        sll_vote_gift.setOnClickListener(this::showGiftSelect);
        sll_vote_time.setOnClickListener(this::showTimeDialog);
        sll_vote_num.setOnClickListener(this::showNumDialog);
        stv_create.setOnClickListener(this::onCreateClick);

    }

    private void onBackClick(View v){
        finish();
    }

    private void onShareClick(View v){
        CommonWebViewActivity.start(this, ApiUrls.getVoteRecordPageUrl());
    }

    private void showGiftSelect(View v){
        if(giftSelectDialog != null) {
            giftSelectDialog.dismiss();
        }
        giftSelectDialog = new PKGiftSelectDialog(this, R.style.ErbanRoomInfoDialog);
        giftSelectDialog.setPkGiftSelectListener(new PKGiftSelectDialog.PKGiftSelectListener() {
            @Override
            public void selectGift(GiftInfo info) {
                selectedGift = info;
                ImageLoadUtils.loadImageNoHardware(RoomCreateVoteActivity.this, info.getGiftUrl(), iv_gift_photo);
            }
        });
        // Hands over the list as it is when the dialog opens; if loadGiftList has not answered
        // yet, the dialog gets the earlier, empty list.
        giftSelectDialog.setGiftInfos(giftList);
        giftSelectDialog.show();
    }

    private void showTimeDialog(View v){
        List<String> strList = new ArrayList<>();
        strList.add(getString(R.string.five_m));
        strList.add(getString(R.string.ten_m));
        strList.add(getString(R.string.thirty_m));
        strList.add(getString(R.string.sixty_m));

        getLoadingDialog().showOptionDialog(this, getString(R.string.time_vote), strList, new OptionDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String item) {
                dtv_vote_time.setText(item);
                // The index follows the order of strList above, so reordering the options means
                // changing these cases too. For example, index 2 (thirty_m) sends "30".
                switch (index) {
                    case 0:
                        voteTime = "5";
                        break;
                    case 1:
                        voteTime = "10";
                        break;
                    case 2:
                        voteTime = "30";
                        break;
                    case 3:
                        voteTime = "60";
                        break;
                }
            }
        });
    }
    private void showNumDialog(View v){
        List<String> strList = new ArrayList<>();
        strList.add("1");
        strList.add("10");
        strList.add("100");
        strList.add(getString(R.string.unlimited));

        getLoadingDialog().showOptionDialog(this, getString(R.string.choose_num), strList, new OptionDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String item) {
                dtv_vote_num.setText(item);
                // Same index mapping as the time dialog. For example, index 3 (unlimited) restores
                // "-1" and index 0 sends "1".
                switch (index) {
                    case 0:
                        voteLimit = "1";
                        break;
                    case 1:
                        voteLimit = "10";
                        break;
                    case 2:
                        voteLimit = "100";
                        break;
                    case 3:
                        voteLimit = "-1";
                        break;
                }
            }
        });
    }
    private void onCreateClick(View v){
        submitVote();
    }

    /**
     * Checks participants before the gift, so only the first missing choice is reported; the
     * request is built only when both are set.
     */
    private void submitVote() {
        if (uids == null || uids.size() == 0) {
            showToastRes(R.string.set_vote_user);
            return;
        }

        if (selectedGift == null) {
            showToastRes(R.string.set_vote_gift);
            return;
        }

        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("giftId", "" + selectedGift.getGiftId());
        // Sends the uids comma-joined, e.g. ["11","22"] becomes "11,22".
        params.put("participateUids", StringUtils2.join(uids, ","));
        // The room uid comes from mServiceRoominfo, while sendVoteMessage addresses the message by
        // mCurrentRoomInfo's room id.
        params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
        params.put("time", voteTime);
        params.put("voteLimit", voteLimit);

        RxNetClient.getInstance().postRequest(ApiUrls.getVoteCreateUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response == null) return;
                // Order on success: toast, broadcast the notice, then close. sendVoteMessage reads
                // selectedGift, which the check above guarantees is non-null.
                if (response.isSuccess()) {
                    showToastRes(R.string.create_vote_success);
                    sendVoteMessage();
                    finish();
                } else {
                    showToastText(response.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Builds a custom chat-room message carrying the gift URL, the sender's cached nick and
     * avatar, and type 1, stored on the attachment as the JSON's string form. The message is sent
     * through IIMRoomCore and also added to IRoomCore's message list.
     */
    private void sendVoteMessage() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        RoomVoteAttachment attachment = new RoomVoteAttachment(CustomAttachment.CUSTOM_MSG_VOTE_NOTIFY, CustomAttachment.CUSTOM_MSG_VOTE_NOTIFY);
        JsonWrapper params = new JsonWrapper();
        params.putString("giftUrl", selectedGift.getGiftUrl());
        params.putString("nick", CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getNick());
        params.putString("avatar", CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getAvatar());
        params.putInt("type", 1);
        attachment.setParams("" + params);

        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createChatRoomCustomMessage("" + roomInfo.getRoomId(), attachment);
        CoreManager.getCore(IIMRoomCore.class).sendMessage(chatRoomMessage);
        CoreManager.getCore(IRoomCore.class).addMessages(chatRoomMessage);
    }

    /**
     * The adapter's data is the avatar list plus an optional trailing "add" string, which marks
     * the tile that opens the participant picker.
     */
    private void initAdapter(){
        adapter = new RVBindingAdapter<String>(this, 3) {
            @Override
            public int getLayoutId() {
                return R.layout.item_participator_avatar;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> viewHolder, int position) {
                // The "add" marker shows only the add icon. A real entry shows the close button
                // and the background image instead.
                if(getPosition(position).equals("add")){
                    viewHolder.itemView.findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
                    viewHolder.itemView.findViewById(R.id.iv_close).setVisibility(View.GONE);
                    viewHolder.itemView.findViewById(R.id.bg_image).setVisibility(View.GONE);
                }else {
                    viewHolder.itemView.findViewById(R.id.iv_add).setVisibility(View.GONE);
                    viewHolder.itemView.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
                    viewHolder.itemView.findViewById(R.id.bg_image).setVisibility(View.VISIBLE);
                }

                viewHolder.itemView.findViewById(R.id.iv_close).setOnClickListener(view -> {
                    // Restores the add tile when the grid is full. With 8 avatars the grid has 8
                    // items and none is "add", so "add" is appended at 8. The tapped avatar is
                    // then removed, leaving 7 avatars plus the add tile.
                    if(adapter.getItemCount() == 8 && !Objects.equals(adapter.getPosition(7), "add")){
                        adapter.add(8,"add");
                    }
                    avatars.remove(position);
                    uids.remove(position);
                    adapter.remove(position);
                });

                // Only the add tile shows iv_add, so only that tile effectively opens the picker.
                viewHolder.itemView.findViewById(R.id.iv_add).setOnClickListener(this::openVotePeople);
            }

            private void openVotePeople(View v){
                Intent intent = new Intent(RoomCreateVoteActivity.this,RoomVotePeopleActivity.class);
                // The cast needs both lists to be ArrayLists. They start as ArrayLists, and
                // onActivityResult replaces them with lists from getStringArrayListExtra.
                intent.putStringArrayListExtra("uids", (ArrayList<String>) uids);
                intent.putStringArrayListExtra("avatars", (ArrayList<String>) avatars);
                // Request code 200 is the one onActivityResult checks for.
                RoomCreateVoteActivity.this.startActivityForResult(intent, 200);
            }

        };
        rv_content.addItemDecoration(new GridSpacingItemDecoration(5, ScreenUtil.dip2px(14.0f), ScreenUtil.dip2px(20.0f)));
        rv_content.setAdapter(adapter);

        // The grid starts with only the add tile, which matches the empty uids and avatars lists.
        adapter.add("add");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data replaces both lists wholesale, so the picker must return
        // the complete selection each time.
        if (requestCode == 200 && data != null) {
            uids = data.getStringArrayListExtra("uids");
            avatars = data.getStringArrayListExtra("avatars");
            if(adapter.getmDataList().contains("add")){
                adapter.remove("add");
            }
            // Rebuilds the grid from avatars and then appends the add tile. For example, 3 avatars
            // give 4 items. 8 avatars give 9 items, so the add tile is dropped and at most 8
            // people are shown.
            adapter.clear();
            adapter.addAll(avatars);
            adapter.add(adapter.getItemCount(), "add");
            if (adapter.getItemCount() >= 9)
                adapter.remove("add");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_creat_vote);
        ButterKnife.bind(this);
        applyStatusBarMarginFrame(findViewById(com.lions.mobile.R.id.rl_title));
        loadGiftList();
        initAdapter();
        initViews();
    }
}
