/*
 * Media controller view whose methods all have empty bodies, with isShowing always returning
 * false, so calls to it change nothing on screen. It also declares two contracts: a listener for
 * visibility, play state, full-screen and double-tap events, and the player control interface that
 * setMediaPlayer accepts.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class LLMediaController extends FrameLayout {

    public LLMediaController(Context context) {
        this(context, null);
    }

    public LLMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LLMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnchorView(View view) {
    }

    public void show(int i) {
    }

    public void show() {
    }

    public void hide() {
    }

    public void performFullScreenControllerClick() {
    }

    public void setMediaPlayer(LLMediaPlayerControl playerControl) {
    }

    public void setLLMediaControllerVisibilityChangedListener(LLMediaControllerStatusChangedListener listener) {
    }

    public void updatePausePlay() {
    }

    public boolean isShowing() {
        return false;
    }

    public interface LLMediaControllerStatusChangedListener {
        /**
         * Play states passed to onPlayStateChanged run from -1 for error, through 0 for idle, up
         * to 5 for playback completed.
         */
        int STATE_ERROR = -1;
        int STATE_IDLE = 0;
        int STATE_PREPARING = 1;
        int STATE_PREPARED = 2;
        int STATE_PLAYING = 3;
        int STATE_PAUSED = 4;
        int STATE_PLAYBACK_COMPLETED = 5;

        void onVisibilityChanged(boolean isVisibility);

        void onPlayStateChanged(int playState);

        void onFullScreenControllerStateChanged(boolean isFullScreen);

        void onDoubleTap();
    }

    /**
     * The player side handed over through setMediaPlayer: it reports duration, position, buffering
     * and capabilities, and accepts play, pause, seek, mirroring and speed changes.
     */
    public interface LLMediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isSupportFullScreen();

        boolean isSupportSpeedControl();

        void mirrorVideo(boolean isMirror);

        void setSpeed(float speed);
    }

}
