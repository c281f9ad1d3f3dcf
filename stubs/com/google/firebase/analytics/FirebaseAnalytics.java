// Stand-in for Firebase Analytics: events go to the log instead of the analytics service.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    private String userId;

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params + (userId == null ? "" : " user " + userId));
    }

    public void setUserId(String id) {
        userId = id;
    }
}
