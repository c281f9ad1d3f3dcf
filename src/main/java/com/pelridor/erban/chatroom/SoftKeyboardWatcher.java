/*
 * Reports soft keyboard show and hide events by watching how tall the window's visible frame is on
 * every global layout pass of the activity's decor view. watch() builds the watcher and attaches
 * the listener, which is held only weakly. Each layout pass compares the new visible height with
 * the last recorded one and calls the listener with the difference.
 */
package com.pelridor.erban.chatroom;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class SoftKeyboardWatcher {

    private View decorView;
    /**
     * Weak, so the watcher does not keep the listener alive; once it is collected, layout
     * callbacks return at once and nothing more is reported.
     */
    private WeakReference<KeyboardListener> listenerRef;
    private int lastVisibleHeight;

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final KeyboardListener listener = listenerRef.get();
                if (listener == null) {
                    return;
                }
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                // The first measurement only records a baseline, so no event is fired for the
                // initial layout.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                if (lastVisibleHeight == visibleHeight) {
                    return;
                }

                // Only changes larger than 200 count. For example, going from 1800 to 1000 reports
                // onKeyboardShown(800). Smaller changes leave the baseline as it is, so later
                // passes are still compared with the last accepted height.
                if (lastVisibleHeight - visibleHeight > 200) {
                    listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                    lastVisibleHeight = visibleHeight;
                    return;
                }

                if (visibleHeight - lastVisibleHeight > 200) {
                    listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                    lastVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void watch(Activity activity, KeyboardListener listener) {
        new SoftKeyboardWatcher(activity).setListener(listener);
    }

    private void setListener(KeyboardListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
