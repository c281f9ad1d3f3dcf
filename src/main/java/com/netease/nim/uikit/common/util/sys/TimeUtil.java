package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts.
 */
public class TimeUtil {

    public static String getDateTimeString(long milliseconds, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }

    /**
     * The day of the time, as used in log file names, e.g. "2024-03-09".
     */
    public static String getDateString(long milliseconds) {
        return getDateTimeString(milliseconds, "yyyy-MM-dd");
    }

    /**
     * A time of today shows as its hour and minute, an earlier day of this year as month and day,
     * an earlier year with the year; unless abbreviated, the hour and minute follow a date.
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(milliseconds);
        String day;
        if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
            day = getDateTimeString(milliseconds, "yyyy-MM-dd");
        } else if (now.get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR)) {
            day = getDateTimeString(milliseconds, "MM-dd");
        } else {
            return getDateTimeString(milliseconds, "HH:mm");
        }
        return abbreviate ? day : day + " " + getDateTimeString(milliseconds, "HH:mm");
    }

    /**
     * Full years from the birth date to today.
     */
    public static int getAge(Date birth) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour on; e.g. 75 gives "01:15".
     */
    public static String secToTime(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
