/*
 * Keeps a list of chat observers and calls each one when a history is cleared or a message
 * revoked. MessageHelper reaches the package-private notifyRevokeMessage. Observers run on the
 * calling thread, in list order.
 */
package com.netease.nim.uikit.session.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the open chats of changes made outside them: a cleared history, a revoked message.
 */
public class MessageListPanelHelper {

    public interface LocalMessageObserver {
        void onClearMessages(String account);

        void onRevokeMessage(IMMessage message);
    }

    private static final MessageListPanelHelper instance = new MessageListPanelHelper();

    private final List<LocalMessageObserver> observers = new ArrayList<>();

    public static MessageListPanelHelper getInstance() {
        return instance;
    }

    /**
     * Removing first keeps each observer listed at most once. Registering again moves it to the
     * end, and false only unregisters.
     */
    public void registerObserver(LocalMessageObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    public void notifyClearMessages(String account) {
        // Iterates a copy, so an observer may unregister inside its callback without breaking the
        // loop.
        for (LocalMessageObserver observer : new ArrayList<>(observers)) {
            observer.onClearMessages(account);
        }
    }

    void notifyRevokeMessage(IMMessage message) {
        for (LocalMessageObserver observer : new ArrayList<>(observers)) {
            observer.onRevokeMessage(message);
        }
    }
}
