/*
 * Registers one contact event listener with the NIM UI kit, so that avatar taps, item taps and
 * long presses on contact entries reach the callbacks below. install() is the entry point.
 */
package com.pelridor.erban.contact;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.contact.ContactEventListener;

/**
 * 联系人对方（通讯录）点击事件
 */
public class ContactListenerHelper {
    /**
     * Call this once during setup, since each call builds and registers a new anonymous listener.
     */
    public static void install() {
        registerContactListener();
    }

    private static void registerContactListener() {
        NimUIKit.setContactEventListener(new ContactEventListener() {
            @Override
            public void onAvatarClick(Context context, String userAccount) {
            }

            @Override
            public void onItemClick(Context context, String userAccount) {
            }

            @Override
            public void onItemLongClick(Context context, String userAccount) {

            }
        });
    }
}
