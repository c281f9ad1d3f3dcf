/*
 * Empty interface that only extends ICoreManager, adding no methods.
 */
package com.pelridor.xchat_framework.coremanager;

public interface ICoreComponent extends ICoreManager {
}
