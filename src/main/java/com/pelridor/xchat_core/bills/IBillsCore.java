package com.pelridor.xchat_core.bills;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IBillsCore extends ICoreManager {
}
