/*
 * Abstract base for core managers that gives subclasses the application context from BasicConfig
 * and forwards client notifications to CoreManager.
 */
package com.pelridor.xchat_framework.coremanager;

import android.content.Context;

import com.pelridor.xchat_framework.util.config.BasicConfig;

public abstract class BaseCoreManager implements ICoreManager {

	protected Context getContext(){
		return BasicConfig.INSTANCE.getAppContext();
	}

	/**
	 * Passes the client class, method name and arguments unchanged to the static
	 * CoreManager.notifyClients.
	 */
	protected void notifyClients(Class<? extends ICoreClient> classz, String methodName,
			Object... args) {
		CoreManager.notifyClients(classz, methodName,args);
	}

	protected void notifyClients(Class<? extends ICoreClient> classz, String methodName) {
		CoreManager.notifyClients(classz, methodName);
	}

}
