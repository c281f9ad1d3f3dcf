/*
 * An event interface for red packets that declares no methods of its own.
 */
package com.pelridor.xchat_core.redpacket;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface IRedPacketCoreClient extends ICoreClient {
}
