package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.home.HomeInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Binds the generic ServiceResult wrapper to a single HomeInfo payload.
 */
public class HomeResult extends ServiceResult<HomeInfo> {
}
