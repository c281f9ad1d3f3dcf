package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.pay.bean.ChargeBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/**
 * Binds the generic ServiceResult wrapper to a payload list of ChargeBean.
 */
public class ChargeListResult extends ServiceResult<List<ChargeBean>> {
}
