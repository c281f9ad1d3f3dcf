package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.ICoreManager;

/**
 * Keeps users' details on the device, so they can be shown before the server answers.
 */
public interface IUserDbCore extends ICoreManager {

    void saveDetailUserInfo(UserInfo userInfo);
}
