package com.pelridor.xchat_core.player;

import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.ICoreManager;

import java.util.List;

/**
 * The room's music player: a play list of local songs mixed into the voice channel.
 */
public interface IPlayerCore extends ICoreManager {
    int STATE_STOP = 0;
    int STATE_PLAY = 1;
    int STATE_PAUSE = 2;

    List<LocalMusicInfo> getPlayerListMusicInfos();

    void addMusicToPlayerList(LocalMusicInfo info);

    LocalMusicInfo getCurrent();

    int getState();

    int getPlayType();

    void setPlayType(int playType);

    /** Plays the song (or resumes the current one for null); 0 on success, -1 on error. */
    int play(LocalMusicInfo info);

    void pause();

    void onRePlay();

    int playNext();

    int playPrevious();

    void seekProgress(int progress);

    void seekVolume(int volume);

    int getCurrentVolume();
}
