package com.pelridor.xchat_core.utils;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

/**
 * Connectivity state interface
 *
 */
public interface IConnectivityCore extends ICoreManager {

    /**
     * Connectivity state enum
     */
    public static enum ConnectivityState {
        /**
         * NetworkUnavailable means there is no connection; the other states name the transport in
         * use.
         */
        NetworkUnavailable,
        ConnectedViaMobile,
        ConnectedViaWifi,
        ConnectedViaOther
    }

    /**
     * Get the current connectivity state
     *
     * @return the connectivity state enum
     */
    ConnectivityState getConnectivityState();
}
