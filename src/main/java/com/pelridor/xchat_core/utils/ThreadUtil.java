package com.pelridor.xchat_core.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a task on a thread of its own, which cancelThread interrupts.
 */
public final class ThreadUtil {
    private static final Map<Runnable, Thread> threads = new HashMap<>();

    private ThreadUtil() {
    }

    public static synchronized void runInThread(Runnable task) {
        cancelThread(task);
        Thread thread = new Thread(task, "ThreadUtil-" + task.getClass().getSimpleName());
        threads.put(task, thread);
        thread.start();
    }

    public static synchronized void cancelThread(Runnable task) {
        Thread thread = threads.remove(task);
        if (thread != null) {
            thread.interrupt();
        }
    }
}
