package com.pelridor.xchat_core.player.bean;

public class LocalMusicInfo {
    private long localId;
    private String songName;
    private String artistNames;
    private long duration;
    private String localUri;
    private boolean inPlayerList;

    public long getLocalId() {
        return localId;
    }

    public String getSongName() {
        return songName;
    }

    public String getArtistNames() {
        return artistNames;
    }

    public long getDuration() {
        return duration;
    }

    public String getLocalUri() {
        return localUri;
    }

    public boolean isInPlayerList() {
        return inPlayerList;
    }

    public void setInPlayerList(boolean inPlayerList) {
        this.inPlayerList = inPlayerList;
    }
}
