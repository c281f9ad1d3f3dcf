package com.pelridor.xchat_core.player;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IPlayerCore extends ICoreManager {
}
