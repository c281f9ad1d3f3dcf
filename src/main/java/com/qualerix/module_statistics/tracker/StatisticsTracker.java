/*
 * Sends a marketing event to StatisticManager under its own name, with every value turned into a
 * string.
 */
package com.qualerix.module_statistics.tracker;

import android.content.Context;

import com.pelridor.erban.libcommon.net.statistic.StatisticManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Marketing events (level reached, …), recorded with the app's event statistics.
 */
public class StatisticsTracker {

    public static void trackEvent(Context context, String event, Map<String, Object> values) {
        Map<String, String> params = new HashMap<>();
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                // String.valueOf turns 5 into "5" and a null value into "null"; a null map sends
                // the event with no parameters.
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        StatisticManager.getInstance().onEvent(context, event, event, params);
    }
}
