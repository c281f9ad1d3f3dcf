/*
 * Keeps at most one tracked thread per task object, keyed by its equals and hashCode, in a static
 * map guarded by the class lock. An entry lives from start until the task ends or is cancelled.
 */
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
        // Any earlier thread for the same task is interrupted and untracked here, but it may keep
        // running until it notices the interrupt.
        cancelThread(task);
        Thread thread = new Thread(untrackOnExit(task), "ThreadUtil-" + task.getClass().getSimpleName());
        threads.put(task, thread);
        thread.start();
    }

    private static Runnable untrackOnExit(final Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    removeFinished(task);
                }
            }
        };
    }

    private static synchronized void removeFinished(Runnable task) {
        // Stops an older thread that is just finishing from removing the entry of the newer thread
        // started for the same task.
        if (threads.get(task) == Thread.currentThread()) {
            threads.remove(task);
        }
    }

    public static synchronized void cancelThread(Runnable task) {
        Thread thread = threads.remove(task);
        if (thread != null) {
            thread.interrupt();
        }
    }
}
