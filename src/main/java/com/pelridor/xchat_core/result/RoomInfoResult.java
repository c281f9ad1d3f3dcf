/*
 * Binds ServiceResult to a single RoomInfo payload and adds no members.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class RoomInfoResult extends ServiceResult<RoomInfo> {

}
