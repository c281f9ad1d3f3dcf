package com.pelridor.xchat_core.im.avroom;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IAVRoomCore extends ICoreManager {
}
