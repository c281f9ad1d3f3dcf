package com.pelridor.xchat_core.share;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IShareCoreClient extends ICoreClient {
    void onShareH5(String result);

    void onShareH5Cancel();

    void onShareH5Fail();

    void onShareReport();

    void onShareRoom();

    void onShareRoomCancel();

    void onShareRoomFail();
}
