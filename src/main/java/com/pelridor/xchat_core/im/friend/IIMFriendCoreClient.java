package com.pelridor.xchat_core.im.friend;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IIMFriendCoreClient extends ICoreClient {
    void addBlackListSuccess();

    void removeBlackListSuccess();
}
