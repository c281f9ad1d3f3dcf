// Stand-in for SVGAPlayer (com.opensource.svgaplayer): an ImageView that plays an SVGADrawable's frames in time
// (at the animation's frame rate, for the set number of loops) and reports steps, repeats and the finish to its callback.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {

    private int loops;
    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached = true;
    private SVGACallback callback;
    private ValueAnimator animator;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    /**
     * The attributes go only to the ImageView; SVGAPlayer's view also reads its own XML attributes
     * here, such as the loop count, the source and auto-play.
     */
    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLoops() {
        return loops;
    }

    /** How many times the animation plays; 0 plays it until stopped. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    public void startAnimation() {
        play(0);
    }

    /** Shows {@code frame}; with {@code andPlay} the animation goes on from there. */
    public void stepToFrame(int frame, boolean andPlay) {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        stopAnimation(false);
        int frames = drawable.getVideoItem().getFrames();
        int start = Math.max(0, Math.min(frame, frames - 1));
        drawable.setCleared(false);
        drawable.setCurrentFrame(start);
        if (andPlay) {
            play(start);
        }
    }

    private void play(int startFrame) {
        final SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        stopAnimation(false);
        final SVGAVideoEntity videoItem = drawable.getVideoItem();
        final int frames = videoItem.getFrames();
        drawable.setCleared(false);
        final ValueAnimator playing = ValueAnimator.ofInt(startFrame, frames - 1);
        playing.setInterpolator(new LinearInterpolator());
        playing.setDuration((long) ((frames - startFrame) * (1000.0 / videoItem.getFPS())));
        playing.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        playing.addUpdateListener(animation -> {
            int frame = (int) animation.getAnimatedValue();
            drawable.setCurrentFrame(frame);
            if (callback != null) {
                callback.onStep(frame, (frame + 1) / (double) frames);
            }
        });
        playing.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) {
                    callback.onRepeat();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == playing) {
                    animator = null;
                    animating = false;
                }
                if (cancelled) {
                    return;
                }
                if (clearsAfterStop) {
                    drawable.setCleared(true);
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        animator = playing;
        animating = true;
        playing.start();
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /** Stops where it is (the callback hears nothing); {@code clear} also blanks the drawable. */
    public void stopAnimation(boolean clear) {
        ValueAnimator playing = animator;
        animator = null;
        animating = false;
        if (playing != null) {
            playing.cancel();
        }
        SVGADrawable drawable = svgaDrawable();
        if (clear && drawable != null) {
            drawable.setCleared(true);
        }
    }

    public void clear() {
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null) {
            drawable.setCleared(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterDetached);
    }
}
