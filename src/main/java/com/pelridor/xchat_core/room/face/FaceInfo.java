/*
 * Describes one face's frames and timing as loaded from the server. FaceCoreImpl reads resultCount
 * and the result index range to draw results, and uses the two durations to set how long a send
 * counts as playing. getFacePath maps a frame index to its PNG under the app's files directory.
 */
package com.pelridor.xchat_core.room.face;

import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.io.File;

/**
 * A face (animated emoji): its frames, unpacked from the face package under files/face/<pinyin>,
 * and how they play.
 */
public class FaceInfo {
    private int id;
    private String name;
    private int animationDuration;
    private int animationIndexEnd;
    private int animationIndexStart;
    private int displayType;
    private int repeatCount;
    private int resultCount;
    private int resultDuration;
    /**
     * Forms an inclusive range with resultIndexEnd; sendAllFace draws each result from it.
     */
    private int resultIndexStart;
    private int resultIndexEnd;
    private int iconPosition;
    private String pinyin;
    /**
     * Marks the face that getPlayTogetherFace returns, the first such face in the list.
     */
    private boolean isLuckFace;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public int getAnimationIndexEnd() {
        return animationIndexEnd;
    }

    public int getAnimationIndexStart() {
        return animationIndexStart;
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getResultCount() {
        return resultCount;
    }

    public int getResultDuration() {
        return resultDuration;
    }

    public int getResultIndexStart() {
        return resultIndexStart;
    }

    public int getResultIndexEnd() {
        return resultIndexEnd;
    }

    public int getIconPosition() {
        return iconPosition;
    }

    public String getPinyin() {
        return pinyin;
    }

    public boolean isLuckFace() {
        return isLuckFace;
    }

    /** The image file of one frame of this face. */
    public String getFacePath(int index) {
        // Example: pinyin "dice" and index 3 give <filesDir>/face/dice/dice_3.png; whether the
        // file exists is not checked.
        File dir = new File(BasicConfig.INSTANCE.getAppContext().getFilesDir(), "face/" + pinyin);
        return new File(dir, pinyin + "_" + index + ".png").getPath();
    }
}
