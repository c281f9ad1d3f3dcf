/*
 * Runs one conversation screen. onCreate reads the account, session type, nick and customization
 * that start put into the intent, then wires the message list, input, sticker panel and action
 * buttons, loads the newest history and registers the observers that onDestroy removes. Messages
 * sent here, received for this session, changed in status, revoked or cleared all end up as edits
 * to the MsgAdapter's data list, which holds each uuid once. Action buttons get a Container that
 * names this activity as their ModuleProxy, so their sendMessage reaches this class's sendMessage,
 * and their activity results come back here routed by the place encoded in the request code.
 */
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.emoji.Entry;
import com.netease.nim.uikit.session.emoji.SerEmojiTopicDataManager;
import com.netease.nim.uikit.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nim.uikit.session.module.list.MsgAdapter;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.utils.ImageLoadUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A chat with one user (or a team): its messages, a text input with a send button, the server's
 * stickers, and the customization's action buttons (picture, gift, ...).
 */
public class P2PMessageActivity extends UI implements ModuleProxy {

    /**
     * Intent keys shared by start and onCreate; changing one means changing both sides.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_NICK = "nick";
    private static final String EXTRA_CUSTOMIZATION = "customization";
    /**
     * How many messages loadHistory asks the SDK for.
     */
    private static final int HISTORY_LIMIT = 20;

    private String account;
    private SessionTypeEnum sessionType;
    /**
     * Positions here equal each action's place, which onActivityResult decodes from the request
     * code to find the action.
     */
    private final List<BaseAction> actions = new ArrayList<>();
    /**
     * Its data list is the only store of shown messages; every change below edits that list and
     * then notifies the adapter.
     */
    private final MsgAdapter adapter = new MsgAdapter();
    private RecyclerView messageListView;
    private EditText editTextMessage;
    private TextView onlineStateView;
    private View stickerPanel;
    private GridView stickerGrid;
    /**
     * The active sticker tab, kept so that reopening the panel or a list refresh shows the same
     * tab.
     */
    private boolean animatedStickers;

    public static void start(Context context, String account, SessionTypeEnum sessionType, String nick,
                             SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_TYPE, sessionType);
        intent.putExtra(EXTRA_NICK, nick);
        // The customization travels as a Serializable; the actions' container and index are
        // transient, so initActions sets them again on this side.
        intent.putExtra(EXTRA_CUSTOMIZATION, customization);
        // A context that is not an activity, such as an application or service, can only start an
        // activity in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);
        String nick = getIntent().getStringExtra(EXTRA_NICK);
        TextView title = findView(R.id.message_title);
        // A missing or empty nick falls back to the kit's name for the account; onRequestUserInfo
        // may replace it later.
        title.setText(TextUtils.isEmpty(nick) ? UserInfoHelper.getUserTitleName(account, sessionType) : nick);
        findView(R.id.message_back).setOnClickListener(v -> finish());

        messageListView = findView(R.id.messageListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short list at the bottom next to the input, with the
        // newest message last.
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        messageListView.setAdapter(adapter);

        editTextMessage = findView(R.id.editTextMessage);
        findView(R.id.buttonSendMessage).setOnClickListener(v -> onTextMessageSendButtonPressed());
        stickerPanel = findView(R.id.stickerPanel);
        stickerGrid = findView(R.id.stickerGridView);
        findView(R.id.stickerTabAll).setOnClickListener(v -> showStickers(false));
        findView(R.id.stickerTabAnimated).setOnClickListener(v -> showStickers(true));
        findView(R.id.buttonSticker).setOnClickListener(v -> toggleStickers());
        // Registered in onCreate so that lists arriving from the server refresh an open panel;
        // onDestroy removes it by passing false.
        SerEmojiTopicDataManager.getInstance().registerEmojiListDataChangeListener(true, stickerListener);
        // Runs after account and sessionType are read, because the actions' container is built
        // from them.
        initActions((SessionCustomization) getIntent().getSerializableExtra(EXTRA_CUSTOMIZATION));
        initOnlineState();

        loadHistory();
        registerObservers(true);
        // Subscribes this object's CoreEvent methods such as onRequestUserInfo; onDestroy
        // unsubscribes it.
        CoreManager.register(this);
    }

