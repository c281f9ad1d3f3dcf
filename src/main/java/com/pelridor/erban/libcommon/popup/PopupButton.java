/*
 * Plain holder for one popup dialog button: its label, style code, click callback, position index
 * and button layout.
 */
package com.pelridor.erban.libcommon.popup;

import com.pelridor.erban.libcommon.R;

/**
 * <p> 弹框上按钮实体类 </p>
 *
 */
public class PopupButton {
    public int index;
    public String text;
    public int layoutId;
    public int style;
    public ButtonClickListener listener;

    public interface ButtonClickListener {
        void onClick();
    }

    public PopupButton(String text, ButtonClickListener buttonClickListener) {
        // Style 0 is used when none is given.
        this(text, 0, buttonClickListener);
    }

    public PopupButton(String text, int style, ButtonClickListener buttonClickListener) {
        // Index starts at -1 and the layout at the shared popup button layout; both are public and
        // can be overwritten afterwards.
        this.index = -1;
        this.text = text;
        this.listener = buttonClickListener;
        this.style = style;
        this.layoutId = R.layout.layout_common_popup_dialog_button;
    }
}
