package com.pelridor.xchat_core.utils;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Connectivity state listener
 *
 */
public interface IConnectivityClient extends ICoreClient {

    /**
     * Connectivity changed.
     *
     * @param prevState   last connectivity state
     * @param networkInfo current connectivity state
     */
    void onConnectivityChange(IConnectivityCore.ConnectivityState prevState,
                              IConnectivityCore.ConnectivityState networkInfo);
}
