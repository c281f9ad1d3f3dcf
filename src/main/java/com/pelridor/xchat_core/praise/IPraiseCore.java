package com.pelridor.xchat_core.praise;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IPraiseCore extends ICoreManager {
}
