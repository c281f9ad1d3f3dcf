package com.pelridor.xchat_core.user;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

/**
 * Who visited the user's page and whom the user follows; results come to AttentionCoreClient listeners.
 */
public interface AttentionCore extends ICoreManager {

    void getVisiList(long uid, int pageIndex, int pageSize);

    void getAttentionList(long uid, int pageIndex, int pageSize);
}
