/*
 * Styles room list views with three helpers. One builds rounded GradientDrawables, one shows a
 * model view only for positive ids, and one fills a tag label whose text comes from VersionsCore.
 */
package com.pelridor.erban.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelridor.erban.ui.room.RoomModelView;
import com.pelridor.xchat_core.room.bean.RoomTag;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

public class RoomViewHelper {

    public static GradientDrawable createRoundedDrawable(int cornerRadius, int color, boolean solidColor, int strokeWidth) {
        // The eight values are the x and y radii for the four corners in turn, so all corners get
        // the same circular radius.
        float[] cornerRadiusArr = new float[8];
        cornerRadiusArr[0] = cornerRadius;
        cornerRadiusArr[1] = cornerRadius;
        cornerRadiusArr[2] = cornerRadius;
        cornerRadiusArr[3] = cornerRadius;
        cornerRadiusArr[4] = cornerRadius;
        cornerRadiusArr[5] = cornerRadius;
        cornerRadiusArr[6] = cornerRadius;
        cornerRadiusArr[7] = cornerRadius;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(cornerRadiusArr);
        // Solid mode fills with color and draws no stroke. Outline mode has a transparent fill and
        // a strokeWidth border in color; for example, (10, red, false, 2) gives a 2-pixel red
        // outline with 10-pixel corners.
        drawable.setColor(solidColor ? color : Color.TRANSPARENT);
        drawable.setStroke(solidColor ? 0 : strokeWidth, color);
        return drawable;
    }

    public static void setRoomModel(RoomModelView modelView, int modelId) {
        Log.d("setRoomModel", "tagId = " + modelId);
        if (modelId > 0) {
            modelView.setVisibility(View.VISIBLE);
            modelView.setModel(modelId);
        } else {
            // Non-positive ids use INVISIBLE, which keeps the view's layout space, unlike GONE.
            modelView.setVisibility(View.INVISIBLE);
        }
    }

    public static void setRoomTag(TextView tv, int tagId) {
        Log.d("setRoomTag", "tagId = " + tagId);
        if (tagId > 0) {
            tv.setVisibility(View.VISIBLE);
            RoomTag roomTag = CoreManager.getCore(VersionsCore.class).getRoomTagColor(tagId);
            // getName_a is used when ConfigUtil reports Chinese, and getName otherwise. The
            // background is always a fixed-colour fill whose 25dp corner radius is converted to
            // pixels.
            if (ConfigUtil.Companion.isChinese()) {
                tv.setText(roomTag.getName_a());
            } else {
                tv.setText(roomTag.getName());
            }
            GradientDrawable drawable = createRoundedDrawable(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(25.0F), Color.parseColor("#8F3AFF"), true, 0);
            tv.setBackground(drawable);
        } else {
            tv.setVisibility(View.INVISIBLE);
        }
    }
}
