package com.pelridor.xchat_core.gift;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IGiftCore extends ICoreManager {
}
