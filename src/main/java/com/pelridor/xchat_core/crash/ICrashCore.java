/*
 * Core manager contract with one operation that uploads crash files; it takes no arguments and
 * returns nothing.
 */
package com.pelridor.xchat_core.crash;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

public interface ICrashCore extends ICoreManager {
    /**
     * 上传crash文件
     */
    void uploadCrashFile();
}
