/*
 * Static logger that writes messages to Logcat with a caller prefix and, when enabled, appends
 * them to a daily text file. Every public method funnels into printLog, which checks the master
 * switch and the level filter, prefixes the text through getCallerInfo, then passes the bare text
 * to the synchronized file writer.
 */
package com.pelridor.erban.libcommon.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志记录类
 */
public class LogUtils {
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static Boolean loggingEnabled = false;
    /**
     * Takes loggingEnabled's value at class init, so it starts false; afterwards the two switches
     * are independent fields.
     */
    private static Boolean fileLoggingEnabled = loggingEnabled;
    private static String tag = "kdys";
    private static char logLevel = 'v';
    private static int maxLogDays = 7;

    /**
     * new File(logDir) throws on null, so logDir must hold a path before file logging runs.
     */
    private static String logDir;
    private static String logFilePrefix;

    private static String appendCaller(String msg) {
        String callInfo = getCallerInfo();
        if (callInfo != null) {
            return callInfo + " - " + msg;
        } else {
            return msg;
        }
    }

    /**
     * debug Object msg, using default tag.
     */
    public static void debug(Object msg) {
        debug(tag, msg);
    }

    /**
     * debug Object msg.
     */
    public static void debug(String tag, Object msg){
        debug(tag, msg, null);
    }

    /**
     * debug Object msg.
     *
     * @param tr   Throwable
     */
    public static void debug(String tag, Object msg, Throwable tr) {
        // A null msg throws here through toString, while error and log turn it into the text
        // "null".
        printLog(tag, msg.toString(), tr, 'd');
    }

    public static void error(String tag, Object msg) {
        printLog(tag, String.valueOf(msg), null, 'e');
    }

    public static void log(String tag, Object msg) {
        printLog(tag, String.valueOf(msg), null, 'd');
    }

    private static String getCallerInfo() {
        // Native frames, Thread frames such as getStackTrace and all frames from LogUtils.java are
        // skipped, so the first one left is the outside caller, shown like [main(1): Foo.java:42];
        // null is returned if none remains.
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            if (!e.isNativeMethod()){
                if (e.getClassName().equals(Thread.class.getName())){
                    continue;
                }else if (e.getFileName().equals("LogUtils.java")){//内部日志不打印调用代码信息
                    continue;
                }
                return "[" + Thread.currentThread().getName()
                        + "(" + Thread.currentThread().getId() + "): "
                        + e.getFileName() + ":" + e.getLineNumber() + "]";
            }
        }
        return null;
    }
    /**
     *打印日志信息
     * @param tag_      tag
     * @param msg       msg
     * @param tr        Throwable
     * @param type      error/warn/debug/information
     */
    private static void printLog(String tag_, String msg, Throwable tr, char type) {
        if (loggingEnabled) {
            // Level 'v' passes every type, 'e' only errors, 'w' only warnings, 'd' debug and info.
            // A rejected type is not dropped but goes out through Log.v, e.g. a 'd' message under
            // level 'e'.
            if ('e' == type && ('e' == logLevel || 'v' == logLevel)) {
                Log.e(tag_, appendCaller(msg), tr);
            } else if ('w' == type && ('w' == logLevel || 'v' == logLevel)) {
                Log.w(tag_, appendCaller(msg), tr);
            } else if ('d' == type && ('d' == logLevel || 'v' == logLevel)) {
                Log.d(tag_, appendCaller(msg), tr);
            } else if ('i' == type && ('d' == logLevel || 'v' == logLevel)) {
                Log.i(tag_, appendCaller(msg), tr);
            } else {
                Log.v(tag_, appendCaller(msg), tr);
            }
            if (fileLoggingEnabled) {
                // The file gets the bare message plus any stack trace, without the caller prefix,
                // whatever the level filter chose.
                String content = msg + (tr == null ? "" : "\n" + Log.getStackTraceString(tr));
                writeLogToFile(String.valueOf(type), tag_, content);
            }
        }
    }

    /**
     * 把日志写入文件
     * @param type  error/warn/debug/information
     * @param tag   tag
     * @param msg   msg
     */
    private static synchronized void writeLogToFile(String type, String tag, String msg) {
        // The method is synchronized, so concurrent calls append whole lines in turn and never use
        // the shared SimpleDateFormat instances at the same time.
        Date now = new Date();
        String date = dateFormat.format(now);
        String time = timeFormat.format(now);
        String fileName = date;
        String logInfo = time + ":" + type + ":" + tag + ":" + msg;
        FileWriter writer;
        File dir = new File(logDir);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        // One file per day, named prefix plus yyyy-MM-dd, each line as time:type:tag:message with
        // a one-letter type; it is opened in append mode, and an IOException is only printed.
        File file = new File(logDir, logFilePrefix + fileName);

        try {
            writer = new FileWriter(file, true);
            try (BufferedWriter bw = new BufferedWriter(writer)) {
                bw.write(logInfo);
                bw.newLine();
            }
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
