/*
 * Shows a chat room's public screen: a RecyclerView of ChatRoomMessage rows with a tap-to-jump tip
 * at the bottom. History comes from IMNetEaseManager.messages at construction. After attach,
 * batches from getChatRoomMsgFlowable and single messages from room event 3 pass isHiddenMessage,
 * then appendMessages and addMessagesAndScroll, where filterMessages drops more types before they
 * join the list the adapter renders. MessageAdapter binds every type into one recycled row layout:
 * it resets the row's views, then picks a binder by MsgTypeEnum and custom attachment header.
 * Sender details come from the cached login user when a message has no ChatRoomMessageExtension,
 * and otherwise from its extension maps.
 */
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
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import cn.forward.androids.views.ShapeImageView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.pelridor.erban.avroom.activity.RoomCreateLiveActivity;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.ui.user.RoomMemberMarkView;
import com.pelridor.erban.ui.user.RoomUserIconView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.home.ConductActDetailVo;
import com.pelridor.xchat_core.im.custom.bean.LotteryBoxAttachment;
import com.pelridor.xchat_core.im.custom.bean.VoteData;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.SpannableUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.pelridor.xchat_framework.widget.EmojiTextView;
import java.util.HashMap;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.orhanobut.logger.Logger;
import com.pelridor.erban.ui.user.FamilyView;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.im.custom.bean.FaceAttachment;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.room.face.FaceInfo;
import com.pelridor.xchat_core.room.face.FaceReceiveInfo;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.CustomizedIdVO;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.GradeColorUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import java.io.File;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.orhanobut.logger.Logger;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.session.activity.WatchMessagePictureActivity;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMoraAttachment;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_framework.util.util.LanguageHelper;
import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_framework.data.AppConstants;
import android.text.Spannable;
import android.util.Log;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.pelridor.erban.ui.user.RoomUserRankView;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.xchat_core.im.custom.bean.RoomPkFullAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTipAttachment;
import com.pelridor.xchat_core.user.bean.UserRankInfo;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.erban.libcommon.util.LogUtils;
import io.reactivex.functions.BiConsumer;
import com.pelridor.xchat_core.im.custom.bean.SvgaFaceAttachment;
import com.pelridor.xchat_core.room.face.SvgaFaceInfo;
import com.pelridor.xchat_core.room.face.SvgaFaceReceiveInfo;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Resources;
import android.text.SpannableString;
import com.qualerix.module_base.util.DrawableUtils;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.xchat_core.im.custom.bean.RoomBossChangeAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomCPUpMicAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomFullMsgAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomKitOutAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomLuckBoxAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkResultAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRoomMemberAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTurntableAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomVoteAttachment;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import org.json.JSONObject;
import com.pelridor.xchat_framework.util.util.NumberUtils;

/**
 * Both constructors take an AttributeSet, as layout inflation supplies. Everything the public
 * methods touch (adapter, message lists, tip view, layout manager) is created in init, which the
 * three-argument constructor runs before it returns.
 */
public class MessageView extends FrameLayout {
    // 最后一条完整可见消息距列表末尾少于此条数时，自动滚动至最新消息；否则显示底部提示
    private static final int AutoScrollMsgCountThreshold = 3;

    /**
     * Backing list of rows. appendMessages and loadHistoryMessages hand this same list to
     * adapter.setNewData while it is empty, and later only add to it before notifying. New rows
     * therefore show only while the adapter's data is this list. clearMessages empties it through
     * adapter.getData(), which makes the next append call setNewData again.
     */
    private List<ChatRoomMessage> messages;                          // 消息列表
    /**
     * Scratch list reused for each single message from room event 3: it is cleared, filled with
     * one message and passed on. Reuse works because addMessagesAndScroll copies the items into
     * messages through filterMessages and addAll instead of keeping the list itself.
     */
    private List<ChatRoomMessage> newMessages;                          // 单条新消息的临时列表

    /**
     * Created in init with OVER_SCROLL_NEVER and no horizontal scroll bar. Every programmatic move
     * uses scrollToPosition, which jumps without animation.
     */
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    /**
     * Shown by addMessagesAndScroll when a batch lands while the last fully visible row is 3 or
     * more rows from the end. Hidden when tapped, when a scroll settles on the last row, or when a
     * later batch arrives near the end or into a list with no fully visible row.
     */
    private TextView tipView;
    /**
     * Kept so the adapter can reach the view's own context: the vote list adapter, the highlighted
     * text view and some string lookups use it instead of mContext.
     */
    private Context context;

    /**
     * Its findLastCompletelyVisibleItemPosition decides whether a new batch moves the list to the
     * end, and whether a settled scroll hides the tip.
     */
    private ScrollSpeedLinearLayoutManger layoutManager;
    // 数据观察者
    private CompositeDisposable disposables = new CompositeDisposable();

    // 是否需要滚动至最新消息
    private boolean needScrollToBottom = false;

    /**
     * Uuids of notification rows whose love icon updateLoveIcon has switched. setMsgNotification
     * looks a row's uuid up here on every bind to pick the dark or light icon, so the state
     * survives recycling and rebinding.
     */
    public static List<String> cachedNames = new ArrayList<>();
    private List<ChatRoomMessage> chatRoomMessages;

