package com.pelridor.erban.ui.pay.model;

import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * What the pay presenters read besides the network: the signed-in user as the user core keeps it.
 */
public class PayModel {

    /** The signed-in user's cached profile, or null before it is loaded. */
    public UserInfo getUserInfo() {
        return CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
    }
}
