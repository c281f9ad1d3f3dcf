/*
 * A checkbox with a label whose state is kept in three places: the checkbox, the label's selected
 * flag and background, and isSelect. setCheck updates all of them together. Taps flip the state
 * and report the new value, while setCheck alone never calls the listener.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.erban.R;

/**
 * "All mics" toggle at the head of the gift dialog's receivers, the counterpart of GiftRoomAllView:
 * isSelect mirrors the last setCheck call, and taps anywhere on the view toggle it.
 */
public class GiftAllMicView extends LinearLayout {
    private CheckBox cbSelect;
    private TextView tvAll;
    private boolean isSelect = false;

    private OnAllMicSelectListener onAllMicSelectListener;

    public GiftAllMicView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_gift_all_mic, this);
        tvAll = (TextView) view.findViewById(R.id.tv_gift_all);
        cbSelect = (CheckBox) view.findViewById(R.id.cb_gift_all);
        // Syncs the label and isSelect with whatever checked state the layout gave the checkbox.
        setCheck(cbSelect.isChecked());
        // Inflating with this as root returns this view itself, so the whole view takes the tap.
        view.setOnClickListener(v -> {
            // Flips from the checkbox's state: unchecked becomes checked, and the listener then
            // gets true.
            setCheck(!cbSelect.isChecked());
            if (onAllMicSelectListener != null) {
                onAllMicSelectListener.onCheck(isSelect);
            }
        });
    }

    public void setOnAllMicSelectListener(OnAllMicSelectListener onAllMicSelectListener) {
        this.onAllMicSelectListener = onAllMicSelectListener;
    }

    public interface OnAllMicSelectListener {
        void onCheck(boolean check);
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setCheck(boolean isCheck) {
        cbSelect.setChecked(isCheck);
        tvAll.setSelected(isCheck);
        this.isSelect = isCheck;
        tvAll.setBackgroundResource(isCheck ? R.drawable.ic_mic_all_s : R.drawable.ic_mic_all);
    }
}
