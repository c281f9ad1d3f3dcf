/*
 * Core manager contract for initialization that declares no methods of its own.
 */
package com.pelridor.xchat_core.initial;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface IInitCore extends ICoreManager {
}
