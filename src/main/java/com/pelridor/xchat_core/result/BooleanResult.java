package com.pelridor.xchat_core.result;

import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Binds ServiceResult to a Boolean payload, structurally identical to BoolApiResult.
 */
public class BooleanResult extends ServiceResult<Boolean> {
}
