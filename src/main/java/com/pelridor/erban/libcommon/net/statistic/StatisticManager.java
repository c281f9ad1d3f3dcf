/*
 * Sends statistics events and page visits to one shared StatisticHelper. The helper sits in an
 * eagerly built singleton, and getInstance and get both return it. onResume records a screen's
 * start under its class's full and simple names, and onPause flushes the helper.
 */
package com.pelridor.erban.libcommon.net.statistic;

import android.content.Context;

import java.util.Map;

/**
 * Entry point of event statistics; records through StatisticHelper.
 */
public class StatisticManager {

    private static final StatisticManager INSTANCE = new StatisticManager();

    private final StatisticHelper helper = new StatisticHelper();

    public static StatisticManager getInstance() {
        return INSTANCE;
    }

    public static StatisticManager get() {
        return INSTANCE;
    }

    public void onEvent(Context context, String event, String label) {
        // Same as the four-argument form, with no value map.
        onEvent(context, event, label, null);
    }

    public void onEvent(Context context, String event, String label, Map<String, String> values) {
        helper.recordEvent(context, label, event, values);
    }

    public void onResume(Context context) {
        helper.recordPageStart(context, context.getClass().getName(), context.getClass().getSimpleName());
    }

    public void onPause(Context context) {
        helper.flush(context);
    }
}
