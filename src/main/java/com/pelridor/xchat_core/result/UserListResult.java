/*
 * Binds ServiceResult to a List of UserInfo entries rather than one user.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class UserListResult extends ServiceResult<List<UserInfo>> {
}
