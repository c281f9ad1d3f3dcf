/*
 * Opens one-to-one and team chat screens through NimUIKit, and each plain start method passes a
 * null message to its message-taking variant. It also holds a popup menu listener that, once the
 * user confirms, clears a session's stored history in the SDK and then tells the message list
 * panel to drop that session's messages.
 */
package com.pelridor.erban.ui.session;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.popupmenu.NIMPopupMenu;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem;
import com.netease.nim.uikit.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

public class SessionLauncher {

    public static void startPersonalChat(Context context, String uid) {
        startPersonalChatWithMessage(context, uid, null);
    }

    public static void startPersonalChatWithMessage(Context context, String uid, IMMessage message) {
        // The current account uid is turned into a string and compared with the target uid, so a
        // chat with oneself is never opened; in that case the call silently does nothing.
        if (!String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()).equals(uid)) {
            NimUIKit.startP2PSession(context, uid, message);
        }

    }

    public static void startTeamChat(Context context, String tid) {
        startTeamChatWithMessage(context, tid, null);
    }

    public static void startTeamChatWithMessage(Context context, String tid, IMMessage message) {
        NimUIKit.startTeamSession(context, tid, message);

    }

    private static NIMPopupMenu.MenuItemClickListener clearHistoryListener = new NIMPopupMenu.MenuItemClickListener() {
        @Override
        public void onItemClick(final PopupMenuItem item) {
            // Menu item tag 2 clears the chat history after confirmation
            if (item.getTag() == 2) {
                EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {
                    @Override
                    public void doCancelAction() {

                    }

                    @Override
                    public void doOkAction() {
                        // The stored history is cleared first, then the panel is notified with the
                        // same session id, so the on-screen list matches the emptied store.
                        NIMClient.getService(MsgService.class).clearChattingHistory(item.getSessionId(), item.getSessionTypeEnum());
                        MessageListPanelHelper.getInstance().notifyClearMessages(item.getSessionId());
                    }
                };
                // The dialog has no title, and its cancel action is empty, so dismissing it leaves
                // the history untouched.
                EasyAlertDialogHelper.createOkCancelDiolag(item.getContext(), null,
                        "确定要清空吗？", true,
                        listener).show();
            }
        }
    };

}
