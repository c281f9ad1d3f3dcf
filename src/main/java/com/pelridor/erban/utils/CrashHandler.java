/*
 * Catches uncaught exceptions across the app and turns each into a text report of build fields
 * plus the stack trace chain. It sends that text to AppLogReportUtil, writes it to a timestamped
 * file under logDir, and then ends the process. init must run first, because it stores the Context
 * that collectDeviceInfo needs and installs this singleton as the default handler, keeping the
 * previous one. The deviceInfo map is shared state: collectDeviceInfo fills it and both report
 * builders read it.
 */
package com.pelridor.erban.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.pelridor.xchat_core.utils.AppLogReportUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements UncaughtExceptionHandler {

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static CrashHandler instance = new CrashHandler();

    public static String logDir = Environment.getExternalStorageDirectory() + "/polar/";

    private Context context;
    private UncaughtExceptionHandler defaultHandler;

    private Map<String, String> deviceInfo = new HashMap<>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Returns false only for a null throwable, which lets uncaughtException pass it to the
     * previous handler. Otherwise device info is gathered before the report is built, so the
     * report includes it.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        collectDeviceInfo(context);
        saveCrashInfo(ex);
        return true;
    }

    /**
     * 收集机型信息
     **/
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }
        // Every declared field of Build is read reflectively with a null receiver, which works for
        // static fields. Each field has its own catch, so a field that fails to read or holds null
        // is logged and skipped without stopping the rest.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

    public String getCrashInfo(Throwable e) {
        StringBuffer sb = new StringBuffer();
        // Each deviceInfo entry becomes a key=value line, in HashMap iteration order, ahead of the
        // stack trace text.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        e.printStackTrace(pw);
        Throwable cause = e.getCause();
        // Walks the cause chain to its end, printing each cause after the top-level trace into the
        // same writer.
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        sb.append(writer.toString());
        return sb.toString();
    }

    public void init(Context ctx) {
        this.context = ctx;
        // The previous default handler is kept so that uncaughtException can delegate to it when
        // handleException declines.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public String saveCrashInfo(Throwable e) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        e.printStackTrace(pw);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        sb.append(writer.toString());
        AppLogReportUtil.reportLog("app 奔溃" + sb.toString());
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // Names follow the form crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log, so two crashes
            // in the same second still differ by their millisecond value.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            String filePth = logDir + "/crashLog/";
            File path = new File(filePth);
            if (!path.exists()) {
                path.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(filePth + fileName);
            try {
                fos.write(sb.toString().getBytes());
            } finally {
                fos.close();
            }
            // Returns the bare file name. Any exception while creating the file or writing it ends
            // in the log call below and a null result.
            return fileName;
        } catch (Exception error) {
            Log.e("CrashHandler", "an error occured while writing file...", error);
        }
        return null;
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // After a report is saved, the handler waits three seconds, kills its own process and
            // exits with status 1, so the previous handler is not called in this branch.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
