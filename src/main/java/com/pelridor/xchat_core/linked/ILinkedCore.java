/*
 * Core-manager contract for reading and replacing the current LinkedInfo.
 */
package com.pelridor.xchat_core.linked;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface ILinkedCore extends ICoreManager {

    public LinkedInfo getLinkedInfo();

    public void setLinkedInfo(LinkedInfo linkedInfo);
}
