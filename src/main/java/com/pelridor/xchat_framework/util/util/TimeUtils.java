/*
 * Converts epoch values in milliseconds or seconds into display strings and calendar fields for
 * the chat UI. Most methods read the device's default time zone through Calendar or
 * SimpleDateFormat. formatTimeOfDay does its own arithmetic with a fixed eight-hour offset, and
 * isSameDateUtc3 compares days in GMT+3. getRelativeTimeString, formatMessageTime and the
 * context-taking formatCountdown take their labels from string resources, so they need a Context
 * or the application context held by BasicConfig. The methods share no state, and each builds its
 * own formatter per call.
 */
package com.pelridor.xchat_framework.util.util;

import android.content.Context;

import com.pelridor.xchat_framework.R;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.log.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    public static String formatDate(long timeMs, String format) {
        // Locale.US keeps digits and month names in English whatever the device locale; the time
        // zone is the device default.
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
        return f.format(new Date(timeMs));
    }


    public static int getDayOfMonth(long timeMs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMs);
        // The day is read in the device's default time zone, so the same timestamp can give a
        // different day on a device set to another zone.
        return c.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * Fills a template by plain token substitution: year becomes the year number, and mon, day,
     * hour, min and sec become two-digit values, replaced in that order. For example, the template
     * year-mon-day hour:min at 9:07 on 5 March 2024 gives 2024-03-05 09:07. A null or empty
     * template returns null, and so does any exception from the replacements.
     */
    public static String formatTimeString(long timestamp, String format) {

        if (format == null || format.length() == 0) {
            return null;
        }
        String result = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(Calendar.YEAR);
        int mouth = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        try {
            // Each replacement inserts only digits, so a later token can never match text produced
            // by an earlier one.
            String formatted = format.replaceAll("year", String.valueOf(year));
            formatted = formatted.replaceAll("mon", mouth < 10 ? "0" + mouth : "" + mouth);
            formatted = formatted.replaceAll("day", day < 10 ? "0" + day : "" + day);
            formatted = formatted.replaceAll("hour", hour < 10 ? "0" + hour : "" + hour);
            formatted = formatted.replaceAll("min", minute < 10 ? "0" + minute : "" + minute);
            result = formatted.replaceAll("sec", second < 10 ? "0" + second : "" + second);
        } catch (Exception e) {
            AppLogger.error("TimeUtils", "getFormatTimeString error! " + e.toString());
        }


        return result;
    }

    /**
     * 秒数转为  分:秒
     */
    public static String formatMinutesSeconds(long seconds) {
        String result = "";
        // Minutes are not capped at 59: 125 seconds gives 02:05 and 3725 seconds gives 62:05.
        long m = seconds / 60;
        if (m < 10) {
            result = "0" + m;
        } else {
            result = "" + m;
        }
        long s = seconds % 60;
        if (s < 10) {
            result += ":";
            result += "0" + s;
        } else {
            result += ":";
            result += s;
        }
        return result;
    }

    public static int getMonth(long timeMs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMs);
        // Calendar.MONTH is zero-based, so January returns 1 and December returns 12.
        return 1 + c.get(Calendar.MONTH);
    }


    /**
     * 格式化时间
     */
    public static String getRelativeTimeString(Context context, long rawTime, boolean isSessionList, boolean showNewTime) {
        if (context == null) return null;
        String tToday = context.getString(R.string.str_today);
        String tRightNow = context.getString(R.string.str_right_now);
        String tYesterday = context.getString(R.string.str_yesterday);
        String tDayBeforeYesterday = context.getString(R.string.str_day_before_yesterday);
        String tShortDateTime = context.getString(R.string.str_short_date_format);
        String tDateTime = context.getString(R.string.str_date_format);
        String tHoursAgo = context.getString(R.string.str_hours_ago_format);
        String tMinutesAgo = context.getString(R.string.str_minutes_ago_format);

        Calendar now = Calendar.getInstance();
        Calendar rawTimeCal = Calendar.getInstance();

        now.setTimeInMillis(System.currentTimeMillis());
        rawTimeCal.setTimeInMillis(rawTime);

        int offset = (int) ((now.getTimeInMillis() - rawTimeCal.getTimeInMillis()) / 1000); //间隔时间秒数
        // Any offset of zero or less, including a rawTime in the future, yields the right-now
        // label.
        if (offset <= 0) {
            return tRightNow;
        }

        // Whole hours are truncated, so isDiff24HourDay holds for offsets up to 24 h 59 min 59 s;
        // an offset of 90000 seconds gives 25 hours and falls through to the day checks.
        int intDiffHour = (int) (offset / 60L / 60L); //相隔小时数
        // dayDiff subtracts day-of-year numbers, so it is negative across New Year: now on 1
        // January and rawTime on 31 December of a non-leap year gives 1 - 365 = -364. That skips
        // the yesterday branch, and because the years differ it ends in the full date.
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - rawTimeCal.get(Calendar.DAY_OF_YEAR);//相隔天数
        boolean isThisYear = rawTimeCal.get(Calendar.YEAR) == now.get(Calendar.YEAR);//是否同一年
        boolean isDiff24HourDay = intDiffHour <= 24;//24内


        StringBuilder sb = new StringBuilder();

        if (isDiff24HourDay && isThisYear) {
            // Outside the session list, a time within the last day produces an empty string, since
            // nothing is appended.
            if (isSessionList) {
                //24 小时内
                if (intDiffHour > 0) {
                    sb.append(String.format(tHoursAgo, intDiffHour));
                } else {
                    int intDiffMinute = offset / 60; //相隔分钟数
                    if (intDiffMinute > 0) {
                        sb.append(String.format(tMinutesAgo, intDiffMinute));
                    } else {
                        // Under one minute the count rounds up, so 30 seconds is reported as one
                        // minute ago rather than zero.
                        sb.append(String.format(tMinutesAgo, intDiffMinute + 1));
                    }
                }
            }
        } else if (dayDiff > 0 && dayDiff <= 2) {
            //24 小时外 2天内
            if (dayDiff == 1) {
                sb.append(tYesterday);
            } else {
                sb.append(tDayBeforeYesterday);
            }
            // Each date label gets a trailing space, so these branches return strings such as the
            // yesterday label followed by one space.
            sb.append(" ");
        } else if (isThisYear) {

            //同一年，显示  0月0日
            sb.append(String.format(tShortDateTime, rawTimeCal.get(Calendar.MONTH) + 1, rawTimeCal.get(Calendar.DAY_OF_MONTH)));
            sb.append(" ");

        } else {
            //不同年 显示 0000年0月0日
            sb.append(String.format(tDateTime, rawTimeCal.get(Calendar.YEAR), rawTimeCal.get(Calendar.MONTH) + 1, rawTimeCal.get(Calendar.DAY_OF_MONTH)));
            sb.append(" ");
        }

        return sb.toString();
    }

    public static String formatFullDateTime(long milliseconds) {
        //获取时间戳
        long timeStramp = milliseconds / 1000;//秒
        int secondsPerMinute = 60;

        //yyyy-mm-dd hh：mi：ss 北京时间为英国时间＋8小时，注意应为本地时间而不是标准时间
        timeStramp += 28800;    // 北京标准时间为 UTC+8
        // Adding 28800 seconds (eight hours) before the divisions makes min and hour the clock
        // time at UTC+8, whatever the device zone.
        timeStramp /= secondsPerMinute;
        int min = (int) (timeStramp % 60);    // 分
        timeStramp /= 60;
        int hour = (int) (timeStramp % 24);    // 时
        timeStramp /= 24;
        int day = (int) timeStramp;      // 从 1970年1月1日算起 的天数
        // day / 366 can only underestimate the year, so the loop below only has to step forward.
        int year = 1970 + day / 366;    // 大概。。。
        while (true) {
            int dayInYear = 366;  // 一年的天数，注意闰年
            if (year % 4 != 0 || year % 100 == 0 && year % 400 != 0) dayInYear = 365;

            // The subtracted expression counts the days from 1 January 1970 to 1 January of year:
            // 365 per year plus leap days. The constants 492, 19 and 4 are the counts of multiples
            // of 4, 100 and 400 up to 1969, removed so that only years from 1970 on count.
            if (day - ((year - 1970) * 365 + ((year - 1) / 4 - 492) - ((year - 1) / 100 - 19) + ((year - 1) / 400 - 4)) < dayInYear) break;

            year++;
        }
        // Worked example: day 400 starts the loop at year 1971, whose first day is day 365, and
        // 400 - 365 = 35 is below 365, so the day of the year is 35 (zero-based, so 5 February).
        day = day - ((year - 1970) * 365 + ((year - 1) / 4 - 492) - ((year - 1) / 100 - 19) + ((year - 1) / 400 - 4));    // 一年中的第几天
        int[] day_in_month;
        // Before day 59 both tables agree (January 0, February 31), so the leap table is needed
        // only from 29 February on in a leap year.
        if (day < 59 || year % 4 != 0 || year % 100 == 0 && year % 400 != 0) {
            day_in_month = new int[]{-1, 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        } else {
            day_in_month = new int[]{-1, 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
        }
        int month = 12;
        // Scans from December down for the largest month start not above day; for day 35 that is
        // entry 2 (31), leaving day 4 and month 2.
        for (int m = day_in_month.length - 1; m >= 1; m--) {
            if (day >= day_in_month[m]) {
                day -= day_in_month[m];
                month = m;
                break;
            }
        }
        String strHour, strMinute;
        if (hour < 10) strHour = "0" + hour;
        else strHour = hour + "";
        if (min < 10) strMinute = "0" + min;
        else strMinute = min + "";

        // The returned string comes from this SimpleDateFormat, as yyyy/MM/dd HH:mm in the
        // device's default zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = new Date(milliseconds);
        return (format.format(date));
    }

    public static String formatMessageTime(long milliseconds) {
        //获取时间戳
        long timeStramp = milliseconds / 1000;//秒
        int secondsPerMinute = 60;

        //yyyy-mm-dd hh：mi：ss 北京时间为英国时间＋8小时，注意应为本地时间而不是标准时间
        timeStramp += 28800;    // 北京标准时间为 UTC+8
        timeStramp /= secondsPerMinute;
        int min = (int) (timeStramp % 60);    // 分
        timeStramp /= 60;
        int hour = (int) (timeStramp % 24);    // 时
        timeStramp /= 24;
        int day = (int) timeStramp;      // 从 1970年1月1日算起 的天数
        int year = 1970 + day / 366;    // 大概。。。
        while (true) {
            int dayInYear = 366;  // 一年的天数，注意闰年
            if (year % 4 != 0 || year % 100 == 0 && year % 400 != 0) dayInYear = 365;

            if (day - ((year - 1970) * 365 + ((year - 1) / 4 - 492) - ((year - 1) / 100 - 19) + ((year - 1) / 400 - 4)) < dayInYear) break;

            year++;
        }
        day = day - ((year - 1970) * 365 + ((year - 1) / 4 - 492) - ((year - 1) / 100 - 19) + ((year - 1) / 400 - 4));    // 一年中的第几天
        int[] day_in_month;
        if (day < 59 || year % 4 != 0 || year % 100 == 0 && year % 400 != 0) {
            day_in_month = new int[]{-1, 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        } else {
            day_in_month = new int[]{-1, 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
        }
        int month = 12;
        for (int m = day_in_month.length - 1; m >= 1; m--) {
            if (day >= day_in_month[m]) {
                day -= day_in_month[m];
                month = m;
                break;
            }
        }
        Date now = new Date(milliseconds);
        int month2 = now.getMonth();
        int day2 = now.getDay();
        String strMonth = "";
        String strDay = "";
        if (month2 < 10) {
            strMonth = "0" + month2;
        } else {
            strMonth = month2 + "";
        }
        if (day2 < 10) {
            strDay = "0" + day2;
        } else {
            strDay = day2 + "";
        }
        String strHour, strMinute;
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = hour + "";
        }
        if (min < 10) {
            strMinute = "0" + min;
        } else {
            strMinute = min + "";
        }

        // Today is judged by isSameDay in the device's default zone, and it selects between the
        // today label with HH:mm and the MM.dd HH:mm form.
        boolean today = isSameDay(milliseconds, System.currentTimeMillis());
        if (today) {
            // 今天，那么显示“时:分”
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date date = new Date(milliseconds);
            String s = format.format(date);
            // The label is read through the application context held by BasicConfig, so
            // BasicConfig must hold that context before this path runs.
            return BasicConfig.INSTANCE.getAppContext().getString(R.string.today) + " " + s;
        } else {
            SimpleDateFormat format = new SimpleDateFormat("MM.dd HH:mm");
            Date date = new Date(milliseconds);
            return format.format(date);
        }
    }

    public static String formatDuration(long millisecond) {
        // With a day or more the result is days and unpadded hours only, so 90061000 ms gives
        // 1d1h. Under a day it is zero-padded, so 3900000 ms gives 01h05m. Under an hour it is
        // just the minutes, so 300000 ms gives 05m.
        long day = millisecond / (1000 * 60 * 60 * 24);
        long hour = (millisecond - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minute = (millisecond - hour * (1000 * 60 * 60)) / (1000 * 60);
        String hourStr = hour + "h";
        if (hour < 10) {
            hourStr = "0" + hour + "h";
        }
        String minuteStr = minute + "m";
        if (minute < 10) {
            minuteStr = "0" + minute + "m";
        }
        if (day < 1) {
            if (hour < 1) {
                return minuteStr;
            }
            return hourStr + minuteStr;
        }
        return day + "d" + hour + "h";
    }

    public static String formatHourMinute(long millisecond) {
        // Hours are not wrapped at a day: 90000000 ms gives 25h:00m.
        long hour = millisecond / (1000 * 60 * 60);
        long minute = (millisecond - hour * (1000 * 60 * 60)) / (1000 * 60);
        String hourStr = hour + "h";
        if (hour < 10) {
            hourStr = "0" + hour + "h";
        }
        String minuteStr = minute + "m";
        if (minute < 10) {
            minuteStr = "0" + minute + "m";
        }
        return hourStr + ":" + minuteStr;
    }

    public static String formatMinuteSecond(long millis) {
        // Whole hours are removed first, so only the minutes and seconds within the current hour
        // remain: 3725000 ms gives 02:05.
        long minute = (millis - millis / (1000 * 60 * 60) * (1000 * 60 * 60)) / (1000 * 60);
        long second = (millis - millis / (1000 * 60 * 60) * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;
        String minStr = "";
        String secondStr = second + "";
        if (minute < 10) {
            minStr = "0" + minute;
        } else {
            minStr = minute + "";
        }
        if (second < 10) {
            secondStr = "0" + second;
        } else {
            secondStr = second + "";
        }
        return minStr + ":" + secondStr;
    }

    /**
     * Like getMonth and getDayOfMonth, the year is read in the device's default time zone, so
     * values near midnight on 31 December can differ between devices.
     */
    public static int getYear(long timeMs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMs);
        return c.get(Calendar.YEAR);
    }

    public static String formatTimeOfDay(long milliseconds) {
        //获取时间戳
        long timeStramp = milliseconds / 1000;//秒
        int secondsPerMinute = 60;

        //yyyy-mm-dd hh：mi：ss 北京时间为英国时间＋8小时，注意应为本地时间而不是标准时间
        timeStramp += 28800;    // 北京标准时间为 UTC+8
        // The remainder chain uses the value shifted by eight hours, so the result is the UTC+8
        // time of day: a timestamp of 0 becomes 28800 seconds and returns 08:00:00.
        int sec = (int) (timeStramp % secondsPerMinute);    // 秒
        timeStramp /= secondsPerMinute;
        int min = (int) (timeStramp % 60);    // 分
        timeStramp /= 60;
        int hour = (int) (timeStramp % 24);    // 时
        timeStramp /= 24;
        int day = (int) timeStramp;      // 从 1970年1月1日算起 的天数
        int year = 1970 + day / 366;    // 大概。。。
        while (true) {
            int dayInYear = 366;  // 一年的天数，注意闰年
            if (year % 4 != 0 || year % 100 == 0 && year % 400 != 0) dayInYear = 365;

            if (day - ((year - 1970) * 365 + ((year - 1) / 4 - 492) - ((year - 1) / 100 - 19) + ((year - 1) / 400 - 4)) < dayInYear) break;

            year++;
        }
        day = day - ((year - 1970) * 365 + ((year - 1) / 4 - 492) - ((year - 1) / 100 - 19) + ((year - 1) / 400 - 4));    // 一年中的第几天
        int[] day_in_month;
        if (day < 59 || year % 4 != 0 || year % 100 == 0 && year % 400 != 0) {
            day_in_month = new int[]{-1, 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        } else {
            day_in_month = new int[]{-1, 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
        }
        int month = 12;
        for (int m = day_in_month.length - 1; m >= 1; m--) {
            if (day >= day_in_month[m]) {
                day -= day_in_month[m];
                month = m;
                break;
            }
        }
        String strHour = "", strMinute = "", strSecond = "";
        if (hour < 10) strHour = "0" + hour;
        else strHour = hour + "";
        if (min < 10) strMinute = "0" + min;
        else strMinute = min + "";
        if (sec < 10) strSecond = "0" + sec;
        else strSecond = sec + "";
        return strHour + ":" + strMinute + ":" + strSecond;
    }


    public static boolean isSameDateUtc3(long timestamp1, long timestamp2) {
        // Year, month and day are formatted separately in GMT+3, and all three strings must match;
        // because the zone is fixed, the answer does not depend on the device zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM");
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+3"));
        simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("GMT+3"));
        simpleDateFormat3.setTimeZone(TimeZone.getTimeZone("GMT+3"));
        Date date1 = new Date(timestamp1);
        Date date2 = new Date(timestamp2);
        String year1 = simpleDateFormat.format(date1);
        String month1 = simpleDateFormat2.format(date1);
        String day1 = simpleDateFormat3.format(date1);
        String year2 = simpleDateFormat.format(date2);
        String month2 = simpleDateFormat2.format(date2);
        String day2 = simpleDateFormat3.format(date2);
        if (year1.equals(year2) && month1.equals(month2) && day1.equals(day2)) {
            return true;
        }
        return false;
    }


    /**
     * Compares year, month and day of month in the device's default zone; for example, 23:59 and
     * 00:01 on consecutive local dates count as different days even though they are two minutes
     * apart.
     */
    public static boolean isSameDay(long timestamp1, long timestamp2) {
        Calendar date1 = Calendar.getInstance();
        date1.setTimeInMillis(timestamp1);
        Calendar date2 = Calendar.getInstance();
        date2.setTimeInMillis(timestamp2);
        if (date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) &&
                date1.get(Calendar.MONTH) == date2.get(Calendar.MONTH) &&
                date1.get(Calendar.DAY_OF_MONTH) == date2.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        return false;
    }

    public static boolean isOlderThanThreeDays(long timestamp) {
        long intervalSeconds = (System.currentTimeMillis() - timestamp) / 1000;
        // Days are truncated and the test is strictly greater than 3, so only an age of at least
        // four full days returns true; 3.9 days gives 3 and false. A future timestamp gives a
        // negative value and false.
        int diffDays = (int) (intervalSeconds / 60 / 60 / 24);//相隔天数数
        if (diffDays > 3) {
            return true;
        }
        return false;
    }


    public static String formatClock(long time) {
        // Uses the device default zone, with Locale.US digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    public static String formatCountdown(Context context, long countdown) {
        String result = "";
        long day = 0;
        long hour = 0;
        long minute = 0;
        long second = 0;
        // countdown is in seconds here, unlike the millisecond overload below. Under a day it is
        // split into hours, minutes and seconds, so 3725 gives 01:02:05. From one day on, whole
        // days are taken first and the remainder is split the same way, so 90061 gives 01, the day
        // label, a space and 01:01:01.
        if (countdown < (1 * 24 * 60 * 60)) {
            if (countdown >= 3600 && countdown < 24 * 3600) {
                hour = countdown / (3600);
                second = countdown % (3600);
                if (second != 0) {
                    if (second >= 60) {
                        minute = second / 60;
                        second = second % 60;
                        if (second == 0) {
                            second = 0;
                        }
                    }
                }
            } else {
                if (countdown < 3600) {
                    minute = countdown / 60;
                    second = countdown % 60;
                    if (second == 0) {
                        second = 0;
                    }
                }
            }
        } else {
            day = countdown / (1 * 24 * 60 * 60);
            // An exact multiple of a day leaves hour, minute and second at zero, so 172800 shows
            // 02, the day label and 00:00:00.
            if (countdown % (1 * 24 * 60 * 60) == 0) {

            } else {
                countdown = countdown - day * 24 * 60 * 60;
                if (countdown < (1 * 3600) && countdown >= 0) {
                    minute = countdown / 60;
                    second = countdown % 60;
                    if (second == 0) {
                        second = 0;
                    }
                } else if (countdown >= 3600 && countdown < 24 * 3600) {
                    hour = countdown / (3600);
                    countdown = countdown % (3600);

                    if (countdown == 0) {
                    } else {
                        if (countdown < 60) {
                            second = countdown;
                        } else if (countdown >= 60) {
                            minute = countdown / 60;
                            second = countdown % 60;
                            if (second == 0) {
                                second = 0;
                            }
                        }
                    }
                }
            }
        }

        // Without whole days the result is just hh:mm:ss, with each part padded to two digits.
        if (day == 0) {
            result = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
        } else {
            // In right-to-left locales the same day, label and time are produced, but the time
            // text carries two trailing spaces.
            if (ConfigUtil.LocaleHelper.isRtl()) {
                result = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second) + "  ";
                result = (day < 10 ? "0" + day : day) + context.getResources().getString(R.string.tian) + " " + result;
            } else {
                result = (day < 10 ? "0" + day : day) + context.getResources().getString(R.string.tian) + " " + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
            }
        }

        return result;
    }

    /** A post or comment time, as formatMessageTime shows it. */
    public static String formatTime(long milliseconds) {
        return formatMessageTime(milliseconds);
    }

    /** Time left, in milliseconds, as formatDuration shows it. */
    public static String formatCountdown(long millisecond) {
        return formatDuration(millisecond);
    }
}
