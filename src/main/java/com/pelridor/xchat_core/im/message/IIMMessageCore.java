package com.pelridor.xchat_core.im.message;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IIMMessageCore extends ICoreManager {
}
