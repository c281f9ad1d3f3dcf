package com.pelridor.xchat_core.im.avroom;

import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.ICoreManager;

/**
 * The voice room the user is in.
 */
public interface IAVRoomCore extends ICoreManager {

    /** The owner of the current room, from the user cache (fetched when missing), or null. */
    UserInfo getRoomOwner();
}
