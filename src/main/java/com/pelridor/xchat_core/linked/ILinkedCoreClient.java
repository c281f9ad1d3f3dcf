/*
 * Callback contract for LinkedInfo updates; each constant's text equals a callback name, so rename
 * both together.
 */
package com.pelridor.xchat_core.linked;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface ILinkedCoreClient extends ICoreClient {

    String METHOD_ON_LINKED_INFO_UPDATE = "onLinkedInfoUpdate";
    String METHOD_ON_LINKED_INFO_UPDATE_NOT_LOGIN = "onLinkedInfoUpdateNotLogin";

    void onLinkedInfoUpdate(LinkedInfo info);
    void onLinkedInfoUpdateNotLogin();
}
