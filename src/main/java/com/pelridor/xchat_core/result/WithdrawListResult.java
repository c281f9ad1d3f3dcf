/*
 * Binds ServiceResult to a list of WithdrwaListInfo and adds no members.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.withdraw.bean.WithdrwaListInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class WithdrawListResult extends ServiceResult<List<WithdrwaListInfo>> {
}
