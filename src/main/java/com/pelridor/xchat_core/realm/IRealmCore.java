/*
 * Marker core-manager interface for the Realm setup; it declares nothing beyond ICoreManager.
 */
package com.pelridor.xchat_core.realm;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IRealmCore extends ICoreManager {
}
