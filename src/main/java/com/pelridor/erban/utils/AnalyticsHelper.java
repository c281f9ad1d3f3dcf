package com.pelridor.erban.utils;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Analytics about the signed-in user.
 */
public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    /** Tags the analytics events that follow with the user's id. */
    public static final class UserIdTracker {

        private UserIdTracker() {
        }

        public static void setUserId(Context context, String userId) {
            FirebaseAnalytics.getInstance(context).setUserId(userId);
        }
    }
}
