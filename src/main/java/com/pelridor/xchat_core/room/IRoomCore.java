package com.pelridor.xchat_core.room;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IRoomCore extends ICoreManager {
}
