package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.user.bean.GiftWallInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/**
 * Binds the generic ServiceResult wrapper to a payload list of GiftWallInfo.
 */
public class GiftWallListResult extends ServiceResult<List<GiftWallInfo>> {
}
