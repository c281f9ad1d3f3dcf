package com.pelridor.xchat_core.pay;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IPayCore extends ICoreManager {
}
