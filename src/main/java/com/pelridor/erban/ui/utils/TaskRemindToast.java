/*
 * Shows a short toast centred on screen that carries the given message in a custom layout, reached
 * through a lazily created shared instance.
 */
package com.pelridor.erban.ui.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelridor.erban.R;

public class TaskRemindToast {
    public static TaskRemindToast instance;

    public static TaskRemindToast getInstance() {
        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner check stops two threads that both saw null from each creating one.
        if (instance == null){
            synchronized (TaskRemindToast.class){
                if (instance == null){
                    instance = new TaskRemindToast();
                }
            }
        }
        return instance;
    }

    public void showTaskRemindToast(Context mContext,String msg){
        // Inflated with a null parent because the Toast owns the view, not any layout in the
        // caller's window.
        View layout= LayoutInflater.from(mContext).inflate(R.layout.toast_task_remind,null);
        TextView textView = layout.findViewById(R.id.tv_task_toast_txt);

        textView.setText(msg);

        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
