package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nim.uikit.provider.NimUserInfoProvider;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * Entry of the app's IM kit: opens chats and holds what the app hands the kit (listeners, the
 * user info provider, the chat customization, the view holders of its custom messages).
 */
public class NimUIKit {

    /**
     * Told by the app whether a chat partner is online (and the grade of the partner).
     */
    public interface OnCheckUserOnRoomResultListener {
        void onCheckResultUserStatus(long uid, int grade, boolean online);
    }

    public interface UserInfoChangeListener {
        void onUserInfoChange(Map<String, Object> changes);
    }

    /**
     * The app loads the server's emoji lists for a chat with uid, and reports a sent emoji.
     */
    public interface OnServEmojiTopicInitListener {
        void onNeedInitEmojiFromServer(long uid);

        void onReportEmojiSent(long uid);
    }

    public static OnServEmojiTopicInitListener onServerEmojiOperaListener;

    private static SessionCustomization commonP2PSessionCustomization;
    private static SessionEventListener sessionListener;
    private static ContactEventListener contactEventListener;
    private static NimUserInfoProvider userInfoProvider;
    private static OnCheckUserOnRoomListener onCheckUserOnRoomListener;
    private static OnCheckUserOnRoomResultListener onCheckUserOnRoomResultListener;
    private static UserInfoChangeListener userInfoChangeListener;

    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, null);
    }

    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        startP2PSession(context, account, null, anchor);
    }

    /**
     * Opens the one-to-one chat with account; nick, when given, is its title until the user info
     * is known.
     */
    public static void startP2PSession(Context context, String account, String nick, IMMessage anchor) {
        P2PMessageActivity.start(context, account, SessionTypeEnum.P2P, nick, commonP2PSessionCustomization, anchor);
    }

    public static void startTeamSession(Context context, String tid) {
        startTeamSession(context, tid, null);
    }

    public static void startTeamSession(Context context, String tid, IMMessage anchor) {
        P2PMessageActivity.start(context, tid, SessionTypeEnum.Team, null, null, anchor);
    }

    /**
     * The view holder that shows the messages whose attachment is of the given class.
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        MsgViewHolderFactory.register(attach, viewHolder);
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static ContactEventListener getContactEventListener() {
        return contactEventListener;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }

    public static NimUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void initNimUserInfoProvider(NimUserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public static OnCheckUserOnRoomListener getOnCheckUserOnRoomListener() {
        return onCheckUserOnRoomListener;
    }

    public static void setOnCheckUserOnRoomListener(OnCheckUserOnRoomListener listener) {
        onCheckUserOnRoomListener = listener;
    }

    public static OnCheckUserOnRoomResultListener getOnCheckUserOnRoomResultListener() {
        return onCheckUserOnRoomResultListener;
    }

    public static void setOnCheckUserOnRoomResultListener(OnCheckUserOnRoomResultListener listener) {
        onCheckUserOnRoomResultListener = listener;
    }

    public static UserInfoChangeListener getUserInfoChangeListener() {
        return userInfoChangeListener;
    }

    public static void setUserInfoChangeListener(UserInfoChangeListener listener) {
        userInfoChangeListener = listener;
    }
}
