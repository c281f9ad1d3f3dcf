package com.pelridor.xchat_core.gift;

import com.pelridor.xchat_core.room.bean.RoomStar;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IGiftCoreClient extends ICoreClient {
    void onGiftPastDue();

    void onRequestRoomStart(RoomStar roomStar);
}
