package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.room.auction.bean.AuctionInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Binds the generic ServiceResult wrapper to a single AuctionInfo payload.
 */
public class AuctionInfoResult extends ServiceResult<AuctionInfo> {
}
