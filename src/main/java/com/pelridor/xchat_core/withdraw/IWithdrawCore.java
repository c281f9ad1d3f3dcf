/*
 * Empty interface that only extends ICoreManager, adding no methods of its own.
 */
package com.pelridor.xchat_core.withdraw;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IWithdrawCore extends ICoreManager {
}
