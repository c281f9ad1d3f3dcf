/*
 * Binds ServiceResult to an AccountInfo payload, the same payload type as IdQueryUserInfoResult.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class LoginResult extends ServiceResult<AccountInfo> {
}
