/*
 * Binds ServiceResult to a single OrderListInfo payload, adding no members of its own.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.order.bean.OrderListInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class OrderResult extends ServiceResult<OrderListInfo>
{
}
