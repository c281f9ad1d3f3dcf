package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.room.auction.bean.AuctionUser;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Binds the generic ServiceResult wrapper to a single AuctionUser, not a list.
 */
public class AuctionUserResult extends ServiceResult<AuctionUser> {
}
