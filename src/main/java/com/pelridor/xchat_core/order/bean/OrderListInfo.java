/*
 * Holds no fields or methods, so each instance carries no data.
 */
package com.pelridor.xchat_core.order.bean;

public class OrderListInfo {
}
