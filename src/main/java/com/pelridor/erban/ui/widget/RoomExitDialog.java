/*
 * Shows a full-screen room exit menu whose quit, minimise and share actions are handed to a
 * RoomExitListener. onCreate sets the layout and then calls init, which wires the clicks. The
 * wiring cannot happen in the constructors, because the views do not exist until setContentView
 * runs.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;

public class RoomExitDialog extends AppCompatDialog implements View.OnClickListener {
    private RoomExitListener roomExitListener;
    private Context context;


    public RoomExitDialog(@NonNull Context context) {
        super(context, R.style.roomExitDialog);
        this.context = context;
    }

    public RoomExitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Each action calls the listener and then dismisses. With no listener set, the action buttons
     * do nothing and the dialog stays open.
     */
    private void init(Context context) {
        this.context = context;
        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.iv_room_quit).setOnClickListener(this);
        findViewById(R.id.iv_room_min).setOnClickListener(this);
        findViewById(R.id.iv_room_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the backdrop just closes the menu.
            case R.id.root_layout:
                dismiss();
                break;
            case R.id.iv_room_quit:
                if (roomExitListener != null) {
                    roomExitListener.roomExit();
                    dismiss();
                }
                break;
            case R.id.iv_room_min:
                if (roomExitListener != null) {
                    roomExitListener.roomMin();
                    dismiss();
                }
                break;
            case R.id.iv_room_share:
                if (roomExitListener != null) {
                    roomExitListener.roomShare();
                    dismiss();
                }
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_room_exit_info);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        // Back and taps outside the window also close the menu.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        init(context);
    }

    public void setRoomExitListener(RoomExitListener roomExitListener) {
        this.roomExitListener = roomExitListener;
    }

    /**
     * Any exception thrown while showing is swallowed, so a failed show leaves the dialog hidden
     * instead of reaching the caller.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    public interface RoomExitListener {
        void roomExit();

        void roomMin();

        void roomShare();
    }
}
