package com.pelridor.xchat_core.utils;

import com.pelridor.xchat_framework.coremanager.ICoreClient;
import com.pelridor.xchat_framework.coremanager.ICoreManager;

/**
 * handler interface
 *
 */
public interface IHandlerCore extends ICoreManager {

    /**
     * Perform in main thread.
     *
     * @param run the run
     */
    void performInMainThread(Runnable run);

    /**
     * Perform in main thread.
     *
     * @param run     the run
     * @param delayMs the delay ms
     */
    void performInMainThread(Runnable run, long delayMs);

    /**
     * Notify client in main thread.
     *
     * @param cls       the cls
     * @param func      the func
     * @param parameter the parameter
     */
    void notifyClientsInMainThread(Class<? extends ICoreClient> cls, String func, Object... parameter);

    /**
     * Notify client in main thread delayed.
     *
     * @param delayMs   the delay ms
     * @param cls       the cls
     * @param func      the func
     * @param parameter the parameter
     */
    void notifyClientsInMainThreadDelayed(int delayMs, Class<? extends ICoreClient> cls, String func,
                                          Object... parameter);

    /**
     * Remove callbacks.
     *
     * @param run the run
     */
    void removeCallbacks(Runnable run);
}
