package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/**
 * Binds the generic ServiceResult wrapper to a payload list of BannerInfo.
 */
public class BannerResult extends ServiceResult<List<BannerInfo>> {

}
