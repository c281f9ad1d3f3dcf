/*
 * Describes one local song: localId, songName, artistNames, duration, the localUri that
 * PlayerCoreImpl hands to the mixing engine, and an inPlayerList flag. It overrides neither equals
 * nor hashCode, so list lookups on it compare object identity.
 */
package com.pelridor.xchat_core.player.bean;

import java.util.List;

public class LocalMusicInfo {
    private long localId;
    private String songName;
    private List<String> artistNames;
    private long duration;
    private String localUri;
    /**
     * Set to true by PlayerCoreImpl when it first adds the song to its play list.
     */
    private boolean inPlayerList;

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public List<String> getArtistNames() {
        return artistNames;
    }

    public void setArtistNames(List<String> artistNames) {
        this.artistNames = artistNames;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public boolean isInPlayerList() {
        return inPlayerList;
    }

    public void setInPlayerList(boolean inPlayerList) {
        this.inPlayerList = inPlayerList;
    }
}
