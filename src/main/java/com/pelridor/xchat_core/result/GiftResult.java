package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.gift.GiftListInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Binds the generic ServiceResult wrapper to a GiftListInfo payload.
 */
public class GiftResult extends ServiceResult<GiftListInfo> {
}
