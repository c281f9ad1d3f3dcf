/*
 * Shows at most one toast at a time. Every overload ends in the three-argument showText, which
 * cancels the toast held in the static field before showing a new one. When called off the main
 * thread, it hops there through a shared Handler. The forms without a context use the application
 * context from BasicConfig.
 */
package com.pelridor.xchat_framework.util.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelridor.xchat_framework.util.config.BasicConfig;

/**
 * Short toasts on the main thread; a new text replaces the toast still showing.
 */
public class ToastUtils {

    /**
     * Read and written only inside the show runnable, which always runs on the main thread.
     */
    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showText(CharSequence text) {
        showText(BasicConfig.INSTANCE.getAppContext(), text, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence text, int duration) {
        // Empty text or a null context shows nothing.
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        // The application context keeps a toast that is posted later from holding on to an
        // Activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = () -> {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(appContext, text, duration);
            toast.show();
        };
        // On the main thread the toast shows immediately; posting would delay it by one loop pass.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            handler.post(show);
        }
    }

    public static void showText(Context context, int resId) {
        showText(context, context.getString(resId));
    }

    public static void showRes(Context context, int resId, int duration) {
        showText(context, context.getString(resId), duration);
    }

    public static void showRes(int resId) {
        showAppResource(resId);
    }

    public static void showAppResource(int resId) {
        showText(BasicConfig.INSTANCE.getAppContext(), resId);
    }

    public static void showToastRes(int resId) {
        showAppResource(resId);
    }

    public static void showResource(Context context, int resId) {
        showText(context, resId);
    }

    public static void show(CharSequence text) {
        showText(text);
    }

    public static void show(Context context, int resId) {
        showText(context, resId);
    }

    public static void showToast(CharSequence text) {
        showText(text);
    }

    public static void updateText(Context context, CharSequence text) {
        showText(context, text);
    }
}
