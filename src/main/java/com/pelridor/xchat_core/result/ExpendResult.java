package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.bills.bean.ExpendListInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Binds ServiceResult to an ExpendListInfo payload, shared with ChargeResult.
 */
public class ExpendResult extends ServiceResult<ExpendListInfo> {
}
