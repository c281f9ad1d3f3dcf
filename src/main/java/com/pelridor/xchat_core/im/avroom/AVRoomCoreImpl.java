/*
 * getRoomOwner reads the current RoomInfo from the AvRoomDataManager singleton and asks IUserCore
 * for the cached user of that room's uid, passing true; with no current room it returns null
 * without calling the user core.
 */
package com.pelridor.xchat_core.im.avroom;

import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * The voice room the user is in, as AvRoomDataManager holds it.
 */
public class AVRoomCoreImpl extends BaseCoreManager implements IAVRoomCore {

    @Override
    public UserInfo getRoomOwner() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        return roomInfo == null ? null : CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid(), true);
    }
}
