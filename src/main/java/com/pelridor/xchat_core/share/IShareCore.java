package com.pelridor.xchat_core.share;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IShareCore extends ICoreManager {
}
