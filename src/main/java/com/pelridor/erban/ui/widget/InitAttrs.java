package com.pelridor.erban.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.pelridor.erban.libcommon.R;

class InitAttrs {
    static void init(Context context, AttributeSet attrs, HighlightAnimHolder holder) {
        // Attribute indices below are fixed positions in the HighlightAnimView styleable and must
        // follow its order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HighlightAnimView);
        // attribute indices within the HighlightAnimView styleable
        int highlightColor = typedArray.getColor(2, Color.parseColor("#b3ffffff"));
        long highlightDuration = typedArray.getInteger(1, 3500);
        // Default -1 equals ValueAnimator.INFINITE.
        int repeatCount = typedArray.getInteger(5, -1);
        int repeatMode = typedArray.getInt(6, ValueAnimator.RESTART);
        // getDimension returns pixels, so this default of 100 is not density-scaled.
        float highlightWidth = typedArray.getDimension(4, 100f * 1);
        float highlightAngle = typedArray.getFloat(3, 30f);
        int hightLightDirection = typedArray.getColor(7, 1);
        boolean highlightStart = typedArray.getBoolean(0, false);
        // All values are copied out before recycling; typedArray must not be used afterwards.
        typedArray.recycle();
        holder.setDuration(highlightDuration);
        holder.setRepeatCount(repeatCount);
        holder.setRepeatMode(repeatMode);
        holder.setHighlightWidth(highlightWidth);
        holder.setHighlightRotateDegrees(highlightAngle);
        holder.setStartDirection(hightLightDirection);
        holder.setHighlightColor(highlightColor);
        // Started only after every setting above is applied to the holder.
        if (highlightStart) {
            holder.startHighlightEffect();
        }

    }

    static Paint initPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // DST_OUT erases the destination wherever this paint draws; only its alpha matters, not
        // the black color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        return paint;
    }
}
