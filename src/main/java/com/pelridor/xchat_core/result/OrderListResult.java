package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.order.bean.OrderListInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/**
 * 订单列表对象
 */
public class OrderListResult extends ServiceResult<List<OrderListInfo>>
{
}
