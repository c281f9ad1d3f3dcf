/*
 * Watches system connectivity broadcasts and reports network type changes to listeners, with a
 * debounce. The single eagerly created instance is set up by register(), which records the
 * starting network type and subscribes to CONNECTIVITY_ACTION. Each burst of broadcasts leads to
 * one delayed check. The check compares the fresh network type with the stored one and, only when
 * they differ, maps the old/new pair to one ConnectivityListener callback. The stored type is then
 * updated.
 */
package com.pelridor.erban.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.pelridor.xchat_framework.util.util.NetworkUtils;
import com.pelridor.erban.libcommon.util.ListUtil;

import java.util.List;

public class ConnectiveChangedReceiver extends BroadcastReceiver {
    /**
     * Set by register() and used there to read the initial type and to register the receiver;
     * onReceive uses its own context parameter instead.
     */
    private Context context;
    /**
     * 当前的网络类型
     */
    int networkType;
    /**
     * 过滤器
     */
    private IntentFilter intentFilter;
    private static ConnectiveChangedReceiver sInstance = new ConnectiveChangedReceiver();
    /**
     * 用于延迟检查网络状态的Handler
     */
    private Handler handler;
    /**
     * True while a delayed check is posted; further broadcasts in that window are dropped, so a
     * burst yields a single check.
     */
    boolean pending;
    /**
     * Milliseconds, as postDelayed expects.
     */
    final long debounceDelay = 2000;

    /**
     * When null or empty, notifyNetworkStateChange returns before any callback.
     */
    private List<ConnectivityListener> listeners;

    private ConnectiveChangedReceiver() {

    }

    public static ConnectiveChangedReceiver getInstance() {
        return sInstance;
    }

    /**
     * Records the current type first so the first debounced check has something to compare
     * against.
     */
    public void register(Context ctx) {
        context = ctx;
        networkType = NetworkUtils.getNetworkType(context);
        // 创建IntentFilter
        intentFilter = new IntentFilter();
        // 添加接收网络连接状态改变的Action
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        // Example: broadcasts at 0 ms and 500 ms post one check, at 2000 ms; the 500 ms broadcast
        // is ignored because pending is already true.
        if (!pending) {
            pending = true;

            if (null == handler) {
                // Created lazily on the thread that delivers the first broadcast and reused after
                // that.
                handler = new Handler();
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared before reading the type so that a broadcast arriving after this
                    // point starts a new check.
                    pending = false;
                    int newNetworkType = NetworkUtils.getNetworkType(context);
                    if (newNetworkType != networkType) {
                        notifyNetworkStateChange(networkType, newNetworkType);
                        // Updated after notifying, so the old value passed to listeners is the one
                        // from before this change.
                        networkType = newNetworkType;
                    }
                }
            }, debounceDelay);
        }

    }

    public interface ConnectivityListener {
        void onSwitchedToMobile();

        void onWifiConnected();

        void onMobileConnected();

        void onDisconnected();

        void onSwitchedToWifi();
    }

    /**
     * 根据新旧网络类型通知监听者
     */
    private void notifyNetworkStateChange(int oldNetworkType, int newNetworkType) {
        if (ListUtil.isEmpty(listeners)) {
            return;
        }
        // Old Wi‑Fi: a mobile type gives onSwitchedToMobile, and any other new type gives
        // onDisconnected.
        if (oldNetworkType == NetworkUtils.TYPE_WIFI) {
            if (newNetworkType == NetworkUtils.TYPE_MOBILE_FAST || newNetworkType == NetworkUtils.TYPE_MOBILE) {
                for (int i = 0, size = listeners.size(); i < size; i++) {
                    listeners.get(i).onSwitchedToMobile();
                }
            } else {
                for (int i = 0, size = listeners.size(); i < size; i++) {
                    listeners.get(i).onDisconnected();
                }
            }
        } else if (oldNetworkType == NetworkUtils.TYPE_MOBILE_FAST || oldNetworkType == NetworkUtils.TYPE_MOBILE) {
            if (newNetworkType == NetworkUtils.TYPE_WIFI) {
                for (int i = 0, size = listeners.size(); i < size; i++) {
                    listeners.get(i).onSwitchedToWifi();
                }
            } else {
                for (int i = 0, size = listeners.size(); i < size; i++) {
                    listeners.get(i).onDisconnected();
                }
            }
        } else {
            if (newNetworkType == NetworkUtils.TYPE_WIFI) {
                for (int i = 0, size = listeners.size(); i < size; i++) {
                    listeners.get(i).onWifiConnected();
                }
            } else if (newNetworkType == NetworkUtils.TYPE_MOBILE_FAST || newNetworkType == NetworkUtils.TYPE_MOBILE) {
                for (int i = 0, size = listeners.size(); i < size; i++) {
                    listeners.get(i).onMobileConnected();
                }
            }
        }
    }
}
