package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.withdraw.bean.ExchangerInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Binds the generic ServiceResult wrapper to a single ExchangerInfo payload.
 */
public class ExchangeInfoResult extends ServiceResult<ExchangerInfo> {
}
