package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/**
 * Binds the generic ServiceResult wrapper to a payload list of AttentionInfo entries.
 */
public class AttentionListResult extends ServiceResult<List<AttentionInfo>> {
}
