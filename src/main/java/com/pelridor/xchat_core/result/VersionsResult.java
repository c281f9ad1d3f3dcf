package com.pelridor.xchat_core.result;

import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * <p>检查版本更新 返回实体<p/>
 */
public class VersionsResult extends ServiceResult<Boolean> {
}
