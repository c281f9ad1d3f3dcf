/*
 * Writes a user's profile to the device as Gson JSON in the private "user_db" preferences, keyed
 * by the decimal uid, so a later save for the same uid overwrites the earlier one.
 */
package com.pelridor.xchat_core.user;

import android.content.Context;

import com.google.gson.Gson;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;

/**
 * Users' details kept on the device (as JSON in the app's preferences, by uid).
 */
public class UserDbCoreImpl extends BaseCoreManager implements IUserDbCore {
    private static final String PREFERENCES = "user_db";
    private final Gson gson = new Gson();

    @Override
    public void saveDetailUserInfo(UserInfo userInfo) {
        // A null profile is skipped without notice, and apply commits the write in the background.
        if (userInfo != null) {
            getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString(String.valueOf(userInfo.getUid()), gson.toJson(userInfo)).apply();
        }
    }
}
