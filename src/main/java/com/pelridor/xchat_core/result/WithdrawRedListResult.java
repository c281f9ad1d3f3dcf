/*
 * Binds ServiceResult to a list of WithdrawRedListInfo and adds no members.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.redpacket.bean.WithdrawRedListInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class WithdrawRedListResult extends ServiceResult<List<WithdrawRedListInfo>> {
}
