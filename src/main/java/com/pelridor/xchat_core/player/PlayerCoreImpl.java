/*
 * Keeps one shared state (the play list, the current song, a STATE_STOP, STATE_PLAY or STATE_PAUSE
 * value, the play type and the volume) and starts every song through play. play asks
 * RtcEngineManager to mix the song's localUri and then notifies listeners. playNext, playPrevious
 * and onRePlay all end in play, and the room-event subscription set up in the constructor calls
 * them once mixing finishes. pause, seekProgress and seekVolume talk to the same engine directly;
 * of these, only pause changes the state.
 */
package com.pelridor.xchat_core.player;

import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The room's music: a play list of local songs, mixed into the voice channel one at a time. Play
 * type 1 goes through the list in a loop, 2 repeats the song, 3 picks at random. When a song ends
 * the next one starts. IPlayerCoreClient listeners follow each change.
 */
public class PlayerCoreImpl extends BaseCoreManager implements IPlayerCore {
    /** playNext and playPrevious give this when the play list is empty. */
    public static final int ERROR_EMPTY_LIST = -3;
    /** The room's event when a song has finished mixing. */
    private static final int EVENT_MIXING_FINISHED = 40;

    /**
     * LocalMusicInfo does not override equals, so contains and indexOf here match by identity;
     * getPlayerListMusicInfos returns this same list, not a copy.
     */
    private final List<LocalMusicInfo> playList = new ArrayList<>();
    private final Random random = new Random();
    private LocalMusicInfo current;
    private int state = STATE_STOP;
    private int playType = 1;
    /**
     * Reapplied after each successful start, so a new song plays at the last level given to
     * seekVolume; starts at 50.
     */
    private int volume = 50;

    public PlayerCoreImpl() {
        IMNetEaseManager.get().getChatRoomEventObservable().subscribe(event -> {
            // Checked only while playing, so a finish event that arrives after a pause or a failed
            // start is ignored.
            if (event.getEvent() == EVENT_MIXING_FINISHED && state == STATE_PLAY) {
                if (playType == 2) {
                    onRePlay();
                } else {
                    playNext();
                }
            }
        });
    }

    @Override
    public List<LocalMusicInfo> getPlayerListMusicInfos() {
        return playList;
    }

    @Override
    public void addMusicToPlayerList(LocalMusicInfo info) {
        // The same object is skipped, but a separate LocalMusicInfo with the same field values
        // would be added again.
        if (!playList.contains(info)) {
            info.setInPlayerList(true);
            playList.add(info);
        }
    }

    @Override
    public LocalMusicInfo getCurrent() {
        return current;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getPlayType() {
        return playType;
    }

    @Override
    public void setPlayType(int playType) {
        this.playType = playType;
    }

    @Override
    public int play(LocalMusicInfo info) {
        // A null argument resumes a paused current song; otherwise it restarts current from the
        // beginning, or plays the list's first song when there is no current.
        if (info == null) {
            if (current != null && state == STATE_PAUSE) {
                // If resuming fails, -1 comes back with the state left at STATE_PAUSE and no event
                // sent.
                if (RtcEngineManager.get().resumeAudioMixing() < 0) {
                    return -1;
                }
                state = STATE_PLAY;
                notifyClients(IPlayerCoreClient.class, "onMusicPauseToPlaying", current);
                return 0;
            }
            // Checked before current is used, so an empty list gives ERROR_EMPTY_LIST (-3) even
            // when a stopped current song exists.
            if (playList.isEmpty()) {
                return ERROR_EMPTY_LIST;
            }
            info = current != null ? current : playList.get(0);
        }
        // A failed start sets STATE_STOP and sends onMusicStop, while current keeps its previous
        // song.
        if (RtcEngineManager.get().startAudioMixing(info.getLocalUri(), false, 1) < 0) {
            state = STATE_STOP;
            notifyClients(IPlayerCoreClient.class, "onMusicStop");
            return -1;
        }
        RtcEngineManager.get().adjustAudioMixingVolume(volume);
        // Compared before current is overwritten: replaying the same object sends only
        // onMusicPlaying, while a new song sends onCurrentMusicUpdate first.
        boolean changed = info != current;
        current = info;
        state = STATE_PLAY;
        if (changed) {
            notifyClients(IPlayerCoreClient.class, "onCurrentMusicUpdate", info);
        }
        notifyClients(IPlayerCoreClient.class, "onMusicPlaying", info);
        return 0;
    }

    @Override
    public void pause() {
        // Does nothing unless playing, so pausing twice or pausing while stopped sends no event.
        if (state == STATE_PLAY) {
            RtcEngineManager.get().pauseAudioMixing();
            state = STATE_PAUSE;
            notifyClients(IPlayerCoreClient.class, "onMusicPause", current);
        }
    }

    @Override
    public void onRePlay() {
        // Listeners get onMusicPlaying from play first, then onMusicReplay; nothing is sent when
        // there is no current or the start fails.
        if (current != null && play(current) == 0) {
            notifyClients(IPlayerCoreClient.class, "onMusicReplay", current);
        }
    }

    @Override
    public int playNext() {
        // Only type 3 changes how the index is chosen, so a manual next under type 2 moves on like
        // type 1; repeating happens only on the finish event.
        return playAt(1);
    }

    @Override
    public int playPrevious() {
        return playAt(-1);
    }

    /**
     * indexOf gives -1 when current is null or not listed, so next lands on index 0 and previous
     * on floorMod(-2, size), index 2 of 4 songs. floorMod wraps both ends: with 4 songs, next from
     * index 3 is (3+1) mod 4 = 0, and previous from 0 is floorMod(-1, 4) = 3. Type 3 ignores step
     * and may pick the same song again.
     */
    private int playAt(int step) {
        if (playList.isEmpty()) {
            return ERROR_EMPTY_LIST;
        }
        int index = playList.indexOf(current);
        if (playType == 3) {
            index = random.nextInt(playList.size());
        } else {
            index = Math.floorMod(index + step, playList.size());
        }
        return play(playList.get(index));
    }

    @Override
    public void seekProgress(int progress) {
        // Passed straight to the engine; the state, the current song and the listeners are
        // untouched.
        RtcEngineManager.get().setAudioMixingPosition(progress);
    }

    @Override
    public void seekVolume(int volume) {
        // Stored first so later starts reuse it, and applied at once even while nothing is
        // playing.
        this.volume = volume;
        RtcEngineManager.get().adjustAudioMixingVolume(volume);
    }

    @Override
    public int getCurrentVolume() {
        return volume;
    }
}
