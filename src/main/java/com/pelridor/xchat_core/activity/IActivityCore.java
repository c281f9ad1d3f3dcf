/*
 * Activity core contract, adding a lottery request to core managers.
 */
package com.pelridor.xchat_core.activity;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IActivityCore extends ICoreManager {

    void requestLotteryActivity();
}
