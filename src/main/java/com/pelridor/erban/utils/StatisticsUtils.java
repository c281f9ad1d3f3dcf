package com.pelridor.erban.utils;

import android.content.Context;

/**
 * Counts a user action (an analytics event).
 */
public final class StatisticsUtils {

    private StatisticsUtils() {
    }

    public static void onEvent(Context context, String event) {
        AnalyticsUtils.logEvent(context, event);
    }
}
