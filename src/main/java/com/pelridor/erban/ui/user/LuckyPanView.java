/*
 * Draws a wheel with one colored sector and one nick per participant, and animates its turn.
 * angle, kept from 0 to 360, is the single state: both animations write it through turnTo, and
 * onDraw reads it to rotate the canvas. startRotate spins at one turn per 600 ms without end.
 * stopRotateAt replaces that with a 1.5 s slowing turn that lands the chosen sector's middle at
 * the top and then calls the listener's stopTurn. setDetails may come at any time and redraws the
 * wheel.
 */
package com.pelridor.erban.ui.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.user.bean.TurntableUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The turntable's wheel: one sector per participant, in the order of the details' list, with the
 * nick written in it. startRotate spins until stopRotateAt brings the given sector under the
 * pointer at the top; then the listener's stopTurn runs.
 */
public class LuckyPanView extends View {

    public interface LuckyPanViewListener {
        void stopTurn();
    }

    /**
     * Sector i takes color i modulo six, so with more than six participants the colors repeat.
     */
    private static final int[] SECTOR_COLORS = {0xFFFFC107, 0xFF8A19ED, 0xFF039BE5, 0xFFE53935, 0xFF43A047, 0xFFFB8C00};
    private static final long TURN_MILLIS = 600;
    private static final long STOP_MILLIS = 1500;

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final List<TurntableUserInfo> users = new ArrayList<>();
    private LuckyPanViewListener listener;
    private ValueAnimator animator;
    /** Degrees the wheel is turned clockwise, 0 to 360. */
    private float angle;

    public LuckyPanView(Context context) {
        this(context, null);
    }

    public LuckyPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLuckyPanViewListener(LuckyPanViewListener listener) {
        this.listener = listener;
    }

    /**
     * A null details or a null list leaves the wheel empty, and onDraw then draws nothing.
     */
    public void setDetails(TurntableDetails details) {
        users.clear();
        if (details != null && details.getParticipate() != null) {
            users.addAll(details.getParticipate());
        }
        invalidate();
    }

    public void startRotate() {
        cancel();
        // The spin starts from the current angle, so a restart does not jump; turnTo wraps the
        // value back under 360.
        animator = ValueAnimator.ofFloat(angle, angle + 360);
        animator.setDuration(TURN_MILLIS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> turnTo((float) animation.getAnimatedValue()));
        animator.start();
    }

    /** Slows down and stops with the sector of the index-th participant under the pointer. */
    public void stopRotateAt(int index) {
        // With no participants there is no sector to land on, so the call does nothing, the spin
        // goes on and stopTurn never runs.
        if (users.isEmpty()) {
            return;
        }
        cancel();
        float sweep = 360f / users.size();
        // The sector's middle sits at index * sweep + sweep / 2 on the unturned wheel; the pointer is at 0.
        float target = 360 - (index * sweep + sweep / 2);
        // The end is one full turn plus the forward distance to target, taken from 0 to 360. With
        // 4 participants (sweep 90), index 1 gives target 225. From angle 100, ((225 - 100) % 360
        // + 360) % 360 is 125, so end is 585. turnTo wraps that to 225, which puts the sector's
        // middle at 135 + 225 = 360, the top.
        float end = angle + 360 + ((target - angle) % 360 + 360) % 360;
        animator = ValueAnimator.ofFloat(angle, end);
        animator.setDuration(STOP_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> turnTo((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel clears the field before cancelling, so a cancelled stop animation fails
                // this check, because its end callback still runs. Only the current animation
                // ending on its own calls stopTurn.
                if (animator == animation && listener != null) {
                    listener.stopTurn();
                }
            }
        });
        animator.start();
    }

    private void turnTo(float degrees) {
        // Keeps angle under 360 even as the animated values climb past it.
        angle = degrees % 360;
        invalidate();
    }

    private void cancel() {
        if (animator != null) {
            ValueAnimator running = animator;
            // The field is cleared first so that end callbacks raised by cancel see the animation
            // as stale.
            animator = null;
            running.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any spin when the view leaves the window, so the animator no longer updates it.
        cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (users.isEmpty()) {
            return;
        }
        // The wheel is the largest square that fits inside the padding, centered in the leftover
        // space.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        float sweep = 360f / users.size();
        canvas.save();
        // The whole wheel is rotated by angle around its center, so the sectors and nicks turn
        // together.
        canvas.rotate(angle, bounds.centerX(), bounds.centerY());
        for (int i = 0; i < users.size(); i++) {
            // Sector i starts at the top (-90 degrees) and runs clockwise.
            sectorPaint.setColor(SECTOR_COLORS[i % SECTOR_COLORS.length]);
            canvas.drawArc(bounds, -90 + i * sweep, sweep, true, sectorPaint);
            canvas.save();
            // Turning to the sector's middle and drawing at the top centers each nick in its
            // sector, a fifth of the size below the rim.
            canvas.rotate(i * sweep + sweep / 2, bounds.centerX(), bounds.centerY());
            String nick = users.get(i).getNick();
            canvas.drawText(nick == null ? "" : nick, bounds.centerX(), bounds.top + size / 5, textPaint);
            canvas.restore();
        }
        canvas.restore();
    }
}
