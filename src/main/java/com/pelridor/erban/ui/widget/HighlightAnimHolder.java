/*
 * Drives and paints the sweep for a HighlightView. startHighlightEffect runs a ValueAnimator from
 * 0 to 1 whose ticks store progress and invalidate the view; the view's onDraw then calls draw,
 * which turns progress into a band position. The setters only store values, so they take effect at
 * the next start. stopHighlightEffect cancels the animator and invalidates, so the band vanishes.
 */
package com.pelridor.erban.ui.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;

/**
 * A band of light that sweeps over a view's drawing (a VIP's shining nick). The band is
 * highlightWidth px wide, tilted by highlightRotateDegrees, in highlightColor; one sweep takes
 * duration ms and repeats repeatCount times (-1: for ever). startDirection 1 sweeps from the
 * start edge, any other value from the end edge. The view calls draw after drawing itself.
 */
public class HighlightAnimHolder {
    private final HighlightView highlightView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private ValueAnimator animator;
    private long duration = 3500;
    private int repeatCount = ValueAnimator.INFINITE;
    private int repeatMode = ValueAnimator.RESTART;
    private float highlightWidth = 100f;
    private float highlightRotateDegrees = 30f;
    private int startDirection = 1;
    private int highlightColor = 0xB3FFFFFF;
    private float progress;

    public HighlightAnimHolder(HighlightView highlightView) {
        this.highlightView = highlightView;
        // SRC_ATOP keeps the canvas alpha and paints only over pixels already drawn, so the band
        // lights the text and not the empty space around it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setHighlightWidth(float highlightWidth) {
        this.highlightWidth = highlightWidth;
    }

    public void setHighlightRotateDegrees(float highlightRotateDegrees) {
        this.highlightRotateDegrees = highlightRotateDegrees;
    }

    public void setStartDirection(int startDirection) {
        this.startDirection = startDirection;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void startHighlightEffect() {
        // A running sweep is not restarted, so repeated calls have no effect and new settings wait
        // for a stop.
        if (isRunning()) {
            return;
        }
        final View view = highlightView.thisView();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setRepeatMode(repeatMode);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            view.invalidate();
        });
        animator.start();
    }

    public void stopHighlightEffect() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // draw returns early once the animator is gone, so this redraw wipes the last band frame.
        highlightView.thisView().invalidate();
    }

    /** Draws the band over what the view drew (only where it drew). */
    public void draw(Canvas canvas) {
        // Nothing is painted before start or after stop.
        if (!isRunning()) {
            return;
        }
        View view = highlightView.thisView();
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // The centre moves from highlightWidth before one edge to highlightWidth past the other.
        // With width 200 and highlightWidth 100, travel is 400; from the start edge x is -100 at
        // progress 0, 100 at 0.5 and 300 at 1, so the band starts and ends wholly outside the
        // view.
        float travel = width + 2 * highlightWidth;
        float x = startDirection == 1 ? -highlightWidth + travel * progress : width + highlightWidth - travel * progress;
        // The gradient spans highlightWidth around x and fades at both ends to highlightColor with
        // its alpha cleared; CLAMP carries those transparent ends across the rest of the rect.
        LinearGradient band = new LinearGradient(x - highlightWidth / 2, 0, x + highlightWidth / 2, 0,
                new int[]{0x00FFFFFF & highlightColor, highlightColor, 0x00FFFFFF & highlightColor}, null, Shader.TileMode.CLAMP);
        // Rotating about the band's own centre tilts it without moving it off its track.
        matrix.setRotate(highlightRotateDegrees, x, height / 2f);
        band.setLocalMatrix(matrix);
        paint.setShader(band);
        canvas.drawRect(0, 0, width, height, paint);
    }
}
