/*
 * EasyDialog subclass that keeps its context and an optional click callback; initiate defers to
 * the base class, and the setter returns the dialog for chaining.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;

public class AVRoomMoreDialog extends EasyDialog {

    private OnClickViewListener onClickViewListener;
    private Context mContext;

    public AVRoomMoreDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public void initiate(View contentView) {
        super.initiate(contentView);

    }

    public AVRoomMoreDialog setOnClickViewListener(OnClickViewListener onClickViewListener) {
        this.onClickViewListener = onClickViewListener;
        return this;
    }

    /**
     * Callback that receives the clicked view and an int type code.
     */
    public interface OnClickViewListener {
        void onClick(View v, int type);
    }
}
