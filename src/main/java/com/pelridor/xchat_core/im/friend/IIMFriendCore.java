package com.pelridor.xchat_core.im.friend;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IIMFriendCore extends ICoreManager {
}