    /** Without a nick given, the title names the partner once the app has their info (asked for by the kit's cache). */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        // Nothing changes when a nick was passed, for team chats, for another user's info, or when
        // the info has an empty nick.
        if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_NICK)) && sessionType == SessionTypeEnum.P2P
                && String.valueOf(userInfo.getUid()).equals(account) && !TextUtils.isEmpty(userInfo.getNick())) {
            ((TextView) findView(R.id.message_title)).setText(userInfo.getNick());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening or returning to the chat marks its messages read.
        NIMClient.getService(MsgService.class).clearUnreadCount(account, sessionType);
    }

    @Override
    protected void onDestroy() {
        // Each registration from onCreate is undone here so the SDK and the singletons stop
        // calling into a destroyed activity.
        registerObservers(false);
        CoreManager.unregister(this);
        SerEmojiTopicDataManager.getInstance().registerEmojiListDataChangeListener(false, stickerListener);
        // The kit holds a single result listener; it is cleared only if it is still this chat's,
        // so a newer chat that replaced it keeps its own.
        if (NimUIKit.getOnCheckUserOnRoomResultListener() == onlineResultListener) {
            NimUIKit.setOnCheckUserOnRoomResultListener(null);
        }
        super.onDestroy();
    }

    /**
     * The text of the input goes out as a text message; an empty (or blank) input sends nothing.
     */
    private void onTextMessageSendButtonPressed() {
        String text = editTextMessage.getText().toString();
        // Only a blank input is refused, and the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The input is cleared only when sendMessage reports success; this class's sendMessage
        // returns true.
        if (sendMessage(MessageBuilder.createTextMessage(account, sessionType, text))) {
            editTextMessage.setText("");
        }
    }

    /**
     * The sticker button opens the server's stickers (SerEmojiTopicDataManager), asking the app for this
     * chat's lists: all of them and the animated (hot) ones, one tab each; a sticker tapped goes out as
     * its name, which the chat shows as its picture, and the app reports it sent.
     */
    private void toggleStickers() {
        // A second press on the sticker button hides the panel again.
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            stickerPanel.setVisibility(View.GONE);
            return;
        }
        stickerPanel.setVisibility(View.VISIBLE);
        // The panel first shows whatever lists the manager already holds; the listener redraws it
        // once fresh lists arrive.
        showStickers(animatedStickers);
        // Lists are asked for only in one-to-one chats, passing the account as the partner's
        // numeric id.
        if (NimUIKit.onServerEmojiOperaListener != null && sessionType == SessionTypeEnum.P2P) {
            NimUIKit.onServerEmojiOperaListener.onNeedInitEmojiFromServer(Long.parseLong(account));
        }
    }

    private void showStickers(boolean animated) {
        animatedStickers = animated;
        ((TextView) findView(R.id.stickerTabAll)).setTextColor(animated ? Color.GRAY : Color.WHITE);
        ((TextView) findView(R.id.stickerTabAnimated)).setTextColor(animated ? Color.WHITE : Color.GRAY);
        // A list not yet loaded (null) shows as an empty grid.
        List<Entry> stickers = animated ? SerEmojiTopicDataManager.getInstance().serverHotEmojiList
                : SerEmojiTopicDataManager.getInstance().serverNormalEmojiList;
        // A new adapter on each call binds the grid to the chosen tab's current list.
        stickerGrid.setAdapter(new ArrayAdapter<Entry>(this, R.layout.list_item_face,
                stickers == null ? new ArrayList<>() : stickers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused when the grid offers one; inflating happens only
                // otherwise.
                View cell = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.list_item_face, parent, false);
                Entry sticker = getItem(position);
                ((TextView) cell.findViewById(R.id.face_name)).setText(sticker.getName());
                ImageLoadUtils.loadEmoji(P2PMessageActivity.this, sticker.getPicture(), cell.findViewById(R.id.face_image),
                        R.drawable.ic_default_server_emoji, sticker.getHasDynamic(), 0);
                // The listener is set on every bind, so a reused cell sends the sticker it now
                // shows, not the one it first showed.
                cell.setOnClickListener(v -> sendSticker(sticker));
                return cell;
            }
        });
    }

    private void sendSticker(Entry sticker) {
        // Sending a sticker also closes the panel.
        stickerPanel.setVisibility(View.GONE);
        // A sticker goes out as a plain text message that carries only its name.
        sendMessage(MessageBuilder.createTextMessage(account, sessionType, sticker.getName()));
        if (NimUIKit.onServerEmojiOperaListener != null && sessionType == SessionTypeEnum.P2P) {
            // The report is made only for one-to-one chats, like the list request in
            // toggleStickers.
            NimUIKit.onServerEmojiOperaListener.onReportEmojiSent(Long.parseLong(account));
        }
    }

    private final SerEmojiTopicDataManager.OnEmojiTopicDataChangeListener stickerListener =
            new SerEmojiTopicDataManager.OnEmojiTopicDataChangeListener() {
                @Override
                public void onEmojiListCHanged(long topicId, boolean checkData) {
                    // Both the message list and an open panel are redrawn, so each picks up the
                    // changed lists.
                    adapter.notifyDataSetChanged();
                    // A hidden panel is left alone; toggleStickers rebuilds it from the current
                    // lists when it opens.
                    if (stickerPanel.getVisibility() == View.VISIBLE) {
                        showStickers(animatedStickers);
                    }
                }

                @Override
                public void onTopicUpdated(long topicId, String json) {
                }
            };

    @Override
    public boolean sendMessage(IMMessage message) {
        // The message is added to the list at once rather than waiting on an observer; the status
        // observer later swaps in the updated object by uuid.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        appendMessages(Collections.singletonList(message));
        return true;
    }

    private void initActions(SessionCustomization customization) {
        LinearLayout actionsLayout = findView(R.id.actionsLayout);
        // No customization, or one without actions, hides the whole button row.
        if (customization == null || customization.actions == null) {
            actionsLayout.setVisibility(View.GONE);
            return;
        }
        // One container, shared by every action, names this activity as both host and ModuleProxy.
        Container container = new Container(this, account, sessionType, this);
        for (int i = 0; i < customization.actions.size(); i++) {
            final BaseAction action = customization.actions.get(i);
            action.setContainer(container);
            // The place i is what makeRequestCode shifts above the low byte; it equals the
            // action's position in actions, which onActivityResult relies on.
            action.setIndex(i);
            actions.add(action);
            View button = getLayoutInflater().inflate(R.layout.nim_actions_item_layout, actionsLayout, false);
            ((ImageView) button.findViewById(R.id.imageView)).setImageResource(action.getIconResId());
            ((TextView) button.findViewById(R.id.textView)).setText(action.getTitleId());
            // Each button's lambda captures its own action, so a tap reaches only that action.
            button.setOnClickListener(v -> action.onClick());
            actionsLayout.addView(button);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Undoes makeRequestCode: request 4 of the second action is (2 << 8) + 4 = 516, and 516 >>
        // 8 = 2 gives index 1; codes below 256 give -1 and reach no action.
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * When the app can tell, the title bar says whether the partner is online; tapping that takes
     * the user to the partner's room.
     */
    private final NimUIKit.OnCheckUserOnRoomResultListener onlineResultListener = (uid, grade, online) -> {
        // Answers about other uids are ignored.
        if (String.valueOf(uid).equals(account)) {
            onlineStateView.setVisibility(online ? View.VISIBLE : View.GONE);
        }
    };

    private void initOnlineState() {
        onlineStateView = findView(R.id.message_online_state);
        long uid;
        try {
            // An account that is not a number has no uid to check, so the state view keeps the
            // visibility the layout gives it.
            uid = Long.parseLong(account);
        } catch (NumberFormatException e) {
            return;
        }
        // Without the app's listener the state view gets no click handler and no check is made.
        if (sessionType != SessionTypeEnum.P2P || NimUIKit.getOnCheckUserOnRoomListener() == null) {
            return;
        }
        onlineStateView.setOnClickListener(v -> {
            // The listener is read again at tap time because it is a global that can change after
            // this setup.
            if (NimUIKit.getOnCheckUserOnRoomListener() != null) {
                NimUIKit.getOnCheckUserOnRoomListener().onDoEnterRoom(uid);
            }
        });
        // The result listener is installed before asking, so even an answer delivered during
        // onCheckUserStatus reaches it.
        NimUIKit.setOnCheckUserOnRoomResultListener(onlineResultListener);
        NimUIKit.getOnCheckUserOnRoomListener().onCheckUserStatus(uid);
    }

    private void loadHistory() {
        // The anchor is an empty message for this session built with time 0; the query walks
        // toward older messages, at most HISTORY_LIMIT of them, returned in ascending order so
        // appending keeps the newest last.
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, sessionType, 0);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, HISTORY_LIMIT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // A null result leaves the list as it is; otherwise the loaded page
                        // replaces whatever the list held.
                        if (result != null) {
                            adapter.getData().clear();
                            appendMessages(result);
                        }
                    }
                });
    }

    private void appendMessages(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            // Messages are matched by uuid, so one already shown, such as a message sent here, is
            // not added twice.
            if (adapter.indexOf(message.getUuid()) < 0) {
                adapter.getData().add(message);
            }
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the last item so the newest message is visible; an empty list has no position
        // to scroll to.
        if (adapter.getItemCount() > 0) {
            messageListView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private boolean isOfThisSession(IMMessage message) {
        // Both type and id must match, so a one-to-one chat and a team chat with the same id
        // string are kept apart.
        return message.getSessionType() == sessionType && TextUtils.equals(message.getSessionId(), account);
    }

    /**
     * The SDK delivers batches from every session; only this chat's messages are kept, and the
     * unread count is cleared only when one of them arrived, since the chat is open.
     */
    private final Observer<List<IMMessage>> incomingMessageObserver = messages -> {
        List<IMMessage> ofThisSession = new ArrayList<>();
        for (IMMessage message : messages) {
            if (isOfThisSession(message)) {
                ofThisSession.add(message);
            }
        }
        if (!ofThisSession.isEmpty()) {
            appendMessages(ofThisSession);
            NIMClient.getService(MsgService.class).clearUnreadCount(account, sessionType);
        }
    };

    private final Observer<IMMessage> messageStatusObserver = message -> {
        // A status change of a shown message replaces it in place and redraws that row; messages
        // not in the list are ignored.
        int index = adapter.indexOf(message.getUuid());
        if (index >= 0) {
            adapter.getData().set(index, message);
            adapter.notifyItemChanged(index);
        }
    };

    private final MessageListPanelHelper.LocalMessageObserver localMessageObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onClearMessages(String clearedAccount) {
            // Only a clear for this chat's account empties the list; the session type is not
            // compared.
            if (TextUtils.equals(clearedAccount, account)) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onRevokeMessage(IMMessage message) {
            // A revoked message is removed by uuid; one that is not shown is ignored.
            int index = adapter.indexOf(message.getUuid());
            if (index >= 0) {
                adapter.getData().remove(index);
                adapter.notifyItemRemoved(index);
            }
        }
    };

    private void registerObservers(boolean register) {
        // One method serves both directions, true from onCreate and false from onDestroy, so
        // registering and unregistering cover the same observers.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        service.observeMsgStatus(messageStatusObserver, register);
        MessageListPanelHelper.getInstance().registerObserver(localMessageObserver, register);
    }
}
