package com.pelridor.xchat_core.linked;

import com.pelridor.xchat_framework.coremanager.BaseCoreManager;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

/**
 * The link or invitation the app was opened with; listeners hear of a new one (told apart whether
 * a user is signed in to follow it).
 */
public class LinkedCoreImpl extends BaseCoreManager implements ILinkedCore {
    private LinkedInfo linkedInfo;

    @Override
    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }

    @Override
    public void setLinkedInfo(LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
        if (CoreManager.getCore(IAccountCore.class).isLogin()) {
            notifyClients(ILinkedCoreClient.class, ILinkedCoreClient.METHOD_ON_LINKED_INFO_UPDATE, linkedInfo);
        } else {
            notifyClients(ILinkedCoreClient.class, ILinkedCoreClient.METHOD_ON_LINKED_INFO_UPDATE_NOT_LOGIN);
        }
    }
}
