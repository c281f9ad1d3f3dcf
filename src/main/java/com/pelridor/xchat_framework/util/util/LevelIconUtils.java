package com.pelridor.xchat_framework.util.util;

import android.content.Context;

import com.pelridor.erban.R;

/**
 * Badge drawables of room levels and mic skins.
 */
public class LevelIconUtils {

    /** The room-level badge; a level below 1 has none (0). */
    public static int getLevelIcon(Context context, int level) {
        return level > 0 ? R.drawable.ic_room_level : 0;
    }

    public static int getRoomLevelIcon(Context context, int level) {
        return getLevelIcon(context, level);
    }

    /** The badge of a mic skin; skin 0 (none) has none. */
    public static int getIconRes(Context context, int skin) {
        return skin > 0 ? R.drawable.ic_mic_skin : 0;
    }
}
