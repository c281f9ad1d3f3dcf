/*
 * Stand-in for LeakCanary's RefWatcher (a debug-build leak detector, not served here): watch()
 * accepts the object and reports nothing.
 */
package com.squareup.leakcanary;

public class RefWatcher {

    public static final RefWatcher DISABLED = new RefWatcher();

    public void watch(Object watchedReference) {
    }
}