    /**
     * Delegates with a default style attribute of 0.
     */
    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs after super, so addView and the child views work on a fully built FrameLayout.
     */
    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化各种View布局
        init(context);
    }


    /**
     * Adds a batch and decides where the list ends up. The last fully visible position is read
     * before the batch is added, so the distance to the end is measured against the old item
     * count. The batch is filtered here, so public callers of appendMessages get the same type
     * rules as history and live messages.
     */
    private void addMessagesAndScroll(List<ChatRoomMessage> messages) {

        // 现在的列表是否在最后一条?
        int visibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        // A value of -1 means no row is completely visible. This branch then adds the batch and
        // jumps to the last row without checking any distance, and the tip is hidden.
        if (visibleItemPosition == -1) {
            // 说明现在一条消息都没有,直接添加就可以
            tipView.setVisibility(GONE);
            List<ChatRoomMessage> msgsCanSee = filterMessages(messages);
            // addAll appends after the existing rows, so every old row keeps its index.
            this.messages.addAll(msgsCanSee);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            // With 20 rows and the last fully visible row at index 18, 20 - 18 = 2 is below
            // AutoScrollMsgCountThreshold of 3, so the list follows the new messages. At index 17
            // the difference is 3: the list stays where the user left it and the tip appears.
            boolean isLatestMsg = adapter.getItemCount() - visibleItemPosition < AutoScrollMsgCountThreshold;
            List<ChatRoomMessage> msgsCanSee = filterMessages(messages);
            this.messages.addAll(msgsCanSee);
            adapter.notifyDataSetChanged();
            if (isLatestMsg) {
                needScrollToBottom = false;
                tipView.setVisibility(GONE);
                adapter.notifyDataSetChanged();
                // The jump is delayed by 150 ms so the layout from notifyDataSetChanged can run
                // first. getItemCount is read inside run, so rows added during the delay are
                // included. Any exception from the late scroll is swallowed.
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
                // Set so the scroll listener in init rebinds the list once when the user next
                // starts dragging. The tip's click handler does not clear it; only that drag or a
                // later batch near the end does.
                needScrollToBottom = true;
                tipView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Called from onRoomEvent for text messages from event 3 when faceVOList is not empty. For
     * each RoomFaceVO, every name is tested as a substring of the message text. A match adds that
     * RoomFaceVO to AvRoomDataManager.playFace and calls IMNetEaseManager.addFaceMove, unless
     * playFace already contains it. So a RoomFaceVO whose names "ha" and "haha" both occur in
     * "haha" is added, and addFaceMove called, only once.
     */
    private void addMatchedFaces(ChatRoomMessage message) {
        RoomFaceVO roomFaceVO;
        for (int i = 0; i < AvRoomDataManager.get().faceVOList.size(); i++) {
            roomFaceVO = AvRoomDataManager.get().faceVOList.get(i);

            for (int j = 0; j < roomFaceVO.getName().size(); j++) {
                // Matching is a plain contains on the raw text, so a name inside a longer word
                // also counts.
                if (message.getContent().contains(roomFaceVO.getName().get(j))) {
                    if (!AvRoomDataManager.get().playFace.contains(roomFaceVO)) {
                        AvRoomDataManager.get().playFace.add(roomFaceVO);
                        // addFaceMove runs once for each RoomFaceVO newly put into playFace, not
                        // once per matching name.
                        IMNetEaseManager.get().addFaceMove();
                    }
                }
            }
        }
    }

    /**
     * Screening used by onMessagesReceived and onRoomEvent, but not by loadHistoryMessages. It
     * hides custom messages with header 15, and room-tip messages of every sub type except
     * share-room. Every non-custom message passes. For example, a room tip with sub type
     * ATTENTION_ROOM_OWNER is hidden here, while the same tip in history is kept, because
     * filterMessages does not test room-tip sub types.
     */
    private boolean isHiddenMessage(ChatRoomMessage message) {
        if (message.getMsgType() == MsgTypeEnum.custom) {
            // Every custom message is cast to CustomAttachment before its header is read.
            CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
            if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP &&
                    customAttachment.getSecond() != CustomAttachment.CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM) {
                return true;
            }
            if (customAttachment.getFirst() == 15) {
                return true;
            }

        }
        return false;
    }

    /**
     * Order matters here. The layout manager exists before it is set on the list. The adapter is
     * set before loadHistoryMessages calls setNewData on it. The message lists are created before
     * history is added to them. The tip is added after the RecyclerView, so the FrameLayout draws
     * it on top.
     */
    private void init(Context context) {
        this.context = context;

        layoutManager = new ScrollSpeedLinearLayoutManger(context);

        // 初始化messageView
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(layoutParams);
        // OVER_SCROLL_NEVER removes the edge glow when the list hits either end.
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
        // Sizes are converted from dp to pixels for the screen density; at density 3, for example,
        // 130 by 30 dp becomes 390 by 90 px.
        LayoutParams lp = new LayoutParams(Utils.dip2px(context, 130.0F), Utils.dip2px(context, 30.0F));
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.bottomMargin = Utils.dip2px(context, 0.0F);
        tipView.setSingleLine(true);
        tipView.setBackgroundResource(R.drawable.bg_messge_view_bottom_tip);
        tipView.setGravity(Gravity.CENTER);
        tipView.setText(context.getString(R.string.message_view_bottom_tip));
        // The colour is read through the application context from BasicConfig, not through the
        // view's context.
        tipView.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.white));
        tipView.setLayoutParams(lp);
        tipView.setVisibility(GONE);
        // Tapping the tip hides it and jumps to the last row; see onBottomTipClick.
        tipView.setOnClickListener(v -> onBottomTipClick(v));
        addView(tipView);

        messages = new ArrayList<>();
        newMessages = new ArrayList<>();

        // History is loaded during construction, before onAttachedToWindow subscribes, so stored
        // messages appear even if no new ones arrive.
        loadHistoryMessages();

        // Handles two scroll states. On the first drag after a batch left needScrollToBottom set,
        // the flag is cleared and the list is rebound once. When scrolling stops with the last row
        // fully visible, the tip is hidden; a stop anywhere else leaves the tip as it was.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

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
        // Reads the shared list kept by IMNetEaseManager. Only a filtered copy is stored, so
        // IMNetEaseManager.messages itself is not changed here.
        List<ChatRoomMessage> messages = IMNetEaseManager.get().messages;
        // With no stored history, the adapter keeps its own data until appendMessages sees an
        // empty messages list and calls setNewData.
        if (!ListUtil.isEmpty(messages)) {
            List<ChatRoomMessage> msgsCanSee = filterMessages(messages);
            this.messages.addAll(msgsCanSee);
            adapter.setNewData(this.messages);
            // this.messages was empty before addAll, so msgsCanSee.size() - 1 is the last row. For
            // example, 5 stored messages of which 2 are filtered out give 3 rows and a jump to
            // index 2.
            recyclerView.scrollToPosition(msgsCanSee.size() - 1);
        }
    }

    /**
     * Hides the tip and jumps straight to the last row; needScrollToBottom is left as it is.
     */
    private void onBottomTipClick(View v) {
        tipView.setVisibility(GONE);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Subscriber for message batches. An empty batch returns at once. Otherwise hidden messages
     * are dropped by isHiddenMessage and the rest go to appendMessages, which ignores an empty
     * result, such as a batch made only of room tips that are not share-room tips. Unlike
     * onRoomEvent, no face matching is done for these messages.
     */
    private void onMessagesReceived(List<ChatRoomMessage> messages) throws Exception {
        if (messages.size() == 0) {
            return;
        }
        List<ChatRoomMessage> visibleMessages = new ArrayList<>();
        for (ChatRoomMessage msg : messages) {
            if (!isHiddenMessage(msg)) {
                visibleMessages.add(msg);
            }
        }
        appendMessages(visibleMessages);
    }

    /**
     * Subscriber for room events. Only event codes 3 and 35 are handled; a null event or any other
     * code returns. Code 3 carries one message, which is screened, face-matched if it is text, and
     * appended. Code 35 removes a message from the list.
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
            // Face matching only runs when AvRoomDataManager has face definitions, and only for
            // text messages that passed isHiddenMessage.
            if (message.getMsgType() == MsgTypeEnum.text) {
                if (!AvRoomDataManager.get().faceVOList.isEmpty()) {
                    addMatchedFaces(message);
                }
            }
            newMessages.clear();
            // The single message goes through the same appendMessages path as a batch, so it gets
            // the same filtering and scroll decision.
            newMessages.add(message);
            appendMessages(newMessages);
        } else if (event.getEvent() == 35) {
            // 删除聊天消息
            if (!ListUtil.isEmpty(this.messages) && event.getChatRoomMessage() != null) {
                // List.remove(Object) drops the first element equal to the event's message
                // according to ChatRoomMessage.equals. The full refresh below runs whether or not
                // anything was removed, including when the list is empty.
                this.messages.remove(event.getChatRoomMessage());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Second filter, applied to history and every appended batch. A custom message with header 15
     * is always dropped. When AvRoomDataManager.mServiceRoominfo exists and its isScreen() returns
     * false, face, svga face, gift, multi-gift and top-gift custom messages and all text messages
     * are dropped too. When that room info is null, only header 15 is dropped. Non-text,
     * non-custom messages such as notifications, images and tips are kept in every case. Returns a
     * new list and leaves the input unchanged.
     */
    private List<ChatRoomMessage> filterMessages(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> msgsCanSee = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            // The attachment's class decides which rules apply, not getMsgType: any message whose
            // attachment is a CustomAttachment is judged by header.
            if (message.getAttachment() instanceof CustomAttachment) {
                CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                if (customAttachment.getFirst() == 15
                        || ( AvRoomDataManager.get().mServiceRoominfo !=null && !AvRoomDataManager.get().
                            mServiceRoominfo.isScreen()&&
                            (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE ||
                                customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SVGA_FACE ||
                                customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT ||
                                customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT ||
                                customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_TOP_GIFT
                            )
                        )
                ) {

                } else {
                    // Kept when no drop rule matches, e.g. a room-topic or seat custom message in
                    // any room.
                    msgsCanSee.add(message);
                }
            } else {
                // For example, with isScreen() false a plain text message is dropped here, while
                // an image or member-in notification is kept.
                if( AvRoomDataManager.get().mServiceRoominfo !=null && !AvRoomDataManager.get().
                        mServiceRoominfo.isScreen() && message.getMsgType()==MsgTypeEnum.text){

                }else{
                    msgsCanSee.add(message);
                }
            }
        }
        return msgsCanSee;
    }

    /**
     * Marks every notification row that has this uuid. The uuid goes into cachedNames, a row
     * already on screen gets the dark love icon at once, and notifyItemChanged rebinds it so
     * setMsgNotification reads the new state from cachedNames. Rows off screen have no view; they
     * change only when next bound.
     */
    public void updateLoveIcon(int type, String uuid) {
        // cachedNames is static, so it is shared by every MessageView. It keeps duplicates and is
        // emptied only by clearMessages. A null uuid is stored as "null".
        cachedNames.add(uuid + "");

        // Scans every row, so all notification rows sharing the uuid are updated, not only the
        // first.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getData().get(i).getMsgType() == MsgTypeEnum.notification &&
                    adapter.getData().get(i).getUuid().equals(uuid)) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                Objects.requireNonNull(manager);
                View itemView = manager.findViewByPosition(i);
                // 条目不在屏幕内时没有对应的View
                if (itemView != null) {
                    ImageView ivCharmFireError = itemView.findViewById(R.id.iv_love_icon);
                    ivCharmFireError.setImageResource(R.drawable.ic_room_love_dark);
                }
                // The rebind also recomputes the love icon's visibility from the sender's rank
                // data in setMsgNotification.
                adapter.notifyItemChanged((i));
            }
        }
    }

    /**
     * Empties the adapter's data, which is the messages list once setNewData has received it. The
     * next appendMessages therefore starts over with setNewData and the empty-list scroll branch.
     * Clearing cachedNames makes rebound notification rows show the light love icon again.
     */
    public void clearMessages() {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        cachedNames.clear();
    }

    /**
     * 更新活动关注数量
     *
     * @param event 房间活动
     */
    public void updateActFollowNum(RoomLiveAttachment event) {
        // The loop stops at the first RoomActAttachment message whose id matches.
        for (int i = 0; i < adapter.getData().size(); i++) {
            // Only custom messages whose attachment is a RoomActAttachment are candidates; the id
            // match below selects the card.
            if (adapter.getData().get(i).getMsgType() == MsgTypeEnum.custom &&
                    adapter.getData().get(i).getAttachment() != null &&
                    adapter.getData().get(i).getAttachment() instanceof RoomActAttachment) {
                RoomActAttachment roomActAttachment =
                        (RoomActAttachment) adapter.getData().get(i).getAttachment();
                if (roomActAttachment.getConductActDetailVo().getId() == event.getId()) {
                    // The count is written into the attachment's ConductActDetailVo in place.
                    // notifyItemChanged makes bindConductCard show the new followNum on the next
                    // bind.
                    roomActAttachment.getConductActDetailVo().setFollowNum(event.getNum());
                    adapter.notifyItemChanged((i));
                    break;
                }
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
        // Same search as updateActFollowNum; the loop breaks after the first match.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getMsgType() == MsgTypeEnum.custom &&
                    adapter.getData().get(i).getAttachment() != null &&
                    adapter.getData().get(i).getAttachment() instanceof RoomActAttachment) {
                RoomActAttachment roomActAttachment =
                        (RoomActAttachment) adapter.getData().get(i).getAttachment();
                if (roomActAttachment.getConductActDetailVo().getId() == follow) {
                    // state 0 marks the card followed; any other value, such as 1, marks it not
                    // followed. On rebind, bindConductCard switches the badge background and icon,
                    // and hides the corner label of another user's live card once it is followed.
                    if (state==0) {
                        roomActAttachment.getConductActDetailVo().setFollow(true);
                    } else {
                        roomActAttachment.getConductActDetailVo().setFollow(false);
                    }
                    adapter.notifyItemChanged((i));
                    break;
                }
            }
        }
    }

    // 开启数据监听
    @Override
    protected void onAttachedToWindow() {
        // disposables is set to null by onDetachedFromWindow and release, so after either has run,
        // a later attach returns here and subscribes to nothing.
        super.onAttachedToWindow();
        if (disposables == null) {
            return;
        }
        // IM返回消息监听
        disposables.add(IMNetEaseManager.get()
                .getChatRoomMsgFlowable()
                .subscribe(chatRoomMessages -> onMessagesReceived(chatRoomMessages)));
        // 房间事件监听
        disposables.add(IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .subscribe(roomEvents -> onRoomEvent(roomEvents)));
    }

    // 取消监听
    @Override
    protected void onDetachedFromWindow() {
        // Each of this method and release checks for null first. Calling them in any order, or
        // twice, therefore disposes only once.
        super.onDetachedFromWindow();
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Receives clicks on the child views that convert registers with addOnClickListener. On every
     * row these are tv_mora_pk, ll_follow, ll_seat and ll_zhaoji. Also: iv_love_icon on
     * notifications, tv_content on the topic row for the room owner, iv_room_seat on seat rows,
     * and tv_attention_now and tv_attention on activity cards.
     */
    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener) {
        adapter.setOnItemChildClickListener(onItemChildClickListener);
    }

    /**
     * 设置房间活动 状态
     *
     * @param event 房间活动
     */
    public void setRoomLive(RoomLiveAttachment event) {
        // As in updateActFollowNum, the loop stops at the first RoomActAttachment message whose id matches.
        for (int i = 0; i < adapter.getData().size(); i++) {
            // Writes the new state into the matching card's ConductActDetailVo. On rebind,
            // bindConductCard uses it to choose the ended label (2), the start time (1), the
            // waiting label (0) or none. openConductDetail uses it to decide what a tap does.
            if (adapter.getData().get(i).getMsgType() == MsgTypeEnum.custom &&
                    adapter.getData().get(i).getAttachment() != null &&
                    adapter.getData().get(i).getAttachment() instanceof RoomActAttachment) {
                RoomActAttachment roomActAttachment =
                        (RoomActAttachment) adapter.getData().get(i).getAttachment();
                if (roomActAttachment.getConductActDetailVo().getId() == event.getId()) {
                    roomActAttachment.getConductActDetailVo().setState(event.getState());
                    adapter.notifyItemChanged((i));
                    break;
                }
            }
        }
    }

    /**
     * 设置弹框点击监听
     *
     * @param userInfoDialogBtnClickListener 监听
     */
    public void setUserInfoDialogBtnClickListener(UserInfoDialog.OnUserInfoDialogBtnClickListener userInfoDialogBtnClickListener) {
        // The listener is stored in the adapter and handed to each UserInfoDialog that onClick
        // opens, so it applies to dialogs opened after this call.
        adapter.setDialogClickListener(userInfoDialogBtnClickListener);
    }

    /** Stops listening to the room's messages and events; the fragment calls it when the room closes. */
    public void release() {
        // Same as onDetachedFromWindow. After it runs, the view receives no more messages or
        // events, even if it is attached again.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Full rebind of all rows without changing data. State that convert reads at bind time, such
     * as seat, boss or call-together info in AvRoomDataManager, is picked up this way.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // 新增消息
    public void appendMessages(List<ChatRoomMessage> messages) {
        // Entry point for live messages and outside callers. Messages given here are not screened
        // by isHiddenMessage; only filterMessages applies, inside addMessagesAndScroll.
        if (ListUtil.isEmpty(messages)) {
            return;
        }
        // An empty messages list means the adapter may not hold it yet (no history, or after
        // clearMessages), so the list is handed over before anything is added.
        if (this.messages.size() == 0) {
            adapter.setNewData(this.messages);
        }
        addMessagesAndScroll(messages);
    }

    // 更新可见的上麦消息的座位图标
    public void updateSeatIcons() {
        // Only rows that are on screen and have an iv_room_seat view are changed. Each gets the
        // seat-in icon directly, the adapter's highlighted flag is set, and the row is rebound. On
        // rebind, convert chooses the seat icon from AvRoomDataManager.isMyOnMic(), so the
        // directly set icon lasts only if that agrees.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getMsgType() == MsgTypeEnum.custom &&
                    adapter.getData().get(i).getAttachment() != null &&
                    adapter.getData().get(i).getAttachment() instanceof CustomAttachment) {
                // Seat rows are recognised by the CUSTOM_MSG_ROOM_SEAT header of a
                // CustomAttachment.
                if (((CustomAttachment) adapter.getData().get(i).getAttachment()).getFirst() ==
                        CustomAttachment.CUSTOM_MSG_ROOM_SEAT) {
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

    /**
     * One adapter for every message type, built on a single row layout, list_item_chatrrom_msg,
     * whose sections are shown or hidden per message. It is also the plain click listener for
     * message containers, face roots and some text views. onClick reads the ChatRoomMessage from
     * the clicked view's tag, which convert sets on msg_container and face_root.
     */
    private class MessageAdapter extends BaseQuickAdapter<ChatRoomMessage, BaseViewHolder> implements View.OnClickListener {

        /**
         * Null until MessageView.setUserInfoDialogBtnClickListener is called; passed to each
         * dialog that onClick opens.
         */
        private UserInfoDialog.OnUserInfoDialogBtnClickListener dialogClickListener;

        /**
         * Holds the item view of the most recently bound notification row; each such bind
         * overwrites it.
         */
        public View clickTarget;
        /**
         * Replaced by a new adapter each time a vote-over row is bound; the row presenter reads
         * its items through this field.
         */
        RVBindingAdapter<VoteData> voteAdapter;
        /**
         * Set through setHidden and read through isSelected; updateSeatIcons sets it to true.
         */
        public boolean highlighted = false;
        private List<String> stringList = new ArrayList<>();

        /**
         * Uuids of member-in notifications whose greeting button was used from this adapter.
         * setMsgNotification keeps the button hidden for them on later binds.
         */
        private List<String> items = new ArrayList<>();

        /**
         * Every row inflates the same layout, so convert must reset a recycled row's views before
         * binding a different message type.
         */
        MessageAdapter() {
            super(R.layout.list_item_chatrrom_msg);
        }

        /**
         * Maps a result index to one of three drawables. 0, 1 and 3 have their own image; any
         * other value, including 2, falls back to the index-0 drawable. Used for svga face type 4.
         */
        private void setGestureIcon(ImageView iv, int guessGesture) {
        				switch(guessGesture){
            					case 0:
            						iv.setImageResource(R.drawable.bu1);
            						break;
            					case 1:
            						iv.setImageResource(R.drawable.jiandao2);
            						break;
            					case 3:
            						iv.setImageResource(R.drawable.shitou3);
            						break;
            					default:
            						iv.setImageResource(R.drawable.bu1);

            				}
        			    }

            			/**
            			 * Shows the member badge only when the rank is positive and the current
            			 * room has a non-empty member title; both are passed to showMark. Callers
            			 * use -1 or 0 for an unknown rank, and both hide the badge. A rank of 3 in
            			 * a room with an empty title also hides it.
            			 */
            			private void showMemberMark(int memberRank, RoomMemberMarkView markView) {
                    				if(memberRank > 0
                								&& AvRoomDataManager.get().mServiceRoominfo != null
                								&& AvRoomDataManager.get().mServiceRoominfo.getRoomMemberTitle() != null
                								&& !AvRoomDataManager.get().mServiceRoominfo.getRoomMemberTitle().isEmpty()){
                    						markView.setVisibility(View.VISIBLE);
                    						markView.showMark(AvRoomDataManager.get().mServiceRoominfo.getRoomMemberTitle(), memberRank);
                    					}else{
                    						markView.setVisibility(View.GONE);
                    					}
                    			    }

        /**
         * Tap on an activity card; only the creator's own card reacts. State 1 opens
         * RoomCreateLiveActivity with type 1 and the card serialised by Gson under "detailVo".
         * State -1 shows a toast. Any other state, or another user's card, does nothing.
         */
        private void openConductDetail(ConductActDetailVo vo, View view) {
            if (vo.isCread()) {
                if (vo.state == 1) { //直播未结束
                    Intent intent = new Intent(mContext, RoomCreateLiveActivity.class);
                    intent.putExtra("type", 1);
                    // The whole ConductActDetailVo travels as a JSON string, so the opened screen
                    // gets the card's current state, including any follow count written by
                    // updateActFollowNum.
                    intent.putExtra("detailVo", new Gson().toJson(vo));
                    mContext.startActivity(intent);
                } else if (vo.state == -1) {//直播已删除
                    ToastUtils.showResource(mContext, R.string.delete_live_no_do);
                }
            }
        }

        /**
         * Same actions as openConductDetail without the creator check. It is bound to the status
         * view, which bindConductCard only shows on the creator's card in state 1.
         */
        private void openConductDetailUnchecked(ConductActDetailVo conductActDetailVo, View empty) {
            if (conductActDetailVo.state == 1) { //直播未结束
                Intent intent = new Intent(mContext, RoomCreateLiveActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("detailVo", new Gson().toJson(conductActDetailVo));
                mContext.startActivity(intent);
            } else if (conductActDetailVo.state == -1) {//直播已删除
                ToastUtils.showResource(mContext, R.string.delete_live_no_do);
            }
        }

        /**
         * Fills the activity card from its ConductActDetailVo. Convert passes tv_attention as
         * maxCorner, tv_attention_now as attentionNum, dtv_edit as statuText, tv_time as
         * startTime, tv_live as waitingText, tv_explain as indexView and tv_end as endedText.
         * Every view whose visibility depends on the card is set on each call, so a recycled card
         * shows only what this vo needs.
         */
        private void bindConductCard(ConductActDetailVo vo, LinearLayout container, TextView maxCorner, ShapeImageView backgroundView,
                                     DrawableTextView cardTypeView, DrawableTextView attentionNum, DrawableTextView statuText, TextView startTime,
                                     TextView waitingText, TextView indexView, TextView endedText) {
            container.setVisibility(View.VISIBLE);
            maxCorner.setVisibility(View.GONE);
            // The banner picture comes from the vo's theme, as do the type name and icon below.
            ImageLoadUtils.loadImageFit(backgroundView.getContext(), vo.theme.bannerPic, backgroundView);
            cardTypeView.setText(vo.theme.typeName);
            // The type icon loads asynchronously and becomes the start drawable when Glide
            // delivers it.
            ImageLoadUtils.loadDrawableTo(cardTypeView.getContext(), vo.theme.typeIcon, new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    cardTypeView.setDrawableStart(resource);
                }
            });

            // The badge background and icon depend only on follow; the number shown is followNum
            // as text, e.g. 12 shows "12".
            if (vo.follow) {
                attentionNum.setBackgroundResource(R.drawable.shape_ff6dac_r_10);
                attentionNum.setDrawableStart(R.drawable.ic_follow_live);
            } else {
                attentionNum.setBackgroundResource(R.drawable.shape_80000000_r_12);
                attentionNum.setDrawableStart(R.drawable.ic_no_follow_live);
            }
            attentionNum.setText(String.valueOf(vo.followNum));
            // The status view appears only on the creator's own card while state is 1. On other
            // users' cards, the corner view appears instead when state is 1 and the card is not
            // followed.
            if (vo.isCread()) {//自己的卡片
                if (vo.state == 1) {
                    statuText.setVisibility(View.VISIBLE);
                } else {
                    statuText.setVisibility(View.GONE);
                }
            } else {
                statuText.setVisibility(View.GONE);
                if (vo.state == 1 && !vo.follow) {
                    maxCorner.setVisibility(View.VISIBLE);
                }
            }
            // State picks one of three labels: 2 shows the ended text, 1 the start time from
            // getBeginTimeNew, 0 the waiting text, and any other value, such as -1, hides all
            // three.
            if (vo.state == 2) {//已结束
                endedText.setVisibility(View.VISIBLE);
                waitingText.setVisibility(GONE);
                startTime.setVisibility(GONE);
            } else if (vo.state == 1) {
                startTime.setText(String.valueOf(vo.getBeginTimeNew()));
                startTime.setVisibility(View.VISIBLE);
                waitingText.setVisibility(GONE);
                endedText.setVisibility(GONE);
            } else if (vo.state == 0) {//等待
                waitingText.setVisibility(View.VISIBLE);
                startTime.setVisibility(GONE);
                endedText.setVisibility(GONE);
            } else {
                waitingText.setVisibility(GONE);
                startTime.setVisibility(GONE);
                endedText.setVisibility(GONE);
            }
            indexView.setText(vo.explain);
            // Listeners are set on every bind and capture this vo, so a recycled card acts on the
            // message it now shows.
            container.setOnClickListener(view -> {
                openConductDetail(vo, view);
            });
            statuText.setOnClickListener(view -> {
                openConductDetailUnchecked(vo, view);
            });
        }

        /**
         * Maps indices 1 to 6 to their own drawable. 0, negative values and values above 6 show
         * the index-1 drawable. Used for svga face types 2 and 6.
         */
        private void setMicEmojiIcon(ImageView iconView, int index) {
            switch (index) {
                case 1:
                    iconView.setImageResource(R.drawable.icon_chat_micemoji_1);
                    break;
                case 2:
                    iconView.setImageResource(R.drawable.icon_chat_micemoji_2);
                    break;
                case 3:
                    iconView.setImageResource(R.drawable.icon_chat_micemoji_3);
                    break;
                case 4:
                    iconView.setImageResource(R.drawable.icon_chat_micemoji_4);
                    break;
                case 5:
                    iconView.setImageResource(R.drawable.icon_chat_micemoji_5);
                    break;
                case 6:
                    iconView.setImageResource(R.drawable.icon_chat_micemoji_6);
                    break;
                default:
                    iconView.setImageResource(R.drawable.icon_chat_micemoji_1);
                    break;
            }
        }

        /**
         * Builds the lottery line from the attachment's JSON params, reading "nick", "giftName"
         * and "count" by key. SpannableUtils.buildSpannable joins four segments from maps holding
         * "string" and "color". For nick A, gift B and count 2, the text is A, then egg_hint, then
         * " “B” " and " x2". The colours are ARGB ints: -1 is 0xFFFFFFFF and -10240 is 0xFFFFD800,
         * the value setMsgNotification uses for car names.
         */
        private void bindLotteryMessage(EmojiTextView tvContent, LotteryBoxAttachment attachment, ChatRoomMessage item, RoomUserIconView avatarView, RelativeLayout container) {
            JsonWrapper json = JsonWrapper.parse(attachment.getParams());
            String nickName = json.getString("nick");
            String giftName = json.getString("giftName");
            List<HashMap<String, Object>> spanList = new ArrayList<>();
            HashMap<String, Object> nickNameMap = new HashMap<>();
            nickNameMap.put("string", nickName);
            nickNameMap.put("color", -10240);
            spanList.add(nickNameMap);

            HashMap<String, Object> contentMap = new HashMap<>();
            contentMap.put("string", mContext.getResources().getString(R.string.egg_hint));
            contentMap.put("color", -1);
            spanList.add(contentMap);

            HashMap<String, Object> giftNameMap = new HashMap<>();
            // The gift name is wrapped in curly quotes with a space on each side, so it stays
            // apart from the hint text before it and the count after it.
            giftNameMap.put("string", " \u201C" + giftName + "\u201D ");
            giftNameMap.put("color", -10240);
            spanList.add(giftNameMap);


            HashMap<String, Object> countMap = new HashMap<>();
            countMap.put("string", " x" + json.getString("count"));
            countMap.put("color", -1);
            spanList.add(countMap);
            tvContent.setContent(SpannableUtils.buildSpannable(spanList));
            container.setVisibility(View.VISIBLE);
        }

        /**
         * 绑定表情消息
         */
        private void bindFaceMessage(ChatRoomMessage msg, RelativeLayout root, LinearLayout contentLayout, FaceAttachment attachment, int experLevel, String newUserTag, EmojiTextView emojiView, FamilyView family) {
            // Face messages replace the normal text block: face_root is shown, the content layout
            // is hidden, and face_container is emptied and rebuilt because the row is recycled.
            // For each FaceReceiveInfo with results and a known FaceInfo, a RoomUserIconView
            // header and a horizontal row of result images are appended. A message with two such
            // faces therefore shows two header-and-row pairs.
            root.setVisibility(VISIBLE);
            LinearLayout layout = root.findViewById(R.id.face_container);
            layout.removeAllViews();
            // The tag links face_container to its message. Clicks on the root are resolved through
            // the root's own tag, which convert sets.
            layout.setTag(msg);
            ImageView userheader = root.findViewById(R.id.face_user_header);

            root.setOnClickListener(this);
            contentLayout.setVisibility(GONE);
            //气泡
            String bubbleUrl = "";
            String bubbleUrlAr = "";
            String bubbleShowUrl = "";
            List wearRes = null;
            boolean prettyNo = false;
            int prettyErbanNoLevel = 0;
            //勋章
            List wear = null;
            List wearLevels = null;
            CustomizedIdVO customizedId = null;
            String titleShowUrl = "";
            List titleShowUrl_localExtension = null;
            boolean titleShowSvga = false;
            int familyType = -1;
            String familyName = "";
            long familyId = 0L;
            int familyLevel = 0;
            int involateCount = 0;
            int roomNumberGrade = -1;
            int vipGrade = 0;
            int svipGrade = 0;
            int cpGrade = 0;
            int charmLevel = 0;
            int newExpLevel = 0;
            boolean isHidden = false;
            // Fields are read in order, and a missing or wrongly typed value ends the try, so
            // later fields keep their defaults. For example, a message without "vipGrade" in its
            // remote extension unboxes null, throws, and leaves every later field at its default,
            // including the header avatar, which is not loaded.
            try {
                // A message with an extension is read from its maps. Otherwise the row is filled
                // from the cached login user below.
                if (msg != null && msg.getChatRoomMessageExtension() != null) {
                    // 从消息扩展中读取发送者信息
                    vipGrade = (Integer) msg.getRemoteExtension().get("vipGrade");
                    prettyNo = (Boolean) msg.getRemoteExtension().get("userPrettyNo");
                    // prettyErbanNoLevel, titles, medal levels, charm and new experience level
                    // come from the sender extension. vipGrade, userPrettyNo, userMedal,
                    // memberType, room grade, cp and the bubble URLs come from the message's
                    // remote extension.
                    if (msg.getChatRoomMessageExtension().getSenderExtension().containsKey("prettyErbanNoLevel")) {
                        prettyErbanNoLevel = (Integer) msg.getChatRoomMessageExtension().getSenderExtension().get("prettyErbanNoLevel");
                    }
                    if (msg.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url")) {
                        titleShowUrl = (String) msg.getChatRoomMessageExtension().getSenderExtension().get("user_title_url");
                    }
                    if (msg.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url_min")) {
                        titleShowUrl_localExtension = (List) msg.getChatRoomMessageExtension().getSenderExtension().get("user_title_url_min");
                    }
                    if (msg.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_svga")) {
                        titleShowSvga = (Boolean) msg.getChatRoomMessageExtension().getSenderExtension().get("user_title_svga");
                    }
                    wear = (List) msg.getRemoteExtension().get("userMedal");
                    if (msg.getChatRoomMessageExtension().getSenderExtension().containsKey("userMedalLevel")) {
                        wearLevels = (List) msg.getChatRoomMessageExtension().getSenderExtension().get("userMedalLevel");
                    }
                    if (msg.getRemoteExtension().get("memberType") != null) {
                        involateCount = (Integer) msg.getRemoteExtension().get("memberType");
                    }
                    if (msg.getRemoteExtension().containsKey("user_family_type")) {
                        familyType = (Integer) msg.getRemoteExtension().get("user_family_type");
                        familyName = (String) msg.getRemoteExtension().get("user_family_name");
                    }
                    // Family id, level and nameplate try the remote extension first and the sender
                    // extension second. The id goes through toString and Long.parseLong, so an
                    // Integer, a Long or a digit String give the same number: 1024 and "1024" both
                    // give 1024L.
                    if (msg.getRemoteExtension().get("user_family_id") != null) {
                        familyId = Long.parseLong(msg.getRemoteExtension().get("user_family_id").toString());
                    } else if (msg.getChatRoomMessageExtension().getSenderExtension().get("user_family_id") != null) {
                        familyId = Long.parseLong(msg.getChatRoomMessageExtension().getSenderExtension().get("user_family_id").toString());
                    }
                    if (msg.getRemoteExtension().get("user_family_level") != null) {
                        familyLevel = (Integer) msg.getRemoteExtension().get("user_family_level");
                    } else if (msg.getChatRoomMessageExtension().getSenderExtension().get("user_family_level") != null) {
                        familyLevel = (Integer) msg.getChatRoomMessageExtension().getSenderExtension().get("user_family_level");
                    }
                    if (msg.getRemoteExtension().get("user_family_nameplate") != null) {
                        bubbleShowUrl = (String) msg.getRemoteExtension().get("user_family_nameplate");
                    } else if (msg.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate") != null) {
                        bubbleShowUrl = (String) msg.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate");
                    }
                    if (msg.getRemoteExtension().containsKey("roomNumberGrade")) {
                        roomNumberGrade = (Integer) msg.getRemoteExtension().get("roomNumberGrade");
                    }
                    if (msg.getChatRoomMessageExtension().getSenderExtension().get("charmLevel") != null) {
                        charmLevel = (Integer) msg.getChatRoomMessageExtension().getSenderExtension().get("charmLevel");
                    }
                    if (msg.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel") != null) {
                        newExpLevel = (Integer) msg.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel");
                    }
                    if (msg.getRemoteExtension().get("cpLevel") != null) {
                        cpGrade = (Integer) msg.getRemoteExtension().get("cpLevel");
                    }
                    if (msg.getRemoteExtension().get("svipGrade") != null) {
                        svipGrade = (Integer) msg.getRemoteExtension().get("svipGrade");
                    }
                    // svipGrade prefers the remote extension and falls back to the sender
                    // extension only when that gives 0; remote 0 and sender 4 give 4.
                    if (svipGrade == 0 && msg.getChatRoomMessageExtension().getSenderExtension().get("svipGrade") != null) {
                        svipGrade = (Integer) msg.getChatRoomMessageExtension().getSenderExtension().get("svipGrade");
                    }
                    if (msg.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible") != null) {
                        isHidden = (Boolean) msg.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible");
                    }
                    // Glide's request for the header is cleared before the placeholder is set, so
                    // a pending avatar load from the row's earlier message cannot replace it.
                    if (isHidden) {
                        GlideApp.with(mContext).clear(userheader);
                        userheader.setImageResource(R.drawable.room_hide_user_header);
                    } else {
                        ImageLoadUtils.loadAvatarWithSuffix(mContext, msg.getChatRoomMessageExtension().getSenderAvatar(), userheader, AppConfig.DEFAULT_AVATAR_SUFFIX);
                    }
                    if (msg.getRemoteExtension().containsKey("bubbleUrl")) {
                        bubbleUrl = (String) msg.getRemoteExtension().get("bubbleUrl");
                    }
                    if (msg.getRemoteExtension().containsKey("bubbleUrlAr")) {
                        bubbleUrlAr = (String) msg.getRemoteExtension().get("bubbleUrlAr");
                    }
                    if (msg.getRemoteExtension().containsKey("customizedIdVO")) {
                        // The customized id arrives as a JSON string and is parsed with Gson into
                        // CustomizedIdVO for the id icon.
                        customizedId = new Gson().fromJson(msg.getRemoteExtension().get("customizedIdVO").toString(), CustomizedIdVO.class);
                    }
                    if (msg.getChatRoomMessageExtension().getSenderExtension().containsKey("user_icon_list")) {
                        wearRes = StringUtils2.splitToList((String) msg.getChatRoomMessageExtension().getSenderExtension().get("user_icon_list"), ",");
                    }
                } else {
                    // 使用当前登录用户的信息
                    UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                    // With no cached login user, every field keeps its default and the header
                    // image is not touched here.
                    if (userInfo != null) {
                        userInfo.getNick();
                        //在房间隐身
                        int isHiddenClient = CoreManager.getCore(VersionsCore.class).getClientConfigure().getRoomHide();
                        // On this path the hidden state comes from the client configuration's
                        // room-hide flag (value 1), not from the message.
                        if (isHiddenClient == 1) {
                            isHidden = true;
                        }
                        if (isHidden) {
                            GlideApp.with(mContext).clear(userheader);
                            userheader.setImageResource(R.drawable.room_hide_user_header);
                        } else {
                            ImageLoadUtils.loadAvatarWithSuffix(mContext, userInfo.getAvatar(), userheader, AppConfig.DEFAULT_AVATAR_SUFFIX);
                        }
                        // The experLevel argument from convert is replaced by the cached user's
                        // level on this path.
                        experLevel = userInfo.getExperLevel();
                        vipGrade = userInfo.getVipGrade();
                        svipGrade = userInfo.getSvipGrade();
                        charmLevel = userInfo.getCharmLevel();
                        newExpLevel = userInfo.getNewExpLevel();
                        bubbleUrl = userInfo.getBubbleUrl();
                        bubbleUrlAr = userInfo.getBubbleUrlAr();
                        cpGrade = userInfo.getCpLevel();
                        wear = userInfo.getWear();
                        wearLevels = userInfo.getWearLevels();
                        prettyNo = userInfo.isHasPrettyErbanNo();
                        prettyErbanNoLevel = userInfo.getPrettyErbanLev();
                        wearRes = userInfo.getIconList();
                        if (userInfo.getUserTitle() != null) {
                            if (userInfo.getUserTitle().getDynamic()) {
                                titleShowUrl = userInfo.getUserTitle().getShowSvgaUrl();
                                titleShowSvga = true;
                            } else {
                                titleShowUrl = userInfo.getUserTitle().getShowUrl();
                            }
                        }
                        titleShowUrl_localExtension = userInfo.getUserTitleUrlList();

                        if (msg.getRemoteExtension() != null && msg.getRemoteExtension().get("memberType") != null)
                            involateCount = (int) msg.getRemoteExtension().get("memberType");
                        RoomOnlineMember myRoomInfo = AvRoomDataManager.get().getMyRoomMemberInfo();
                        // -1 when the current user has no room member info, which keeps the member
                        // badge hidden.
                        roomNumberGrade = myRoomInfo != null ? myRoomInfo.getRoomNumberGrade() : -1;
                        familyType = userInfo.getNameplate();
                        familyName = userInfo.getFamilyName();
                        if (userInfo.getFamilyVO() != null) {
                            familyId = userInfo.getFamilyVO().getId();
                            // The family nameplate image URL is stored in bubbleShowUrl and drawn
                            // by showFamilyNameplate, separately from the chat bubble.
                            bubbleShowUrl = userInfo.getFamilyVO().getNameplate();
                            if (userInfo.getFamilyVO().getFamilyGradeVO() != null) {
                                familyLevel = userInfo.getFamilyVO().getFamilyGradeVO().getLev();
                            }
                        }
                        customizedId = userInfo.getCustomizedIdVO();
                    }
                }
            } catch (Exception e) {
                Logger.d("setMsgText Exception");
            }

            // Applied again after parsing, so a hidden sender loses avatar, bubble and vip, svip
            // and cp styling even if parsing stopped early. With vipGrade 5, for example, the name
            // colour and background then use grade 0 and the default bubble.
            if (isHidden) {
                GlideApp.with(mContext).clear(userheader);
                userheader.setImageResource(R.drawable.room_hide_user_header);
                bubbleUrl = "";
                bubbleUrlAr = "";
                vipGrade = 0;
                svipGrade = 0;
                cpGrade = 0;
            }

            APPLog.d("setMsgFace", experLevel + "");
            List<FaceReceiveInfo> faceReceiveInfos = attachment.getFaceReceiveInfos();
            // Faces without result indexes, or without a FaceInfo in IFaceCore, add nothing. A
            // message made only of such faces leaves face_root shown with an empty container.
            for (int i = 0; i < faceReceiveInfos.size(); i++) {
                FaceReceiveInfo info = faceReceiveInfos.get(i);
                FaceInfo faceInfo = CoreManager.getCore(IFaceCore.class).findFaceInfoById(info.getFaceId());
                if (info.getResultIndexes().size() > 0 && faceInfo != null) {
                    RoomUserIconView userInfoUI = new RoomUserIconView(mContext);
                    LinearLayout.LayoutParams baseLayoutInfo = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    userInfoUI.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red_font));
                    // The name colour comes from the vip grade after the hidden reset, so a hidden
                    // sender gets the grade-0 colour.
                    userInfoUI.nameText.setTextColor(mContext.getResources().getColor(GradeColorUtils.getVipColorRes(vipGrade)));
                    // Each header shows the nick stored in its FaceReceiveInfo, not the sender
                    // nick from the extension. An empty nick becomes "", and a hidden sender shows
                    // the hide_user string.
                    String name = info.getNick();
                    if (StringUtil.isEmpty(name)) {
                        name = "";
                    }
                    if (isHidden) {
                        name = mContext.getString(R.string.hide_user);
                    }
                    userInfoUI.nameText.setText(name);
                    RoomMemberMarkView memberMark = userInfoUI.memberMarkView;
                    // The family tag needs a type of 0 or more and a non-empty name; the default
                    // type -1 keeps it hidden.
                    if (familyType >= 0 && !TextUtils.isEmpty(familyName)) {
                        FamilyView familyView = userInfoUI.familyView;
                        familyView.setVisibility(VISIBLE);
                        familyView.setType(familyType);
                        familyView.setName(familyName);
                    }
                    // involateCount holds the memberType value: 1 shows the homeowner icon, 2 the
                    // administrator icon, and any other value leaves the new view's icon as
                    // created.
                    if (involateCount > 0) {
                        ImageView roomRoleIcon = userInfoUI.roomRoleIcon;
                        if (involateCount == 1) {
                            roomRoleIcon.setVisibility(VISIBLE);
                            roomRoleIcon.setImageResource(R.drawable.homeowner);
                        } else if (involateCount == 2) {
                            roomRoleIcon.setVisibility(VISIBLE);
                            roomRoleIcon.setImageResource(R.drawable.administrators);
                        }
                    }

                    AppConfig.getOverrideString(msg.getFromAccount());
                    userInfoUI.setOfficialImages(wearRes);
                    if (!TextUtils.isEmpty(newUserTag)) {
                        ImageView newUserIcon = userInfoUI.newUserMsgIcon;
                        newUserIcon.setVisibility(VISIBLE);
                        newUserIcon.setBackgroundResource(R.drawable.new_user_msg_icon);
                    }
                    userInfoUI.setExperLevel(experLevel);
                    userInfoUI.showFamilyNameplate(familyLevel, bubbleShowUrl, familyId);
                    userInfoUI.setNewExperLevel(newExpLevel);
                    userInfoUI.setVipLevel(vipGrade);
                    userInfoUI.setCpLevel(cpGrade);
                    userInfoUI.setSvipLevel(svipGrade, vipGrade);
                    userInfoUI.setCharmLevel(charmLevel);
                    userInfoUI.setMedalUrls(wear, wearLevels);
                    // The id icon receives the pretty-number flag, its level, and the customized
                    // id parsed from JSON, if any.
                    userInfoUI.setIdIcon(prettyNo, prettyErbanNoLevel, customizedId);

                    userInfoUI.setTitle(titleShowUrl, titleShowSvga);
                    userInfoUI.setUserTitles(titleShowUrl_localExtension);
                    showMemberMark(roomNumberGrade, memberMark);
                    layout.addView(userInfoUI);
                    // hideAll runs after every setter, so for a hidden sender it applies last.
                    if (isHidden) {
                        userInfoUI.hideAll();
                    }
                    // Layout params are set after addView; each header spans the container width
                    // and wraps its height.
                    userInfoUI.setLayoutParams(baseLayoutInfo);

                    List<Integer> drawables = info.getResultIndexes();
                    LinearLayout faceLayout = new LinearLayout(mContext);
                    faceLayout.setOrientation(LinearLayout.HORIZONTAL);
                    faceLayout.setGravity(Gravity.START);
                    faceLayout.setPadding(0, 0, 0, 0);
                    faceLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // One image view per result index, in order.
                    for (Integer integer : drawables) {
                        ImageView faceView = new ImageView(mContext);

                        faceView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        LinearLayout.LayoutParams faceLayoutInfo = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
                        faceLayoutInfo.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

                        // Display type 3 shows each index as a digit image in a 15 by 20 dp view
                        // with 3 dp side margins. Otherwise, faces with id 26 or 27 use a 30 dp
                        // centre-cropped image and id 23 a 30 dp FIT_START image, both loaded from
                        // getFacePath(index). Other ids get an empty 30 dp view.
                        if (faceInfo.getDisplayType() == 3) {
                            faceLayoutInfo = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 15), UIUtil.dip2px(mContext, 20));
                            faceLayoutInfo.setMargins(UIUtil.dip2px(mContext, 3), 0, UIUtil.dip2px(mContext, 3), 0);
                            faceView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // 数字
                            setDigitImage(faceView, integer);
                        } else {
                            if (faceInfo.getId() == 27 || faceInfo.getId() == 26) {
                                faceLayoutInfo = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
                                faceLayoutInfo.setMargins(0, 0, 0, 0);
                                faceView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                ImageLoadUtils.loadImageFit(mContext, faceInfo.getFacePath(integer), faceView);
                            } else if (faceInfo.getId() == 23) {
                                faceView.setScaleType(ImageView.ScaleType.FIT_START);
                                faceLayoutInfo.setMargins(0, 0, 0, 0);
                                ImageLoadUtils.loadImageFit(mContext, faceInfo.getFacePath(integer), faceView);
                            }
                        }
                        faceView.setLayoutParams(faceLayoutInfo);
                        faceLayout.addView(faceView);
                    }

                    // Background choice, first match wins. A bubble URL loads a downloaded
                    // nine-patch. Otherwise a cp grade above 2 uses "cp_qipao_lv" plus the grade
                    // capped at 6. Otherwise a vip grade above 0 uses "bg_vip_" plus the grade
                    // capped at 8. Otherwise the default bubble is used. For example, cp 9 gives
                    // cp_qipao_lv6; cp 2 with vip 11 gives bg_vip_8.
                    if (!TextUtils.isEmpty(bubbleUrl)) {
                        if (!TextUtils.isEmpty(bubbleUrl)) {
                            // In Arabic locale the Arabic bubble URL replaces the default one
                            // before loading.
                            if (ConfigUtil.LocaleHelper.isArabic()) {
                                bubbleUrl = bubbleUrlAr;
                            }
                            // The file is fetched through Glide and turned into a drawable when
                            // ready. Returning false in both callbacks lets Glide continue its
                            // normal handling.
                            ImageLoadUtils.preloadFile(mContext, bubbleUrl, new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                    faceLayout.setBackground(NinePatchDrawable.createFromPath(resource.getPath()));
                                    return false;
                                }
                            });
                        }
                    } else if (cpGrade > 2) {
                        if (cpGrade > 6) {
                            cpGrade = 6;
                        }
                        try {
                            // getIdentifier looks the drawable up by name at run time and returns
                            // 0 when there is none; any exception thrown here is only logged.
                            faceLayout.setBackgroundResource(mContext.getResources().getIdentifier("cp_qipao_lv" + cpGrade, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            Logger.d("资源图片不存在");
                        }
                    } else if (vipGrade > 0) {
                        if (vipGrade > 8) {
                            vipGrade = 8;
                        }
                        try {
                            faceLayout.setBackgroundResource(mContext.getResources().getIdentifier("bg_vip_" + vipGrade, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            Logger.d("资源图片不存在");
                        }
                    } else {
                        faceLayout.setBackgroundResource(R.drawable.new_room_message_bg);
                    }

                    layout.addView(faceLayout);
                    // The top margin is changed on the params object after addView but before the
                    // next layout pass, so it takes effect without another setLayoutParams call.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) faceLayout.getLayoutParams();
                    layoutParams.topMargin = UIUtil.dip2px(mContext, 3);
                }
            }
        }

        /**
         * Fills a single-gift row. Nothing is shown when the attachment has no receive info, and
         * the gift parts stay hidden when IGiftCore does not know the gift id. Sender details come
         * from the cached login user when the message has no extension, otherwise mainly from the
         * sender extension. Convert passes tv_gift_user_name as contentView, msg_linear as
         * llRoomText, nickTextView as nickView, iconRoomRole as imgRoomRole and
         * ll_room_msg_user_header as imgRoomUserIcon.
         */
        private void bindGiftMessage(EmojiTextView contentView, ImageView giftIcon, TextView giftCountText, ChatRoomMessage message, RoomUserIconView rimIconView, View newUserView, LinearLayout llRoomText, EmojiTextView nickView, ImageView imgRoomRole, ImageView imgRoomUserIcon, FamilyView familyView, RoomMemberMarkView roomMemberMarkView) {
            GiftAttachment attachment = (GiftAttachment) message.getAttachment();
            GiftReceiveInfo giftRecieveInfo = attachment.getGiftRecieveInfo();
            if (giftRecieveInfo == null) {
                return;
            }
            // The gift is looked up by id in IGiftCore for its icon URL; the count comes from the
            // receive info.
            GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(giftRecieveInfo.getGiftId());
            if (giftInfo != null) {
                giftIcon.setVisibility(VISIBLE);
                giftCountText.setVisibility(VISIBLE);
                // room_me is the fallback name when the cached user is missing or has an empty
                // nick.
                String nick = mContext.getResources().getString(R.string.room_me);
                imgRoomUserIcon.setVisibility(VISIBLE);
                giftRecieveInfo.getSendType();
                ImageLoadUtils.loadImageWithDataSuffix(mContext, giftInfo.getGiftUrl(), giftIcon);
                // The count is shown with an x prefix: 3 gifts give "x3".
                giftCountText.setText("x" + giftRecieveInfo.getGiftNum());
                ChatRoomMessageExtension chatRoomMessageExtension = message.getChatRoomMessageExtension();
                long famliyId = 0;
                int expLevel = 0;
                int newExpLevel = 0;
                int charmLevel = 0;
                String bubbleUrl = "";
                String bubbleUrlAr = "";
                String familyName = "";
                int vipLevel = 0;
                int newErbanLevel = 0;
                boolean isPrettyErban = false;
                String title = "";
                boolean isTitleSvga = false;
                int memberType = 0;
                String familyNameplate = "";
                int familyType = -1;
                int familyLevel = 0;
                int roomNumberGrade = -1;
                int cpLevel = 0;
                int svipGrade = 0;
                String newUserFlag = "";
                List<String> medalsList = null;
                List<Integer> medalLevelsList = null;
                List<String> iconList = null;
                List<String> titleList = null;
                boolean isHide = false;
                CustomizedIdVO customizedIdVO = null;


                // No extension: the row is filled from the cached login user, with the hidden
                // state from the client configuration and the member type from the remote
                // extension if present.
                if (chatRoomMessageExtension == null) {
                    UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                    if (userInfo != null) {
                        nick = userInfo.getNick();
                        if (TextUtils.isEmpty(nick)) {
                            nick = mContext.getResources().getString(R.string.room_me);
                        }
                        // The client configuration's room-hide flag of 1 marks the current user as
                        // hidden.
                        isHide = CoreManager.getCore(VersionsCore.class).getClientConfigure().getRoomHide() == 1;
                        if (isHide) {
                            GlideApp.with(mContext)
                                    .clear(imgRoomUserIcon);
                            imgRoomUserIcon.setImageResource(R.drawable.room_hide_user_header);
                        } else {
                            ImageLoadUtils.loadAvatarWithSuffix(mContext, userInfo.getAvatar(), imgRoomUserIcon, AppConfig.DEFAULT_AVATAR_SUFFIX);
                        }
                        expLevel = userInfo.getExperLevel();
                        newExpLevel = userInfo.getNewExpLevel();
                        charmLevel = userInfo.getCharmLevel();
                        bubbleUrl = userInfo.getBubbleUrl();
                        bubbleUrlAr = userInfo.getBubbleUrlAr();
                        vipLevel = userInfo.getVipGrade();
                        svipGrade = userInfo.getSvipGrade();
                        medalsList = userInfo.getWear();
                        medalLevelsList = userInfo.getWearLevels();
                        isPrettyErban = userInfo.isHasPrettyErbanNo();
                        newErbanLevel = userInfo.getPrettyErbanLev();
                        if (userInfo.getUserTitle() != null) {
                            if (userInfo.getUserTitle().getDynamic()) {
                                title = userInfo.getUserTitle().getShowSvgaUrl();
                                isTitleSvga = true;
                            } else {
                                title = userInfo.getUserTitle().getShowUrl();
                            }
                        }
                        iconList = userInfo.getIconList();
                        titleList = userInfo.getUserTitleUrlList();
                        cpLevel = userInfo.getCpLevel();

                        if (message.getRemoteExtension() == null || message.getRemoteExtension().get("memberType") == null) {
                            memberType = 0;
                        } else {
                            memberType = (int) message.getRemoteExtension().get("memberType");
                        }
                        // -1 when the current user has no room member info, hiding the badge.
                        RoomOnlineMember roomOnlineMember = AvRoomDataManager.get().getMyRoomMemberInfo();
                        roomNumberGrade = roomOnlineMember != null ? roomOnlineMember.getRoomNumberGrade() : -1;
                        familyType = userInfo.getNameplate();
                        familyName = userInfo.getFamilyName();
                        if (userInfo.getFamilyVO() != null) {
                            famliyId = userInfo.getFamilyVO().getId();
                            familyNameplate = userInfo.getFamilyVO().getNameplate();
                            if( userInfo.getFamilyVO().getFamilyGradeVO() !=null ) {
                                familyLevel = userInfo.getFamilyVO().getFamilyGradeVO().getLev();
                            }
                        }
                        customizedIdVO = userInfo.getCustomizedIdVO();
                    }
                } else {
                    try {
                        if (message.getChatRoomMessageExtension() != null) {
                            nick = message.getChatRoomMessageExtension().getSenderNick();
                            newUserFlag = (String) message.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");


                            // Unlike bindFaceMessage, vipGrade and userPrettyNo are read here from
                            // the sender extension. The (int) cast unboxes the stored object, so a
                            // missing key throws and ends the try with later fields at their
                            // defaults.
                            vipLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("vipGrade");
                            isPrettyErban = (Boolean) message.getChatRoomMessageExtension().getSenderExtension().get("userPrettyNo");
                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("prettyErbanNoLevel")) {
                                newErbanLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("prettyErbanNoLevel");
                            }

                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url")) {
                                title = (String) message.getChatRoomMessageExtension().getSenderExtension().get("user_title_url");
                            }
                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_icon_list")) {
                                // The icon list is a comma-separated string; "a,b" gives two
                                // entries.
                                iconList = StringUtils2.split((String) message.getChatRoomMessageExtension().getSenderExtension().get("user_icon_list"), ",");
                            }

                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_svga")) {
                                isTitleSvga = (boolean) message.getChatRoomMessageExtension().getSenderExtension().get("user_title_svga");
                            }

                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url_min")) {
                                titleList = (List<String>) message.getChatRoomMessageExtension().getSenderExtension().get("user_title_url_min");
                            }

                            medalsList = (List<String>) message.getChatRoomMessageExtension().getSenderExtension().get("userMedal");
                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("userMedalLevel")) {
                                medalLevelsList = (List<Integer>) message.getChatRoomMessageExtension().getSenderExtension().get("userMedalLevel");
                            }

                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_family_type")) {
                                familyType = (int) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_type");
                                familyName = (String) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_name");
                            }

                            // Family id, level and nameplate try the remote extension first and
                            // the sender extension second; the id is parsed from its string form.
                            if (message.getRemoteExtension().get("user_family_id") == null) {
                                if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_id") != null) {
                                    famliyId = Long.parseLong(message.getChatRoomMessageExtension().getSenderExtension().get("user_family_id").toString());
                                }
                            } else {
                                famliyId = Long.parseLong(message.getRemoteExtension().get("user_family_id").toString());
                            }

                            if (message.getRemoteExtension().get("user_family_level") == null) {
                                if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_level") == null) {
                                    familyLevel = 0;
                                } else {
                                    familyLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_level");
                                }
                            } else {
                                familyLevel = (int) message.getRemoteExtension().get("user_family_level");
                            }

                            if (message.getRemoteExtension().get("user_family_nameplate") == null) {
                                if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate") == null) {
                                    familyNameplate = "";
                                } else {
                                    familyNameplate = (String) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate");
                                }
                            } else {
                                familyNameplate = (String) message.getRemoteExtension().get("user_family_nameplate");
                            }


                            // memberType, experLevel, charmLevel and newExpLevel come from the
                            // sender extension and default to 0 when absent.
                            if (message.getChatRoomMessageExtension().getSenderExtension().get("memberType") == null) {
                                memberType = 0;
                            } else {
                                memberType = (int) message.getChatRoomMessageExtension().getSenderExtension().get("memberType");
                            }

                            if (message.getChatRoomMessageExtension().getSenderExtension().get("experLevel") == null) {
                                expLevel = 0;
                            } else {
                                expLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("experLevel");
                            }

                            if (message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel") == null) {
                                charmLevel = 0;
                            } else {
                                charmLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel");
                            }

                            if (message.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel") == null) {
                                newExpLevel = 0;
                            } else {
                                newExpLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel");
                            }

                            // A missing roomNumberGrade gives 0 here, against -1 on the local
                            // path; both keep the badge hidden.
                            if (message.getRemoteExtension().get("roomNumberGrade") == null) {
                                roomNumberGrade = 0;
                            } else {
                                roomNumberGrade = (int) message.getRemoteExtension().get("roomNumberGrade");
                            }

                            if (message.getRemoteExtension().get("cpLevel") == null) {
                                cpLevel = 0;
                            } else {
                                cpLevel = (int) message.getRemoteExtension().get("cpLevel");
                            }
                            // the sender's svip grade is only read when the remote extension has none
                            svipGrade = message.getRemoteExtension().get("svipGrade") == null ? 0 : (int) message.getRemoteExtension().get("svipGrade");
                            if (svipGrade == 0 && message.getChatRoomMessageExtension().getSenderExtension().get("svipGrade") != null) {
                                svipGrade = (int) message.getChatRoomMessageExtension().getSenderExtension().get("svipGrade");
                            }
                            if (message.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible") == null) {
                                isHide = false;
                            } else {
                                isHide = (boolean) message.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible");
                            }

                            if (isHide
                                    ) {
                                GlideApp.with(mContext)
                                        .clear(imgRoomUserIcon);
                                imgRoomUserIcon.setImageResource(R.drawable.room_hide_user_header);
                            } else {
                                ImageLoadUtils.loadAvatarWithSuffix(mContext, message.getChatRoomMessageExtension().getSenderAvatar(), imgRoomUserIcon, AppConfig.DEFAULT_AVATAR_SUFFIX);
                            }
                            if (message.getRemoteExtension().containsKey("bubbleUrl"))
                                bubbleUrl = (String) message.getRemoteExtension().get("bubbleUrl");

                            if (message.getRemoteExtension().containsKey("bubbleUrlAr"))
                                bubbleUrlAr = (String) message.getRemoteExtension().get("bubbleUrlAr");
                            // The customized id is parsed from the remote extension's JSON string
                            // with Gson.
                            if (message.getRemoteExtension().containsKey("customizedIdVO"))
                                customizedIdVO = new Gson().fromJson(message.getRemoteExtension().get("customizedIdVO").toString(), CustomizedIdVO.class);
                        }
                    } catch (Exception e) {
                        Logger.d("setMsgText Exception");
                    }
                }
                // The role icon was hidden by convert, so only member types 1 and 2 make it
                // appear.
                rimIconView.setOfficialImages(iconList);
                if (memberType == 1) {
                    imgRoomRole.setVisibility(VISIBLE);
                    imgRoomRole.setImageResource(R.drawable.homeowner);
                } else if (memberType == 2) {
                    imgRoomRole.setVisibility(VISIBLE);
                    imgRoomRole.setImageResource(R.drawable.administrators);
                }
                // The family tag needs a type of 0 or more and a non-empty name.
                if (familyType >= 0 && !TextUtils.isEmpty(familyName)) {
                    familyView.setVisibility(VISIBLE);
                    familyView.setType(familyType);
                    familyView.setName(familyName);
                }
                // Any non-empty is_new_user value shows the new-user mark; on the local path the
                // flag stays "" and the mark is hidden.
                newUserView.setVisibility(TextUtils.isEmpty(newUserFlag) ? View.GONE : View.VISIBLE);
                rimIconView.setVisibility(View.VISIBLE);
                rimIconView.setExperLevel(expLevel);
                rimIconView.showFamilyNameplate(familyLevel, familyNameplate, famliyId);
                rimIconView.setNewExperLevel(newExpLevel);
                rimIconView.setCharmLevel(charmLevel);
                rimIconView.setMedalUrls(medalsList, medalLevelsList);
                rimIconView.setVipLevel(vipLevel);
                rimIconView.setIdIcon(isPrettyErban, newErbanLevel, customizedIdVO);
                rimIconView.setTitle(title, isTitleSvga);
                rimIconView.setUserTitles(titleList);
                showMemberMark(roomNumberGrade, roomMemberMarkView);
                // Hidden senders get the hide_user name and placeholder after all setters have
                // run, and lose cp, vip and bubble styling before the background is chosen.
                if (isHide) {
                    nick = mContext.getString(R.string.hide_user);
                    rimIconView.hideAll();
                    GlideApp.with(mContext)
                            .clear(imgRoomUserIcon);
                    imgRoomUserIcon.setImageResource(R.drawable.room_hide_user_header);
                    cpLevel = 0;
                    vipLevel = 0;
                    bubbleUrl = "";
                    bubbleUrlAr = "";
                }
                String targetNick = attachment.getGiftRecieveInfo().getTargetNick();
                // The target nick is HTML-escaped before it goes into the HTML string, so a nick
                // such as a<b shows as text instead of being read as markup; a null nick is passed
                // as null.
                contentView.setContent(Html.fromHtml(mContext.getString(R.string.room_im_gift, targetNick == null ? null : TextUtils.htmlEncode(targetNick))));
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(nick);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
                // The default bubble is set first. With no bubble URL, cp above 2 picks
                // cp_qipao_lv with the level capped at 6; else vip above 0 picks bg_vip_ capped at
                // 8; else the default stays.
                llRoomText.setBackgroundResource(R.drawable.new_room_message_bg);
                if (TextUtils.isEmpty(bubbleUrl)) {
                    if (cpLevel > 2) {
                        if (cpLevel > 6) {
                            cpLevel = 6;
                        }
                        foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
                        try {
                            llRoomText.setBackgroundResource(mContext.getResources().getIdentifier("cp_qipao_lv" + cpLevel, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            Logger.d("资源图片不存在");
                        }
                    } else {
                        if (vipLevel > 0) {
                            if (vipLevel > 8) {
                                vipLevel = 8;
                            }
                            foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(GradeColorUtils.getVipColor(vipLevel)));
                            if (TextUtils.isEmpty(bubbleUrl)) {
                                try {
                                    llRoomText.setBackgroundResource(mContext.getResources().getIdentifier("bg_vip_" + vipLevel, "drawable", mContext.getPackageName()));
                                } catch (Exception e) {
                                    Logger.d("资源图片不存在");
                                }
                            }
                        }
                    }
                } else {
                    // The Arabic URL is used in Arabic locale; the downloaded drawable replaces
                    // the default background once the file arrives.
                    String url = ConfigUtil.LocaleHelper.isArabic() ? bubbleUrlAr : bubbleUrl;
                    ImageLoadUtils.preloadFile(mContext, url, new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            llRoomText.setBackground(NinePatchDrawable.createFromPath(resource.getPath()));
                            return false;
                        }
                    });
                }
                nickView.setContent(nick);
                // The colour comes from the vip level after the cap at 8 and the hidden reset: vip
                // 12 is coloured as 8, a hidden sender as 0.
                nickView.setTextColor(mContext.getResources().getColor(GradeColorUtils.getVipColor(vipLevel)));
                nickView.setVisibility(VISIBLE);
            }
        }

        /**
         * Builds an image message inside face_root. face_container is emptied and receives a
         * vertical block: the nick and member badge on one line, the family tag and
         * RoomUserIconView on the next, then the picture below. Sender data come from the cached
         * login user when there is no extension, otherwise from the remote and sender extensions.
         * newMsgIcon is the sender's is_new_user value as read by convert, or "" if that read
         * failed.
         */
        private void showPictureMessage(final ChatRoomMessage message, RelativeLayout faceRootLayout, LinearLayout normalMsgLayout, ImageAttachment imageAttachment, String newMsgIcon, EmojiTextView tvContent, FamilyView familyView) {
            faceRootLayout.setVisibility(View.VISIBLE);
            LinearLayout faceContainer = (LinearLayout) faceRootLayout.findViewById(com.pelridor.erban.R.id.face_container);
            // Children from the row's previous bind are removed before new ones are built.
            faceContainer.removeAllViews();
            faceContainer.setTag(message);
            ImageView faceUserHeader = (ImageView) faceRootLayout.findViewById(com.pelridor.erban.R.id.face_user_header);
            faceRootLayout.setOnClickListener(this);
            normalMsgLayout.setVisibility(View.GONE);
            //是否是gif图片
            boolean isGif = false;
            // The gif flag comes from the remote extension key "isGif" and chooses the gif loader
            // below.
            if (message.getRemoteExtension().containsKey("isGif")) {
                isGif = (boolean) message.getRemoteExtension().get("isGif");
            }
            int type = -1;
            String name = "";
            int experLevel = 0;//富豪等级
            int newExperLevel = 0;//新富豪等级
            int charmLevel = 0;//魅力等级
            String nick = "";
            int vipGrade = 0;
            int svipGrade = 0;
            boolean userPrettyNo = false; // 是否有好看的ID
            int prettyErbanNoLevel = 0;
            long user_family_id = 0;  // 家族id
            int user_family_level = 0;  // 家族等级
            String user_family_nameplate = "";  // 家族名牌
            CustomizedIdVO customizedIdVO = null;
            List<String> userIconList = null;
            int cpLevel = 0;
            int memberType = 0;
            int roomNumberGrade = -1;
            boolean userInvisible = false;//房间是否隐身
            List userMedal = null;
            List userMedalLevel = null;
            try {
                // No extension: sender details come from the cached login user, and the hidden
                // state from the client configuration.
                if (message.getChatRoomMessageExtension() == null) {
                    // 本地发出的消息，使用缓存的登录用户信息
                    UserInfo cacheLoginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                    if (cacheLoginUserInfo != null) {
                        nick = cacheLoginUserInfo.getNick();
                        userInvisible = CoreManager.getCore(VersionsCore.class).getClientConfigure().getRoomHide() == 1;
                        if (userInvisible) {
                            GlideApp.with(mContext).clear(faceUserHeader);
                            faceUserHeader.setImageResource(com.pelridor.erban.R.drawable.room_hide_user_header);
                        } else {
                            ImageLoadUtils.loadAvatarWithSuffix(mContext, cacheLoginUserInfo.getAvatar(), faceUserHeader, Constants.DEFAULT_AVATAR_SUFFIX);
                        }
                        userIconList = cacheLoginUserInfo.getIconList();
                        experLevel = cacheLoginUserInfo.getExperLevel();
                        vipGrade = cacheLoginUserInfo.getVipGrade();
                        svipGrade = cacheLoginUserInfo.getSvipGrade();
                        charmLevel = cacheLoginUserInfo.getCharmLevel();
                        newExperLevel = cacheLoginUserInfo.getNewExpLevel();
                        cpLevel = cacheLoginUserInfo.getCpLevel();
                        userMedal = cacheLoginUserInfo.getWear();
                        userMedalLevel = cacheLoginUserInfo.getWearLevels();
                        userPrettyNo = cacheLoginUserInfo.isHasPrettyErbanNo();
                        prettyErbanNoLevel = cacheLoginUserInfo.getPrettyErbanLev();
                        if (message.getRemoteExtension() != null && message.getRemoteExtension().get("memberType") != null) {
                            memberType = (int) message.getRemoteExtension().get("memberType");
                        } else {
                            memberType = 0;
                        }
                        RoomOnlineMember myRoomMemberInfo = AvRoomDataManager.get().getMyRoomMemberInfo();
                        if (myRoomMemberInfo != null) {
                            // -1 when the current user has no room member info.
                            roomNumberGrade = myRoomMemberInfo.getRoomNumberGrade();
                        } else {
                            roomNumberGrade = -1;
                        }
                        type = cacheLoginUserInfo.getNameplate();
                        name = cacheLoginUserInfo.getFamilyName();
                        if (cacheLoginUserInfo.getFamilyVO() != null) {
                            user_family_id = cacheLoginUserInfo.getFamilyVO().getId();
                            user_family_nameplate = cacheLoginUserInfo.getFamilyVO().getNameplate();
                            if (cacheLoginUserInfo.getFamilyVO().getFamilyGradeVO() != null) {
                                user_family_level = cacheLoginUserInfo.getFamilyVO().getFamilyGradeVO().getLev();
                            }
                        }
                        customizedIdVO = cacheLoginUserInfo.getCustomizedIdVO();
                    }
                } else {
                    nick = message.getChatRoomMessageExtension().getSenderNick();
                    // vipGrade and userPrettyNo come from the remote extension and are read first.
                    // A message lacking either keeps every later field, including avatar and
                    // family, at its default.
                    vipGrade = (int) message.getRemoteExtension().get("vipGrade");
                    userPrettyNo = (boolean) message.getRemoteExtension().get("userPrettyNo");
                    userMedal = (List) message.getRemoteExtension().get("userMedal");

                    if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("userMedalLevel")) {
                        userMedalLevel = (List) message.getChatRoomMessageExtension().getSenderExtension().get("userMedalLevel");
                    }

                    if (message.getRemoteExtension().get("memberType") == null) {
                        memberType = 0;
                    } else {
                        memberType = (int) message.getRemoteExtension().get("memberType");
                    }

                    if (message.getRemoteExtension().containsKey("user_family_type")) {
                        type = (int) message.getRemoteExtension().get("user_family_type");
                        name = (String) message.getRemoteExtension().get("user_family_name");
                    }
                    if (message.getRemoteExtension().get("user_family_id") == null) {
                        if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_id") == null) {
                            user_family_id = 0;
                        } else {
                            user_family_id = Long.parseLong(message.getChatRoomMessageExtension().getSenderExtension().get("user_family_id").toString());
                        }
                    } else {
                        user_family_id = Long.parseLong(message.getRemoteExtension().get("user_family_id").toString());
                    }
                    if (message.getRemoteExtension().get("user_family_level") == null) {
                        if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_level") == null) {
                            user_family_level = 0;
                        } else {
                            user_family_level = (int) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_level");
                        }
                    } else {
                        user_family_level = (int) message.getRemoteExtension().get("user_family_level");
                    }
                    if (message.getRemoteExtension().get("user_family_nameplate") == null) {
                        if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate") == null) {
                            user_family_nameplate = "";
                        } else {
                            user_family_nameplate = (String) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate");
                        }
                    } else {
                        user_family_nameplate = (String) message.getRemoteExtension().get("user_family_nameplate");
                    }

                    if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("prettyErbanNoLevel")) {
                        prettyErbanNoLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("prettyErbanNoLevel");
                    }

                    if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_icon_list")) {
                        // The sender's icon list is a comma-separated string split into entries.
                        userIconList = StringUtils2.split((String) message.getChatRoomMessageExtension().getSenderExtension().get("user_icon_list"), ",");
                    }

                    if (message.getChatRoomMessageExtension().getSenderExtension().get("experLevel") == null) {
                        experLevel = 0;
                    } else {
                        experLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("experLevel");
                    }

                    // 获取剩余字段
                    if (message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel") == null) {
                        charmLevel = 0;
                    } else {
                        charmLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel");
                    }


                    if (message.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel") == null) {
                        newExperLevel = 0;
                    } else {
                        newExperLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel");
                    }

                    // A missing roomNumberGrade gives 0, which hides the badge just as -1 does.
                    if (message.getRemoteExtension().get("roomNumberGrade") == null) {
                        roomNumberGrade = 0;
                    } else {
                        roomNumberGrade = (int) message.getRemoteExtension().get("roomNumberGrade");
                    }

                    if (message.getRemoteExtension().get("cpLevel") == null) {
                        cpLevel = 0;
                    } else {
                        cpLevel = (int) message.getRemoteExtension().get("cpLevel");
                    }

                    //svip等级
                    if (message.getRemoteExtension().get("svipGrade") != null) {
                        svipGrade = (int) message.getRemoteExtension().get("svipGrade");
                    } else {
                        svipGrade = 0;
                    }
                    // The sender extension's svipGrade is used only when the remote one is missing
                    // or 0.
                    if (svipGrade == 0) {
                        svipGrade = message.getChatRoomMessageExtension().getSenderExtension().get("svipGrade") == null ? 0 : (int) message.getChatRoomMessageExtension().getSenderExtension().get("svipGrade");
                    }
                    // 房间是否隐身
                    if (message.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible") == null) {
                        userInvisible = false;
                    } else {
                        userInvisible = (boolean) message.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible");
                    }

                    // Glide's pending request is cleared before the placeholder is set, so an
                    // older avatar load cannot overwrite it.
                    if (userInvisible) {
                        GlideApp.with(mContext).clear(faceUserHeader);
                        faceUserHeader.setImageResource(com.pelridor.erban.R.drawable.room_hide_user_header);
                    } else {
                        ImageLoadUtils.loadAvatarWithSuffix(mContext, message.getChatRoomMessageExtension().getSenderAvatar(), faceUserHeader, Constants.DEFAULT_AVATAR_SUFFIX);
                    }

                    if (message.getRemoteExtension().containsKey("customizedIdVO")) {
                        customizedIdVO = new Gson().fromJson(message.getRemoteExtension().get("customizedIdVO").toString(), CustomizedIdVO.class);
                    }
                }
            } catch (Exception ex) {
                Logger.d("setMsgText Exception");
            }

            APPLog.d("setMsgImg", experLevel + "");
            // 隐身用户
            if (userInvisible) {
                // A hidden sender is shown as hide_user with the placeholder header and no vip,
                // svip or cp grade, so the nick colour below uses grade 0.
                nick = mContext.getString(com.pelridor.erban.R.string.hide_user);
                GlideApp.with(mContext).clear(faceUserHeader);
                faceUserHeader.setImageResource(com.pelridor.erban.R.drawable.room_hide_user_header);
                svipGrade = 0;
                cpLevel = 0;
                vipGrade = 0;
            }

            // The whole header block is built in code on each bind, because face_container was
            // emptied above.
            LinearLayout messageListItemLayout = new LinearLayout(mContext);
            messageListItemLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lpListItem = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpListItem.gravity = Gravity.CENTER_VERTICAL;

            LinearLayout descLayout = new LinearLayout(mContext);
            descLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lpDesc = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpListItem.gravity = Gravity.CENTER_VERTICAL;

            TextView nickTv = new TextView(mContext);
            LinearLayout.LayoutParams nickLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The nick colour is looked up from the vip grade after the hidden reset.
            nickTv.setTextColor(mContext.getResources().getColor(GradeColorUtils.getNickColor(vipGrade)));
            nickTv.setText(nick);
            nickTv.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);
            nickTv.setTextLocale(LanguageHelper.getLocale());
            nickTv.setLayoutParams(nickLayoutParams);
            LinearLayout.LayoutParams nickParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            nickParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            LinearLayout linearLayout1 = new LinearLayout(mContext);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout1.setLayoutParams(nickParams);
            linearLayout1.addView(nickTv);
            // The member badge gets a fixed 20 dp height and a 5 dp start margin beside the nick.
            LinearLayout.LayoutParams levelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(20.0F));
            levelParams.setMarginStart(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5.0F));
            RoomMemberMarkView roomMemberMarkView = new RoomMemberMarkView(mContext);
            roomMemberMarkView.setLayoutParams(levelParams);
            linearLayout1.addView(roomMemberMarkView);
            messageListItemLayout.addView(linearLayout1);

            messageListItemLayout.addView(descLayout);
            descLayout.setLayoutParams(lpDesc);
            // The family tag is created only for a type of 0 or more with a non-empty name, so no
            // empty tag view is added.
            if (type >= 0 && !TextUtils.isEmpty(name)) {
                FamilyView familyView1 = new FamilyView(mContext);
                descLayout.addView(familyView1);
                familyView1.setVisibility(VISIBLE);
                familyView1.setType(type);
                familyView1.setName(name);
            }

            boolean hasNewUserIcon = !TextUtils.isEmpty(newMsgIcon);
            RoomUserIconView roomUserIconView = new RoomUserIconView(descLayout.getContext());
            // The new-user image is added as an extra child of the icon view whenever is_new_user
            // was non-empty.
            if (hasNewUserIcon) {
                //新人标签
                ImageView imgNewUser = new ImageView(mContext);
                imgNewUser.setBackgroundResource(com.pelridor.erban.R.drawable.new_user_msg_icon);
                roomUserIconView.addView(imgNewUser);
            }

            roomUserIconView.setExperLevel(experLevel);
            roomUserIconView.showFamilyNameplate(user_family_level, user_family_nameplate, user_family_id);
            roomUserIconView.setNewExperLevel(newExperLevel);
            roomUserIconView.setCpLevel(cpLevel);
            roomUserIconView.setVipLevel(vipGrade);
            roomUserIconView.setCharmLevel(charmLevel);
            roomUserIconView.setVisibility(VISIBLE);
            roomUserIconView.setMedalUrls(userMedal, userMedalLevel);
            roomUserIconView.setIdIcon(userPrettyNo, prettyErbanNoLevel, customizedIdVO);
            roomUserIconView.setLayoutParams(nickLayoutParams);
            ImageView imageView = roomUserIconView.roomRoleIcon;
            // Member type 1 shows the homeowner icon and 2 the administrator icon; a new view is
            // built each time, so other values leave the icon in its default state.
            if (memberType > 0) {
                if (memberType == 1) {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(com.pelridor.erban.R.drawable.homeowner);
                } else if (memberType == 2) {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(com.pelridor.erban.R.drawable.administrators);
                }

            }
            roomUserIconView.setOfficialImages(userIconList);
            // For hidden senders the whole icon view is hidden, instead of calling hideAll as the
            // other binders do.
            if (userInvisible) {
                roomUserIconView.setVisibility(GONE);
            }
            descLayout.addView(roomUserIconView);

            // 设置房间会员标识
            showMemberMark(roomNumberGrade, roomMemberMarkView);

            // The header block is added before the picture row, so the nick always sits above the
            // image.
            faceContainer.addView(messageListItemLayout);
            messageListItemLayout.setLayoutParams(lpListItem);


            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.START);
            linearLayout.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpListItem.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            linearLayout.setLayoutParams(lp);

            final RoundedImageView imageView1 = new RoundedImageView(mContext);
            imageView1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView1.setCornerRadius(UIUtil.dip2px(mContext, 8));
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
            ((LinearLayout.LayoutParams) params).gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            // Picture size: both limits start at 180 dp. The longer side is capped at that limit
            // or at the image size, whichever is smaller, and the other side is scaled by integer
            // division. At density 3 (540 px): 1000x500 gives 540x270, 300x600 gives 270x540,
            // 200x400 gives 200x400, a 100x100 square keeps 100x100, and a 1000x1000 square gives
            // 540x540.
            int maxWidth = UIUtil.dip2px(mContext, 180);
            int maxHeight = UIUtil.dip2px(mContext, 180);
            //设置大小
            if (imageAttachment.getHeight() != imageAttachment.getWidth()) {
                if (imageAttachment.getWidth() > imageAttachment.getHeight()) {
                    if (maxWidth > imageAttachment.getWidth()) {
                        maxWidth = imageAttachment.getWidth();
                    }
                    maxHeight = maxWidth * imageAttachment.getHeight() / imageAttachment.getWidth();
                } else {
                    if (maxHeight > imageAttachment.getHeight()) {
                        maxHeight = imageAttachment.getHeight();
                    }
                    maxWidth = maxHeight * imageAttachment.getWidth() / imageAttachment.getHeight();
                }
            } else {
                if (maxWidth > imageAttachment.getWidth()) {
                    maxWidth = imageAttachment.getWidth();
                    maxHeight = imageAttachment.getHeight();
                }
            }
            params = new LinearLayout.LayoutParams(maxWidth, maxHeight);
            ((LinearLayout.LayoutParams) params).setMargins(0, UIUtil.dip2px(mContext, 5), 0, 0);
            // CENTER_CROP, set after the earlier CENTER_INSIDE, is the scale type in effect.
            imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView1.setLayoutParams(params);
            // Tapping the picture opens WatchMessagePictureActivity for this message.
            imageView1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WatchMessagePictureActivity.start(mContext, message);
                }
            });
            // A non-empty local path is preferred over the remote URL, so a picture this device
            // sent can show from its file.
            if (!isGif) {
                if (imageAttachment.getPath() != null && !imageAttachment.getPath().isEmpty()) {
                    ImageLoadUtils.loadImage(mContext, imageAttachment.getPath(), imageView1);
                } else {
                    ImageLoadUtils.loadImage(mContext, imageAttachment.getUrl(), imageView1);
                }
            } else {
                if (imageAttachment.getPath() != null && !imageAttachment.getPath().isEmpty()) {
                    ImageLoadUtils.loadGifImage(mContext, imageAttachment.getPath(), imageView1);
                } else {
                    ImageLoadUtils.loadGifImage(mContext, imageAttachment.getUrl(), imageView1);
                }
            }
            linearLayout.addView(imageView1);
            faceContainer.addView(linearLayout);
            ((LinearLayout.LayoutParams) linearLayout.getLayoutParams()).topMargin = UIUtil.dip2px(mContext, 3);
        }

        /**
         * Mora start row, used by convert when the attachment's second value is negative. It
         * removes the text block's background, shows the starter's nick in grade-0 colour and the
         * avatar from the attachment, and fills ll_mora with the gift count and image. The 0-or--1
         * test below can only match -1 on this path; it shows the pk button, count and gift image
         * with the start text.
         */
        private void showMoraMessage(ChatRoomMessage message, View rlFace, EmojiTextView tvContent, ImageView imgFace, View tvMora) {

            imgFace.setVisibility(View.VISIBLE);
            RoomMoraAttachment attachment = (RoomMoraAttachment) message.getAttachment();
            rlFace.setBackground(null);
            tvContent.setVisibility(View.VISIBLE);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(attachment.getNick());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(com.pelridor.erban.R.color.common_color_11_transparent_54));
            tvMora.setBackgroundResource(com.pelridor.erban.R.drawable.new_room_message_bg);
            tvContent.setContent(attachment.getNick());
            tvContent.setTextColor(mContext.getResources().getColor(GradeColorUtils.getNickColor(0)));
            // Nick and avatar come only from the attachment, so no extension parsing is needed for
            // these rows.
            ImageLoadUtils.loadAvatarWithSuffix(mContext, attachment.getAvatar(), imgFace, Constants.DEFAULT_AVATAR_SUFFIX);

            TextView tvMoraMsg = (TextView) tvMora.findViewById(com.pelridor.erban.R.id.tv_mora_msg);
            if (attachment.getSecond() == 0 || attachment.getSecond() == -1) {
                tvMora.findViewById(com.pelridor.erban.R.id.tv_mora_pk).setVisibility(View.VISIBLE);
                tvMora.findViewById(com.pelridor.erban.R.id.tv_mora_gift_num).setVisibility(View.VISIBLE);
                tvMora.findViewById(com.pelridor.erban.R.id.iv_mora_gift).setVisibility(View.VISIBLE);

                tvMoraMsg.setText(mContext.getString(com.pelridor.erban.R.string.im_start_mora));
            }
            TextView moraGiftNumText = (TextView) tvMora.findViewById(com.pelridor.erban.R.id.tv_mora_gift_num);
            // The count gets an x prefix: 5 gifts give "x5".
            moraGiftNumText.setText("x" + attachment.getGiftNum());
            ImageView moraGiftImg = (ImageView) tvMora.findViewById(com.pelridor.erban.R.id.iv_mora_gift);
            ImageLoadUtils.loadImage(mContext, attachment.getUrl(), moraGiftImg);
        }

        /**
         * Mora row for a second value of 0 or more. Convert passes tv_content as hiddenText,
         * msg_linear as msgBackground, nickTextView as msgText, iconRoomRole as imgHomeowner,
         * ll_room_msg_user_header as imgHead and ll_mora as moraGiftBg. The sender's name is shown
         * in msgText. The mora text goes to ll_mora's tv_mora_msg, and ll_mora takes the bubble,
         * cp or vip background.
         */
        private void setMsgText(ChatRoomMessage chatRoomMessage, EmojiTextView hiddenText, RoomUserIconView riv,
                                View newUserView, View msgBackground,
                                EmojiTextView msgText, ImageView imgHomeowner, ImageView imgHead,
                                FamilyView familyView, View moraGiftBg,
                                RoomMemberMarkView rmmv) {
            String content = mContext.getResources().getString(R.string.room_me);
            imgHead.setVisibility(View.VISIBLE);
            // The text block's background is removed; the styled background goes onto ll_mora
            // further down.
            msgBackground.setBackground(null);
            // The attachment is cast without a check; convert only calls this for the START_MORA
            // header.
            RoomMoraAttachment roomMoraAttachment = (RoomMoraAttachment) chatRoomMessage.getAttachment();
            ChatRoomMessageExtension extension = chatRoomMessage.getChatRoomMessageExtension();
            boolean hideUser = false;
            String isnewUser = "";
            String familyName = "";
            String familyNameplate = "";
            String bubbleUrl = "", bubbleUrlAr = "";
            String userTitleUrl = "";
            boolean userTitleSvga = false;
            boolean rich = false;
            int prettyLevel = 0;
            long familyId = 0;
            CustomizedIdVO customizedIdVO = null;

            int familyType = -1;
            int familyLevel = 0;
            int level = 0;
            int charmLevel = 0;
            int newExperLevel = 0;
            int vipLevel = 0;
            int cpLevel = 0;
            List<String> userIconUrlList = null;
            List userIconLevelList = null;
            List wearLevels = null;
            List userTitleUrlList = null;
            int userType = 0;
            int roomNumberGrade = -1;
            if (extension == null) {
                UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                if (userInfo != null) {
                    content = userInfo.getNick();
                    if (TextUtils.isEmpty(content)) {
                        content = mContext.getResources().getString(R.string.room_me);
                    }
                    // Local path: the hidden state comes from the client configuration's room-hide
                    // flag.
                    boolean pubRoomInfoHide = CoreManager.getCore(VersionsCore.class).getClientConfigure().getRoomHide() == 1;
                    //显示隐身
                    if (pubRoomInfoHide) {
                        GlideApp.with(mContext).clear(imgHead);
                        imgHead.setImageResource(R.drawable.room_hide_user_header);
                    } else {
                        ImageLoadUtils.loadAvatarWithSuffix(mContext, userInfo.getAvatar(), imgHead, AppConfig.DEFAULT_AVATAR_SUFFIX);
                    }
                    hideUser = pubRoomInfoHide;
                    if (userInfo.getIconList() != null) {
                        userIconUrlList = userInfo.getIconList();
                    }
                    charmLevel = userInfo.getCharmLevel();
                    level = userInfo.getExperLevel();
                    newExperLevel = userInfo.getNewExpLevel();
                    bubbleUrl = userInfo.getBubbleUrl();
                    bubbleUrlAr = userInfo.getBubbleUrlAr();
                    vipLevel = userInfo.getVipGrade();


                    userIconLevelList = userInfo.getWear();
                    wearLevels = userInfo.getWearLevels();

                    cpLevel = userInfo.getCpLevel();
                    rich = userInfo.isHasPrettyErbanNo();
                    prettyLevel = userInfo.getPrettyErbanLev();
                    if (userInfo.getUserTitle() != null) {
                        if (userInfo.getUserTitle().getDynamic()) {
                            userTitleUrl = userInfo.getUserTitle().getShowSvgaUrl();
                            userTitleSvga = true;
                        } else {
                            userTitleUrl = userInfo.getUserTitle().getShowUrl();
                        }
                    }
                    userTitleUrlList = userInfo.getUserTitleUrlList();
                    // With a remote extension but no memberType key, userType stays 0.
                    if (chatRoomMessage.getRemoteExtension() != null) {
                        if (chatRoomMessage.getRemoteExtension().get("memberType") != null) {
                            userType = (int) chatRoomMessage.getRemoteExtension().get("memberType");
                        }
                    } else {
                        userType = 0;
                    }


                    RoomOnlineMember roomOnlineMember = AvRoomDataManager.get().getMyRoomMemberInfo();
                    roomNumberGrade = roomOnlineMember != null ? roomOnlineMember.getRoomNumberGrade() : -1;

                    familyType = userInfo.getNameplate();
                    familyName = userInfo.getFamilyName();
                    if (userInfo.getFamilyVO() != null) {
                        familyId = userInfo.getFamilyVO().getId();
                        familyNameplate = userInfo.getFamilyVO().getNameplate();
                        if (userInfo.getFamilyVO().getFamilyGradeVO() != null) {
                            familyLevel = userInfo.getFamilyVO().getFamilyGradeVO().getLev();
                        }
                    }
                    customizedIdVO = userInfo.getCustomizedIdVO();
                }
            } else {
                try {
                    if (chatRoomMessage.getChatRoomMessageExtension() != null) {
                        content = chatRoomMessage.getChatRoomMessageExtension().getSenderNick();
                        // vipGrade and userPrettyNo come from the remote extension. A missing
                        // value ends the try, and later fields keep their defaults.
                        vipLevel = (int) chatRoomMessage.getRemoteExtension().get("vipGrade");
                        isnewUser = (String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");
                        rich = (boolean) chatRoomMessage.getRemoteExtension().get("userPrettyNo");
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().containsKey("prettyErbanNoLevel")) {
                            prettyLevel = (int) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("prettyErbanNoLevel");
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url")) {
                            userTitleUrl = (String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_title_url");
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url_min")) {
                            userTitleUrlList = (List) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_title_url_min");
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().containsKey("user_icon_list")) {
                            userIconUrlList = StringUtils2.split((String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_icon_list"), ",");
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_svga")) {
                            userTitleSvga = (boolean) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_title_svga");
                        }
                        userIconLevelList = (List) chatRoomMessage.getRemoteExtension().get("userMedal");
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().containsKey("userMedalLevel")) {
                            wearLevels = (List) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("userMedalLevel");
                        }
                        if (chatRoomMessage.getRemoteExtension().containsKey("user_family_type")) {
                            familyType = (int) chatRoomMessage.getRemoteExtension().get("user_family_type");
                            familyName = (String) chatRoomMessage.getRemoteExtension().get("user_family_name");
                        }
                        if (chatRoomMessage.getRemoteExtension().get("user_family_id") != null) {
                            familyId = Long.parseLong(chatRoomMessage.getRemoteExtension().get("user_family_id").toString());
                        } else {
                            if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_family_id") != null) {
                                familyId = Long.parseLong(chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_family_id").toString());
                            }
                        }
                        if (chatRoomMessage.getRemoteExtension().get("user_family_level") != null) {
                            familyLevel = (int) chatRoomMessage.getRemoteExtension().get("user_family_level");
                        } else {
                            if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_family_level") != null) {
                                familyLevel = (int) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_family_level");
                            }
                        }
                        if (chatRoomMessage.getRemoteExtension().get("user_family_nameplate") != null) {
                            familyNameplate = (String) chatRoomMessage.getRemoteExtension().get("user_family_nameplate");
                        } else {
                            if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate") != null) {
                                familyNameplate = (String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate");
                            }
                        }
                        if (chatRoomMessage.getRemoteExtension().get("memberType") == null) {
                            userType = 0;
                        } else {
                            userType = (int) chatRoomMessage.getRemoteExtension().get("memberType");
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("experLevel") == null) {
                            level = 0;
                        } else {
                            level = (int) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("experLevel");
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("charmLevel") == null) {
                            charmLevel = 0;
                        } else {
                            charmLevel = (int) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("charmLevel");
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel") == null) {
                            newExperLevel = 0;
                        } else {
                            newExperLevel = (int) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel");
                        }
                        // Here roomNumberGrade and cpLevel are read from the sender extension; the
                        // other binders take them from the remote extension.
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("roomNumberGrade") == null) {
                            roomNumberGrade = 0;
                        } else {
                            roomNumberGrade = (int) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("roomNumberGrade");
                        }
                        hideUser = chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible") == null ? false : (Boolean) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible");
                        //显示隐身
                        if (hideUser) {
                            GlideApp.with(mContext).clear(imgHead);
                            imgHead.setImageResource(R.drawable.room_hide_user_header);
                        } else {
                            ImageLoadUtils.loadAvatarWithSuffix(mContext, chatRoomMessage.getChatRoomMessageExtension().getSenderAvatar(), imgHead, AppConfig.DEFAULT_AVATAR_SUFFIX);
                        }
                        // A missing bubble key gives "", which falls back to the cp, vip or
                        // default background below.
                        bubbleUrl = chatRoomMessage.getRemoteExtension().containsKey("bubbleUrl") ? (String) chatRoomMessage.getRemoteExtension().get("bubbleUrl") : "";
                        bubbleUrlAr = chatRoomMessage.getRemoteExtension().containsKey("bubbleUrlAr") ? (String) chatRoomMessage.getRemoteExtension().get("bubbleUrlAr") : "";
                        if (chatRoomMessage.getRemoteExtension().containsKey("customizedIdVO")) {
                            Gson gson = new Gson();
                            customizedIdVO = gson.fromJson(chatRoomMessage.getRemoteExtension().get("customizedIdVO").toString(), CustomizedIdVO.class);
                        } else {
                            customizedIdVO = null;
                        }
                        if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("cpLevel") == null) {
                            cpLevel = 0;
                        } else {
                            cpLevel = (int) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("cpLevel");
                        }
                    }
                } catch (Exception e) {
                    // 解析失败时，已读到的值保留，其余使用默认值
                    Logger.d("setMsgText Exception");
                }
            }


            // Official icons are set before the hidden check; for hidden senders, hideAll runs
            // after them.
            riv.setOfficialImages(userIconUrlList);
            if (userType == 1) {
                imgHomeowner.setVisibility(View.VISIBLE);
                imgHomeowner.setImageResource(R.drawable.homeowner);
            } else if (userType == 2) {
                imgHomeowner.setVisibility(View.VISIBLE);
                imgHomeowner.setImageResource(R.drawable.administrators);
            }

            if (familyType >= 0 && !TextUtils.isEmpty(familyName)) {
                familyView.setVisibility(View.VISIBLE);
                familyView.setType(familyType);
                familyView.setName(familyName);
            }

            //显示隐身
            if (hideUser) {
                content = mContext.getString(R.string.hide_user);
                GlideApp.with(mContext).clear(imgHead);
                riv.hideAll();
                imgHead.setImageResource(R.drawable.room_hide_user_header);
                bubbleUrl = bubbleUrlAr = "";
                vipLevel = 0;
                cpLevel = 0;
            }

            // is_new_user decides the new-user mark. On the no-extension path it stays "", so such
            // messages never show the mark.
            newUserView.setVisibility((TextUtils.isEmpty(isnewUser)) ? View.GONE : View.VISIBLE);
            riv.setVisibility(View.VISIBLE);
            riv.showFamilyNameplate(familyLevel, familyNameplate, familyId);
            riv.setNewExperLevel(newExperLevel);
            riv.setExperLevel(level);
            riv.setCharmLevel(charmLevel);


            riv.setMedalUrls(userIconLevelList, wearLevels);
            riv.setVipLevel(vipLevel);
            riv.setIdIcon(rich, prettyLevel, customizedIdVO);
            riv.setTitle(userTitleUrl, userTitleSvga);
            riv.setUserTitles(userTitleUrlList);
            // The shared content view is hidden; the mora text goes to tv_mora_msg inside ll_mora.
            hiddenText.setVisibility(View.GONE);
            showMemberMark(roomNumberGrade, rmmv);
            SpannableStringBuilder nameSpan = new SpannableStringBuilder(content);
            ForegroundColorSpan colorSpan;

            colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
            moraGiftBg.setBackgroundResource(R.drawable.new_room_message_bg);

            // The background goes on ll_mora. With no bubble URL: cp above 2 gives cp_qipao_lv
            // capped at 6; else vip above 0 gives bg_vip_ capped at 8; else the default set just
            // above remains. With a bubble URL, a downloaded nine-patch replaces it, using the
            // Arabic URL in Arabic locale.
            if (TextUtils.isEmpty(bubbleUrl)) {
                //使用原来的cp气泡
                if (cpLevel > 2) {
                    if (cpLevel > 6) {
                        cpLevel = 6;
                    }

                    colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
                    try {
                        moraGiftBg.setBackgroundResource(mContext.getResources().getIdentifier(
                                "cp_qipao_lv" + cpLevel, "drawable", mContext.getPackageName()));
                    } catch (Exception e) {
                        Logger.d("资源图片不存在");
                    }
                } else if (vipLevel > 0) {
                    //VIP用户气泡背景
                    if (vipLevel > 8) {
                        vipLevel = 8;
                    }
                    colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(GradeColorUtils.getGradeColor(vipLevel)));
                    if (TextUtils.isEmpty(bubbleUrl)) {
                        try {
                            moraGiftBg.setBackgroundResource(mContext.getResources().getIdentifier(
                                    "bg_vip_" + vipLevel, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            Logger.d("资源图片不存在");
                        }
                    }
                }
            } else {
                //使用新的气泡资源
                if (vipLevel > 8) {
                    vipLevel = 8;
                }
                colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(GradeColorUtils.getGradeColor(vipLevel)));

                // Arabic locale swaps in the Arabic bubble URL before the download.
                if (ConfigUtil.INSTANCE.isArabic()) {
                    bubbleUrl = bubbleUrlAr;
                }

                ImageLoadUtils.preloadFile(mContext, bubbleUrl, new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        Drawable bmpDraw2 = NinePatchDrawable.createFromPath(resource.getPath());
                        moraGiftBg.setBackground(bmpDraw2);
                        return false;
                    }
                });

            }

            msgText.setContent(content);

            msgText.setVisibility(View.VISIBLE);

            TextView textView = moraGiftBg.findViewById(R.id.tv_mora_msg);
            moraGiftBg.findViewById(R.id.tv_mora_gift_num).setVisibility(View.VISIBLE);
            moraGiftBg.findViewById(R.id.iv_mora_gift).setVisibility(View.VISIBLE);

            // The second value picks the line: 0 is the start text with the pk button; 1
            // mora_state_lost; 2 mora_state_ping with the gift count, gift image and pk button
            // hidden; 3 im_end_mora. The attachment's nick fills the last three.
            if (roomMoraAttachment.getSecond() == 0) {
                textView.setText(mContext.getString(R.string.im_start_mora));
                moraGiftBg.findViewById(R.id.tv_mora_pk).setVisibility(View.VISIBLE);
            } else if (roomMoraAttachment.getSecond() == 1) {
                moraGiftBg.findViewById(R.id.tv_mora_pk).setVisibility(View.GONE);
                textView.setText(Html.fromHtml(mContext.getString(R.string.mora_state_lost, roomMoraAttachment.getNick())));
            } else if (roomMoraAttachment.getSecond() == 2) {
                moraGiftBg.findViewById(R.id.tv_mora_gift_num).setVisibility(View.GONE);
                moraGiftBg.findViewById(R.id.iv_mora_gift).setVisibility(View.GONE);
                moraGiftBg.findViewById(R.id.tv_mora_pk).setVisibility(View.GONE);
                textView.setText(Html.fromHtml(mContext.getString(R.string.mora_state_ping, roomMoraAttachment.getNick())));
            } else if (roomMoraAttachment.getSecond() == 3) {
                moraGiftBg.findViewById(R.id.tv_mora_pk).setVisibility(View.GONE);
                textView.setText(Html.fromHtml(mContext.getString(R.string.im_end_mora, roomMoraAttachment.getNick())));
            }

            TextView textView1 = moraGiftBg.findViewById(R.id.tv_mora_gift_num);
            // The count is drawn in color_F48F26 with an x prefix, e.g. "x2".
            textView1.setTextColor(ContextCompat.getColor(mContext, R.color.color_F48F26));
            textView1.setText("x" + roomMoraAttachment.getGiftNum());

            ImageView imageView = moraGiftBg.findViewById(R.id.iv_mora_gift);
            ImageLoadUtils.loadImage(mContext, roomMoraAttachment.getUrl(), imageView);

        }

        /**
         * Multi-gift row. Convert passes tv_gift_user_name as contentView, msg_linear as
         * contentBg, nickTextView as tvNick, iconRoomRole as ivHomeOwner and
         * ll_room_msg_user_header as roomVipIcon, which receives the sender's avatar. outCome
         * holds the cp level. The content line names all_room when sendType is 2 and all_micro
         * otherwise.
         */
        private void renderGiftMessage(EmojiTextView contentView, ImageView giftIcon, TextView giftCountText, final ChatRoomMessage message, RoomUserIconView userIconView,
                                       View newerIV, View contentBg, EmojiTextView tvNick, ImageView ivHomeOwner, ImageView roomVipIcon, FamilyView familyView, RoomMemberMarkView rmmvHeadFrame) {
            giftIcon.setVisibility(View.VISIBLE);
            giftCountText.setVisibility(View.VISIBLE);
            int outCome = 0;

            MultiGiftAttachment customAttachment = (MultiGiftAttachment) message.getAttachment();
            MultiGiftReceiveInfo multiGiftRecieveInfo = customAttachment.getMultiGiftRecieveInfo();
            if (multiGiftRecieveInfo == null) return;
            // The gift must be known to IGiftCore; otherwise only the visibility changes above
            // remain.
            GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(multiGiftRecieveInfo.getGiftId());
            if (giftInfo != null) {
                giftIcon.setVisibility(View.VISIBLE);
                giftCountText.setVisibility(View.VISIBLE);
                roomVipIcon.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(mContext, giftInfo.getGiftUrl(), giftIcon);
                giftCountText.setText("x" + multiGiftRecieveInfo.getGiftNum());
                List<String> ryList = null;
                int roomRole = 0;
                List<String> medals = null;
                List<Integer> medalLevels = null;
                long familyId = 0;
                int familyType = -1;
                int experLev = 0;
                int charLev = 0;
                int newExperLev = 0;
                String familyName = "", bubbleUrl = "", bubbleUrlAr = "", familyNameplate = "";
                // room_me is the fallback name when the cached user is missing or has an empty
                // nick.
                String name = mContext.getResources().getString(R.string.room_me);
                int icVip = 0;
                String userTitleUrl = "";
                List<String> userTitleUrlList = null;
                boolean userTitleSvga = false;
                String sIsNewUser = "";
                UserInfo userInfo = null;
                int svipGrade = 0;
                int roomNumberGrade = -1;
                int lv = 0;
                boolean hasprettyErbanNo = false;
                boolean roomHidden = false;
                int prettyErbanLev = 0;
                CustomizedIdVO customizedIdVO = null;
                // No extension: sender data come from the cached login user, as in the other
                // binders; here the family level is 0 when the family has no grade object.
                if (message.getChatRoomMessageExtension() == null) {
                    // Message sent by the current user: take the details from the cached login user
                    userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                    if (userInfo != null) {
                        name = userInfo.getNick();
                        if (TextUtils.isEmpty(name)) {
                            name = mContext.getResources().getString(R.string.room_me);
                        }
                        // The client configuration's room-hide flag of 1 marks the current user as
                        // hidden.
                        roomHidden = CoreManager.getCore(VersionsCore.class).getClientConfigure().getRoomHide() == 1;
                        if (roomHidden) {
                            GlideApp.with(mContext).clear(roomVipIcon);
                            roomVipIcon.setImageResource(R.drawable.room_hide_user_header);
                        } else {
                            ImageLoadUtils.loadAvatarWithSuffix(mContext,
                                    userInfo.getAvatar(), roomVipIcon, AppConstants.DEFAULT_AVATAR_SUFFIX);
                        }
                        ryList = userInfo.getIconList();
                        experLev = userInfo.getExperLevel();
                        charLev = userInfo.getCharmLevel();
                        newExperLev = userInfo.getNewExpLevel();
                        bubbleUrl = userInfo.getBubbleUrl();
                        bubbleUrlAr = userInfo.getBubbleUrlAr();
                        outCome = userInfo.getCpLevel();
                        icVip = userInfo.getVipGrade();
                        svipGrade = userInfo.getSvipGrade();
                        medals = userInfo.getWear();
                        medalLevels = userInfo.getWearLevels();
                        hasprettyErbanNo = userInfo.isHasPrettyErbanNo();
                        prettyErbanLev = userInfo.getPrettyErbanLev();
                        customizedIdVO = userInfo.getCustomizedIdVO();
                        if (userInfo.getUserTitle() != null) {
                            if(userInfo.getUserTitle().getDynamic()){
                                userTitleUrl = userInfo.getUserTitle().getShowSvgaUrl();
                                userTitleSvga = true;
                            }else{
                                userTitleUrl = userInfo.getUserTitle().getShowUrl();
                            }
                        }
                        userTitleUrlList = userInfo.getUserTitleUrlList();

                        if (message.getRemoteExtension() != null && message.getRemoteExtension().get("memberType") != null) {
                            roomRole = (int) message.getRemoteExtension().get("memberType");
                        } else {
                            roomRole = 0;
                        }
                        RoomOnlineMember roomOnlineMember = AvRoomDataManager.get().getMyRoomMemberInfo();
                        roomNumberGrade = roomOnlineMember != null ? roomOnlineMember.getRoomNumberGrade() : -1;
                        familyType = userInfo.getNameplate();
                        familyName = userInfo.getFamilyName();
                        if (userInfo.getFamilyVO() != null) {
                            familyId = userInfo.getFamilyVO().getId();
                            familyNameplate = userInfo.getFamilyVO().getNameplate();
                            lv = userInfo.getFamilyVO().getFamilyGradeVO() != null ? userInfo.getFamilyVO().getFamilyGradeVO().getLev() : 0;
                        }
                    }
                } else {
                    // A missing or malformed value ends parsing; the fields not read yet keep their defaults
                    try {
                        // Sender fields come from the sender extension. roomNumberGrade, cp and
                        // svip are read from the remote extension, and family id, level and
                        // nameplate look there first. A missing vipGrade or userPrettyNo ends the
                        // try early.
                        if (message.getChatRoomMessageExtension() != null) {
                            name = message.getChatRoomMessageExtension().getSenderNick();
                            sIsNewUser = (String) message.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");
                            icVip = (int) message.getChatRoomMessageExtension().getSenderExtension().get("vipGrade");
                            hasprettyErbanNo = (boolean) message.getChatRoomMessageExtension().getSenderExtension().get("userPrettyNo");
                            prettyErbanLev = message.getChatRoomMessageExtension().getSenderExtension().containsKey("prettyErbanNoLevel") ? (int) message.getChatRoomMessageExtension().getSenderExtension().get("prettyErbanNoLevel") : 0;
                            userTitleUrl = message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url") ? (String) message.getChatRoomMessageExtension().getSenderExtension().get("user_title_url") : "";
                            if(message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url_min")){
                                userTitleUrlList = (List<String>) message.getChatRoomMessageExtension().getSenderExtension().get("user_title_url_min");
                            }
                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_icon_list")) {
                                String iconString = (String) message.getChatRoomMessageExtension().getSenderExtension().get("user_icon_list");
                                ryList = StringUtils2.split(iconString, ",");
                            }
                            // True only when the key exists and its value is true.
                            userTitleSvga = message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_svga") && (boolean) message.getChatRoomMessageExtension().getSenderExtension().get("user_title_svga");
                            medals = (List<String>) message.getChatRoomMessageExtension().getSenderExtension().get("userMedal");
                            medalLevels = message.getChatRoomMessageExtension().getSenderExtension().containsKey("userMedalLevel") ? (List<Integer>) message.getChatRoomMessageExtension().getSenderExtension().get("userMedalLevel") : null;
                            if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_family_type")) {
                                familyType = (int) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_type");
                                familyName = (String) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_name");
                            }
                            if (message.getChatRoomMessageExtension().getSenderExtension().get("memberType") == null) {
                                roomRole = 0;
                            } else {
                                roomRole = (int) message.getChatRoomMessageExtension().getSenderExtension().get("memberType");
                            }
                            if (message.getChatRoomMessageExtension().getSenderExtension().get("experLevel") == null) {
                                experLev = 0;
                            } else {
                                experLev = (int) message.getChatRoomMessageExtension().getSenderExtension().get("experLevel");
                            }
                            if (message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel") == null) {
                                charLev = 0;
                            } else {
                                charLev = (int) message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel");
                            }
                            if (message.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel") == null) {
                                newExperLev = 0;
                            } else {
                                newExperLev = (int) message.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel");
                            }
                            if (message.getRemoteExtension().get("roomNumberGrade") == null) {
                                roomNumberGrade = 0;
                            } else {
                                roomNumberGrade = (int) message.getRemoteExtension().get("roomNumberGrade");
                            }
                            if (message.getRemoteExtension().get("cpLevel") == null) {
                                outCome = 0;
                            } else {
                                outCome = (int) message.getRemoteExtension().get("cpLevel");
                            }
                            if (message.getRemoteExtension().get("svipGrade") == null) {
                                svipGrade = 0;
                            } else {
                                svipGrade = (int) message.getRemoteExtension().get("svipGrade");
                            }
                            if (message.getRemoteExtension().get("user_family_id") == null) {
                                if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_id") == null) {
                                    familyId = 0;
                                } else {
                                    familyId = Long.parseLong(message.getChatRoomMessageExtension().getSenderExtension().get("user_family_id").toString());
                                }
                            } else {
                                familyId = Long.parseLong(message.getRemoteExtension().get("user_family_id").toString());
                            }

                            if (message.getRemoteExtension().get("user_family_level") == null) {
                                if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_level") == null) {
                                    lv = 0;
                                } else {
                                    lv = (int) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_level");
                                }
                            } else {
                                lv = (int) message.getRemoteExtension().get("user_family_level");
                            }
                            if (message.getRemoteExtension().get("user_family_nameplate") == null) {
                                if (message.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate") == null) {
                                    familyNameplate = "";
                                } else {
                                    familyNameplate = (String) message.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate");
                                }
                            } else {
                                familyNameplate = (String) message.getRemoteExtension().get("user_family_nameplate");
                            }
                            // The sender extension's svip grade is used only when the remote one
                            // was missing or 0.
                            if (svipGrade == 0) {
                                if (message.getChatRoomMessageExtension().getSenderExtension().get("svipGrade") == null) {
                                    svipGrade = 0;
                                } else {
                                    svipGrade = (int) message.getChatRoomMessageExtension().getSenderExtension().get("svipGrade");
                                }
                            }
                            // A missing roomInvisible key counts as visible.
                            roomHidden = message.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible") == null ? false : (boolean) message.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible");
                            if (roomHidden) {
                                GlideApp.with(mContext).clear(roomVipIcon);
                                roomVipIcon.setImageResource(R.drawable.room_hide_user_header);
                            } else {
                                ImageLoadUtils.loadAvatarWithSuffix(mContext,
                                        message.getChatRoomMessageExtension().getSenderAvatar(), roomVipIcon, AppConstants.DEFAULT_AVATAR_SUFFIX);
                            }
                            if (message.getRemoteExtension().containsKey("bubbleUrl")) {
                                bubbleUrl = (String) message.getRemoteExtension().get("bubbleUrl");
                            }
                            if (message.getRemoteExtension().containsKey("bubbleUrlAr")) {
                                bubbleUrlAr = (String) message.getRemoteExtension().get("bubbleUrlAr");
                            }
                            if (message.getRemoteExtension().containsKey("customizedIdVO")) {
                                Gson gson = new Gson();
                                customizedIdVO = gson.fromJson(message.getRemoteExtension().get("customizedIdVO").toString(), CustomizedIdVO.class);
                            }
                        }

                    } catch (Exception e) {
                        Logger.d("setMsgText Exception");
                    }
                }
                // Official icons are set before the hidden check; hideAll below runs after them
                // for hidden senders.
                userIconView.setOfficialImages(ryList);
                if (roomRole == 1) {
                    ivHomeOwner.setVisibility(View.VISIBLE);
                    ivHomeOwner.setImageResource(R.drawable.homeowner);
                } else if (roomRole == 2) {
                    ivHomeOwner.setVisibility(View.VISIBLE);
                    ivHomeOwner.setImageResource(R.drawable.administrators);
                }
                if (familyType >= 0 && !TextUtils.isEmpty(familyName)) {
                    familyView.setVisibility(View.VISIBLE);
                    familyView.setType(familyType);
                    familyView.setName(familyName);
                }
                userIconView.setVisibility(View.VISIBLE);
                userIconView.setExperLevel(experLev);
                userIconView.setCharmLevel(charLev);
                userIconView.setNewExperLevel(newExperLev);
                userIconView.setMedalUrls(medals, medalLevels);
                userIconView.showFamilyNameplate(lv, familyNameplate, familyId);
                userIconView.setVipLevel(icVip);
                userIconView.setCpLevel(outCome);
                // setSvipLevel also receives the vip grade, as in bindFaceMessage and bindMessage.
                userIconView.setSvipLevel(svipGrade, icVip);
                userIconView.setIdIcon(hasprettyErbanNo, prettyErbanLev, customizedIdVO);
                userIconView.setTitle(userTitleUrl, userTitleSvga);
                userIconView.setUserTitles(userTitleUrlList);
                // Hidden senders get the hide_user name and placeholder, and lose bubble, cp and
                // vip styling before the background and colour are chosen.
                if (roomHidden) {
                    name = mContext.getString(R.string.hide_user);
                    GlideApp.with(mContext).clear(roomVipIcon);
                    userIconView.hideAll();
                    roomVipIcon.setImageResource(R.drawable.room_hide_user_header);
                    bubbleUrlAr = "";
                    bubbleUrl = "";
                    outCome = 0;
                    icVip = 0;
                }
                newerIV.setVisibility(TextUtils.isEmpty(sIsNewUser) ? View.GONE : View.VISIBLE);
                // sendType 2 inserts the all_room string and any other value all_micro; both come
                // from resources, so nothing user-supplied enters this HTML.
                contentView.setContent(Html.fromHtml(mContext.getString(R.string.room_im_gift, mContext.getString(multiGiftRecieveInfo.getSendType() == 2 ? R.string.all_room : R.string.all_micro))));
                showMemberMark(roomNumberGrade, rmmvHeadFrame);
                SpannableStringBuilder nickText = new SpannableStringBuilder(name);
                ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
                contentBg.setBackgroundResource(R.drawable.new_room_message_bg);
                // With no bubble URL: cp above 2 picks cp_qipao_lv capped at 6; else vip above 0
                // picks bg_vip_ capped at 8; else the default set above stays. A bubble URL loads
                // a nine-patch, using the Arabic URL in Arabic locale.
                if (TextUtils.isEmpty(bubbleUrl)) {
                    if (outCome > 2) {
                        if (outCome > 6) {
                            outCome = 6;
                        }
                        span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
                        try {
                            contentBg.setBackgroundResource(mContext.getResources().getIdentifier(
                                    "cp_qipao_lv" + outCome, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            Logger.d("资源图片不存在");
                        }
                    } else {
                        if (icVip > 0) {
                            if (icVip > 8) {
                                icVip = 8;
                            }
                            span = new ForegroundColorSpan(mContext.getResources().getColor(GradeColorUtils.getVipColorRes(icVip)));
                            if (TextUtils.isEmpty(bubbleUrl))
                            try {
                                contentBg.setBackgroundResource(mContext.getResources().getIdentifier(
                                        "bg_vip_" + icVip, "drawable", mContext.getPackageName()));
                            } catch (Exception e) {
                                Logger.d("资源图片不存在");
                            }
                        }
                    }
                } else {
                    String bubble = ConfigUtil.LocaleHelper.isArabic() ? bubbleUrlAr : bubbleUrl;
                    ImageLoadUtils.preloadFile(mContext, bubble, new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            Drawable nd = NinePatchDrawable.createFromPath(resource.getPath());
                            contentBg.setBackground(nd);
                            return false;
                        }
                    });
                }
                tvNick.setContent(name);
                // The nick colour uses getVipColorRes with the capped, hidden-adjusted vip grade.
                tvNick.setTextColor(mContext.getResources().getColor(GradeColorUtils.getVipColorRes(icVip)));
                tvNick.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Notification row. Convert passes tv_content as tvNotification, msg_container as
         * flMessage, iv_welcome_icon as full_attention, iv_rank_icon as roomUserRankView,
         * iv_love_icon as iv_limitBj and highlight_nick as tvHighlightNotification. Member-in
         * notifications get their text, colour and greeting button here. For every notification,
         * the rank or boss badge and the love icon are then set from the sender extension.
         */
        private void setMsgNotification(ChatRoomMessage chatRoomMessage, HighlightTextView tvNotification, RelativeLayout flMessage, RoomUserIconView rivUserHead, ImageView full_attention,RoomUserRankView roomUserRankView,ImageView iv_limitBj,
                                        HighlightTextView tvHighlightNotification) {
            ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) chatRoomMessage.getAttachment();
            String driverShowStr = "";
            try {
                // fails when experLevel is missing, leaving the car name empty
                ((Integer) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("experLevel")).intValue();
                // The car name is read only after experLevel unboxes. An exception leaves
                // driverShowStr empty, and the plain arrival text is used.
                driverShowStr = (String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_car_name");
            } catch (Exception e) {

            }

            if (cachedNames.contains(chatRoomMessage.getUuid())) {//已经点过赞了
                iv_limitBj.setImageResource(R.drawable.ic_room_love_dark);
            } else {
                iv_limitBj.setImageResource(R.drawable.ic_room_love_light);
            }
            // The icon image is chosen above, but the view starts hidden; only the rank checks at
            // the end can show it.
            iv_limitBj.setVisibility(View.GONE);

            Log.d(TAG, "setMsgNotification: " + chatRoomMessage.getChatRoomMessageExtension().getSenderExtension());

            boolean roomInvisible = false;
            // whether the sender hides in the room
            if (chatRoomMessage.getChatRoomMessageExtension() != null && chatRoomMessage.getChatRoomMessageExtension()
                    .getSenderExtension() != null && chatRoomMessage.getChatRoomMessageExtension()
                    .getSenderExtension().containsKey("roomInvisible")) {
                roomInvisible = (boolean) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible");
            }

            // The first target nick names the arriving user; with none the name is "". A hidden
            // sender shows hide_user instead.
            String targetName = "";
            if (attachment.getTargetNicks() != null && attachment.getTargetNicks().size() > 0) {
                targetName = attachment.getTargetNicks().get(0);
            }

            if (roomInvisible) {
                targetName = mContext.getString(R.string.hide_user);
            }
            // Only member-in notifications get text and a greeting button; other notification
            // types go straight to the badge logic at the end.
            if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                if (!TextUtils.isEmpty(driverShowStr)) {//座驾
                    List<HashMap<String, Object>> listMap = new ArrayList<>();
                    // With a car, the pieces are ordered for the text direction. RTL puts name and
                    // room_driving first, then room_coming, then the quoted car name; LTR puts the
                    // car name before room_coming. The car name is drawn in 0xffffd800 and the
                    // rest in white.
                    if (ConfigUtil.localeHelper.isRtl()){
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("string", targetName + mContext.getResources().getString(R.string.room_driving));
                        map1.put("color", 0xffffffff);
                        listMap.add(map1);
                        HashMap<String, Object> map2 = new HashMap<>();
                        map2.put("string", mContext.getResources().getString(R.string.room_coming));
                        map2.put("color", 0xffffffff);
                        listMap.add(map2);
                        HashMap<String, Object> map3 = new HashMap<>();
                        map3.put("string", "“" + driverShowStr + "”");
                        map3.put("color", 0xffffd800);
                        listMap.add(map3);
                    }
                    else {
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("string", targetName + mContext.getResources().getString(R.string.room_driving));
                        map1.put("color", 0xffffffff);
                        listMap.add(map1);
                        HashMap<String, Object> map2 = new HashMap<>();
                        map2.put("string", "“" + driverShowStr + "”");
                        map2.put("color", 0xffffd800);
                        listMap.add(map2);
                        HashMap<String, Object> map3 = new HashMap<>();
                        map3.put("string", mContext.getResources().getString(R.string.room_coming));
                        map3.put("color", 0xffffffff);
                        listMap.add(map3);
                    }

                    tvHighlightNotification.setVisibility(View.GONE);
                    tvNotification.setContent(SpannableUtils.buildSpannable(listMap));
                } else {
                    // Without user_rank, the name and room_coming are joined in white and the
                    // highlighted name view is hidden.
                    if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_rank")==null){//没有段位
                        List<HashMap<String, Object>> listMap = new ArrayList<>();
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("string", targetName + " ");
                        map1.put("color", 0xffffffff);
                        listMap.add(map1);
                        HashMap<String, Object> map2 = new HashMap<>();
                        map2.put("string", mContext.getResources().getString(R.string.room_coming));
                        map2.put("color", 0xffffffff);
                        listMap.add(map2);
                        tvNotification.setContent(SpannableUtils.buildSpannable(listMap));
                        tvHighlightNotification.setVisibility(View.GONE);
                    }else {
                        // user_rank is a JSON string parsed by Gson into UserRankInfo. A positive
                        // hall-of-fame, cp, wealth or charm rank, or a sender whose account equals
                        // the room's boss uid as a string, moves the name into the highlighted
                        // view. Its effect is stopped and started again so a recycled view starts
                        // fresh.
                        UserRankInfo userRankInfo = new Gson().fromJson((String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_rank"),UserRankInfo.class);
                        if (userRankInfo.getHallFameRank()>0||userRankInfo.getCpRank()>0||userRankInfo.getWealthRank()>0||userRankInfo.getCharmRank()>0||chatRoomMessage.getFromAccount().equals(AvRoomDataManager.get().mServiceRoominfo.getBossUid()+"")){//荣耀
                            List<HashMap<String, Object>> listMap = new ArrayList<>();
                            tvHighlightNotification.getHighlightAnimHolder().stopHighlightEffect();
                            tvHighlightNotification.setText(targetName + " ");
                            tvHighlightNotification.setVisibility(View.VISIBLE);
                            tvHighlightNotification.getHighlightAnimHolder().startHighlightEffect();
                            HashMap<String, Object> map3 = new HashMap<>();
                            map3.put("string",mContext.getResources().getString(R.string.room_coming));
                            map3.put("color", 0xffffffff);
                            listMap.add(map3);
                            tvNotification.setContent(SpannableUtils.buildSpannable(listMap));
                        }else {//段位没荣耀
                            List<HashMap<String, Object>> listMap = new ArrayList<>();
                            HashMap<String, Object> map1 = new HashMap<>();
                            map1.put("string", targetName + " ");
                            map1.put("color", 0xffffffff);
                            listMap.add(map1);
                            HashMap<String, Object> map2 = new HashMap<>();
                            map2.put("string", mContext.getResources().getString(R.string.room_coming));
                            map2.put("color", 0xffffffff);
                            listMap.add(map2);
                            tvNotification.setContent(SpannableUtils.buildSpannable(listMap));
                            tvHighlightNotification.setVisibility(View.GONE);
                        }
                    }
                }
                // The text colour is set after the content, so every arrival line uses
                // color_ff28C7CD.
                tvNotification.setTextColor(mContext.getResources().getColor(R.color.color_ff28C7CD));

                // The greeting button shows only when the sender is not hidden and is not the
                // current user, the current user owns or manages the room, this uuid has not been
                // greeted from this adapter, and the room has a non-empty greeting text.
                long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                if (!roomInvisible && !(chatRoomMessage.getFromAccount().equals(currentUid + "")) &&
                        (AvRoomDataManager.get().isRoomOwner() ||
                                AvRoomDataManager.get().isRoomAdmin()) && !items.contains(chatRoomMessage.getUuid())){
                    if (!AvRoomDataManager.get().mServiceRoominfo.getSayHello().isEmpty()) {
                        full_attention.setVisibility(View.VISIBLE);
                        String finalTargetName = targetName;
                        full_attention.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping records the uuid in items and in
                                // AvRoomDataManager.msgUuid, hides the button and sends the
                                // greeting as a mention. LTR sends "@" + name + " " + greeting;
                                // RTL sends " " + name + "@" + " " + greeting. Name Lee and
                                // greeting Hi give "@Lee Hi". AppConfig.mentionedName and
                                // mentionText are set before sending.
                                items.add(chatRoomMessage.getUuid());
                                AvRoomDataManager.get().msgUuid.add(chatRoomMessage.getUuid());
                                full_attention.setVisibility(View.GONE);
                                String name = "@" + finalTargetName + " ";
                                if (ConfigUtil.localeHelper.isRtl()){
                                    name = " " + finalTargetName + "@" + " ";
                                }
                                String sendText = name + AvRoomDataManager.get().mServiceRoominfo.getSayHello();

                                AppConfig.mentionedName = finalTargetName;
                                AppConfig.mentionText = name;

                                // The callback gets either the sent message or an error. A sent
                                // message is passed to IMNetEaseManager.addMessagesImmediately;
                                // failures are only logged.
                                IMNetEaseManager.get().sendTextMsg(AvRoomDataManager.get().mServiceRoominfo.getRoomId(), sendText).subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                                    @Override
                                    public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                                        if (throwable != null) {
                                            LogUtils.debug("roomlog", "发送房间信息失败:" + throwable.getMessage());
                                        } else {
                                            IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                                            LogUtils.debug("roomlog", "发送房间信息成功:" + chatRoomMessage);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        full_attention.setVisibility(View.GONE);
                    }
                }else{
                    full_attention.setVisibility(View.GONE);
                }

                // The message container is made visible for member-in rows.
                flMessage.setVisibility(View.VISIBLE);
            }
            //处理头像逻辑
            if (AvRoomDataManager.get().getBossInfo()!=null&&AvRoomDataManager.get().getBossInfo().isEquals(chatRoomMessage.getFromAccount())!=-1) {
                roomUserRankView.setVisibility(View.VISIBLE);
                roomUserRankView.showBoss(AvRoomDataManager.get().getBossInfo().isEquals(chatRoomMessage.getFromAccount()));
                if (!chatRoomMessage.getFromAccount().equals(CoreManager.getCore(IAccountCore.class).getCurrentUid()+"")&&chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_rank")!=null){
                    UserRankInfo userRankInfo = new Gson().fromJson((String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_rank"),UserRankInfo.class);
                    if (!chatRoomMessage.getFromAccount().equals(CoreManager.getCore(IAccountCore.class).getCurrentUid()+"")&&(userRankInfo.getHallFameRank()>0||userRankInfo.getCpRank()>0||userRankInfo.getWealthRank()>0||userRankInfo.getCharmRank()>0)){
                        iv_limitBj.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                // Others: the rank view is cleared, then shown with showRank only when user_rank
                // exists. The love icon follows the same rule as for the boss, and stays hidden
                // without user_rank.
                roomUserRankView.hideAll();
                if (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_rank")!=null){
                    roomUserRankView.setVisibility(View.VISIBLE);
                    UserRankInfo userRankInfo = new Gson().fromJson((String) chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("user_rank"),UserRankInfo.class);
                    roomUserRankView.showRank(userRankInfo);
                    if (!chatRoomMessage.getFromAccount().equals(CoreManager.getCore(IAccountCore.class).getCurrentUid()+"")&&(userRankInfo.getHallFameRank()>0||userRankInfo.getCpRank()>0||userRankInfo.getWealthRank()>0||userRankInfo.getCharmRank()>0)){
                        iv_limitBj.setVisibility(View.VISIBLE);
                    }
                }else {
                    roomUserRankView.hideAll();
                    iv_limitBj.setVisibility(View.GONE);
                }
            }
        }

        /**
         * PK invitation row. Convert passes tv_content as tvNickName, msg_linear as flContent,
         * nickTextView as tvMessage, ll_room_msg_user_header as rivHead and ll_mora as
         * viewMessage. Nick and avatar come from the attachment only when the message has an
         * extension; otherwise the name is room_me and no avatar is loaded. The count text is
         * cleared, and the gift image comes from the attachment's gift URL.
         */
        private void setPkMessage(ChatRoomMessage chatRoomMessage, EmojiTextView tvNickName, View flContent, EmojiTextView tvMessage, ImageView rivHead, View viewMessage) {
            String nick = mContext.getResources().getString(R.string.room_me);
            rivHead.setVisibility(View.VISIBLE);
            RoomPkFullAttachment roomPkFullAttachment = (RoomPkFullAttachment) chatRoomMessage.getAttachment();
            try {
                if (chatRoomMessage.getChatRoomMessageExtension() != null) {
                    nick = roomPkFullAttachment.getNick();
                    ImageLoadUtils.loadAvatarWithSuffix(mContext,roomPkFullAttachment.getAvatar(), rivHead, AppConfig.DEFAULT_AVATAR_SUFFIX);
                }
            } catch (Exception e) {
                Logger.d("setMsgText Exception");
            }
            tvNickName.setVisibility(View.GONE);
            SpannableStringBuilder nickAndLevel = new SpannableStringBuilder(nick);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
            // The text block loses its background; ll_mora gets the default bubble instead.
            flContent.setBackgroundResource(0);
            viewMessage.setBackgroundResource(R.drawable.new_room_message_bg);
            tvMessage.setContent(nick);
            // The name colour uses grade 0.
            tvMessage.setTextColor(mContext.getResources().getColor(GradeColorUtils.getColor(0)));
            tvMessage.setVisibility(View.VISIBLE);
            TextView tvExtraMsg = viewMessage.findViewById(R.id.tv_mora_msg);
            viewMessage.findViewById(R.id.tv_mora_gift_num).setVisibility(View.VISIBLE);
            viewMessage.findViewById(R.id.iv_mora_gift).setVisibility(View.VISIBLE);
            tvExtraMsg.setText(mContext.getString(R.string.pk_msg_im_s));
            viewMessage.findViewById(R.id.tv_mora_pk).setVisibility(View.VISIBLE);
            TextView tvMsgPKNum = viewMessage.findViewById(R.id.tv_mora_gift_num);
            tvMsgPKNum.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvMsgPKNum.setText("");
            ImageView ivMoreGift = viewMessage.findViewById(R.id.iv_mora_gift);
            ImageLoadUtils.loadImageFit(mContext, roomPkFullAttachment.getGiftUrl(), ivMoreGift);
        }

        /**
         * Tip line for share-room and attention-owner tips; any other sub type gives empty text.
         * An empty nick is replaced by a single space in the attachment itself, so later binds see
         * " ". The nick part is coloured: nick Ann on a share tip gives "Ann " plus room_shared,
         * coloured over characters 0 to 3.
         */
        private void setTipsLineText(EmojiTextView viewHolderTextView, RoomTipAttachment roomTipAttachment) {
            if (StringUtil.isEmpty(roomTipAttachment.getNick())) {//给默认值
                roomTipAttachment.setNick(" ");
            }
            String content = roomTipAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM ? roomTipAttachment.getNick() + " " + mContext.getResources().getString(R.string.room_shared) : roomTipAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER ? roomTipAttachment.getNick() + " " + mContext.getResources().getString(R.string.room_attention_owner) : "";
            SpannableStringBuilder content2 = new SpannableStringBuilder(content);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
            if (!content.isEmpty() && !TextUtils.isEmpty(roomTipAttachment.getNick())) {
                content2.setSpan(foregroundColorSpan, 0, roomTipAttachment.getNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolderTextView.setContent(content2);
        }

        /**
         * Svga face row, laid out like the FaceAttachment overload. Faces come from
         * findSvgaFaceInfoById, and a face is shown whenever its info is found, even with no
         * results. Each result image is chosen by face type: 3, 7 and 8 use digit images; 2 and 6
         * setMicEmojiIcon; 4 setGestureIcon; 5 setLevelIcon; any other type loads the face
         * picture.
         */
        private void bindFaceMessage(ChatRoomMessage message, RelativeLayout contentLayout,
                                     LinearLayout notifyContentLayout, SvgaFaceAttachment attachment,
                                     int experLevel, String newUserTag, EmojiTextView tvNameTC, FamilyView formFamilySvga) {
            contentLayout.setVisibility(View.VISIBLE);
            LinearLayout llFace = (LinearLayout) contentLayout.findViewById(R.id.face_container);
            llFace.removeAllViews();
            llFace.setTag(message);
            ImageView faceHeadView = contentLayout.findViewById(R.id.face_user_header);
            // Clicks on the root reach onClick, which uses the root's tag set by convert and takes
            // the uid from the SvgaFaceAttachment.
            contentLayout.setOnClickListener(this);

            notifyContentLayout.setVisibility(View.GONE);

            String familyNameplate = "";        // 家族铭牌
            String userCss = "";        // 聊天框整体(优先显示)
            String userCssAr = "";        // 聊天框整体阿语
            int fromVipGrade = 0;
            String familyName = "";
            int nameplate = -1;
            boolean hasPrettyErbanNo = false;
            boolean isDynamicTitle = false;
            String title = "";
            CustomizedIdVO customizedIdVO = null;
            int charmLevel = 0;
            int roomNumberGrade = -1;
            int svipGrade = 0;
            int memberType = 0;
            int newUserExperLevel = 0;
            int cpLevel = 0;
            List wearList = null;
            List wearLevelsList = null;
            List userTitleUrlList = null;
            boolean isRoomHide = false;
            int prettyErbanLev = 0;
            List<String> userTagUrl = null;
            long fId = 0;
            int priLv = 0;

            try {
                    if (message == null || message.getChatRoomMessageExtension() == null) {
                        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                        if (userInfo != null) {
                            userInfo.getNick();
                            // Local path: the hidden state comes from the client configuration's
                            // room-hide flag.
                            isRoomHide = CoreManager.getCore(VersionsCore.class).getClientConfigure().getRoomHide() == 1 ? true : false;
                            if (!isRoomHide) {
                                ImageLoadUtils.loadAvatarWithSuffix(mContext, userInfo.getAvatar(), faceHeadView, AppConfig.DEFAULT_AVATAR_SUFFIX);                                //头像
                            } else {
                                GlideApp.with(mContext).clear(faceHeadView);
                                faceHeadView.setImageResource(R.drawable.room_hide_user_header);
                            }
                            experLevel = userInfo.getExperLevel(); //老经验等级
                            fromVipGrade = userInfo.getVipGrade();        // VIP等级
                            svipGrade = userInfo.getSvipGrade();        // Svip
                            charmLevel = userInfo.getCharmLevel();        // 魅力等级
                            newUserExperLevel = userInfo.getNewExpLevel();
                            cpLevel = userInfo.getCpLevel();
                            userCss = userInfo.getBubbleUrl();                // 聊天框装饰
                            userCssAr = userInfo.getBubbleUrlAr();                // 聊天框装饰阿语
                            wearList = userInfo.getWear();        // 勋章
                            wearLevelsList = userInfo.getWearLevels();
                            hasPrettyErbanNo = userInfo.isHasPrettyErbanNo();        // 是否靓号
                            prettyErbanLev = userInfo.getPrettyErbanLev();
                            userTagUrl = userInfo.getIconList();
                            if (userInfo.getUserTitle() != null) {
                                if (userInfo.getUserTitle().getDynamic()) {
                                    title = userInfo.getUserTitle().getShowSvgaUrl(); // 用户头衔url
                                    isDynamicTitle = true;     // 是否动态头衔
                                } else {
                                    title = userInfo.getUserTitle().getShowUrl();
                                    isDynamicTitle = false;
                                }
                            } else {
                                title = "";
                                isDynamicTitle = false;
                            }
                            userTitleUrlList = userInfo.getUserTitleUrlList();        // 呱呱号下方的头衔展数组
                            if (message.getRemoteExtension() != null && message.getRemoteExtension().get(
                                    "memberType") != null) {
                                memberType = (int) message.getRemoteExtension().get("memberType");
                            } else {
                                memberType = 0;
                            }
                            RoomOnlineMember myRoomMemberInfo = AvRoomDataManager.get().getMyRoomMemberInfo();
                            if (myRoomMemberInfo != null) {
                                roomNumberGrade = myRoomMemberInfo.getRoomNumberGrade();        // 呱呱号等级
                            } else {
                                roomNumberGrade = -1;
                            }
                            nameplate = userInfo.getNameplate();
                            familyName = userInfo.getFamilyName();
                            if (userInfo.getFamilyVO() != null) {
                                fId = userInfo.getFamilyVO().getId();        // 家族id
                                familyNameplate = userInfo.getFamilyVO().getNameplate();
                                if (userInfo.getFamilyVO().getFamilyGradeVO() != null) {
                                    priLv = userInfo.getFamilyVO().getFamilyGradeVO().getLev();        // 家族等级
                                } else {
                                    priLv = 0;
                                }
                            } else {
                                familyNameplate = "";
                                fId = 0;
                            }
                            customizedIdVO = userInfo.getCustomizedIdVO();
                        }
                    } else {
                        // vipGrade and userPrettyNo come first from the remote extension. If
                        // either is missing, the try ends with every later field at its default.
                        fromVipGrade = (int) message.getRemoteExtension().get("vipGrade");        // VIP等级
                        // 是否靓号
                        hasPrettyErbanNo = (boolean) message.getRemoteExtension().get("userPrettyNo");
                        if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("prettyErbanNoLevel")) {
                            prettyErbanLev = (int) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "prettyErbanNoLevel");
                        }

                        // 当前用户的动态头衔
                        if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url")) {
                            title = (String) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "user_title_url");
                        }
                        // 当前用户的头衔多张展示数组
                        if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url_min")) {
                            userTitleUrlList = (List) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "user_title_url_min");
                        }
                        // 当前用户是否动态头衔
                        if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_svga")) {
                            isDynamicTitle = (boolean) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "user_title_svga");
                        }

                        // 勋章
                        wearList = (List) message.getRemoteExtension().get("userMedal");
                        if (message.getChatRoomMessageExtension().getSenderExtension().containsKey("userMedalLevel")) {
                            wearLevelsList = (List) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "userMedalLevel");
                        }

                        // 房间成员身份
                        if (message.getRemoteExtension().get("memberType") == null) {
                            memberType = 0;
                        } else {
                            memberType = (int) message.getRemoteExtension().get("memberType");
                        }

                        if (message.getRemoteExtension().containsKey("user_family_type")) {
                            nameplate = (int) message.getRemoteExtension().get("user_family_type");
                            familyName = (String) message.getRemoteExtension().get("user_family_name");
                        } else {
                            familyName = "";
                            nameplate = -1;
                        }
                        // Family id, level and nameplate try the remote extension first and the
                        // sender extension second; the id is parsed from its string form.
                        if (message.getRemoteExtension().get("user_family_id") == null) {
                            if (message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "user_family_id") == null) {
                                fId = 0;
                            } else {
                                fId = Long.parseLong(
                                        message.getChatRoomMessageExtension().getSenderExtension().get(
                                                "user_family_id").toString());
                            }
                        } else {
                            fId = Long.parseLong(message.getRemoteExtension().get("user_family_id").toString());
                        }

                        if (message.getRemoteExtension().get("user_family_level") == null) {
                            if (message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "user_family_level") == null) {
                                priLv = 0;
                            } else {
                                priLv = (int) message.getChatRoomMessageExtension().getSenderExtension().get(
                                        "user_family_level");
                            }
                        } else {
                            priLv = (int) message.getRemoteExtension().get("user_family_level");
                        }

                        if (message.getRemoteExtension().get("user_family_nameplate") == null) {
                            if (message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "user_family_nameplate") == null) {
                                familyNameplate = "";
                            } else {
                                familyNameplate = (String) message.getChatRoomMessageExtension().getSenderExtension().get(
                                        "user_family_nameplate");
                            }
                        } else {
                            familyNameplate = (String) message.getRemoteExtension().get("user_family_nameplate");
                        }

                        // A missing roomNumberGrade gives -1, hiding the badge.
                        if (message.getRemoteExtension().containsKey("roomNumberGrade")) {
                            roomNumberGrade = (int) message.getRemoteExtension().get("roomNumberGrade");
                        } else {
                            roomNumberGrade = -1;
                        }


                        if (message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel") == null) {
                            charmLevel = 0;
                        } else {
                            charmLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get("charmLevel");
                        }
                        if (message.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel") == null) {
                            newUserExperLevel = 0;
                        } else {
                            newUserExperLevel = (int) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "newExpLevel");
                        }
                        if (message.getRemoteExtension().get("cpLevel") == null) {
                            cpLevel = 0;
                        } else {
                            cpLevel = (int) message.getRemoteExtension().get("cpLevel");
                        }
                        if (message.getRemoteExtension().get("svipGrade") == null) {
                            svipGrade = 0;
                        } else {
                            svipGrade = (int) message.getRemoteExtension().get("svipGrade");
                        }
                        // The sender extension's svip grade is used only when the remote value was
                        // missing or 0.
                        if (svipGrade == 0) {
                            svipGrade = message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "svipGrade") == null ? 0 : (int) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "svipGrade");
                        }
                        if (message.getChatRoomMessageExtension().getSenderExtension().get(
                                "roomInvisible") == null) {
                            isRoomHide = false;
                        } else {
                            isRoomHide = (boolean) message.getChatRoomMessageExtension().getSenderExtension().get(
                                    "roomInvisible");
                        }

                        if (isRoomHide) {
                            GlideApp.with(mContext).clear(faceHeadView);
                            faceHeadView.setImageResource(R.drawable.room_hide_user_header);
                        } else {
                            ImageLoadUtils.loadAvatarWithSuffix(mContext,
                                    message.getChatRoomMessageExtension().getSenderAvatar(),
                                    faceHeadView, AppConfig.DEFAULT_AVATAR_SUFFIX);
                        }

                        if (message.getRemoteExtension().containsKey("bubbleUrl")) {
                            userCss = (String) message.getRemoteExtension().get("bubbleUrl");
                        }         // 聊天框装饰

                        if (message.getRemoteExtension().containsKey("bubbleUrlAr")) {
                            userCssAr = (String) message.getRemoteExtension().get("bubbleUrlAr");
                        } // 聊天框装饰阿语

                        // 自定义ID信息
                        boolean containsKey = message.getRemoteExtension().containsKey("customizedIdVO");
                        if (containsKey) {
                            Gson gson = new Gson();
                            customizedIdVO = gson.fromJson(
                                    message.getRemoteExtension().get("customizedIdVO").toString(),
                                    CustomizedIdVO.class);
                        }
                        if (message.getChatRoomMessageExtension().getSenderExtension().containsKey(
                                "user_icon_list")) {
                            userTagUrl = StringUtils2.split(
                                    (String) message.getChatRoomMessageExtension().getSenderExtension().get(
                                            "user_icon_list"), ",");
                        }
                    }

            } catch (Exception e) {
                Logger.d("setMsgText Exception");
            }

            // Hidden senders lose avatar, bubble and vip, svip and cp styling before the rows are
            // built, so name colour and background use their defaults.
            if (isRoomHide) {
                GlideApp.with(mContext).clear(faceHeadView);
                faceHeadView.setImageResource(R.drawable.room_hide_user_header);

                userCss = "";                // 聊天框装饰
                userCssAr = "";                // 聊天框装饰阿语
                fromVipGrade = 0;                // vip等级
                svipGrade = 0;                // svip等级
                cpLevel = 0;        // cp等级
            }

            APPLog.d("setMsgFace","" + experLevel);
            List<SvgaFaceReceiveInfo> svgaFaceReceiveInfos = attachment.getFaceReceiveInfos();
            for (int i = 0; i < svgaFaceReceiveInfos.size(); i++) {
                SvgaFaceReceiveInfo svgaFaceReceiveInfo = svgaFaceReceiveInfos.get(i);
                SvgaFaceInfo svgaFaceInfo = CoreManager.getCore(IFaceCore.class).findSvgaFaceInfoById(svgaFaceReceiveInfo.getFaceId());
                // The header and row are added only when the svga face is known; its results may
                // be empty, giving a header above an empty row.
                if (svgaFaceInfo != null) {
                    RoomUserIconView roomUserIconView = new RoomUserIconView(mContext);
                    LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    roomUserIconView.nameText.setVisibility(View.VISIBLE);

                    roomUserIconView.nameText.setBackground(null);
                    // The name colour uses the vip grade after the hidden reset.
                    roomUserIconView.nameText.setTextColor(mContext.getResources().getColor(GradeColorUtils.getVipColorRes(fromVipGrade)));

                    String nickName = svgaFaceReceiveInfo.getNick();

                    if (StringUtil.isEmpty(nickName)) {
                        nickName = "";
                    }
                    /**
                     * 隐身显示 隐身
                     */
                    if (isRoomHide) {
                        nickName = mContext.getString(R.string.hide_user);
                    }
                    roomUserIconView.nameText.setText(nickName);

                    RoomMemberMarkView memberMarkView = roomUserIconView.memberMarkView;

                    // 家族标头显示
                    if (nameplate >= 0 && !TextUtils.isEmpty(familyName)) {
                        FamilyView familyView = roomUserIconView.familyView;
                        familyView.setVisibility(View.VISIBLE);
                        familyView.setType(nameplate);
                        familyView.setName(familyName);
                    }

                    // 房主和管理员显示
                    if (memberType > 0) {
                        ImageView roomRoleIcon = roomUserIconView.roomRoleIcon;
                        if (memberType == 1) {
                            roomRoleIcon.setVisibility(View.VISIBLE);
                            roomRoleIcon.setImageResource(R.drawable.homeowner);
                        } else if (memberType == 2) {
                            roomRoleIcon.setVisibility(View.VISIBLE);
                            roomRoleIcon.setImageResource(R.drawable.administrators);
                        }
                    }

                    AppConfig.getOverrideString(message.getFromAccount());

                    // 用户自定义标签
                    roomUserIconView.setOfficialImages(userTagUrl);

                    // 新用户标识
                    if (!TextUtils.isEmpty(newUserTag)) {
                        roomUserIconView.newUserMsgIcon.setBackgroundResource(R.drawable.new_user_msg_icon);
                    }

                    roomUserIconView.showFamilyNameplate(priLv, familyNameplate, fId);

                    roomUserIconView.setNewExperLevel(newUserExperLevel);

                    // 老经验等级
                    roomUserIconView.setExperLevel(experLevel);

                    roomUserIconView.setVipLevel(fromVipGrade);

                    roomUserIconView.setSvipLevel(svipGrade, fromVipGrade);
                    roomUserIconView.setCpLevel(cpLevel);
                    roomUserIconView.setCharmLevel(charmLevel);

                    roomUserIconView.setMedalUrls(wearList, wearLevelsList);

                    roomUserIconView.setIdIcon(hasPrettyErbanNo, prettyErbanLev, customizedIdVO);

                    // 动态头衔
                    roomUserIconView.setTitle(title, isDynamicTitle);

                    // 多张头衔
                    roomUserIconView.setUserTitles(userTitleUrlList);

                    //呱呱号等级
                    showMemberMark(roomNumberGrade, memberMarkView);

                    // hideAll runs after every setter for hidden senders.
                    if (isRoomHide) {
                        roomUserIconView.hideAll();
                    }

                    llFace.addView(roomUserIconView);
                    roomUserIconView.setLayoutParams(parentParams);


                    // One horizontal row per face holds its result images; its background is
                    // chosen after the images are added.
                    LinearLayout faceLLayout = new LinearLayout(mContext);
                    faceLLayout.setOrientation(LinearLayout.HORIZONTAL);
                    faceLLayout.setGravity(Gravity.START | Gravity.LEFT);
                    faceLLayout.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams faceLLLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    faceLLayout.setLayoutParams(faceLLLayoutParams);
                    for (Integer resultIndex : svgaFaceReceiveInfo.getResultIndexes()) {
                        ImageView imageView = new ImageView(mContext);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
                        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                        // Digit types 3, 7 and 8 use 15 by 20 dp views with 3 dp side margins;
                        // types 2, 4, 5 and 6 use 30 dp centre-cropped views. Type 3 with results
                        // [4, 2] shows img_4 then img_2.
                        if(svgaFaceInfo.getType() == 3){
                            layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 15), UIUtil.dip2px(mContext, 20));
                            layoutParams.setMargins(UIUtil.dip2px(mContext, 3), 0, UIUtil.dip2px(mContext, 3), 0);
                            setDigitImage(imageView, resultIndex);
                        } else if(svgaFaceInfo.getType() == 2){
                            layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
                            layoutParams.setMargins(0, 0, 0, 0);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            setMicEmojiIcon(imageView,resultIndex);
                        } else if(svgaFaceInfo.getType() == 4){
                            layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
                            layoutParams.setMargins(0, 0, 0, 0);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            setGestureIcon(imageView,resultIndex);
                        } else if(svgaFaceInfo.getType() == 5){
                            layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
                            layoutParams.setMargins(0, 0, 0, 0);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            setLevelIcon(imageView,resultIndex);
                        }else if(svgaFaceInfo.getType() == 6){
                            layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 30), UIUtil.dip2px(mContext, 30));
                            layoutParams.setMargins(0, 0, 0, 0);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            setMicEmojiIcon(imageView,resultIndex);
                        } else if(svgaFaceInfo.getType() == 7){
                            layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 15), UIUtil.dip2px(mContext, 20));
                            layoutParams.setMargins(UIUtil.dip2px(mContext, 3), 0, UIUtil.dip2px(mContext, 3), 0);
                            setDigitImage(imageView, resultIndex);
                        }else if(svgaFaceInfo.getType() == 8){
                            layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 15),UIUtil.dip2px(mContext, 20));
                            layoutParams.setMargins(UIUtil.dip2px(mContext, 3), 0, UIUtil.dip2px(mContext, 3), 0);
                            setDigitImage(imageView, resultIndex);
                        }else {
                            imageView.setScaleType(ImageView.ScaleType.FIT_START);
                            layoutParams.setMargins(0,0,0,0);
                            // Other types load the face picture in a 30 dp FIT_START view: the
                            // Arabic picture when the language is Arabic and that URL is not
                            // empty, otherwise the default picture.
                            if (LanguageHelper.Companion.isArabic()&& !svgaFaceInfo.getPicUrlA().isEmpty()){
                                ImageLoadUtils.loadImage(mContext, svgaFaceInfo.getPicUrlA(), imageView);
                            }else {
                                ImageLoadUtils.loadImage(mContext, svgaFaceInfo.getPicUrl(), imageView);
                            }
                        }
                        imageView.setLayoutParams(layoutParams);
                        faceLLayout.addView(imageView);
                    }
                    // Background choice as in the other face overload: a bubble URL (the Arabic
                    // variant in Arabic); else cp above 2 capped at 6; else vip above 0 capped at
                    // 8; else the default.
                    if (!TextUtils.isEmpty(userCss)) {
                        // 聊天框
                        if (!TextUtils.isEmpty(userCss)) {
                            if (LanguageHelper.Companion.isArabic()) {
                                userCss = userCssAr;
                            }
                            ImageLoadUtils.preloadFile(mContext, userCss, new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<File> target, boolean b) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File resource, Object o, Target<File> target, DataSource dataSource, boolean b) {
                                    faceLLayout.setBackground(NinePatchDrawable.createFromPath(resource.getPath()));
                                    return false;
                                }
                            });
                        }
                    } else if (cpLevel > 2) {
                        if (cpLevel > 6) {
                            cpLevel = 6;
                        }
                        try {
                            faceLLayout.setBackgroundResource(mContext.getResources().getIdentifier("cp_qipao_lv" + cpLevel, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            Logger.d("资源图片不存在");
                        }
                    } else if (fromVipGrade > 0) {
                        if (fromVipGrade > 8) {
                            fromVipGrade = 8;
                        }
                        try {
                            faceLLayout.setBackgroundResource(mContext.getResources().getIdentifier("bg_vip_" + fromVipGrade, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            Logger.d("资源图片不存在");
                        }
                    } else {
                        faceLLayout.setBackgroundResource(R.drawable.new_room_message_bg);
                    }

                    // The top margin is set on the params after addView, before layout, so each
                    // row sits 3 dp below its header.
                    llFace.addView(faceLLayout);
                    ((LinearLayout.LayoutParams) faceLLayout.getLayoutParams()).topMargin = UIUtil.dip2px(mContext, 3);
                }
            }
        }

        private void bindMessage(ChatRoomMessage item,
                                 HighlightTextView contentView,
                                 HighlightTextView highlightedContentView,
                                 RoomUserIconView userIconView,
                                 View newUserIcon,
                                 View bubbleView,
                                 EmojiTextView nameView,
                                 ImageView officialIcon,
                                 ImageView avatarView,
                                 FamilyView familyView,
                                 RoomMemberMarkView memberMarkView) {
            // room_me is used when the cached user is missing or has an empty nick.
            String name = mContext.getResources().getString(R.string.room_me);
            avatarView.setVisibility(View.VISIBLE);
            List<String> officialImages = null;
            String headUri = "";
            String bubbleUrl = "";
            String bubbleUrlAr = "";
            String userTitle = "";
            boolean userTitleIsSvga = false;
            List userTitleUrlList = null;
            String isNewUser = "";
            String atName = "";
            String familyName = "";
            String familyNameplate = "";
            int newExperLevel = 0;
            // familyGrade holds the family tag type; -1 keeps the tag hidden unless a type is
            // found.
            int familyGrade = -1;
            int roomNumberGrade = -1;
            List medalList = null;
            List medalLevel = null;
            int memberType = 0;
            boolean hideFlag = false;
            int charmLevel = 0;
            int experLevel = 0;
            int vipGrade = 0;
            int familyLevel = 0;
            int svipGrade = 0;
            int cpLevel = 0;
            boolean isPrettyError = false;
            int prettyErbanLev = 0;
            long familyId = 0;
            CustomizedIdVO customizedErban = null;

            ChatRoomMessageExtension chatRoomMessageExtension = item.getChatRoomMessageExtension();
            if (chatRoomMessageExtension == null) {
                UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                if (userInfo != null) {
                    name = userInfo.getNick();
                    //是否隐身
                    hideFlag = CoreManager.getCore(VersionsCore.class).getClientConfigure().getRoomHide() == 1;
                    headUri = userInfo.getAvatar();
                    if (TextUtils.isEmpty(name)) {
                        name = mContext.getResources().getString(R.string.room_me);
                    }
                    //经验等级
                    experLevel = userInfo.getExperLevel();
                    //c魅力等级
                    charmLevel = userInfo.getCharmLevel();

                    //新版经验等级
                    newExperLevel = userInfo.getNewExpLevel();
                    //气泡id
                    bubbleUrl = userInfo.getBubbleUrl();
                    //阿语 气泡id
                    bubbleUrlAr = userInfo.getBubbleUrlAr();
                    //vip等级
                    vipGrade = userInfo.getVipGrade();
                    //svip等级
                    svipGrade = userInfo.getSvipGrade();
                    //勋章
                    medalList = userInfo.getWear();
                    //官方图标
                    officialImages = userInfo.getIconList();
                    //勋章等级
                    medalLevel = userInfo.getWearLevels();
                    cpLevel = userInfo.getCpLevel();
                    RoomOnlineMember sMyRoomMemberInfo = AvRoomDataManager.get().getMyRoomMemberInfo();
                    if (sMyRoomMemberInfo != null) {
                        roomNumberGrade = sMyRoomMemberInfo.getRoomNumberGrade();
                    }
                    isPrettyError = userInfo.isHasPrettyErbanNo();
                    prettyErbanLev = userInfo.getPrettyErbanLev();
                    //称号
                    if (userInfo.getUserTitle() != null) {
                        if (userInfo.getUserTitle().getDynamic()) {
                            userTitle = userInfo.getUserTitle().getShowSvgaUrl();
                            userTitleIsSvga = true;
                        } else {
                            userTitle = userInfo.getUserTitle().getShowUrl();
                            userTitleIsSvga = false;
                        }
                    }
                    userTitleUrlList = userInfo.getUserTitleUrlList();
                    //用户类型
                    if (item.getRemoteExtension() != null) {
                        memberType = item.getRemoteExtension().get("memberType") == null ? 0
                                : (Integer) item.getRemoteExtension().get("memberType");
                        // On this path the IS_AT name is read from the remote extension as well; a
                        // non-empty value turns the text into a mention.
                        atName = item.getRemoteExtension().get("IS_AT") == null ? "" : (String) item.getRemoteExtension().get("IS_AT");
                    }
                    // 家族标识
                    familyGrade = userInfo.getNameplate();
                    familyName = userInfo.getFamilyName();
                    if (userInfo.getFamilyVO() != null) {
                        familyId = userInfo.getFamilyVO().getId();
                        familyNameplate = userInfo.getFamilyVO().getNameplate();
                        if (userInfo.getFamilyVO().getFamilyGradeVO() != null) {
                            familyLevel = userInfo.getFamilyVO().getFamilyGradeVO().getLev();
                        }
                    }

                    //官方标识卡
                    customizedErban = userInfo.getCustomizedIdVO();
                }
            } else {
                // fields read before a failure keep their values, the rest keep their defaults
                try {
                    // Nick and avatar URI are read first, so the avatar still loads if a later
                    // value ends the try.
                    name = item.getChatRoomMessageExtension().getSenderNick();
                    headUri = item.getChatRoomMessageExtension().getSenderAvatar();
                    // A missing vipGrade unboxes null and ends the try, leaving everything after
                    // it at its default.
                    vipGrade = (Integer) item.getRemoteExtension().get("vipGrade");
                    isNewUser = (String) item.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");
                    if (item.getRemoteExtension().containsKey("roomNumberGrade")) {
                        roomNumberGrade = (int) item.getRemoteExtension().get("roomNumberGrade");
                    } else {
                        roomNumberGrade = -1;
                    }
                    /**---------------排靓号--------------------------*/
                    isPrettyError = (Boolean) item.getRemoteExtension().get("userPrettyNo");
                    // Reads after a missing vipGrade or userPrettyNo are skipped by the exception
                    // and keep their defaults.
                    if (item.getChatRoomMessageExtension().getSenderExtension().containsKey("prettyErbanNoLevel")) {
                        prettyErbanLev = (Integer) item.getChatRoomMessageExtension().getSenderExtension().get("prettyErbanNoLevel");
                    }
                    /**---------------用户称号--------------------------*/
                    if (item.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url")) {
                        userTitle = (String) item.getChatRoomMessageExtension().getSenderExtension().get("user_title_url");
                    }
                    if (item.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_url_min")) {
                        userTitleUrlList = (List) item.getChatRoomMessageExtension().getSenderExtension().get("user_title_url_min");
                    }
                    if (item.getChatRoomMessageExtension().getSenderExtension().containsKey("user_title_svga")) {
                        userTitleIsSvga = (boolean) item.getChatRoomMessageExtension().getSenderExtension().get("user_title_svga");
                    }
                    /**---------------勋章--------------------------*/
                    medalList = (List) item.getRemoteExtension().get("userMedal");
                    if (item.getChatRoomMessageExtension().getSenderExtension().containsKey("userMedalLevel")) {
                        medalLevel = (List) item.getChatRoomMessageExtension().getSenderExtension().get("userMedalLevel");
                    }
                    /**---------------官方图标--------------------------*/
                    if (item.getChatRoomMessageExtension().getSenderExtension().containsKey("user_icon_list")) {
                        String iconStrList = (String) item.getChatRoomMessageExtension().getSenderExtension().get("user_icon_list");
                        officialImages = StringUtils2.split(iconStrList, ",");
                    }
                    if (item.getRemoteExtension().containsKey("IS_AT")) {
                        //是否@
                        atName = (String) item.getRemoteExtension().get("IS_AT");
                    }
                    if (item.getRemoteExtension().containsKey("user_family_type")) {
                        //家族个性标识
                        familyGrade = (int) item.getRemoteExtension().get("user_family_type");
                        familyName = (String) item.getRemoteExtension().get("user_family_name");
                    }
                    if (item.getRemoteExtension().get("user_family_id") != null) {
                        // Family id, level and nameplate try the remote extension first and the
                        // sender extension second.
                        familyId = Long.parseLong(item.getRemoteExtension().get("user_family_id").toString());
                    } else if (item.getChatRoomMessageExtension().getSenderExtension().get("user_family_id") != null) {
                        familyId = Long.parseLong(item.getChatRoomMessageExtension().getSenderExtension().get("user_family_id").toString());
                    }
                    if (item.getRemoteExtension().get("user_family_level") != null) {
                        familyLevel = (int) item.getRemoteExtension().get("user_family_level");
                    } else if (item.getChatRoomMessageExtension().getSenderExtension().get("user_family_level") != null) {
                        familyLevel = (int) item.getChatRoomMessageExtension().getSenderExtension().get("user_family_level");
                    } else {
                        familyLevel = 0;
                    }
                    if (item.getRemoteExtension().get("user_family_nameplate") != null) {
                        familyNameplate = (String) item.getRemoteExtension().get("user_family_nameplate");
                    } else if (item.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate") != null) {
                        familyNameplate = (String) item.getChatRoomMessageExtension().getSenderExtension().get("user_family_nameplate");
                    } else {
                        familyNameplate = "";
                    }
                    //用户类型
                    memberType = item.getRemoteExtension().get("memberType") == null ? 0
                            : (Integer) item.getRemoteExtension().get("memberType");
                    //经验等级
                    experLevel = item.getChatRoomMessageExtension().getSenderExtension().get("experLevel") == null ? 0
                            : (Integer) item.getChatRoomMessageExtension().getSenderExtension().get("experLevel");
                    //魅力等级
                    charmLevel = item.getChatRoomMessageExtension().getSenderExtension().get("charmLevel") == null ? 0
                            : (Integer) item.getChatRoomMessageExtension().getSenderExtension().get("charmLevel");
                    //判断是否用户隐身
                    hideFlag = item.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible") == null ? false
                            : (Boolean) item.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible");

                    // svip prefers the remote extension. Charm, new experience and cp levels
                    // prefer the sender extension and fall back to the remote one when that gives
                    // 0: sender cpLevel 0 with remote cpLevel 4 gives 4.
                    if (item.getRemoteExtension().get("svipGrade") == null) {
                        svipGrade = 0;
                    } else {
                        svipGrade = (int) item.getRemoteExtension().get("svipGrade");
                    }
                    //svipGrade
                    if (svipGrade == 0) {
                        svipGrade = item.getChatRoomMessageExtension().getSenderExtension().get("svipGrade") == null ? 0
                                : (int) item.getChatRoomMessageExtension().getSenderExtension().get("svipGrade");
                    }
                    if (charmLevel == 0) {
                        charmLevel = item.getRemoteExtension().get("charmLevel") == null ? 0
                                : (Integer) item.getRemoteExtension().get("charmLevel");
                    }

                    //新版经验等级
                    newExperLevel = item.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel") == null ? 0
                            : (Integer) item.getChatRoomMessageExtension().getSenderExtension().get("newExpLevel");
                    if (newExperLevel == 0) {
                        newExperLevel = item.getRemoteExtension().get("newExpLevel") == null ? 0
                                : (Integer) item.getRemoteExtension().get("newExpLevel");
                    }
                    //cp厅等级
                    cpLevel = item.getChatRoomMessageExtension().getSenderExtension().get("cpLevel") == null ? 0
                            : (Integer) item.getChatRoomMessageExtension().getSenderExtension().get("cpLevel");
                    if (cpLevel == 0) {
                        cpLevel = item.getRemoteExtension().get("cpLevel") == null ? 0
                                : (Integer) item.getRemoteExtension().get("cpLevel");
                    }
                    //气泡id
                    if (item.getRemoteExtension().containsKey("bubbleUrl")) {
                        bubbleUrl = (String) item.getRemoteExtension().get("bubbleUrl");
                    }

                    if (item.getRemoteExtension().containsKey("bubbleUrlAr")) {
                        bubbleUrlAr = (String) item.getRemoteExtension().get("bubbleUrlAr");
                    }

                    //官方标识卡
                    if (item.getRemoteExtension().containsKey("customizedIdVO")) {
                        customizedErban = new Gson().fromJson(item.getRemoteExtension().get("customizedIdVO").toString(), CustomizedIdVO.class);
                    }
                } catch (Exception e) {
                    Logger.d("setMsgText Exception");
                }
            }
            //显示官方标识
            userIconView.setOfficialImages(officialImages);
            // The avatar is loaded once, after parsing, from the extension's avatar or the cached
            // user's.
            if (hideFlag) {
                GlideApp.with(mContext).clear(avatarView);
                avatarView.setImageResource(R.drawable.room_hide_user_header);
            } else {
                ImageLoadUtils.loadAvatarWithSuffix(mContext, headUri, avatarView, AppConfig.DEFAULT_AVATAR_SUFFIX);
            }
            //是否显示身份标识
            if (memberType == 1) {
                // Role icons cover member types 1 and 2; convert hid the icon, so other values
                // leave it hidden.
                officialIcon.setVisibility(VISIBLE);
                officialIcon.setImageResource(R.drawable.homeowner);
            } else if (memberType == 2) {
                officialIcon.setVisibility(VISIBLE);
                officialIcon.setImageResource(R.drawable.administrators);
            }
            if (familyGrade >= 0 && !TextUtils.isEmpty(familyName)) {
                familyView.setVisibility(View.VISIBLE);
                familyView.setType(familyGrade);
                familyView.setName(familyName);
            }
            // Any non-empty is_new_user value shows the new-user mark; on the local path it stays
            // "".
            newUserIcon.setVisibility(TextUtils.isEmpty(isNewUser) ? View.GONE : View.VISIBLE);
            userIconView.setVisibility(View.VISIBLE);
            userIconView.showFamilyNameplate(familyLevel, familyNameplate, familyId);
            userIconView.setCharmLevel(charmLevel);
            userIconView.setExperLevel(experLevel);
            userIconView.setNewExperLevel(newExperLevel);
            //设置个用户勋章
            userIconView.setMedalUrls(medalList, medalLevel);
            userIconView.setVipLevel(vipGrade);
            userIconView.setCpLevel(cpLevel);
            userIconView.setSvipLevel(svipGrade, vipGrade);
            //排靓号等级
            userIconView.setIdIcon(isPrettyError, prettyErbanLev, customizedErban);
            userIconView.setTitle(userTitle, userTitleIsSvga);
            userIconView.setUserTitles(userTitleUrlList);
            //判断房间等级评分
            showMemberMark(roomNumberGrade, memberMarkView);
            Log.d(BaseQuickAdapter.TAG, "roomInvisible " + hideFlag);
            // Hidden senders get the hide_user name and lose bubble, vip and cp styling after the
            // icon setters; svipGrade is not reset here.
            if (hideFlag) {
                name = mContext.getString(R.string.hide_user);
                userIconView.hideAll();
                GlideApp.with(mContext).clear(avatarView);
                avatarView.setImageResource(R.drawable.room_hide_user_header);
                bubbleUrlAr = "";
                bubbleUrl = "";
                vipGrade = 0;
                cpLevel = 0;
            }
            String txt = item.getContent();
            // Only tv_content1 is shown, but both views receive the same text; the long-press copy
            // in convert reads tv_content.
            contentView.setVisibility(View.GONE);
            highlightedContentView.setVisibility(View.VISIBLE);
            // Mention format: text and name are HTML-escaped. LTR formats at_user_text with "@" +
            // name + " " and puts it before the text; RTL puts the text and a space first, then
            // at_user_text formatted with " " + name + "@". Name Bo and text hi in LTR give
            // at_user_text("@Bo ") followed by hi. String.valueOf turns null content into "null".
            if (atName.length() > 0) {
                contentView.setTextDirection(View.TEXT_DIRECTION_LTR);
                highlightedContentView.setTextDirection(View.TEXT_DIRECTION_LTR);
                String htmlTxt = TextUtils.htmlEncode(String.valueOf(txt));
                String htmlAtName = TextUtils.htmlEncode(atName);
                if (LanguageHelper.Companion.isRtl()) {
                    String nickName = " " + htmlAtName + "@";
                    contentView.setContent
                            (Html.fromHtml(htmlTxt + " " + mContext.getString(R.string.at_user_text, nickName)));
                    highlightedContentView.setContent
                            (Html.fromHtml(htmlTxt + " " + mContext.getString(R.string.at_user_text, nickName)));
                } else {
                    final String s = "@" + htmlAtName + " ";
                    contentView.setContent
                            (Html.fromHtml(mContext.getString(R.string.at_user_text, s) + htmlTxt));
                    highlightedContentView.setContent
                            (Html.fromHtml(mContext.getString(R.string.at_user_text, s) + htmlTxt));
                }
            } else {
                // Without a mention, the raw content is set with locale text direction and no HTML
                // is parsed.
                contentView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                contentView.setContent(item.getContent());
                highlightedContentView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                highlightedContentView.setContent(item.getContent());
            }
            // An svip grade above 2 lets tv_content1 apply its highlight for that svip and vip
            // grade. Otherwise it is reset to grade 0 with white text and no effect; svip 2, for
            // example, shows plain white text.
            if (svipGrade > 2) {
                highlightedContentView.setUserInfo(MessageView.this.context, svipGrade, vipGrade);
            } else {
                highlightedContentView.setUserInfo(MessageView.this.context, 0, 0);
                highlightedContentView.setTextColor(mContext.getResources().getColor(R.color.white));
                highlightedContentView.getHighlightAnimHolder().stopHighlightEffect();
            }
            SpannableStringBuilder style = new SpannableStringBuilder(name);
            ForegroundColorSpan vipColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
            // Default bubble first. Without a bubble URL, cp above 2 picks cp_qipao_lv capped at
            // 6, else vip above 0 picks bg_vip_ capped at 8.
            bubbleView.setBackgroundResource(R.drawable.new_room_message_bg);
            // without a bubble url the background follows the cp or vip level
            if (TextUtils.isEmpty(bubbleUrl)) {
                if (cpLevel > 2) {
                    if (cpLevel > 6) {
                        cpLevel = 6;
                    }
                    vipColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_color_11_transparent_54));
                    try {
                        bubbleView.setBackgroundResource(mContext.getResources().getIdentifier("cp_qipao_lv" + cpLevel, "drawable", mContext.getPackageName()));
                    } catch (Exception e) {
                        Logger.d("资源图片不存在");
                    }
                } else if (vipGrade > 0) {
                    if (vipGrade > 8) {
                        vipGrade = 8;
                    }
                    //显示vip颜色和级别
                    vipColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(GradeColorUtils.getVipColor(vipGrade)));
                    //判断有没有掉气泡
                    if (TextUtils.isEmpty(bubbleUrl)) {
                        try {
                            bubbleView.setBackgroundResource(mContext.getResources().getIdentifier("bg_vip_" + vipGrade, "drawable", mContext.getPackageName()));
                        } catch (Exception e) {
                            Logger.d("资源图片不存在");
                        }
                    }
                }
            } else {
                // Here the Arabic bubble is chosen by RTL direction, not by the Arabic-locale
                // check used in the other binders.
                if (LanguageHelper.Companion.isRtl()) {
                    bubbleUrl = bubbleUrlAr;
                }
                ImageLoadUtils.preloadFile(mContext, bubbleUrl, new RequestListener<File>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        bubbleView.setBackground(NinePatchDrawable.createFromPath(resource.getPath()));
                        return false;
                    }
                 });
            }
            nameView.setContent(name);
            nameView.setVisibility(View.VISIBLE);
        }

        /**
         * Maps 0 to 9 to img_0 through img_9; any other value, such as 12 or -1, shows img_0. A
         * multi-digit result is not split here.
         */
        private void setDigitImage(ImageView imageView, int digit) {
            switch (digit) {
                case 0:
                    imageView.setImageResource(R.drawable.img_0);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.img_1);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.img_2);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.img_3);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.img_4);
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.img_5);
                    break;
                case 6:
                    imageView.setImageResource(R.drawable.img_6);
                    break;
                case 7:
                    imageView.setImageResource(R.drawable.img_7);
                    break;
                case 8:
                    imageView.setImageResource(R.drawable.img_8);
                    break;
                case 9:
                    imageView.setImageResource(R.drawable.img_9);
                    break;
                default:
                    imageView.setImageResource(R.drawable.img_0);
                    break;
            }
        }

        /**
         * 0 and 1 have their own drawable; every other value uses the one for 0. Used for svga
         * face type 5.
         */
        private void setLevelIcon(ImageView imageView, int level) {
            switch (level) {
                case 0:
                    imageView.setImageResource(R.drawable.xingxing1);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.yueliang2);
                    break;
                default:
                    imageView.setImageResource(R.drawable.xingxing1);
                    break;
            }
        }

        /**
         * Sets the highlighted flag that isSelected returns; the parameter name is the only link
         * to "hidden".
         */
        public void setHidden(boolean highlighted) {
            this.highlighted = highlighted;
        }

        public void setDialogClickListener(UserInfoDialog.OnUserInfoDialogBtnClickListener listener) {
            this.dialogClickListener = listener;
        }

        /**
         * Binds one row. Every message type shares one recycled layout, so the first part hides or
         * resets every section, listener and background a previous message may have changed. Then
         * the message type, and for custom messages the attachment header, decides what to show.
         */
        @Override
        protected void convert(BaseViewHolder holder, ChatRoomMessage item) {
            // A null item leaves the row untouched.
            if (item == null) {
                return;
            }
            // Any exception while binding is logged at the end, and the row keeps whatever was set
            // up before it.
            try {
                // Child click ids registered for this holder's previous message are dropped, so
                // only the ids added below receive child clicks.
                holder.getChildClickViewIds().clear();
                RoomUserIconView roomUserIconView = holder.getView(R.id.room_user_icon_view);
                HighlightTextView tv_content = holder.getView(R.id.tv_content);
                HighlightTextView contentText2 = holder.getView(R.id.tv_content1);
                HighlightTextView highlight_nick = holder.getView(R.id.highlight_nick);
                EmojiTextView tv_gift_user_name = holder.getView(R.id.tv_gift_user_name);
                RoomMemberMarkView memberMarkView = roomUserIconView.memberMarkView;
                // The member badge starts hidden; binders show it again through showMemberMark.
                memberMarkView.setVisibility(View.GONE);
                View ll_mora = holder.getView(R.id.ll_mora);
                View ll_follow = holder.getView(R.id.ll_follow);
                View ll_seat = holder.getView(R.id.ll_seat);
                ImageView iv_room_seat = holder.getView(R.id.iv_room_seat);
                View ll_zhaoji = holder.getView(R.id.ll_zhaoji);
                FamilyView familyView = roomUserIconView.familyView;
                HighlightTextView nickTextView = roomUserIconView.nameText;
                highlight_nick.setVisibility(View.GONE);
                nickTextView.setVisibility(View.GONE);
                ImageView iconRoomRole = roomUserIconView.roomRoleIcon;
                iconRoomRole.setVisibility(View.GONE);
                ImageView ll_room_msg_user_header = holder.getView(R.id.ll_room_msg_user_header);
                View newUserMsgIcon = roomUserIconView.newUserMsgIcon;
                RelativeLayout face_root = holder.getView(R.id.face_root);
                ImageView iv_gift_icon = holder.getView(R.id.iv_gift_icon);
                TextView tv_gift_num = holder.getView(R.id.tv_gift_num);
                ImageView iv_welcome_icon = holder.getView(R.id.iv_welcome_icon);
                ImageView iv_love_icon = holder.getView(R.id.iv_love_icon);
                RelativeLayout msg_container = holder.getView(R.id.msg_container);
                LinearLayout msg_linear = holder.getView(R.id.ll_msg_container);
                ImageView bossTag = holder.getView(R.id.iv_msg_boss_tag);
                LinearLayout ll_gift_content = holder.getView(R.id.ll_gift_content);
                TextView tv_gift_content = holder.getView(R.id.tv_gift_content);
                TextView tv_gift_name = holder.getView(R.id.tv_gift_name);
                ll_gift_content.setVisibility(View.GONE);
                LinearLayout ll_act_item = holder.getView(R.id.ll_act_item);
                ShapeImageView siv_banner = holder.getView(R.id.siv_banner);
                DrawableTextView tv_act_icon = holder.getView(R.id.tv_act_icon);
                DrawableTextView dtv_edit = holder.getView(R.id.dtv_edit);
                DrawableTextView tv_attention_now = holder.getView(R.id.tv_attention_now);
                TextView tv_attention = holder.getView(R.id.tv_attention);
                TextView tv_explain = holder.getView(R.id.tv_explain);
                TextView tv_time = holder.getView(R.id.tv_time);
                TextView tv_live = holder.getView(R.id.tv_live);
                TextView tv_end = holder.getView(R.id.tv_end);
                ll_act_item.setVisibility(View.GONE);
                LinearLayout ll_vote_over = holder.getView(R.id.ll_vote_over);
                RecyclerView rv_content = holder.getView(R.id.rv_content);
                ll_vote_over.setVisibility(View.GONE);
                bossTag.setVisibility(View.GONE);
                RoomUserRankView iv_rank_icon = holder.getView(R.id.iv_rank_icon);
                iv_rank_icon.setVisibility(View.GONE);
                // Defaults are restored on every bind: standard bubble, visible content, no click
                // on tv_content, no compound drawables, white text without highlight. The message
                // is set as tag on msg_container and face_root for onClick.
                msg_linear.setBackgroundResource(R.drawable.new_room_message_bg);
                msg_linear.setVisibility(View.VISIBLE);
                roomUserIconView.hideAll();
                newUserMsgIcon.setVisibility(View.GONE);
                face_root.setVisibility(View.GONE);
                iv_welcome_icon.setVisibility(View.GONE);
                iv_love_icon.setVisibility(View.GONE);
                msg_container.setVisibility(View.VISIBLE);
                msg_container.setOnClickListener(this);
                msg_container.setBackground(null);
                tv_content.setOnClickListener(null);
                tv_content.setCompoundDrawablePadding(0);
                tv_content.setCompoundDrawablesRelative(null, null, null, null);
                Resources resources = mContext.getResources();
                tv_content.setTextColor(resources.getColor(R.color.white));
                tv_content.setUserInfo(mContext, 0, 0);
                tv_content.getHighlightAnimHolder().stopHighlightEffect();
                face_root.setTag(item);
                msg_container.setTag(item);
                roomUserIconView.officialIcon.setVisibility(View.GONE);
                ll_room_msg_user_header.setVisibility(View.GONE);
                familyView.setVisibility(View.GONE);
                ll_mora.setVisibility(View.GONE);
                ll_follow.setVisibility(View.GONE);
                ll_seat.setVisibility(View.GONE);
                ll_zhaoji.setVisibility(View.GONE);
                iv_gift_icon.setVisibility(View.GONE);
                tv_gift_num.setVisibility(View.GONE);
                tv_gift_user_name.setVisibility(View.GONE);
                tv_content.setVisibility(View.VISIBLE);
                contentText2.setVisibility(View.GONE);
                // These child clicks are registered for every row, whatever its type; the listener
                // from setOnItemChildClickListener receives them.
                holder.addOnClickListener(R.id.tv_mora_pk);
                holder.addOnClickListener(R.id.ll_follow);
                holder.addOnClickListener(R.id.ll_seat);
                holder.addOnClickListener(R.id.ll_zhaoji);
                tv_content.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msg_linear.getLayoutParams();
                // The text block sits 3 dp below the previous row by default; tips, notifications,
                // topics and luck-box rows set 0.
                layoutParams.topMargin = UIUtil.dip2px(mContext, 3.0d);
                roomUserIconView.hideAll();
                // Any pending avatar load from the row's previous message is cancelled before a
                // new one may start.
                GlideApp.with(mContext).clear(ll_room_msg_user_header);
                // Tip messages show the raw content in color_ff28C7CD on the tip background, with
                // no sender details.
                if (item.getMsgType() == MsgTypeEnum.tip) {
                    roomUserIconView.hideAll();
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.color_ff28C7CD));
                    tv_content.setContent(item.getContent());
                    layoutParams.topMargin = 0;
                    msg_linear.setBackgroundResource(R.drawable.new_room_message_bg3);
                } else if (item.getMsgType() == MsgTypeEnum.text) {
                    // A long press copies tv_content's text, filled by bindMessage, to the
                    // clipboard as plain text and shows a toast.
                    msg_container.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View view) {
                            ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE))
                                .setPrimaryClip(ClipData.newPlainText((CharSequence) null, tv_content.getText().toString()));
                            ToastUtils.showText(mContext.getString(R.string.message_view_copy_success));
                            return true;
                        }
                    });
                    AppConfig.getOverrideString(item.getFromAccount());
                    bindMessage(item, tv_content, contentText2, roomUserIconView,
                        newUserMsgIcon, msg_linear, nickTextView,
                            iconRoomRole,
                            ll_room_msg_user_header, familyView,
                        memberMarkView);
                } else if (item.getMsgType() == MsgTypeEnum.notification) {
                    // Notification rows also report clicks on the love icon, and tv_content gets
                    // the adapter's click handler.
                    holder.addOnClickListener(R.id.iv_love_icon);
                    this.clickTarget = holder.itemView;
                    roomUserIconView.hideAll();
                    setMsgNotification(item, tv_content, msg_container, roomUserIconView, iv_welcome_icon,
                        iv_rank_icon, iv_love_icon,
                            highlight_nick);
                    tv_content.setOnClickListener(this);
                    layoutParams.topMargin = 0;
                    msg_linear.setBackgroundResource(R.drawable.new_room_message_bg2);
                } else if (item.getMsgType() == MsgTypeEnum.image) {
                    roomUserIconView.hideAll();
                    // The sender's is_new_user value is read here; any failure, such as a missing
                    // extension, gives "".
                    ImageAttachment imageAttachment = (ImageAttachment) item.getAttachment();
                    String isNewUser;
                    try {
                        isNewUser = (String) item.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");
                    } catch (Exception e) {
                        isNewUser = "";
                    }
                    showPictureMessage(item, face_root, msg_linear, imageAttachment, isNewUser, nickTextView, familyView);
                } else if (item.getMsgType() == MsgTypeEnum.custom) {
                    roomUserIconView.hideAll();
                    CustomAttachment customAttachment = (CustomAttachment) item.getAttachment();
                    // The level comes from the attachment and is passed to the face binders; their
                    // no-extension paths replace it with the cached user's level.
                    int experLevel = -1;
                    if (item.getAttachment() instanceof CustomAttachment) {
                        experLevel = customAttachment.getExperLevel();
                        int newExperLevel = customAttachment.getNewExpLevel();
                        int charmLevel = customAttachment.getCharmLevel();
                        roomUserIconView.setExperLevel(experLevel);
                        roomUserIconView.setCharmLevel(charmLevel);
                        roomUserIconView.setNewExperLevel(newExperLevel);
                    }
                    // Topic row: "#" followed by the room notice from mCurrentRoomInfo, or by
                    // room_topic_def when the notice is absent or empty. The room owner also gets
                    // an edit icon at the end of tv_content, and child clicks on it.
                    if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TOPIC) {
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        tv_content.setCompoundDrawablePadding(UIUtil.dip2px(mContext, 10.0d));
                        if (AvRoomDataManager.get().isRoomOwner()) {
                            holder.addOnClickListener(R.id.tv_content);
                            tv_content.setCompoundDrawablesRelative(null, null,
                                    DrawableUtils.loadDrawable(mContext, R.drawable.ic_room_topic_ed), null);
                        }
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        msg_linear.setBackgroundResource(R.drawable.new_room_message_bg3);
                        tv_content.setTextColor(mContext.getResources().getColor(R.color.color_B2CFA3));
                        layoutParams.setMarginStart(0);
                        roomUserIconView.hideAll();
                        msg_linear.setTop(0);
                        msg_linear.setBottom(0);
                        layoutParams.topMargin = 0;
                        if (roomInfo == null || roomInfo.getRoomNotice() == null || roomInfo.getRoomNotice().isEmpty()) {
                            tv_content.setContent("#" + mContext.getString(R.string.room_topic_def));
                        } else {
                            tv_content.setContent("#" + roomInfo.getRoomNotice());
                        }
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP) {
                        roomUserIconView.hideAll();
                        // Only share-room tips reach this point from live messages, since
                        // isHiddenMessage drops other room-tip sub types; tips from history can be
                        // of any sub type.
                        setTipsLineText(tv_content, (RoomTipAttachment) customAttachment);
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_TOP_GIFT) {
                        tv_content.setVisibility(View.GONE);
                        msg_container.setVisibility(View.GONE);
                        GiftReceiveInfo giftRecieveInfo = ((GiftAttachment) item.getAttachment()).getGiftRecieveInfo();
                        GiftInfo findGiftInfoById = CoreManager.getCore(IGiftCore.class).findGiftInfoById(giftRecieveInfo.getGiftId());
                        ll_gift_content.setVisibility(View.VISIBLE);
                        SpannableString spannableString = new SpannableString(giftRecieveInfo.getNick() + " " + mContext.getString(R.string.last_week_gift_king, findGiftInfoById.getGiftName()));
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_F5BC01)), 0, giftRecieveInfo.getNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_gift_content.setText(spannableString);
                        tv_gift_name.setText(tv_gift_name.getContext().getString(R.string.king) + " " + findGiftInfoById.getGiftName());
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
                        tv_content.setVisibility(View.GONE);
                        tv_gift_user_name.setVisibility(View.VISIBLE);
                        AppConfig.getOverrideString(item.getFromAccount());
                        // Single gifts are drawn by bindGiftMessage into the gift name view, icon
                        // and count, with the sender header views.
                        bindGiftMessage(tv_gift_user_name, iv_gift_icon, tv_gift_num,
                            item, roomUserIconView,
                                newUserMsgIcon,
                                msg_linear, nickTextView,
                                iconRoomRole,
                                ll_room_msg_user_header, familyView,
                            memberMarkView);
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT) {
                        tv_content.setVisibility(View.GONE);
                        tv_gift_user_name.setVisibility(View.VISIBLE);
                        AppConfig.getOverrideString(item.getFromAccount());
                        // Multi-gifts are drawn by renderGiftMessage with the same views as single
                        // gifts.
                        renderGiftMessage(tv_gift_user_name, iv_gift_icon, tv_gift_num, item, roomUserIconView, newUserMsgIcon, msg_linear, nickTextView, iconRoomRole, ll_room_msg_user_header, familyView, memberMarkView);
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE) {
                        String isNewUser;
                        try {
                            isNewUser = (String) item.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");
                        } catch (Exception e) {
                            isNewUser = "";
                        }
                        roomUserIconView.hideAll();
                        bindFaceMessage(item, face_root, msg_linear, (FaceAttachment) customAttachment, experLevel, isNewUser, nickTextView, familyView);
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SVGA_FACE) {
                        String isNewUser;
                        try {
                            isNewUser = (String) item.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");
                        } catch (Exception e) {
                            isNewUser = "";
                        }
                        roomUserIconView.hideAll();
                        bindFaceMessage(item, face_root, msg_linear, (SvgaFaceAttachment) customAttachment, experLevel, isNewUser, nickTextView, familyView);
                    } else if (customAttachment.getFirst() == 15) {
                        msg_container.setVisibility(View.GONE);
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_LOTTERY_BOX) {
                        // Lottery text goes into tv_content, and msg_container is passed so it is
                        // shown.
                        bindLotteryMessage(tv_content, (LotteryBoxAttachment) customAttachment, item, roomUserIconView, msg_container);
                    } else if (customAttachment.getFirst() != CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MATCH) {
                        if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_MSG) {
                            roomUserIconView.hideAll();
                            if (CustomAttachment.CUSTOM_MSG_ROOM_MSG_OPEN == customAttachment.getSecond()) {
                                // System lines start with room_sys_message in the fixed colour
                                // #9FA4AD, then the tip string. User-supplied names inserted below
                                // are HTML-escaped by htmlText.
                                tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.room_open_screen_tips)));
                            } else if (CustomAttachment.CUSTOM_MSG_ROOM_MSG_CLOSE == customAttachment.getSecond()) {
                                tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.room_close_screen_tips)));
                            }
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_PK_IM) {
                            roomUserIconView.hideAll();
                            RoomPkResultAttachment roomPkResultAttachment = (RoomPkResultAttachment) customAttachment;
                            // Result type 0, 1 or 2 picks pk_result_0, _1 or _2 with the escaped
                            // nick.
                            if (roomPkResultAttachment.getType() == 0) {
                                tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.pk_result_0, htmlText(roomPkResultAttachment.getNick()))));
                            } else if (1 == roomPkResultAttachment.getType()) {
                                tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.pk_result_1, htmlText(roomPkResultAttachment.getNick()))));
                            } else if (2 == roomPkResultAttachment.getType()) {
                                tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.pk_result_2, htmlText(roomPkResultAttachment.getNick()))));
                            }
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_CREATE_TUANTABLE) {
                            roomUserIconView.hideAll();
                            RoomTurntableAttachment roomTurntableAttachment = (RoomTurntableAttachment) customAttachment;
                            tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.turntable_create, htmlText(roomTurntableAttachment.getTurntableDetails().getNick()))));
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_WIN_TUANTABLE) {
                            roomUserIconView.hideAll();
                            RoomTurntableAttachment roomTurntableAttachment = (RoomTurntableAttachment) customAttachment;
                            // The pond value is appended as a string, e.g. 500 becomes "500".
                            tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.turntable_win_tip, htmlText(roomTurntableAttachment.getTurntableDetails().getNick()), roomTurntableAttachment.getTurntableDetails().getPond() + "")));
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_CLOSE_TUANTABLE) {
                            roomUserIconView.hideAll();
                            RoomTurntableAttachment roomTurntableAttachment = (RoomTurntableAttachment) customAttachment;
                            // An active turntable names the user who closed it; an inactive one
                            // uses turntable_close_tip_a without a name.
                            if (roomTurntableAttachment.getTurntableDetails().isActive()) {
                                tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.turntable_close_tip, htmlText(roomTurntableAttachment.getTurntableDetails().getNick()))));
                            } else {
                                tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.turntable_close_tip_a)));
                            }
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_KIT_OUT_ROOM) {
                            roomUserIconView.hideAll();
                            RoomKitOutAttachment roomKitOutAttachment = (RoomKitOutAttachment) customAttachment;
                            tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_kit_msg, htmlText(roomKitOutAttachment.getAdminName()), htmlText(roomKitOutAttachment.getKitOutName()))));
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_ROOM_MEMBER_OPER) {
                            roomUserIconView.hideAll();
                            RoomRoomMemberAttachment roomRoomMemberAttachment = (RoomRoomMemberAttachment) customAttachment;
                            // Only operation 2 writes text: type 4 uses room_member_add with the
                            // passive nick, and type 1 room_admin_add_member with both nicks.
                            if (2 == roomRoomMemberAttachment.getOperation()) {
                                if (4 == roomRoomMemberAttachment.getType()) {
                                    tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_member_add, htmlText(roomRoomMemberAttachment.getPassiveNick()))));
                                } else if (1 == roomRoomMemberAttachment.getType()) {
                                    tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_admin_add_member, htmlText(roomRoomMemberAttachment.getNick()), htmlText(roomRoomMemberAttachment.getPassiveNick()))));
                                }
                            }
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_GAME_SURVIVOR_END) {
                            roomUserIconView.hideAll();
                            tv_content.setText(Html.fromHtml("<font color='#9FA4AD'>" + mContext.getString(R.string.room_sys_message) + "</font>" + mContext.getString(R.string.room_game_auto_reset)));
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_FOLLOW) {
                            roomUserIconView.hideAll();
                            // Follow, seat and muster cards replace the text block with their own
                            // layout, tagged with the message so child-click handlers can read it.
                            // Nothing changes when the room info is null.
                            if (AvRoomDataManager.get().mServiceRoominfo != null) {
                                msg_container.setBackground(null);
                                msg_linear.setBackground(null);
                                msg_linear.setTop(0);
                                msg_linear.setBottom(0);
                                msg_linear.setVisibility(View.GONE);
                                ll_follow.setVisibility(View.VISIBLE);
                                ll_follow.setTag(item);
                                CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(AvRoomDataManager.get().mServiceRoominfo.getUid());
                            }
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_SEAT) {
                            roomUserIconView.hideAll();
                            holder.addOnClickListener(R.id.iv_room_seat);
                            if (AvRoomDataManager.get().mServiceRoominfo != null) {
                                msg_container.setBackground(null);
                                msg_linear.setBackground(null);
                                msg_linear.setTop(0);
                                msg_linear.setBottom(0);
                                msg_linear.setVisibility(View.GONE);
                                ll_seat.setVisibility(View.VISIBLE);
                                ll_seat.setTag(item);
                                // The seat icon follows whether the current user is on a mic, read
                                // from AvRoomDataManager at bind time.
                                if (!AvRoomDataManager.get().isMyOnMic()) {
                                    iv_room_seat.setImageResource(R.drawable.ic_seat_out);
                                } else {
                                    iv_room_seat.setImageResource(R.drawable.ic_seat_in);
                                }
                            }
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_MUSTER_MSG) {
                            roomUserIconView.hideAll();
                            if (AvRoomDataManager.get().mServiceRoominfo != null) {
                                msg_container.setBackground(null);
                                msg_linear.setBackground(null);
                                msg_linear.setTop(0);
                                msg_linear.setBottom(0);
                                msg_linear.setVisibility(View.GONE);
                                ll_zhaoji.setVisibility(View.VISIBLE);
                                ll_zhaoji.setTag(item);
                                ImageView iv_room_zhaoji = (ImageView) ll_zhaoji.findViewById(R.id.iv_room_zhaoji);
                                // The muster icon shows the inactive image when a call-together is
                                // running, or when the run count has reached the call count (e.g.
                                // runNum 5 with callNum 5); otherwise the active image.
                                if (AvRoomDataManager.get().callTogetherBO.isRun() || (AvRoomDataManager.get().callTogetherDetail != null && AvRoomDataManager.get().callTogetherDetail.getRunNum() >=
                                    AvRoomDataManager.get().callTogetherDetail.getCallNum())) {
                                    iv_room_zhaoji.setImageResource(R.drawable.room_msg_un_zhaoji);
                                } else {
                                    iv_room_zhaoji.setImageResource(R.drawable.room_msg_zhaoji);
                                }
                            }
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_CP_UP_MIC) {
                            roomUserIconView.hideAll();
                            RoomCPUpMicAttachment roomCPUpMicAttachment = (RoomCPUpMicAttachment) customAttachment;
                            tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_message_cp_up_mic, htmlText(roomCPUpMicAttachment.getMyNick()), htmlText(roomCPUpMicAttachment.getTaNick()))));
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_START_MORA) {
                            tv_content.setVisibility(View.GONE);
                            // A second value of 0 or more goes to setMsgText with full sender
                            // details; a negative one goes to showMoraMessage, which uses only the
                            // attachment's nick and avatar.
                            if (customAttachment.getSecond() >= 0) {
                                AppConfig.getOverrideString(item.getFromAccount());
                                ll_mora.setVisibility(View.VISIBLE);
                                setMsgText(item, tv_content, roomUserIconView, newUserMsgIcon, msg_linear, nickTextView, iconRoomRole, ll_room_msg_user_header, familyView, ll_mora, memberMarkView);
                            } else {
                                roomUserIconView.hideAll();
                                ll_mora.setVisibility(View.VISIBLE);
                                showMoraMessage(item, msg_linear, nickTextView, ll_room_msg_user_header, ll_mora);
                            }
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_PK_FULL) {
                            roomUserIconView.hideAll();
                            tv_content.setVisibility(View.GONE);
                            ll_mora.setVisibility(View.VISIBLE);
                            // The PK invitation card reuses ll_mora for its text, count and gift
                            // image.
                            setPkMessage(item, tv_content, msg_linear, nickTextView, ll_room_msg_user_header, ll_mora);
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_LUCK_BOX || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_FULL_LUCK_BOX) {
                            roomUserIconView.hideAll();
                            RoomLuckBoxAttachment roomLuckBoxAttachment = (RoomLuckBoxAttachment) customAttachment;
                            // Type 2 shows a level word: lev 1 uses room_luck_box_level_1, lev 2
                            // level_2, and 3 or any other value level_3. Other types insert lev as
                            // a number, e.g. "2".
                            if (roomLuckBoxAttachment.getType() == 2) {
                                int lev = roomLuckBoxAttachment.getLev();
                                String string = lev != 1 ? (lev != 2 ? (lev != 3 ? mContext.getString(R.string.room_luck_box_level_3) : mContext.getString(R.string.room_luck_box_level_3)) : mContext.getString(R.string.room_luck_box_level_2)) : mContext.getString(R.string.room_luck_box_level_1);
                                tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_luck_gift_box_tips, htmlText(roomLuckBoxAttachment.getNick()), roomLuckBoxAttachment.getGiftName(), string)));
                            } else {
                                tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_luck_gift_tips, htmlText(roomLuckBoxAttachment.getNick()), roomLuckBoxAttachment.getGiftName(), "" + roomLuckBoxAttachment.getLev())));
                            }
                            tv_content.setOnClickListener(this);
                            layoutParams.topMargin = 0;
                            msg_container.setVisibility(View.VISIBLE);
                            msg_linear.setBackgroundResource(R.drawable.new_room_message_bg2);
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_FULL_MSG) {
                            roomUserIconView.hideAll();
                            RoomFullMsgAttachment roomFullMsgAttachment = (RoomFullMsgAttachment) customAttachment;
                            String msg = roomFullMsgAttachment.getMsg();
                            String s;
                            // In the alternate language the msgA text is used when present. The
                            // colour from the attachment goes into room_message_full_msg, and the
                            // texts are passed to Html.fromHtml unescaped, so markup in them is
                            // rendered.
                            if (LanguageHelper.Companion.isAltLanguage() && !roomFullMsgAttachment.getMsgA().isEmpty()) {
                                s = roomFullMsgAttachment.getMsgA();
                            } else {
                                s = msg;
                            }
                            tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_message_full_msg, roomFullMsgAttachment.getColour(), s)));
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_BOSS_CHANGE) {
                            roomUserIconView.hideAll();
                            RoomBossChangeAttachment roomBossChangeAttachment = (RoomBossChangeAttachment) customAttachment;
                            String msg = roomBossChangeAttachment.getMsg();
                            if (LanguageHelper.Companion.isAltLanguage() && !roomBossChangeAttachment.getMsgA().isEmpty()) {
                                msg = roomBossChangeAttachment.getMsgA();
                            }
                            // An empty message falls back to user_get_boss_tips with the escaped
                            // nick.
                            if (msg.isEmpty()) {
                                msg = mContext.getString(R.string.user_get_boss_tips, htmlText(roomBossChangeAttachment.getNick()));
                            }
                            tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_message_full_msg, roomBossChangeAttachment.getColour(), msg)));
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_SBOSS_CHANGE) {
                            roomUserIconView.hideAll();
                            RoomBossChangeAttachment roomBossChangeAttachment = (RoomBossChangeAttachment) customAttachment;
                            String msg = roomBossChangeAttachment.getMsg();
                            if (LanguageHelper.Companion.isAltLanguage() && !roomBossChangeAttachment.getMsgA().isEmpty()) {
                                msg = roomBossChangeAttachment.getMsgA();
                            }
                            if (msg.isEmpty()) {
                                // Same fallback with user_get_sboss_tips for this header.
                                msg = mContext.getString(R.string.user_get_sboss_tips, htmlText(roomBossChangeAttachment.getNick()));
                            }
                            tv_content.setText(Html.fromHtml(mContext.getString(R.string.room_message_full_msg, roomBossChangeAttachment.getColour(), msg)));
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_SEND_ACT) {
                            // The activity card replaces the normal container; both attention
                            // views report child clicks.
                            ConductActDetailVo conductActDetailVo = ((RoomActAttachment) customAttachment).getConductActDetailVo();
                            holder.addOnClickListener(R.id.tv_attention_now);
                            holder.addOnClickListener(R.id.tv_attention);
                            msg_container.setVisibility(View.GONE);
                            bindConductCard(conductActDetailVo, ll_act_item, tv_attention, siv_banner, tv_act_icon, tv_attention_now, dtv_edit, tv_time, tv_live, tv_explain, tv_end);
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_VOTE_NOTIFY) {
                            // Vote params are JSON. Type 1 shows the starter's nick, avatar and
                            // gift icon with begin_vote; any other type hides them and shows
                            // ending_vote with the escaped nick.
                            JSONObject params = JsonWrapper.toJsonObject(((RoomVoteAttachment) customAttachment).getParams());
                            tv_content.setVisibility(View.VISIBLE);
                            roomUserIconView.hideAll();
                            if (params.optInt("type") == 1) {
                                iv_gift_icon.setVisibility(View.VISIBLE);
                                ImageLoadUtils.loadImageWithDataSuffix(mContext, params.optString("giftUrl"), iv_gift_icon);
                                nickTextView.setVisibility(View.VISIBLE);
                                ll_room_msg_user_header.setVisibility(View.VISIBLE);
                                nickTextView.setText(params.optString("nick"));
                                ImageLoadUtils.loadAvatarWithSuffix(mContext, params.optString("avatar"), ll_room_msg_user_header, AppConfig.thumbSuffix48);
                                tv_content.setText(mContext.getString(R.string.begin_vote));
                            } else {
                                iv_gift_icon.setVisibility(View.GONE);
                                ll_room_msg_user_header.setVisibility(View.GONE);
                                nickTextView.setVisibility(View.GONE);
                                tv_content.setText(Html.fromHtml(mContext.getString(R.string.ending_vote, htmlText(params.optString("nick")))));
                            }
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_VOTE_OVER) {
                            List<VoteData> voteData = ((RoomVoteAttachment) customAttachment).getVoteData();
                            msg_container.setVisibility(View.GONE);
                            ll_vote_over.setVisibility(View.VISIBLE);
                            // A new list adapter is built on each bind; each row shows its 1-based
                            // position and nick, e.g. "1.Ann".
                            this.voteAdapter = new RVBindingAdapter<VoteData>(MessageView.this.context, 32) {

                                @Override
                                public int getLayoutId() {
                                    return R.layout.item_room_vote_over;
                                }

                                @Override
                                public void setPresenter(BaseBindingViewHolder<?> baseBindingViewHolder, int i) {
                                    ((TextView) baseBindingViewHolder.itemView.findViewById(R.id.tv_nick)).setText((i + 1) + "." + MessageAdapter.this.voteAdapter.getPosition(i).getNick());
                                }
                            };
                            this.voteAdapter.setDataList(voteData);
                            rv_content.setAdapter(this.voteAdapter);
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_PK_TIME_OVER) {
                            roomUserIconView.hideAll();
                            tv_content.setVisibility(View.VISIBLE);
                            tv_content.setText(MessageView.this.context.getString(R.string.pk_time_over));
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_PK_NOTIFY) {
                            roomUserIconView.hideAll();
                            tv_content.setVisibility(View.VISIBLE);
                            RoomPkAttachment roomPkAttachment = (RoomPkAttachment) customAttachment;
                            if (roomPkAttachment.getType() == 1) {
                                // Type 1 appends pk_open_msg and type 2 pk_close_msg to the nick.
                                tv_content.setText(roomPkAttachment.getNick() + " " + MessageView.this.context.getString(R.string.pk_open_msg));
                            } else if (roomPkAttachment.getType() == 2) {
                                tv_content.setText(roomPkAttachment.getNick() + " " + MessageView.this.context.getString(R.string.pk_close_msg));
                            }
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_PK_OVER) {
                            roomUserIconView.hideAll();
                            tv_content.setVisibility(View.VISIBLE);
                            RoomPkAttachment roomPkAttachment = (RoomPkAttachment) customAttachment;
                            // Equal scores show pk_draw. Otherwise the higher side's contribution
                            // list is shown one line per entry, skipping entries whose avatar is
                            // the string "null". Numbering keeps the list position, so [X with
                            // avatar "null", Y] gives the win text followed by "\nNo.2 Y".
                            if (roomPkAttachment.getRedScore() == roomPkAttachment.getBlueScore()) {
                                tv_content.setText(MessageView.this.context.getString(R.string.pk_draw));
                            } else {
                                StringBuilder sb = new StringBuilder();
                                if (roomPkAttachment.getRedScore() > roomPkAttachment.getBlueScore()) {
                                    for (int i = 0; i < roomPkAttachment.getRedContributionList().size(); i++) {
                                        if (!roomPkAttachment.getRedContributionList().get(i).avatar.equals("null")) {
                                            sb.append("\n");
                                            sb.append("No." + (i + 1) + " " + roomPkAttachment.getRedContributionList().get(i).nick);
                                        }
                                    }
                                    tv_content.setText(MessageView.this.context.getString(R.string.pk_red_win) + sb);
                                } else {
                                    for (int i = 0; i < roomPkAttachment.getBlueContributionList().size(); i++) {
                                        if (!roomPkAttachment.getBlueContributionList().get(i).avatar.equals("null")) {
                                            sb.append("\n");
                                            sb.append("No." + (i + 1) + " " + roomPkAttachment.getBlueContributionList().get(i).nick);
                                        }
                                    }
                                    tv_content.setText(MessageView.this.context.getString(R.string.pk_blue_win) + sb);
                                }
                            }
                        }
                    } else {
                        // type 20 shows nothing
                        try {
                            String isNewUser = (String) item.getChatRoomMessageExtension().getSenderExtension().get("is_new_user");
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e2) {
                // Logged under BaseQuickAdapter.TAG with the exception.
                APPLog.e(BaseQuickAdapter.TAG, "convert", e2);
            }
        }

        /**
         * Returns the flag set by setHidden.
         */
        public boolean isSelected() {
            return highlighted;
        }

        /**
         * Opens a profile for the clicked message's user. Tip messages, and views without a
         * message tag, do nothing. Text, image and notification messages use the sender account.
         * Gift and top-gift use the receive info's uid, multi-gift its receive info's uid, and
         * room tip, mora start, svga face and face their own uid. Any other header gives no uid
         * and returns.
         */
        @Override
        public void onClick(View v) {
            ChatRoomMessage chatRoomMessage = (ChatRoomMessage) v.getTag();
            if (chatRoomMessage == null) {
                return;
            }
            if (chatRoomMessage.getMsgType() == MsgTypeEnum.tip) {
                return;
            }
            String uid = null;
            if (chatRoomMessage.getMsgType() == MsgTypeEnum.text ||
                    chatRoomMessage.getMsgType() == MsgTypeEnum.image) {
                uid = chatRoomMessage.getFromAccount();
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.notification) {
                uid = chatRoomMessage.getFromAccount();
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
                if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
                    GiftReceiveInfo giftRecieveInfo = ((GiftAttachment) attachment).getGiftRecieveInfo();
                    if (giftRecieveInfo != null) {
                        uid = giftRecieveInfo.getUid() + "";
                    }
                } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_TOP_GIFT) {
                    GiftReceiveInfo giftRecieveInfo = ((GiftAttachment) attachment).getGiftRecieveInfo();
                    if (giftRecieveInfo != null) {
                        uid = giftRecieveInfo.getUid() + "";
                    }
                } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT) {
                    uid = ((MultiGiftAttachment) attachment).getMultiGiftRecieveInfo().getUid() + "";
                } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP) {
                    uid = ((RoomTipAttachment) attachment).getUid() + "";
                } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_START_MORA) {
                    uid = ((RoomMoraAttachment) attachment).getStartUid() + "";
                } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SVGA_FACE) {
                    uid = ((SvgaFaceAttachment) attachment).getUid() + "";
                } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE) {
                    uid = ((FaceAttachment) attachment).getUid() + "";
                }
            }
            if (TextUtils.isEmpty(uid))
                return;
            try {
                // A sender hidden in the room can only be opened by the uids listed in the config
                boolean roomInvisible = false;
                // The flag is read only when the key exists with a non-null value; otherwise the
                // sender counts as visible.
                if (chatRoomMessage.getChatRoomMessageExtension() != null
                        && chatRoomMessage.getChatRoomMessageExtension().getSenderExtension() != null
                        && chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().containsKey("roomInvisible")
                        && chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible") != null) {
                    roomInvisible = (Boolean) (chatRoomMessage.getChatRoomMessageExtension().getSenderExtension().get("roomInvisible"));
                }
                if (roomInvisible && !AppConfig.allowedUidList.contains("" + CoreManager.getCore(IAccountCore.class).getCurrentUid())) {
                    ToastUtils.show(mContext, R.string.hide_user_tips);
                    return;
                }

                // The uid string is parsed by NumberUtils.parseLong. The button listener is set
                // after show, and the public-screen buttons are built for the same uid. Any
                // exception in this block is ignored.
                UserInfoDialog infoDialog = new UserInfoDialog(mContext, NumberUtils.parseLong(uid));
                infoDialog.show();
                infoDialog.setUserInfoDialogBtnClickListener(dialogClickListener);
                infoDialog.createAllRoomPublicScreenButtonItems(mContext, uid);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Escapes text for the HTML string resources passed to Html.fromHtml; null stays null. For
     * example, "<b>" becomes "&lt;b&gt;".
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

}
