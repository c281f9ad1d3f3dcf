package com.pelridor.xchat_core.player;

import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IPlayerCoreClient extends ICoreClient {
    void onCurrentMusicUpdate(LocalMusicInfo music);

    void onMusicPause(LocalMusicInfo music);

    void onMusicPauseToPlaying(LocalMusicInfo music);

    void onMusicPlaying(LocalMusicInfo music);

    void onMusicReplay(LocalMusicInfo music);

    void onMusicStop();
}
