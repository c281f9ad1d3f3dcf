/*
 * Contract that FaceCoreImpl fulfils: lookups over the loaded face lists, the play-together face,
 * whether a face is still playing, and the two ways to send.
 */
package com.pelridor.xchat_core.room.face;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

import java.util.List;

/**
 * Faces (animated emoji) sent in a room.
 */
public interface IFaceCore extends ICoreManager {

    List<FaceResult> getFaceList();

    FaceInfo findFaceInfoById(int faceId);

    SvgaFaceInfo findSvgaFaceInfoById(int faceId);

    SvgaFaceInfo findSvgaFaceInfoByType(int type);

    FaceInfo getPlayTogetherFace();

    boolean isShowingFace();

    void sendAllFace(FaceInfo faceInfo);

    void sendSvgaFace(SvgaFaceInfo faceInfo);
}
