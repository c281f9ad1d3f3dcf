/*
 * An empty class with no fields, methods or declared constructor.
 */
package com.pelridor.xchat_core.activity.bean;

public class LotteryInfo {
}
