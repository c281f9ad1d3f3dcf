/*
 * Binds ServiceResult to a single WithdrawRedSucceedInfo and adds no members.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.redpacket.bean.WithdrawRedSucceedInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class WithdrawRedSucceedResult extends ServiceResult<WithdrawRedSucceedInfo> {
}
