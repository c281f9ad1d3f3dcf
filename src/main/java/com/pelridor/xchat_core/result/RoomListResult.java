/*
 * Binds ServiceResult to a List of RoomInfo entries rather than one room.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class RoomListResult extends ServiceResult<List<RoomInfo>> {

}
