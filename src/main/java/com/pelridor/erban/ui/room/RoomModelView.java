package com.pelridor.erban.ui.room;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelridor.erban.R;

/**
 * The badge of a room's mode (its pattern id) on the room cards of the lists.
 */
public class RoomModelView extends AppCompatTextView {

    public RoomModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModel(int modelId) {
        setText(getContext().getString(R.string.room_model_name, modelId));
    }
}
