/*
 * Binds ServiceResult to a RechargeListInfo payload and declares no members of its own.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.bills.bean.RechargeListInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class RechargeResult extends ServiceResult<RechargeListInfo> {

}
