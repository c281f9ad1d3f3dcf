package com.pelridor.xchat_core.im.state;

import android.telephony.TelephonyManager;

import com.pelridor.xchat_framework.coremanager.BaseCoreManager;

/**
 * The phone's call state, as the system reports it (TelephonyManager.EXTRA_STATE_*), told to
 * IPhoneCallStateClient listeners when it changes.
 */
public class PhoneCallStateCoreImpl extends BaseCoreManager implements IPhoneCallStateCore {

    public enum PhoneCallStateEnum {
        IDLE, INCOMING_CALL, DIALING_OUT
    }

    private PhoneCallStateEnum state = PhoneCallStateEnum.IDLE;

    @Override
    public void callStateChanged(String newState) {
        PhoneCallStateEnum next;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(newState)) {
            next = PhoneCallStateEnum.INCOMING_CALL;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(newState)) {
            next = PhoneCallStateEnum.DIALING_OUT;
        } else {
            next = PhoneCallStateEnum.IDLE;
        }
        if (next != state) {
            state = next;
            notifyClients(IPhoneCallStateClient.class, IPhoneCallStateClient.METHOD_ON_PHONE_STATE_CHANGED, state);
        }
    }

    @Override
    public PhoneCallStateEnum getPhoneCallState() {
        return state;
    }
}
