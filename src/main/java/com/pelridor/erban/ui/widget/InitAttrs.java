/*
 * Reads the highlight animation attributes from XML, applies them to a HighlightAnimHolder, and
 * builds the paint used to cut the highlight shape. init takes each value with a default, recycles
 * the array, pushes the values into the holder, and starts the effect only when autoStart is set.
 */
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
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HighlightAnimView);
        int highlightColor = typedArray.getColor(R.styleable.HighlightAnimView_hl_highlightColor, Color.parseColor("#b3ffffff"));
        long highlightDuration = typedArray.getInteger(R.styleable.HighlightAnimView_hl_duration, 3500);
        // By default each run lasts 3500 ms and repeats forever, restarting from the beginning
        // each cycle.
        int repeatCount = typedArray.getInteger(R.styleable.HighlightAnimView_hl_repeatCount, ValueAnimator.INFINITE);
        int repeatMode = typedArray.getInt(R.styleable.HighlightAnimView_hl_repeatMode, ValueAnimator.RESTART);
        float highlightWidth = typedArray.getDimension(R.styleable.HighlightAnimView_hl_highlightWidth, 100f * 1);
        float highlightAngle = typedArray.getFloat(R.styleable.HighlightAnimView_hl_highlightRotateDegrees, 30f);
        int hightLightDirection = typedArray.getColor(R.styleable.HighlightAnimView_hl_startDirection, 1);
        boolean highlightStart = typedArray.getBoolean(R.styleable.HighlightAnimView_hl_autoStart, false);
        // The array is recycled before the holder is touched, so every value is copied out first.
        typedArray.recycle();
        holder.setDuration(highlightDuration);
        holder.setRepeatCount(repeatCount);
        holder.setRepeatMode(repeatMode);
        holder.setHighlightWidth(highlightWidth);
        holder.setHighlightRotateDegrees(highlightAngle);
        holder.setStartDirection(hightLightDirection);
        holder.setHighlightColor(highlightColor);
        if (highlightStart) {
            holder.startHighlightEffect();
        }

    }

    static Paint initPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // DST_OUT keeps the destination only where the source is transparent, so shapes drawn with
        // this opaque paint erase what lies beneath them rather than painting over it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        return paint;
    }
}
