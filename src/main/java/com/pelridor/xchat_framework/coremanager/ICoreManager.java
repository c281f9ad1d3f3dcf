package com.pelridor.xchat_framework.coremanager;

/**
 * A core: one implementation per interface, looked up by CoreManager.getCore(interface).
 */
public interface ICoreManager {
}
