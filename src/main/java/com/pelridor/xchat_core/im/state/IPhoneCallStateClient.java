/*
 * Callback contract for listeners notified when the phone call state changes.
 */
package com.pelridor.xchat_core.im.state;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface IPhoneCallStateClient extends ICoreClient {
    /**
     * 方法ID
     */
    public String METHOD_ON_PHONE_STATE_CHANGED = "onPhoneStateChanged";

    /**
     * Its name equals the method ID string constant above.
     */
    void onPhoneStateChanged(PhoneCallStateCoreImpl.PhoneCallStateEnum state);
}
