/*
 * Builds the frame sequences that play a received face (an animated emoji) or a set of answer
 * icons. buildFaceAnimation looks up the FaceInfo for the received face id through IFaceCore. It
 * adds the sprite frames repeatCount times, then optionally one result frame drawn by
 * SingleBitmapDrawable, GridBitmapDrawable or StaggeredBitmapDrawable, and ends with a 10 ms
 * transparent frame. buildResourceAnimation wraps resource icons in a ResourceGridDrawable frame
 * followed by the same transparent frame. Every drawable decodes its bitmaps in its constructor,
 * so building an animation loads all images before playback starts.
 */
package com.pelridor.erban.face.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.netease.nim.uikit.common.util.log.APPLog;
import com.pelridor.erban.ui.utils.RandomUtils;
import com.pelridor.xchat_core.room.face.FaceInfo;
import com.pelridor.xchat_core.room.face.FaceReceiveInfo;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于创建动画drawable
 *
 */
public class AnimFaceFactory {

    /**
     * 创建表情动画
     */
    public static AnimationDrawable buildFaceAnimation(FaceReceiveInfo receiveInfo, Context context, int width, int height) {
        // Taken only for the elapsed-time log near the end, which the early returns skip.
        long startTime = System.currentTimeMillis();

        AnimationDrawable animationDrawable;
        animationDrawable = new AnimationDrawable();

        // An unknown face id yields null rather than an empty animation, so callers must handle
        // null.
        FaceInfo faceInfo = CoreManager.getCore(IFaceCore.class).findFaceInfoById(receiveInfo.getFaceId());
        if (faceInfo == null) {
            return null;
        }

        //精灵动画
        int startIndex = faceInfo.getAnimationIndexStart();
        int endIndex = faceInfo.getAnimationIndexEnd();
        // The total duration is split by the frame count. For example, 1000 ms over indexes 0..4
        // gives 200 ms per frame.
        int animationDurationPerSheet = (int) ((faceInfo.getAnimationDuration() + 0.0F) / (endIndex - startIndex + 1));
        // The whole start..end sequence is appended once per repeat. For example, repeatCount 2
        // with indexes 0..4 gives 10 frames, and a count of 0 or less adds no sprite frames. The
        // per-frame time is truncated, so 1000 ms over 3 frames gives 333 ms each.
        for (int i = faceInfo.getRepeatCount(); i > 0; i--) {
            for (int j = startIndex; j <= endIndex; j++) {
                // Each frame decodes and scales its own file at this point, even when paths repeat
                // across repeats.
                animationDrawable.addFrame(new SingleBitmapDrawable(context, faceInfo.getFacePath(j), width, height), animationDurationPerSheet);
            }
        }

        // A face without results ends on a transparent 10 ms frame, so the last sprite image does
        // not stay visible when the animation stops.
        if (faceInfo.getResultCount() <= 0) {
            animationDrawable.addFrame(new ColorDrawable(0), 10);
            return animationDrawable;
        } else {
            //精灵结果
            List<Integer> resultIndexes = receiveInfo.getResultIndexes();
            int duration = faceInfo.getResultDuration();

            List<String> paths = new ArrayList<>();
            // Each received index is turned into a file path with the same getFacePath lookup used
            // for the sprite frames.
            for (int i = 0; i < resultIndexes.size(); i++) {
                APPLog.e("AnimFaceFactory", faceInfo.getFacePath(resultIndexes.get(i)));
                paths.add(faceInfo.getFacePath(resultIndexes.get(i)));
            }

            int type = faceInfo.getDisplayType();
            // A single result is always drawn full size, whatever the display type. paths.get(0)
            // requires at least one result index whenever resultCount is positive.
            if (type == 0 || paths.size() == 1) {
                //精灵全屏
                animationDrawable.addFrame(new SingleBitmapDrawable(context, paths.get(0), width, height), duration);
            } else if (type == 1) {
                //精灵矩阵
                Drawable drawable = new GridBitmapDrawable(context, paths, width, height);
                drawable.setBounds(0, 0, width, height);
                animationDrawable.addFrame(drawable, duration);
            } else if (type == 2) {
                //精灵堆叠
                Drawable drawable = new StaggeredBitmapDrawable(context, paths, width, height);
                drawable.setBounds(0, 0, width, height);
                animationDrawable.addFrame(drawable, duration);
            } else {
                // Any other display type returns null and drops the sprite frames already built.
                return null;
            }
        }

        ColorDrawable colorDrawable = new ColorDrawable(0);
        colorDrawable.setBounds(0, 0, width, height);
        // Trailing transparent frame that clears the result image after its duration.
        animationDrawable.addFrame(new ColorDrawable(0), 10);

        Log.e("AnimFaceFactory", "time consumed: " + (System.currentTimeMillis() - startTime));

        return animationDrawable;
    }


    /**
     * 创建用户自定义答案animation
     *
     * @param resIds    答案资源数组
     * @param width     动画宽度
     * @param height    动画高度
     * @param isFinal   为 true 时使用传入的资源id，否则按 0 取图标
     * @param duration  答案帧的时长
     */
    public static AnimationDrawable buildResourceAnimation(int[] resIds, Context context, int width, int height, boolean isFinal, int duration) {
        // A null or empty array gives null, matching the unknown-face case above.
        if (resIds == null || resIds.length <= 0) {
            return null;
        }

        int[] realResId = new int[resIds.length];
        int matchQuestionIcon;
        for (int i = 0; i < resIds.length; i++) {
            // When isFinal is false, each slot is resolved from 0 instead of its own id. The array
            // length, and so the grid layout, is unchanged.
            matchQuestionIcon = isFinal ? resIds[i] : 0;
            realResId[i] = RandomUtils.getMatchQuestionIcon(matchQuestionIcon);
        }

        AnimationDrawable animationDrawable = new AnimationDrawable();

        // ResourceGridDrawable places one to three icons explicitly; with more ids, every icon
        // lands at the grid's top-left.
        Drawable drawable = new ResourceGridDrawable(context, realResId, width, height);
        drawable.setBounds(0, 0, width, height);
        animationDrawable.addFrame(drawable, duration);

        ColorDrawable colorDrawable = new ColorDrawable(0);
        colorDrawable.setBounds(0, 0, width, height);
        animationDrawable.addFrame(new ColorDrawable(0), 10);

        return animationDrawable;
    }
}
