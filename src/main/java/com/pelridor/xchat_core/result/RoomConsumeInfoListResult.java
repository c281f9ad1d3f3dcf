/*
 * Binds ServiceResult to a List of RoomConsumeInfo entries, so the payload is read as a list.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.room.queue.bean.RoomConsumeInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class RoomConsumeInfoListResult extends ServiceResult<List<RoomConsumeInfo>> {
}
