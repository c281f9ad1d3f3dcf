package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Binds the generic ServiceResult wrapper to a single GiftReceiveInfo payload.
 */
public class GiftRecieveInfoResult extends ServiceResult<GiftReceiveInfo> {
}
