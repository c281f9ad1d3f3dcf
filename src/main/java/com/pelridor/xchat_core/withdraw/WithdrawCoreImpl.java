/*
 * Implements IWithdrawCore with no members, taking all behaviour from BaseCoreManager.
 */
package com.pelridor.xchat_core.withdraw;

import com.pelridor.xchat_framework.coremanager.BaseCoreManager;

public class WithdrawCoreImpl extends BaseCoreManager implements IWithdrawCore{
}
