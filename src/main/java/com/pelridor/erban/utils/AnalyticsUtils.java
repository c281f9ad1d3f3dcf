/*
 * Forwards named events to Firebase Analytics through one static instance that init sets. Until
 * init runs, both logging methods build their bundle and then drop the event without error.
 */
package com.pelridor.erban.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class AnalyticsUtils {
    private static FirebaseAnalytics firebaseAnalytics;

    public static void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void logEvent(Context context, String event) {
        Bundle params = new Bundle();
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(event, params);
        }
    }

    /**
     * Each map entry becomes a string parameter in the bundle. eventMap must be non-null, since
     * its keys are iterated first.
     */
    public static void logEventWithParams(Context context, String event, Map<String, String> eventMap) {
        Bundle params = new Bundle();
        for (String key : eventMap.keySet()) {
            params.putString(key, eventMap.get(key));
        }
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(event, params);
        }
    }
}
