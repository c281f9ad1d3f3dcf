/*
 * Binds ServiceResult to a single UserInfo payload and adds no members.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class UserResult extends ServiceResult<UserInfo> {

}
