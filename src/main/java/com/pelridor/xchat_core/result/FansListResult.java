package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.user.bean.FansListInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Binds ServiceResult to one FansListInfo object rather than a list.
 */
public class FansListResult extends ServiceResult<FansListInfo> {
}
