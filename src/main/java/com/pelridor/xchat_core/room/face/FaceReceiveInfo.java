/*
 * One seat's part of a face send: who shows it, which face, and the result frame indexes drawn for
 * them. sendAllFace builds one per occupied seat, and the list travels in a FaceAttachment.
 */
package com.pelridor.xchat_core.room.face;

public class FaceReceiveInfo {
    private long uid;
    private String nick;
    private int faceId;
    private java.util.List<Integer> resultIndexes;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public java.util.List<Integer> getResultIndexes() {
        return resultIndexes;
    }

    public void setResultIndexes(java.util.List<Integer> resultIndexes) {
        this.resultIndexes = resultIndexes;
    }
}
