package com.pelridor.erban.ui.room;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelridor.erban.R;

/**
 * The badge of a room's mode on a room card: game for 1, watch for 2, chat for any other mode
 * (the same mode numbers as the room's mode menu).
 */
public class RoomModelView extends AppCompatImageView {

    public RoomModelView(Context context) {
        super(context);
    }

    public RoomModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModel(int modelId) {
        switch (modelId) {
            case 1:
                setImageResource(R.drawable.room_model_game);
                break;
            case 2:
                setImageResource(R.drawable.room_mode_watch);
                break;
            default:
                setImageResource(R.drawable.room_model_chat);
                break;
        }
    }
}
