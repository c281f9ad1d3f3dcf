/*
 * Draws two expanding, fading circles as a ripple. Each draw advances a counter by 40, and the
 * view redraws every 40 ms while running. start resets the counter and shows the view; stop hides
 * it. When the counter reaches 2000, the cycle restarts in special room types and ends otherwise.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelridor.xchat_core.manager.AvRoomDataManager;

public class WaveView extends View {

    private Paint paint;
    private boolean running = false;
    /**
     * Animation time, advanced by 40 per frame; it matches milliseconds only as far as each redraw
     * lands about 40 ms after the last.
     */
    private long elapsed = 0;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(0xffffff);
    }

    public void start() {
        // Ignored while already running, so repeated calls do not reset a ripple in progress.
        if (!running) {
            running = true;
            elapsed = 0;
            setVisibility(VISIBLE);
            invalidate();
        }
    }

    public void stop() {
        running = false;
        setVisibility(GONE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int alpha = 255;
        // Checked before drawing. In other rooms the frame at 2000 draws nothing and posts no
        // further redraw, so the view stays visible but blank until stop or start.
        if(elapsed >= 2000){
            if(MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)){
                elapsed = 0;
            } else {
                running = false;
            }
        }
        if (!running) return;

        // For example, a width of 100 gives r1 45 and r2 30.
        float r1 = getWidth() / 2 - 5;
        float r2 = r1 / 1.5f;
        // 第一圈波纹：半径扩大，透明度递减
        if (elapsed >= 100 && elapsed <= 1200) {
            float scaleRadius = r1 - r2;

            if (elapsed <= 1150) {
                // Grows linearly from r2 to r1 by elapsed 1150. With r1 45 and r2 30, elapsed 575
                // gives 37.5.
                r2 += elapsed * (scaleRadius / 1150);
            } else {
                r2 = r1;
            }

            if (elapsed <= 1130) {
                // Fades from 153 at elapsed 100 to about 60 at 1130 (600 gives 107), then from 51
                // down to 0 at 1200.
                alpha = (int) (153 - (elapsed - 100) * 0.09026549f);
            } else {
                alpha = (int) (51 - (elapsed - 1130) * 51 / 70);
            }

            paint.setAlpha(alpha);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, r2, paint);
        }

        // 第二圈波纹
        if (elapsed <= 1100) {
            // Up to elapsed 240, the second ring reuses the first ring's alpha, which is still 255
            // before elapsed 100.
            if (elapsed <= 240) {
                paint.setAlpha(alpha);
            } else if (elapsed <= 1100) {
                // For example, elapsed 500 gives 139, and at 1100 the alpha reaches 0.
                alpha = (int) (255.0 - elapsed * 0.232);
                paint.setAlpha(alpha);
            }

            float r3 = r1 / 1.2f;
            // Starts from r2 as already enlarged by the first ring in this frame and moves toward
            // r1 / 1.2.
            float scale = r2 + (elapsed) * ((r3 - r2) / 1100);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, scale, paint);
        }

        elapsed += 40;
        // Checking running inside the callback means a stop between frames ends the loop without
        // another draw.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (running) invalidate();
            }
        }, 40);
    }
}
