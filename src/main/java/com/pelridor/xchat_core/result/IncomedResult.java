/*
 * Binds the generic ServiceResult wrapper to an IncomeListInfo payload, adding no members.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.bills.bean.IncomeListInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class IncomedResult extends ServiceResult<IncomeListInfo> {
}
