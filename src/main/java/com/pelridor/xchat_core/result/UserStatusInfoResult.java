/*
 * Binds ServiceResult to a UserStatusInfo payload and declares no members of its own.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.room.bean.UserStatusInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class UserStatusInfoResult extends ServiceResult<UserStatusInfo> {
}
