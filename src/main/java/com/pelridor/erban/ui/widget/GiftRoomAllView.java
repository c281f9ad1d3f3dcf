/*
 * Provides an all-room toggle made of a checkbox and a label whose background swaps between a
 * selected and an unselected drawable. A tap on the inflated layout flips the state through
 * setCheck and then reports it to OnAllRoomSelectListener. Calling setCheck directly updates the
 * view without notifying the listener.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.log.APPLog;
import com.pelridor.erban.R;

public class GiftRoomAllView extends LinearLayout {
    private View view;
    private CheckBox cbSelect;
    private TextView tvAll;
    private boolean isSelect = false;

    private OnAllRoomSelectListener onAllRoomSelectListener;

    public GiftRoomAllView(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.layout_gift_all_room, this);
        tvAll = (TextView) view.findViewById(R.id.tv_gift_all);
        cbSelect = (CheckBox) view.findViewById(R.id.cb_gift_all);
        // The initial background follows the checkbox state from the layout, while isSelect starts
        // as false either way.
        if (cbSelect.isChecked()) {
            tvAll.setBackgroundResource(R.drawable.ic_room_all_s);
        } else {
            tvAll.setBackgroundResource(R.drawable.ic_room_all);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                APPLog.d("GiftRoomAllView", "onClick");
                // The checkbox, not isSelect, decides which way the toggle goes; the listener then
                // receives the isSelect value that setCheck just stored.
                if (cbSelect.isChecked()) {
                    setCheck(false);
                } else {
                    setCheck(true);
                }
                if (onAllRoomSelectListener != null) {
                    onAllRoomSelectListener.onAllRoomCheck(isSelect);
                }
            }
        });
    }

    public void setOnAllRoomSelectListener(OnAllRoomSelectListener onAllRoomSelectListener) {
        this.onAllRoomSelectListener = onAllRoomSelectListener;
    }

    public interface OnAllRoomSelectListener {
        public abstract void onAllRoomCheck(boolean isCheck);
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    /**
     * Keeps the checkbox, the label's selected state, the isSelect field and the label background
     * in step with one another.
     */
    public void setCheck(boolean isCheck) {
        if (cbSelect != null)
            cbSelect.setChecked(isCheck);
        if (tvAll != null) {
            tvAll.setSelected(isCheck);
        }
        this.isSelect = isCheck;
        if (isCheck) {
            tvAll.setBackgroundResource(R.drawable.ic_room_all_s);
        } else {
            tvAll.setBackgroundResource(R.drawable.ic_room_all);
        }
    }
}
