package com.pelridor.xchat_core.home;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IHomeCore extends ICoreManager {
}
