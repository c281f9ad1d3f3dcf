/*
 * Binds the generic ServiceResult wrapper to an AccountInfo payload, adding no members.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class IdQueryUserInfoResult extends ServiceResult<AccountInfo> {
}
