package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.room.auction.bean.AuctionUser;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/**
 * Binds the generic ServiceResult wrapper to a payload list of AuctionUser entries.
 */
public class AuctionUserListResult extends ServiceResult<List<AuctionUser>> {
}
