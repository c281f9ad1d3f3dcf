/*
 * Checks the state of an Activity for callers that must not touch a dead or hidden screen.
 * isActivityAlive rejects null, finishing and (on API 17 and up) destroyed activities.
 * isActivityTop compares the activity's simple class name against the component name of the top
 * activity in the most recent task.
 */
package com.pelridor.xchat_framework.util.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.pelridor.xchat_framework.util.util.log.AppLogger;

import java.util.List;

public class ActivityUtils {

    /**
     * isDestroyed exists from API 17. The call is gated at JELLY_BEAN_MR1, the same level.
     */
    @TargetApi (Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isActivityAlive(Activity activity) {

        if (activity == null) {
            return false;
        }

        // Any exception from these checks is logged and the method falls through to true.
        try {

            if (activity.isFinishing()) {
                AppLogger.info(activity, "activity is finishing");
                return false;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    AppLogger.info(activity, "activity is isDestroyed");
                    return false;
                }
            }
        } catch (Exception e) {
            AppLogger.logException(ActivityUtils.class, e);
        }

        return true;
    }

    public static boolean isActivityTop(Activity activity) {
        if (activity == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        String cmpNameTemp = null;
        if (runningTaskInfos != null) {
            cmpNameTemp = runningTaskInfos.get(0).topActivity.toString();
        }
        if (cmpNameTemp == null)
            return false;
        // A substring match, so an activity class named Chat also matches a top component whose
        // name contains ChatRoom.
        return cmpNameTemp.contains(activity.getClass().getSimpleName());
    }

}
