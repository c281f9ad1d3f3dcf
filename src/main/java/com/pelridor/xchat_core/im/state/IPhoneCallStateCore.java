/*
 * Core manager contract that accepts call state changes as strings and reports the current state
 * as an enum.
 */
package com.pelridor.xchat_core.im.state;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IPhoneCallStateCore extends ICoreManager {

    void callStateChanged(String newState);

    PhoneCallStateCoreImpl.PhoneCallStateEnum getPhoneCallState();

}
