package com.pelridor.xchat_core.user;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface VersionsCore extends ICoreManager {
}
