/*
 * Binds the ServiceResult wrapper to an InitInfo payload, adding no members.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.initial.InitInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class InitResult extends ServiceResult<InitInfo> {
}
