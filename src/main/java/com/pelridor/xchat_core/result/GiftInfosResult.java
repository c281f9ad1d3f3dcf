package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.bills.bean.TextInfos;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Binds the generic ServiceResult wrapper to a TextInfos payload.
 */
public class GiftInfosResult extends ServiceResult<TextInfos> {
}
