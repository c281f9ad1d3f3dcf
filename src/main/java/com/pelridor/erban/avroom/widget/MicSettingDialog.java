/*
 * Dialog filling the window that lets the user pick one of two microphone modes: 1 through the
 * all-user button and 2 through the room-user button. The constructor stores the room, the current
 * mode and the listener. Then init inflates the layout, wires the clicks and calls selectMode with
 * the current mode to paint the first highlight. A button tap restyles both buttons, reports the
 * new mode to the listener only when it differs from the mode passed in, and dismisses. Tapping
 * the background hides the soft keyboard if it is up, and dismisses otherwise.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDialog;

import com.hjq.shape.view.ShapeTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.room.bean.RoomInfo;

public class MicSettingDialog extends AppCompatDialog implements View.OnClickListener {
    private Context context;
    private RoomInfo roomInfo = null;
    private OnMicModeListener listener;
    /**
     * Mode the dialog was opened with. It is never reassigned, so every later selection is
     * compared against this starting value.
     */
    private int micMode;

    private ShapeTextView allUserView;
    private ShapeTextView roomUserView;

    public MicSettingDialog(Context context, RoomInfo roomInfo, int micMode, OnMicModeListener listener) {
        super(context, R.style.BottomSelectDialogNotTransparent);
        this.roomInfo = roomInfo;
        // Both fields must be set before init runs, because init ends with selectMode, which reads
        // micMode and may call the listener.
        this.micMode = micMode;
        this.listener = listener;
        init(context);
    }

    /**
     * Gives the chosen button a solid fill, no stroke and white text, and gives the other a grey
     * hairline outline on a clear fill. A value other than 1 or 2 restyles nothing but can still
     * reach the listener.
     */
    private void selectMode(int mode) {
        if (1 == mode) {
            allUserView.getShapeDrawableBuilder().setStrokeColor(0).setSolidColor(0xff344bc8).setRadius(ScreenUtil.dip2px(21.5f)).intoBackground();
            allUserView.setTextColor(context.getResources().getColor(R.color.white));

            roomUserView.getShapeDrawableBuilder().setSolidColor(0).setStrokeColor(0xffa2a2a2).setStrokeSize(ScreenUtil.dip2px(0.5f)).setRadius(ScreenUtil.dip2px(21.5f)).intoBackground();
            roomUserView.setTextColor(context.getResources().getColor(R.color.color_272727));

        } else if (2 == mode) {
            roomUserView.getShapeDrawableBuilder().setStrokeColor(0).setSolidColor(0xff344bc8).setRadius(ScreenUtil.dip2px(21.5f)).intoBackground();
            roomUserView.setTextColor(context.getResources().getColor(R.color.white));

            allUserView.getShapeDrawableBuilder().setSolidColor(0).setStrokeColor(0xffa2a2a2).setStrokeSize(ScreenUtil.dip2px(0.5f)).setRadius(ScreenUtil.dip2px(21.5f)).intoBackground();
            allUserView.setTextColor(context.getResources().getColor(R.color.color_272727));
        }
        // Skips the callback when the mode is unchanged. For example, if the dialog was opened
        // with 1, tapping the all-user button only restyles and dismisses, and the first call from
        // init never notifies.
        if (mode != micMode) {
            // The room info's uid is passed as the first argument, which the listener declares as
            // roomId.
            listener.onMicModeChanged(roomInfo.getUid(), mode);
        }
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_room_mic_setting);
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        allUserView = this.findViewById(R.id.tv_all_user);
        roomUserView = this.findViewById(R.id.tv_room_user);

        this.findViewById(R.id.root_layout).setOnClickListener(this);
        allUserView.setOnClickListener(this);
        roomUserView.setOnClickListener(this);

        selectMode(micMode);
    }

    /**
     * True when the visible display frame ends above the root view's bottom, as when the soft
     * keyboard covers part of the window. For example, a root height of 2000 and a frame bottom of
     * 1200 give 800, so the result is true.
     */
    private boolean isShow() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        int heightDifference = screenHeight - r.bottom;
        return heightDifference > 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_layout:
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // With the keyboard up, a background tap only moves focus to a button and hides
                // the keyboard; a second tap then dismisses.
                if (isShow()) {
                    allUserView.requestFocus();
                    View v = getWindow().peekDecorView();
                    if (null != v) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_all_user:
                selectMode(1);
                dismiss();
                break;
            case R.id.tv_room_user:
                selectMode(2);
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // Any exception thrown while showing is swallowed, so a failed show leaves the dialog
        // unshown instead of crashing the caller.
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    public interface OnMicModeListener {
        /**
         * 房间麦位模式修改
         */
        void onMicModeChanged(long roomId, int micMode);
    }
}
