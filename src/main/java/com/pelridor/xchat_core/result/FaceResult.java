package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.room.face.FaceListInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Binds the generic ServiceResult wrapper to a FaceListInfo payload.
 */
public class FaceResult extends ServiceResult<FaceListInfo> {
}
