/*
 * Server reply holding the face list and a version; FaceCoreImpl keeps only the faces.
 */
package com.pelridor.xchat_core.room.face;

public class FaceListInfo {
    private java.util.List<FaceInfo> faces;
    private int version;

    public java.util.List<FaceInfo> getFaces() {
        return faces;
    }

    public int getVersion() {
        return version;
    }
}
