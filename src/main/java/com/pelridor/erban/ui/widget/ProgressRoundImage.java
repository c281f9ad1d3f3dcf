/*
 * Lays a translucent dark pie over a rounded image and uncovers the image clockwise from twelve
 * o'clock as a countdown runs. setMaxProgressTime resets the counter and starts a chain of 200 ms
 * ticks posted on the view. Each tick raises progressTime and redraws until it reaches
 * maxProgressTime. stop then zeroes both counters, so onDraw's check fails and no pie is drawn.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public class ProgressRoundImage extends RoundedImageView {
    private Paint paint;
    private Runnable countRun;
    private RectF rectF;
    private int maxProgressTime = 0;
    private int progressTime = 0;

    public ProgressRoundImage(Context context) {
        super(context);
        init();
    }

    public ProgressRoundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressRoundImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#b3000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressTime < maxProgressTime) {
            rectF = new RectF(0, 0, getWidth(), getHeight());
            float temp = 360;
            // Example: with maxProgressTime 15 and progressTime 5, drawLength = 5*360/15 - 360 =
            // -240. The negative sweep fills two thirds of the circle counterclockwise from the
            // top.
            float drawLength = progressTime * temp * 1.0f / maxProgressTime - temp;
            canvas.drawArc(rectF, -90, drawLength, true, paint);
        }
    }

    public void setMaxProgressTime(int maxProgressTimeSecond) {
        // Ticks are 200 ms apart, which is five per second, so 3 seconds becomes 15 ticks. A
        // pending tick is removed first so that two chains don't advance the same counter.
        maxProgressTime = maxProgressTimeSecond * 5;
        progressTime = 0;
        if (countRun != null) {
            removeCallbacks(countRun);
        }
        startProgress();
    }

    public void startProgress() {
        countRun = new Runnable() {
            @Override
            public void run() {
                progressTime = progressTime + 1;
                if (progressTime < maxProgressTime) {
                    startProgress();
                    invalidate();
                } else {
                    stop();
                }
            }
        };
        postDelayed(countRun, 200);
    }

    public void stop() {
        progressTime = 0;
        maxProgressTime = 0;
        if (countRun != null) {
            removeCallbacks(countRun);
            countRun = null;
        }
        invalidate();
    }
}
