/*
 * Binds the ServiceResult wrapper to a MultiGiftReceiveInfo payload type, adding no members of its
 * own.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class MultiGiftRecieveInfoResult extends ServiceResult<MultiGiftReceiveInfo> {
}
