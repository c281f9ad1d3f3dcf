/*
 * Shows a room music player as a collapsed flag button that slides open into a control box,
 * mirroring the state held by the shared IPlayerCore. Clicks and the two seek bars call the core
 * directly, and the core's @CoreEvent callbacks feed back into refreshState. refreshState redraws
 * the song name, times, play icon and disc rotation, and it replaces the one CountDownTimer that
 * moves the progress bar each second. The view registers with CoreManager when it is built, so a
 * host must call detachListeners when the view goes away to unregister it and cancel the timer.
 * Hosts also supply a PlayerListener and the imageBg string that is forwarded to
 * AddMusicListActivity.
 */
package com.pelridor.erban.audio.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.audio.activity.AddMusicListActivity;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.player.IPlayerCoreClient;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

public class MusicPlayerView extends FrameLayout implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ImageView flagImage;
    private ImageView listMoreButton;
    private ImageView nextButton;
    private ImageView playPauseButton;
    private TextView nameText;
    private SeekBar volumeSeek;
    /**
     * Opaque value passed unchanged to AddMusicListActivity.start whenever the playlist is empty
     * or the list button is pressed.
     */
    private String imageBg;
    private PlayerListener listener;
    private ImageView previousButton;
    /**
     * Track handed over by onMusicReplay. When the core has no current track, refreshState shows
     * this track's name and length, and the play button replays it in state 3.
     */
    private LocalMusicInfo replayMusic;
    private View rootView;
    private LinearLayout flagLayout;
    private RelativeLayout boxLayout;
    private SeekBar progressSeek;
    private ImageView endButton;
    private ImageView smallButton;
    private ImageView playTypeButton;
    private TextView startTimeText, endTimeText;
    /**
     * The single countdown that drives progressSeek and startTimeText. Every path cancels the old
     * timer before a new one is assigned, so two timers never write the bar at once. Some paths
     * also null it, so each use checks for null.
     */
    private CountDownTimer progressTimer;
    /**
     * Millisecond position last given to setTime, used there as the base for the resumed
     * countdown. getTime does not read it; it returns the bar's progress instead.
     */
    public long  time =0;

    public MusicPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    /**
     * Maps the core's play type to its icon. Values other than 1, 2 or 3 leave the current icon
     * unchanged.
     */
    private void updatePlayTypeIcon(){
        int playType = CoreManager.getCore(IPlayerCore.class).getPlayType();
        if (playType == 1){
            playTypeButton.setImageResource(R.drawable.ic_room_music_next_again);
        }else if (playType == 2){
            playTypeButton.setImageResource(R.drawable.ic_room_music_one);
        }else if (playType == 3){
            playTypeButton.setImageResource(R.drawable.ic_room_music_other);
        }
    }

    /**
     * Counts down the remaining duration in one-second ticks and adds progressOffset to get the
     * absolute position. Example: duration 180000 and offset 0; after 30 s, millisUntilFinished is
     * about 150000, so progress becomes 30000 and the start label shows 30000 ms formatted as
     * min:sec.
     */
    private void startProgressTimer(final long duration, final int progressOffset){
        progressTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                progressSeek.setProgress(progressOffset + (int)(duration - millisUntilFinished));
                startTimeText.setText(TimeUtils.formatTimeString(progressOffset+(duration - millisUntilFinished), "min:sec"));

            }
            @Override
            public void onFinish() {
                // When the countdown ends, the bar and label go back to zero rather than staying
                // at the end.
                startTimeText.setText("00:00");
                progressSeek.setProgress(0);
            }
        };
        progressTimer.start();
    }

    /**
     * Inflates the layout into this FrameLayout, wires every button to onClick, and loads the
     * starting volume and track state from the core. Any failure during setup is only logged, so
     * fields that were not reached stay null.
     */
    private void initView() {
        CoreManager.register(this);
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_music_player_view,
                    this, true);
            rootView = findViewById(R.id.fl_root);
            rootView.setOnClickListener(this);
            // The full-size root is not clickable while the panel is closed, so touches outside
            // the flag are not taken. showPanel makes it clickable so that a tap outside the box
            // closes the panel.
            rootView.setClickable(false);
            flagLayout = findViewById(R.id.music_flag_layout);
            flagLayout.setOnClickListener(this);
            flagImage = findViewById(R.id.music_flag);
            boxLayout = findViewById(R.id.music_box_layout);
            boxLayout.setOnClickListener(this);
            listMoreButton = findViewById(R.id.music_list_more);
            listMoreButton.setOnClickListener(this);

            playPauseButton = findViewById(R.id.music_play_pause);
            playPauseButton.setOnClickListener(this);
            volumeSeek = findViewById(R.id.voice_seek);
            volumeSeek.setMax(100);
            int volume = CoreManager.getCore(IPlayerCore.class)
                    .getCurrentVolume();
            // The volume is set before the listener is attached, so this first setProgress does
            // not echo back into seekVolume.
            volumeSeek.setProgress(volume);
            volumeSeek.setOnSeekBarChangeListener(this);
            nameText = findViewById(R.id.music_name);
            nextButton = findViewById(R.id.music_play_next);
            nextButton.setOnClickListener(this);
            previousButton = findViewById(R.id.music_play_previous);
            previousButton.setOnClickListener(this);

            progressSeek = findViewById(R.id.sb_progress);
            endButton = findViewById(R.id.iv_end);
            smallButton = findViewById(R.id.iv_small);
            playTypeButton = findViewById(R.id.iv_music_play_type);

            startTimeText = findViewById(R.id.tv_music_start);
            endTimeText = findViewById(R.id.tv_music_end);
            playTypeButton.setOnClickListener(this);
            smallButton.setOnClickListener(this);
            endButton.setOnClickListener(this);
            // Called before the progress listener is attached, so the first draw cannot trigger a
            // seek.
            refreshState(false);
            progressSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // A seek is sent only when the finger lifts, not on every move, so dragging
                    // the bar does not flood the core with seeks.
                    CoreManager.getCore(IPlayerCore.class).seekProgress(seekBar.getProgress());
                    if (progressTimer != null){
                        progressTimer.cancel();
                    }

                    // The countdown resumes only while state is 1. It runs for the time left and
                    // starts from the released position plus 1000. Example: a 200000 ms song
                    // released at 60000 counts down 140000 ms from 61000.
                    if (CoreManager.getCore(IPlayerCore.class).getCurrent() != null
                            && CoreManager.getCore(IPlayerCore.class).getState() == 1)
                    startProgressTimer(CoreManager.getCore(IPlayerCore.class).getCurrent().getDuration()-seekBar.getProgress(),seekBar.getProgress()+1000);
                }
            });
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
    }

    /**
     * Flips the slide distance for right-to-left locales, so the flag moves toward the screen edge
     * either way. Example: if 80dp is 240 px, RTL gives -240.
     */
    private int mirrorForRtl(int size) {
        if (ConfigUtil.localeHelper.isRtl()) {
            return -size;
        } else {
            return size;
        }
    }

    /**
     * Spins flagImage with a linear interpolator, which keeps the speed even through each turn of
     * the repeating rotate animation.
     */
    private void startRotateAnimation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_quick_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        flagImage.startAnimation(operatingAnim);

    }

    private void stopRotateAnimation() {
        flagImage.clearAnimation();
    }

    /**
     * Redraws the view from the core's current track. isSeek false starts progress from zero over
     * the full duration. isSeek true keeps the bar's current position and counts down only the
     * time that is left. With no current track, it shows the replay track, then the first playlist
     * entry, then the no-music text, in that order of preference.
     */
    private void refreshState(boolean isSeek) {
        LocalMusicInfo musicInfo = CoreManager.getCore(IPlayerCore.class).getCurrent();
        if (progressTimer != null){
            progressTimer.cancel();
        }
        if (musicInfo != null) {
            if (!isSeek) {
                    startProgressTimer(musicInfo.getDuration(), 0);
            }else {
                startProgressTimer(CoreManager.getCore(IPlayerCore.class).getCurrent().getDuration() - progressSeek.getProgress(),progressSeek.getProgress()+1000);
            }
            nameText.setText(musicInfo.getSongName());
            // The code's comment marks state 1 as playing. Only in that state is the countdown
            // kept running; in any other state it is cancelled right after being created.
            if (CoreManager.getCore(IPlayerCore.class).getState() == 1) {
                //正在播放
                playPauseButton.setImageResource(R.drawable.ic_room_music_stop);
                if (progressTimer != null){
                    progressTimer.start();
                }
            } else {
                playPauseButton.setImageResource(R.drawable.ic_room_music_again);
                if (progressTimer != null){
                    progressTimer.cancel();
                }
            }
            // Rotation starts whenever a current track exists, even if paused. That is why
            // onMusicPause and onMusicReplay call stopRotateAnimation after refreshState.
            startRotateAnimation();
            // The bar's maximum is the track duration in milliseconds, cast to int, so the bar and
            // the timer use the same units.
            progressSeek.setMax((int) musicInfo.getDuration());
            endTimeText.setText(TimeUtils.formatTimeString(musicInfo.getDuration(), "min:sec"));

        } else {
            if (replayMusic != null) {
                //记录上
                nameText.setText(replayMusic.getSongName());
                progressSeek.setMax((int)replayMusic.getDuration());
                endTimeText.setText(TimeUtils.formatTimeString(replayMusic.getDuration(), "min:sec"));
            } else if (CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos() != null && CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos().size() > 0) {
                //顺延下一首进度
                nameText.setText(CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos().get(0).getSongName());
                progressSeek.setMax((int)CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos().get(0).getDuration());
                endTimeText.setText(TimeUtils.formatTimeString(CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos().get(0).getDuration(), "min:sec"));
            } else {
                nameText.setText(getContext().getString(R.string.music_no_play));
            }
            playPauseButton.setImageResource(R.drawable.ic_room_music_again);
            stopRotateAnimation();
            if (progressTimer != null){
                progressTimer.cancel();
            }
        }
        updatePlayTypeIcon();
    }

    /**
     * Returns the position shown on the progress bar in milliseconds, which a host can later pass
     * back through setTime.
     */
    public int getTime(){
        return progressSeek.getProgress();
    }

    /**
     * Closes the panel first and waits 500 ms before telling the core to replay. The hide
     * animations finish within 300 ms (150 ms delay plus 150 ms run), so the reset happens after
     * the panel is gone.
     */
    public void resetPlayer() {

        hidePanel();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                CoreManager.getCore(IPlayerCore.class).onRePlay();
                stopRotateAnimation();
                if (progressTimer != null){
                    progressTimer.cancel();
                    progressTimer = null;
                }
                progressSeek.setProgress(0);
                startTimeText.setText("00:00");
                rootView.setClickable(false);
            }
        }, 500);
    }

    /**
     * Must be called when the view is removed, so the core stops calling its event methods and no
     * timer keeps writing to the view.
     */
    public void detachListeners() {
        CoreManager.unregister(this);
        stopRotateAnimation();
        if (progressTimer != null){
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_end:
                // Stores that room music is now closed before resetting, then tells the listener
                // that playback stopped.
                SharedPreferencesUtils.put(getContext(), "room_music_open", Boolean.FALSE);
                resetPlayer();
                if (listener != null) {
                    listener.onStop();
                }
                break;
            case R.id.iv_music_play_type:
                // Steps the play type in a cycle, 1 to 2 to 3 and back to 1, then updates the
                // icon. Any other value is left unchanged.
                int playType = CoreManager.getCore(IPlayerCore.class).getPlayType();
                if (playType ==1){
                    CoreManager.getCore(IPlayerCore.class).setPlayType(2);
                }else if (playType ==2){
                    CoreManager.getCore(IPlayerCore.class).setPlayType(3);
                }else if (playType ==3){
                    CoreManager.getCore(IPlayerCore.class).setPlayType(1);
                }
                updatePlayTypeIcon();
                break;
            case R.id.iv_small:
                rootView.setClickable(false);
                hidePanel();
                break;
            case R.id.fl_root:
                rootView.setClickable(false);
                hidePanel();
                break;
            case R.id.music_flag_layout:
                // Logs the open event before sliding the panel out.
                AnalyticsUtils.logEvent(getContext(),"click_room_music");
                rootView.setClickable(true);
                showPanel();
                break;
            case R.id.music_list_more:
                AddMusicListActivity.start(getContext(), imageBg);

                break;
            case R.id.music_play_next:
                // The timer is cleared before skipping. The core's playing event then starts a
                // fresh one through refreshState.
                if (progressTimer != null){
                    progressTimer.cancel();
                    progressTimer = null;
                }
                List<LocalMusicInfo> playerListMusicInfos = CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos();
                if (playerListMusicInfos != null && playerListMusicInfos.size() > 0) {
                    // A negative result means the skip failed. -3 shows the empty-list message and
                    // any other negative value shows the general failure message. The cast
                    // requires the host context to be a BaseMvpActivity.
                    int error = CoreManager.getCore(IPlayerCore.class).playNext();
                    if (error < 0){
                        if (error == -3){
                            ((BaseMvpActivity)getContext()).toast(getContext().getResources().getString(R.string.music_play_list_empty));
                        }else {
                            ((BaseMvpActivity)getContext()).toast(getContext().getResources().getString(R.string.music_play_failed_text));
                        }
                    }
                } else {
                    // With an empty or missing playlist, every transport button opens the
                    // add-music screen instead of calling the core.
                    AddMusicListActivity.start(getContext(), imageBg);
                }
                break;
            case R.id.music_play_pause:
                List<LocalMusicInfo> musicInfos = CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos();
                if (musicInfos != null && musicInfos.size() > 0) {
                    int state = CoreManager.getCore(IPlayerCore.class)
                            .getState();
                    // State 1 pauses and state 2 resumes with play(null). State 3 replays the
                    // saved replay track if there is one, or else skips to the next track. Any
                    // other state also skips to the next track.
                    if (state == 1) {
                        CoreManager.getCore(IPlayerCore.class).pause();
                    } else if (state == 2) {
                        CoreManager.getCore(IPlayerCore.class).play(null);
                    } else if (state == 3) {
                        //play replay
                        if (replayMusic != null) {
                            CoreManager.getCore(IPlayerCore.class).play(replayMusic);
                        } else {
                            int error = CoreManager.getCore(IPlayerCore.class).playNext();
                            if (error < 0){
                                if (error == -3){
                                    ((BaseMvpActivity)getContext()).toast(getContext().getResources().getString(R.string.music_play_list_empty));
                                }else {
                                    ((BaseMvpActivity)getContext()).toast(getContext().getResources().getString(R.string.music_play_failed_text));
                                }
                            }
                        }
                    } else {
                        int error =  CoreManager.getCore(IPlayerCore.class).playNext();
                        if (error < 0){
                            if (error == -3){
                                ((BaseMvpActivity)getContext()).toast(getContext().getResources().getString(R.string.music_play_list_empty));
                            }else {
                                ((BaseMvpActivity)getContext()).toast(getContext().getResources().getString(R.string.music_play_failed_text));
                            }
                        }
                    }
                } else {
                    AddMusicListActivity.start(getContext(), imageBg);
                }

                break;
            case R.id.music_play_previous:
                if (progressTimer != null){
                    progressTimer.cancel();
                    progressTimer = null;
                }
                List<LocalMusicInfo> musicList = CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos();
                if (musicList != null && musicList.size() > 0) {
                    int error = CoreManager.getCore(IPlayerCore.class).playPrevious();
                    if (error < 0){
                        if (error == -3){
                            ((BaseMvpActivity)getContext()).toast(getContext().getResources().getString(R.string.music_play_list_empty));
                        }else {
                            ((BaseMvpActivity)getContext()).toast(getContext().getResources().getString(R.string.music_play_failed_text));
                        }
                    }
                } else {
                    AddMusicListActivity.start(getContext(), imageBg);
                }
                break;
            default:
                break;
        }
    }

    @CoreEvent(coreClientClass = IPlayerCoreClient.class)
    public void onCurrentMusicUpdate(LocalMusicInfo music)
    {
        refreshState(false);
    }

    @CoreEvent(coreClientClass = IPlayerCoreClient.class)
    public void onMusicPause(LocalMusicInfo music) {
        refreshState(true);
        stopRotateAnimation();
        if (listener != null) {
            listener.onStop();
        }
    }

    @CoreEvent(coreClientClass = IPlayerCoreClient.class)
    public void onMusicPauseToPlaying(LocalMusicInfo music)
    {
        refreshState(true);
        startRotateAnimation();
        if (listener != null) {
            listener.onPlaying();
        }
    }

    @CoreEvent(coreClientClass = IPlayerCoreClient.class)
    public void onMusicPlaying(LocalMusicInfo music) {
        refreshState(false);
        startRotateAnimation();
        if (listener != null) {
            listener.onPlaying();
        }
    }


    @CoreEvent(coreClientClass = IPlayerCoreClient.class)
    public void onMusicReplay(LocalMusicInfo music) {
        replayMusic = music;
        refreshState(true);
        stopRotateAnimation();
        if (listener != null) {
            listener.onReplay();
        }
    }



    @CoreEvent(coreClientClass = IPlayerCoreClient.class)
    public void onMusicStop() {
        refreshState(false);
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CoreManager.getCore(IPlayerCore.class).seekVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Slides the flag sideways by 80dp over 150 ms. After that the box rises 270dp into place, and
     * it becomes visible only when its delayed animation begins.
     */
    public void showPanel() {

        rootView.setClickable(true);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(flagLayout, "translationX",
                0, mirrorForRtl(UIUtil.dip2px(getContext(), 80)));
        animator1.setDuration(150);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.start();


        ObjectAnimator animator2 = ObjectAnimator.ofFloat(boxLayout, "translationY",
                UIUtil.dip2px(getContext(), 270), 0);
        animator2.setDuration(150);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setStartDelay(150);
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                boxLayout.setVisibility(VISIBLE);
            }
        });

        animator2.start();

        // Moves focus to the song name when the panel opens.
        nameText.requestFocus();
    }

    /**
     * Reverses showPanel. After the same 150 ms delay, the box slides down while the flag slides
     * back. The box is set GONE as the flag animation begins, so it vanishes at the start of its
     * slide instead of after it.
     */
    public void hidePanel() {
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(boxLayout, "translationY",
                0, UIUtil.dip2px(getContext(), 270));
        animator2.setDuration(150);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setStartDelay(150);
        animator2.start();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(flagLayout, "translationX",
                mirrorForRtl(UIUtil.dip2px(getContext(), 80)), 0);
        animator1.setDuration(150);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.setStartDelay(150);
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                boxLayout.setVisibility(GONE);
            }
        });
        animator1.start();
    }

    public void setImageBg(String imageBg) {
        this.imageBg = imageBg;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Resumes the countdown from a known position, such as one saved earlier from getTime. The
     * 1000 ms added to the offset matches the seek-bar path. Nothing starts when the core has no
     * current track.
     */
    public void setTime(int time) {
        this.time = time;
        if (progressTimer != null){
            progressTimer.cancel();
        }
        if (CoreManager.getCore(IPlayerCore.class).getCurrent() != null)
            startProgressTimer(CoreManager.getCore(IPlayerCore.class).getCurrent().getDuration()-this.time,time+1000);
    }

    /**
     * Reloads the volume from the core. The call goes through onProgressChanged and sends the same
     * value back to seekVolume.
     */
    public void syncVolume() {
        if (CoreManager.getCore(IPlayerCore.class) != null) {
            volumeSeek.setProgress(CoreManager.getCore(IPlayerCore.class).getCurrentVolume());
        }
    }

    /**
     * Callbacks for the host about playback: replay, started or resumed playing, and stop (which
     * includes pause and closing the player).
     */
    public interface PlayerListener {
        void onReplay();

        void onPlaying();

        void onStop();
    }

}
