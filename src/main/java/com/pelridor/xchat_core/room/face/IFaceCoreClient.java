package com.pelridor.xchat_core.room.face;

import com.pelridor.xchat_core.im.custom.bean.RoomMatchAttachment;
import com.pelridor.xchat_framework.coremanager.ICoreClient;
import java.util.List;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IFaceCoreClient extends ICoreClient {
    void onMicLocalSvga(String url, int uid, int width, int height);

    void onReceiveFace(List<FaceReceiveInfo> receiveInfoList);

    void onReceiveMatchFace(RoomMatchAttachment roomMatchAttachment);

    void onReceiveSvgaFace(List<SvgaFaceReceiveInfo> receiveInfoList);
}
