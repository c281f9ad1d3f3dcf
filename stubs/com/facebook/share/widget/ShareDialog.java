// Stand-in for the Facebook SDK's ShareDialog: every share is cancelled unless a test set its result with setTestResult.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static Sharer.Result testResult;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /** Test hook: the next shares succeed with this result (null: they are cancelled). */
    public static synchronized void setTestResult(Sharer.Result result) {
        testResult = result;
    }

    /** Link content can always be shown (the real dialog falls back to the web). */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> shareCallback) {
        callback = shareCallback;
    }

    /** The outcome reaches the registered callback on the main thread, as after the share screen closed. */
    public void show(final ShareLinkContent content) {
        final Sharer.Result result;
        synchronized (ShareDialog.class) {
            result = testResult;
        }
        final FacebookCallback<Sharer.Result> target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (content.getContentUrl() == null) {
                target.onError(new FacebookException("a link share needs a content url"));
            } else if (result != null) {
                target.onSuccess(result);
            } else {
                target.onCancel();
            }
        });
    }
}
