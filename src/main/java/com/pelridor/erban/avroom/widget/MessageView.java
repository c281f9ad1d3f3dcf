package com.pelridor.erban.avroom.widget;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.widget.DividerItemDecoration;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.marqueeview.Utils;
import com.pelridor.xchat_core.home.RoomFaceVO;
import com.pelridor.xchat_core.im.custom.bean.RoomActAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomLiveAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MessageView extends FrameLayout {
    // 最后一条完整可见消息距列表末尾少于此条数时，自动滚动至最新消息；否则显示底部提示
    private static final int AutoScrollMsgCountThreshold = 3;

    private List<ChatRoomMessage> messages;                          // 消息列表
    private List<ChatRoomMessage> newMessages;                          // 单条新消息的临时列表

    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private TextView tipView;
    private Context context;

    private ScrollSpeedLinearLayoutManger layoutManager;
    // 数据观察者
    private CompositeDisposable disposables = new CompositeDisposable();

    // 是否需要滚动至最新消息
    private boolean needScrollToBottom = false;

    public static List<String> cachedNames = new ArrayList<>();

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化各种View布局
        init(context);
    }


    private void addMessagesAndScroll(List<ChatRoomMessage> messages) {

        // 现在的列表是否在最后一条?
        int visibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        // -1 means no item is completely visible. This branch treats that as an empty list and
        // always jumps to the end.
        if (visibleItemPosition == -1) {
            // 说明现在一条消息都没有,直接添加就可以
            tipView.setVisibility(GONE);
            List<ChatRoomMessage> msgsCanSee = filterMessages(messages);
            this.messages.addAll(msgsCanSee);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            // Measured before the new messages are added, so it reflects where the user was
            // reading. With 20 items and item 18 the last one fully shown, 20 - 18 = 2 < 3 and the
            // list follows new messages. At item 17 the gap is 3, so the bottom tip is shown
            // instead.
            boolean isLatestMsg = adapter.getItemCount() - visibleItemPosition < AutoScrollMsgCountThreshold;
            List<ChatRoomMessage> msgsCanSee = filterMessages(messages);
            this.messages.addAll(msgsCanSee);
            adapter.notifyDataSetChanged();
            if (isLatestMsg) {
                needScrollToBottom = false;
                tipView.setVisibility(GONE);
                adapter.notifyDataSetChanged();
                // The jump to the end runs 150 ms later, after the data change above. Any
                // exception it throws is ignored.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        } catch (Exception e) {
                        }
                    }
                }, (long) 150);
            } else {
                // Set when the user had scrolled away from the end. The view stays in place and
                // the tip offers the jump.
                needScrollToBottom = true;
                tipView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Each matching face is queued at most once in playFace, and addFaceMove is called only when a
     * face is newly queued. One name match is enough.
     */
    private void addMatchedFaces(ChatRoomMessage message) {
        RoomFaceVO roomFaceVO;
        for (int i = 0; i < AvRoomDataManager.get().faceVOList.size(); i++) {
            roomFaceVO = AvRoomDataManager.get().faceVOList.get(i);

            for (int j = 0; j < roomFaceVO.getName().size(); j++) {
                if (message.getContent().contains(roomFaceVO.getName().get(j))) {
                    if (!AvRoomDataManager.get().playFace.contains(roomFaceVO)) {
                        AvRoomDataManager.get().playFace.add(roomFaceVO);
                        IMNetEaseManager.get().addFaceMove();
                    }
                }
            }
        }
    }

    /**
     * Hidden messages never reach the list. These are custom messages with first 2 and a second
     * other than 21, or with first 15. Any custom message is assumed to carry a CustomAttachment.
     */
    private boolean isHiddenMessage(ChatRoomMessage message) {
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
            if (customAttachment.getFirst() == 2 &&
                    customAttachment.getSecond() != 21) {
                return true;
            }
            if (customAttachment.getFirst() == 15) {
                return true;
            }

        }
        return false;
    }

    private void init(Context context) {
        this.context = context;

        layoutManager = new ScrollSpeedLinearLayoutManger(context);

        // 初始化messageView
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        addView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(context, layoutManager.getOrientation(), 3,
                R.color.transparent));

        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);

        // 底部新消息提示
        tipView = new TextView(context);
        // The tip is 130 x 30 dp and centred at the bottom, over the list.
        LayoutParams lp = new LayoutParams(Utils.dip2px(context, 130.0F), Utils.dip2px(context, 30.0F));
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.bottomMargin = Utils.dip2px(context, 0.0F);
        tipView.setSingleLine(true);
        tipView.setBackgroundResource(R.drawable.bg_messge_view_bottom_tip);
        tipView.setGravity(Gravity.CENTER);
        tipView.setText(context.getString(R.string.message_view_bottom_tip));
        tipView.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.white));
        tipView.setLayoutParams(lp);
        tipView.setVisibility(GONE);
        // Tapping the tip hides it and jumps to the latest message.
        tipView.setOnClickListener(v -> onBottomTipClick(v));
        addView(tipView);

        messages = new ArrayList<>();
        newMessages = new ArrayList<>();

        // Must run after the lists are created and the adapter is attached, because it fills
        // this.messages and calls the adapter.
        loadHistoryMessages();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A drag while new messages are pending clears the pending flag and rebinds all
                // items.
                if (needScrollToBottom && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    needScrollToBottom = false;
                    adapter.notifyDataSetChanged();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 如果滚动至最后一条，则隐藏底部提示
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                        tipView.setVisibility(GONE);
                    }
                }
            }
        });
    }

    public void onIdle() {

    }

    // 加载历史消息
    private void loadHistoryMessages() {
        List<ChatRoomMessage> messages = IMNetEaseManager.get().messages;
        if (!ListUtil.isEmpty(messages)) {
            List<ChatRoomMessage> msgsCanSee = filterMessages(messages);
            this.messages.addAll(msgsCanSee);
            adapter.setNewData(this.messages);
            // The scroll position is based on the messages that pass the filter, because only
            // those are added.
            recyclerView.scrollToPosition(msgsCanSee.size() - 1);
        }
    }

    private void onBottomTipClick(View v) {
        tipView.setVisibility(GONE);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void onMessagesReceived(List<ChatRoomMessage> messages) throws Exception {
        // An empty batch is ignored.
        if (messages.size() == 0) {
            return;
        }
        ChatRoomMessage msg = messages.get(0);
        if (isHiddenMessage(msg)) {
            return;
        }
        appendMessages(messages);
    }

    /**
     * A null event is ignored, and so is any event other than 3 (new message) or 35 (message
     * deleted).
     */
    private void onRoomEvent(RoomEvent event) throws Exception {
        if (event == null ||
                (event.getEvent() != 3 &&
                        event.getEvent() != 35)) {
            return;
        }
        if (event.getEvent() == 3) {
            ChatRoomMessage message = event.getChatRoomMessage();
            if (isHiddenMessage(message)) {
                return;
            }
            // Only text messages are checked against the room face names, and only when the room
            // has faces.
            if (message.getMsgType() == MsgTypeEnum.text) {
                if (!AvRoomDataManager.get().faceVOList.isEmpty()) {
                    addMatchedFaces(message);
                }
            }
            // This single-item list is reused for each event. addAll copies its element into
            // this.messages, so clearing it later does not affect the shown list.
            newMessages.clear();
            newMessages.add(message);
            appendMessages(newMessages);
        } else if (event.getEvent() == 35) {
            // 删除聊天消息
            if (!ListUtil.isEmpty(this.messages) && event.getChatRoomMessage() != null) {
                // Removal matches by equals. A message that is not present leaves the list as it
                // is, but every item is still rebound.
                this.messages.remove(event.getChatRoomMessage());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list and leaves the input unchanged. attachment first 15 is always dropped.
     * When room info exists and isScreen() is false, custom firsts 9, 40, 3, 12 and 42 are also
     * dropped, along with every text message.
     */
    private List<ChatRoomMessage> filterMessages(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> msgsCanSee = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            if (message.getAttachment() instanceof CustomAttachment) {
                CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                if (customAttachment.getFirst() == 15
                        || ( AvRoomDataManager.get().mServiceRoominfo !=null && !AvRoomDataManager.get().
                            mServiceRoominfo.isScreen()&&
                            (customAttachment.getFirst() == 9 ||
                                customAttachment.getFirst() == 40 ||
                                customAttachment.getFirst() == 3 ||
                                customAttachment.getFirst() == 12 ||
                                customAttachment.getFirst() == 42
                            )
                        )
                ) {

                } else {
                    msgsCanSee.add(message);
                }
            } else {
                if( AvRoomDataManager.get().mServiceRoominfo !=null && !AvRoomDataManager.get().
                        mServiceRoominfo.isScreen() && message.getMsgType()==MsgTypeEnum.text){

                }else{
                    msgsCanSee.add(message);
                }
            }
        }
        return msgsCanSee;
    }

    public void updateLoveIcon(int type, String uuid) {
        // cachedNames is static, so it is shared by every MessageView. It keeps duplicates and is
        // emptied only by clear2. A null uuid is stored as "null".
        cachedNames.add(uuid + "");

        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getData().get(i).getMsgType() == MsgTypeEnum.notification &&
                    adapter.getData().get(i).getUuid().equals(uuid)) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // Throws NullPointerException if the RecyclerView has no layout manager.
                Objects.requireNonNull(manager);
                View itemView = manager.findViewByPosition(i);
                // 条目不在屏幕内时没有对应的View
                if (itemView != null) {
                    ImageView ivCharmFireError = itemView.findViewById(R.id.iv_love_icon);
                    ivCharmFireError.setImageResource(R.drawable.ic_room_love_dark);
                }
                // The item is notified even when it is off screen and its view could not be
                // changed directly.
                adapter.notifyItemChanged((i));
            }
        }
    }

    public void clear2() {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        // Also clears the static name cache, which affects all instances.
        cachedNames.clear();
    }

    /**
     * 更新活动关注数量
     *
     * @param event 房间活动
     */
    public void updateActFollowNum(RoomLiveAttachment event) {
        // The loop stops at the first RoomActAttachment message whether or not its id matches, so
        // only that one message can ever be updated.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getMsgType() == MsgTypeEnum.custom &&
                    adapter.getData().get(i).getAttachment() != null &&
                    adapter.getData().get(i).getAttachment() instanceof RoomActAttachment) {
                RoomActAttachment roomActAttachment =
                        (RoomActAttachment) adapter.getData().get(i).getAttachment();
                if (roomActAttachment.getConductActDetailVo().getId() == event.getId()) {
                    roomActAttachment.getConductActDetailVo().setFollowNum(event.getNum());
                }
                adapter.notifyItemChanged((i));
                break;
            }
        }
    }

    /**
     * 更新活动关注状态
     *
     * @param follow 关注id
     * @param state  状态
     */
    public void updateActFollow(int follow, int state) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getMsgType() == MsgTypeEnum.custom &&
                    adapter.getData().get(i).getAttachment() != null &&
                    adapter.getData().get(i).getAttachment() instanceof RoomActAttachment) {
                RoomActAttachment roomActAttachment =
                        (RoomActAttachment) adapter.getData().get(i).getAttachment();
                if (roomActAttachment.getConductActDetailVo().getId() == follow) {
                    // State 0 marks the activity as followed. Any other value marks it as not
                    // followed.
                    if (state==0) {
                        roomActAttachment.getConductActDetailVo().setFollow(true);
                    } else {
                        roomActAttachment.getConductActDetailVo().setFollow(false);
                    }
                }
                adapter.notifyItemChanged((i));
                break;
            }
        }
    }

    // 开启数据监听
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (disposables == null) {
            return;
        }
        // IM返回消息监听
        disposables.add(IMNetEaseManager.get()
                .getChatRoomMsgFlowable()
                .G(chatRoomMessages -> onMessagesReceived(chatRoomMessages)));
        // 房间事件监听
        disposables.add(IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .i(roomEvents -> onRoomEvent(roomEvents)));
    }

    // 取消监听
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposables != null) {
            // Disposed and set to null, which makes onAttachedToWindow return early from then on.
            disposables.dispose();
            disposables = null;
        }
    }

    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener) {
        adapter.setOnItemChildClickListener(onItemChildClickListener);
    }

    /**
     * 设置房间活动 状态
     *
     * @param event 房间活动
     */
    public void setRoomLive(RoomLiveAttachment event) {
        // As in updateActFollowNum, only the first RoomActAttachment message is examined.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getMsgType() == MsgTypeEnum.custom &&
                    adapter.getData().get(i).getAttachment() != null &&
                    adapter.getData().get(i).getAttachment() instanceof RoomActAttachment) {
                RoomActAttachment roomActAttachment =
                        (RoomActAttachment) adapter.getData().get(i).getAttachment();
                if (roomActAttachment.getConductActDetailVo().getId() == event.getId()) {
                    roomActAttachment.getConductActDetailVo().setState(event.getState());
                }
                adapter.notifyItemChanged((i));
                break;
            }
        }
    }

    /**
     * 设置弹框点击监听
     *
     * @param userInfoDialogBtnClickListener 监听
     */
    public void setUserInfoDialogBtnClickListener(UserInfoDialog.OnUserInfoDialogBtnClickListener userInfoDialogBtnClickListener) {
        adapter.setDialogClickListener(userInfoDialogBtnClickListener);
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // 新增消息
    public void appendMessages(List<ChatRoomMessage> messages) {
        if (ListUtil.isEmpty(messages)) {
            return;
        }
        // Hands this.messages to the adapter while it is still empty, before addMessagesAndScroll
        // appends to it and notifies.
        if (this.messages.size() == 0) {
            adapter.setNewData(this.messages);
        }
        addMessagesAndScroll(messages);
    }

    // 更新可见的上麦消息的座位图标
    public void updateSeatIcons() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getMsgType() == MsgTypeEnum.custom &&
                    adapter.getData().get(i).getAttachment() != null &&
                    adapter.getData().get(i).getAttachment() instanceof CustomAttachment) {
                if (((CustomAttachment) adapter.getData().get(i).getAttachment()).getFirst() ==
                        10031) {
                    // Only items that currently have a view on screen get the seat icon.
                    // Off-screen items with first 10031 are skipped.
                    if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().findViewByPosition(i) != null &&
                            recyclerView.getLayoutManager().findViewByPosition(i).findViewById(R.id.iv_room_seat) != null) {
                        ImageView roomSeat =
                                (ImageView) recyclerView.getLayoutManager().findViewByPosition(i).findViewById(R.id.iv_room_seat);
                        roomSeat.setImageResource(R.drawable.ic_seat_in);
                        adapter.setHidden(true);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }

    }

    private class MessageAdapter extends BaseQuickAdapter<ChatRoomMessage, BaseViewHolder> implements View.OnClickListener {

        private UserInfoDialog.OnUserInfoDialogBtnClickListener dialogClickListener;

        public View clickTarget;

    }

}
